/*
 * Tests each job of the running game through the GameDriver helpers, with the test order fixed.
 * The first two tests take the game from the menu into play, and the later tests rely on that.
 * Each later test calls fresh to get a level with full hp and no gold. It then presses keys or
 * clicks and waits on entity positions, speeds and sprites and on private Game flags. Several
 * tests place enemies, shots or totems onto the player by hand to force a contact.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Point;
import java.awt.event.KeyEvent;
import java.util.List;

import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

/**
 * One test a job of the game, in the order a player meets them; the shop is in ShopTest, the win
 * screen and leaving the game in EndTest.
 */
@Order(1)
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class GameTest extends GameDriver {

    @Test
    @Order(1)
    void startsOnTheMenuWithItsPromptsAndTheHudHidden() throws Exception {
        Game g = game();
        waitFor(() -> first(MenuEntity.class).sprite == sprite("screen/menuScreen"));
        waitFor(() -> !g.healthBarPanel.isVisible() && !g.goldPanel.isVisible());
        // The pause lets any duplicate menu entity, added on a later frame, show up in the count.
        Thread.sleep(100);
        assertEquals(1, all(MenuEntity.class).size()); // one, however many frames the menu stays
        // Each band starts 18 px above its baseline and is 20 px high, so baseline 470 covers rows
        // 452 to 471 across the full 1024-px width.
        for (int baseline : new int[] {470, 495, 520}) { // the three prompts, white text
            waitFor(() -> whitePixels(0, baseline - 18, 1024, 20) > 50);
        }
    }

    @Test
    @Order(2)
    void aTypedKeyStartsThenEnterPlaysAndIAndCToggleTheirScreens() throws Exception {
        Game g = game();
        // Any typed char clears waitingForKeyPress; '\n' arrives as KEY_TYPED, not as an Enter key
        // press.
        type('\n');
        waitFor(() -> !(boolean) field("waitingForKeyPress"));
        for (String screen : new String[] {"instructions", "controls"}) {
            int code = screen.equals("instructions") ? KeyEvent.VK_I : KeyEvent.VK_C;
            key(code);
            assertTrue((boolean) field(screen) && !(boolean) field("menu"));
            key(code);
            assertTrue(!(boolean) field(screen) && (boolean) field("menu"));
        }
        // Enter from the menu starts play: both HUD panels show and the menu entity is removed.
        key(KeyEvent.VK_ENTER);
        waitFor(() -> g.healthBarPanel.isVisible() && g.goldPanel.isVisible() && first(MenuEntity.class) == null);
    }

    @Test
    @Order(3)
    void aAndDWalkWJumpsAndTheMapHoldsThePlayer() throws Exception {
        fresh(0);
        PlayerEntity p = first(PlayerEntity.class);
        // On the floor of map 0 the player's y is 575.
        waitFor(() -> p.getY() == 575 && p.collisionOnDown);
        press(KeyEvent.VK_D);
        // Holding D gives dx 350 px/s.
        waitFor(() -> p.dx == 350 && p.x > 100);
        release(KeyEvent.VK_D);
        waitFor(() -> p.dx == 0);
        // A one-element array so the lambda can record the least y (the highest point) while it
        // waits.
        double[] top = {p.y};
        press(KeyEvent.VK_W); // held: one jump
        // A held W gives one jump only: the player rises above y 540 and then falls (dy > 0).
        waitFor(() -> (top[0] = Math.min(top[0], p.y)) < 540 && p.dy > 0);
        release(KeyEvent.VK_W);
        // W released and pressed again while falling starts a second jump; y under 560 shows that
        // it began in the air.
        press(KeyEvent.VK_W); // pressed again on the way down: the second jump
        waitFor(() -> p.dy < 0);
        assertTrue(p.y < 560, "not in the air");
        release(KeyEvent.VK_W);
        waitFor(() -> p.dy > 0);
        // A third press on the second fall must give no upward speed; the wait below fails at once
        // if dy turns negative before the player lands.
        press(KeyEvent.VK_W); // no third
        Thread.sleep(50);
        release(KeyEvent.VK_W);
        waitFor(() -> { // gravity brings it back down onto the floor
            assertTrue(p.dy >= 0, "a third jump");
            return p.getY() == 575 && p.dy == 0;
        });
        press(KeyEvent.VK_A);
        // With 32-px tiles, the wall in column 0 ends at x 32, where walking left stops.
        waitFor(() -> p.getX() == 32 && p.collisionOnLeft); // the wall of column 0
        release(KeyEvent.VK_A);
    }

    @Test
    @Order(4)
    void aClickThrowsOneShurikenPerIntervalTowardTheMouse() throws Exception {
        fresh(0);
        PlayerEntity p = first(PlayerEntity.class);
        // The second click falls within the firing interval, so only one shot is made.
        click(p.getX() + 310, p.getY() - 300);
        click(p.getX() + 310, p.getY() - 300);
        List<ShotEntity> shots = all(ShotEntity.class);
        assertEquals(1, shots.size());
        ShotEntity shot = shots.get(0);
        // 300 px/s at 45 degrees is about 212 on each axis; the tolerance of 1 allows for the
        // click offset being slightly off a true diagonal.
        assertEquals(212, shot.dx, 1); // 300 px/s up and to the right, at 45 degrees
        assertEquals(-212, shot.dy, 1);
        // 310 ms outlasts the firing interval, so the next click throws a second shot.
        Thread.sleep(310);
        click(p.getX() + 310, p.getY() - 300);
        waitFor(() -> all(ShotEntity.class).size() == 2);
    }

    @Test
    @Order(5)
    void theEnemyMapSpawnsBatsGhostsAndTotemsThatAct() throws Exception {
        Game g = fresh(0);
        key(KeyEvent.VK_P);
        // Setting loadingMap again respawns the enemy map while paused.
        g.loadingMap = true; // spawned while paused, so they stay on their cells
        waitFor(() -> !g.loadingMap);
        BatEntity bat = first(BatEntity.class);
        GhostEntity ghost = first(GhostEntity.class);
        TotemEntity totem = first(TotemEntity.class);
        // Cells are 32 px: row 8, col 5 gives (160, 256) for the bat, and the totem sits 8 px left
        // of and 16 px above its cell corner (320, 352).
        assertEquals(new Point(160, 256), new Point(bat.getX(), bat.getY())); // enemies_00: row 8, col 5
        assertEquals(new Point(800, 160), new Point(ghost.getX(), ghost.getY())); // row 5, col 25
        assertEquals(new Point(312, 336), new Point(totem.getX(), totem.getY())); // row 11, col 10
        ghost.changeDirection(800, 160, 800, 160); // aimed at its own place: it stands still
        assertEquals(0, Math.abs(ghost.dx) + Math.abs(ghost.dy));
        key(KeyEvent.VK_P);
        // After unpausing, the bat moves right at a fixed y and the ghost heads down and to the
        // left.
        waitFor(() -> bat.x > 170 && bat.getY() == 256); // flies level, first to the right
        waitFor(() -> ghost.dx < 0 && ghost.dy > 0); // toward the player, down at the left
        // An arrow is an EnemyShotEntity drawn with the arrowl sprite and moving left at 300 px/s.
        waitFor(() -> all(EnemyShotEntity.class).stream()
                .anyMatch(s -> s.sprite == sprite("projectiles/arrow/arrowl") && s.dx == -300));
        long end = System.currentTimeMillis() + 20000; // bats throw at random, about one frame in fifty
        // Loops until some enemy shot is not a level left-moving arrow, which is taken as a bat's
        // boomerang.
        while (all(EnemyShotEntity.class).stream().allMatch(s -> s.dx == -300 && s.dy == 0)) {
            assertTrue(System.currentTimeMillis() < end, "no boomerang");
            Thread.sleep(5);
        }
    }

    @Test
    @Order(6)
    void contactsAndShotsCostHpTheBarFollowsAndATotemKills() throws Exception {
        Game g = fresh(0);
        PlayerEntity p = first(PlayerEntity.class);
        waitFor(() -> all(EnemyShotEntity.class).stream().anyMatch(s -> s.x > 150));
        key(KeyEvent.VK_P); // paused: nothing moves, contacts still count
        EnemyShotEntity shot = all(EnemyShotEntity.class).stream().filter(s -> s.x > 150).findFirst().get();
        // Each enemy is moved onto the paused player. Contact removes it and costs 50 hp for a
        // bat, 30 for a ghost and 10 for a shot, and the health bar must show the new hp.
        for (Entity enemy : new Entity[] {first(BatEntity.class), first(GhostEntity.class), shot}) {
            int before = g.hp;
            enemy.x = p.x;
            enemy.y = p.y;
            waitFor(() -> !g.entities.contains(enemy));
            assertEquals(before - (enemy instanceof BatEntity ? 50 : enemy instanceof GhostEntity ? 30 : 10), g.hp);
            assertEquals(g.hp, g.healthBar.getValue());
        }
        // A totem 16 px above the player overlaps it and ends the run with the death message.
        TotemEntity totem = first(TotemEntity.class);
        totem.x = p.x;
        totem.y = p.y - 16;
        waitFor(() -> "Nah, not happening!  Try again?".equals(field("message")));
    }

    @Test
    @Order(7)
    void aShurikenKillsABatOrAGhostForGoldAndTheOtherBatsSpeedUp() throws Exception {
        Game g = fresh(1); // two bats
        PlayerEntity p = first(PlayerEntity.class);
        waitFor(() -> p.collisionOnDown);
        List<BatEntity> bats = all(BatEntity.class);
        BatEntity target = bats.get(0), other = bats.get(1);
        double speed = Math.abs(other.dx);
        // The bat is placed 120 px right of the player, and the click aims level with it, 16 px
        // into the sprite.
        target.x = p.x + 120;
        target.y = p.y;
        click(target.getX() + 16, p.getY() + 16);
        // A bat kill adds 4 gold, updates the label and multiplies the other bat's speed by 1.03.
        waitFor(() -> g.gold == 4 && g.labelGold.getText().equals("Gold: 4") && !g.entities.contains(target));
        assertEquals(speed * 1.03, Math.abs(other.dx), 0.001);
        GhostEntity ghost = first(GhostEntity.class);
        // Waits out the firing interval before the second throw; a ghost kill adds 2, taking gold
        // from 4 to 6.
        Thread.sleep(310);
        ghost.x = p.x + 120;
        ghost.y = p.y;
        click(ghost.getX() + 16, p.getY() + 16);
        waitFor(() -> g.gold == 6 && g.labelGold.getText().equals("Gold: 6") && !g.entities.contains(ghost));
    }

    @Test
    @Order(8)
    void deathTakesTheGoldAndTwoTypedKeysRestartWithFullHpAndTheDoorClosed() throws Exception {
        Game g = fresh(0);
        PlayerEntity p = first(PlayerEntity.class);
        // Opens the door and sets gold and hp by hand so the test can check that death resets all
        // three.
        g.tileMapPlatforms.mapTileNum[30][17] = 19; // an open door
        g.tileMapPlatforms.mapTileNum[30][18] = 20;
        g.doorOpened = true;
        g.gold = 9;
        g.hp = 40;
        // At 40 hp, the bat's 50 brings hp below zero, so the player dies and the gold is taken.
        first(BatEntity.class).x = p.x; // 50 more: hp below 0
        first(BatEntity.class).y = p.y;
        waitFor(() -> "Nah, not happening!  Try again?".equals(field("message")) && (boolean) field("waitingForKeyPress"));
        waitFor(() -> g.gold == 0 && g.labelGold.getText().equals("Gold: 0"));
        // The first typed key after a death is ignored; the second restarts with a new
        // PlayerEntity, full hp and the door tiles back to 17 and 18, closed.
        type('x');
        Thread.sleep(50);
        assertTrue((boolean) field("waitingForKeyPress")); // the first key after a death does not restart
        type('x');
        assertTrue(!(boolean) field("waitingForKeyPress") && g.hp == 100 && g.healthBar.getValue() == 100);
        assertEquals(17, g.tileMapPlatforms.mapTileNum[30][17]);
        assertEquals(18, g.tileMapPlatforms.mapTileNum[30][18]);
        assertTrue(first(PlayerEntity.class) != p);
    }

    @Test
    @Order(9)
    void theOpenDoorLeadsToTheNextLevelAtItsStartHeight() throws Exception {
        // The door of level 2 must lead to level 3, with the new player resting at y 319 near the
        // left edge.
        Game g = fresh(2);
        PlayerEntity p = first(PlayerEntity.class);
        waitFor(() -> p.collisionOnDown);
        throughTheDoor(p);
        assertEquals(3, g.currentMap);
        assertEquals(17, g.tileMapPlatforms.mapTileNum[30][17]); // the new level's door is closed
        PlayerEntity next = first(PlayerEntity.class);
        waitFor(() -> next.getY() == 319 && next.collisionOnDown && next.getX() < 60); // on the ledge of row 11
    }

    @Test
    @Order(10)
    void spritesAnimate() throws Exception {
        fresh(0);
        PlayerEntity p = first(PlayerEntity.class);
        press(KeyEvent.VK_D);
        // Frame 01 followed by 02 shows that the walking animation advances.
        waitFor(() -> p.sprite == sprite("player/moving/playermover_01")); // frames 0 to 3 while moving
        waitFor(() -> p.sprite == sprite("player/moving/playermover_02"));
        release(KeyEvent.VK_D);
        click(p.getX() + 300, p.getY() - 300);
        ShotEntity shot = first(ShotEntity.class);
        // The shot must pass from frame 01 to 00, and the right-flying bat from batr_07 to
        // batr_06, as their animations change over time.
        waitFor(() -> shot.sprite == sprite("projectiles/shuriken/shuriken_01"));
        waitFor(() -> shot.sprite == sprite("projectiles/shuriken/shuriken_00"));
        BatEntity bat = first(BatEntity.class);
        waitFor(() -> bat.sprite == sprite("enemies/bat/batr_07"));
        waitFor(() -> bat.sprite == sprite("enemies/bat/batr_06"));
    }
}
