import java.awt.Canvas;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.image.BufferStrategy;
import java.util.ArrayList;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;

public class Game extends Canvas
{
	private static final long serialVersionUID = 1L;
	//JPanels and JLabels and stuff
	JPanel healthBarPanel, shopLabelPanel, shopButtonPanel, goldPanel;
	JProgressBar healthBar;
	JLabel labelHP, labelGold, hpPotionLabel, fireRateLabel, bulletSpeedLabel;
	JButton hpPotionButton, fireRateButton, bulletSpeedButton, exitButton;
	ExitHandler exitHandler = new ExitHandler();
	BulletSpeedHandler bulletSpeedHandler = new BulletSpeedHandler();
	FireRateHandler fireRateHandler = new FireRateHandler();
	HealthHandler healthHandler = new HealthHandler();
	public int potionEffect = 10;
	private long totemFireInterval = 1200;
	private long lastTotemFire = 0;
	public int hp = 100;
	public int gold = 0;
	public boolean interact = false;
	public boolean doorInteract = false;
	public int fireRateBuffs = 0;
	public int bulletSpeedBuffs = 0;
	
	//for stuff to show up in graphics window
	private BufferStrategy strategy; //take advantage of accelerated graphics
	//for classes from TileMapping
	TileManager tileMapBackground = new TileManager(this);
	BackgroundTileManager tileMapPlatforms = new BackgroundTileManager(this);
	EnemyTileManager tileMapEnemies = new EnemyTileManager(this);
	PlatformCollision platC = new PlatformCollision(this);
	
	//more booleans
	private boolean waitingForKeyPress = true; //true if awaiting start/restart game
	public boolean leftPressed = false;
	public boolean rightPressed = false;
	private boolean interactPressed = false;
	private boolean jumpPressed = false;
	public boolean jumping = false;
	public boolean canJump = true;
	private boolean paused = false; //true if P is pressed
	public boolean canOpenDoor = false;
	public boolean doorOpened = false;
	private int idleSpriteNum = 1;
	private int movingSpriteNum = 1;
	private boolean gameRunning = true; //until game is set false
	
	//entities and adjacent
	public ArrayList<Entity> entities = new ArrayList<Entity>();
	private final int WINDOW_X = 1024;
	private final int WINDOW_Y = 640;
	/**
	 * These are spawn y values indexed by currentMap, so there must be one entry per level 0..7.
	 */
	private final int[] levelStartY = {574, 574, 574, 318, 574, 574, 478, 574};
	public final int tileSize = 32; //each individual tile is 32
	/**
	 * 1024 / 32 = 32 columns and 640 / 32 = 20 rows.
	 */
	public final int tileX = WINDOW_X / tileSize;
	public final int tileY = WINDOW_Y / tileSize;
	public int currentMap = 0;
	public boolean loadingMap = true;
	private int mouseX; //adjust bullet trajectory according to mouse position
	private int mouseY;
	private ArrayList<Entity> removeEntities = new ArrayList<Entity>();
	private Entity player;
	private MenuEntity menuE;
	private double moveSpeed = 350; //horizontal speed
	private final double ACCELERATION_Y = 4.6; //going up curve
	private long lastFire = 0; //for last shot to time
	private long lastJump = 0;
	private int jumpCount = 0;  //for max 2 jumps
	private final int maxJumps = 2;
	private long firingInterval = 300; //for shooting different times
	private int batCount; //keep track of how many bats, reduced every time one is killed
	private long changeInterval = 100;
	private long spriteInterval = 80; //for each animation
	private long lastChange = 0; //for last direction change of the ghosts
	public int bulletSpeedBuff = 0;
	public int fireRateBuff = 0;
	public boolean menuClosed = false;
	
	private String message = ""; //for stuff
	
	private boolean instructions = false;
	private boolean menu= true;
	private boolean controls= false;
	
