import java.awt.Rectangle;

/**
 * Shot that hurts the player for 10 once; tile hits remove it through PlatformCollision.
 */
public class EnemyShotEntity extends Entity {

    private double moveSpeed = -300; //pixels per sec
    private boolean used = false;
    private Game game; //engine to notify of death
    private double velocityX, velocityY; //x and y speed
    private double length;

    /**
     * The default heading is left at 300 px/s; only 'r' makes it head right.
     */
    public EnemyShotEntity(Game g,String sprite,int newX,int newY,char direction) {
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

    public EnemyShotEntity(Game gameArg, String spriteRef, int x, int y, int toX, int toY) {
        super(spriteRef, x, y);
        game = gameArg;
        // The start-minus-target vector times -300/length aims the shot at (toX,toY) at 300 px/s
        // whatever the distance. The start and target must differ, or the speeds become NaN.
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
