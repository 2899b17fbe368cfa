import java.awt.Rectangle;

public class ShotEntity extends Entity {

    /**
     * Public and static, so a change here affects every shot made afterward.
     */
    public static double moveSpeed = -300; //pixels per sec
    private boolean used = false;
    private Game game; //engine to notify of death
    private double velocityX, velocityY; //x and y speed
    private double length;

    /**
     * The speed is -300 times direction, so 1 moves up (y falls) and -1 moves down.
     */
    public ShotEntity(Game g,String sprite,int newX,int newY,int direction) {
        super(sprite,newX,newY);
        //record global game
        game = g;
        //set vertical speed
        dy = moveSpeed*direction;
        //hitbox size

        solidArea = new Rectangle();
        solidArea.x = 3;
        solidArea.y = 2;
        solidArea.width = 13;
        solidArea.height = 13;
    }

    public ShotEntity(Game gameArg, String spriteRef, int x, int y, int toX, int toY) {
        super(spriteRef, x, y);
        game = gameArg;
        velocityX = x - toX;
        velocityY = y - toY;
        length = Math.sqrt(velocityX*velocityX + velocityY*velocityY);
        if (length == 0) velocityY = length = 1; //a target on the start point gives no direction: straight up

        velocityX *= (moveSpeed / length);
        velocityY *= (moveSpeed / length);

        dx = velocityX;
        dy = velocityY;

        solidArea = new Rectangle();
        // The hitbox offset is (2,3), against (3,2) in the vertical constructor.
        solidArea.x = 2;
        solidArea.y = 3;
        solidArea.width = 13;
        solidArea.height = 13;
    }

    @Override
    public void move(long delta) {
        //move
        super.move(delta);
        //if traveled off the 1024x640 screen, on any side
        if(y < -100 || y > 740 || x < -100 || x > 1124){
            game.removeEntity(this);
        }
    }

    @Override
    public void collidedWith(Entity other) {
        //as long as we havent'r used this shot yet
        if(used)
            return;
        //if it hits a bat
        if(other instanceof BatEntity){
            //remove this
            game.removeEntity(this);
            //remove bat
            game.removeEntity(other);
            //increase gold
            game.gold += 4;
            // The label does not follow gold by itself, so it is rewritten after each change.
            game.labelGold.setText("Gold: " + game.gold);
            //notify game
            game.notifyBatKilled();
            //prevent additional collides
            used = true;
        } else if(other instanceof TotemEntity){
            game.removeEntity(this);
            used = true;
        } else if (other instanceof GhostEntity){
            game.removeEntity(this);
            game.removeEntity(other);
            //increase gold
            game.gold += 2;
            game.labelGold.setText("Gold: " + game.gold);
            used = true;
        }
    }
}
