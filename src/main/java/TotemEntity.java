/**
 * Totem that stands still; Game.totemFire shoots its arrows and the player dies on contact.
 */
public class TotemEntity extends Entity {

    public TotemEntity(Game gameArg, String spriteRef, int newX, int newY) {
        super(spriteRef, newX, newY);
    }

    @Override
    public void collidedWith(Entity other) {

    }
}