    public Game() //CONSTRUCTOR
    {
    	JFrame container = new JFrame("Cursed Caverns"); //Create JFrame
    	JPanel panel = (JPanel) container.getContentPane(); //create JPanel and add to JFrame
    	
    	//Set up the Health Bar and stuff about HP
    	healthBarPanel = new JPanel();
    	healthBarPanel.setBounds(0,0,200,30);
    	healthBarPanel.setBackground(Color.decode("#181425"));
    	panel.add(healthBarPanel);

    	healthBar = new JProgressBar(0, 100);
    	healthBar.setForeground(Color.RED);
    	healthBar.setBackground(Color.GRAY);
    	healthBar.setPreferredSize(new Dimension(150, 20)); //fits beside the label in the 200x30 panel

    	healthBar.setValue(hp);
    	labelHP = new JLabel("HP");
    	labelHP.setFont(new Font("Verdana",Font.BOLD,20));
    	labelHP.setForeground(Color.RED);
    	labelHP.setBackground(Color.decode("#181425"));

    	healthBarPanel.add(labelHP);
    	healthBarPanel.add(healthBar);

    	//Set up the gold panel to hold zee gold
    	goldPanel = new JPanel();
    	goldPanel.setBounds(0,30,100,30);
    	goldPanel.setBackground(Color.decode("#181425"));
    	panel.add(goldPanel);

    	labelGold = new JLabel("Gold: " + gold);
    	labelGold.setFont(new Font("Verdana",Font.BOLD,20));
    	labelGold.setForeground(Color.YELLOW);
    	labelGold.setBackground(Color.BLACK);
    	goldPanel.add(labelGold);
    	
    	//shop panel with labels
    	shopLabelPanel = new JPanel();
    	shopLabelPanel.setBounds(50,200,280,80);
    	shopLabelPanel.setBackground(Color.decode("#181425"));
    	shopLabelPanel.setLayout(new BoxLayout(shopLabelPanel, BoxLayout.Y_AXIS)); //for vertical stacking
    	panel.add(shopLabelPanel);
    	
    	//shop panel with buttons
    	shopButtonPanel = new JPanel();
    	shopButtonPanel.setBounds(330,200,70,80);
    	shopButtonPanel.setBackground(Color.decode("#181425"));
    	shopButtonPanel.setLayout(new BoxLayout(shopButtonPanel, BoxLayout.Y_AXIS)); //for vertical stacking
    	panel.add(shopButtonPanel);
    	
    	//label for potion
    	hpPotionLabel = new JLabel("Health Potion");
    	hpPotionLabel.setFont(new Font("Verdana",Font.BOLD,20));
    	hpPotionLabel.setForeground(Color.GREEN);
    	hpPotionLabel.setBackground(Color.BLACK);
    	shopLabelPanel.add(hpPotionLabel);
    	
    	//button for potion
    	hpPotionButton = new JButton("(5g)");
    	hpPotionButton.setForeground(Color.BLACK);
    	hpPotionButton.setBackground(Color.GREEN); //change this for effect
    	hpPotionButton.setFocusPainted(false);
    	hpPotionButton.addActionListener(healthHandler);
    	shopButtonPanel.add(hpPotionButton);
    	
    	//label for fire rate buffs
    	fireRateLabel = new JLabel("Fire Rate Buff: " + fireRateBuffs);
    	fireRateLabel.setFont(new Font("Verdana",Font.BOLD,20));
    	fireRateLabel.setForeground(Color.RED);
    	fireRateLabel.setBackground(Color.BLACK);
    	shopLabelPanel.add(fireRateLabel);
    	
    	//button for fire rate buffs
    	fireRateButton = new JButton("(7g)");
    	fireRateButton.setForeground(Color.BLACK);
    	fireRateButton.setBackground(Color.RED);
    	fireRateButton.setFocusPainted(false);
    	fireRateButton.addActionListener(fireRateHandler);
    	shopButtonPanel.add(fireRateButton);
    	
    	//label for bullet speed buffs
    	bulletSpeedLabel = new JLabel("Bullet Speed Buff: " + bulletSpeedBuffs);
    	bulletSpeedLabel.setFont(new Font("Verdana",Font.BOLD,20));
    	bulletSpeedLabel.setForeground(Color.YELLOW);
    	bulletSpeedLabel.setBackground(Color.BLACK);
    	shopLabelPanel.add(bulletSpeedLabel);
    	
    	//button for bullet speed buffs
    	bulletSpeedButton = new JButton("(6g)");
    	bulletSpeedButton.setForeground(Color.BLACK);
    	bulletSpeedButton.setBackground(Color.YELLOW);
    	bulletSpeedButton.setFocusPainted(false);
    	bulletSpeedButton.addActionListener(bulletSpeedHandler);
    	shopButtonPanel.add(bulletSpeedButton);
    	
    	shopLabelPanel.setVisible(false);
    	shopButtonPanel.setVisible(false);

		panel.setPreferredSize(new Dimension(WINDOW_X, WINDOW_Y));
		// With a null layout, the setBounds calls above are the components' actual positions and
		// sizes.
		panel.setLayout(null); //create null layout

    	setBounds(0, 0, WINDOW_X, WINDOW_Y); //Create Canvas
    	// The canvas is added after the HUD and shop panels, which therefore sit ahead of it in
    	// the content pane's z-order.
    	panel.add(this); //add canvas to JFrame
    	
		setIgnoreRepaint(true); //painting is done in the game loop
		
		container.pack(); //realize the size

    	container.setResizable(false); //show it... no resizing!
    	container.setVisible(true);

    	container.addWindowListener(new WindowAdapter() { //exit when the window is closed
      		public void windowClosing(WindowEvent e) { System.exit(0); }
    	});
    	
//Initialize and start the game
		addKeyListener(new KeyInputHandler()); //handle keystrokes
		addMouseListener(new Mouse());
		// The key listener is on the canvas, so keys only arrive while the canvas holds focus.
		// Clicking a shop button can take focus away, hence the pause text asks the player to
		// click the game.
		requestFocus(); //for the focus thing
		// The canvas must be displayable for this call, so it has to follow pack() and
		// setVisible(true). With two buffers, each frame is drawn off screen and shown by
		// strategy.show().
		createBufferStrategy(2); //better performance
		strategy = getBufferStrategy(); //get graphics off ze chip!
		initEntities(); //initialize the entities
		// gameLoop runs until gameRunning is false, and no code in this class sets it false, so
		// the constructor does not return and the loop runs on the thread that called main.
		gameLoop(); //run the game
    }
    
