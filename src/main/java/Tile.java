/*
 * Image and flags for one tile type, read by PlatformCollision.
 */
import java.awt.image.BufferedImage;

public class Tile {

    public BufferedImage image;
    public boolean collision = false;
    public boolean projectileCollision = false;
    public boolean interact = false;
    public boolean lethal = false;
}
