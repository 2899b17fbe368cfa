/**
 * The platform layer that PlatformCollision reads: 1 solid block, 2 lethal spikes, 3 a barrier
 * that stops only shots, 17/18 the closed door (top/bottom) and 19/20 the open door.
 */
public class BackgroundTileManager extends TileManager {

    public BackgroundTileManager(Game g){
        super(g);
    }

    @Override
    public void getTileImage(){
        setup(1, "platform/block");
        tile[1].collision = true;
        setup(2, "platform/spikes");
        tile[2].lethal = true;
        setup(3, "platform/barrier");
        tile[3].projectileCollision = true;
        setup(17, "platform/doorclosedtop");
        setup(18, "platform/doorclosedbottom");
        tile[17].collision = tile[18].collision = true;
        tile[17].interact = tile[18].interact = true;
        setup(19, "platform/dooropentop");
        setup(20, "platform/dooropenbottom");
    }
}
