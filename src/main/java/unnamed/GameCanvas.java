package unnamed;
import java.util.Random;
import java.util.Vector;

import javax.microedition.midlet.MIDlet;

/**
 * Central game object: it owns the screen frames, the sound and image name tables and the actor
 * pools, and passes itself to each helper created below so they can call back into it.
 */
public final class GameCanvas implements GameListener {
	private MIDlet midlet;
	private Frame currentCanvas;
	private static Resource[] menuItems;
	/**
	 * Three screen positions, one per menu option, each stored as {x, y}. Only x is shared; y
	 * rises by 78 between options.
	 */
	private static final int[][] optionPositions={{216,70},{216,148},{216,226}};
	private Frame cursorImage;
	private Frame cursorPressImage;
	private Frame cursorBgImage;
	private Frame cursorSprite;
	private Frame chainSprite;
	private static int screenState;
	private static int pauseTimer;
	private static int menuSelection;
	private static int continueTimer;
	/**
	 * Read together with animFlags, one entry per index. Both arrays hold 12 entries, against 11
	 * in animSpeedA and animSpeedB, so an index of 11 is only valid for the first two.
	 */
	private static final int[] shiftMasks={0,-1,-4,1,3,7,15,31,63,127,255,511};
	private static final int[] animFlags={-1,-1,-1,0,1,2,2,3,3,3,3,3};
	private static int[] animSpeedA={120,120,180,240,240,240,240,120,120,120,120};
	private static int[] animSpeedB={0,0,2,4,4,4,4,0,0,0,0};
	int activeCount;
	private Frame menuFrame;
	private int idleTicks = 0;
	private boolean introStarted = false;
	private Frame titleCanvas;
	private Frame titleLogo;
	private SpriteAnimator introPlayer;
	private Frame copyrightImage;

	private int selectedMenuItem = 7;

	/**
	 * Start prompts for a key-driven device and a touch-driven device. The index chosen selects
	 * which line is shown.
	 */
	private String[] hintMessages = { "\u8bf7\u6309\u786e\u5b9a\u952e\u5f00\u59cb", "\u8bf7\u89e6\u6478\u5c4f\u5e55\u5f00\u59cb" };

	// Sound resource names
	private static String[] labels={"MSOrg1_BGM_Stage1","MSOrg1_BGM_Stage2","MSOrg1_BGM_Stage3","MSOrg1_BGM_Boss","MSOrg1_BGM_Select","MS_item","MS_exp_a","MS_exp_b","MS_exp_c","MS_VOK","MS_enmdet_a","MS_enmdet_b","MS_enmdet_c","MSOrg1_SE_Koumori","MS_sup","MS_thank","MSOrg1_SE_HMGun","MSOrg1_SE_RLnch","MSOrg1_SE_StGun","MSOrg1_SE_Flame","MSOrg1_SE_Laser","MSOrg1_SE_MSIn","MSOrg1_SE_MSSignal","MSOrg1_SE_ReonaDet","MSOrg1_SE_NewDet","MSOrg1_JIN_GameOver","MSOrg1_JIN_StgClear","MS_cursor","MSOrg1_SE_Can","MS_ent","MS_item2"};
	/**
	 * One entry per sound name in labels, by the same index. This array has one more entry than
	 * labels, so any loop bounded by its length must stop at labels.length.
	 */
	private static int[] soundLoaded={0,0,0,0,0,2,2,2,2,2,2,2,2,2,2,2,2,2,2,2,2,2,2,2,2,0,0,1,1,1,1,1};

	private int playerLives = 1;

	private int playerCount = 1;

	private int coinCount = 0;

	private int inputDirection = 0;