	public void createMenu()
    {
    	entities.remove(menuE); //keep only the newest menu entity in the list
    	menuE = new MenuEntity(this, "sprites/screen/menuScreen.png", 0, 0);
    	entities.add(menuE);
    }
    
    public void createWinScreen()
    {
    	Graphics2D g = (Graphics2D) strategy.getDrawGraphics();
    	menuE = new MenuEntity(this, "sprites/screen/winScreen.png", 298, 160);
    	entities.add(menuE);
    	
    	g.setColor(Color.white);
		g.setFont(new Font("Verdana", Font.PLAIN, 20));
		g.drawString("Press Esc to exit the game.", 382, 495);
		g.dispose();
    }
    
    
    /* 
     * initialize the entities
     * */
    private void initEntities() //called every time level changes
    {
    	player = new PlayerEntity(this, "sprites/player/idle/playeridler_04.png", 35, levelStartY[currentMap]);
    	entities.add(player);
    	player.applyGravity = true;
    
    	//Create the enemies when the level loads
    	tileMapEnemies.loadEnemy("/maps/level_0" + currentMap + "/enemies_0" + currentMap + ".txt");
    	tileMapEnemies.spawn();
    }

    /*
     * remove an entity from the game. it will no longer be moved or drawn
     * */
    public void removeEntity(Entity entity)
    {
    	// Removal is deferred until the removeAll at the end of the frame, so callers can remove
    	// during the index loops over entities without shifting indices. A removed entity still
    	// takes part in the remaining collision checks of that frame.
    	removeEntities.add(entity);
    }
    
    /*
     * notification that the player has died
     * */
    public void notifyDeath()
    {
    	message = "Nah, not happening!  Try again?";
    	waitingForKeyPress = true;
    	// Gold is lost on death, while hp is restored only when the restart key is typed.
    	gold = 0; //loses all gold when you die
    	labelGold.setText("Gold: " + gold);
    }
    
    /*
     * notification that the player has won
     * */
    public void notifyWin()
    {
    	message = "AWESOME WORK, DONKEH!  You win!";
    	waitingForKeyPress = true;
    }
    
    /*
     * notification that a bat has been killed
     * */
    public void notifyBatKilled()
    {
    	batCount--;
    	
    	if (batCount == 0)
    	{
    		notifyWin();
    	}
    	
    	for (int i=0; i < entities.size(); i++)
    	{
    		Entity entity = entities.get(i);
    		
    		//if they are bats, speed them up as kills accumulate
    		if ((entity instanceof BatEntity))
    		{
    			// Each kill multiplies every remaining bat's horizontal speed by 1.03, keeping its
    			// sign. After three kills, a bat moves at 1.03^3 ≈ 1.093 times its starting speed.
    			entity.setHorizontalMovement(entity.getHorizontalMovement() * 1.03);
    		}
    	}
    }
    
    /*
     * attempt to fire shurikens
     * */
    public void tryToFire()
    {
    	// Clicks within firingInterval ms of the last shot are dropped, not queued.
    	if (System.currentTimeMillis() - lastFire < firingInterval)
    	{
    		return;
    	}
    	
    	lastFire = System.currentTimeMillis();
    	// The shot starts 10 px right of the player and heads toward the mouse position stored at
    	// the last press.
    	ShotEntity shot = new ShotEntity(this, 
    												"sprites/projectiles/shuriken/shuriken_00.png", 
    												player.getX()+10, player.getY(), mouseX, mouseY);
    	entities.add(shot);
    }
    
    /*
     * attempt to jump, up to 2 times
     */
    public void tryToJump()
    {
    	// This is only reached while W is held, and every W press clears canJump, so jumpCount
    	// normally decides. Each jump uses up its press, so the second jump needs W pressed again.
    	// jumpCount resets to 0 when the player lands.
    	if (jumpCount < maxJumps || canJump)
    	{
    		player.setVerticalMovement(-480);
    		jumping = true;
    		jumpCount += 1;
    		lastJump = System.currentTimeMillis();
    		jumpPressed = false;
    	} else {
    		jumping = false;
    	}
    }
    
