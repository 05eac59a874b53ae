package unnamed;
import java.util.Random;
import java.util.Vector;

import javax.microedition.midlet.MIDlet;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;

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

    public GameCanvas(MIDlet app) {
        this.layout = new byte[][]{
            {9, 10, 11, 12, -1},
            {13, 14, 15, 16, -1},
            {17, 18, 19, 20, -1},
            {3, 4, -1},
            {8, 7, -1},
            {7, 8, -1},
            {3, 4, 5, 6, -1},
            {6, 5, 4, 3, -1},
            {21, 22, 23, 23, 24, -1},
            {24, 24, 22, -1},
            {0, -1},
            {0, 0, 1, 2, -1},
            {2, 2, 1, 0, -1},
            {25, 25, 26, 26, 27, 27, 28, 29, -1},
        };
        this.grid = MapTables.gridData;
        this.mapBytesB = MapTables.mapBytesData;
        this.cellTable = MapTables.cellTableData;
        this.mapFlags = MapTables.mapFlagsData;
        this.mapBytes = new byte[]{
            1, -1, -1, 1, -100,
        };
        this.actors = new ActorState2[4];
        this.mapAnimA = MapTables.mapAnimAData;
        this.mapAnimB = MapTables.mapAnimBData;
        this.bullets = new Actor2[8];
        this.attackTable = MapTables.attackTableData;
        this.cacheB = MapTables.cacheBData;
        this.objectPool = new ActorState[40];
        this.bannerText = "MISSION 1 START";
        this.levelCursor = 0;
        this.currentLevel = 0;
        this.animating = false;
        this.midlet = app;
        Config.tag = this.midlet.getAppProperty("MIDlet-Version");
    }
    
    private void drawOutlinedText(Graphics2 g, String text, int x, int y, int y2) {
        int sx = scaleUp(x);
        int sy = scaleUp(y);
        // A negative cursorFrame hides the text altogether, so this check has to come before any
        // drawing.
        if (cursorFrame < 0) {
            return;
        }
        // The outline colour changes every two frames: frames 0 and 1 use one colour, frames 2 and
        // 3 the other, and the pattern repeats every 4 frames.
        if (cursorFrame % 4 > 1) {
            g.setColor(14025217);
        } else {
            g.setColor(6030850);
        }
        // outline: draw the text shifted around the centre before the white copy on top
        for (int dx = -1; dx < 2; ++dx) {
            for (int dy = -1; dy < 2; ++dy) {
                g.drawString(text, sx + dx, sy + dy, 17);
            }
        }
        g.setColor(16777215);
        g.drawString(text, sx, sy, 17);
    }
    
    private void drawSelectionBeams(Graphics2 g, int x, int y, int h) {
        int sx = scaleUp(x);
        int sy = scaleUp(y);
        int sh = scaleUp(h);
        int centerY = sy + sh / 2;
        if (inputDirection == -1) {
            // Each beam row is drawn twice above and twice below the centre, once plain and once
            // mirrored (transform 2). Row k sits 2k pixels from the centre and is 4k pixels
            // shorter than 240, so row 10 is 200 pixels wide at centreY ± 20.
            for (int beam = 0; beam < sh / 4; ++beam) {
                g.drawRegion(cursorBgImage, 0, 0, 240 - (beam << 2), 1, 0, sx, centerY + (beam << 1), 24);
                g.drawRegion(cursorBgImage, 0, 0, 240 - (beam << 2), 1, 2, sx, centerY + (beam << 1), 20);
                g.drawRegion(cursorBgImage, 0, 0, 240 - (beam << 2), 1, 0, sx, centerY - (beam << 1), 24);
                g.drawRegion(cursorBgImage, 0, 0, 240 - (beam << 2), 1, 2, sx, centerY - (beam << 1), 20);
                // The highlighted row follows cursorFrame, offset by 12, so cursorFrame 12 lights
                // row 0. It reads row 1 of the background image instead of row 0.
                if (cursorFrame - 12 == beam) {
                    g.drawRegion(cursorBgImage, 0, 1, 240 - (beam << 2), 1, 0, sx, centerY + (beam << 1), 24);
                    g.drawRegion(cursorBgImage, 0, 1, 240 - (beam << 2), 1, 2, sx, centerY + (beam << 1), 20);
                    g.drawRegion(cursorBgImage, 0, 1, 240 - (beam << 2), 1, 0, sx, centerY - (beam << 1), 24);
                    g.drawRegion(cursorBgImage, 0, 1, 240 - (beam << 2), 1, 2, sx, centerY - (beam << 1), 20);
                }
            }
        }
    }
    
    private void drawCursor(Graphics2 g, int x, int y) {
        // Shifts the cursor up 5 pixels; the press overlay below adds the 5 back, so that overlay
        // is drawn at the caller's y.
        y -= 5;
        // A cursorFrame of -1 means idle: the plain cursor is drawn only when inputDirection is
        // -1. Frames 0 to 11 play the press animation, and frames 12 and above draw nothing here.
        if (cursorFrame == -1) {
            if (inputDirection == -1) {
                this.drawImage(g, this.cursorImage, x, y);
            }
        } else if (cursorFrame < 12) {
            final int idx;
            // A negative entry in animFlags means this frame has no press overlay. Otherwise the
            // entry picks a 16-pixel-high row of cursor2.png, so entry 2 reads from y = 32.
            if ((idx = animFlags[cursorFrame]) >= 0) {
                this.drawFrame(g, this.cursorPressImage, 0, idx * 16, 87, 16, 0, x + shiftMasks[cursorFrame] - 6, y + 5, 10);
            }
            this.drawImage(g, this.cursorImage, x + shiftMasks[cursorFrame], y);
        }
    }
    
    public final void setup() {
        this.loadTitleImages(false);
        this.pendingAction = 1;
        this.cursorImage = Frame.load("/cursor.png");
        this.cursorPressImage = Frame.load("/cursor2.png");
        this.cursorBgImage = Frame.load("/cursorbg.png");
        this.cursorSprite = Frame.load("/stagelight.png");
        this.chainSprite = Frame.load("/stagebg.png");
        cursorFrame = -1;
        Music.setTrack(1);
        elapsedFrames = 1;
        timeRemaining = 0;
        shakeOffset = this.widthOf(0);
        bossHealth = Screen.width;
        enemyKills = Screen.height;
        // These derive layout margins from the screen size. For example, a width of 320 gives
        // itemCount = 40. shotCount starts at twice the first sprite width plus 18.
        itemCount = (bossHealth - 240) / 2;
        shotCount = (shakeOffset << 1) + 18;
        final int spare = enemyKills - shotCount - shakeOffset;
        // Any vertical space beyond 200 pixels is split in half, and that half is added to
        // shotCount. With a spare of 260, shotCount grows by 30.
        shotCount += (spare > 200) ? ((spare - 200) / 2) : 0;
        try {
            activeScreen = null;
            // If load.png is missing or fails to load, activeScreen becomes null. Later code
            // checks for null before using it.
            activeScreen = Frame.load("/load.png");
        } catch (Exception ex) {
            activeScreen = null;
        }
        this.resetInput();
        for (int i = 0; i < 30; ++i) {
            images[i] = null;
        }
        for (int i = 0; i < 2; ++i) {
            axisOffsets[i] = 0;
        }
        // no saved record yet: write the defaults
        final byte[] saved;
        // The ^ true inverts the test, so defaults are written only when no "ms1" record exists.
        // In that case enemyCounts[0] is 2, [1] is 1 and [2] is 0.
        if (((saved = Storage.load("ms1")) != null) ^ true) {
            bestScore = 2;
            enemyCounts[0] = bestScore;
            enemyCounts[1] = 1;
            enemyCounts[2] = 0;
            this.saveScores();
        }
        gravityStep = 0;
        difficultyIndex = 0;
        previousState = 0;
        bonusFlag = 0;
        animFrame = 0;
        this.lastKeyCode = 1;
        this.lastKeyAction = 3;
        this.menuFrame = Frame.load("/snk.png");
        // This enters state 130 only after all the fields above are set.
        this.changeState(130);
    }
    
    @Override
    public final void update() {
        // While music is busy the whole update is skipped, including the activeCount2 countdown at
        // the end.
        if (Music.isBusy()) {
            return;
        }
        if (screenId == 129) {
            // The intro sound starts once, when nothing else is playing, and introStarted stops it
            // from being retriggered.
            if (!this.introStarted && !Platform.isMusicPlaying()) {
                this.introStarted = true;
                this.playSound(4, 1);
            }
            if (this.pendingAction == 1) {
                if (KeyState.isPressed(2113)) {
                    this.pendingAction = 2;
                    this.updateKey(29, 0);
                    // darken a copy of the title background
                    final Frame faded;
                    final Graphics2 fadeGraphics;
                    (fadeGraphics = (faded = Frame.create(this.titleCanvas.getWidth(), this.titleCanvas.getHeight())).getGraphics()).drawImage(this.titleCanvas, 0, 0, 0);
                    fadeGraphics.clear();
                    fadeGraphics.setAlpha(128);
                    fadeGraphics.setColor(0);
                    fadeGraphics.fillRect(0, 0, this.titleCanvas.getWidth(), this.titleCanvas.getHeight());
                    fadeGraphics.flush();
                    this.titleCanvas = null;
                    this.titleCanvas = faded;
                    this.titleLogo = null;
                    this.changeState(1);
                }
                // While waiting for the start key, this return keeps the rest of the update from
                // running.
                return;
            }
        }
        if (screenId == 0) {
            final GameCanvas self = this;
            // hudX steps through the loading stages. Stage 8 resets the fade, stage 9 loads
            // assets, stage 10 waits 4 frames, stage 11 builds tables and reads the save, and
            // stage 16 waits for the slide before starting the intro.
            if (hudX == 8) {
                this.resetFade(10, 12);
                loadIndex = 0;
                hudX = 9;
            } else if (hudX == 9) {
                // A result of 0 means an asset was loaded and more remain. A result of 2 means
                // loading has finished. A result of 1 moves to stage 13, which has no branch here.
                switch (this.loadNextAsset()) {
                    case 0: {
                        this.advanceFade(1);
                        break;
                    }
                    case 1: {
                        hudX = 13;
                        break;
                    }
                    case 2: {
                        this.advanceFade(1);
                        hudX = 10;
                        break;
                    }
                }
            } else if (hudX == 10) {
                if (++animFrame >= 4) {
                    animFrame = 0;
                    hudX = 11;
                }
            } else if (hudX == 11) {
                System.gc();
                // unpack little-endian ints from the byte table
                for (int i = 0; i < 320; ++i) {
                    sinTable[i] = (angleTables[1][i << 2] & 0xFF);
                    sinTable[i] |= (angleTables[1][(i << 2) + 1] & 0xFF) << 8;
                    sinTable[i] |= (angleTables[1][(i << 2) + 2] & 0xFF) << 16;
                    sinTable[i] |= (angleTables[1][(i << 2) + 3] & 0xFF) << 24;
                }
                angleTables[1] = null;
                final GameCanvas self2 = self;
                byte[] saved2 = null;
                // Any record that is missing or not exactly 1024 bytes is replaced by zeros, so
                // every count then reads as 0.
                final byte[] array = ((saved2 = Storage.load("ms1")) == null || saved2.length != 1024) ? new byte[1024] : saved2;
                int pos = 0;
                // The first 12 bytes of the record hold three little-endian ints, in the same
                // layout as the table above.
                for (int n = 0; n < 3; ++n) {
                    enemyCounts[n] = (array[pos++] & 0xFF);
                    enemyCounts[n] |= (array[pos++] & 0xFF) << 8;
                    enemyCounts[n] |= (array[pos++] & 0xFF) << 16;
                    enemyCounts[n] |= (array[pos++] & 0xFF) << 24;
                }
                cameraX2 = 0;
                if (enemyCounts[1] > 0) {
                    cameraX2 = 1;
                    Storage.setVibration(true);
                }
                bestScore = enemyCounts[0];
                if (!Platform.isAudioEnabled()) {
                    bestScore = 0;
                }
                // The volume is bestScore times 25, so the default value of 2 gives 50.
                if (bestScore > 0) {
                    Platform.setVolume(bestScore * 25);
                }
                hudX = 16;
                self2.resetSlide(1, 16);
                Storage.setVibration(cameraX2 == 1);
                if (!Platform.isAudioEnabled()) {
                    bestScore = 0;
                }
                // A stored value of 0 or less is replaced by the default of 2 while audio is
                // enabled, so the volume is 50 whenever audio is on.
                if (bestScore <= 0) {
                    if (Platform.isAudioEnabled()) {
                        bestScore = 2;
                    } else {
                        bestScore = 0;
                    }
                }
                Platform.setVolume(bestScore * 25);
                ScoreUploader.init(self2.midlet);
            } else if (hudX == 16 && this.inputDirection != -1 && this.stepSlide() == 16) {
                if (activeScreen != null) {
                    activeScreen = null;
                }
                final GameCanvas self2 = self;
                final MapData introData;
                (introData = new MapData()).load("/ex/op.dat", null, null);
                self2.introPlayer = new SpriteAnimator(introData);
                self2.introPlayer.setLoop(false);
                screenId = 128;
            }
        } else if (screenId != 7 && screenId != 3) {
            if (screenId == 9) {
                final GameCanvas self2 = this;
                if (Platform.isMusicPlaying()) {
                    Platform.stopMusic();
                }
                if (this.inputDirection != -1) {
                    switch (this.stepSlide()) {
                        case 1: {
                            playerPosX = 1;
                            break;
                        }
                        case 2: {
                            this.changeState(2);
                            break;
                        }
                    }
                } else {
                    ++idleTimer;
                    // The demo index advances every 51 idle frames and wraps back to 0 at the end
                    // of the list. Once the index reaches the list length, the list is reshuffled.
                    if (demoIndex < hudLabels2.length) {
                        if (idleTimer > 50) {
                            if (++demoIndex == hudLabels2.length) {
                                demoIndex = 0;
                            }
                            idleTimer = 0;
                        }
                    } else {
                        ArrayUtil.shuffle(hudLabels2);
                    }
                    if (playerPosX == 1) {
                        if (self2.updateState2()) {
                            playerPosX = 2;
                            this.setCursor(14, 0);
                        } else {
                            this.advanceFade(1);
                        }
                    }
                    if (playerPosX == 2 && (KeyState.isPressed(2112) || KeyState.isPressed(1))) {
                        this.resetSlide(1, 2);
                        this.setCursor(0, 0);
                        this.updateKey(29, 0);
                    }
                }
            } else if (screenId == 128) {
                final GameCanvas self2 = this;
                if (self2.introPlayer != null) {
                    // As shown, isPlaying() returning true is the condition for tearing down the
                    // player and switching to the title screen (129). Otherwise the next frame is
                    // advanced.
                    if (self2.introPlayer.isPlaying()) {
                        self2.introPlayer.reset();
                        self2.introPlayer = null;
                        screenId = 129;
                        self2.loadTitleImages(false);
                        if (self2.copyrightImage == null) {
                            self2.copyrightImage = Frame.load("/copyright.png");
                        }
                    } else {
                        final int frameIdx;
                        // The intro sound starts only on frame 0, so it is not restarted on every
                        // frame.
                        if ((frameIdx = self2.introPlayer.getFrameIndex()) == 0) {
                            Platform.playSfx("/op.wav", false);
                        }
                        self2.introPlayer.advance();
                    }
                }
            }
        }
        // Storage is cleared once, on the frame where activeCount2 drops from a positive value to
        // 0 or below.
        if (activeCount2 > 0 && --activeCount2 <= 0) {
            Storage.clear();
        }
    }
    
    private void loadTitleImages(final boolean b) {
        // The title images are loaded only if they are not already held, so calling this again
        // reuses them. The parameter is ignored.
        if (this.titleCanvas == null) {
            this.titleCanvas = Frame.load("/b.png");
        }
        if (this.titleLogo == null) {
            this.titleLogo = Frame.load("/t.png");
        }
    }
    
    private void drawTitle(final Graphics2 g) {
        g.drawImage(this.titleCanvas, 0, 0, 0);
    }

  public final void enterState()
  {
    GameClock.pause();
    cameraX = 1;
    KeyState.reset();
    resetInput();
    difficultyLevel = 3;
    if (screenId == 2 && enemyCount == 0 && !CountdownTimer.isUnlocked(0)) {
      CountdownTimer.pause();
    }
  }

  public final void updateState()
  {
    GameClock.resume();
    if (screenId == 1 && fadeLevel == 1 && isBossActive) return;
    if (screenId == 1 || screenId == 3 || screenId == 4 || screenId == 5 || screenId == 6 || screenId == 8) Platform.resumeAudio();
    if (screenId == 2) {
      if (objectCount == 0)
      {
        changeScene(1);
        return;
      }
      if (objectCount == 4) {
        Platform.resumeAudio();
        if (!CountdownTimer.isUnlocked(0)) CountdownTimer.resume();
      }
    }
  }
  
  /**
   * 转换游戏绝对坐标为实际显示坐标(向下取整)
   *
   * @param n 坐标
   * @return 转换后的坐标
   */
  private int scaleDown(final int n)
  {
    // Integer division truncates, so with playerLives 3 and playerCount 2, n = 5 gives 7. This truncates
    // toward zero, so negative n rounds up rather than down.
    return n * this.playerLives / this.playerCount;
  }
  
  /**
   * 转换游戏绝对坐标为实际显示坐标(向上取整)
   *
   * @param n 坐标
   * @return 转换后的坐标
   */
  private int scaleUpCeil(final int n)
  {
		// Rounds up: adds 1 whenever the scaled product leaves a remainder. With playerLives 3 and
		// playerCount 2, n = 5 gives 15 / 2 = 7 plus 1 = 8, so scaled edges never fall short of the
		// true size.
		return (n * this.playerLives / this.playerCount) + ((n * this.playerLives % this.playerCount > 0) ? 1 : 0);
  }
  
  /**
   * 转换实际显示坐标为游戏绝对坐标
   *
   * @param n 坐标
   * @return 转换后的坐标
   */
  public final int scaleUp(final int n)
  {
    // This is the inverse of scaleDown and also truncates, so scaleUp(scaleDown(n)) can come back
    // below n. With 3/2 scaling, 5 becomes 7 and then 4.
    return n * this.playerCount / this.playerLives;
  }
  
  /**
   * 创建后台缓存图片
   *
   * @return 后台缓存图片对象
   */
  public final Frame createBackdrop(final int w, final int h)
  {
    // The w and h arguments are ignored. The buffer is always 272 by 200 game units, scaled up and
    // rounded up.
    return Frame.create(this.scaleUpCeil(272), this.scaleUpCeil(200));
  }
  
  public final int toScreenX(final Graphics2 g)
  {
    return this.scaleUp(g.getFontHeight());
  }
  
  private int widthOf(final int n)
  {
    return this.scaleUp(Graphics2.charWidth(n));
  }
  
  private int textWidth(final Graphics2 g, final String s)
  {
    return this.scaleUp(g.stringWidth(s));
  }
  
  private int textWidthOf(final int n, final String s)
  {
    return this.scaleUp(Graphics2.stringWidth(0, s));
  }
  
  public final void drawAt(final Graphics2 g, final int x, final int y)
  {
    g.drawAt(this.scaleUpCeil(x), this.scaleUpCeil(y));
  }
  
  public final void drawRect(final Graphics2 g, final int x, final int y, final int w, final int h)
  {
    g.drawRect(this.scaleUpCeil(x), this.scaleUpCeil(y), this.scaleUpCeil(w), this.scaleUpCeil(h));
  }
  
  public final void fillRect(final Graphics2 g, final int x, final int y, final int w, final int h)
  {
    g.fillRect(this.scaleUpCeil(x), this.scaleUpCeil(y), this.scaleUpCeil(w), this.scaleUpCeil(h));
  }
  
  private void drawOutlineRect(final Graphics2 g, final int x, final int y, final int w, final int h)
  {
    g.drawOutlineRect(this.scaleUpCeil(x), this.scaleUpCeil(y), this.scaleUpCeil(w), this.scaleUpCeil(h));
  }
  
  private void fillArea(final Graphics2 g, final int x, final int y, final int w, final int h)
  {
    // The x argument is not used. The left edge is always game coordinate 7.
    g.fillArea(this.scaleUpCeil(7), this.scaleUpCeil(y), this.scaleUpCeil(w), this.scaleUpCeil(h));
  }
  
  public final void drawImage(final Graphics2 g, final Frame image, final int x, final int y)
  {
    g.drawImage(image, this.scaleUpCeil(x), this.scaleUpCeil(y), 20);
  }
  
  public final void drawFrame(final Graphics2 g, final Frame image, final int x, final int y, final int w, final int h, final int n, final int sourceWidth, final int sourceHeight, final int a)
  {
    // The source offsets are scaled down, while the destination position is scaled up with
    // rounding. Mixing the two can shift the sampled region by one pixel.
    final int scaleDown = this.scaleDown(sourceWidth);
    final int scaleDown2 = this.scaleDown(sourceHeight);
    
    g.drawRegion(image, this.scaleUpCeil(x), this.scaleUpCeil(y), this.scaleDown(w), this.scaleDown(h), n, scaleDown, scaleDown2, a);
    
  }
  
  private void drawText(final Graphics2 g, final String s, final int x, final int y, final int a)
  {
    g.drawString(s, this.scaleUpCeil(x), this.scaleUpCeil(y), a);
  }
  
  public static void releaseAssets()
  {
    Storage.release();
  }
  
   private void resetSlide(final int inputDirection, final int continueCount)
   {
     coinCount = 0;
     this.inputDirection = inputDirection;
     this.continueCount = continueCount;
   }
   
   /**
    * 推进切换动画，动画结束时返回预设的后续值，否则返回-1
    */
   private int stepSlide()
   {
     if (inputDirection == -1)
     {
       return -1;
     }
     
     // The slide moves 40 units per call. It ends once the offset passes screenWidth + 216, so a
     // 240-wide screen needs 12 steps (480 > 456).
     coinCount += 40;
     if (coinCount > Screen.width + 216)
     {
       coinCount = 0;
       inputDirection = -1;
       // The stored follow-up value is returned once, and inputDirection is set to -1 so later
       // calls return -1 until resetSlide runs again.
       return continueCount;
     }
     return -1;
   }
   
   private void drawSlide(final Graphics2 g)
   {
     if (inputDirection == -1) {
       return;
     }
     int i, n2;
     for (i = 0; i < 8; ++i) {
       if (inputDirection == 0) {
         // Direction 0 starts each of the 8 columns of 24 units at -192 plus its column offset, so
         // the strip enters from the left. Any other direction offsets the columns in reverse.
         n2 = coinCount + i * 24 - 192;
       } else {
         n2 = coinCount + i * -24 - 24;
       }
       // One extra row covers the part left over when screenHeight is not a multiple of 24.
       for (int n3 = 0; n3 < Screen.height / 24 + 1; ++n3) {
         drawFrame(g, images[2], i * 24, 0, 24, 24, 0, n2, n3 * 24, 20);
       }
     }
     if (inputDirection == 0) {
       if (coinCount < Screen.width) {
         g.setColor(0);
         fillRect(g, coinCount, 0, Screen.width, Screen.height);
         return;
       }
     } else if (coinCount > 192) {
       g.setColor(0);
       fillRect(g, 0, 0, coinCount - 192, Screen.height);
     }
   }
   
  /**
   * 分步加载资源：返回0表示继续，1表示失败，2表示完成
   */
   private int loadNextAsset()
   {
    // Indices 0 to 9 load images, 10 to 12 load the angle tables, and 13 to 42 do nothing. Index
    // 12 only advances the counter.
    if (loadIndex < 10) {
      // Sounds marked in soundLoaded are preloaded once, at step 3, partway through the image
      // loads.
      if (loadIndex == 3) {
        for (int n = 0; n < labels.length; ++n) {
          if (soundLoaded[n] != 0) {
            Platform.preloadSound(new StringBuffer("/").append(labels[n]).append(".wav").toString());
          }
        }
      }
      try {
        // The slot is cleared before loading, so a failed load leaves it null rather than holding
        // the old image.
        images[loadIndex] = null;
        images[loadIndex] = Frame.load(new StringBuffer("/").append(imageNames[loadIndex]).toString());
      } 
      catch (Exception ex) {
        // loadIndex does not advance on failure, so calling again retries the same image.
        return 1;
      }
    } else if (loadIndex < 13) {
      int n2;
      if ((n2 = loadIndex - 10) == 0) {
        angleTables[0] = readResource("atan.dat");
      } else if (n2 == 1) {
        angleTables[1] = readResource("angle.dat");
      }
    } else if (loadIndex < 43) {
      return 2;
    }
    // Reaching 43 ends loading. With loadIndex at 42 this call returns 2 instead of 0.
    if (++loadIndex >= 43) {
      return 2;
    }
    return 0;
  }
  
  public static int loadImageAt(int n, final int n2) {
		// The slot is always emptied first. A negative n2 therefore just releases the image and
		// still reports 2 (done).
		if (images[n] != null) images[n]=null;
    if (n2 < 0) {
      return 2;
		}
    try {
      images[n] = Frame.load(new StringBuffer("/").append(imageNames[n2]).toString());
    } 
    catch (Exception ex) {
      return 1;
    }
    return 2;
  }
  
  public final void setCursor(int navRow, final int navCol) {
		// Row 5 is redirected to one of rows 9 to 13 according to the current volume level (0 to
		// 4).
		if (navRow == 5) navRow = bestScore + 9;
		// Row 7 becomes row 8 when lastKeyCode is 0.
		if (navRow == 7 && this.lastKeyCode == 0) navRow = 8;
		axisOffsets[0] = navRow;
		axisOffsets[1] = navCol;
	}

  /**
   * 切换游戏状态，释放旧状态的资源并准备新状态
   */
  private void changeState(final int state)
  {
    cursorFrame=-1;
    // This stays 1 for the whole switch, including the sleep, and is reset only at the very end.
    cameraY = 1;
    previousState = GameCanvas.screenId;
    GameCanvas.screenId = state;
    // Resources held by the old state are released before the new state loads its own. For
    // example, moving from 4 to 3 keeps image 10, because state 3 would just load it again.
    if (previousState != 0) {
      if (previousState == 1) {
        inputLocked = false;
        loadImageAt(0, -1);
      } else if (previousState == 2 && GameCanvas.screenId != 9) {
        loadImage(0, 12, -1);
        loadImage(0, 13, -1);
        loadImage(0, 14, -1);
        loadImage(0, 15, -1);
        loadImage(0, 16, -1);
        loadImage(0, 17, -1);
        loadImage(0, 18, -1);
        loadImage(0, 19, -1);
        loadImageAt(11, -1);
        loadImageAt(12, -1);
        loadImageAt(21, -1);
        loadImageAt(22, -1);
        loadImageAt(23, -1);
        loadImageAt(24, -1);
        loadImageAt(25, -1);
        loadImageAt(26, -1);
        loadImageAt(27, -1);
        loadImageAt(28, -1);
        loadImageAt(29, -1);
        if (camera.background != null) {
          camera.background = null;
        }
        if (camera.foreground != null) {
          camera.foreground = null;
        }
        if (camera.tileImage != null) {
          camera.tileImage = null;
        }
        if (camera.overlay != null) {
          camera.overlay = null;
        }
        if (camera.effectImage != null) {
          camera.effectImage = null;
        }
        if (camera.bufferImage != null) {
          camera.bufferImage = null;
        }
        System.gc();
        activeCount2 = 0;
        Storage.clear();
        Platform.stopAudio();
        currentCanvas = null;
      } else if (previousState == 4) {
        if (GameCanvas.screenId != 3) {
          loadImageAt(10, -1);
        }
        loadImageAt(11, -1);
        loadImageAt(12, -1);
        loadImageAt(13, -1);
      } else if (previousState == 3) {
        if (GameCanvas.screenId != 4) {
          loadImageAt(10, -1);
        }
        loadImageAt(11, -1);
      } 
      else if (previousState != 5&&previousState!=7&&previousState!=6&&previousState!=8) if (previousState==9) activeScreen=null;
    }
    System.gc();
    // The short pause after gc gives the collector time before the new state starts allocating
    // images.
    try { Thread.sleep(100L); } catch(final Exception e) {}
    switch (GameCanvas.screenId) {
      case 0: {
        activeCount2 = 0;
        Storage.clear();
    animFrame = 0;
    hudX = 8;
        Platform.stopAudio();
        break;
      }
      case 1: {
        CountdownTimer.reset();
        resetSlide(0, 100);
    fadeLevel = 100;
    // Coming back from state 3 replaces the default slide target 100 with 5. It also rebuilds
    // menuItems from optionPositions, registering each entry in Storage again.
    if (previousState == 3) {
          resetSlide(0, 5);
      setSubState(2);

      final int[][] items = optionPositions;
      if (menuItems != null) {
            if (menuItems != null) {
              for (int i=0; i<menuItems.length; i++) menuItems[i] = null;
      }
            menuItems = null;
          }
          menuItems = new Resource[items.length];
          for (int i = 0; i < items.length; i++) { 
            menuItems[i] = new Resource(items[i][0], items[i][1], 208, 38); 
            Storage.add(menuItems[i]);
          }
        }
        
        if (previousState != 0) {
          loadImageAt(0, 0);
        }
    animFrame = 0;
    playSound(4, 1);
    break;
      }
      case 2: {
        openDialog(4);
        // The track is chosen as bestTime / 10, so bestTime has to stay below 10 times the number
        // of labels. A larger value would index past labels in playSound.
        playSound(0 + bestTime / 10, 1);
        if (currentCanvas==null) currentCanvas = Frame.load("/ex/op_2.png");
        if (!CountdownTimer.isUnlocked(0)) {
          CountdownTimer.start(120000L);
        }
        break; }
      case 4: {
        if (previousState != 3) {
          loadImageAt(10, 22);
        }
        loadImageAt(11, 10);
        loadImageAt(12, 11);
        loadImageAt(13, 24);
        hudView.character = currentLevel;
        if (hudView.character == 0) {
          hudView.spriteId = 11;
        } else {
          hudView.spriteId = 12;
        }
        hudView.reset();
        // Positions are 8.8 fixed point, so the screen center and y = 138 are shifted left by 8
        // bits.
        hudView.posX = (Screen.width >> 1) << 8;
        hudView.posY = 138 << 8;
        hudView.startX = hudView.posX;
        hudView.startY = hudView.posY;
        hudView.velocity = 0;
        hudView.resetMotion();
        hudView.resetAnimation();
        hudView.target = -1;
        hudView.direction = 1;
        hudView.moveTimer = 0;
        hudView.hitTimer = 0;
        hudView.actionState = 0;
        hudView.actionTimer = 0;
        hudView.comboStep = 0;
        hudView.facing = 1;
        hudView.shotCount = 0;
        hudView.damage = 0;
        hudView.invincibleTimer = 0;
        hudView.keyStates[0] = 0;
        hudView.keyStates[1] = 0;
        hudView.keyStates[2] = 0;
        hudView.keyStates[3] = 0;
        hudView.setAction(0, 1);
        clearObjects();
        clearEffects();
        camera.timeLimit = 128000;
        setPageMode(1);
    animFrame = 0;
    bossPhase = 0;
    bossShots = 5;
    bossTimer = 0; break; }
      case 3: {
        if (previousState != 4) {
          loadImageAt(10, 22);
        }
        loadImageAt(11, 23);
        bgmTrackIndex = 0;
        levelCursor = checkpointIndex;
        setLevelSelectMode(11);
        if (previousState == 1 || previousState == 7) {
          playSound(4, 1);
        }
        break; }
      case 5: {
        resetTimers(); 
        break;
      }
      case 7:
    setCursor(0, 0);
    if (camera2.mode == 1) {
          camera2.reset();
        } else {
          // The unlocked count goes up by at most one per clear and is capped at 2, and it is
          // saved only when it changes.
          if (enemyCounts[2] < 2 && enemyCounts[2] < camera2.stage + 1) {
            ++enemyCounts[2];
            saveScores();
          }
          checkpointIndex = camera2.stage + 1;
          // Stage progression wraps: after stage 2 the checkpoint goes back to 0.
          if (checkpointIndex > 2) {
            checkpointIndex = 0;
          }
        }
        
        rankLevel = camera2.score;
    // Each bonus adds 10000, and a perfect run adds 300000 more. rankLevel keeps the score from
    // before these bonuses.
    camera2.score = camera2.score + camera2.bonusCount * 10000;
        if (camera2.perfectFlag == 1) {
          camera2.score += 300000;
        }
        extraLives = -1;
    moveDir = camera2.bonusCount;
    flashColor = 0;
    enemyBulletCount = 0;
    bonusCounter = 0;
    cooldown = 0;
    if (moveDir > 0) {
      explosionTimer = 1;
          initScoreRamp(104, 47);
        } else {
      explosionTimer = 0;
          // moveDir is -1 when there are no bonuses to count, and the explosion effect is skipped
          // in that case.
          moveDir = -1;
        }
    
    comboCount = 0;
        setSubState2(100);
    break;
      case 6:
    exitCode = 0;
    resetSlide(0, 0);
    break;
      case 8:
    pauseTimer = 0;
        setScreenStateAlt(1);
        break;
      case 9:
    demoIndex = 0;
    idleTimer = 0;
        TextCache.prepare(hudLabels2 = GameListener.LOADING_TEXTS);
        activeScreen = Frame.load("/load.png");
        inputLocked = false;
    objectCount = 0;
        setCursor(0, 0);
        changeScene(0);
    hintTimer = 0;
        resetFade(10,12);
		playerPosX = 0;
    loadStep = 0;
        resetSlide(0, 1);
    break;
    }
    System.gc();
    cameraY = 0;
  }

	public static void playSound(int id,int loop) {
		// A sound with soundLoaded 0 plays as MIDI music, honoring loop. Any other value plays as
		// a one-shot WAV effect.
		if (soundLoaded[id] == 0) {
			Platform.playMusic(new StringBuffer("/").append(labels[id]).append(".mid").toString(),loop!=0);
		} else
			Platform.playEffect(new StringBuffer("/").append(labels[id]).append(".wav").toString(),0);
	}
  
   private void resetInput()
   {
     cameraTargetX = -1;
     cameraTargetY = -1;
     lastKeyTime = 0L;
   }
  
  final void updateKey(final int n, final int n2) {
		// A larger key value, or n2 == 1, replaces the tracked value. An equal value clears the
		// input timing but keeps the value. A smaller value is ignored.
		if (n > this.cameraTargetY || n2 == 1) {
			this.cameraTargetY = n;
			return;
		}
		if (n == this.cameraTargetY) {
			this.resetInput();
			this.cameraTargetY = n;
		}
	}

	public final void stopSound() {
		Platform.stopAudio();
	}

  /**
   * 循环切换音量档位(0~4)，0档时关闭音乐和音效
   */
  private void cycleVolume(final int option, final int value)
  {
    // The +5 keeps the modulo non-negative. The level steps 0,1,2,3,4 and back to 0, and level 0
    // turns off both music and sound.
    if ((bestScore = (bestScore + 1 + 5) % 5) != 0) {
      Platform.setMusicOn(true);
      Platform.setSoundOn(true);
    } else {
      Platform.setMusicOn(false);
      Platform.setSoundOn(false);
    }
    saveScores();
    // The volume is applied after saving, in steps of 25, so level 4 gives 100.
    Platform.setVolume(bestScore * 25);
  }
  
  private void drawMenu(Graphics2 g)
  {
    g.setFont(0);
    drawTitle(g);
    g.setColor(0xffffff);
    g.setFont(0);
    for(int i=0;i<hudLabels2[demoIndex].length;i++)
    drawText(g,hudLabels2[demoIndex][i],Screen.width-g.stringWidth(hudLabels2[demoIndex][0])>>1,(Screen.height>>2)+g.getFontHeight()*i,20);
    if (inputDirection == -1) {
      if (playerPosX == 2) {
        // The prompt blinks: it is shown on 6 of every 10 idle ticks.
        if (idleTimer % 10 > 3) drawText(g,"\u6309\u786e\u8ba4\u952e\u7ee7\u7eed",Screen.width>>1,Screen.height-g.getFontHeight(),33);
      } else {
        if (activeScreen != null) drawImage(g, activeScreen, Screen.width - 145, Screen.height - 56);
        drawFade(g);
      }
    }
    drawSlide(g);
  }

  private static void resetFade(int fadeStart, int fadeEnd)
  {
    fadeStep = 0;
    // The arguments are unused. The fade always runs 10 steps from 0.
    fadeMax = 10;
  }

  private static void advanceFade(int fadeEnd)
  {
    if (++fadeStep >= fadeMax) {
      fadeStep = fadeMax;
    }
  }

  private void drawFade(final Graphics2 g)
  {
    if (fadeMax <= 0) return;
    final int fadeWidth;
    // The bar is at most 136 units wide, and grows in 10 steps of 13.6, truncated.
    if ((fadeWidth = fadeStep * 136 / fadeMax) > 0) {
      g.setColor(255,255,255);
      fillRect(g,Screen.width-144,
                     Screen.height-56+40,
                     fadeWidth,
                     4);
    }
  }

  private void setSubState(int subState)
  {
    switch (subState)
    {
      case 0:
    setCursor(14, 4);
        break;
      case 1:
        // Falls through to case 2, so sub-state 1 sets bonusFlag and uses the same cursor as 2.
        bonusFlag = 1;
      case 2:
    setCursor(14, 2);
        break;
      default:
        break;
    }
    fadeLevel = subState;
  }

    private void paintHelpPage(Graphics2 graphics2) {
        int listTop = 20 + this.widthOf(0);
        int listBottom = Screen.height - this.widthOf(0) - this.widthOf(0);
        int visibleLines = (listBottom - listTop) / this.widthOf(0);
        // A slide in progress cancels any pending settings activation delay.
        if (inputDirection == -1) {
            cursorFrame = -1;
        }
        if (screenState != 0 && screenState != 3) {
            if (this.inputDirection != -1) {
                switch (this.stepSlide()) {
                    case 0:
                        this.setScreenState(0);
                        break;
                    case 2:
                        if (this.inputLocked) {
                            this.inputLocked = false;
                            this.setCursor(14, 2);
                            return;
                        }
                        this.changeState(1);
                        return;
                    default:
                        break;
                }
            }
        } else if (screenState == 0) {
            if (KeyState.isPressed(1040)) {
                --musicPosition;
                if (musicPosition < 0) {
                    musicPosition = 0;
                } else {
                    pauseTimer = 0;
                    this.updateKey(27, 0);
                }
            } else if (KeyState.isPressed(4128)) {
                ++musicPosition;
                if (musicPosition >= Screen.helpPages.length) {
                    musicPosition = Screen.helpPages.length - 1;
                } else {
                    pauseTimer = 0;
                    this.updateKey(27, 0);
                }
            } else if (KeyState.isHeld(260)) {
                --pauseTimer;
                if (pauseTimer < 0) {
                    pauseTimer = 0;
                }

                if (pauseTimer < 0) {
                    pauseTimer = 0;
                }
            } else if (KeyState.isHeld(16392)) {
                ++pauseTimer;
                // Clamps scrolling so the last page line can reach the bottom row; the following
                // check stops it going negative when a page is shorter than the view.
                if (pauseTimer > Screen.helpPages[musicPosition].length - visibleLines) {
                    pauseTimer = Screen.helpPages[musicPosition].length - visibleLines;
                }

                if (pauseTimer < 0) {
                    pauseTimer = 0;
                }
            } else if (KeyState.isPressed(2)) {
                this.setScreenState(2);
                this.updateKey(28, 0);
            }
        }

        this.drawTitle(graphics2);
        graphics2.setFont(0);
        this.drawShadowText(graphics2, "= 帮助 =", Screen.width >> 1, 15, 17);
        graphics2.setFont(0);
        paintPageList(graphics2, Screen.helpPages[musicPosition], Screen.width >> 1, listTop, visibleLines, 17);
        graphics2.setFont(0);
        String pageText = "\u9875\u6570  " + (musicPosition + 1) + " / " + Screen.helpPages.length;
        this.drawShadowText(graphics2, pageText, Screen.width >> 1, listBottom + 5, 17);
        int pageTextWidth = this.textWidth(graphics2, pageText);
        if (musicPosition > 0) {
            this.drawSideArrow(graphics2, (Screen.width - pageTextWidth >> 1) - 10, listBottom + 5 + this.toScreenX(graphics2) / 2, 6, 13, true);
        }

        if (musicPosition < Screen.helpPages.length - 1) {
            this.drawSideArrow(graphics2, (Screen.width + pageTextWidth >> 1) + 10, listBottom + 5 + this.toScreenX(graphics2) / 2, 6, 13, false);
        }

        if (pauseTimer >= 1) {
            this.drawArrow(graphics2, Screen.width - 20, listTop - 5, -1, 10, 16777215);
        }

        if (pauseTimer <= Screen.helpPages[musicPosition].length - visibleLines - 1) {
            this.drawArrow(graphics2, Screen.width - 20, listBottom, 1, 10, 16777215);
        }

        this.drawSlide(graphics2);
    }

    private void paintPageList(Graphics2 graphics2, String[] lines, int x, int y, int lineCount, int anchor) {
        this.drawRect(graphics2, 0, y, Screen.width, lineCount * this.toScreenX(graphics2));
        for (int row = 0; row < lineCount; row++) {
            if (pauseTimer + row < lines.length) {
                this.drawText(graphics2, 0, lines[pauseTimer + row], x, y, 17, 16777215, -1);
                y += this.toScreenX(graphics2);
            }
        }

        this.drawRect(graphics2, 0, 0, Screen.width, Screen.height);
    }

    private void setScreenState(int state) {
        screenState = state;
        switch (state) {
            case 0:
                this.setCursor(0, 2);
                return;
            case 1:
                this.resetSlide(0, 0);
                return;
            case 2:
                this.setCursor(0, 0);
                this.resetSlide(1, 2);
                return;
            case 3:
                this.setCursor(0, 2);
                return;
            default:
        }
    }

    private void setScreenStateAlt(int state) {
        screenState = state;
        switch (state) {
            case 0:
                this.setCursor(0, 2);
                break;
            case 1:
                this.resetSlide(0, 0);
                break;
            case 2:
                this.setCursor(0, 0);
                this.resetSlide(1, 2);
            default:
        }
    }

    // Fixed-point (8 fraction bits) movement in four steps towards the target row.
    private static void initScoreRamp(int baseScore, int targetScore) {
        // Targets are kept in fixed point with 8 fraction bits, so a target of 47 becomes 12032.
        int target = targetScore << 8;
        pendingSound = 4;
        grenadeCount = 512;
        ammoCount = 58880;
        // Per-step increments spread the move from the fixed start values over pendingSound steps;
        // paintTaskResult adds them each frame while counting pendingSound down.
        cheatFlags = (26624 - grenadeCount) / pendingSound;
        lastStageIndex = (target - ammoCount) / pendingSound;
    }

    private void setSubState2(int state) {
        menuSelection = state;
        switch (state) {
            case 0:
                ScoreUploader.startUpload(rankLevel);
                this.animating = true;
                continueTimer = 0;
                return;
            case 1:
                if (moveDir > 0) {
                    pickupCount = 0;
                } else {
                    pickupCount = 3;
                }

                healthPoints = 12;
                return;
            case 2:
                animFrame = 6;
                return;
            case 54:
                this.setCursor(0, 0);
                this.resetSlide(1, 54);
            // 54 runs on into 50 on purpose; both then return without further setup.
            case 50:
                return;
            case 52:
                this.updateKey(29, 0);
                return;
            case 51:
            case 53:
                loadedStageCount = 0;
                return;
            case 100:
                this.resetSlide(0, 1);
                return;
            default:
        }
    }

    private void paintTaskResult(Graphics2 graphics2) {
        int frameBottom = Screen.height - this.widthOf(0) - 5 - 10;
        int listTop = 10 + this.widthOf(0) + 10;
        int totalLine = frameBottom + 10 - this.widthOf(0) - 10;
        int bonusLine = totalLine - (this.widthOf(0) << 1 > 45 ? this.widthOf(0) << 1 : 45) - 10;
        int listHeight = bonusLine - listTop - this.widthOf(0) - 10;
        int listMiddle = listTop + listHeight / 2;
        int bonusMiddle = (totalLine + bonusLine) / 2;
        int maxLines = listHeight / this.widthOf(0);
        if (menuSelection == 0) {
            if (ScoreUploader.isUploadFinished()) {
                this.setCursor(14, 0);
            } else {
                this.setCursor(0, 0);
            }
        }

        if (menuSelection == 0 || menuSelection == 1 || menuSelection == 2) {
            if (menuSelection == 0) {
                if (KeyState.isPressed(2113) && ScoreUploader.isUploadFinished()) {
                    this.updateKey(29, 0);
                    this.setSubState2(54);
                }
            } else if (menuSelection == 1) {
                // Any key press sets the skip flag, which ends the timed waits below early; it is
                // only set while still 0.
                if (KeyState.isPressed(-1) && bonusCounter == 0) {
                    bonusCounter = 1;
                }

                if (pickupCount == 0) {
                    --healthPoints;
                    // Phase 0 waits out the health countdown, phase 2 runs the ramp, phases 3 and
                    // 4 count down a fixed pause before the bonus state.
                    if (healthPoints <= 0 || bonusCounter == 1) {
                        pickupCount = 2;
                        --moveDir;
                    }
                } else if (pickupCount == 1) {
                    --healthPoints;
                    if (healthPoints <= 0) {
                        pickupCount = 2;
                        --moveDir;
                    }
                }

                if (pickupCount == 2) {
                    // Advances the score ramp one step; when the step counter runs out, or a key
                    // skips it, one entry is counted and 10000 is added to the total.
                    grenadeCount += cheatFlags;
                    ammoCount += lastStageIndex;
                    --pendingSound;
                    if (pendingSound < 0 || bonusCounter == 1) {
                        ++flashColor;
                        // Once more entries have been counted than the list can show, the window
                        // start moves down so the newest stays visible.
                        if (flashColor > maxLines) {
                            ++enemyBulletCount;
                        }

                        rankLevel += 10000;
                        // Once moveDir is no longer positive, the last entry has been tallied and
                        // the screen moves on to the closing pause.
                        if (moveDir <= 0) {
                            --moveDir;
                            pickupCount = 4;
                            healthPoints = 6;
                            this.updateKey(15, 1);
                        } else {
                            if (bonusCounter == 0) {
                                if (flashColor < maxLines) {
                                    // Each tallied entry moves the ramp target down by 14 rows
                                    // from 47; once the list is full the target is held at 145.
                                    initScoreRamp(104, 47 + flashColor * 14);
                                } else {
                                    initScoreRamp(104, 145);
                                }

                                --moveDir;
                            } else {
                                pickupCount = 1;
                                healthPoints = 1;
                            }

                            this.updateKey(29, 0);
                        }
                    }
                } else if (pickupCount == 3) {
                    --healthPoints;
                    if (healthPoints <= 0 || bonusCounter == 1) {
                        cooldown = 1;
                        this.updateKey(29, 0);
                        pickupCount = 4;
                        healthPoints = 6;
                    }
                }

                if (pickupCount == 4) {
                    --healthPoints;
                    if (healthPoints <= 0) {
                        this.setSubState2(2);
                    }
                }
            } else if (menuSelection == 2) {
                --animFrame;
                if (animFrame <= 0) {
                    extraLives = 0;
                    if (this.camera2.shotCount == 1) {
                        extraLives = 300000;
                    }

                    rankLevel += extraLives;
                    this.updateKey(29, 0);
                    this.setSubState2(0);
                }
            }

            ++comboCount;
            // Animation frames run until a -1 marker; the first row loops back to 0, other rows
            // hold on their last frame.
            if (stageTiles[explosionTimer][comboCount] == -1) {
                if (explosionTimer == 0) {
                    comboCount = 0;
                } else {
                    --comboCount;
                }
            }
        } else if (menuSelection == 100 || menuSelection == 101) {
            int nextState = this.stepSlide();
            // A slide result of 0 or more is the state to enter next; a negative result means the
            // slide is still running.
            if (menuSelection != 54 && nextState >= 0) {
                this.setSubState2(nextState);
            }
        } else if (menuSelection == 51 || menuSelection == 53) {
            if (!KeyState.isPressed(260) && !KeyState.isPressed(16392) && !KeyState.isPressed(1040) && !KeyState.isPressed(4128)) {
                if (KeyState.isPressed(2113)) {
                    if (loadedStageCount == 0) {
                        this.setSubState2(50);
                    } else if (loadedStageCount == 1) {
                        this.setSubState2(54);
                    }

                    this.updateKey(29, 0);
                }
            } else {
                // Any direction key toggles between the two choices, 0 and 1.
                loadedStageCount ^= 1;
                this.updateKey(27, 0);
            }
        } else if (menuSelection == 52) {
            if (KeyState.isPressed(-1)) {
                this.setSubState2(54);
                this.updateKey(29, 0);
            }
        } else if (menuSelection == 54 && this.inputDirection != -1 && this.stepSlide() == 54) {
            if (!CountdownTimer.isUnlocked(0)) {
                this.changeState(1);
            } else {
                this.changeState(3);
            }

            ScoreUploader.ensureLoaded();
            this.animating = false;
        }

        graphics2.setFont(0);
        this.drawTitle(graphics2);
        graphics2.setColor(255, 255, 255);
        this.drawOutlineRect(graphics2, 3, 10, Screen.width - 9, frameBottom);
        this.fillArea(graphics2, 7, listTop, Screen.width - 7, listTop);
        this.fillArea(graphics2, 7, bonusLine, Screen.width - 7, bonusLine);
        this.fillArea(graphics2, 7, totalLine, Screen.width - 7, totalLine);
        graphics2.setColor(184, 193, 246);
        this.drawOutlineRect(graphics2, 4, 11, Screen.width - 9, frameBottom);
        this.fillArea(graphics2, 7, listTop + 1, Screen.width - 7, listTop + 1);
        this.fillArea(graphics2, 7, bonusLine + 1, Screen.width - 7, bonusLine + 1);
        this.fillArea(graphics2, 7, totalLine + 1, Screen.width - 7, totalLine + 1);
        graphics2.setColor(67, 85, 214);
        this.drawOutlineRect(graphics2, 5, 12, Screen.width - 9, frameBottom);
        this.fillArea(graphics2, 7, listTop + 2, Screen.width - 7, listTop + 2);
        this.fillArea(graphics2, 7, bonusLine + 2, Screen.width - 7, bonusLine + 2);
        this.fillArea(graphics2, 7, totalLine + 2, Screen.width - 7, totalLine + 2);
        this.drawShadowText(graphics2, "= 任务结果 =", Screen.width / 2, 15, 17);
        byte frame = stageTiles[explosionTimer][comboCount];
        this.drawFrame(graphics2, images[9], this.cellTable[frame][0], this.cellTable[frame][1], this.cellTable[frame][2], this.cellTable[frame][3], 0, 14, bonusLine - 5, 36);
        this.drawShadowText(graphics2, flashColor + " X " + 10000, Screen.width - 14, bonusLine - 5, 10);
        this.drawFrame(graphics2, images[4], this.grid[2][0], this.grid[2][1], this.grid[2][2], this.grid[2][3], 0, 14, bonusMiddle, 6);
        this.drawShadowText(graphics2, "\u5956\u52b1", Screen.width - 14, bonusLine + 5, 9);
        if (extraLives >= 0) {
            this.drawShadowText(graphics2, new StringBuffer().append(extraLives).toString(), Screen.width - 14, totalLine - 5, 10);
        }

        this.drawShadowText(graphics2, "\u603b\u5206", 14, totalLine + 5, 5);
        this.drawShadowText(graphics2, new StringBuffer().append(rankLevel).toString(), Screen.width - 14, totalLine + 5, 9);
        int shownCount = flashColor;
        // Caps the rows drawn at what fits in the list area.
        if (shownCount >= listHeight / this.toScreenX(graphics2)) {
            shownCount = listHeight / this.toScreenX(graphics2);
        }

        if (cooldown == 1) {
            this.drawText(graphics2, 0, "\u6ca1\u6709\u4fd8\u864f", Screen.width - 14, listMiddle, 40, colorPalette[0], -1);
        }

        int rowY = listTop + 5;
        for (int row = 0; row < shownCount; row++) {
            int labelIndex = this.camera2.usedFlags[row + enemyBulletCount];
            // Label indices of 60 or more fall back to label 0, so the label lookup stays in
            // range.
            if (labelIndex >= 60) {
                labelIndex = 0;
            }

            this.drawText(graphics2, 0, this.camera2.labels[labelIndex], Screen.width - 14, rowY, 9, colorPalette[0], -1);
            rowY += this.toScreenX(graphics2);
        }

        // blinking upload status
        if (this.animating && (System.currentTimeMillis() >> 8) % 4L == 0L) {
            graphics2.setColor(16777215);
            graphics2.setFont(0);
            graphics2.drawString(ScoreUploader.getStatusText(), 160, 240, 33);
        }

        if (menuSelection == 100 || menuSelection == 101 || menuSelection == 54) {
            this.drawSlide(graphics2);
        }
    }

    private void paintSettings(Graphics2 graphics2) {
        String[] options = new String[]{"\u97f3\u91cf ", "\u9707\u52a8 "};
        int[] optionIds = new int[2];
        optionIds[1] = 1;
        if (this.inputDirection != -1) {
            switch (this.stepSlide()) {
                case 0:
                    this.setCursor(14, 2);
                    break;
                case 2:
                    this.changeState(1);
                    return;
                default:
                    break;
            }
        } else {
            boolean activate = false;
            boolean acceptInput = true;
            // input stays blocked while the delay counter runs, then the selected option fires
            if (cursorFrame != -1) {
                KeyState.reset();
                acceptInput = false;
                if (cursorFrame < 18) {
                    ++cursorFrame;
                } else {
                    cursorFrame = -1;
                    acceptInput = true;
                    activate = true;
                }
            }

            if (acceptInput) {
                if (KeyState.isPressed(2113)) {
                    activate = true;
                } else if (KeyState.isPressed(260) || KeyState.isPressed(16392)) {
                    this.updateKey(27, 0);
                    // Adding length + 1 before the modulo steps to the next option and keeps the
                    // index non-negative; with two options both directions just toggle.
                    exitCode = (exitCode + optionIds.length + 1) % optionIds.length;
                }

                if (KeyState.isPressed(2)) {
                    this.resetSlide(1, 2);
                    this.setCursor(0, 0);
                    this.updateKey(28, 0);
                }

                if (activate) {
                    switch (optionIds[exitCode]) {
                        case 0:
                            int previousVolume = bestScore;
                            this.cycleVolume(1, 1);
                            // A sound plays only when music was off before the toggle.
                            if (previousVolume == 0) {
                                playSound(4, 1);
                            }

                            this.updateKey(29, 0);
                            break;
                        case 1:
                            cameraX2 ^= 1;
                            Storage.setVibration(cameraX2 == 1);
                            activeCount2 = 4;
                            Storage.vibrate();
                            break;
                        default:
                            break;
                    }
                }
            }
        }

        this.drawTitle(graphics2);
        animFrame = (animFrame + 1) % 6;
        graphics2.setFont(0);
        this.drawShadowText(graphics2, "= 游戏设置 =", Screen.width >> 1, 8, 17);

        for (int row = 0; row < options.length; ++row) {
            String text = options[optionIds[row]];
            switch (optionIds[row]) {
                case 0:
                    // The volume label index is offset by 2 in the hud label table.
                    text = text + hudLabels[bestScore + 2];
                    break;
                case 1:
                    text = text + hudLabels[cameraX2];
                    break;
                default:
                    break;
            }

            int rowHeight = this.toScreenX(graphics2);
            if (row == exitCode) {
                this.drawSelectionBeams(graphics2, Screen.width >> 1, 110 + (exitCode * rowHeight << 1), rowHeight);
            }

            int labelWidth = this.textWidthOf(0, text);
            this.drawShadowText(graphics2, text, Screen.width >> 1, 110 + (row * rowHeight << 1), 17);
            if (row == exitCode) {
                this.drawOutlinedText(graphics2, text, Screen.width >> 1, 110 + (exitCode * rowHeight << 1), 17);
                // The wobble table adds a small horizontal bob to the cursor, cycling over 6
                // frames.
                this.drawCursor(graphics2, (Screen.width - labelWidth >> 1) - 40 + wobbleTable[animFrame], 110 + (exitCode * rowHeight << 1) + rowHeight / 2);
            }
        }

        this.drawSlide(graphics2);
    }

    // @param dx 横坐标
    // @param dy 纵坐标
    static int angleTo(int dx, int dy) {
        // Flips dy so a positive value means up, which is the orientation the angle sums below
        // assume.
        dy = -dy;
        // Zero components become 1 so neither divisor can be zero and every sign test below takes
        // a definite branch; a pure vertical or horizontal vector gets a tiny offset.
        if (dx == 0) dx = 1;
        if (dy == 0) dy = 1;
        int absX = (dx > 0) ? dx : -dx;
        int absY = (dy > 0) ? dy : -dy;
        int angle;
        // The larger component is always the divisor, so each quotient stays within -32..32 of the
        // octant's base of 0, 64, 128 or 192.
        if (absX > absY) {
            if (dx > 0) {
                if (dy > 0) {
                    // Rounded dy/dx scaled by 32, so each octant spans 32 steps of a 256-step
                    // circle; dx=10, dy=5 gives (160+5)/10 = 16.
                    angle = 0 + ((dy << 5) + (absX / 2)) / absX;
                } else {
                    angle = 0 + ((dy << 5) - (absX / 2)) / absX;
                }
            } else {
                if (dy > 0) {
                    angle = 128 - ((dy << 5) + (absX / 2)) / absX;
                } else {
                    angle = 128 - ((dy << 5) - (absX / 2)) / absX;
                }
            }
        } else {
            if (dy > 0) {
                if (dx > 0) {
                    angle = 64 - ((dx << 5) + (absY / 2)) / absY;
                } else {
                    angle = 64 - ((dx << 5) - (absY / 2)) / absY;
                }
            } else {
                if (dx > 0) {
                    angle = 192 + ((dx << 5) + (absY / 2)) / absY;
                } else {
                    angle = 192 + ((dx << 5) - (absY / 2)) / absY;
                }
            }
        }
        // Folds the raw angle into 0..255 (a -3 becomes 253) before the table lookup, and masks
        // the signed byte result so callers get 0..255.
        return angleTables[0][((angle + 256) & 255)] & 255;
    }

    public final int queryMenu(int slot, int extra) {
        return loadImage(0, slot, -1);
    }

    public static int loadImage(int stage, int slot, int index) {
        // The old image is released first, so the slot stays empty if the load below fails.
        if (images[slot] != null) {
            images[slot] = null;
        }

        int result = 1;
        // A negative index clears the slot and still reports 2; a failed load leaves result at 1.
        if (index < 0) {
            result = 2;
        } else {
            try {
                // Image names are grouped ten stages per row of stageImageNames.
                images[slot] = Frame.load(new StringBuffer("/").append(stageImageNames[stage / 10][index]).toString());
                result = 2;
            } catch (Exception e) {
            }
        }

        return result;
    }

    private void drawText(Graphics2 graphics2, int font, String text, int x, int y, int anchor, int color, int unused) {
        graphics2.setFont(font);
        // Anchor bit 16 centres horizontally and 8 right-aligns; bit 32 centres vertically and 2
        // aligns to the bottom. The text is then drawn from its top-left.
        if ((anchor & 16) != 0) {
            x -= this.textWidth(graphics2, text) >> 1;
        } else if ((anchor & 8) != 0) {
            x -= this.textWidth(graphics2, text);
        }

        if ((anchor & 32) != 0) {
            y -= this.toScreenX(graphics2) >> 1;
        } else if ((anchor & 2) != 0) {
            y -= this.toScreenX(graphics2);
        }

        graphics2.setColor(color);
        this.drawText(graphics2, text, x - 1, y, 20);
    }

    private void drawArrow(Graphics2 graphics2, int x, int y, int direction, int size, int color) {
        int left = this.scaleUp(x);
        int top = this.scaleUp(y);
        int width = this.scaleUp(10);
        int offset = 0;
        // The number of rows is half the width rounded up; each row is 2 pixels narrower and one
        // pixel higher or lower, depending on direction, giving a triangle.
        int rows = (width >> 1) + (width & 1);
        graphics2.setColor(color);

        for (int row = 0; row < rows; row++) {
            int lineX = left + row;
            int lineY = top + offset;
            graphics2.drawLine(lineX, lineY, lineX + width - 1, lineY);
            offset += direction;
            width -= 2;
        }
    }

    public final void drawCenteredText(Graphics2 graphics2, String text, int x, int y, int anchor) {
        this.drawMultilineText(graphics2, text, x, y, Screen.plainColors, 4663318, anchor);
    }

    public final void drawShadowText(Graphics2 graphics2, String text, int x, int y, int anchor) {
        this.drawMultilineText(graphics2, text, x, y, Screen.accentColors, 2043275, anchor);
    }

    private void drawMultilineText(Graphics2 graphics2, String text, int x, int y, int[] colors, int shadowColor, int anchor) {
        int top = y;
        if ((anchor & 1) != 0) {
            top = y;
        }

        if ((anchor & 2) != 0) {
            top = y - this.toScreenX(graphics2);
        }

        if ((anchor & 32) != 0) {
            top = y - this.toScreenX(graphics2) / 2;
        }

        int left = x;
        if ((anchor & 4) != 0) {
            left = x;
        }

        if ((anchor & 8) != 0) {
            left = x - this.textWidth(graphics2, text);
        }

        if ((anchor & 16) != 0) {
            left = x - this.textWidth(graphics2, text) / 2;
        }

        int clipX = graphics2.getClipX();
        int clipY = graphics2.getClipY();
        int clipWidth = graphics2.getClipWidth();
        int clipBottom = clipY + graphics2.getClipHeight();
        int fontHeight = graphics2.getFontHeight();
        int drawX = this.scaleUp(left);
        int drawY = this.scaleUp(top);
        graphics2.setColor(shadowColor);
        graphics2.drawString(text, drawX + 1, drawY + 1, 20);
        // Band height is the font height divided by the colour count, rounded up and at least 1,
        // so the bands cover every text row; 13 pixels over 4 colours gives bands of 4.
        int bandHeight = fontHeight / colors.length + (fontHeight % colors.length > 0 ? 1 : 0);
        if (bandHeight < 1) {
            bandHeight = 1;
        }

        // each colour is drawn clipped to its own horizontal band of the text
        for (int band = 0; band < colors.length; band++) {
            graphics2.setColor(colors[band]);
            int bandTop = drawY + bandHeight * band;
            graphics2.setClip(clipX, clipY > bandTop ? clipY : bandTop, clipWidth, bandHeight);
            graphics2.drawString(text, drawX, drawY, 20);
        }

        // Restores the caller's clip after the banded drawing.
        graphics2.setClip(clipX, clipY, clipWidth, clipBottom - clipY);
    }

    private void drawSideArrow(Graphics2 graphics2, int x, int y, int width, int height, boolean pointsLeft) {
        int tipX = this.scaleUp(x);
        int centerY = this.scaleUp(y);
        int arrowWidth = this.scaleUp(6);
        // The height is forced even so the two halves of the arrow are equal.
        int arrowHeight = this.scaleUp(13) / 2 << 1;
        int bandHeight = arrowHeight / Screen.accentColors.length + (arrowHeight % Screen.accentColors.length > 0 ? 1 : 0);
        bandHeight = bandHeight < 1 ? 1 : bandHeight;
        int top = centerY - arrowHeight / 2;
        int band = 0;
        int step = 0;
        int sign = pointsLeft ? -1 : 1;

        while (band < Screen.accentColors.length) {
            graphics2.setColor(Screen.accentColors[band]);
            int row = band * bandHeight + step;
            if (row < arrowHeight / 2) {
                graphics2.drawLine(tipX, top + row, tipX + (sign * row * arrowWidth << 1) / arrowHeight, top + row);
            } else if (row <= arrowHeight) {
                graphics2.drawLine(tipX, top + row, tipX + (sign * (arrowHeight - row) * arrowWidth << 1) / arrowHeight, top + row);
                graphics2.setColor(2043275);
                graphics2.drawLine(tipX, top + 1 + row, tipX + (sign * (arrowHeight - row) * arrowWidth << 1) / arrowHeight, top + 1 + row);
            }

            // Each colour band covers bandHeight + 1 rows before the next colour starts, because
            // step is reset and then incremented.
            if (step == bandHeight) {
                step = 0;
                band++;
            }
            step++;
        }
    }

    private byte[] readResource(String name) {
        InputStream input = null;
        ByteArrayOutputStream output = null;
        byte[] result = null;

        try {
            byte[] buffer = new byte[128];
            input = this.getClass().getResourceAsStream(new StringBuffer("/").append(name).toString());
            output = new ByteArrayOutputStream();

            int read;
            // Reads until the end of the stream. Any failure, including a missing resource, leaves
            // the result null.
            while ((read = input.read(buffer)) > 0) {
                output.write(buffer, 0, read);
            }

            output.flush();
            result = output.toByteArray();
        } catch (Exception e) {
        } finally {
            try {
                if (output != null) {
                    output.close();
                }

                if (input != null) {
                    input.close();
                }
            } catch (Exception e) {
            }
        }

        return result;
    }

    private void saveScores() {
        // Only the first 12 bytes are filled; the rest of the 1024-byte record stays zero.
        byte[] record = new byte[1024];
        int pos = 0;

        enemyCounts[1] = 0;
        if (cameraX2 > 0) {
            enemyCounts[1] = 1;
        }

        enemyCounts[0] = bestScore;

        // three little-endian ints
        for (int index = 0; index < 3; ++index) {
            record[pos++] = (byte) enemyCounts[index];
            record[pos++] = (byte) (enemyCounts[index] >> 8);
            record[pos++] = (byte) (enemyCounts[index] >> 16);
            record[pos++] = (byte) (enemyCounts[index] >>> 24);
        }

        Storage.save("ms1", record);
    }

}
