import java.net.URL;
import java.util.HashMap;

import javax.imageio.ImageIO;

/**
 * Loads sprites from the class path by ref (no leading slash) and keeps them, so the same ref
 * always gives the same Sprite object; Game.updateSprite compares sprites with ==.
 */
public class SpriteStore {

    private static SpriteStore single = new SpriteStore();
    private HashMap<String, Sprite> sprites = new HashMap<String, Sprite>();

    public static SpriteStore get() {
        return single;
    }

    public Sprite getSprite(String ref) {
        Sprite sprite = sprites.get(ref);
        if (sprite != null) {
            return sprite;
        }

        try {
            URL url = getClass().getClassLoader().getResource(ref);
            sprite = new Sprite(ImageIO.read(url));
            sprites.put(ref, sprite);
            return sprite;
        } catch (Exception e) {
            throw new RuntimeException("Can't load sprite: " + ref, e);
        }
    }
}