	private int continueCount = 0;
	private static int extraLives = 3;
	private static int bossHealth = 0;
	private static int enemyKills = 0;
	private static int itemCount = 0;
	private static int shotCount = 0;
	private static int moveDir;
	private static int explosionTimer;
	private static int comboCount;
	public static Random random = new Random(System.currentTimeMillis());
	private static int rankLevel;
	private static int cooldown;
	private static int bonusCounter = 0;
	private static int pickupCount = 0;
	/**
	 * Shared image slots. There are 30 of them, more than the 26 names in imageNames, so the
	 * trailing slots stay null unless filled elsewhere.
	 */
	public static Frame[] images = new Frame[30];
	private static Frame activeScreen;
	private static byte[][] angleTables = new byte[3][];
	/**
	 * Lookup table of 320 entries, created as all zeros. Its values must be filled before any code
	 * reads them.
	 */
	public static int[] sinTable=new int[320];
	public static int cameraX2 =1;
	public static int activeCount2 =0;
	private static int[] colorPalette={16777215,0,16711680,65280,255,16776960,8421504};
	private static int[] axisOffsets=new int[2];
	private static String[] menuLabels={"","\u83dc\u5355","\u8fd4\u56de","\u6807\u9898","\u7ed3\u675f","\u97f3\u4e50\u5f00","\u97f3\u4e50\u5173","\u8fde\u5c04","\u5355\u53d1","\u97f3\u91cf\u5173","\u97f3\u91cf1","\u97f3\u91cf2","\u97f3\u91cf3","\u97f3\u91cf4","\u786e\u5b9a"};
	private static int soundId = 0;
	/**
	 * The last entry is a data file, not an image. Code that loads every entry as a picture must
	 * skip or treat it separately.
	 */
	private static String[] imageNames={"title.png","font.png","wipe.png","info-panel.png","metalslug.png","slug_battery.png","bullet.png","expload.png","item.png","prisoner.png","p1.png","p2.png","e-soldier00.png","e-soldier01.png","e-bazooka.png","e-bat.png","e-tank00.png","e-tank01.png","e-tank02.png","e-heli.png","e-motor.png","e-fighter.png","sel_stage_bg.png","str_stage.png","frame.png","atan.dat"};
	private static int[] enemyCounts=new int[3];
	private static int healthPoints;
	private static int grenadeCount;
	private int cameraTargetX;
	private int cameraTargetY;
	private static int ammoCount;
	private Vector messages = new Vector();
	private static short[] attackStates={280,250,250,250,550,300,500,950,200,670,410,1270,1220,980,1090,910,360,2750,980,900,6300,4300,200,230,300,200};
	private int lastKeyCode;
	private int lastKeyAction;
	private long lastKeyTime;
	private static int lastKeyPress;
	private static int playerPosX;
	private static int playerPosY;
	private static String[][] hudLabels2;
	private static int hudX;
	private static int fadeMax;
	private static int fadeStep;
	private static int fadeLevel;
	private static int gravityStep;
	private static int difficultyIndex;
	private static byte[] wobbleTable={0,0,-1,-1,-2,-2};
	private static boolean isBossActive=false;
	private static boolean confirmPending;
	private boolean isLoading = false;
	Input hudView = new Input(this);
	Hero cutsceneView = new Hero(this);
	TileMap camera = new TileMap(this);
	Actor ai = new Actor(this);
	StageState camera2 = new StageState(this);

	Sprite[] effects = new Sprite[30];

	Creature[] enemies = new Creature[20];

