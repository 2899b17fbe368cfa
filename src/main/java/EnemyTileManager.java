/*
 * Reads an enemy layout from a classpath text file into a grid, then turns that grid into enemy
 * entities added to g.entities. loadEnemy has to run before spawn, because spawn only reads
 * mapTileNum. Until it is filled, that grid holds only zeros, which match no enemy code, so spawn
 * creates nothing. The grid is g.tileX by g.tileY in size and is indexed [column][row].
 */
import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

public class EnemyTileManager {

    Game g;
    int mapTileNum[][];

    int[] tileX;
    int[] tileY;

    public EnemyTileManager(Game g){
        this.g = g;

        mapTileNum = new int[g.tileX][g.tileY];

    }

    /**
     * Expects one text line per row, each with at least 32 space-separated integers. Any missing
     * resource, short line or bad number is printed, and loading stops where it failed.
     */
    public void loadEnemy(String filePath){
        try(InputStream is = getClass().getResourceAsStream(filePath);
            BufferedReader br = new BufferedReader(new InputStreamReader(is))){

            int col = 0;
            int row = 0;

            while(col < g.tileX && row < g.tileY){
                String line = br.readLine();
                // Each text line fills one row: the inner loop takes the first g.tileX numbers
                // from it and ignores any extra numbers on the line.
                while(col < g.tileX)
                {
                    String[] numbers = line.split(" ");
                    int num = Integer.parseInt(numbers[col]);
                    mapTileNum[col][row] = num;
                    col++;
                }
                if(col == g.tileX)
                {
                    col = 0;
                    row++;
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public void spawn(){
        int col = 0;
        int row = 0;
        int x = 0;
        int y = 0;

        // Walks the grid row by row and keeps x and y at the pixel corner of each cell; with a
        // tile size of 32, column 3 of row 2 is at (96, 64).
        while(col < g.tileX && row < g.tileY){

            int tileNum = mapTileNum[col][row];

            // Codes 1, 2 and 3 create a bat, a ghost and a totem, and any other code leaves the
            // cell empty. The totem is placed 8 px left of and 16 px above its cell corner.
            if(tileNum == 1){
                BatEntity be = new BatEntity(g,"sprites/enemies/bat/batr_00.png", x, y);

                g.entities.add(be);
            }
            else if(tileNum == 2){
                GhostEntity ge = new GhostEntity(g,"sprites/enemies/ghost/ghostr.png", x, y);

                g.entities.add(ge);
            }
            else if(tileNum == 3){
                TotemEntity te = new TotemEntity(g,"sprites/enemies/totem/totem_00.png", x-8, y-16);

                g.entities.add(te);
            }

            col++;
            x += g.tileSize;

            if(col == g.tileX){
                col = 0;
                x = 0;
                row++;
                y += g.tileSize;
            }
        }
    }
}
