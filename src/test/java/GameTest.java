import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.awt.Component;
import java.awt.Frame;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Robot;
import java.awt.image.BufferedImage;
import java.util.function.BooleanSupplier;

import javax.swing.JFrame;

import org.junit.jupiter.api.Test;

/**
 * Starts the real game once for the test JVM (Game.main on a daemon thread; needs a display, such
 * as Xvfb) and drives it the way a player does.
 */
class GameTest {

    static Game game;

    static synchronized Game game() throws Exception {
        if (game == null) {
            Thread main = new Thread(() -> Game.main(new String[0]));
            main.setDaemon(true);
            main.start();
            waitFor(() -> find() != null);
            game = find();
            waitFor(() -> game.entities.stream().anyMatch(e -> e instanceof MenuEntity));
        }
        return game;
    }

    static Game find() {
        for (Frame frame : Frame.getFrames()) {
            if (((JFrame) frame).getRootPane() == null) {
                continue; //still being built
            }
            for (Component c : ((JFrame) frame).getContentPane().getComponents()) {
                if (c instanceof Game) {
                    return (Game) c;
                }
            }
        }
        return null;
    }

    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 5000;
        while (!condition.getAsBoolean()) {
            assertTrue(System.currentTimeMillis() < end, "timed out");
            Thread.sleep(10);
        }
    }

    @Test
    void startsOnTheMenuWithItsPromptsAndTheHudHidden() throws Exception {
        Game g = game();
        Sprite menuScreen = SpriteStore.get().getSprite("sprites/screen/menuScreen.png");
        waitFor(() -> g.entities.stream().anyMatch(e -> e instanceof MenuEntity && e.sprite == menuScreen));
        waitFor(() -> !g.healthBarPanel.isVisible() && !g.goldPanel.isVisible());
        // the three prompts are white text between y 450 and 525
        Point at = g.getLocationOnScreen();
        BufferedImage shot = new Robot().createScreenCapture(new Rectangle(at.x, at.y + 450, 1024, 75));
        int white = 0;
        for (int x = 0; x < shot.getWidth(); x++) {
            for (int y = 0; y < shot.getHeight(); y++) {
                white += shot.getRGB(x, y) == Color.WHITE.getRGB() ? 1 : 0;
            }
        }
        assertTrue(white > 100, "prompts drawn");
    }
}
