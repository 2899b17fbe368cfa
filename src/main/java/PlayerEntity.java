/*
 * Player body with a 32x32 hitbox. Its movement overrides stop it at fixed pixel limits, and
 * collidedWith turns contact with enemies into damage or death through the game.
 */
import java.awt.Rectangle;

public class PlayerEntity extends Entity {

    private Game game; //engine to notify of death

    public PlayerEntity(Game g,String sprite,int newX,int newY) {
        super(sprite,newX,newY);
        //record global game
        game = g;

        solidArea = new Rectangle();
        solidArea.x = 0;
        solidArea.y = 0;
        solidArea.width = 32;
        solidArea.height = 32;

    }

    /**
     * Only movement further past the limit is blocked: below x 10 leftward, above 1575 rightward.
     * The player can still move back inward.
     */
    @Override
    public void moveX(long delta) {
        //check if on screen
        if((dx < 0) && (x < 10)) {
            return;
        }
        if((dx > 0) && (x > 1575)) {
            return;
        }
        //move
        super.moveX(delta);
    }

    /**
     * Only downward movement stops once y passes 950; upward movement is never blocked here.
     */
    @Override
    public void moveY(long delta) {
        if((dy > 0) && (y > 950)) {
            return;
        }
        //move
        super.moveY(delta);
    }

    @Override
    public void collidedWith(Entity other) {
        // Bats cost 50 and ghosts 30, and both are removed on contact. A totem kills the player
        // outright and stays in the game.
        if (other instanceof BatEntity){
            game.damageReceived(50);
            game.removeEntity(other);
        }
        else if (other instanceof GhostEntity){
            game.damageReceived(30);
            game.removeEntity(other);
        }else if(other instanceof TotemEntity){
            game.notifyDeath();
        }
    }
}