    public void batFire()
    {
    	// Any entity can be picked, not only bats, so the chance of a shot scales with the share
    	// of bats in the list. The list must not be empty.
    	int batShooting = (int)(Math.random()*entities.size()); //gonna randomly determine which bat shoots
    	if (entities.get(batShooting) instanceof BatEntity)
    	{
	    	// The shot aims at the player's current position and spawns 10 px right of and 30 px
	    	// below the bat.
	    	EnemyShotEntity shot = new EnemyShotEntity(this,
					"sprites/projectiles/boomerang/boomerang_00.png",
					entities.get(batShooting).getX()+10, entities.get(batShooting).getY()+30, player.getX(), player.getY());
			entities.add(shot);
    	}
    }
    
    public void changeDirectionOfMob()
    {
    	// Ghosts re-aim at the player at most once every 100 ms.
    	if (System.currentTimeMillis() - lastChange < changeInterval)
    	{
    		return;
    	}
    	
    	lastChange = System.currentTimeMillis();
    	
    	for (int i=0; i < entities.size(); i++)
    	{
    		Entity e = entities.get(i);
    		if ((entities.get(i) instanceof GhostEntity)) {
    			e.changeDirection(e.getX(), e.getY(), player.getX(), player.getY());
    		}
    	}
    }
    
    public void damageReceived(int damage)
    {
    	// hp is not clamped here and can go negative. The bar stays within its 0..100 range.
    	hp = hp - damage;
    	healthBar.setValue(hp);
    }

    public boolean doorInteract()
    {
    	// Opening needs E held, no vertical movement and canOpenDoor set.
    	if (interactPressed && player.getVerticalMovement() == 0 && canOpenDoor)
    	{
    		return true;
    	}
	
    	return false;
    }
    
    public void updateSprite(Entity entity)
    {
    	// Each entity is throttled by its own lastSprite, so it advances at most one frame every
    	// 80 ms regardless of loop speed.
    	if (System.currentTimeMillis() - entity.lastSprite < spriteInterval)
        {
        	return;
        }
        
        entity.lastSprite = System.currentTimeMillis();
        
        if (entity instanceof PlayerEntity)
        {
        	if (entity.dx == 0 && entity.dy == 0) // if no movement
            {
            	if (entity.lastDirection) //facing left
            	{
            		entity.sprite = SpriteStore.get().getSprite("sprites/player/idle/playeridlel_0" + idleSpriteNum + ".png");
            	} else { //facing right
            		entity.sprite = SpriteStore.get().getSprite("sprites/player/idle/playeridler_0" + idleSpriteNum + ".png");
            	}
            	
            	// idleSpriteNum belongs to Game, not to an entity, and only the player uses it. It
            	// wraps from 7 to 0 but starts at 1, so the first cycle skips frame 0.
            	idleSpriteNum++;
            	
            	if (idleSpriteNum > 7)
            	{
            		idleSpriteNum = 0;
            	}
            } else { //moving left or right
            	if (entity.lastDirection) //moving left
            	{
            		entity.sprite = SpriteStore.get().getSprite("sprites/player/moving/playermovel_0" + movingSpriteNum + ".png");
            	} else { //moving right
            		entity.sprite = SpriteStore.get().getSprite("sprites/player/moving/playermover_0" + movingSpriteNum + ".png");
            	}
            	
            	movingSpriteNum++;
            	
            	// Moving frames cycle through 0..3.
            	if (movingSpriteNum > 3)
            	{
            		movingSpriteNum = 0;
            	}
            }
        } else
        if (entity instanceof GhostEntity)
        {	
        	if(entity.x > player.x) //ghost is right of the player, so face left
        	     entity.sprite = SpriteStore.get().getSprite("sprites/enemies/ghost/ghostl.png");
        	else
        	{
        		entity.sprite = SpriteStore.get().getSprite("sprites/enemies/ghost/ghostr.png");
        	}
        } else
        if (entity instanceof ShotEntity) //change the sprite
       	{
           	// The two frames alternate by reference comparison. This holds only if SpriteStore
           	// returns the same object for the same path.
           	if (entity.sprite == SpriteStore.get().getSprite("sprites/projectiles/shuriken/shuriken_00.png"))
           	{
           		entity.sprite = SpriteStore.get().getSprite("sprites/projectiles/shuriken/shuriken_01.png");
           	} else {
           		entity.sprite = SpriteStore.get().getSprite("sprites/projectiles/shuriken/shuriken_00.png");
           	}
        } 
        else if (entity instanceof BatEntity) //change the sprite
		{
			if (entity.dx < 0) //if it's going left
			{
				entity.sprite = SpriteStore.get().getSprite("sprites/enemies/bat/batl_0" + entity.spriteNum + ".png");
			} else if (entity.dx > 0)
			{
				entity.sprite = SpriteStore.get().getSprite("sprites/enemies/bat/batr_0" + entity.spriteNum + ".png");
			}
			// Bat frames count down from 7 to 0. A bat with dx == 0 keeps its last sprite while
			// spriteNum still advances.
			entity.spriteNum--;
			if (entity.spriteNum < 0)
			{
				entity.spriteNum = 7;
			}
			
		} else if (entity instanceof EnemyShotEntity 
				   && (entity.sprite == SpriteStore.get().getSprite("sprites/projectiles/arrow/arrowl.png")
				   || entity.sprite == SpriteStore.get().getSprite("sprites/projectiles/arrow/arrowr.png"))) //arrows
        {
        	//arrows don't have to turn
        } else if (entity instanceof EnemyShotEntity) //other enemy bullets (boomerangs)
		{
			// Enemy shots using either arrow image were caught by the branch above, again by
			// reference. Only the remaining shots spin here, counting spriteNum down from 7 to 0.
			entity.sprite = SpriteStore.get().getSprite("sprites/projectiles/boomerang/boomerang_0" + entity.spriteNum + ".png");
			entity.spriteNum--;
			if (entity.spriteNum < 0)
			{
				entity.spriteNum = 7;
			}
		}  //if it's a totem
        else if (entity instanceof TotemEntity) //spinning animation
        {
        	// Totem frames count up from 0 to 7.
        	entity.sprite = SpriteStore.get().getSprite("sprites/enemies/totem/totem_0" + entity.spriteNum + ".png");
        	entity.spriteNum++;
        	if (entity.spriteNum > 7)
        	{
        		entity.spriteNum = 0;
        	}
        }
    }

