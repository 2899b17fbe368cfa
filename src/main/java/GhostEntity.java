/*
 * Ghost enemy with a 30x30 hitbox that either drifts right at 75 px/s or moves at that speed
 * toward a target point, and changeDirection can re-aim it at any time.
 */
import java.awt.Rectangle;

public class GhostEntity extends Entity {

    private static double moveSpeed = -75; //movespeed per sec
    private double velocityX, velocityY;
    private double length;

    public GhostEntity(Game gameArg,String spriteRef, int newX, int newY) {
        super(spriteRef, newX, newY);
        // moveSpeed is negative, so negating it sends this ghost to the right.
        dx = -moveSpeed;

        solidArea = new Rectangle();
        solidArea.x = 0;
        solidArea.y = 0;
        solidArea.width = 30;
        solidArea.height = 30;
    }

    public GhostEntity(Game gArg, String spriteRef, int x, int y, int toX, int toY) {
        super(spriteRef, x, y);
        // x - toX points away from the target, and the negative moveSpeed flips it back toward the
        // target while scaling it to 75 px/s. From (0, 0) toward (30, 40), length 50 gives (45,
        // 60).
        velocityX = x - toX;
        velocityY = y - toY;
        length = Math.sqrt(velocityX*velocityX + velocityY*velocityY);
        if (length == 0) length = 1; //already on the target: it stands still

        velocityX *= (moveSpeed / length);
        velocityY *= (moveSpeed / length);

        dx = velocityX;
        dy = velocityY;

        solidArea = new Rectangle();
        solidArea.x = 0;
        solidArea.y = 0;
        solidArea.width = 30;
        solidArea.height = 30;
    }

    @Override
    public void changeDirection(int x, int y, int toX, int toY) {

        velocityX = x - toX;
        velocityY = y - toY;
        length = Math.sqrt(velocityX*velocityX + velocityY*velocityY);
        if (length == 0) length = 1; //already on the target: it stands still

        velocityX *= (moveSpeed / length);
        velocityY *= (moveSpeed / length);

        dx = velocityX;
        dy = velocityY;
    }

    /**
     * Ghost contact effects are handled by PlayerEntity and ShotEntity, so the ghost does nothing
     * itself.
     */
    @Override
    public void collidedWith(Entity other) {

    }
}
