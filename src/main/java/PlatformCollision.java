/**
 * Resolves collisions between moving entities and the platform tile map in g.tileMapPlatforms, and
 * edits that map to open and close doors. checkTile takes an entity and the frame time in
 * milliseconds, predicts where the entity's hitbox will be after this frame, and compares that
 * with the tile columns and rows beside it. The player is stopped, grounded, killed or offered a
 * door. ShotEntity and EnemyShotEntity are removed at blocking tiles, bats turn around, and other
 * entity types pass through unchanged. Door state is shared with Game through canOpenDoor,
 * doorOpened and the map itself.
 */
public class PlatformCollision {

    /**
     * Game that supplies the tile map, tile size, key flags and entity removal.
     */
    Game g;

    public PlatformCollision(Game g)
    {
        this.g = g;
    }

    /**
     * Turns an opened door in column 30 back into a closed one. The first row holding tile 19,
     * scanning from row 0, becomes 17 and the row below it becomes 18. This reverses the
     * 19-over-20 pair written when the door opens. Only the first match changes, and if column 30
     * holds no 19 nothing happens.
     */
    public void closeDoor(){
        for(int i = 0; i < g.tileMapPlatforms.mapTileNum[30].length; i++)
        {
            if(g.tileMapPlatforms.mapTileNum[30][i] == 19){
                g.tileMapPlatforms.mapTileNum[30][i] = 17;
                g.tileMapPlatforms.mapTileNum[30][i+1] = 18;
                return;
            }
        }
    }

