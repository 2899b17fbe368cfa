import java.awt.Graphics2D;
import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

import javax.imageio.ImageIO;

/**
 * The background layer: decoration tiles without flags, drawn over the platform layer.
 */
public class TileManager {

    Game g;
    /**
     * Indexed by the numbers in the map files; a tile without an image draws nothing.
     */
    Tile[] tile;
    /**
     * Indexed [col][row] over 32 columns by 20 rows.
     */
    int mapTileNum[][];

    public TileManager(Game g){
        this.g = g;

        tile = new Tile[21];
        for(int i = 0; i < tile.length; i++)
        {
            tile[i] = new Tile();
        }
        mapTileNum = new int[g.tileX][g.tileY];

        getTileImage();
    }

    public void getTileImage(){
        setup(1, "background/wall");
        setup(2, "background/torch");
    }

    /**
     * Loads the image of tile index from sprites/tiles/name.png.
     */
    public void setup(int index, String name){
        try{
            tile[index].image = ImageIO.read(getClass().getResourceAsStream("/sprites/tiles/" + name + ".png"));
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Same format as EnemyTileManager.loadEnemy: 20 lines of 32 space-separated integers.
     */
    public void loadMap(String filePath){
        try(InputStream is = getClass().getResourceAsStream(filePath);
            BufferedReader br = new BufferedReader(new InputStreamReader(is))){

            for(int row = 0; row < g.tileY; row++)
            {
                String[] numbers = br.readLine().split(" ");
                for(int col = 0; col < g.tileX; col++)
                {
                    mapTileNum[col][row] = Integer.parseInt(numbers[col]);
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public void draw(Graphics2D g2){
        for(int col = 0; col < g.tileX; col++)
        {
            for(int row = 0; row < g.tileY; row++)
            {
                Tile t = tile[mapTileNum[col][row]];
                if(t.image != null)
                {
                    g2.drawImage(t.image, col*g.tileSize, row*g.tileSize, null);
                }
            }
        }
    }
}