    public void bulletSpeedIncrease()
    {
    	if(gold >= 6) {
    	bulletSpeedBuff++;
    	
	    	// bulletSpeedBuff is counted before the cap check, so it keeps rising past 5 on later
	    	// clicks while nothing is charged. Five purchases change the static
	    	// ShotEntity.moveSpeed by 5 * 75 = 375, which applies to every shot.
	    	if (bulletSpeedBuff <= 5)
	    	{
	    		ShotEntity.moveSpeed -= 75;
	    		gold -= 6;
	    		labelGold.setText("Gold: " + gold);
	    		
		    	if (bulletSpeedBuff == 5)
		    	{
		    		bulletSpeedLabel.setText("Bullet Speed Buff: MAX");
		    	} else {
		    		bulletSpeedLabel.setText("Bullet Speed Buff: " + bulletSpeedBuff);
		    	}
	    	}
    	}
    }
    
    public void fireRateIncrease()
    {
    	if(gold >= 7) {
    	fireRateBuff++;
    	
	    	// Each of the five purchases lowers firingInterval by 100 ms from 300. After two
	    	// purchases, shots must be at least 100 ms apart.
	    	if (fireRateBuff <= 5)
	    	{
	    		firingInterval -= 100;
	    		gold -= 7;
	    		labelGold.setText("Gold: " + gold);
	    		
		    	if (fireRateBuff == 5)
		    	{
		    		fireRateLabel.setText("Fire Rate Buff: MAX");
		    	} else {
		    		fireRateLabel.setText("Fire Rate Buff: " + fireRateBuff);
		    	}
	    	}
    	}
    }
    
    public void usePotion()
    {
    	if (hp < 100 && gold >= 5)
    	{
    		hp += potionEffect;
    		healthBar.setValue(hp);
    		gold -= 5;
    		labelGold.setText("Gold: " +gold);
    		
    	}
    	
    	// The clamp runs after the heal: at 95 hp a potion gives 105, which is stored as 100. A
    	// potion is only bought below 100 hp.
    	if (hp > 100)
    	{
    		hp = 100;
    	}
    }
    
    public void totemFire()
    {
    	// All totems share one timer, so every totem fires together once per 1200 ms.
    	if (System.currentTimeMillis() - lastTotemFire < totemFireInterval)
    	{
    		return;
    	}
    	
    	lastTotemFire = System.currentTimeMillis();
    	
    	for (int i=0; i < entities.size(); i++)
    	{
    		if (entities.get(i) instanceof TotemEntity)
    		{
    			// The letter picks the arrowl or arrowr image and is also passed to the shot.
    			// updateSprite recognises arrows by those two images.
    			char direction = ' ';
    			if (player.x < entities.get(i).x)
    			{
    				direction = 'l';
    			} else {
    				direction = 'r';
    			}
    			
    			EnemyShotEntity arrow = new EnemyShotEntity(this, "sprites/projectiles/arrow/arrow" + direction + ".png",
    														entities.get(i).getX()+8, entities.get(i).getY()+25, direction);
    			// New arrows are appended and reached later in this loop, but they are not totems,
    			// so they fire nothing.
    			entities.add(arrow);
    		}
    	}
    }
    
