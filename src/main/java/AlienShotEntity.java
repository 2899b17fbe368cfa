import java.awt.Rectangle;

/**
 * Shot that damages the player once on contact; PlatformCollision does not match this type, so it
 * is never checked against tiles.
 */
public class AlienShotEntity extends Entity {

    private double moveSpeed = -300; //pixels per sec
    private boolean used = false;
    private Game game; //engine to notify of death
    private double velocityX, velocityY; //x and y speed
    private double length;

    /**
     * Speed starts at -300 px/s (leftward); direction 'r' flips it to +300, and any other char
     * keeps it moving left.
     */
    public AlienShotEntity(Game g,String sprite,int newX,int newY,char direction) {
        super(sprite,newX,newY);
        //record global game
        game = g;
        //set horizontal speed
        dx = moveSpeed;
        //direction
        if(direction == 'r')
            dx *= -1;

        solidArea = new Rectangle();
        solidArea.x = 0;
        solidArea.y = 0;
        solidArea.width = 31;
        solidArea.height = 7;
    }

    public AlienShotEntity(Game gameArg, String spriteRef, int x, int y, int toX, int toY) {
        super(spriteRef, x, y);
        game = gameArg;
        // The vector runs from target to start, so the negative speed turns it around. Example:
        // from (100,0) to (0,0) gives dx = 100 * -300/100 = -300 px/s. A target equal to the start
        // gives length 0 and NaN speeds.
        velocityX = x - toX;
        velocityY = y - toY;
        length = Math.sqrt(velocityX*velocityX + velocityY*velocityY);

        velocityX *= (moveSpeed / length);
        velocityY *= (moveSpeed / length);

        dx = velocityX;
        dy = velocityY;

        solidArea = new Rectangle();
        solidArea.x = 0;
        solidArea.y = 0;
        solidArea.width = 16;
        solidArea.height = 16;
    }

    @Override
    public void move(long delta) {
        //move
        super.move(delta);
    }

    @Override
    public void collidedWith(Entity other) {
        //as long as we havent'r used this shot yet
        if(used)
            return;
        //if it hits the player
        if(other instanceof PlayerEntity){
            //remove this shot
            game.removeEntity(this);
            //damage player
            game.damageReceived(10);
            //prevent additional damage
            used = true;
        }
    }
}