	/**
	 * These fields hold the same arrays as the shared asset tables, not copies. A write through
	 * any of them changes the data seen by every other user.
	 */
	short[][] layerA = Assets.layerA;
	byte[][] layerB = Assets.layerB;
	byte[][] layerC = Assets.layerC;
	byte[][] layout;
	short[][] grid;
	byte[][] mapBytesB;
	/**
	 * Four flags per actor type, giving 27 types in all. The last column ranges from 0 to 4, while
	 * the first three columns are only 0 or 1.
	 */
	public static final byte[][] actorInfo={{0,1,1,0},{0,1,1,0},{0,1,1,1},{0,1,0,1},{0,1,1,1},{0,0,1,0},{0,1,1,2},{0,0,1,0},{0,0,1,0},{1,0,1,3},{0,0,1,0},{0,0,1,0},{1,0,1,0},{0,0,1,0},{0,0,1,4},{1,0,1,0},{0,0,1,0},{0,0,1,0},{0,0,1,0},{1,0,1,0},{0,1,1,0},{0,0,1,0},{1,0,1,0},{0,0,0,0},{1,0,1,0},{1,0,1,0},{0,0,0,0}};
	public static final short[][][] frameData=SpriteData.frameData;
	public static final byte[][][] fixedTable3=SpriteData.partTable;
	/**
	 * Indexed as [player][slot][field]. There are two players with three slots each, and every
	 * slot holds six values.
	 */
	public static final short[][][] weaponTable={{{0,0,0,0,0,0},{5,0,0,0,0,0},{6,6,0,0,60,3}},{{0,0,0,0,0,0},{5,0,0,0,0,0},{7,0,0,0,20,6}}};
	/**
	 * Nine turret angle codes going from 128 down to 0, each 16 apart. xOffsets and yOffsets are
	 * equal, so changing one table alone makes the two turret types differ.
	 */
	public static final short[] xOffsets={128,112,96,80,64,48,32,16,0};
	public static final short[] yOffsets={128,112,96,80,64,48,32,16,0};
	int currentLevel;
	int tickCount;
	int scrollOffset;
	public static final short[][] spriteFrames=Assets.spriteFrames;
	public static final short[][] animIndex=Assets.animIndex;
	public static final short[][] bodyFrames={{240,85,15,15,-8,-8,0,0,0,0},{210,29,23,23,-12,-12,0,0,0,0}};
	public static final int[][] collisionRects={{0,0,0,0},{2,0,6,5},{0,1,0,0},{0,2,6,5},{0,2,0,0}};
	public static final int[] facingFrames={16580608,65024,254,16776704};
	/**
	 * Sixteen {x, y} offsets, one per direction, taken in order around a full turn. For example,
	 * index 4 gives {0, 12}, straight down in screen coordinates, and index 12 gives {0, -10},
	 * straight up.
	 */
	public static final byte[][] directionOffsets={{-15,-2},{-15,5},{-10,11},{-5,10},{0,12},{5,10},{9,9},{15,5},{15,0},{15,-5},{7,-11},{6,-10},{0,-10},{-7,-11},{-10,-11},{-15,-5}};
	public static final byte[][] directionOffsets2={{-11,0},{-11,5},{-10,9},{-7,11},{0,12},{7,11},{9,9},{12,4},{11,0},{11,-5},{10,-10},{7,-12},{0,-12},{-7,-12},{-10,-10},{-13,-5}};
	final short[][] cellTable;
	final byte[][] mapFlags;
	final byte[] mapBytes;
	ActorState2[] actors;
	final short[][] mapAnimA;
	final short[][] mapAnimB;
	private Actor2[] bullets;
	final short[][] attackTable;
	final byte[][] cacheB;
	private ActorState[] objectPool;
	private int objectCount;
	private int enemyCount;
	private static String[] hudLabels={"\u5173","\u5f00","\u5173","1","2","3","4"};
	private static int cursorIndex;
	private String bannerText;
	private static int cursorFrame;
	private int checkpointIndex;
	private int exitCode;
	private int lightTimer;
	int lockedIndex;
	private boolean animating;
	private static int attackIndex;
	private int levelCursor;
	private static int cameraX;
	int phase;
	/**
	 * The final -1 acts as an end marker. Code that scans this table must stop when it reaches
	 * that entry.
	 */
	private static byte[] tileMaskTable={0,0,0,16,16,0,17,17,0,4,4,20,20,4,0,48,16,0,8,8,50,18,8,8,2,2,2,18,18,2,2,2,0,8,0,64,8,8,8,0,4,5,21,21,4,36,4,4,0,2,66,4,4,4,0,8,8,40,72,8,8,8,8,-1};
	private int bossPhase;
	private int bossShots;
	private int bossTimer;
	private static int cameraY;
	private static int loadIndex;
	private static int bonusFlag;
	private static int animFrame;
	private static int dropTimer;
	private static int kills;
	private static int bestScore;
	private static int spawnTimer;
	private static int spawnTick;
	private static int pageMode;
	private static int musicPosition;
	private static int bgmTrackIndex;
	private static int bestTime;
	private static int hintTimer;
	private static int menuCodes;
	private static int tmpVal;
	private static int flashColor;
	private static int enemyBulletCount;
	private static int difficultyLevel;
	private static int animCounter;
	private static int cameraShake;
	/**
	 * Holds only two of the asset stage tiles, entries 0 and 5. Index 1 here therefore refers to
	 * asset entry 5.
	 */
	private static byte[][] stageTiles={Assets.stageTiles[0],Assets.stageTiles[5]};
	private static int screenId;
	private int activeShots;
	private boolean inputLocked;
	private int frameCount;
	private int pendingAction, loadStep, prevStage, subStage;
	private static int previousState, selectionIndex, continueValue, bannerTimer, idleTimer, demoIndex, elapsedFrames, timeRemaining, shakeOffset, exitChoice, confirmTimer, shineFrame, lineCount, cheatFlags, lastStageIndex, pendingSound, loadedStageCount, timerTicks, bonusScore, bonusOffset;
	// Image files per stage
	private static final String[][] stageImageNames={{"stage1_bg00.png","stage1_bg01.png","stage1_chip.png","stage1_obj02.png","stage1_boss_bg00.png","stage1_boss_bg01.png","stage1_boss_obj02.png","stage1_boss00.png"},{"stage2_bg00.png","stage2_bg01.png","stage2_chip.png","stage2_obj02.png","stage2_boss_bg00.png","stage2_boss_bg01.png","stage2_boss00.png","stage2_boss01.png"},{"stage3_bg00.png","stage3_chip.png","stage3_obj02.png","stage3_boss_bg00.png","stage3_boss_bg01.png","stage3_boss00.png","stage3_boss01.png"}};

}