    public void exitShop()
    {
    	shopLabelPanel.setVisible(false);
    	shopButtonPanel.setVisible(false);
    }
    // Game Loop
    public void gameLoop()
    {
    	long lastLoopTime = System.currentTimeMillis();
    	
    	//GAME LOOP 
    	while(gameRunning) 
    	{
    		//calculate time since last loop
    		long delta = System.currentTimeMillis() - lastLoopTime;
    		lastLoopTime = System.currentTimeMillis(); //store for the next
    		//Get hold of the graphics context and clear the background
    		Graphics2D g = (Graphics2D) strategy.getDrawGraphics();
    		g.setColor(Color.decode("#181425"));
    		g.fillRect(0, 0, WINDOW_X, WINDOW_Y);
    		
    		// The player must reach x 959 after the door opens. Map 8 is the win state, because
    		// levelStartY covers maps 0..7 and the map paths allow one digit after "0".
    		if (doorOpened && player.getX() >= 959 && currentMap < 8)
    		{
    			currentMap++;
    			loadingMap = true;
    		}
    		if (loadingMap && currentMap < 8)
    		{
    			//Load background and platform tiles from the map files
            	tileMapBackground.loadMap("/maps/level_0" + currentMap + "/background_0" + currentMap + ".txt");
            	tileMapPlatforms.loadMap("/maps/level_0" + currentMap + "/platform_0" + currentMap + ".txt");
            	
            	// loadingMap starts true, so the first frame also lands here and rebuilds the list
            	// the constructor already filled, creating a new player object.
            	entities.clear();
            	initEntities();
            	player.setX(35);
            	player.setY(levelStartY[currentMap]);
    			
    			loadingMap = false;
    			doorOpened = false;
    		}else if (currentMap == 8)
    		{
    			entities.clear();
    			createWinScreen();
                menuE.draw(g);   
                healthBarPanel.setVisible(false);
    			goldPanel.setVisible(false);
    		}
    		
    		// This runs every frame while menu is true, so menuE always refers to the most
    		// recently created menu entity.
    		if (menu)
    		{
    			createMenu(); //create the menu
    		} 
    		
    		// The expression gives 1..50 and only 50 yields 0, so about one frame in fifty
    		// attempts a bat shot.
    		if (((int)(Math.random()*50+1)%50) == 0 && !paused && !waitingForKeyPress) 
	        { 
	        	if (currentMap < 8) batFire();
	        } //RANDOM BAT FIRING
    		      
    		//PLATFORM COLLISION CHECK
    		if (currentMap < 8) {
    		// The player is also in entities, so it is checked here and again in the loop below,
    		// twice per frame.
    		platC.checkTile(player, delta); 
    		}
    		for (int i=0; i < entities.size(); i++)
            {
    			if(!(entities.get(i) instanceof MenuEntity))
    			{
                Entity entity = entities.get(i);
                // check the platform collision
                platC.checkTile(entity, delta);
    			}
            }
    		
    		//Draw tiles
    		if (!menu && !instructions && !controls && currentMap < 8)
    		{
        		tileMapPlatforms.draw(g);
        		// The background is drawn after the platforms, so its tiles paint over them where
        		// both exist.
        		tileMapBackground.draw(g);
        		
    	        // cycle round drawing all the entities
    	        for (int i = 0; i < entities.size(); i++)
    	        {
    	            Entity entity = entities.get(i);
    				if(!(entity instanceof MenuEntity))
    				{
    	            	entity.draw(g);
    				}
    	        }
    		}	
    		
    		//move the entities
            if (!paused)
            {
            	if (!waitingForKeyPress && !menu && !controls && !instructions)
            	{
                    // cycle round asking each entity to move itself
                    for (int i = 0; i < entities.size(); i++)
                    {
                        Entity entity = entities.get(i);
                        entity.move(delta);
                    }
            	}
            } else {
            	if (menu || instructions || controls)
            	{
            		//do nothing
            	} else {
            		g.setColor(Color.white);
	                g.drawString("PAUSED", (WINDOW_X-g.getFontMetrics().stringWidth("PAUSED"))/2,320);
	                g.drawString("Click on game and press P to unpause.", 
	                		(WINDOW_X-g.getFontMetrics().stringWidth("Click on game and press P to unpause."))/2, 340);
            	}
            }
            
            // Each unordered pair is tested once, since j starts at i + 1, and both entities are
            // notified.
            for (int i=0;i < entities.size(); i++)
            {
            	for (int j=i+1; j < entities.size(); j++)
            	{
            		Entity me = entities.get(i);
            		Entity him = entities.get(j);
            		
            		if (me.collidesWith(him))
            		{
            			me.collidedWith(him);
            			him.collidedWith(me);
            		}
            	}
            }
            
            // This applies the removals requested during this frame, after the collision pass, so
            // no pair loop sees the list shrink.
            entities.removeAll(removeEntities);
            removeEntities.clear();
            
            if (waitingForKeyPress && !menu && !instructions && !controls)
            {
            	g.setColor(Color.white);
            	//get font metrics, to work out center of string to make it centered. A drawString centers text on right side
            	g.drawString(message, (WINDOW_X-g.getFontMetrics().stringWidth(message))/2, 270);
            	g.drawString("Press any key", (WINDOW_X-g.getFontMetrics().stringWidth("Press any key"))/2, 320);
            }
            if (instructions)
            {
            	healthBarPanel.setVisible(false);
    			goldPanel.setVisible(false);
                menuE.draw(g);   
                g.setColor(Color.white);
        		g.drawString(message, (WINDOW_X-g.getFontMetrics().stringWidth(message))/2, 270);
        		g.drawString("Here are some instructions.\n" , 382,295);
        		g.drawString("Your goal is to go to the door located in each room. \n " , 382,320);
        		g.drawString("Kill enemies with your shurikens. \nUse the shop to buy buffs and equipment. \n" , 382,345);
        		g.drawString("Keep track of your Health Bar at all times. \nGood Luck. \n" , 382,370);
        		g.drawString("Press I to return to the Menu." , 382,395);
        		
            }
            if (menu)
            {
            	healthBarPanel.setVisible(false);
    			goldPanel.setVisible(false);
                menuE.draw(g);   
                g.setColor(Color.white);
    			g.setFont(new Font("Verdana", Font.PLAIN, 20));
            	g.drawString(message, (WINDOW_X-g.getFontMetrics().stringWidth(message))/2, 270);
            	g.drawString("Press ENTER to start game", (WINDOW_X-g.getFontMetrics().stringWidth("Press ENTER to start game"))/2, 470);
            	g.drawString("Press I to access instructions", (WINDOW_X-g.getFontMetrics().stringWidth("Press I to access instructions"))/2, 495);
            	g.drawString("Press C to see the controls", (WINDOW_X-g.getFontMetrics().stringWidth("Press C to see the controls"))/2, 520);
            }
            if (controls)
            {
            	healthBarPanel.setVisible(false);
    			goldPanel.setVisible(false);
                menuE.draw(g);   
                g.setColor(Color.white);
        		g.drawString(message, (WINDOW_X-g.getFontMetrics().stringWidth(message))/2, 270);
        		g.drawString("Here are controls: \n" , 382,295);
        		g.drawString("W to Jump. \nA to move left. \nD to move right." , 382,320);
        		g.drawString("E to Open Doors. \nP to Open the shop. \nLeft click at enemies to shoot." , 382,345);
        		g.drawString("Press C to return to the Menu." , 382,370);
        		
            }
            //Finished with graphics
            g.dispose();
            strategy.show(); //flip the buffers
            
            //RESETS
            player.setHorizontalMovement(0); //controls direction player moves in
            
            //processing for player's movements
            if (leftPressed && !rightPressed && !player.collisionOnLeft)
            {
            	player.setHorizontalMovement(-moveSpeed);
            	player.lastDirection = true;
            } else if (rightPressed && !leftPressed && !player.collisionOnRight)
            {
            	player.setHorizontalMovement(moveSpeed);
            	player.lastDirection = false;
            }
            
            if (jumpPressed && !paused && !player.collisionOnUp)
            {
            	tryToJump();
            }
            
            if (!paused && !waitingForKeyPress)
            {
                for (int i = 0; i < entities.size(); i++)
                {
                    Entity entity = entities.get(i);
                    updateSprite(entity);
                }
            }
            
            //JUMPING
            if ((jumping || player.applyGravity) && !paused && (Math.abs(player.dy) < 500) && !waitingForKeyPress) 
            {
            	// Integer division makes the added acceleration step up every 100 ms. For example,
            	// 250 ms after a jump, dy grows by 4.6 * 2 = 9.2 per frame. It is added per frame,
            	// not scaled by delta, and only while |dy| is under 500.
            	player.dy += ACCELERATION_Y * ((System.currentTimeMillis()-lastJump)/100);
            } else if (player.dy > 500)
            {
            	// Falling speed is capped at 500. The jump impulse of -480 stays inside that
            	// limit, so gravity keeps acting on it.
            	player.setVerticalMovement(500);
            }
            
            //JUMPS
            if (player.collisionOnDown && !jumping)
            {
            	// Landing on something refills both jumps. On the frame of a jump from the ground
            	// collisionOnDown is still set, and jumping keeps that jump counted.
            	jumpCount = 0;
            }
            
            if (!paused && !waitingForKeyPress)
            {
            	totemFire();
            	changeDirectionOfMob();
            }
            
            // Death means hp below 0, so exactly 0 hp is still alive. notifyDeath repeats every
            // frame until a restart resets hp to 100, and repeating it changes nothing further.
            if (hp < 0)
    		{
    			notifyDeath();
            }
           
    		
    		try {
    			// The 1 ms sleep keeps the loop from spinning flat out. Frame time is otherwise
    			// unbounded, and entity movement is scaled by the measured delta.
    			Thread.sleep(1); //sleep for 1ms
    		} catch (Exception e) {}
    	}
    	
    }
    