    public void checkTile(Entity entity, long delta) //checks the entity against the surrounding tiles
    {
        // Hitbox edges in pixels are the entity position plus its solidArea offset. Right and
        // bottom are one past the box, so a box flush with a tile line already reaches into the
        // next column or row.
        int entityLeftX = (int)entity.x + entity.solidArea.x;
        int entityRightX = (int)entity.x + entity.solidArea.x + entity.solidArea.width;
        int entityTopY = (int)entity.y + entity.solidArea.y;
        int entityBottomY = (int)entity.y + entity.solidArea.y + entity.solidArea.height;

        // Integer division turns each edge into a tile index. With a tile size of 32, x = 70 and
        // width 32 give left column 2 and right column 3.
        int entityLeftCol = entityLeftX/g.tileSize;
        int entityRightCol = entityRightX/g.tileSize;
        int entityTopRow = entityTopY/g.tileSize;
        int entityBottomRow = entityBottomY/g.tileSize;

        // Pixel limits of the neighbouring cells. tileLeft and tileTop are the last pixel of the
        // column or row before the entity's. tileRight is the first pixel after its right column,
        // and tileBottom is the top pixel of its bottom row. In the example above, tileLeft is 63
        // and tileRight is 128.
        int tileLeft = (entityLeftCol*g.tileSize)-1;
        int tileRight = (entityRightCol+1)*g.tileSize;
        int tileTop = (entityTopRow*g.tileSize)-1;
        int tileBottom = entityBottomRow*g.tileSize;

        // Each horizontal player check runs only while exactly one direction key is held. If both
        // keys are held, no wall test runs and the side collision flags keep their previous
        // values.
        if(entity instanceof PlayerEntity){
            //check LEFT AND RIGHT
            if(g.leftPressed && !g.rightPressed)
            {
                int tileNum1, tileNum2;

                // The tiles tested are the column just left of the hitbox, at its top row and at
                // its bottom row, so a wall is found even when the player spans two rows.
                tileNum1 = g.tileMapPlatforms.mapTileNum[entityLeftCol-1][entityTopRow];
                tileNum2 = g.tileMapPlatforms.mapTileNum[entityLeftCol-1][entityBottomRow];

                // dx*delta/1000 is this frame's step, because dx is pixels per second and delta is
                // milliseconds; dx = -200 over 20 ms moves 4 px. If that step brings x within 4 px
                // of tileLeft and either tile blocks, the player is snapped to tileLeft + 1, the
                // first pixel of its own column, and stopped. Blocking is tested before lethal, so
                // a tile with both flags only stops the player.
                if((entity.x + entity.dx*delta/1000 <= tileLeft + 4) && (g.tileMapPlatforms.tile[tileNum1].collision || g.tileMapPlatforms.tile[tileNum2].collision))
                {
                    entity.setX(tileLeft + 1);
                    entity.setHorizontalMovement(0);
                    entity.collisionOnLeft = true;
                }else if((entity.x + entity.dx*delta/1000 <= tileLeft + 4) && (g.tileMapPlatforms.tile[tileNum1].lethal || g.tileMapPlatforms.tile[tileNum2].lethal))
                {
                    entity.setX(tileLeft+1);
                    entity.setHorizontalMovement(0);
                    entity.collisionOnLeft = true;
                    // A lethal tile stops the player in the same way and then reports the death to
                    // the game.
                    g.notifyDeath();
                }
                else
                entity.collisionOnLeft = false;
            }
            // The right-hand checks mirror the left ones, using the column after the hitbox. The
            // predicted right edge is x plus solidArea.width plus this frame's step.
            if(g.rightPressed && !g.leftPressed) {
                int tileNum1, tileNum2;

                tileNum1 = g.tileMapPlatforms.mapTileNum[entityRightCol+1][entityTopRow];
                tileNum2 = g.tileMapPlatforms.mapTileNum[entityRightCol+1][entityBottomRow];

                if((entity.x + entity.solidArea.width + entity.dx*delta/1000 >= tileRight - 4) && (g.tileMapPlatforms.tile[tileNum1].collision || g.tileMapPlatforms.tile[tileNum2].collision) && (g.tileMapPlatforms.tile[tileNum1].interact || g.tileMapPlatforms.tile[tileNum2].interact))
                {
                    // Snaps the right edge to one pixel short of tileRight; with tileRight 128 and
                    // width 32, x becomes 95.
                    entity.setX(tileRight - entity.solidArea.width - 1);
                    entity.setHorizontalMovement(0);
                    entity.collisionOnRight = true;
                    // Only a blocking tile that is also flagged interact sets canOpenDoor. A plain
                    // wall or a lethal tile leaves it unchanged, and open space clears it.
                    g.canOpenDoor = true;
                } else if((entity.x + entity.solidArea.width + entity.dx*delta/1000 >= tileRight - 4) && (g.tileMapPlatforms.tile[tileNum1].collision || g.tileMapPlatforms.tile[tileNum2].collision))
                {
                    entity.setX(tileRight - entity.solidArea.width-1);
                    entity.setHorizontalMovement(0);
                    entity.collisionOnRight = true;
                }else if((entity.x + entity.solidArea.width + entity.dx*delta/1000 >= tileRight - 4) && (g.tileMapPlatforms.tile[tileNum1].lethal || g.tileMapPlatforms.tile[tileNum2].lethal))
                {
                    entity.setX(tileRight - entity.solidArea.width-1);
                    entity.setHorizontalMovement(0);
                    entity.collisionOnRight = true;
                    g.notifyDeath();
                }
                else {
                    entity.collisionOnRight = false;
                    g.canOpenDoor = false;
                }

            } else if(g.doorInteract()){
                // Runs only when the right key is not held on its own and g.doorInteract() returns
                // true. The two tiles right of the hitbox become 19 over 20, the pair that
                // closeDoor later turns back into 17 over 18.
                g.tileMapPlatforms.mapTileNum[entityRightCol+1][entityBottomRow] = 20;
                g.tileMapPlatforms.mapTileNum[entityRightCol+1][entityTopRow] = 19;
                g.doorOpened = true;
            }

            //CHECK UP
            if(entity.dy < 0)
            {
                int tileNum1, tileNum2;

                // The up check tests the row above the hitbox at both its left and right columns,
                // with a 2 px margin. A blocking or lethal ceiling snaps y to tileTop + 1 and
                // zeroes vertical speed, which ends the jump.
                tileNum1 = g.tileMapPlatforms.mapTileNum[entityLeftCol][entityTopRow-1];
                tileNum2 = g.tileMapPlatforms.mapTileNum[entityRightCol][entityTopRow-1];

                if((entity.y + entity.dy*delta/1000 <= tileTop + 2) && (g.tileMapPlatforms.tile[tileNum1].collision || g.tileMapPlatforms.tile[tileNum2].collision)) {
                    entity.setY(tileTop + 1);
                    entity.setVerticalMovement(0);
                    entity.collisionOnUp = true;
                }else if((entity.y + entity.dy*delta/1000 <= tileTop + 2) && (g.tileMapPlatforms.tile[tileNum1].lethal || g.tileMapPlatforms.tile[tileNum2].lethal)) {
                    entity.setY(tileTop + 1);
                    entity.setVerticalMovement(0);
                    entity.collisionOnUp = true;
                    g.notifyDeath();
                }
                else
                    entity.collisionOnUp = false;
            }
            else
                entity.collisionOnUp = false;

            //CHECK DOWN
            if(entity.dy > 0)
            {
                int tileNum1, tileNum2;

                // While falling, the tiles tested lie in the bottom row itself. The bottom edge is
                // one past the hitbox, so it is already inside the floor row when the player
                // reaches the floor.
                tileNum1 = g.tileMapPlatforms.mapTileNum[entityLeftCol][entityBottomRow];
                tileNum2 = g.tileMapPlatforms.mapTileNum[entityRightCol][entityBottomRow];

                if((entity.y + entity.solidArea.height + entity.dy*delta/1000 >= tileBottom - 1) && (g.tileMapPlatforms.tile[tileNum1].collision || g.tileMapPlatforms.tile[tileNum2].collision))
                {
                    // Landing puts the bottom edge one pixel above tileBottom, so from then on the
                    // bottom-edge row is the row above the floor. Gravity is switched off and the
                    // jump flag is cleared until the player leaves the ground.
                    entity.setY(tileBottom -entity.solidArea.height-1);
                    entity.setVerticalMovement(0);
                    entity.collisionOnDown = true;
                    entity.applyGravity = false;
                    g.jumping   = false;
                } else if((entity.y + entity.solidArea.height + entity.dy*delta/1000 >= tileBottom +1.018) && (g.tileMapPlatforms.tile[tileNum1].lethal || g.tileMapPlatforms.tile[tileNum2].lethal))
                {
                    // The lethal floor case uses its own threshold and placement offset, then
                    // reports the death.
                    entity.setY(tileBottom -entity.solidArea.height+18);
                    entity.setVerticalMovement(0);
                    entity.collisionOnDown = true;
                    entity.applyGravity = false;
                    g.jumping   = false;
                    g.notifyDeath();
                }
                else
                {
                    // With no floor under a falling player, gravity stays on and downward contact
                    // is cleared.
                    entity.collisionOnDown = false;
                    entity.applyGravity = true;
                }
            }
            else if(entity.dy == 0) {
                // With no vertical speed, the floor lies at bottomRow + 1, because landing left
                // the bottom edge in the row above it. This is checked only while moving sideways.
                // If neither tile under the left and right columns blocks, gravity restarts so the
                // player falls off a ledge. When dx is also zero, nothing changes.
                if(Math.abs(entity.dx) > 0)
                {
                    int tileNum1, tileNum2;

                    tileNum1 = g.tileMapPlatforms.mapTileNum[entityLeftCol][entityBottomRow+1];
                    tileNum2 = g.tileMapPlatforms.mapTileNum[entityRightCol][entityBottomRow+1];

                    if(!g.tileMapPlatforms.tile[tileNum1].collision && !g.tileMapPlatforms.tile[tileNum2].collision) {
                        entity.applyGravity = true;
                    }

                }
            }
            else
            {
                // A rising player cannot be standing, so downward contact is cleared and gravity
                // stays on.
                entity.collisionOnDown = false;
                entity.applyGravity = true;
            }

        }else if(entity instanceof ShotEntity || entity instanceof EnemyShotEntity){
            //check LEFT AND RIGHT
            if(entity.dx < 0)
            {
                int tileNum1, tileNum2;

                tileNum1 = g.tileMapPlatforms.mapTileNum[entityLeftCol-1][entityTopRow];
                tileNum2 = g.tileMapPlatforms.mapTileNum[entityLeftCol-1][entityBottomRow];

                // Shots stop at tiles flagged either collision or projectileCollision, so
                // projectileCollision tiles block shots but not the player, whose checks read only
                // collision and lethal. A shot that comes within 2 px of such a tile is moved
                // against it and removed from the game.
                if((entity.x + entity.dx*delta/1000 <= tileLeft + 2) && (g.tileMapPlatforms.tile[tileNum1].collision || g.tileMapPlatforms.tile[tileNum2].collision || g.tileMapPlatforms.tile[tileNum1].projectileCollision || g.tileMapPlatforms.tile[tileNum2].projectileCollision))
                {
                    entity.setX(tileLeft + 1);
                    g.removeEntity(entity);
                }
            }
            if(entity.dx > 0) {
                int tileNum1, tileNum2;

                tileNum1 = g.tileMapPlatforms.mapTileNum[entityRightCol+1][entityTopRow];
                tileNum2 = g.tileMapPlatforms.mapTileNum[entityRightCol+1][entityBottomRow];

                if((entity.x + entity.solidArea.width + entity.dx*delta/1000 >= tileRight - 2) && (g.tileMapPlatforms.tile[tileNum1].collision || g.tileMapPlatforms.tile[tileNum2].collision || g.tileMapPlatforms.tile[tileNum1].projectileCollision || g.tileMapPlatforms.tile[tileNum2].projectileCollision))
                {
                    entity.setX(tileRight - entity.solidArea.width -1);
                    g.removeEntity(entity);
                }
            }

            //CHECK UP
            if(entity.dy < 0)
            {
                int tileNum1, tileNum2;

                tileNum1 = g.tileMapPlatforms.mapTileNum[entityLeftCol][entityTopRow-1];
                tileNum2 = g.tileMapPlatforms.mapTileNum[entityRightCol][entityTopRow-1];

                if((entity.y + entity.dy*delta/1000 <= tileTop + 2) && (g.tileMapPlatforms.tile[tileNum1].collision || g.tileMapPlatforms.tile[tileNum2].collision || g.tileMapPlatforms.tile[tileNum1].projectileCollision || g.tileMapPlatforms.tile[tileNum2].projectileCollision)) {
                    entity.setY(tileTop + 1);
                    g.removeEntity(entity);
                }
            }
            else
                entity.collisionOnUp = false;

            //CHECK DOWN
            if(entity.dy > 0)
            {
                int tileNum1, tileNum2;

                tileNum1 = g.tileMapPlatforms.mapTileNum[entityLeftCol][entityBottomRow];
                tileNum2 = g.tileMapPlatforms.mapTileNum[entityRightCol][entityBottomRow];

                // This is the same test as on the other sides, written as the top edge against
                // tileBottom minus the hitbox height. It is equivalent to comparing the bottom
                // edge with tileBottom - 1.
                if((entity.y + entity.dy*delta/1000 >= tileBottom - entity.solidArea.height -1) && (g.tileMapPlatforms.tile[tileNum1].collision || g.tileMapPlatforms.tile[tileNum2].collision || g.tileMapPlatforms.tile[tileNum1].projectileCollision || g.tileMapPlatforms.tile[tileNum2].projectileCollision))
                {
                    entity.setY(tileBottom -entity.solidArea.height-1);
                    g.removeEntity(entity);
                }
            }
        }else if(entity instanceof BatEntity) {
            //check LEFT AND RIGHT
            if (entity.dx < 0) {
                int tileNum1, tileNum2;

                tileNum1 = g.tileMapPlatforms.mapTileNum[entityLeftCol - 1][entityTopRow];
                tileNum2 = g.tileMapPlatforms.mapTileNum[entityLeftCol - 1][entityBottomRow];
                // Bats are checked only left and right. On reaching a blocking tile, a bat is
                // snapped against it and dx is negated, so it patrols between walls at an
                // unchanged speed.
                if ((entity.x + entity.dx * delta / 1000 <= tileLeft + 2) && (g.tileMapPlatforms.tile[tileNum1].collision || g.tileMapPlatforms.tile[tileNum2].collision)) {
                    entity.setX(tileLeft + 1);
                    entity.setHorizontalMovement(entity.dx * -1);
                }
            }
            if (entity.dx > 0) {
                int tileNum1, tileNum2;

                tileNum1 = g.tileMapPlatforms.mapTileNum[entityRightCol + 1][entityTopRow];
                tileNum2 = g.tileMapPlatforms.mapTileNum[entityRightCol + 1][entityBottomRow];

                if ((entity.x + entity.solidArea.width + entity.dx * delta / 1000 >= tileRight - 2) && (g.tileMapPlatforms.tile[tileNum1].collision || g.tileMapPlatforms.tile[tileNum2].collision)) {
                    entity.setX(tileRight - entity.solidArea.width - 1);
                    entity.setHorizontalMovement(entity.dx * -1);
                }
            }
        }
    }
}
