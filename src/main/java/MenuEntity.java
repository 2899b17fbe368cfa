/**
 * Sprite-only entity that ignores every collision.
 */
public class MenuEntity extends Entity {

    public MenuEntity(Game gameArg, String spriteRef, int newX, int newY) {
        super(spriteRef, newX, newY);
    }

    @Override
    public void collidedWith(Entity other) {

    }
}