    private void startGame()
    {
    	// A restart stays on currentMap; only the entities are rebuilt.
    	entities.clear();
        initEntities();
        
        // Held-key flags are cleared because keyReleased is ignored while waiting, so a key let go
        // during the death message would otherwise stay pressed.
        leftPressed = false;
        rightPressed = false;
        jumpPressed = false;
        
        // This restarts the gravity ramp in the jumping block from zero.
        lastJump = System.currentTimeMillis();
    }
    //inner class for keyboard actions
	private class KeyInputHandler extends KeyAdapter //for WASD and other key presses
	{
		private int pressCount = 1; //making it so player must press key again to restart the game
		
		public void keyPressed(KeyEvent e) 
		{
			if (waitingForKeyPress)
			{
				return;
			}
			
			if (e.getKeyCode() == KeyEvent.VK_A) //movement left
			{
				leftPressed = true;
			}
			//movement right
			if (e.getKeyCode() == KeyEvent.VK_D)
			{
				rightPressed = true;
			}
			//jumps with gravity and canJump = false
			if (e.getKeyCode() == KeyEvent.VK_W)
			{
				jumpPressed = true;
				player.applyGravity = true;
				canJump = false;
			}
			if (e.getKeyCode() == KeyEvent.VK_E)
			{
				interactPressed = true;
			}
			if (e.getKeyCode() == KeyEvent.VK_P) //key for shop
			{
				// The shop panels are visible exactly while paused, so buying only happens with
				// the game frozen.
				paused = !paused;
				shopLabelPanel.setVisible(paused);
				shopButtonPanel.setVisible(paused);
			}
			if (e.getKeyCode() == KeyEvent.VK_ENTER && menu == true)
			{
				menu = false;
				entities.remove(menuE);
				healthBarPanel.setVisible(true);
    			goldPanel.setVisible(true);
			}
			if (e.getKeyCode() == KeyEvent.VK_I && controls == false)
			{
				instructions = !instructions;
				menu = !menu;
			}
			if (e.getKeyCode() == KeyEvent.VK_C && instructions == false)
			{
				controls = !controls;
				menu = !menu;
			}
		}
		
