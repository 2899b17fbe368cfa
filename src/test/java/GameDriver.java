/*
 * Starts one game for the whole JVM and gives the tests helpers that act on it. game() starts
 * Game.main once and keeps its canvas in the static game field. fresh(map) brings the game from
 * any screen into play on a level. The key, mouse, field and screen helpers all read that field,
 * so a test must call game() or fresh() before using them. waitFor polls a condition and fails the
 * test if it is still false after five seconds.
 */
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.AWTException;
import java.awt.Color;
import java.awt.Component;
import java.awt.Frame;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Robot;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

import javax.swing.JFrame;


/**
 * Starts the real game once for the test JVM (Game.main on a daemon thread; needs a display, such
 * as Xvfb) and drives it the way a player does: key and mouse events to the Game canvas.
 */
abstract class GameDriver {

    /**
     * Null until the first call to game(), which sets it once; every other helper reads it.
     */
    static Game game;

    /**
     * Synchronized so that two callers cannot both see null and start a second game. It waits
     * first for the canvas and then for a menu entity before it returns.
     */
    static synchronized Game game() throws Exception {
        if (game == null) {
            Thread main = new Thread(() -> Game.main(new String[0]));
            main.setDaemon(true);
            main.start();
            waitFor(() -> find() != null);
            game = find();
            waitFor(() -> first(MenuEntity.class) != null);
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

    /**
     * Level map on the screen in play, hp 100, no gold, no keys held.
     */
    static Game fresh(int map) throws Exception {
        Game g = game();
        // Types keys until the press-any-key prompt clears, leaves the menu with Enter and closes
        // the pause screen with P, so play is running whatever screen an earlier test left.
        while ((boolean) field("waitingForKeyPress")) {
            type('x');
        }
        if ((boolean) field("menu")) {
            key(KeyEvent.VK_ENTER);
        }
        if ((boolean) field("paused")) {
            key(KeyEvent.VK_P);
        }
        // Releases the walk, jump and door keys so that no key still held by an earlier test moves
        // the player.
        for (int code : new int[] {KeyEvent.VK_A, KeyEvent.VK_D, KeyEvent.VK_W, KeyEvent.VK_E}) {
            release(code);
        }
        // Setting both fields asks the running game to load that level; hp and gold are reset only
        // after loadingMap clears.
        g.currentMap = map;
        g.loadingMap = true;
        waitFor(() -> !g.loadingMap);
        g.hp = 100;
        g.gold = 0;
        return g;
    }

    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // The deadline is fixed once per call, so each wait gets 5000 ms from its start and polls
        // every 5 ms.
        long end = System.currentTimeMillis() + 5000;
        while (!condition.getAsBoolean()) {
            assertTrue(System.currentTimeMillis() < end, "timed out");
            Thread.sleep(5);
        }
    }

    static Object field(String name) {
        try {
            Field f = Game.class.getDeclaredField(name);
            f.setAccessible(true);
            // Reads the named field of Game, private or not, from the shared game instance.
            return f.get(game);
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }

    static void send(int id, int code, char c) {
        // The event goes straight to the canvas with no modifiers, so no real keyboard or focus is
        // involved.
        game.dispatchEvent(new KeyEvent(game, id, System.currentTimeMillis(), 0, code, c));
    }

    static void press(int code) {
        send(KeyEvent.KEY_PRESSED, code, KeyEvent.CHAR_UNDEFINED);
    }

    static void release(int code) {
        send(KeyEvent.KEY_RELEASED, code, KeyEvent.CHAR_UNDEFINED);
    }

    static void key(int code) {
        press(code);
        release(code);
    }

    /**
     * KEY_TYPED carries only a char, with VK_UNDEFINED as the code; the start prompt and Esc are
     * driven this way.
     */
    static void type(char c) {
        send(KeyEvent.KEY_TYPED, KeyEvent.VK_UNDEFINED, c);
    }

    static void click(int x, int y) {
        // Only a left-button MOUSE_PRESSED is sent, at canvas coordinates; that press alone is
        // what throws a shuriken in the tests.
        game.dispatchEvent(new MouseEvent(game, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(), 0, x, y, 1,
                false, MouseEvent.BUTTON1));
    }

    static <T extends Entity> List<T> all(Class<T> type) {
        // Copies the entity list before streaming it so the game loop can change the list
        // meanwhile; first returns the earliest match in list order, or null.
        return new ArrayList<Entity>(game.entities).stream().filter(type::isInstance).map(type::cast)
                .collect(Collectors.toList());
    }

    static <T extends Entity> T first(Class<T> type) {
        List<T> found = all(type);
        return found.isEmpty() ? null : found.get(0);
    }

    static Sprite sprite(String ref) {
        // Builds the same ref that SpriteStore caches, so the result is the very object the game
        // draws and can be compared with ==.
        return SpriteStore.get().getSprite("sprites/" + ref + ".png");
    }

    /**
     * White pixels (the game's text) on the screen in a band of the canvas.
     */
    static int whitePixels(int x, int y, int width, int height) {
        // Robot captures the real screen, so the canvas must be visible; only pixels exactly equal
        // to Color.WHITE are counted.
        Point at = game.getLocationOnScreen();
        BufferedImage shot;
        try {
            shot = new Robot().createScreenCapture(new Rectangle(at.x + x, at.y + y, width, height));
        } catch (AWTException e) {
            throw new RuntimeException(e);
        }
        int white = 0;
        for (int i = 0; i < width; i++) {
            for (int j = 0; j < height; j++) {
                white += shot.getRGB(i, j) == Color.WHITE.getRGB() ? 1 : 0;
            }
        }
        return white;
    }

    /**
     * Walks the player into the door of the level, opens it with E and walks through.
     */
    static void throughTheDoor(Entity player) throws Exception {
        int map = game.currentMap;
        player.x = 900;
        // Cleared first so that the wait below sees the flag set by this walk and not a value left
        // over from before.
        game.canOpenDoor = false;
        press(KeyEvent.VK_D);
        waitFor(() -> game.canOpenDoor);
        release(KeyEvent.VK_D);
        press(KeyEvent.VK_E);
        // E must turn the door tiles in column 30, rows 17 and 18, into 19 and 20, the open door.
        waitFor(() -> game.doorOpened && game.tileMapPlatforms.mapTileNum[30][17] == 19
                && game.tileMapPlatforms.mapTileNum[30][18] == 20);
        release(KeyEvent.VK_E);
        press(KeyEvent.VK_D);
        // For map 7, whose door leads to the win screen, only the change of map number is awaited;
        // other maps must also finish loading.
        waitFor(() -> game.currentMap == map + 1 && (map == 7 || !game.loadingMap));
        release(KeyEvent.VK_D);
    }
}
