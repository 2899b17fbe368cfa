import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.event.KeyEvent;

import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;

/**
 * The platform map against the player, the shots and the bats, in the running game.
 */
@Order(2)
class PlatformCollisionTest extends GameDriver {

    /**
     * Throws a shuriken at the point and returns the least and the greatest x it reached.
     */
    static double[] flight(int toX, int toY) throws Exception {
        Thread.sleep(310); // the firing interval
        click(toX, toY);
        ShotEntity shot = first(ShotEntity.class);
        double[] range = {shot.x, shot.x};
        waitFor(() -> {
            range[0] = Math.min(range[0], shot.x);
            range[1] = Math.max(range[1], shot.x);
            return !game.entities.contains(shot);
        });
        return range;
    }

    @Test
    void aCeilingStopsAJumpAndALethalTileKills() throws Exception {
        fresh(2);
        PlayerEntity p = first(PlayerEntity.class);
        p.x = 340; // in the tunnel under the bridge of row 16
        waitFor(() -> p.collisionOnDown && p.getY() == 575);
        double top = p.y;
        press(KeyEvent.VK_W);
        for (long end = System.currentTimeMillis() + 400; System.currentTimeMillis() < end; Thread.sleep(1)) {
            top = Math.min(top, p.y);
        }
        release(KeyEvent.VK_W);
        assertTrue(top >= 544 && top < 550, "the jump reached y " + top);

        fresh(0);
        PlayerEntity q = first(PlayerEntity.class);
        q.x = 380; // the spike stands in column 14, at x 448
        press(KeyEvent.VK_D);
        waitFor(() -> (boolean) field("waitingForKeyPress") && field("message").equals("Nah, not happening!  Try again?"));
        release(KeyEvent.VK_D);
        assertTrue(q.x <= 415);
    }

    @Test
    void shotsEndAtWallsBarriersAndTotems() throws Exception {
        fresh(0);
        PlayerEntity p = first(PlayerEntity.class);
        p.x = 500;
        waitFor(() -> p.collisionOnDown);
        assertTrue(flight(p.getX() - 400, p.getY())[0] > 28); // the wall of column 0, less the last step
        assertTrue(flight(900, p.getY())[1] < 640); // the barrier of column 20
        TotemEntity totem = first(TotemEntity.class);
        totem.x = 580;
        totem.y = 560;
        assertTrue(flight(900, p.getY())[1] < 628);
        assertTrue(game.entities.contains(totem));
    }

    @Test
    void aBatTurnsAtAWall() throws Exception {
        fresh(0);
        BatEntity bat = first(BatEntity.class);
        bat.x = 900;
        double[] right = {bat.x};
        waitFor(() -> (right[0] = Math.max(right[0], bat.x)) > 0 && bat.dx < 0);
        assertTrue(right[0] <= 959); // 992, the wall of column 31, less the bat's 32 and 1
    }
}