		/*
		 * notification from AWT that a key has been released
		 * */
		public void keyReleased(KeyEvent e)
		{
			if (waitingForKeyPress)
			{
				return;
			}
			
			if (e.getKeyCode() == KeyEvent.VK_A)
			{
				leftPressed = false;
			}
			
			if (e.getKeyCode() == KeyEvent.VK_D)
			{
				rightPressed = false;
			}
			if (e.getKeyCode() == KeyEvent.VK_W)
			{
				jumpPressed = false;
				canJump = true;
			}
			if (e.getKeyCode() == KeyEvent.VK_E)
			{
				interactPressed = false;
			}
		}
		
		/*
		 * notification from AWT that a key has been typed
		 * */
		public void keyTyped(KeyEvent e)
		{
			//if waiting for key press to start game
			if (waitingForKeyPress)
			{
				// pressCount starts at 1, so the first typed key starts the game. Setting it to 0
				// here means that after a death the next key only raises it to 1 and a second key
				// restarts, so a restart needs two typed keys.
				if (pressCount == 1) //start the game once enough keys were pressed
				{
					//setting the hp of the player to 100, before the game loop runs again and checks hp
					hp = 100;
	            	healthBar.setValue(hp);
					waitingForKeyPress = false;
					startGame();
					pressCount = 0;
	            	//close the door again if it was opened
	            	if (doorOpened)
	            	{
	            		doorOpened = false;
	            		platC.closeDoor();  // close the door again
	            	}
				} else {
					pressCount++;
				}
			}
			
			// 27 is the ESC character code. It is checked even while waiting for a key.
			if (e.getKeyChar() == 27) //Esc exits the game
			{
				System.exit(0);
			}
		}
	}

	class Mouse implements MouseListener{ //for mouse action

	    public void mouseClicked (MouseEvent e) 
	    {
	        
	    }

	    @Override
	    public void mouseEntered(MouseEvent e) 
	    {
	        
	    }

	    @Override
	    public void mouseExited(MouseEvent e) 
	    {
	        
	    }

	    @Override
	    public void mousePressed(MouseEvent e) 
	    {
	        //get x and y position
	        mouseX = e.getX();
	        mouseY = e.getY();
	        // The mouse position is recorded even when paused, but firing only happens during
	        // play.
	        if (!paused && !waitingForKeyPress)
	        {
	        	tryToFire();
	        }
	    }

	    @Override
	    public void mouseReleased(MouseEvent e) 
	    {
	        
	    }
	}
	
	public class BulletSpeedHandler implements ActionListener 
    {
		public void actionPerformed(ActionEvent event) 
		{	
			bulletSpeedIncrease();
		}
	}
	
	public class FireRateHandler implements ActionListener 
    {
		public void actionPerformed(ActionEvent event) 
		{	
			fireRateIncrease();
		}
	}
	
	public class HealthHandler implements ActionListener 
    {
		public void actionPerformed(ActionEvent event) 
		{	
			usePotion();
		}
	}

	public class ExitHandler implements ActionListener 
    {
		public void actionPerformed(ActionEvent event) 
		{	
			exitShop();
		}
	}
	
	//MAIN METHOD
	public static void main(String[] args)
	{
		//instantiate this object
		new Game();
	}
}
