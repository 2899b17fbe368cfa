/**
 * Bat that flies level, starting to the right; PlatformCollision turns it at walls. The player and
 * the shots act on contact, the bat itself does nothing.
 */
public class BatEntity extends Entity {

    private double moveSpeed = 100; //movespeed per sec

    public BatEntity(Game gameArg, String spriteRef, int newX, int newY) {
        super(spriteRef, newX, newY);
        dx = moveSpeed;
    }

    @Override
    public void collidedWith(Entity other) {

    }
}
