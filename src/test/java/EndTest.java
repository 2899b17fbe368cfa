/*
 * Ordered fourth among the test classes, these tests walk the player of level 7 through its door
 * to the win screen and then check that Esc and a window-closing event each end the program with
 * status 0.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.awt.event.WindowEvent;
import java.security.Permission;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

/**
 * Winning and leaving, last: the win screen does not come back to play.
 */
@Order(4)
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class EndTest extends GameDriver {

    @Test
    @Order(1)
    void theDoorOfLevel7LeadsToTheWinScreen() throws Exception {
        // The player must be standing on the floor before throughTheDoor moves it.
        Game g = fresh(7);
        PlayerEntity p = first(PlayerEntity.class);
        waitFor(() -> p.collisionOnDown);
        throughTheDoor(p);
        // The == check works because SpriteStore returns the same Sprite object for a ref, so the
        // menu entity must be drawing the loaded win-screen image.
        waitFor(() -> first(MenuEntity.class) != null && first(MenuEntity.class).sprite == sprite("screen/winScreen"));
        waitFor(() -> !g.healthBarPanel.isVisible() && !g.goldPanel.isVisible());
        // A count above 50 white pixels in the 280 by 22 band at canvas (382, 478) means the
        // prompt text has been drawn.
        waitFor(() -> whitePixels(382, 478, 280, 22) > 50); // "Press Esc to exit the game."
    }

    /**
     * System.exit is caught by a security manager (Java 17 still allows one) so the test JVM lives.
     */
    @Test
    @Order(2)
    @SuppressWarnings("removal")
    void escAndClosingTheWindowEndTheProgram() throws Exception {
        Game g = game();
        List<Integer> exits = new ArrayList<Integer>();
        // The manager allows every other permission, records each exit status and throws, so
        // System.exit fails here and does not end the JVM.
        System.setSecurityManager(new SecurityManager() {
            public void checkPermission(Permission perm) {
            }

            public void checkExit(int status) {
                exits.add(status);
                throw new SecurityException("exit");
            }
        });
        try {
            // Typing char 27 (Esc) must reach an exit, which shows up here as the
            // SecurityException that checkExit throws.
            assertThrows(SecurityException.class, () -> type((char) 27));
            JFrame frame = (JFrame) SwingUtilities.getWindowAncestor(g);
            assertThrows(SecurityException.class, () -> frame.dispatchEvent(new WindowEvent(frame, WindowEvent.WINDOW_CLOSING)));
        } finally {
            // Reset in finally so that a failed assertion cannot leave the recording manager in
            // place.
            System.setSecurityManager(null);
        }
        // Two exits, each with status 0: one from Esc and one from closing the window.
        assertEquals(List.of(0, 0), exits);
    }
}
