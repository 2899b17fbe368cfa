import java.awt.event.KeyEvent;
import org.junit.jupiter.api.Test;

class ScratchTest {
    @Test
    void jump() throws Exception {
        Game g = GameTest.game();
        type(g, '\n'); Thread.sleep(200);
        key(g, KeyEvent.KEY_PRESSED, KeyEvent.VK_ENTER); Thread.sleep(1500);
        Entity p = null;
        for (Entity e : g.entities) if (e instanceof PlayerEntity) p = e;
        for (int k = 0; k < 3; k++) {
            System.out.println("start y " + p.y);
            key(g, KeyEvent.KEY_PRESSED, KeyEvent.VK_W);
            double min = 1e9; long t0 = System.currentTimeMillis(); long tl = 0;
            boolean rel = false;
            while (System.currentTimeMillis() - t0 < 1500) {
                if (!rel && System.currentTimeMillis() - t0 > 100) { key(g, KeyEvent.KEY_RELEASED, KeyEvent.VK_W); rel = true; }
                if (p.y < min) { min = p.y; tl = System.currentTimeMillis() - t0; }
                Thread.sleep(1);
            }
            System.out.println("min y " + min + " at " + tl + " end y " + p.y);
        }
    }
    static void key(Game g, int id, int code) { g.dispatchEvent(new KeyEvent(g, id, System.currentTimeMillis(), 0, code, KeyEvent.CHAR_UNDEFINED)); }
    static void type(Game g, char c) { g.dispatchEvent(new KeyEvent(g, KeyEvent.KEY_TYPED, System.currentTimeMillis(), 0, KeyEvent.VK_UNDEFINED, c)); }
}
