/*
 * Buys from the shop while the game is paused, pressing its Swing buttons with doClick and
 * checking gold, hp, firing interval, shot speed and the labels. The three tests run in a fixed
 * order, and each one opens the shop with P after fresh(0) and closes it with P. fresh does not
 * reset ShotEntity.moveSpeed, which is static, or the buff counters. The second test therefore
 * reads the current values first, and the third expects -675: one buy gave -375, so each buff adds
 * -75 to -300.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.event.KeyEvent;

import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

/**
 * The shop that P opens; its buttons are clicked as a player clicks them.
 */
@Order(3)
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class ShopTest extends GameDriver {

    @Test
    @Order(1)
    void pPausesAndShowsTheShopWhoseItemsTakeGoldAndChangeTheGame() throws Exception {
        Game g = fresh(0);
        BatEntity bat = first(BatEntity.class);
        key(KeyEvent.VK_P);
        // P both pauses the game and shows the two shop panels.
        assertTrue((boolean) field("paused") && g.shopLabelPanel.isVisible() && g.shopButtonPanel.isVisible());
        waitFor(() -> whitePixels(400, 305, 224, 17) > 20); // "PAUSED"
        // While the game is paused, the bat's x must not change over 100 ms.
        double x = bat.x;
        Thread.sleep(100);
        assertEquals(x, bat.x);

        // 18 gold pays for all three buys, since the label reads Gold: 0 afterwards. The potion
        // adds 10 hp, the fire-rate buff sets the interval to 200 ms and the bullet-speed buff
        // sets the speed to -375.
        g.gold = 18;
        g.hp = 80;
        g.hpPotionButton.doClick();
        assertEquals(90, g.hp);
        assertEquals(90, g.healthBar.getValue());
        g.fireRateButton.doClick();
        assertEquals(200L, field("firingInterval"));
        assertEquals("Fire Rate Buff: 1", g.fireRateLabel.getText());
        g.bulletSpeedButton.doClick();
        assertEquals(-375, ShotEntity.moveSpeed);
        assertEquals("Bullet Speed Buff: 1", g.bulletSpeedLabel.getText());
        assertEquals("Gold: 0", g.labelGold.getText());

        key(KeyEvent.VK_P);
        assertFalse((boolean) field("paused") || g.shopLabelPanel.isVisible() || g.shopButtonPanel.isVisible());
        // After P again the panels hide and the bat moves.
        waitFor(() -> bat.x != x);
    }

    @Test
    @Order(2)
    void tooLittleGoldBuysNothingAndThePotionHealsOnlyUpTo100() throws Exception {
        Game g = fresh(0);
        key(KeyEvent.VK_P);
        g.gold = 4;
        g.hp = 50;
        // Reads the current values because the previous test already bought buffs.
        long interval = (long) field("firingInterval");
        double speed = ShotEntity.moveSpeed;
        g.hpPotionButton.doClick();
        g.fireRateButton.doClick();
        g.bulletSpeedButton.doClick();
        assertEquals(4, g.gold);
        assertEquals(50, g.hp);
        assertEquals(interval, field("firingInterval"));
        assertEquals(speed, ShotEntity.moveSpeed);

        // At 100 hp the potion is not sold; at 95 hp it heals to 100, not 105, and still costs 5
        // gold.
        g.gold = 10;
        g.hp = 100;
        g.hpPotionButton.doClick();
        assertEquals(10, g.gold);
        g.hp = 95;
        g.hpPotionButton.doClick();
        assertEquals(100, g.hp);
        assertEquals(5, g.gold);
        key(KeyEvent.VK_P);
    }

    @Test
    @Order(3)
    void theFifthBuffShowsMaxAndASixthChargesNothing() throws Exception {
        Game g = fresh(0);
        key(KeyEvent.VK_P);
        g.gold = 100;
        // The loops end because 100 gold covers the buys up to counter 5.
        while (g.fireRateBuff < 5) {
            g.fireRateButton.doClick();
        }
        while (g.bulletSpeedBuff < 5) {
            g.bulletSpeedButton.doClick();
        }
        assertEquals("Fire Rate Buff: MAX", g.fireRateLabel.getText());
        assertEquals("Bullet Speed Buff: MAX", g.bulletSpeedLabel.getText());
        int gold = g.gold;
        // Clicks at the maximum leave gold and the shot speed unchanged.
        g.fireRateButton.doClick();
        g.bulletSpeedButton.doClick();
        assertEquals(gold, g.gold);
        assertEquals(-675, ShotEntity.moveSpeed);
        key(KeyEvent.VK_P);
    }
}
