import java.awt.Graphics;
import java.awt.Rectangle;

/**
 * Anything in the game that has a sprite, a position and a speed. Speeds are in pixels per second
 * and positions move by speed * delta / 1000, with delta in ms.
 */
public abstract class Entity {

    public double x, y; //position
    public double dx, dy; //horizontal and vertical speed
    public Sprite sprite;
    /**
     * Hitbox relative to x,y; the sprite's bounds unless a subclass sets its own.
     */
    public Rectangle solidArea;
    public boolean collisionOnLeft = false;
    public boolean collisionOnRight = false;
    public boolean collisionOnUp = false;
    public boolean collisionOnDown = false;
    public boolean applyGravity = false;
    public boolean lastDirection = false; //true when facing left
    public long lastSprite = 0; //time of the last animation frame
    public int spriteNum = 0; //animation frame

    public Entity(String ref, int newX, int newY) {
        sprite = SpriteStore.get().getSprite(ref);
        x = newX;
        y = newY;
        solidArea = new Rectangle(0, 0, sprite.getWidth(), sprite.getHeight());
    }

    public void move(long delta) {
        moveX(delta);
        moveY(delta);
    }

    public void moveX(long delta) {
        x += (delta * dx) / 1000;
    }

    public void moveY(long delta) {
        y += (delta * dy) / 1000;
    }

    public void setHorizontalMovement(double newDx) {
        dx = newDx;
    }

    public void setVerticalMovement(double newDy) {
        dy = newDy;
    }

    public double getHorizontalMovement() {
        return dx;
    }

    public double getVerticalMovement() {
        return dy;
    }

    public int getX() {
        return (int) x;
    }

    public int getY() {
        return (int) y;
    }

    public void setX(int newX) {
        x = newX;
    }

    public void setY(int newY) {
        y = newY;
    }

    public void draw(Graphics g) {
        sprite.draw(g, (int) x, (int) y);
    }

    /**
     * Turns the entity from (x,y) toward (toX,toY); only entities that home in override it.
     */
    public void changeDirection(int x, int y, int toX, int toY) {

    }

    public boolean collidesWith(Entity other) {
        Rectangle me = new Rectangle((int) x + solidArea.x, (int) y + solidArea.y, solidArea.width, solidArea.height);
        Rectangle him = new Rectangle((int) other.x + other.solidArea.x, (int) other.y + other.solidArea.y,
                other.solidArea.width, other.solidArea.height);

        return me.intersects(him);
    }

    public abstract void collidedWith(Entity other);
}
