/*
 * Runs the game's screens from one class: update handles boot loading, the intro and the title,
 * while paint both reads input and draws every other screen, chosen by screenId. changeState
 * switches screens, releasing the old screen's image slots and preparing the new one. Most screens
 * move on through a wipe started by resetSlide, whose stored value stepSlide returns when the wipe
 * ends. During play, shots and effects, enemies, actor slots, pickups and particles live in
 * fixed-size pools scanned every frame, mostly with 8.8 fixed-point positions and the scroll
 * position subtracted when drawing. The images array, sinTable, savedValues and most counters are
 * static and shared by every screen, and setup must run first.
 */
package unnamed;
import java.util.Random;
import java.util.Vector;

import javax.microedition.midlet.MIDlet;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;

public final class GameCanvas implements GameListener {
	private MIDlet midlet;
	private Frame playBackdrop;
	/**
	 * Hot-spot rectangles for the menu, rebuilt in changeState when the menu is entered from level
	 * select (state 3); each covers 208 by 38 pixels at one optionPositions entry and is also
	 * passed to Storage.add.
	 */
	private static Resource[] menuHotSpots;
	/**
	 * Top-left corners of those hot spots, one x,y pair per entry; the number of pairs sets how
	 * many Resource objects are made.
	 */
	private static final int[][] optionPositions={{216,70},{216,148},{216,226}};
	/**
	 * Cursor images, loaded once in setup: the arrow drawn by drawCursor, 16-pixel rows of its
	 * press overlay, the one-pixel beam rows used by drawSelectionBeams, and the light sweep and
	 * backdrop lines of the level-select boxes.
	 */
	private Frame cursorImage;
	private Frame cursorPressImage;
	private Frame cursorBgImage;
	private Frame stageLightImage;
	private Frame stageBgImage;
	/**
	 * Sub-state shared by the help and about pages: 0 reads keys, 1 plays the opening wipe, 2
	 * plays the closing wipe. setScreenState and setScreenStateAlt are the only methods that set
	 * it.
	 */
	private static int screenState;
	/**
	 * Index of the first visible line on the help and about pages; reset to 0 whenever the page
	 * changes, in resetTimers and when the about page is entered.
	 */
	private static int scrollLine;
	/**
	 * Step of the mission result screen, set through setResultStep: 100 opening wipe, 1 bonus
	 * tally, 2 short pause, 0 waiting for the upload and a key, 54 closing wipe, 50 to 53 the
	 * choice states.
	 */
	private static int resultStep;
	private static int continueTimer;
	/**
	 * Read together with pressOverlayRows, one entry per index. Both arrays hold 12 entries,
	 * against 11 in confirmFrameY and confirmOffset, so an index of 11 is only valid for the first
	 * two.
	 */
	private static final int[] cursorShiftX={0,-1,-4,1,3,7,15,31,63,127,255,511};
	private static final int[] pressOverlayRows={-1,-1,-1,0,1,2,2,3,3,3,3,3};
	/**
	 * Source y in images[11] for the highlighted level frame while confirmTimer runs, one entry
	 * per timer value 0 to 10; each value is a multiple of the 60-pixel frame height, so 120 is
	 * the third row.
	 */
	private static int[] confirmFrameY={120,120,180,240,240,240,240,120,120,120,120};
	/**
	 * Extra shift, read with confirmFrameY, added to the -4 lift of the selected level box; at
	 * confirmTimer 3 the box moves by -4 + 4 = 0.
	 */
	private static int[] confirmOffset={0,0,2,4,4,4,4,0,0,0,0};
	/**
	 * Enemies spawned by spawnEnemy, counted up there; map events of types 0 and 1 in paint wait
	 * until this and activeSpawners are both 0 or below.
	 */
	int activeCount;
	private Frame logoImage;
	/**
	 * Frames shown on the splash screen (130): 0 to 9 fade in, 10 to 25 hold, 26 to 35 fade out,
	 * and at 36 boot starts.
	 */
	private int splashTicks = 0;
	/**
	 * Set on the first title update where Platform reports no music playing, so the title track
	 * (sound 4) is started just once.
	 */
	private boolean introStarted = false;
	private Frame titleBackground;
	private Frame titleLogo;
	/**
	 * Intro animation built at boot step 16 from /ex/op.dat with looping off; screen 128 advances
	 * it each update and drops it once it stops playing.
	 */
	private SpriteAnimator introPlayer;
	private Frame copyrightImage;

	/**
	 * Vertical position of the title logo; paint sets it to 3 before drawing, so the starting 7 is
	 * replaced on the first title frame.
	 */
	private int logoY = 7;

	/**
	 * Prompt strings for the title screen; paint draws only entry 0, blinking.
	 */
	private String[] hintMessages = { "\u8bf7\u6309\u786e\u5b9a\u952e\u5f00\u59cb", "\u8bf7\u89e6\u6478\u5c4f\u5e55\u5f00\u59cb" };

	// Sound resource names
	private static String[] soundNames={"MSOrg1_BGM_Stage1","MSOrg1_BGM_Stage2","MSOrg1_BGM_Stage3","MSOrg1_BGM_Boss","MSOrg1_BGM_Select","MS_item","MS_exp_a","MS_exp_b","MS_exp_c","MS_VOK","MS_enmdet_a","MS_enmdet_b","MS_enmdet_c","MSOrg1_SE_Koumori","MS_sup","MS_thank","MSOrg1_SE_HMGun","MSOrg1_SE_RLnch","MSOrg1_SE_StGun","MSOrg1_SE_Flame","MSOrg1_SE_Laser","MSOrg1_SE_MSIn","MSOrg1_SE_MSSignal","MSOrg1_SE_ReonaDet","MSOrg1_SE_NewDet","MSOrg1_JIN_GameOver","MSOrg1_JIN_StgClear","MS_cursor","MSOrg1_SE_Can","MS_ent","MS_item2"};
	/**
	 * One entry per sound name in soundNames, by the same index. This array has one more entry
	 * than soundNames, so any loop bounded by its length must stop at soundNames.length.
	 */
	private static int[] soundKinds={0,0,0,0,0,2,2,2,2,2,2,2,2,2,2,2,2,2,2,2,2,2,2,2,2,0,0,1,1,1,1,1};

	/**
	 * Numerator and denominator of the logical-to-device scale used by every scale helper; both
	 * start at 1 and nothing in this class changes them, so scaleUp, scaleDown and scaleUpCeil
	 * return their input unchanged.
	 */
	private int scaleNum = 1;

	private int scaleDen = 1;

	/**
	 * Horizontal progress of the wipe in logical pixels; stepSlide adds 40 per call and sets it
	 * back to 0 when the wipe ends.
	 */
	private int slideOffset = 0;

	/**
	 * Wipe state: -1 none running, 0 a wipe that uncovers the screen, 1 a wipe that covers it.
	 * Many screens treat -1 as "input allowed", and paint draws soft keys only then.
	 */
	private int slideDirection = 0;

	/**
	 * Value stepSlide returns once the wipe finishes; each screen treats it as its next step, so
	 * one integer both ends the wipe and names what follows.
	 */
	private int slideResult = 0;
	/**
	 * Perfect-run bonus on the result screen: -1 hides its line, and at result step 2 it becomes 0
	 * or 300000 depending on stageState.endedInVehicle.
	 */
	private static int perfectBonus = 3;
	/**
	 * Screen size and layout margins, filled in by setup; marginX and marginY place the 240-pixel
	 * play field inside the screen during gameplay drawing.
	 */
	private static int screenW = 0;
	private static int screenH = 0;
	private static int marginX = 0;
	private static int marginY = 0;
	/**
	 * Bonus entries still to tally on the result screen; starts at stageState.rescuedCount, and -1
	 * means there is nothing to count.
	 */
	private static int bonusesLeft;
	/**
	 * Row of stageTiles used for the result icon: 1 when there are bonuses (plays once and holds
	 * its last frame), 0 otherwise (loops).
	 */
	private static int resultAnimRow;
	private static int resultAnimFrame;
	/**
	 * Shared generator for spawn jitter, particle offsets and boss moves; seeded with the current
	 * time, so two runs differ.
	 */
	public static Random random = new Random(System.currentTimeMillis());
	/**
	 * Running total on the result screen; it starts at the score before bonuses and gains 10000
	 * per tallied entry and the perfect bonus at the end.
	 */
	private static int resultScore;
	private static int noPrisoners;
	private static int skipTally = 0;
	/**
	 * Tally sub-phase: 0 first countdown, 1 one-frame wait between skipped entries, 2 ramp
	 * animation, 3 pause when there are no entries, 4 closing pause before result step 2.
	 */
	private static int tallyPhase = 0;
	/**
	 * Shared image slots. Slots 0 to 9 come from imageNames during boot, slots 10 to 13 are
	 * swapped per menu screen, and slots 12 to 29 hold stage and boss sheets during play; sprites
	 * and actors name their sheet by slot number, so slot use must match those tables.
	 */
	public static Frame[] images = new Frame[30];
	/**
	 * Image drawn on the boot and loading screens; it may be null, and changeState drops it when
	 * the loading screen is left.
	 */
	private static Frame loadingImage;
	/**
	 * Raw lookup tables read at boot: [0] holds atan.dat bytes used by angleTo, [1] holds
	 * angle.dat bytes that boot step 11 unpacks into sinTable and then releases.
	 */
	private static byte[][] angleTables = new byte[3][];
	/**
	 * 320 entries so that index angle + 64, used for the horizontal component with angles 0 to
	 * 255, stays in range: the largest index is 255 + 64 = 319.
	 */
	public static int[] sinTable=new int[320];
	/**
	 * 1 when vibration is on; saved as savedValues[1] and toggled from the settings screen and the
	 * pause menu.
	 */
	public static int vibrationOn =1;
	/**
	 * Frames left in a vibration pulse; update counts it down and calls Storage.stopVibration when
	 * it reaches 0, so setting 4 gives a four-frame pulse.
	 */
	public static int vibrateTimer =0;
	/**
	 * RGB colours packed into ints; entry 0, white, is used for the result-screen text.
	 */
	private static int[] colorPalette={16777215,0,16711680,65280,255,16776960,8421504};
	/**
	 * Indices into menuLabels for the left and right soft-key captions; 0 selects the empty label,
	 * and paint draws them only while no wipe is running.
	 */
	private static int[] softKeys=new int[2];
	/**
	 * Soft-key captions; setSoftKeys stores indices into this array. Entry 0 is empty, entries 9
	 * to 13 are the five volume captions picked from volumeLevel, and 7 and 8 are the two
	 * fire-mode captions.
	 */
	private static String[] menuLabels={"","\u83dc\u5355","\u8fd4\u56de","\u6807\u9898","\u7ed3\u675f","\u97f3\u4e50\u5f00","\u97f3\u4e50\u5173","\u8fde\u5c04","\u5355\u53d1","\u97f3\u91cf\u5173","\u97f3\u91cf1","\u97f3\u91cf2","\u97f3\u91cf3","\u97f3\u91cf4","\u786e\u5b9a"};
	private static int soundId = 0;
	/**
	 * Image files by index: entries 0 to 9 are loaded into images[0..9] at boot, and loadImageAt
	 * loads later entries (10, 11, 22, 23, 24) into menu slots.
	 */
	private static String[] imageNames={"title.png","font.png","wipe.png","info-panel.png","metalslug.png","slug_battery.png","bullet.png","expload.png","item.png","prisoner.png","p1.png","p2.png","e-soldier00.png","e-soldier01.png","e-bazooka.png","e-bat.png","e-tank00.png","e-tank01.png","e-tank02.png","e-heli.png","e-motor.png","e-fighter.png","sel_stage_bg.png","str_stage.png","frame.png","atan.dat"};
	/**
	 * Persisted settings: [0] volume level, [1] vibration flag, [2] highest unlocked level (0 to
	 * 2); saveSettings writes them as three little-endian ints at the start of a 1024-byte "ms1"
	 * record.
	 */
	private static int[] savedValues=new int[3];
	private static int tallyTimer;
	/**
	 * 8.8 fixed-point x of the tallied score entry, moved in steps set by initScoreRamp; rampY
	 * below is its vertical half.
	 */
	private static int rampX;
	/**
	 * playingSound is the id last started by paint and requestedSound the id asked for; -1 means
	 * none. paint starts the requested one whenever the two differ.
	 */
	private int playingSound;
	private int requestedSound;
	private static int rampY;
	private Vector messages = new Vector();
	/**
	 * Play length in milliseconds for requested sounds, indexed by sound id minus 5, so ids 5 to
	 * 30 map to the 26 entries; paint stops a sound once its time has passed.
	 */
	private static short[] soundDurations={280,250,250,250,550,300,500,950,200,670,410,1270,1220,980,1090,910,360,2750,980,900,6300,4300,200,230,300,200};
	/**
	 * 1 turns on automatic fire in gameplay; the left soft key shows label 7 or 8 to match.
	 */
	private int autoFire;
	/**
	 * Frames until the next automatic shot; reloaded to 3, so a shot comes every fourth frame.
	 */
	private int autoFireDelay;
	private long soundStartTime;
	private static int lastKeyPress;
	/**
	 * Loading-screen phase: 0 while the opening wipe runs, 1 while loadStageStep is called once
	 * per update, 2 when loading is done and a key is awaited.
	 */
	private static int loadPhase;
	private static int playerPosY;
	/**
	 * Tip texts for the loading screen, one String[] of lines per tip; the rows are shuffled in
	 * place when the tip index wraps.
	 */
	private static String[][] loadingTips;
	/**
	 * Boot step; changeState(0) sets it to 8, and update walks 8, 9, 10, 11 and 16.
	 */
	private static int bootStep;
	/**
	 * Progress bar state: resetProgress sets the maximum to 10 and advanceProgress adds 1 up to
	 * that maximum.
	 */
	private static int progressMax;
	private static int progressStep;
	/**
	 * Title menu page: 0 or 100 main list, 1 exit confirmation, 2 difficulty; renderMenu both
	 * handles input and draws by it.
	 */
	private static int menuPage;
	private static int menuIndex;
	/**
	 * Chosen difficulty 0 to 2; passed to stageState.startStage from the level-select screen.
	 */
	private static int difficultyIndex;
	/**
	 * Horizontal nudge of the cursor for each animFrame value, giving a small back-and-forth
	 * motion as animFrame cycles 0 to 5.
	 */
	private static byte[] cursorWobble={0,0,-1,-1,-2,-2};
	/**
	 * Set when the exit confirmation hands over to Music.exitGame; resumeGame then returns early
	 * while the menu shows page 1.
	 */
	private static boolean isBossActive=false;
	/**
	 * True when the exit page was reached through menu action 4; it changes the page title and
	 * makes "yes" call Music.exitToInfoPage instead of Music.exitGame.
	 */
	private static boolean confirmPending;
	private boolean isLoading = false;
	/**
	 * Gameplay objects that each take this canvas and read its pools and tables: the player on
	 * foot, the vehicle, the tile map, the boss and the stage's score and lives.
	 */
	Input playerOnFoot = new Input(this);
	Hero vehicle = new Hero(this);
	TileMap tileMap = new TileMap(this);
	Actor bossActor = new Actor(this);
	StageState stageState = new StageState(this);

	/**
	 * Pool of 30 projectiles and effects; kind -1 marks a free slot, and spawnBullet and
	 * spawnActor take the first free slot or return -1.
	 */
	Sprite[] effects = new Sprite[30];

	/**
	 * Pool of 20 enemies; stateId below 0 marks a free slot. The slots are created afresh at load
	 * step 4.
	 */
	Creature[] enemies = new Creature[20];

	/**
	 * Vehicle drawing tables: layout maps a pose and frame to a row of layerB, whose bytes give
	 * the lower part, upper part, weapon flag and draw offsets; a part indexes layerA for its
	 * rectangle and sheet images[4 + part / 30], and layerC gives weapon overlay parts.
	 */
	short[][] layerA = Assets.vehicleParts;
	byte[][] layerB = Assets.vehicleFrames;
	byte[][] layerC = Assets.weaponOverlays;
	/**
	 * Vehicle pose sequences filled in by the constructor; each row ends with -1.
	 */
	byte[][] layout;
	/**
	 * Rectangles in images[4]: rows 0 and 1 are the markers drawn over the vehicle, row 2 the icon
	 * on the result screen.
	 */
	short[][] grid;
	byte[][] turretFrames;
	/**
	 * Four flags per projectile kind: [0] 1 if player shots can strike it, [1] 1 if it is a player
	 * shot that strikes such targets, [2] 1 if updateEffectPool moves it in tile-checked
	 * sub-steps, [3] its spriteGroup, the row of collisionRects used when drawing.
	 */
	public static final byte[][] actorInfo={{0,1,1,0},{0,1,1,0},{0,1,1,1},{0,1,0,1},{0,1,1,1},{0,0,1,0},{0,1,1,2},{0,0,1,0},{0,0,1,0},{1,0,1,3},{0,0,1,0},{0,0,1,0},{1,0,1,0},{0,0,1,0},{0,0,1,4},{1,0,1,0},{0,0,1,0},{0,0,1,0},{0,0,1,0},{1,0,1,0},{0,1,1,0},{0,0,1,0},{1,0,1,0},{0,0,0,0},{1,0,1,0},{1,0,1,0},{0,0,0,0}};
	/**
	 * Enemy frame lookup: stateCells[stateId][cellGroup][cellIndex] gives a frame row, and
	 * frameData[spriteSet][row][8] is nonzero when that frame can be hit.
	 */
	public static final short[][][] frameData=LookupTables.shortTables;
	public static final byte[][][] stateCells=LookupTables.byteTables;
	public static final int[] animations={0,131072};
	/**
	 * Scripts passed to Creature.loadScript; row 0 with set 3 is loaded when an enemy's guard
	 * breaks.
	 */
	public static final short[][][] weaponTable={{{0,0,0,0,0,0},{5,0,0,0,0,0},{6,6,0,0,60,3}},{{0,0,0,0,0,0},{5,0,0,0,0,0},{7,0,0,0,20,6}}};
	/**
	 * Nine turret angle codes going from 128 down to 0, each 16 apart. xOffsets and yOffsets are
	 * equal, so changing one table alone makes the two turret types differ.
	 */
	public static final short[] xOffsets={128,112,96,80,64,48,32,16,0};
	public static final short[] yOffsets={128,112,96,80,64,48,32,16,0};
	/**
	 * 0 or 1; picks the player sprite set (11 or 12) on the character-select screen and at stage
	 * spawn.
	 */
	int selectedCharacter;
	int tickCount;
	int scrollOffset;
	/**
	 * spriteFrames rows hold source x, y, width and height, then x and y draw offsets; animIndex
	 * maps an animation row and step to a spriteFrames row, with 1024 meaning no frame.
	 */
	public static final short[][] spriteFrames=Assets.spriteFrames;
	public static final short[][] animIndex=Assets.animIndex;
	/**
	 * Two body frames for kind 24 shots; their variant toggles between them every update.
	 */
	public static final short[][] bodyFrames={{240,85,15,15,-8,-8,0,0,0,0},{210,29,23,23,-12,-12,0,0,0,0}};
	/**
	 * Drawing transform per spriteGroup and facing, passed to drawFrame; drawEffectPool also moves
	 * the draw offsets for values 2, 5 and 6.
	 */
	public static final int[][] collisionRects={{0,0,0,0},{2,0,6,5},{0,1,0,0},{0,2,6,5},{0,2,0,0}};
	/**
	 * Colours for the kind 5 beam rectangle, cycled by animStep & 3.
	 */
	public static final int[] facingFrames={16580608,65024,254,16776704};
	/**
	 * Sixteen x,y offsets for the kind 19 head frame, indexed by animRow - 47, one per direction
	 * frame 47 to 62.
	 */
	public static final byte[][] directionOffsets={{-15,-2},{-15,5},{-10,11},{-5,10},{0,12},{5,10},{9,9},{15,5},{15,0},{15,-5},{7,-11},{6,-10},{0,-10},{-7,-11},{-10,-11},{-15,-5}};
	/**
	 * Sixteen offsets for the kind 24 body frame, indexed by animRow - 92.
	 */
	public static final byte[][] bodyFrameOffsets={{-11,0},{-11,5},{-10,9},{-7,11},{0,12},{7,11},{9,9},{12,4},{11,0},{11,-5},{10,-10},{7,-12},{0,-12},{-7,-12},{-10,-10},{-13,-5}};
	/**
	 * Actor tables: cellTable rows are frame rectangles with draw offsets in columns 4 and 5, and
	 * mapFlags rows are frame sequences ending in -1, indexed by an actor's subState and tick.
	 */
	final short[][] cellTable;
	final byte[][] mapFlags;
	/**
	 * Walk deltas for actors in state 3; each entry is used for 8 steps and -100 restarts the
	 * pattern, so 1, -1, -1, 1 gives 8 pixels right, 16 left and 8 right per cycle.
	 */
	final byte[] mapBytes;
	/**
	 * Four actor slots filled by updateSpawns for spawn ids 21 and above; active 0 marks a free
	 * slot.
	 */
	ActorState2[] actors;
	/**
	 * Pickup frame rectangles and per-item frame sequences; a pickup is drawn with
	 * mapAnimA[mapAnimB[itemType][animTick >> 2]].
	 */
	final short[][] mapAnimA;
	final short[][] mapAnimB;
	/**
	 * Eight pickup slots; state 0 is free and state 1 in use, and a positive timer shows the
	 * points text instead of the item.
	 */
	private Actor2[] pickups;
	/**
	 * Particle frame rectangles (attackTable) and sequences (cacheB); -1 in cacheB ends a
	 * sequence.
	 */
	final short[][] attackTable;
	final byte[][] cacheB;
	/**
	 * Pool of 40 particles; active 1 marks a slot in use.
	 */
	private ActorState[] objectPool;
	/**
	 * playState is the gameplay flow step handled by setPlayState; overlayMode picks what paint
	 * shows over play: 0 none, 1 pause menu, 2 continue prompt, 3 return-to-title prompt.
	 */
	private int playState;
	private int overlayMode;
	/**
	 * Labels for setting values: entries 0 and 1 are read through vibrationOn, entries 2 to 6
	 * through volumeLevel + 2.
	 */
	private static String[] settingValues={"\u5173","\u5f00","\u5173","1","2","3","4"};
	private static int cursorIndex;
	/**
	 * Text for the banner that slides in one character at a time; replaced for mission start,
	 * clear and game over.
	 */
	private String bannerText;
	/**
	 * Confirm counter shared by menus: -1 idle, otherwise it counts up to 18 while keys are
	 * ignored; drawCursor and drawOutlinedText animate the pressed cursor from it.
	 */
	private static int cursorFrame;
	/**
	 * Level offered first on the level-select screen; after a clear it becomes the next world,
	 * wrapping to 0 after level 2.
	 */
	private int checkpointIndex;
	private int settingsIndex;
	private int lightTimer;
	/**
	 * Actor slot of the last spawn with id 22 or above, or -1; while it is 0 or more, tiles 40 and
	 * up also count as solid for falling actors and pickups.
	 */
	int lockedIndex;
	/**
	 * True while the result screen shows the upload status; set at result step 0 and cleared when
	 * the screen is left.
	 */
	private boolean animating;
	private static int attackIndex;
	/**
	 * Level highlighted on the level-select screen, 0 to 2; also the row of images[10] shown in
	 * the character-select preview.
	 */
	private int levelCursor;
	/**
	 * Set by pauseGame and cleared on the next paint.
	 */
	private static int wasSuspended;
	int phase;
	/**
	 * Scripted input for the character-select preview; each entry is held for 5 frames and -1
	 * restarts it. In the preview, bit 0x20 starts a jump, 4 and 8 move left and right, 1 and 2
	 * change the upper body or crouch, 0x10 calls shoot(0) and 0x40 shoot(1).
	 */
	private static byte[] demoKeys={0,0,0,16,16,0,17,17,0,4,4,20,20,4,0,48,16,0,8,8,50,18,8,8,2,2,2,18,18,2,2,2,0,8,0,64,8,8,8,0,4,5,21,21,4,36,4,4,0,2,66,4,4,4,0,8,8,40,72,8,8,8,8,-1};
	private int demoStep;
	private int demoTimer;
	/**
	 * In the character-select preview, the offset of the scrolling background strip, kept in 0 to
	 * 159 so it wraps across the 160-pixel strip.
	 */
	private int bossTimer;
	/**
	 * 1 while changeState runs; paint and renderMenu return early so no frame is drawn
	 * half-switched.
	 */
	private static int switchingState;
	/**
	 * Next boot asset index for loadNextAsset, from 0 up to 13.
	 */
	private static int loadIndex;
	private static int bonusFlag;
	/**
	 * Shared frame counter: the boot delay, the cursor wobble index 0 to 5 on menus, and the pause
	 * before the perfect bonus.
	 */
	private static int animFrame;
	private static int dropTimer;
	private static int kills;
	/**
	 * Volume 0 to 4; output volume is volumeLevel * 25, and 0 turns music and sound off in
	 * cycleVolume.
	 */
	private static int volumeLevel;
	private static int spawnTimer;
	private static int spawnTick;
	/**
	 * Character-select sub-state: 0 choose, 1 opening wipe, 2 closing wipe to loading, 3 closing
	 * wipe back to level select.
	 */
	private static int pageMode;
	/**
	 * helpPage indexes Screen.helpPages; levelSelectMode is the level-select step set by
	 * setLevelSelectMode.
	 */
	private static int helpPage;
	private static int levelSelectMode;
	/**
	 * Stage number in tens (0, 10, 20) read at load step 3; loadImage divides it by 10 to pick the
	 * stage's file list, and gameplay plays music track loadedStage / 10.
	 */
	private static int loadedStage;
	/**
	 * Frames of the game-over banner; when it reaches 0 the stage ends through setPlayState(5).
	 */
	private static int hintTimer;
	private static int menuCodes;
	private static int tmpVal;
	private static int bonusesCounted;
	private static int bonusListStart;
	private static int difficultyLevel;
	private static int animCounter;
	private static int cameraShake;
	/**
	 * Frame sequences for the result icon, the first and sixth rows of Assets.resultPowAnims; each
	 * ends with -1.
	 */
	private static byte[][] stageTiles={Assets.resultPowAnims[0],Assets.resultPowAnims[5]};
	/**
	 * Current screen: 0 boot, 1 title menu, 2 gameplay, 3 level select, 4 character select, 5
	 * help, 6 settings, 7 mission result, 8 about, 9 stage loading, 128 intro, 129 title, 130
	 * splash.
	 */
	private static int screenId;
	/**
	 * Spawners currently repeating (state 1); map events wait until it and activeCount are 0 or
	 * less.
	 */
	private int activeSpawners;
	/**
	 * True while the in-game help replaces the play view; paint then calls paintHelpPage, which
	 * clears it when its closing wipe ends.
	 */
	private boolean inputLocked;
	private int frameCount;
	/**
	 * pendingAction is 1 while the title waits for a key; loadStep is the next loadStageStep step;
	 * prevStage and subStage are read from stageState at load step 3.
	 */
	private int pendingAction, loadStep, prevStage, subStage;
	private static int previousState, selectionIndex, continueValue, bannerTimer, idleTimer, tipIndex, elapsedFrames, timeRemaining, glyphWidth, exitChoice, confirmTimer, shineFrame, backdropRows, rampStepX, rampStepY, rampSteps, resultChoice, timerTicks;
	// Image files per stage
	private static final String[][] stageImageNames={{"stage1_bg00.png","stage1_bg01.png","stage1_chip.png","stage1_obj02.png","stage1_boss_bg00.png","stage1_boss_bg01.png","stage1_boss_obj02.png","stage1_boss00.png"},{"stage2_bg00.png","stage2_bg01.png","stage2_chip.png","stage2_obj02.png","stage2_boss_bg00.png","stage2_boss_bg01.png","stage2_boss00.png","stage2_boss01.png"},{"stage3_bg00.png","stage3_chip.png","stage3_obj02.png","stage3_boss_bg00.png","stage3_boss_bg01.png","stage3_boss00.png","stage3_boss01.png"}};

    /**
     * Builds the per-instance tables and pools; the slots in actors, pickups and objectPool stay
     * empty until loadStageStep or initParticles fills them, and the version property is kept in
     * Config.tag for paint.
     */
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
        this.grid = MapTables.markerRects;
        this.turretFrames = MapTables.turretFrames;
        this.cellTable = MapTables.powFrames;
        this.mapFlags = MapTables.powAnims;
        // Walk pattern read by updateActorSlots; the final -100 is the restart marker, not a step.
        this.mapBytes = new byte[]{
            1, -1, -1, 1, -100,
        };
        this.actors = new ActorState2[4];
        this.mapAnimA = MapTables.itemFrames;
        this.mapAnimB = MapTables.itemAnims;
        this.pickups = new Actor2[8];
        this.attackTable = MapTables.particleFrames;
        this.cacheB = MapTables.particleAnims;
        this.objectPool = new ActorState[40];
        this.bannerText = "MISSION 1 START";
        this.levelCursor = 0;
        this.selectedCharacter = 0;
        this.animating = false;
        this.midlet = app;
        // paint prints Config.tag in the top-left corner whenever it differs from "1.0.0".
        Config.tag = this.midlet.getAppProperty("MIDlet-Version");
    }
    
    /**
     * Draws the highlighted label during the confirm flash only, returning while cursorFrame is
     * -1. The outline colour alternates every two frames (cursorFrame % 4 above 1 picks the first
     * colour), and a white copy is drawn last at the centre.
     */
    private void drawOutlinedText(Graphics2 g, String text, int x, int y, int anchor) {
        int sx = scaleUp(x);
        int sy = scaleUp(y);
        if (cursorFrame < 0) {
            return;
        }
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
    
    /**
     * Draws the beams behind a selected row, only while no wipe runs. Each beam is a row of
     * cursorbg.png drawn above and below the centre line, 2 pixels further out and 4 pixels
     * narrower than the last. Once cursorFrame passes 12, the beam at index cursorFrame - 12 is
     * redrawn from the image's second row, so the highlight moves outward one beam per frame. With
     * h = 16 there are 4 beams at offsets 0, 2, 4 and 6.
     */
    private void drawSelectionBeams(Graphics2 g, int x, int y, int h) {
        int sx = scaleUp(x);
        int sy = scaleUp(y);
        int sh = scaleUp(h);
        int centerY = sy + sh / 2;
        if (slideDirection == -1) {
            for (int beam = 0; beam < sh / 4; ++beam) {
                g.drawRegion(cursorBgImage, 0, 0, 240 - (beam << 2), 1, 0, sx, centerY + (beam << 1), 24);
                g.drawRegion(cursorBgImage, 0, 0, 240 - (beam << 2), 1, 2, sx, centerY + (beam << 1), 20);
                g.drawRegion(cursorBgImage, 0, 0, 240 - (beam << 2), 1, 0, sx, centerY - (beam << 1), 24);
                g.drawRegion(cursorBgImage, 0, 0, 240 - (beam << 2), 1, 2, sx, centerY - (beam << 1), 20);
                if (cursorFrame - 12 == beam) {
                    g.drawRegion(cursorBgImage, 0, 1, 240 - (beam << 2), 1, 0, sx, centerY + (beam << 1), 24);
                    g.drawRegion(cursorBgImage, 0, 1, 240 - (beam << 2), 1, 2, sx, centerY + (beam << 1), 20);
                    g.drawRegion(cursorBgImage, 0, 1, 240 - (beam << 2), 1, 0, sx, centerY - (beam << 1), 24);
                    g.drawRegion(cursorBgImage, 0, 1, 240 - (beam << 2), 1, 2, sx, centerY - (beam << 1), 20);
                }
            }
        }
    }
    
    /**
     * The arrow is shifted right by cursorShiftX[cursorFrame], which doubles every frame after
     * frame 5, so by frame 11 it has moved 511 pixels and left the screen.
     */
    private void drawCursor(Graphics2 g, int x, int y) {
        y -= 5;
        // A cursorFrame of -1 means idle: the plain cursor is drawn only when slideDirection is
        // -1. Frames 0 to 11 play the press animation, and frames 12 and above draw nothing here.
        if (cursorFrame == -1) {
            if (slideDirection == -1) {
                this.drawImage(g, this.cursorImage, x, y);
            }
        } else if (cursorFrame < 12) {
            final int idx;
            // A negative entry in pressOverlayRows means this frame has no press overlay. Otherwise
            // the entry picks a 16-pixel-high row of cursor2.png, so entry 2 reads from y = 32.
            if ((idx = pressOverlayRows[cursorFrame]) >= 0) {
                // The overlay is drawn at the caller's y (the + 5 undoes the earlier shift) and 6
                // pixels left of the shifted arrow.
                this.drawFrame(g, this.cursorPressImage, 0, idx * 16, 87, 16, 0, x + cursorShiftX[cursorFrame] - 6, y + 5, 10);
            }
            this.drawImage(g, this.cursorImage, x + cursorShiftX[cursorFrame], y);
        }
    }
    
    /**
     * Must run before the first update or paint: loads title and cursor images, works out margins,
     * clears the image slots and soft keys, writes default settings when there is no saved record,
     * and finally enters the splash screen.
     */
    public final void setup() {
        this.loadTitleImages(false);
        // 1 makes the title screen wait for a key; update sets it to 2 when the key comes.
        this.pendingAction = 1;
        this.cursorImage = Frame.load("/cursor.png");
        this.cursorPressImage = Frame.load("/cursor2.png");
        this.cursorBgImage = Frame.load("/cursorbg.png");
        this.stageLightImage = Frame.load("/stagelight.png");
        this.stageBgImage = Frame.load("/stagebg.png");
        cursorFrame = -1;
        Music.setTrack(1);
        elapsedFrames = 1;
        timeRemaining = 0;
        // glyphWidth is the width of one character in font 0 and doubles as a line height in the
        // layout code.
        glyphWidth = this.widthOf(0);
        screenW = Screen.width;
        screenH = Screen.height;
        // These derive layout margins from the screen size. For example, a width of 320 gives
        // marginX = 40. marginY starts at twice glyphWidth plus 18.
        marginX = (screenW - 240) / 2;
        marginY = (glyphWidth << 1) + 18;
        // Vertical room left below the margin and one more glyph line.
        final int spare = screenH - marginY - glyphWidth;
        // Any vertical space beyond 200 pixels is split in half, and that half is added to
        // marginY. With a spare of 260, marginY grows by 30.
        marginY += (spare > 200) ? ((spare - 200) / 2) : 0;
        try {
            loadingImage = null;
            // If load.png is missing or fails to load, loadingImage becomes null. Later code
            // checks for null before using it.
            loadingImage = Frame.load("/load.png");
        } catch (Exception ex) {
            loadingImage = null;
        }
        // Clears the sound bookkeeping before anything can request a sound.
        this.resetSound();
        // Empties all 30 image slots; boot reloads slots 0 to 9 and screens load the rest as
        // needed.
        for (int i = 0; i < 30; ++i) {
            images[i] = null;
        }
        for (int i = 0; i < 2; ++i) {
            softKeys[i] = 0;
        }
        // no saved record yet: write the defaults
        final byte[] saved;
        // The ^ true inverts the test, so defaults are written only when no "ms1" record exists.
        // In that case savedValues[0] is 2, [1] is 1 and [2] is 0.
        if (((saved = Storage.load("ms1")) != null) ^ true) {
            volumeLevel = 2;
            savedValues[0] = volumeLevel;
            savedValues[1] = 1;
            savedValues[2] = 0;
            this.saveSettings();
        }
        menuIndex = 0;
        difficultyIndex = 0;
        previousState = 0;
        bonusFlag = 0;
        animFrame = 0;
        // Automatic fire starts on, with three frames before the first automatic shot.
        this.autoFire = 1;
        this.autoFireDelay = 3;
        this.logoImage = Frame.load("/snk.png");
        // changeState has no setup case for 130, so the splash only counts splashTicks in paint,
        // which enters boot after 36 frames.
        this.changeState(130);
    }
    
    /**
     * Runs per-frame logic for the screens that paint does not handle: title (129), boot (0),
     * stage loading (9) and intro (128). Every other screen does its input and logic inside paint.
     */
    @Override
    public final void update() {
        // While music is busy the whole update is skipped, including the vibrateTimer countdown at
        // the end.
        if (Music.isBusy()) {
            return;
        }
        // On the title the key check only happens while pendingAction is 1; the press moves to the
        // menu through changeState(1).
        if (screenId == 129) {
            if (!this.introStarted && !Platform.isMusicPlaying()) {
                this.introStarted = true;
                this.playSound(4, 1);
            }
            if (this.pendingAction == 1) {
                if (KeyState.isPressed(2113)) {
                    this.pendingAction = 2;
                    this.requestSound(29, 0);
                    // darken a copy of the title background
                    final Frame faded;
                    // A same-sized copy of the title background is covered with black at alpha
                    // 128, so later screens that call drawTitle show a half-darkened background.
                    final Graphics2 fadeGraphics;
                    (fadeGraphics = (faded = Frame.create(this.titleBackground.getWidth(), this.titleBackground.getHeight())).getGraphics()).drawImage(this.titleBackground, 0, 0, 0);
                    fadeGraphics.beginBlend();
                    fadeGraphics.setAlpha(128);
                    fadeGraphics.setColor(0);
                    fadeGraphics.fillRect(0, 0, this.titleBackground.getWidth(), this.titleBackground.getHeight());
                    fadeGraphics.endBlend();
                    this.titleBackground = null;
                    this.titleBackground = faded;
                    this.titleLogo = null;
                    this.changeState(1);
                }
                return;
            }
        }
        // Boot runs one step per update so the progress bar can redraw between loads.
        if (screenId == 0) {
            // bootStep steps through the loading stages. Stage 8 resets the progress bar, stage 9
            // loads assets, stage 10 waits 4 frames, stage 11 builds tables and reads the save, and
            // stage 16 waits for the slide before starting the intro.
            if (bootStep == 8) {
                this.resetProgress(10, 12);
                loadIndex = 0;
                bootStep = 9;
            } else if (bootStep == 9) {
                // loadNextAsset returns 0 to continue, 1 when an image fails (boot moves to step
                // 13) and 2 when all assets are in; the bar advances on 0 and 2.
                switch (this.loadNextAsset()) {
                    case 0: {
                        this.advanceProgress(1);
                        break;
                    }
                    case 1: {
                        bootStep = 13;
                        break;
                    }
                    case 2: {
                        this.advanceProgress(1);
                        bootStep = 10;
                        break;
                    }
                }
            } else if (bootStep == 10) {
                // Waits four updates before unpacking tables, letting the full progress bar show.
                if (++animFrame >= 4) {
                    animFrame = 0;
                    bootStep = 11;
                }
            } else if (bootStep == 11) {
                System.gc();
                // unpack little-endian ints from the byte table
                for (int i = 0; i < 320; ++i) {
                    // Each int is built from four bytes, lowest first: bytes 16, 0, 1, 0 give 16 +
                    // (1 << 16) = 65552.
                    sinTable[i] = (angleTables[1][i << 2] & 0xFF);
                    sinTable[i] |= (angleTables[1][(i << 2) + 1] & 0xFF) << 8;
                    sinTable[i] |= (angleTables[1][(i << 2) + 2] & 0xFF) << 16;
                    sinTable[i] |= (angleTables[1][(i << 2) + 3] & 0xFF) << 24;
                }
                // The raw bytes are dropped once unpacked.
                angleTables[1] = null;
                byte[] saved = null;
                // A missing record, or one that is not exactly 1024 bytes long, is replaced by
                // zeros, so every saved value reads as 0.
                final byte[] array = ((saved = Storage.load("ms1")) == null || saved.length != 1024) ? new byte[1024] : saved;
                int pos = 0;
                for (int n = 0; n < 3; ++n) {
                    savedValues[n] = (array[pos++] & 0xFF);
                    savedValues[n] |= (array[pos++] & 0xFF) << 8;
                    savedValues[n] |= (array[pos++] & 0xFF) << 16;
                    savedValues[n] |= (array[pos++] & 0xFF) << 24;
                }
                vibrationOn = 0;
                // Vibration is switched on in Storage here only for a positive saved flag; the
                // later setVibration call sets it again from vibrationOn either way.
                if (savedValues[1] > 0) {
                    vibrationOn = 1;
                    Storage.setVibration(true);
                }
                volumeLevel = savedValues[0];
                if (!Platform.isAudioEnabled()) {
                    volumeLevel = 0;
                }
                // The volume is volumeLevel times 25, so the default value of 2 gives 50.
                if (volumeLevel > 0) {
                    Platform.setVolume(volumeLevel * 25);
                }
                bootStep = 16;
                this.resetSlide(1, 16);
                Storage.setVibration(vibrationOn == 1);
                if (!Platform.isAudioEnabled()) {
                    volumeLevel = 0;
                }
                // A saved volume of 0 is raised to 2 whenever audio is available, so a muted
                // setting does not survive a restart; the final volume is volumeLevel * 25.
                if (volumeLevel <= 0) {
                    if (Platform.isAudioEnabled()) {
                        volumeLevel = 2;
                    } else {
                        volumeLevel = 0;
                    }
                }
                Platform.setVolume(volumeLevel * 25);
                // The uploader is set up after the save is read; the result screen and the menu
                // use it later.
                ScoreUploader.init(this.midlet);
            } else if (bootStep == 16 && this.slideDirection != -1 && this.stepSlide() == 16) {
                if (loadingImage != null) {
                    loadingImage = null;
                }
                final MapData introData;
                (introData = new MapData()).load("/ex/op.dat", null, null);
                this.introPlayer = new SpriteAnimator(introData);
                this.introPlayer.setLoop(false);
                // The intro is entered by setting screenId directly, so changeState's cleanup and
                // setup do not run.
                screenId = 128;
            }
        } else if (screenId != 7 && screenId != 3) {
            // Loading screen: the opening wipe returns 1 and starts loading; after a key the
            // covering wipe returns 2 and gameplay begins.
            if (screenId == 9) {
                if (Platform.isMusicPlaying()) {
                    Platform.stopMusic();
                }
                if (this.slideDirection != -1) {
                    switch (this.stepSlide()) {
                        case 1: {
                            loadPhase = 1;
                            break;
                        }
                        case 2: {
                            this.changeState(2);
                            break;
                        }
                    }
                } else {
                    ++idleTimer;
                    // The tip index advances every 51 idle frames. Once it reaches the list length,
                    // it wraps back to 0 and the list is reshuffled.
                    if (tipIndex < loadingTips.length) {
                        if (idleTimer > 50) {
                            if (++tipIndex == loadingTips.length) {
                                tipIndex = 0;
                                ArrayUtil.shuffle(loadingTips);
                            }
                            idleTimer = 0;
                        }
                    } else {
                        ArrayUtil.shuffle(loadingTips);
                    }
                    // One load step per update; the bar advances on each unfinished step and is
                    // capped at 10, while loading takes 11 steps.
                    if (loadPhase == 1) {
                        if (this.loadStageStep()) {
                            loadPhase = 2;
                            this.setSoftKeys(14, 0);
                        } else {
                            this.advanceProgress(1);
                        }
                    }
                    // Keys are read only after loading finished and while no wipe runs.
                    if (loadPhase == 2 && (KeyState.isPressed(2112) || KeyState.isPressed(1))) {
                        this.resetSlide(1, 2);
                        this.setSoftKeys(0, 0);
                        this.requestSound(29, 0);
                    }
                }
            } else if (screenId == 128) {
                if (this.introPlayer != null) {
                    // Once the intro has stopped on its last frame, the player is torn down and the
                    // title screen (129) follows. Otherwise the next frame is advanced.
                    if (!this.introPlayer.isPlaying()) {
                        this.introPlayer.reset();
                        this.introPlayer = null;
                        screenId = 129;
                        this.loadTitleImages(false);
                        if (this.copyrightImage == null) {
                            this.copyrightImage = Frame.load("/copyright.png");
                        }
                    } else {
                        final int frameIdx;
                        // The intro sound is started whenever the player reports frame 0.
                        if ((frameIdx = this.introPlayer.getFrameIndex()) == 0) {
                            Platform.playSfx("/op.wav", false);
                        }
                        this.introPlayer.advance();
                    }
                }
            }
        }
        // Storage is cleared once, on the frame where vibrateTimer drops from a positive value to
        // 0 or below.
        if (vibrateTimer > 0 && --vibrateTimer <= 0) {
            Storage.stopVibration();
        }
    }
    
    /**
     * Loads the title background and logo only when not already held, so a later call keeps the
     * darkened background.
     */
    private void loadTitleImages(final boolean unused) {
        if (this.titleBackground == null) {
            this.titleBackground = Frame.load("/b.png");
        }
        if (this.titleLogo == null) {
            this.titleLogo = Frame.load("/t.png");
        }
    }
    
    /**
     * Draws the title background unscaled at the origin; after the title key press this is the
     * darkened copy.
     */
    private void drawTitle(final Graphics2 g) {
        g.drawImage(this.titleBackground, 0, 0, 0);
    }

  /**
   * Called when the application is suspended: pauses the game clock, clears keys and sound
   * bookkeeping, and stops the countdown during live play unless slot 0 is unlocked.
   */
  public final void pauseGame()
  {
    GameClock.pause();
    wasSuspended = 1;
    KeyState.reset();
    resetSound();
    difficultyLevel = 3;
    if (screenId == 2 && overlayMode == 0 && !CountdownTimer.isUnlocked(0)) {
      CountdownTimer.pause();
    }
  }

  /**
   * Called on resume. After an exit request on menu page 1 nothing is resumed. Menu screens resume
   * audio; in gameplay, live play (playState 0) opens the pause overlay instead, while playState 4
   * resumes audio and the countdown.
   */
  public final void resumeGame()
  {
    GameClock.resume();
    if (screenId == 1 && menuPage == 1 && isBossActive) return;
    if (screenId == 1 || screenId == 3 || screenId == 4 || screenId == 5 || screenId == 6 || screenId == 8) Platform.resumeAudio();
    if (screenId == 2) {
      if (playState == 0)
      {
        setOverlay(1);
        return;
      }
      if (playState == 4) {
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
    // With scaleNum 1 and scaleDen 2, 7 gives 7 / 2 = 3, rounded down.
    return n * this.scaleNum / this.scaleDen;
  }
  
  /**
   * 转换游戏绝对坐标为实际显示坐标(向上取整)
   *
   * @param n 坐标
   * @return 转换后的坐标
   */
  private int scaleUpCeil(final int n)
  {
		// Same division as scaleDown, plus 1 when there is a remainder: with a scale of 1/2, 7
		// gives 3 + 1 = 4.
		return (n * this.scaleNum / this.scaleDen) + ((n * this.scaleNum % this.scaleDen > 0) ? 1 : 0);
  }
  
  /**
   * 转换实际显示坐标为游戏绝对坐标
   *
   * @param n 坐标
   * @return 转换后的坐标
   */
  public final int scaleUp(final int n)
  {
    // Inverse of scaleDown: with a scale of 1/2, 7 gives 14.
    return n * this.scaleDen / this.scaleNum;
  }
  
  /**
   * 创建后台缓存图片
   *
   * @return 后台缓存图片对象
   */
  public final Frame createBackdrop(final int w, final int h)
  {
    // The buffer covers the fixed 272 by 200 logical area, rounded up; 272 matches the width at
    // which paint wraps the scrolled background.
    return Frame.create(this.scaleUpCeil(272), this.scaleUpCeil(200));
  }
  
  public final int lineHeightOf(final Graphics2 g)
  {
    return this.scaleUp(g.getFontHeight());
  }
  
  private int widthOf(final int font)
  {
    return this.scaleUp(Graphics2.charWidth(font));
  }
  
  private int textWidth(final Graphics2 g, final String s)
  {
    return this.scaleUp(g.stringWidth(s));
  }
  
  /**
   * Measures with font 0 through the static stringWidth.
   */
  private int textWidthOf(final int font, final String s)
  {
    return this.scaleUp(Graphics2.stringWidth(0, s));
  }
  
  public final void drawAt(final Graphics2 g, final int x, final int y)
  {
    // Moves the drawing origin; paint offsets the play field by the margins with it and resets it
    // with drawAt(g, 0, 0).
    g.setOrigin(this.scaleUpCeil(x), this.scaleUpCeil(y));
  }
  
  /**
   * Sets the clip rather than drawing; callers follow with a full-screen call to restore it.
   */
  public final void drawRect(final Graphics2 g, final int x, final int y, final int w, final int h)
  {
    g.clipTo(this.scaleUpCeil(x), this.scaleUpCeil(y), this.scaleUpCeil(w), this.scaleUpCeil(h));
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
    // The left edge is fixed at 7, the inner edge of the result-screen frame.
    g.fillArea(this.scaleUpCeil(7), this.scaleUpCeil(y), this.scaleUpCeil(w), this.scaleUpCeil(h));
  }
  
  public final void drawImage(final Graphics2 g, final Frame image, final int x, final int y)
  {
    g.drawImage(image, this.scaleUpCeil(x), this.scaleUpCeil(y), 20);
  }
  
  public final void drawFrame(final Graphics2 g, final Frame image, final int srcX, final int srcY, final int w, final int h, final int transform, final int destX, final int destY, final int anchor)
  {
    // The source offsets are scaled up with rounding, while the size and the destination position
    // are scaled down. Mixing the two can shift the sampled region by one pixel.
    final int scaledX = this.scaleDown(destX);
    final int scaledY = this.scaleDown(destY);
    
    g.drawRegion(image, this.scaleUpCeil(srcX), this.scaleUpCeil(srcY), this.scaleDown(w), this.scaleDown(h), transform, scaledX, scaledY, anchor);
    
  }
  
  private void drawText(final Graphics2 g, final String text, final int x, final int y, final int anchor)
  {
    g.drawString(text, this.scaleUpCeil(x), this.scaleUpCeil(y), anchor);
  }
  
  /**
   * Starts a vibration pulse; callers set vibrateTimer so update can stop it.
   */
  public static void startVibration()
  {
    Storage.vibrate();
  }
  
   /**
    * Starts a wipe: direction 0 uncovers, 1 covers, and slideResult is what stepSlide returns at
    * the end.
    */
   private void resetSlide(final int slideDirection, final int slideResult)
   {
     slideOffset = 0;
     this.slideDirection = slideDirection;
     this.slideResult = slideResult;
   }
   
   /**
    * 推进切换动画，动画结束时返回预设的后续值，否则返回-1
    */
   private int stepSlide()
   {
     if (slideDirection == -1)
     {
       return -1;
     }
     
     // With a width of 320, the wipe ends on the 14th call, when slideOffset reaches 560 and first
     // exceeds 536.
     slideOffset += 40;
     if (slideOffset > Screen.width + 216)
     {
       slideOffset = 0;
       slideDirection = -1;
       // The stored follow-up value is returned once, and slideDirection is set to -1 so later
       // calls return -1 until resetSlide runs again.
       return slideResult;
     }
     return -1;
   }
   
   /**
    * Draws eight 24-pixel columns from images[2], one source column each, repeated down the
    * screen, and blacks out the covered side: for direction 0 everything right of slideOffset, for
    * direction 1 everything left of slideOffset - 192. At slideOffset 232 with direction 1 the
    * black strip is 40 pixels wide.
    */
   private void drawSlide(final Graphics2 g)
   {
     if (slideDirection == -1) {
       return;
     }
     int i, columnX;
     for (i = 0; i < 8; ++i) {
       if (slideDirection == 0) {
         columnX = slideOffset + i * 24 - 192;
       } else {
         columnX = slideOffset + i * -24 - 24;
       }
       for (int row = 0; row < Screen.height / 24 + 1; ++row) {
         drawFrame(g, images[2], i * 24, 0, 24, 24, 0, columnX, row * 24, 20);
       }
     }
     if (slideDirection == 0) {
       if (slideOffset < Screen.width) {
         g.setColor(0);
         fillRect(g, slideOffset, 0, Screen.width, Screen.height);
         return;
       }
     } else if (slideOffset > 192) {
       g.setColor(0);
       fillRect(g, 0, 0, slideOffset - 192, Screen.height);
     }
   }
   
  /**
   * 分步加载资源：返回0表示继续，1表示失败，2表示完成
   */
   private int loadNextAsset()
   {
    // Calls walk loadIndex through 0 to 9 (images), 10 and 11 (tables) and 12 (nothing); 13 calls
    // return 0 and the 14th returns 2.
    if (loadIndex < 10) {
      // Sounds marked in soundKinds are preloaded once, at step 3, partway through the image
      // loads.
      if (loadIndex == 3) {
        for (int n = 0; n < soundNames.length; ++n) {
          if (soundKinds[n] != 0) {
            Platform.preloadSound(new StringBuffer("/").append(soundNames[n]).append(".wav").toString());
          }
        }
      }
      try {
        images[loadIndex] = null;
        // A failing image load returns 1 and leaves loadIndex unchanged.
        images[loadIndex] = Frame.load(new StringBuffer("/").append(imageNames[loadIndex]).toString());
      } 
      catch (Exception ex) {
        return 1;
      }
    } else if (loadIndex < 13) {
      int tableIndex;
      if ((tableIndex = loadIndex - 10) == 0) {
        // Tables are read as raw bytes through readResource, which returns null if reading fails.
        angleTables[0] = readResource("atan.dat");
      } else if (tableIndex == 1) {
        angleTables[1] = readResource("angle.dat");
      }
    } else if (loadIndex < 43) {
      return 2;
    }
    if (++loadIndex >= 43) {
      return 2;
    }
    return 0;
  }
  
  /**
   * Loads imageNames[nameIndex] into images[slot]; returns 1 on failure and 2 otherwise.
   */
  public static int loadImageAt(int slot, final int nameIndex) {
		// The slot is always emptied first. A negative nameIndex therefore just releases the image
		// and still reports 2 (done).
		if (images[slot] != null) images[slot]=null;
    if (nameIndex < 0) {
      return 2;
		}
    try {
      images[slot] = Frame.load(new StringBuffer("/").append(imageNames[nameIndex]).toString());
    } 
    catch (Exception ex) {
      return 1;
    }
    return 2;
  }
  
  public final void setSoftKeys(int leftLabel, final int rightLabel) {
		// Label 5 is redirected to one of labels 9 to 13 according to the current volume level (0
		// to 4).
		if (leftLabel == 5) leftLabel = volumeLevel + 9;
		// Label 7 becomes label 8 when autoFire is 0.
		if (leftLabel == 7 && this.autoFire == 0) leftLabel = 8;
		// With volumeLevel 2, a left label of 5 is stored as 11.
		softKeys[0] = leftLabel;
		softKeys[1] = rightLabel;
	}

  /**
   * 切换游戏状态，释放旧状态的资源并准备新状态
   */
  private void changeState(final int state)
  {
    // Order matters: switchingState is raised first so paint skips frames, the old screen's images
    // are released and collected, the new screen is set up, and switchingState is cleared last.
    cursorFrame=-1;
    switchingState = 1;
    previousState = GameCanvas.screenId;
    GameCanvas.screenId = state;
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
        if (tileMap.background != null) {
          tileMap.background = null;
        }
        if (tileMap.foreground != null) {
          tileMap.foreground = null;
        }
        if (tileMap.tileImage != null) {
          tileMap.tileImage = null;
        }
        if (tileMap.overlay != null) {
          tileMap.overlay = null;
        }
        if (tileMap.effectImage != null) {
          tileMap.effectImage = null;
        }
        if (tileMap.bufferImage != null) {
          tileMap.bufferImage = null;
        }
        System.gc();
        vibrateTimer = 0;
        Storage.stopVibration();
        Platform.stopAudio();
        playBackdrop = null;
      } else if (previousState == 4) {
        // Level select (3) and character select (4) share images[10], so it is kept when moving
        // between them.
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
      else if (previousState != 5&&previousState!=7&&previousState!=6&&previousState!=8) if (previousState==9) loadingImage=null;
    }
    System.gc();
    // A short pause after collection, before the next screen loads its images.
    try { Thread.sleep(100L); } catch(final Exception e) {}
    switch (GameCanvas.screenId) {
      // Boot: vibration and audio stop and the step machine restarts at step 8.
      case 0: {
        vibrateTimer = 0;
        Storage.stopVibration();
    animFrame = 0;
    bootStep = 8;
        Platform.stopAudio();
        break;
      }
      case 1: {
        CountdownTimer.reset();
        // The opening wipe returns 100, which renderMenu turns into menu page 0.
        resetSlide(0, 100);
    menuPage = 100;
    // Coming back from state 3 replaces the default slide target 100 with 5. It also rebuilds
    // menuHotSpots from optionPositions, registering each entry in Storage again.
    if (previousState == 3) {
          resetSlide(0, 5);
      setMenuPage(2);

      if (menuHotSpots != null) {
            if (menuHotSpots != null) {
              for (int i=0; i<menuHotSpots.length; i++) menuHotSpots[i] = null;
      }
            menuHotSpots = null;
          }
          menuHotSpots = new Resource[optionPositions.length];
          for (int i = 0; i < optionPositions.length; i++) { 
            menuHotSpots[i] = new Resource(optionPositions[i][0], optionPositions[i][1], 208, 38); 
            Storage.add(menuHotSpots[i]);
          }
        }
        
        // Leaving the menu frees images[0], so it is reloaded here unless the menu follows boot,
        // which loaded it already.
        if (previousState != 0) {
          loadImageAt(0, 0);
        }
    animFrame = 0;
    playSound(4, 1);
    break;
      }
      case 2: {
        // Gameplay starts with an opening wipe (playState 4), the stage track and, while slot 0 is
        // not unlocked, a 120000 ms countdown.
        setPlayState(4);
        // The track is chosen as loadedStage / 10, so loadedStage has to stay below 10 times the
        // number of soundNames. A larger value would index past soundNames in playSound.
        playSound(0 + loadedStage / 10, 1);
        if (playBackdrop==null) playBackdrop = Frame.load("/ex/op_2.png");
        if (!CountdownTimer.isUnlocked(0)) {
          CountdownTimer.start(120000L);
        }
        break; }
      case 4: {
        // Character select: slot 10 is kept from level select; slots 11 to 13 get the two player
        // sheets and the preview frame. The preview player stands at half the screen width and y
        // 138, both in 8.8 fixed point.
        if (previousState != 3) {
          loadImageAt(10, 22);
        }
        loadImageAt(11, 10);
        loadImageAt(12, 11);
        loadImageAt(13, 24);
        playerOnFoot.character = selectedCharacter;
        if (playerOnFoot.character == 0) {
          playerOnFoot.spriteSet = 11;
        } else {
          playerOnFoot.spriteSet = 12;
        }
        playerOnFoot.reset();
        playerOnFoot.posX = (Screen.width >> 1) << 8;
        playerOnFoot.posY = 138 << 8;
        playerOnFoot.homeX = playerOnFoot.posX;
        playerOnFoot.groundY = playerOnFoot.posY;
        playerOnFoot.velocityY = 0;
        playerOnFoot.resetMotion();
        playerOnFoot.resetAnimation();
        playerOnFoot.beamSlot = -1;
        playerOnFoot.direction = 1;
        playerOnFoot.animTimer = 0;
        playerOnFoot.hitTimer = 0;
        playerOnFoot.actionState = 0;
        playerOnFoot.actionTimer = 0;
        playerOnFoot.comboStep = 0;
        playerOnFoot.facing = 1;
        playerOnFoot.shotCount = 0;
        playerOnFoot.damage = 0;
        playerOnFoot.invincibleTimer = 0;
        playerOnFoot.keyStates[0] = 0;
        playerOnFoot.keyStates[1] = 0;
        playerOnFoot.keyStates[2] = 0;
        playerOnFoot.keyStates[3] = 0;
        playerOnFoot.setAnim(0, 1);
        initSprites();
        initParticles();
        // 128000 in 8.8 fixed point is 500 pixels of scroll.
        tileMap.scrollPos = 128000;
        setPageMode(1);
    animFrame = 0;
    demoStep = 0;
    demoTimer = 5;
    bossTimer = 0; break; }
      case 3: {
        // Level select: the level strip goes to slot 10 and its frames to slot 11; music restarts
        // only when coming from the menu or the result screen.
        if (previousState != 4) {
          loadImageAt(10, 22);
        }
        loadImageAt(11, 23);
        levelSelectMode = 0;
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
      // Result screen: a stage with mode 1 moves to the next round; otherwise the next level
      // unlocks, raising savedValues[2] by at most one and never past 2. Clearing world 0 with
      // savedValues[2] at 0 makes it 1 and sets checkpointIndex to 1.
      case 7:
    setSoftKeys(0, 0);
    if (stageState.mode == 1) {
          stageState.nextRound();
        } else {
          if (savedValues[2] < 2 && savedValues[2] < stageState.world + 1) {
            ++savedValues[2];
            saveSettings();
          }
          checkpointIndex = stageState.world + 1;
          if (checkpointIndex > 2) {
            checkpointIndex = 0;
          }
        }
        
        resultScore = stageState.score;
    // Each bonus adds 10000, and a perfect run adds 300000 more. resultScore keeps the score from
    // before these bonuses.
    stageState.score = stageState.score + stageState.rescuedCount * 10000;
        if (stageState.endedInVehicle == 1) {
          stageState.score += 300000;
        }
        perfectBonus = -1;
    bonusesLeft = stageState.rescuedCount;
    bonusesCounted = 0;
    bonusListStart = 0;
    skipTally = 0;
    noPrisoners = 0;
    // With bonuses to count, icon row 1 plays once and the first ramp heads for row y 47.
    if (bonusesLeft > 0) {
      resultAnimRow = 1;
          initScoreRamp(104, 47);
        } else {
      resultAnimRow = 0;
          // bonusesLeft is -1 when there are no bonuses to count, and the explosion effect is
          // skipped in that case.
          bonusesLeft = -1;
        }
    
    resultAnimFrame = 0;
        // The result screen opens with a wipe that returns 1, which starts the tally.
        setResultStep(100);
    break;
      // Settings: the opening wipe returns 0, which sets the soft keys.
      case 6:
    settingsIndex = 0;
    resetSlide(0, 0);
    break;
      case 8:
    scrollLine = 0;
        setScreenStateAlt(1);
        break;
      // Loading: tips are prepared, the bar reset and an opening wipe returning 1 starts the load
      // steps in update.
      case 9:
    tipIndex = 0;
    idleTimer = 0;
        TextCache.prepare(loadingTips = GameListener.LOADING_TEXTS);
        loadingImage = Frame.load("/load.png");
        inputLocked = false;
    playState = 0;
        setSoftKeys(0, 0);
        setOverlay(0);
    hintTimer = 0;
        resetProgress(10,12);
		loadPhase = 0;
    loadStep = 0;
        resetSlide(0, 1);
    break;
    }
    System.gc();
    switchingState = 0;
  }

	public static void playSound(int id,int loop) {
		// A sound whose soundKinds entry is 0 plays as MIDI music, honoring loop. Any other value
		// plays as a one-shot WAV effect.
		if (soundKinds[id] == 0) {
			// Called directly, this bypasses requestedSound, so the timed stop in paint does not
			// apply to it.
			Platform.playMusic(new StringBuffer("/").append(soundNames[id]).append(".mid").toString(),loop!=0);
		} else
			Platform.playEffect(new StringBuffer("/").append(soundNames[id]).append(".wav").toString(),0);
	}
  
   /**
    * -1 means no sound requested or playing.
    */
   private void resetSound()
   {
     playingSound = -1;
     requestedSound = -1;
     soundStartTime = 0L;
   }
  
  final void requestSound(final int id, final int force) {
		// A larger sound id, or force == 1, replaces the requested sound. An equal id clears the
		// sound timing but keeps the request. A smaller id is ignored.
		if (id > this.requestedSound || force == 1) {
			this.requestedSound = id;
			return;
		}
		if (id == this.requestedSound) {
			this.resetSound();
			this.requestedSound = id;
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
    // Steps the volume 0, 1, 2, 3, 4 and back to 0: from 4, 4 + 1 + 5 = 10 and 10 % 5 = 0 turns
    // music and sound off. The new level is saved at once.
    if ((volumeLevel = (volumeLevel + 1 + 5) % 5) != 0) {
      Platform.setMusicOn(true);
      Platform.setSoundOn(true);
    } else {
      Platform.setMusicOn(false);
      Platform.setSoundOn(false);
    }
    saveSettings();
    Platform.setVolume(volumeLevel * 25);
  }
  
  /**
   * Tips are centred by the width of their first line and drawn from a quarter of the screen
   * height down. After loading, the prompt blinks, visible while idleTimer % 10 is 4 to 9.
   */
  private void drawLoadingScreen(Graphics2 g)
  {
    g.setFont(0);
    drawTitle(g);
    g.setColor(0xffffff);
    g.setFont(0);
    for(int i=0;i<loadingTips[tipIndex].length;i++)
    drawText(g,loadingTips[tipIndex][i],Screen.width-g.stringWidth(loadingTips[tipIndex][0])>>1,(Screen.height>>2)+g.getFontHeight()*i,20);
    if (slideDirection == -1) {
      if (loadPhase == 2) {
        if (idleTimer % 10 > 3) drawText(g,"\u6309\u786e\u8ba4\u952e\u7ee7\u7eed",Screen.width>>1,Screen.height-g.getFontHeight(),33);
      } else {
        if (loadingImage != null) drawImage(g, loadingImage, Screen.width - 145, Screen.height - 56);
        drawProgress(g);
      }
    }
    drawSlide(g);
  }

  private static void resetProgress(int start, int end)
  {
    progressStep = 0;
    // The arguments are unused. The progress bar always runs 10 steps from 0.
    progressMax = 10;
  }

  private static void advanceProgress(int step)
  {
    // Each call adds one step whatever is passed; the bar stops at progressMax.
    if (++progressStep >= progressMax) {
      progressStep = progressMax;
    }
  }

  private void drawProgress(final Graphics2 g)
  {
    if (progressMax <= 0) return;
    final int barWidth;
    // The bar is 136 pixels at full progress, so 5 of 10 steps gives 68.
    if ((barWidth = progressStep * 136 / progressMax) > 0) {
      g.setColor(255,255,255);
      fillRect(g,Screen.width-144,
                     Screen.height-56+40,
                     barWidth,
                     4);
    }
  }

  private void setMenuPage(int page)
  {
    switch (page)
    {
      case 0:
    setSoftKeys(14, 4);
        break;
      case 1:
        // Falls through to case 2, so page 1 sets bonusFlag and uses the same soft keys as 2.
        bonusFlag = 1;
      case 2:
    setSoftKeys(14, 2);
        break;
      default:
        break;
    }
    menuPage = page;
  }

    /**
     * The layout uses a glyph's width as the line height: with a screen height of 240 and a width
     * of 16, listTop is 36, listBottom 208, and 10 lines fit.
     */
    private void paintHelpPage(Graphics2 g) {
        int listTop = 20 + this.widthOf(0);
        int listBottom = Screen.height - this.widthOf(0) - this.widthOf(0);
        int visibleLines = (listBottom - listTop) / this.widthOf(0);
        if (slideDirection == -1) {
            cursorFrame = -1;
        }
        // States 1 and 2 only run the wipe. A wipe returning 0 enters browsing; one returning 2
        // hands back to gameplay when called from there (inputLocked), where the pause overlay is
        // still set, and otherwise goes to the title menu.
        if (screenState != 0 && screenState != 3) {
            if (this.slideDirection != -1) {
                switch (this.stepSlide()) {
                    case 0:
                        this.setScreenState(0);
                        break;
                    case 2:
                        if (this.inputLocked) {
                            this.inputLocked = false;
                            this.setSoftKeys(14, 2);
                            return;
                        }
                        this.changeState(1);
                        return;
                    default:
                        break;
                }
            }
        } else if (screenState == 0) {
            // Page keys clamp at the first and last page, and the move sound plays only when the
            // page really changes.
            if (KeyState.isPressed(1040)) {
                --helpPage;
                if (helpPage < 0) {
                    helpPage = 0;
                } else {
                    scrollLine = 0;
                    this.requestSound(27, 0);
                }
            } else if (KeyState.isPressed(4128)) {
                ++helpPage;
                if (helpPage >= Screen.helpPages.length) {
                    helpPage = Screen.helpPages.length - 1;
                } else {
                    scrollLine = 0;
                    this.requestSound(27, 0);
                }
            } else if (KeyState.isHeld(260)) {
                --scrollLine;
                if (scrollLine < 0) {
                    scrollLine = 0;
                }

                if (scrollLine < 0) {
                    scrollLine = 0;
                }
            } else if (KeyState.isHeld(16392)) {
                ++scrollLine;
                // Scrolling stops when the last line reaches the bottom of the view: with 25 lines
                // and 10 visible, scrollLine stays at 15 or below.
                if (scrollLine > Screen.helpPages[helpPage].length - visibleLines) {
                    scrollLine = Screen.helpPages[helpPage].length - visibleLines;
                }

                if (scrollLine < 0) {
                    scrollLine = 0;
                }
            } else if (KeyState.isPressed(2)) {
                this.setScreenState(2);
                this.requestSound(28, 0);
            }
        }

        this.drawTitle(g);
        g.setFont(0);
        this.drawShadowText(g, "= 帮助 =", Screen.width >> 1, 15, 17);
        g.setFont(0);
        paintPageList(g, Screen.helpPages[helpPage], Screen.width >> 1, listTop, visibleLines, 17);
        g.setFont(0);
        // The page counter is shown 1-based.
        String pageText = "\u9875\u6570  " + (helpPage + 1) + " / " + Screen.helpPages.length;
        this.drawShadowText(g, pageText, Screen.width >> 1, listBottom + 5, 17);
        int pageTextWidth = this.textWidth(g, pageText);
        if (helpPage > 0) {
            this.drawSideArrow(g, (Screen.width - pageTextWidth >> 1) - 10, listBottom + 5 + this.lineHeightOf(g) / 2, 6, 13, true);
        }

        if (helpPage < Screen.helpPages.length - 1) {
            this.drawSideArrow(g, (Screen.width + pageTextWidth >> 1) + 10, listBottom + 5 + this.lineHeightOf(g) / 2, 6, 13, false);
        }

        // The up arrow shows when lines are hidden above, the down arrow when lines remain below.
        if (scrollLine >= 1) {
            this.drawArrow(g, Screen.width - 20, listTop - 5, -1, 10, 16777215);
        }

        if (scrollLine <= Screen.helpPages[helpPage].length - visibleLines - 1) {
            this.drawArrow(g, Screen.width - 20, listBottom, 1, 10, 16777215);
        }

        this.drawSlide(g);
    }

    /**
     * Clips to the list area, draws up to lineCount lines from scrollLine on, and restores the
     * full-screen clip; lines past the end of the page are skipped.
     */
    private void paintPageList(Graphics2 g, String[] lines, int x, int y, int lineCount, int anchor) {
        this.drawRect(g, 0, y, Screen.width, lineCount * this.lineHeightOf(g));
        for (int row = 0; row < lineCount; row++) {
            if (scrollLine + row < lines.length) {
                this.drawText(g, 0, lines[scrollLine + row], x, y, 17, 16777215, -1);
                y += this.lineHeightOf(g);
            }
        }

        this.drawRect(g, 0, 0, Screen.width, Screen.height);
    }

    /**
     * Sets the help sub-state: 1 starts an opening wipe returning 0 (browsing), 2 a closing wipe
     * returning 2 (leave).
     */
    private void setScreenState(int state) {
        screenState = state;
        switch (state) {
            case 0:
                this.setSoftKeys(0, 2);
                return;
            case 1:
                this.resetSlide(0, 0);
                return;
            case 2:
                this.setSoftKeys(0, 0);
                this.resetSlide(1, 2);
                return;
            case 3:
                this.setSoftKeys(0, 2);
                return;
            default:
        }
    }

    /**
     * Same transitions for the about page, which has no state 3.
     */
    private void setScreenStateAlt(int state) {
        screenState = state;
        switch (state) {
            case 0:
                this.setSoftKeys(0, 2);
                break;
            case 1:
                this.resetSlide(0, 0);
                break;
            case 2:
                this.setSoftKeys(0, 0);
                this.resetSlide(1, 2);
            default:
        }
    }

    // Fixed-point (8 fraction bits) movement in four steps towards the target row.
    private static void initScoreRamp(int endX, int endY) {
        // The start is fixed at x 2 and y 230 pixels (512 and 58880 in 8.8), the end x at 104
        // pixels (26624). For endY 47, stepY is (12032 - 58880) / 4 = -11712 and stepX is (26624 -
        // 512) / 4 = 6528.
        int target = endY << 8;
        rampSteps = 4;
        rampX = 512;
        rampY = 58880;
        // Per-step increments spread the move from the fixed start values over rampSteps steps;
        // paintTaskResult adds them each frame while counting rampSteps down.
        rampStepX = (26624 - rampX) / rampSteps;
        rampStepY = (target - rampY) / rampSteps;
    }

    /**
     * Step 54 starts the closing wipe that returns 54 and falls through to step 50's return.
     */
    private void setResultStep(int state) {
        resultStep = state;
        switch (state) {
            case 0:
                // Step 0 starts the score upload and shows its status.
                ScoreUploader.startUpload(resultScore);
                this.animating = true;
                continueTimer = 0;
                return;
            case 1:
                if (bonusesLeft > 0) {
                    tallyPhase = 0;
                } else {
                    tallyPhase = 3;
                }

                tallyTimer = 12;
                return;
            case 2:
                animFrame = 6;
                return;
            case 54:
                this.setSoftKeys(0, 0);
                this.resetSlide(1, 54);
            case 50:
                return;
            case 52:
                this.requestSound(29, 0);
                return;
            case 51:
            case 53:
                resultChoice = 0;
                return;
            case 100:
                this.resetSlide(0, 1);
                return;
            default:
        }
    }

    /**
     * Lays out the result box from the glyph width, runs one step of the result flow, then draws.
     * The flow is 100 (wipe) to 1 (tally) to 2 (pause) to 0 (upload and key) to 54 (wipe out),
     * which leaves for the title menu, or for level select when slot 0 is unlocked.
     */
    private void paintTaskResult(Graphics2 g) {
        int frameBottom = Screen.height - this.widthOf(0) - 5 - 10;
        int listTop = 10 + this.widthOf(0) + 10;
        int totalLine = frameBottom + 10 - this.widthOf(0) - 10;
        int bonusLine = totalLine - (this.widthOf(0) << 1 > 45 ? this.widthOf(0) << 1 : 45) - 10;
        int listHeight = bonusLine - listTop - this.widthOf(0) - 10;
        int listMiddle = listTop + listHeight / 2;
        int bonusMiddle = (totalLine + bonusLine) / 2;
        int maxLines = listHeight / this.widthOf(0);
        // The confirm label shows only after the upload finished, and only then is the confirm key
        // taken.
        if (resultStep == 0) {
            if (ScoreUploader.isUploadFinished()) {
                this.setSoftKeys(14, 0);
            } else {
                this.setSoftKeys(0, 0);
            }
        }

        if (resultStep == 0 || resultStep == 1 || resultStep == 2) {
            if (resultStep == 0) {
                if (KeyState.isPressed(2113) && ScoreUploader.isUploadFinished()) {
                    this.requestSound(29, 0);
                    this.setResultStep(54);
                }
            } else if (resultStep == 1) {
                // Any key skips the rest of the tally: each remaining entry is then counted one
                // frame apart without a ramp.
                if (KeyState.isPressed(-1) && skipTally == 0) {
                    skipTally = 1;
                }

                if (tallyPhase == 0) {
                    --tallyTimer;
                    // Phase 0 waits out the tally countdown, phase 2 runs the ramp, phases 3 and
                    // 4 count down a fixed pause before the bonus state.
                    if (tallyTimer <= 0 || skipTally == 1) {
                        tallyPhase = 2;
                        --bonusesLeft;
                    }
                } else if (tallyPhase == 1) {
                    --tallyTimer;
                    if (tallyTimer <= 0) {
                        tallyPhase = 2;
                        --bonusesLeft;
                    }
                }

                // With 3 bonuses: after the 12-frame countdown bonusesLeft is 2; each ramp takes 4
                // frames, counts one entry and adds 10000; after the third entry bonusesLeft is 0,
                // becomes -1 and phase 4 starts. The list scrolls once bonusesCounted passes
                // maxLines.
                if (tallyPhase == 2) {
                    rampX += rampStepX;
                    rampY += rampStepY;
                    --rampSteps;
                    if (rampSteps <= 0 || skipTally == 1) {
                        ++bonusesCounted;
                        if (bonusesCounted > maxLines) {
                            ++bonusListStart;
                        }

                        resultScore += 10000;
                        // Once bonusesLeft is no longer positive, the last entry has been tallied and
                        // the screen moves on to the closing pause.
                        if (bonusesLeft <= 0) {
                            --bonusesLeft;
                            tallyPhase = 4;
                            tallyTimer = 6;
                            this.requestSound(15, 1);
                        } else {
                            if (skipTally == 0) {
                                if (bonusesCounted < maxLines) {
                                    initScoreRamp(104, 47 + bonusesCounted * 14);
                                } else {
                                    initScoreRamp(104, 145);
                                }

                                --bonusesLeft;
                            } else {
                                tallyPhase = 1;
                                tallyTimer = 1;
                            }

                            this.requestSound(29, 0);
                        }
                    }
                } else if (tallyPhase == 3) {
                    --tallyTimer;
                    if (tallyTimer <= 0 || skipTally == 1) {
                        noPrisoners = 1;
                        this.requestSound(29, 0);
                        tallyPhase = 4;
                        tallyTimer = 6;
                    }
                }

                if (tallyPhase == 4) {
                    --tallyTimer;
                    if (tallyTimer <= 0) {
                        this.setResultStep(2);
                    }
                }
            } else if (resultStep == 2) {
                // After 6 frames the perfect bonus is added and the screen waits for the upload.
                --animFrame;
                if (animFrame <= 0) {
                    perfectBonus = 0;
                    if (this.stageState.endedInVehicle == 1) {
                        perfectBonus = 300000;
                    }

                    resultScore += perfectBonus;
                    this.requestSound(29, 0);
                    this.setResultStep(0);
                }
            }

            // The icon animation advances every frame; row 0 loops and row 1 stops on its last
            // frame.
            ++resultAnimFrame;
            if (stageTiles[resultAnimRow][resultAnimFrame] == -1) {
                if (resultAnimRow == 0) {
                    resultAnimFrame = 0;
                } else {
                    --resultAnimFrame;
                }
            }
        } else if (resultStep == 100 || resultStep == 101) {
            int nextState = this.stepSlide();
            // stepSlide returns -1 until the wipe ends, then the stored step.
            if (resultStep != 54 && nextState >= 0) {
                this.setResultStep(nextState);
            }
        } else if (resultStep == 51 || resultStep == 53) {
            // Any direction key flips the two-way choice; confirm picks step 50 or 54.
            if (!KeyState.isPressed(260) && !KeyState.isPressed(16392) && !KeyState.isPressed(1040) && !KeyState.isPressed(4128)) {
                if (KeyState.isPressed(2113)) {
                    if (resultChoice == 0) {
                        this.setResultStep(50);
                    } else if (resultChoice == 1) {
                        this.setResultStep(54);
                    }

                    this.requestSound(29, 0);
                }
            } else {
                resultChoice ^= 1;
                this.requestSound(27, 0);
            }
        } else if (resultStep == 52) {
            if (KeyState.isPressed(-1)) {
                this.setResultStep(54);
                this.requestSound(29, 0);
            }
        } else if (resultStep == 54 && this.slideDirection != -1 && this.stepSlide() == 54) {
            if (!CountdownTimer.isUnlocked(0)) {
                this.changeState(1);
            } else {
                this.changeState(3);
            }

            ScoreUploader.ensureLoaded();
            this.animating = false;
        }

        g.setFont(0);
        this.drawTitle(g);
        g.setColor(255, 255, 255);
        // The frame is three outlines 1 pixel apart in white, light blue and dark blue, with
        // matching separator lines under the header, at the bonus line and at the total line.
        this.drawOutlineRect(g, 3, 10, Screen.width - 9, frameBottom);
        this.fillArea(g, 7, listTop, Screen.width - 7, listTop);
        this.fillArea(g, 7, bonusLine, Screen.width - 7, bonusLine);
        this.fillArea(g, 7, totalLine, Screen.width - 7, totalLine);
        g.setColor(184, 193, 246);
        this.drawOutlineRect(g, 4, 11, Screen.width - 9, frameBottom);
        this.fillArea(g, 7, listTop + 1, Screen.width - 7, listTop + 1);
        this.fillArea(g, 7, bonusLine + 1, Screen.width - 7, bonusLine + 1);
        this.fillArea(g, 7, totalLine + 1, Screen.width - 7, totalLine + 1);
        g.setColor(67, 85, 214);
        this.drawOutlineRect(g, 5, 12, Screen.width - 9, frameBottom);
        this.fillArea(g, 7, listTop + 2, Screen.width - 7, listTop + 2);
        this.fillArea(g, 7, bonusLine + 2, Screen.width - 7, bonusLine + 2);
        this.fillArea(g, 7, totalLine + 2, Screen.width - 7, totalLine + 2);
        this.drawShadowText(g, "= 任务结果 =", Screen.width / 2, 15, 17);
        byte frame = stageTiles[resultAnimRow][resultAnimFrame];
        this.drawFrame(g, images[9], this.cellTable[frame][0], this.cellTable[frame][1], this.cellTable[frame][2], this.cellTable[frame][3], 0, 14, bonusLine - 5, 36);
        this.drawShadowText(g, bonusesCounted + " X " + 10000, Screen.width - 14, bonusLine - 5, 10);
        this.drawFrame(g, images[4], this.grid[2][0], this.grid[2][1], this.grid[2][2], this.grid[2][3], 0, 14, bonusMiddle, 6);
        this.drawShadowText(g, "\u5956\u52b1", Screen.width - 14, bonusLine + 5, 9);
        if (perfectBonus >= 0) {
            this.drawShadowText(g, new StringBuffer().append(perfectBonus).toString(), Screen.width - 14, totalLine - 5, 10);
        }

        this.drawShadowText(g, "\u603b\u5206", 14, totalLine + 5, 5);
        this.drawShadowText(g, new StringBuffer().append(resultScore).toString(), Screen.width - 14, totalLine + 5, 9);
        // Only as many names as fit are drawn, starting at bonusListStart, so the newest entries
        // stay in view.
        int shownCount = bonusesCounted;
        if (shownCount >= listHeight / this.lineHeightOf(g)) {
            shownCount = listHeight / this.lineHeightOf(g);
        }

        if (noPrisoners == 1) {
            this.drawText(g, 0, "\u6ca1\u6709\u4fd8\u864f", Screen.width - 14, listMiddle, 40, colorPalette[0], -1);
        }

        int rowY = listTop + 5;
        for (int row = 0; row < shownCount; row++) {
            int labelIndex = this.stageState.rescued[row + bonusListStart];
            // A label index of 60 or more falls back to label 0.
            if (labelIndex >= 60) {
                labelIndex = 0;
            }

            this.drawText(g, 0, this.stageState.labels[labelIndex], Screen.width - 14, rowY, 9, colorPalette[0], -1);
            rowY += this.lineHeightOf(g);
        }

        // blinking upload status
        if (this.animating && (System.currentTimeMillis() >> 8) % 4L == 0L) {
            g.setColor(16777215);
            g.setFont(0);
            g.drawString(ScoreUploader.getStatusText(), 160, 240, 33);
        }

        if (resultStep == 100 || resultStep == 101 || resultStep == 54) {
            this.drawSlide(g);
        }
    }

    /**
     * Two options, volume and vibration. A confirm starts an 18-frame delay with keys ignored,
     * after which the option is applied; either direction key moves to the other option.
     */
    private void paintSettings(Graphics2 g) {
        String[] options = new String[]{"\u97f3\u91cf ", "\u9707\u52a8 "};
        int[] optionIds = new int[2];
        optionIds[1] = 1;
        if (this.slideDirection != -1) {
            switch (this.stepSlide()) {
                case 0:
                    this.setSoftKeys(14, 2);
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
                    this.requestSound(27, 0);
                    // With two options, adding 1 modulo 2 toggles between them.
                    settingsIndex = (settingsIndex + optionIds.length + 1) % optionIds.length;
                }

                if (KeyState.isPressed(2)) {
                    this.resetSlide(1, 2);
                    this.setSoftKeys(0, 0);
                    this.requestSound(28, 0);
                }

                if (activate) {
                    switch (optionIds[settingsIndex]) {
                        case 0:
                            int previousVolume = volumeLevel;
                            this.cycleVolume(1, 1);
                            // When volume goes from 0 to 1 the menu track is restarted, since
                            // volume 0 had turned music off.
                            if (previousVolume == 0) {
                                playSound(4, 1);
                            }

                            this.requestSound(29, 0);
                            break;
                        case 1:
                            vibrationOn ^= 1;
                            saveSettings();
                            Storage.setVibration(vibrationOn == 1);
                            // A four-frame pulse confirms the new vibration setting.
                            vibrateTimer = 4;
                            Storage.vibrate();
                            break;
                        default:
                            break;
                    }
                }
            }
        }

        this.drawTitle(g);
        animFrame = (animFrame + 1) % 6;
        g.setFont(0);
        this.drawShadowText(g, "= 游戏设置 =", Screen.width >> 1, 8, 17);

        for (int row = 0; row < options.length; ++row) {
            String text = options[optionIds[row]];
            switch (optionIds[row]) {
                case 0:
                    // The volume label index is offset by 2 in settingValues.
                    text = text + settingValues[volumeLevel + 2];
                    break;
                case 1:
                    text = text + settingValues[vibrationOn];
                    break;
                default:
                    break;
            }

            int rowHeight = this.lineHeightOf(g);
            if (row == settingsIndex) {
                // Rows sit 2 * rowHeight apart from y 110.
                this.drawSelectionBeams(g, Screen.width >> 1, 110 + (settingsIndex * rowHeight << 1), rowHeight);
            }

            int labelWidth = this.textWidthOf(0, text);
            this.drawShadowText(g, text, Screen.width >> 1, 110 + (row * rowHeight << 1), 17);
            if (row == settingsIndex) {
                this.drawOutlinedText(g, text, Screen.width >> 1, 110 + (settingsIndex * rowHeight << 1), 17);
                this.drawCursor(g, (Screen.width - labelWidth >> 1) - 40 + cursorWobble[animFrame], 110 + (settingsIndex * rowHeight << 1) + rowHeight / 2);
            }
        }

        this.drawSlide(g);
    }

    // @param dx 横坐标
    // @param dy 纵坐标
    static int angleTo(int dx, int dy) {
        dy = -dy;
        if (dx == 0) dx = 1;
        if (dy == 0) dy = 1;
        int absX = (dx > 0) ? dx : -dx;
        int absY = (dy > 0) ? dy : -dy;
        int angle;
        if (absX > absY) {
            if (dx > 0) {
                if (dy > 0) {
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
        // Adding 256 and masking with 255 keeps the index in 0 to 255 even for a negative
        // estimate.
        return angleTables[0][((angle + 256) & 255)] & 255;
    }

    /**
     * Empties stage image slot `slot` through loadImage with index -1.
     */
    public final int releaseImage(int slot, int extra) {
        return loadImage(0, slot, -1);
    }

    /**
     * Loads stageImageNames[stage / 10][index] into images[slot] after emptying it; an index below
     * 0 only empties the slot. Returns 2 on success or release and 1 on failure.
     */
    public static int loadImage(int stage, int slot, int index) {
        if (images[slot] != null) {
            images[slot] = null;
        }

        int result = 1;
        if (index < 0) {
            result = 2;
        } else {
            try {
                images[slot] = Frame.load(new StringBuffer("/").append(stageImageNames[stage / 10][index]).toString());
                result = 2;
            } catch (Exception e) {
            }
        }

        return result;
    }

    /**
     * Applies the anchor by hand: bit 16 moves x left by half the width, bit 8 by the full width,
     * bit 32 moves y up by half a line and bit 2 by a line; the text is then drawn from its
     * top-left, one pixel further left, in the given colour.
     */
    private void drawText(Graphics2 g, int font, String text, int x, int y, int anchor, int color, int unused) {
        g.setFont(font);
        if ((anchor & 16) != 0) {
            x -= this.textWidth(g, text) >> 1;
        } else if ((anchor & 8) != 0) {
            x -= this.textWidth(g, text);
        }

        if ((anchor & 32) != 0) {
            y -= this.lineHeightOf(g) >> 1;
        } else if ((anchor & 2) != 0) {
            y -= this.lineHeightOf(g);
        }

        g.setColor(color);
        this.drawText(g, text, x - 1, y, 20);
    }

    /**
     * Draws a triangle 10 logical pixels wide from horizontal lines, each 2 pixels shorter, 1
     * pixel further in and 1 pixel further along direction: width 10 gives 5 lines of 10, 8, 6, 4
     * and 2 pixels.
     */
    private void drawArrow(Graphics2 g, int x, int y, int direction, int size, int color) {
        int left = this.scaleUp(x);
        int top = this.scaleUp(y);
        int width = this.scaleUp(10);
        int offset = 0;
        int rows = (width >> 1) + (width & 1);
        g.setColor(color);

        for (int row = 0; row < rows; row++) {
            int lineX = left + row;
            int lineY = top + offset;
            g.drawLine(lineX, lineY, lineX + width - 1, lineY);
            offset += direction;
            width -= 2;
        }
    }

    /**
     * drawCenteredText and drawShadowText differ only in the palette and shadow colour passed to
     * drawMultilineText.
     */
    public final void drawCenteredText(Graphics2 g, String text, int x, int y, int anchor) {
        this.drawMultilineText(g, text, x, y, Screen.plainColors, 4663318, anchor);
    }

    public final void drawShadowText(Graphics2 g, String text, int x, int y, int anchor) {
        this.drawMultilineText(g, text, x, y, Screen.accentColors, 2043275, anchor);
    }

    /**
     * Draws a shadow 1 pixel down and right, then the text once per colour, each pass clipped to
     * its own horizontal band. The band height is the font height divided by the colour count,
     * rounded up: 16 pixels and 3 colours give 6-pixel bands. The caller's clip is restored at the
     * end.
     */
    private void drawMultilineText(Graphics2 g, String text, int x, int y, int[] colors, int shadowColor, int anchor) {
        int top = y;
        if ((anchor & 1) != 0) {
            top = y;
        }

        if ((anchor & 2) != 0) {
            top = y - this.lineHeightOf(g);
        }

        if ((anchor & 32) != 0) {
            top = y - this.lineHeightOf(g) / 2;
        }

        int left = x;
        if ((anchor & 4) != 0) {
            left = x;
        }

        if ((anchor & 8) != 0) {
            left = x - this.textWidth(g, text);
        }

        if ((anchor & 16) != 0) {
            left = x - this.textWidth(g, text) / 2;
        }

        int clipX = g.getClipX();
        int clipY = g.getClipY();
        int clipWidth = g.getClipWidth();
        int clipBottom = clipY + g.getClipHeight();
        int fontHeight = g.getFontHeight();
        int drawX = this.scaleUp(left);
        int drawY = this.scaleUp(top);
        g.setColor(shadowColor);
        g.drawString(text, drawX + 1, drawY + 1, 20);
        int bandHeight = fontHeight / colors.length + (fontHeight % colors.length > 0 ? 1 : 0);
        if (bandHeight < 1) {
            bandHeight = 1;
        }

        // each colour is drawn clipped to its own horizontal band of the text
        for (int band = 0; band < colors.length; band++) {
            g.setColor(colors[band]);
            int bandTop = drawY + bandHeight * band;
            g.setClip(clipX, clipY > bandTop ? clipY : bandTop, clipWidth, bandHeight);
            g.drawString(text, drawX, drawY, 20);
        }

        g.setClip(clipX, clipY, clipWidth, clipBottom - clipY);
    }

    /**
     * Draws a triangle pointing left or right from horizontal lines coloured band by band from
     * Screen.accentColors: lines grow towards the middle row and shrink after it, and each line in
     * the lower half gets a dark copy 1 pixel below as a shadow.
     */
    private void drawSideArrow(Graphics2 g, int x, int y, int width, int height, boolean pointsLeft) {
        int tipX = this.scaleUp(x);
        int centerY = this.scaleUp(y);
        int arrowWidth = this.scaleUp(6);
        int arrowHeight = this.scaleUp(13) / 2 << 1;
        int bandHeight = arrowHeight / Screen.accentColors.length + (arrowHeight % Screen.accentColors.length > 0 ? 1 : 0);
        bandHeight = bandHeight < 1 ? 1 : bandHeight;
        int top = centerY - arrowHeight / 2;
        int band = 0;
        int step = 0;
        int sign = pointsLeft ? -1 : 1;

        while (band < Screen.accentColors.length) {
            g.setColor(Screen.accentColors[band]);
            int row = band * bandHeight + step;
            if (row < arrowHeight / 2) {
                g.drawLine(tipX, top + row, tipX + (sign * row * arrowWidth << 1) / arrowHeight, top + row);
            } else if (row <= arrowHeight) {
                g.drawLine(tipX, top + row, tipX + (sign * (arrowHeight - row) * arrowWidth << 1) / arrowHeight, top + row);
                g.setColor(2043275);
                g.drawLine(tipX, top + 1 + row, tipX + (sign * (arrowHeight - row) * arrowWidth << 1) / arrowHeight, top + 1 + row);
            }

            if (step == bandHeight) {
                step = 0;
                band++;
            }
            step++;
        }
    }

    /**
     * Reads a whole resource in 128-byte chunks; any exception yields null, and both streams are
     * closed in the finally block.
     */
    private byte[] readResource(String name) {
        InputStream input = null;
        ByteArrayOutputStream output = null;
        byte[] result = null;

        try {
            byte[] buffer = new byte[128];
            input = this.getClass().getResourceAsStream(new StringBuffer("/").append(name).toString());
            output = new ByteArrayOutputStream();

            int read;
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

    /**
     * savedValues[0] and [1] are refreshed from volumeLevel and vibrationOn before writing, while
     * [2] keeps its value. Only the first 12 of the 1024 bytes are used; volume 3 is written as 3,
     * 0, 0, 0.
     */
    private void saveSettings() {
        byte[] record = new byte[1024];
        int pos = 0;

        savedValues[1] = 0;
        if (vibrationOn > 0) {
            savedValues[1] = 1;
        }

        savedValues[0] = volumeLevel;

        // three little-endian ints
        for (int index = 0; index < 3; ++index) {
            record[pos++] = (byte) savedValues[index];
            record[pos++] = (byte) (savedValues[index] >> 8);
            record[pos++] = (byte) (savedValues[index] >> 16);
            record[pos++] = (byte) (savedValues[index] >>> 24);
        }

        Storage.save("ms1", record);
    }

	/**
	 * Runs the title menu for one frame. menuPage selects the page: 0 or 100 is the main list, 1
	 * is exit confirmation, 2 is difficulty. Input is handled first, then the page is drawn.
	 */
	private void renderMenu(Graphics2 graphics)
	{
		// Seven items with parallel actions and styles; an action is the value the covering wipe
		// returns when it ends, and style 1 draws the item with the plain palette.
		String[] menuItems = new String[7];
		int[] actions = new int[7];
		int[] styles = new int[7];

		menuItems[0] = "\u6e38\u620f\u5f00\u59cb";
		actions[0] = 0;
		styles[0] = 0;

		menuItems[1] = "\u66f4\u591a\u6e38\u620f";
		actions[1] = 4;
		styles[1] = 1;

		menuItems[2] = "\u6e38\u620f\u8bbe\u7f6e";
		actions[2] = 1;
		styles[2] = 0;

		menuItems[3] = "\u5e2e\u52a9";
		actions[3] = 2;
		styles[3] = 0;

		menuItems[4] = "\u5173\u4e8e";
		actions[4] = 3;
		styles[4] = 0;

		menuItems[5] = "\u6e38\u620f\u4e50\u56ed";
		actions[5] = 66;
		styles[5] = 0;

		menuItems[6] = "\u7cbe\u54c1\u63a8\u8350";
		actions[6] = 65;
		styles[6] = 0;

		String[] difficultyNames = { "\u7b80\u5355", "\u666e\u901a", "\u56f0\u96be" };

		String[] answers = { "\u662f", "\u5426" };

		// Nothing is handled or drawn while a state change is running.
		if (switchingState == 1)
			return;

		boolean confirmed = false;
		boolean handleInput = true;
		// cursorFrame counts 0 to 18 after a confirm press while keys are held off. On reaching 18
		// it ends and sets confirmed, which acts on the chosen item this frame.
		if (cursorFrame != -1)
		{
			KeyState.reset();

			handleInput = false;
			if (cursorFrame < 18)
			{
				cursorFrame += 1;
			}
			else
			{
				cursorFrame = -1;
				handleInput = true;
				confirmed = true;
			}
		}

		// A positive slideDirection forces input handling even during the confirm delay.
		if (slideDirection >= 1)
			handleInput = true;

		if (handleInput == true)
		{
			int j;

			// A finished wipe returns the chosen action: 0 start (the difficulty page, or the menu
			// again if play may not start), 1 settings, 2 help, 3 about, 4 exit page, 6 main list,
			// 7 level select with the score reset, 100 main list, and 65 or 66 open uploader
			// screens.
			if (slideDirection != -1)
			{
				j = stepSlide();

				switch (j)
				{
				case 0:
					if ((CountdownTimer.canContinue(0)) || (CountdownTimer.isUnlocked(0)))
					{
						setMenuPage(2);
						resetSlide(0, 5);
						difficultyIndex = 0;
					}
					else
					{
						changeState(1);
					}
					return;
				case 1:
					changeState(6);
					return;
				case 2:
					changeState(5);
					return;
				case 3:
					changeState(8);
					return;
				case 4:
					setMenuPage(1);
					resetSlide(0, 5);
					exitChoice = 1;
					return;
				case 6:
					setMenuPage(0);
					resetSlide(0, 100);
					break;
				case 7:
					stageState.score = 0;
					changeState(3);
					break;
				case 100:
					setMenuPage(0);
				default:
					break;
				}
				if (j == 66)
				{
					menuPage = 0;
					cursorFrame = -1;
					ScoreUploader.waitForScreen();
					setSoftKeys(14, 4);
				}
				else if (j == 65)
				{
					menuPage = 0;
					cursorFrame = -1;
					ScoreUploader.waitForResult();
					setSoftKeys(14, 4);
				}
			}
			else if (menuPage == 0)
			{
				animFrame = ((animFrame + 1) % 6);

				if (KeyState.isPressed(2113))
				{
					// Setting confirmed here as well means the wipe for the chosen item starts on
					// the same frame as the press.
					if (!confirmed)
					{
						requestSound(29, 0);
						cursorFrame = 0;
						confirmed = true;
					}
				}
				else if (KeyState.isPressed(260))
				{
					animFrame = 0;
					requestSound(27, 0);
					// Adding the item count before subtracting keeps the result non-negative: from
					// item 0, (0 + 7 - 1) % 7 = 6.
					menuIndex = ((menuIndex + menuItems.length - 1) % menuItems.length);
				}
				else if (KeyState.isPressed(16392))
				{
					animFrame = 0;
					requestSound(27, 0);
					menuIndex = ((menuIndex + menuItems.length + 1) % menuItems.length);
				}
				// The back key opens the exit page through a wipe that returns 4.
				if (KeyState.isPressed(2))
				{
					confirmPending = false;
					requestSound(28, 0);
					resetSlide(1, 4);
					setSoftKeys(0, 0);
				}
				if (confirmed)
				{
					if (actions[menuIndex] == 4)
						confirmPending = true;
					resetSlide(1, actions[menuIndex]);
					setSoftKeys(0, 0);
				}
			}
			else if (menuPage == 1)
			{
				animFrame = ((animFrame + 1) % 6);
				if (KeyState.isPressed(2113))
				{
					if (!confirmed)
					{
						requestSound(29, 0);
						cursorFrame = 0;
						confirmed = true;
					}
				}
				else if ((KeyState.isPressed(260)) || (KeyState.isPressed(16392)))
				{
					requestSound(27, 0);

					exitChoice ^= 1;
				}
				if (KeyState.isPressed(2))
				{
					requestSound(28, 0);
					resetSlide(1, 6);
				}
				// "Yes" (choice 0) calls Platform.flush and hands over to Music; "no" wipes back
				// to the main list.
				if (confirmed)
					if (exitChoice == 0)
					{
						Platform.flush();
						if (confirmPending)
						{
							Music.exitToInfoPage();
						}
						else
						{
							isBossActive = true;
							Music.exitGame(2);
						}
					}
					else
					{
						resetSlide(1, 6);
					}
			}
			else if (menuPage == 2)
			{
				animFrame = ((animFrame + 1) % 6);

				if (KeyState.isPressed(2113))
				{
					if (!confirmed)
					{
						requestSound(29, 0);
						cursorFrame = 0;
						confirmed = true;
					}
				}
				else if (KeyState.isPressed(260))
				{
					animFrame = 0;
					requestSound(27, 0);
					// The difficulty wraps the same way over 3 entries.
					difficultyIndex = ((difficultyIndex + 3 - 1) % 3);
				}
				else if (KeyState.isPressed(16392))
				{
					animFrame = 0;
					requestSound(27, 0);
					difficultyIndex = ((difficultyIndex + 3 + 1) % 3);
				}
				if (KeyState.isPressed(2))
				{
					requestSound(28, 0);
					resetSlide(1, 6);
				}

				// A confirmed difficulty leads to level select through wipe value 7.
				if (confirmed)
				{
					resetSlide(1, 7);
					setSoftKeys(0, 0);
				}
			}
		}

		drawTitle(graphics);

		graphics.setColor(0);

		int lineHeight = lineHeightOf(graphics);
		// Row pitch is 1.5 times the value from lineHeightOf, less 8. For lineHeight = 16 that gives
		// 24 - 8 = 16 pixels between main-menu rows starting at y 105.
		int spacing = lineHeight * 3 / 2;
		int rowPitch = spacing - 8;

		// page 0: main menu, page 1: exit confirmation, page 2: difficulty
		if ((menuPage == 0) || (menuPage == 100))
		{
			// The title image in slot 0 is centred 2 pixels from the top, and items start at y
			// 105.
			Frame frame = images[0];

			graphics.drawImage(frame, scaleUpCeil(Screen.width >> 1), scaleUpCeil(2), 17);

			for (int i = 0; i < menuItems.length; i++)
			{
				if (i == menuIndex)
				{
					drawSelectionBeams(graphics, Screen.width >> 1, 105 + menuIndex * rowPitch, lineHeight);
				}
				String string = menuItems[i];
				int selectedWidth = textWidthOf(0, menuItems[menuIndex]);

				if (styles[i] == 0)
					drawShadowText(graphics, string, Screen.width >> 1, 105 + i * rowPitch, 17);
				else
					drawCenteredText(graphics, string, Screen.width >> 1, 105 + i * rowPitch, 17);
				if (i == menuIndex)
				{
					drawOutlinedText(graphics, string, Screen.width >> 1, 105 + menuIndex * rowPitch, 17);
					// Cursor sits 40 pixels left of the centred selected text, nudged by
					// cursorWobble[animFrame]. animFrame cycles 0 to 5, so the table needs at least
					// 6 entries.
					drawCursor(graphics, ((Screen.width - selectedWidth >> 1) - 40) + cursorWobble[animFrame], 105 + menuIndex * rowPitch + lineHeight / 2);
				}
			}
		}
		else if (menuPage == 1)
		{
			drawShadowText(graphics, confirmPending ? "= \u7ed3\u675f\u5e76\u6253\u5f00\u7f51\u9875 =" : "= \u6e38\u620f\u7ed3\u675f =", Screen.width >> 1, 16, 17);
			// Exit-page rows sit 2 * lineHeight apart from y 105.
			for (int i = 0; i < answers.length; i++)
			{
				if (i == exitChoice)
				{
					drawSelectionBeams(graphics, Screen.width >> 1, 105 + (exitChoice * lineHeight << 1), lineHeight);
				}

				String string = answers[i];
				int selectedWidth = textWidthOf(0, answers[exitChoice]);
				drawShadowText(graphics, string, Screen.width >> 1, 105 + (i * lineHeight << 1), 17);
				if (i == exitChoice)
				{
					drawOutlinedText(graphics, string, Screen.width >> 1, 105 + (exitChoice * lineHeight << 1), 17);

					drawCursor(graphics, ((Screen.width - selectedWidth >> 1) - 40) + cursorWobble[animFrame], 105 + (exitChoice * lineHeight << 1) + lineHeight / 2);
				}
			}

		}
		else if (menuPage == 2)
		{
			// Difficulty rows use the same spacing, moved up 30 pixels.
			drawShadowText(graphics, "= \u96be\u5ea6\u9009\u62e9 =", Screen.width >> 1, 16, 17);
			for (int i = 0; i < difficultyNames.length; i++)
			{
				if (i == difficultyIndex)
				{
					drawSelectionBeams(graphics, Screen.width >> 1, 105 + (difficultyIndex * lineHeight << 1) - 30, lineHeight);
				}
				String string = difficultyNames[i];
				int selectedWidth = textWidthOf(0, difficultyNames[difficultyIndex]);
				drawShadowText(graphics, string, Screen.width >> 1, 105 + (i * lineHeight << 1) - 30, 17);
				if (i == difficultyIndex)
				{
					drawOutlinedText(graphics, string, Screen.width >> 1, 105 + (difficultyIndex * lineHeight << 1) - 30, 17);

					drawCursor(graphics, ((Screen.width - selectedWidth >> 1) - 40) + cursorWobble[animFrame], 105 + (difficultyIndex * lineHeight << 1) + lineHeight / 2 - 30);
				}
			}

		}

		drawSlide(graphics);
	}

	/**
	 * Advances every occupied enemy slot with the current scroll position.
	 */
	private void tickEnemies() {
		for (int i = 0; i < 20; i++)
			if (enemies[i].stateId >= 0)
				enemies[i].updateAI(tileMap.scrollPos);
	}

	private void drawEnemies(Graphics2 graphics) {
		// Two passes give the draw order: modeFlag 1 enemies are drawn first and modeFlag 0
		// enemies on top. A slot with any other flag value would be drawn in both passes.
		for (int i = 0; i < 20; i++)
			if ((enemies[i].stateId >= 0) && (enemies[i].modeFlag != 0))
				enemies[i].drawSprite(graphics, tileMap.scrollPos);
		for (int i = 0; i < 20; i++)
			if ((enemies[i].stateId >= 0) && (enemies[i].modeFlag != 1))
				enemies[i].drawSprite(graphics, tileMap.scrollPos);
	}

	/**
	 * Walks the level objects by state: 0 waits for startTime, 1 repeats until stopTime, 2 is
	 * finished. activeSpawners counts objects in state 1. It goes up when advance() returns 1 from
	 * state 0, and down on expiry or when a repeat's advance() returns 2.
	 */
	private void updateSpawns()
	{
		for (int i = 0; i < tileMap.spawnCount; i++) {
			int objState = tileMap.spawns[i].state;

			if (objState == 2)
				continue;
			if (objState == 1)
			{
				// Once the scroll passes the spawner's limit it is finished and no longer counted.
				if (tileMap.scrollPos >= tileMap.spawns[i].limit)
				{
					tileMap.spawns[i].state = 2;

					activeSpawners -= 1;
				}
				else
				{
					// count down to the next repeated spawn
					boolean due;
					tileMap.spawns[i].counter--;
					if (tileMap.spawns[i].counter <= 0) {
						tileMap.spawns[i].counter = tileMap.spawns[i].period;
						due = true;
					} else {
						due = false;
					}
					// A repeat fires when the counter runs out and only while active is 1; option
					// 100 clears active and links the enemy to the spawner through owner = i, so
					// that spawner fires once.
					if (due && (tileMap.spawns[i].active == 1)) {
						int owner;
						int variant;
						int result;
						if (tileMap.spawns[i].id < 21)
						{
							owner = -1;
							variant = tileMap.spawns[i].option;
							if (variant == 100)
							{
								tileMap.spawns[i].active = 0;

								owner = i;
								variant = 0;
							}
							// Repeats spawn at the current scroll position; first spawns below use
							// the spawner's start.
							spawnEnemy(owner, tileMap.spawns[i].id, variant, tileMap.spawns[i].mode, tileMap.scrollPos, tileMap.spawns[i].value, 1, tileMap.spawns[i].path, tileMap.spawns[i].pathLength);
						}

						result = tileMap.spawns[i].advance();

						if (result == 2)
							activeSpawners -= 1;
					}
				}
			}
			else if ((objState == 0) && (tileMap.scrollPos >= tileMap.spawns[i].start))
			{
				// Id 20 places the vehicle 271 pixels right of the start position (240 + 31).
				if (tileMap.spawns[i].id == 20) {
					vehicle.reset(1, (tileMap.spawns[i].start >> 8) + 240 + 31, tileMap.spawns[i].value);
				} else if (tileMap.spawns[i].id >= 21) {
					// Ids 21 and above fill an actor slot at the right screen edge (start + 240):
					// kind is id - 21, path[0][5] minus 1 gives the variant and path[0][1] the
					// label index. With all four slots busy nothing appears, but advance still
					// runs.
					int spawnX = (tileMap.spawns[i].start >> 8) + 240;
					int spawnY = tileMap.spawns[i].value;
					int kind = tileMap.spawns[i].id - 21;
					short slot = tileMap.spawns[i].path[0][5];
					short speed = tileMap.spawns[i].path[0][1];

					// take the first free actor slot
					int freeSlot = -1;
					for (int si = 0; si < 4; si++) {
						if (actors[si].active != 1)
						{
							ActorState2 actor = actors[si];
							actor.subState = 0;
							actor.tick = 0;
							actor.subTick = 0;
							actor.x = spawnX;
							actor.y = spawnY;
							actor.moveStep = 0;
							actor.dropType = -1;
							actor.kind = kind;
							actor.variant = slot - 1;
							actor.labelIndex = speed;
							actor.active = 1;
							actor.hitPoints = actor.owner.stageState.getHealth(actor.kind);
							actor.setSubState(0);
							if (actor.kind == 0) {
								actor.setSubState(1);
								actor.imageIndex = 9;
							} else if (actor.kind == 1) {
								actor.y += 2;
								actor.setSubState(8);
								actor.imageIndex = 8;
							} else if (actor.kind == 2) {
								actor.y += 2;
								actor.setSubState(10);
								actor.imageIndex = 17;
							} else if (actor.kind == 3) {
								actor.y += 2;
								actor.setSubState(11);
								actor.imageIndex = 17;
							} else if (actor.kind == 4) {
								actor.y += 2;
								actor.setSubState(12);
								actor.imageIndex = 17;
							}
							// x is moved by the first frame's offset so the frame rather than its
							// origin lands at the edge.
							actor.x -= actor.owner.cellTable[actor.owner.mapFlags[actor.subState][actor.tick]][4];
							freeSlot = si;
							break;
						}
					}
					if ((tileMap.spawns[i].id >= 22) && (freeSlot >= 0)) {
						lockedIndex = freeSlot;
					}

				}
				else
				{
					int owner = -1;
					int variant = tileMap.spawns[i].option;
					if (variant == 100)
					{
						tileMap.spawns[i].active = 0;

						owner = i;
						variant = 0;
					}
					spawnEnemy(owner, tileMap.spawns[i].id, variant, tileMap.spawns[i].mode, tileMap.spawns[i].start, tileMap.spawns[i].value, 1, tileMap.spawns[i].path, tileMap.spawns[i].pathLength);
				}

				int result = tileMap.spawns[i].advance();

				// advance returning 1 means the spawner now repeats, so it is counted.
				if (result == 1)
					activeSpawners += 1;
			}
		}
	}

	/**
	 * Takes the first free enemy slot and returns its index, or -1 when all 20 are busy. Sprite
	 * sets 1, 2 and 4 become state 0 with kinds 1, 2 and 3; sets 6 and 7 keep their state but use
	 * sprite set 0.
	 */
	private int spawnEnemy(int owner, int state, int dropCount, int side, int x, int y, int flag, short[][] frames, int frameSet) {
		for (int i = 0; i < 20; i++) {
			if (enemies[i].stateId < 0) {
				enemies[i].resetAll();
				enemies[i].linkIndex = owner;
				enemies[i].stateId = state;
				enemies[i].dropCount = dropCount;
				enemies[i].kind = 0;
				enemies[i].spawnSide = side;
				enemies[i].spriteSet = enemies[i].stateId;
				enemies[i].active = 1;
				enemies[i].damageCooldown = enemies[i].game.stageState.energyLevels[enemies[i].stateId];
				enemies[i].health = enemies[i].damageCooldown;

				if ((enemies[i].spriteSet == 6) || (enemies[i].spriteSet == 7)) {
					enemies[i].spriteSet = 0;
				} else if (enemies[i].spriteSet == 2) {
					enemies[i].stateId = 0;
					enemies[i].spriteSet = 0;
					enemies[i].kind = 2;
				} else if (enemies[i].spriteSet == 1) {
					enemies[i].stateId = 0;
					enemies[i].spriteSet = 0;
					enemies[i].kind = 1;
				} else if (enemies[i].spriteSet == 4) {
					enemies[i].stateId = 0;
					enemies[i].spriteSet = 0;
					enemies[i].kind = 3;
				}

				// Each state picks its image slot, draw pass (modeFlag) and first frame group;
				// states 6 and 7 take their energy as guard points and start with 1 health.
				switch (enemies[i].stateId) {
				case 0:
					enemies[i].imageIndex = 20;
					enemies[i].modeFlag = 0;
					enemies[i].setGroup(5, 1, 0);
					break;
				case 3:
					enemies[i].imageIndex = 21;
					enemies[i].modeFlag = 0;
					enemies[i].setGroup(0, 1, 0);
					break;
				case 5:
					enemies[i].imageIndex = 22;
					enemies[i].modeFlag = 0;
					enemies[i].setGroup(5, 1, 0);
					break;
				case 6:
					enemies[i].imageIndex = 20;
					enemies[i].modeFlag = 0;
					enemies[i].guardPoints = enemies[i].game.stageState.energyLevels[enemies[i].stateId];
					enemies[i].damageCooldown = 1;
					enemies[i].health = enemies[i].damageCooldown;
					enemies[i].setGroup(3, 1, 0);
					break;
				case 7:
					enemies[i].imageIndex = 20;
					enemies[i].modeFlag = 0;
					enemies[i].guardPoints = enemies[i].game.stageState.energyLevels[enemies[i].stateId];
					enemies[i].damageCooldown = 1;
					enemies[i].health = enemies[i].damageCooldown;
					enemies[i].setGroup(3, 1, 0);
					break;
				case 1:
				case 2:
				case 4:
				default:
					break;
				case 8:
					enemies[i].imageIndex = 23;
					enemies[i].modeFlag = 0;
					enemies[i].active = 0;
					enemies[i].setGroup(0, 1, 0);
					break;
				case 9:
					enemies[i].imageIndex = 24;
					enemies[i].modeFlag = 1;
					enemies[i].visible = 0;
					enemies[i].angleCode = xOffsets[0];
					enemies[i].setGroup(enemies[i].getAngleFrame(enemies[i].angleCode), 1, 0);
					break;
				case 10:
					enemies[i].imageIndex = 25;
					enemies[i].modeFlag = 1;
					enemies[i].visible = 0;
					enemies[i].angleCode = yOffsets[0];
					enemies[i].setGroup(enemies[i].getAngleIndex(enemies[i].angleCode), 1, 0);
					break;
				case 11:
					enemies[i].imageIndex = 26;
					enemies[i].modeFlag = 1;
					enemies[i].visible = 0;
					enemies[i].setGroup(0, 1, 0);
					break;
				case 12:
					enemies[i].imageIndex = 27;
					enemies[i].modeFlag = 0;
					enemies[i].visible = 0;
					enemies[i].active = 0;
					enemies[i].altitude = 0;

					enemies[i].restoreSnapshot();

					// Side 0 starts with chaseSpeed 256 (1 pixel per update in 8.8), side 1 with
					// -512 (2 pixels the other way).
					if (side == 0) {
						enemies[i].chaseSpeed = 256;
						enemies[i].setGroup(0, 1, 0);
					} else if (side == 1) {
						enemies[i].chaseSpeed = -512;
						enemies[i].setGroup(2, 1, 0);
					}

					break;
				case 13:
					enemies[i].imageIndex = 28;
					enemies[i].modeFlag = 0;
					enemies[i].active = 1;
					enemies[i].visible = 0;
					enemies[i].setGroup(0, 1, 0);
					break;
				case 14:
					enemies[i].imageIndex = 29;
					enemies[i].phaseFlag = 1;
					enemies[i].modeFlag = 0;
					enemies[i].visible = 0;
					enemies[i].active = 0;

					enemies[i].reserved = 0;
					enemies[i].targetX = (enemies[i].game.stageState.getOriginX(0) - enemies[i].posX);
					enemies[i].targetX = (enemies[i].game.stageState.getOriginX(0) + (enemies[i].targetX - enemies[i].game.stageState.getOriginX(0) / 3));

					enemies[i].setGroup(0, 1, 0);
				}

				// spawn just outside the screen edge given by side
				if (side == 0)
					enemies[i].spawnX = (x - (enemies[i].getOffsetX(1) << 8));
				else if (side == 1)
					enemies[i].spawnX = (x + (240 + enemies[i].getOffsetX(0) << 8));
				else {
					enemies[i].spawnX = x;
				}

				// Positions are 8.8 fixed point: with side 1, x 0 and an offset of 20, spawnX is
				// (240 + 20) << 8 = 66560; y arrives in pixels and is shifted here.
				enemies[i].spawnY = (y << 8);

				enemies[i].posX = enemies[i].spawnX;
				enemies[i].posY = enemies[i].spawnY;

				enemies[i].facing = 0;
				// Faces 1 when spawned left of the origin from stageState, otherwise 0.
				if (enemies[i].posX < enemies[i].game.stageState.getOriginX(0)) {
					enemies[i].facing = 1;
				}
				enemies[i].prevFacing = enemies[i].facing;

				enemies[i].loadScript(frames, frameSet);
				enemies[i].angleToPlayer();

				// Counted until the enemy frees its slot; map events wait for this to reach 0.
				activeCount += 1;

				return i;
			}

		}

		return -1;
	}

	/**
	 * Replaces all 30 effect slots with fresh sprites and clears the vehicle's throw count.
	 */
	private void initSprites() {
		stageState.vehicleThrows = 0;
		for (int i = 0; i < 30; i++)
			effects[i] = new Sprite(this);
	}

	/**
	 * Spawns a player shot in the first free effect slot and returns its index, or -1. x is a
	 * screen position made a world position by adding scrollPos, while y is used as is. Velocities
	 * come from sinTable, with index angle + 64 for the horizontal part.
	 */
	final int spawnBullet(int kind, int x, int y, int angle, int power)
	{
		// Kind 5 is not stacked. While the player holds an effect index, that effect's subState is
		// set to 8 and no new slot is used.
		if (kind == 5) {
			if (playerOnFoot.beamSlot >= 0) {
				effects[playerOnFoot.beamSlot].subState = 8;
				return -1;
			}
		}

		x += tileMap.scrollPos;
		for (int i = 0; i < 30; i++) {
			if (effects[i].kind == -1)
			{
				effects[i].reset();
				effects[i].hostile = 0;
				effects[i].hitFlag = 0;
				effects[i].angle = angle;
				effects[i].power = power;
				effects[i].posX = x;
				effects[i].posY = y;
				// moveMode 2 when the player's mode is 0, 3 when it is 4, otherwise the player's facing
				// (0 or 1 is expected by the branches below).
				effects[i].moveMode = ((effects[i].game.playerOnFoot.mode == 0) ? 2 : effects[i].game.playerOnFoot.mode == 4 ? 3 : effects[i].game.playerOnFoot.facing);

				if (kind == 0)
				{
					effects[i].kind = 0;

					if ((effects[i].moveMode == 0) || (effects[i].moveMode == 1))
						effects[i].setAnim(6, 0, 1);
					else
						effects[i].setAnim(6, 1, 1);
					effects[i].velX = (sinTable[(effects[i].angle + 64)] * 18);
					effects[i].velY = (sinTable[effects[i].angle] * -18);
				}
				else if (kind == 1)
				{
					effects[i].kind = 1;

					// The frame is one of 16 directions: angle 64 gives (64 + 8) / 16 = 4, frame
					// 18.
					effects[i].setAnim(6, 14 + (effects[i].angle + 8 + 256 & 0xFF) / 16, 1);
					effects[i].velX = (sinTable[(effects[i].angle + 64)] * 20);
					effects[i].velY = (sinTable[effects[i].angle] * -20);
				}
				else if (kind == 3)
				{
					effects[i].kind = 3;

					effects[i].setAnim(6, 3, 0);
				}
				else if (kind == 2)
				{
					effects[i].kind = 2;

					effects[i].setAnim(6, 2, 1);
					// Kind 2 starts by moveMode: modes 0 and 1 with velY 768 and gravity -192,
					// mode 2 with velY -512, other modes with velY 512, the last two without
					// gravity.
					if (effects[i].moveMode == 0) {
						effects[i].gravity = -192;
						effects[i].velX = 0;
						effects[i].velY = 768;
					} else if (effects[i].moveMode == 1) {
						effects[i].gravity = -192;
						effects[i].velX = 0;
						effects[i].velY = 768;
					} else if (effects[i].moveMode == 2) {
						effects[i].gravity = 0;
						effects[i].velX = 0;
						effects[i].velY = -512;
					} else {
						effects[i].gravity = 0;
						effects[i].velX = 0;
						effects[i].velY = 512;
					}
				}
				else if (kind == 4)
				{
					effects[i].kind = 4;

					effects[i].setAnim(6, 4, 0);
					effects[i].gravity = -128;
					// 3584 is 14 pixels per update along the moveMode direction.
					if (effects[i].moveMode == 0)
						effects[i].velX = -3584;
					else if (effects[i].moveMode == 1)
						effects[i].velX = 3584;
					else if (effects[i].moveMode == 2)
						effects[i].velY = -3584;
					else {
						effects[i].velY = 3584;
					}
				}
				else if (kind == 20)
				{
					effects[i].kind = 20;

					effects[i].setAnim(5, 71 + (effects[i].angle + 8 + 256 & 0xFF) / 16, 1);
					effects[i].velX = (sinTable[(effects[i].angle + 64)] * 20);
					effects[i].velY = (sinTable[effects[i].angle] * -20);
				}
				else if (kind == 7)
				{
					effects[i].angle = 16;
					effects[i].gravity = 704;

					effects[i].kind = 7;

					effects[i].setAnim(5, 63, 1);
					// With the angle fixed at 16, x speed is sinTable[80] times 8 and y speed
					// sinTable[16] times -10, under gravity 704.
					effects[i].velX = (sinTable[(effects[i].angle + 64)] << 3);
					effects[i].velY = (sinTable[effects[i].angle] * -10);
				}
				else if (kind == 6)
				{
					effects[i].kind = 6;

					effects[i].setAnim(6, 8, 1);
					effects[i].gravity = 1024;
					effects[i].velX = 2304;
					if (effects[i].game.playerOnFoot.facing == 0)
						effects[i].velX = (-effects[i].velX);
					effects[i].posY = y;
					effects[i].velY = -3072;
					effects[i].bounces = 1;
					// bounceVel is set from gravity after gravity is assigned above, so this resolves to
					// -2048 - 1024 = -3072. Moving the line above the gravity assignment would
					// change it.
					effects[i].bounceVel = (-2048 - effects[i].gravity);
				}
				else
				{
					// Any other kind becomes the beam, kind 5, with animation row -1 and subState
					// 8.
					effects[i].kind = 5;

					effects[i].setAnim(6, -1, 0);
					effects[i].subState = 8;
				}
				// The draw group comes from actorInfo column 3 of the final kind.
				effects[i].spriteGroup = actorInfo[effects[i].kind][3];

				return i;
			}
		}
		return -1;
	}

   /**
   * Spawn an actor with the specified properties.
   * @param type Actor type
   * @param x X coordinate.
   * @param y Y coordinate.
   * @param qangle Quantized angle (256 to a circle)
   * @return Index of actor. -1 if none available.
   */
     
	final int spawnActor(int type, int x, int y, int qangle, int speed, int destx, int desty) {
		// Like spawnBullet but for hostile projectiles: x and y are world 8.8 positions, and each
		// kind sets its energy, gravity and velocity from angle and speed, then its animation.
		for (int i=0; i<effects.length; i++)
		{
			if (effects[i].kind == -1)		// -1: Unused
			{
				effects[i].reset();			// available
				effects[i].kind = type;
				effects[i].hostile = 1;
				effects[i].spriteGroup = actorInfo[effects[i].kind][3];
				effects[i].posX = x;
				effects[i].posY = y;
				if (effects[i].kind==10) {
					effects[i].angle = qangle;
					effects[i].speed = speed;
					effects[i].gravity = 0;
					effects[i].facing = 0;
					effects[i].velX = sinTable[effects[i].angle+64] *  effects[i].speed;
					effects[i].velY = sinTable[effects[i].angle] * -effects[i].speed;
					effects[i].setAnim(6,11, 1);
				}
				else if (effects[i].kind==11) {
					effects[i].angle = qangle;
					effects[i].speed = speed;
					effects[i].gravity = 320;
					effects[i].facing = 0;
					effects[i].velX = sinTable[effects[i].angle+64] *  effects[i].speed;
					effects[i].velY = sinTable[effects[i].angle] * -effects[i].speed;
					effects[i].setAnim(6,7, 1);						
				}
				else if (effects[i].kind==9) {
					effects[i].angle = qangle;
					effects[i].speed = speed;
					effects[i].gravity = 448;
					if (effects[i].angle == 128) {
						effects[i].facing = 0;
					}
					else {
						effects[i].facing = 1;
					}
					effects[i].velX = sinTable[effects[i].angle+64] *  effects[i].speed;
					effects[i].velY = sinTable[effects[i].angle] * -effects[i].speed;
					effects[i].setAnim(6,12, 1);												
				}
				else if (effects[i].kind==12) {
					// Energy follows the value getDifficulty returns; any value outside 0..2 leaves the
					// energy that reset() gave.
					switch (StageState.getDifficulty(effects[i].game.stageState))
					{
						case 0: effects[i].energy = 256; break;
						case 1: effects[i].energy = 256 * 3; break;
						case 2: effects[i].energy = 256 * 5; break;
					}
					
					effects[i].angle = qangle;
					effects[i].speed = speed;
					effects[i].gravity = 192;
					effects[i].facing = 0;
					effects[i].velX = 0;
					effects[i].velY = 64;
					effects[i].setAnim(6,9, 1);															
				}
				else if (effects[i].kind==15) {
					switch (StageState.getDifficulty(effects[i].game.stageState))
					{
						case 0: effects[i].energy = 256; break;
						case 1: effects[i].energy = 256 * 3; break;
						case 2: effects[i].energy = 256 * 5; break;
					}
					
					effects[i].gravity = 0;
					effects[i].facing = 0;
					effects[i].waveBase = 0;
					effects[i].bounceVel = 256 * 12;
					
					effects[i].setAnim(29,30,1);
				}
				else if (effects[i].kind==19 ) {
					switch (StageState.getDifficulty(effects[i].game.stageState))
					{
						case 0: effects[i].energy = 256; break;
						case 1: effects[i].energy = 256 * 2; break;
						case 2: effects[i].energy = 256 * 3; break;
					}
					
					// Kind 19 homes for 40 updates; its frame is 47 for angles below 8 or from 248
					// on, else 47 + (angle + 8) / 16, so angle 64 gives 51.
					effects[i].timer = 40;
					effects[i].angle = qangle;
					effects[i].speed = speed;
					effects[i].gravity = 0;
					effects[i].facing = 0;
					effects[i].hitRadius = 8;
					effects[i].velX = sinTable[effects[i].angle+64] *  effects[i].speed;
					effects[i].velY = sinTable[effects[i].angle] * -effects[i].speed;	
					
					// Pick one of the 16 directional animations
					int dirFrame = 47;
					if (effects[i].angle >= 8) {
						if (effects[i].angle < 256-8) {
							dirFrame = dirFrame + ((effects[i].angle+8)>>4);
						}
					}
					effects[i].setAnim(26,dirFrame, 1);
						
				}
				else if (effects[i].kind==13 ) {
					effects[i].angle = qangle;
					effects[i].speed = speed;
					effects[i].gravity = 128;
					effects[i].facing = 0;
					effects[i].velX = sinTable[effects[i].angle+64] *  effects[i].speed;
					effects[i].velY = sinTable[effects[i].angle] * -effects[i].speed;
					effects[i].setAnim(6,6, 1);
				}
				else if (effects[i].kind==22) {
					effects[i].subState = 6;
					effects[i].angle = qangle;
					effects[i].speed = speed;
					effects[i].gravity = 128;
					effects[i].facing = 0;
					effects[i].velX = sinTable[effects[i].angle+64] *  effects[i].speed;
					effects[i].velY = sinTable[effects[i].angle] * -effects[i].speed;
					effects[i].setAnim(19,88, 1);
				}
				else if (effects[i].kind==23) {
					effects[i].angle = 0;
					effects[i].speed = 0;
					effects[i].gravity = 0;
					effects[i].facing = 0;
					effects[i].velX = 0;
					effects[i].velY = 0;
					effects[i].setAnim(19,91, 0);
				}
				else if (effects[i].kind==24) {
					// Kind 24 homes for 28 updates, with frames from 92 picked the same way.
					effects[i].energy = 256;
					effects[i].timer = 28;
					effects[i].speed = speed;
					effects[i].angle = qangle;
					effects[i].gravity = 0;
					effects[i].facing = 0;
					effects[i].hitRadius = 6;
					effects[i].velX = sinTable[effects[i].angle+64] *  effects[i].speed;
					effects[i].velY = sinTable[effects[i].angle] * -effects[i].speed;	
					
					int dirFrame = 92;
					if (effects[i].angle >= 8) {
						if (effects[i].angle < 256-8) {
							dirFrame = dirFrame + ((effects[i].angle+8)>>4);
						}
					}
					effects[i].setAnim(18,dirFrame, 1);
						
				}
				else if (effects[i].kind==25) {
					switch (StageState.getDifficulty(effects[i].game.stageState))
					{
						case 0: effects[i].energy = 256 * 2; break;
						case 1: effects[i].energy = 256 * 3; break;
						case 2: effects[i].energy = 256 * 4; break;
					}
					
					effects[i].angle = qangle;
					effects[i].speed = speed;
					effects[i].gravity = 448;
					effects[i].facing = 0;
					effects[i].velX = 0;
					effects[i].velY = 32 * 4;
					effects[i].setAnim(18,108, 1);
				}
				else if (effects[i].kind==26) {
					effects[i].angle = 0;
					effects[i].speed = 0;
					effects[i].gravity = 0;
					effects[i].facing = 0;
					effects[i].velX = 0;
					effects[i].velY = 0;
					effects[i].setAnim(18,109, 0);
				}
				else if (effects[i].kind==18) {
					effects[i].subState = 0;
					effects[i].gravity = 48 * 16;
					effects[i].velX = 0;
					effects[i].velY = 0;
					effects[i].setAnim(20,43, 1);
				}
				else if (effects[i].kind==17) {
					effects[i].angle = qangle;
					effects[i].speed = speed;
					effects[i].gravity = 384;
					effects[i].facing = 0;
					effects[i].velX = 0;
					effects[i].velY = 0;
					effects[i].setAnim(23,42, 1);
				}
				else if (effects[i].kind==16) {
					effects[i].angle = qangle;
					effects[i].speed = speed;
					effects[i].gravity = 384;
					effects[i].facing = 0;
					// Ballistic arc towards the destination over 24 ticks
					int throwVelX = destx - effects[i].posX + ((random.nextInt() % 4) << 8);
					if (throwVelX > -30 * 256) {
						throwVelX = -30 * 256;
					}
					effects[i].velX = throwVelX / (8 * 3);
					// Solves for arrival after 24 updates: the drop from gravity over 24 steps,
					// 384 * 24 * 24 / 2 = 110592, is taken off before dividing by 24.
					effects[i].velY = (desty - effects[i].posY - ((effects[i].gravity * (8 * 3) * (8 * 3)) >> 1)) / (8 * 3);
					effects[i].setAnim(21,34, 1);						
				}
				else if (effects[i].kind==21) {
					int tx = effects[i].posX;
					int ty = effects[i].posY;
					
					effects[i].trailCount = 5;
					
					for (int j=0; j<effects[i].trailCount; j++) {
						effects[i].trail[j][0] = tx;
						effects[i].trail[j][1] = ty;
					}						
                    effects[i].angle = qangle;
                    effects[i].speed = speed;
                    effects[i].gravity = 128;
                    effects[i].facing = 0;
                    // Ballistic arc towards the destination over 38 ticks
                    effects[i].velX = (destx  - effects[i].posX) / 38;
                    // Same solution over 38 updates: 128 * 38 * 38 / 2 = 92416.
                    effects[i].velY = (desty - effects[i].posY - ((effects[i].gravity * 38 * 38) >> 1)) / 38;
    				effects[i].setAnim(6,87, 1);						
				}
				else if (effects[i].kind==14 ) {
					effects[i].angle = qangle;
					// Kind 14 and the default move straight at speed pixels per update, left when
					// the angle is 128 or more.
					effects[i].speed = speed << 8;
					effects[i].gravity = 0;
					if (effects[i].angle >= 128) {
						effects[i].facing = 0;
						effects[i].velX = -effects[i].speed;
					}
					else {
						effects[i].facing = 1;
						effects[i].velX = effects[i].speed;
					}
					effects[i].velY = 0;
					effects[i].setAnim(6,10, 1);
				}
				else
				{
					effects[i].angle = qangle;
					effects[i].speed = speed << 8;
					effects[i].gravity = 0;
					if (effects[i].angle >= 128) {
						effects[i].facing = 0;
						effects[i].velX = -effects[i].speed;
					}
					else {
						effects[i].facing = 1;
						effects[i].velX = effects[i].speed;
					}
					effects[i].velY = 0;
					effects[i].setAnim(6,13, 1);
				}

				return i;
			}
		}

		return -1;
	}
	
	final void releaseGrab()
	{
		// beamSlot below 0 means nothing is held. It is cleared right after the removal, so
		// updateEffectPool stops skipping that slot.
		if (playerOnFoot.beamSlot >= 0)
		{
			effects[playerOnFoot.beamSlot].setState(0, 6, 0, 0);	// Remove actor.
			playerOnFoot.beamSlot = -1;
		}
	}

    /**
     * Moves each effect once it has been drawn: it is rewound to prevX/prevY and moved again, in
     * four tile-checked sub-steps when actorInfo column 2 is 1 and subState is 0, otherwise in one
     * step. Gravity is added afterwards, and effects that left the view are removed. The held beam
     * slot is skipped.
     */
    private void updateEffectPool()
    {
    	int ax, ay;

        actors:
        for(int i = 0; i < 30; i++)
        {
            if(effects[i].kind == -1 || playerOnFoot.beamSlot == i)
                continue;
            
            Sprite actor = effects[i];

            // only sprites with visible data
            if(actor.status == 0)
                continue;

            actor.posX = actor.prevX;
            actor.posY = actor.prevY;
            ax = actor.posX;
            ay = actor.posY;

            if(actorInfo[actor.kind][2] == 1 && actor.subState == 0)
            {
                // Move in four sub-steps, checking tile collisions after each
                int stepX = actor.velX >> 2;
                int stepY = actor.velY >> 2;
                // Tile coordinates are pixels divided by 4 (>> 8 >> 2): a position of 10240 is
                // pixel 40, tile 10.
                int prevTileX = ax >> 8 >> 2;
                boolean solidTile = false;
                for(int step = 0; step < 4; step++)
                {
                    ax += stepX;
                    int tileX = ax >> 8 >> 2;
                    ay += stepY;
                    int tileY = ay >> 8 >> 2;
                    int tile;
                    if((tile = actor.game.tileMap.tileAt(tileX, tileY)) >= 26 && tile < 40)// hits the ground
                    {
                    	// stay on ground surface
                        actor.posX = ax;
                        actor.posY = (((tileY - 1) << 2) + 3) << 8;

                        // An actor with bounces left takes bounceVel as its new vertical speed and
                        // carries on with the rest of the sub-steps. Without bounces it is removed
                        // after this sub-step's wall check.
                        if(actor.bounces <= 0)
                        {
                            solidTile = true;
                        } else
                        {
                            tileY = (ay = actor.posY) >> 8 >> 2;
                            actor.velY = actor.bounceVel;
                            stepY = actor.velY >> 2;
                            actor.bounces--;
                        }
                    }
                    if(prevTileX != tileX) // crossed into another tile column
                    {
                        tile = actor.game.tileMap.tileAt(tileX, tileY);
                        if(tileX - prevTileX > 0)
                        {
                            // Moving right into tile 26 or 27 stops the effect at the right edge
                            // of its previous tile (tile * 4 + 3), moving left at that tile's left
                            // edge + 1, and it switches to the hit state.
                            if(tile == 26 || tile == 27)
                            {
                                actor.posX = ((prevTileX << 2) + 3) << 8;
                                actor.posY = ay;
                                actor.setState(1, 5, 0, 0);// actor poof
                                continue actors;
                            }
                        } else if(tile == 26 || tile == 27)
                        {
                            actor.posX = ((prevTileX << 2) + 1) << 8;
                            actor.posY = ay;
                            actor.setState(1, 5, 0, 0);
                            continue actors;
                        }
                    }
                    prevTileX = tileX;
                    
                    if(solidTile)
                    {
                        actor.setState(1, 5, 0, 0);
                        continue actors;
                    }
                }
            } else
            {
                ax = actor.posX + actor.velX;
                ay = actor.posY + actor.velY;
            }
            actor.posX = ax;
            actor.posY = ay;
            // Gravity is added after the move; kind 9 falls no faster than 192, everything else no
            // faster than 3072 (12 pixels per update).
            actor.velY += actor.gravity;

            if (actor.kind == 9)
            {
            	if(actor.velY > 192)
            		actor.velY = 192;
            }
            else if(actor.velY > 3072)
            	actor.velY = 3072;
            
            TileMap map = actor.game.tileMap;
            ax = (actor.posX - map.scrollPos) >> 8;
            ay = actor.posY >> 8;
            short ix;

            // Remove actors that have left the screen
            if((ix = animIndex[actor.animRow][actor.animStep]) != 1024 && actor.timer <= 0 && (actor.velX < 0 && ax < -spriteFrames[ix][2] || 
            		actor.velX > 0 && ax > 240 + spriteFrames[ix][2] || actor.gravity == 0 && ay < -spriteFrames[ix][3] || ay > 224))
                actor.setState(0, 6, 0, 0);
            else
            {
                actor.move();
                actor.animate();
            }
        }
    }
    
    /**
     * Draws every effect: the beam (kind 5) as a filled rectangle in a cycling colour, the rest
     * from spriteFrames with the transform from collisionRects; kinds 19 and 24 add a second part,
     * and effects with a trail draw older positions first.
     */
    private void drawEffectPool(Graphics2 g)
    {
        for(int index = 0; index < 30; index++)
            if(effects[index].kind != -1)
                if(effects[index].kind == 5)
                {
                    Sprite rect = effects[index];
                    if(rect.box[2] > 0 && rect.box[3] > 0)
                    {
                        g.setColor(facingFrames[rect.animStep & 3]);
                        rect.game.fillRect(g, rect.box[0] - (rect.game.tileMap.scrollPos >> 8), rect.box[1], rect.box[2], rect.box[3]);
                    }
                } else
                {
                    Sprite effect = effects[index];
                    // status is set when drawn, and updateEffectPool skips actors with status 0, so
                    // a newly spawned actor does not move until it has been drawn once.
                    effect.status = 1;
                    effect.drawn = 1;
                    int cell;
                    if((cell = animIndex[effect.animRow][effect.animStep] + effect.frameOffset) != 1024)
                    {
                        int screenX = (effect.posX - effect.game.tileMap.scrollPos) >> 8;
                        int screenY = effect.posY >> 8;
                        
                        int offsetX = spriteFrames[cell][4];
                        int offsetY = spriteFrames[cell][5];
                        
                        // Adjust the draw offset for the flip/rotation mode
                        if(collisionRects[effect.spriteGroup][effect.facing] != 0)
                        {
                            // Transforms 6 and 5 swap the offset axes, and 2 mirrors x by
                            // subtracting the frame width.
                            if(collisionRects[effect.spriteGroup][effect.facing] == 6)
                            {
                                offsetX = spriteFrames[cell][5];
                                offsetY = -spriteFrames[cell][4] - spriteFrames[cell][2];
                            } else
                            if(collisionRects[effect.spriteGroup][effect.facing] == 5)
                            {
                                offsetX = spriteFrames[cell][5];
                                offsetY = spriteFrames[cell][4];
                            } else
                            if(collisionRects[effect.spriteGroup][effect.facing] == 2)
                                offsetX = -offsetX - spriteFrames[cell][2];
                        }
                        
                        
                        // The head offset is indexed by animRow-47, so this relies on kind 19
                        // keeping one of the directional animations 47..63 picked in spawnActor.
                        if (effect.kind == 19 && effect.variant == 0) {
                        	effect.game.drawFrame(g, 
                        			images[effect.sheetSlot], 
        					spriteFrames[118][0],
            					spriteFrames[118][1], spriteFrames[118][2], spriteFrames[118][3], 
            					collisionRects[effect.spriteGroup][effect.facing], 
        					
        					screenX + spriteFrames[118][4] + directionOffsets[effect.animRow-47][0], 
        					screenY + spriteFrames[118][5] + directionOffsets[effect.animRow-47][1], 20);
                        		
                        } else if (effect.kind == 24){
	                        // The offset is indexed by animRow-92, matching the 92..108
	                        // directional range that kind 24 sets at spawn.
	                        effect.game.drawFrame(g, images[effect.sheetSlot], bodyFrames[effect.variant][0],
	                        		bodyFrames[effect.variant][1], bodyFrames[effect.variant][2], bodyFrames[effect.variant][3],
			    					collisionRects[effect.spriteGroup][effect.facing],
			    					screenX + bodyFrames[effect.variant][4] + bodyFrameOffsets[effect.animRow-92][0],
			    					screenY + bodyFrames[effect.variant][5] + bodyFrameOffsets[effect.animRow-92][1], 20);
                        } else if (effect.trailCount > 0){
	                        // Draw the trail from oldest to newest
                            int trailCell = animIndex[effect.animRow][effect.animStep] + effect.frameOffset + effect.trailCount;
	                        // With trailCount 5, positions 4 down to 1 are drawn with frames base
	                        // + 5 down to base + 2, oldest first; position 0 is covered by the
	                        // head drawn last.
	                        for(int j = effect.trailCount - 1; j > 0; j--)
	                        {
	                            int x = (effect.trail[j][0] - effect.game.tileMap.scrollPos) >> 8;
	                            int y = effect.trail[j][1] >> 8;
                                effect.game.drawFrame(g, images[effect.sheetSlot], spriteFrames[trailCell][0], spriteFrames[trailCell][1],
                                		spriteFrames[trailCell][2], spriteFrames[trailCell][3], 0, x + spriteFrames[trailCell][4],
                                		y + spriteFrames[trailCell][5], 20);
                                trailCell--;
                            }
                        }
                        
                        		effect.game.drawFrame(g, images[effect.sheetSlot], spriteFrames[cell][0],
                        		spriteFrames[cell][1], spriteFrames[cell][2], spriteFrames[cell][3],
		    					collisionRects[effect.spriteGroup][effect.facing],
		    					screenX + offsetX, screenY + offsetY, 20);

                    }
                }
    }

    /**
     * Removes every hostile projectile and leaves a type 1 particle at its pixel position.
     */
    final void clearEnemyShots()
    {
        for(int i = 0; i < 30; i++)
            if(effects[i].kind != -1 && effects[i].hostile != 0)
            {
                effects[i].setState(0, 6, 0, 0);
                spawnParticle(effects[i].posX >> 8, effects[i].posY >> 8, 1);
            }

    }

    /**
     * Runs once per update for each effect other than the beam: per-kind steering, saving prev and
     * moving, picking frames, then hit tests. Hostile shots test the player or vehicle; player
     * shots test enemies, shootable effects, the boss, map objects and actor slots, stopping once
     * the shot changes kind.
     */
    private void updateSprites() {
        int[] effectBox = new int[4]; // hit area of the current effect
        for (int slot = 0; slot < 30; slot++) {
            if (effects[slot].kind != -1 && effects[slot].kind != 5) {
                effects[slot].advance();
                motion:
                if (effects[slot].status != 0) {
                    int maxTurn = 5;
                    int halfTurn = 128;
                    if (effects[slot].kind == 19) {
                        effects[slot].variant = (effects[slot].variant + 1) % 2;
                        if (effects[slot].timer > 0) {
                            effects[slot].timer--;
                            effects[slot].delay--;
                            if (effects[slot].delay <= 0) {
                                effects[slot].speedScale = 5;
                                // steer toward the target, turning by at most maxTurn per step
                                int targetAngle = angleTo((effects[slot].game.stageState.getOriginX(0) - effects[slot].posX) >> 8, (effects[slot].game.stageState.getOriginY(0) - effects[slot].posY) >> 8);
                                // The turn takes the shorter way round: from angle 250 to target
                                // 10 the difference is -240, below -128, so the turn stays +5 and
                                // the angle passes 255 to wrap through 0.
                                int angDiff = targetAngle - effects[slot].angle;
                                int turn = maxTurn;
                                if (Math.abs(angDiff) < maxTurn) {
                                    turn = Math.abs(angDiff);
                                }
                                if (angDiff < 0) {
                                    if (angDiff > -halfTurn) {
                                        turn = -turn;
                                    }
                                } else if (angDiff > 0) {
                                    if (angDiff > halfTurn) {
                                        turn = -turn;
                                    }
                                }
                                effects[slot].angle = (effects[slot].angle + turn + 256) & 0xFF;
                                effects[slot].velX = sinTable[effects[slot].angle + 64] * effects[slot].speedScale;
                                effects[slot].velY = -sinTable[effects[slot].angle] * effects[slot].speedScale;
                                int dirFrame = 47;
                                if (effects[slot].angle >= 8 && effects[slot].angle < 248) {
                                    dirFrame = dirFrame + ((effects[slot].angle + 8) >> 4); // frame direction
                                }
                                effects[slot].setAnim(26, dirFrame, 1);
                                effects[slot].delay = 0;
                            }
                        }
                    } else if (effects[slot].kind == 15) {
                        // Kind 15 drifts left faster each update (velX = waveBase - waveOffset,
                        // with waveOffset growing by 128) and moves down towards the player's y by
                        // up to 512, never up.
                        effects[slot].waveOffset = effects[slot].waveOffset + 128;
                        effects[slot].velX = effects[slot].waveBase - effects[slot].waveOffset;
                        int targetDy = effects[slot].game.stageState.getOriginY(0) - effects[slot].posY;
                        if (targetDy != 0) {
                            int fallSpeed = 512;
                            if (Math.abs(targetDy) < 512) {
                                fallSpeed = Math.abs(targetDy);
                            }
                            if (targetDy < 0) {
                                fallSpeed = 0;
                            }
                            effects[slot].velY = fallSpeed;
                        } else {
                            effects[slot].velY = 0;
                        }
                    } else if (effects[slot].kind == 2) {
                        if (effects[slot].subState == 2) {
                            effects[slot].animate();
                            break motion;
                        }
                        if (effects[slot].moveMode == 0 || effects[slot].moveMode == 1) {
                            // Kind 2 gains speed along its angle each update.
                            effects[slot].velX = effects[slot].velX + sinTable[effects[slot].angle + 64] * 2;
                        } else {
                            effects[slot].velY = (effects[slot].velY - (sinTable[effects[slot].angle] * 2));
                        }
                    } else if (effects[slot].kind == 7 && effects[slot].subState == 0) {
                        effects[slot].animRow = (effects[slot].animRow + 1) & 1;
                    } else if (effects[slot].kind == 24) {
                        effects[slot].variant = (effects[slot].variant + 1) % 2;
                        if (effects[slot].timer > 0) {
                            effects[slot].timer--;
                            effects[slot].delay--;
                            if (effects[slot].delay <= 0) {
                                effects[slot].speedScale = 6;
                                // steer toward the target, turning by at most 10 per step
                                int targetAngle = angleTo((effects[slot].game.stageState.getOriginX(0) - effects[slot].posX) >> 8, (effects[slot].game.stageState.getOriginY(0) - effects[slot].posY) >> 8);
                                int angDiff = targetAngle - effects[slot].angle;
                                int turn = 10;
                                if (Math.abs(angDiff) < 10) {
                                    turn = Math.abs(angDiff);
                                }
                                if (angDiff < 0) {
                                    if (angDiff > -halfTurn) {
                                        turn = -turn;
                                    }
                                } else if (angDiff > 0) {
                                    if (angDiff > halfTurn) {
                                        turn = -turn;
                                    }
                                }
                                effects[slot].angle = (effects[slot].angle + turn + 256) & 0xFF;
                                effects[slot].velX = sinTable[effects[slot].angle + 64] * effects[slot].speedScale;
                                effects[slot].velY = -sinTable[effects[slot].angle] * effects[slot].speedScale;
                                int dirFrame = 92;
                                if (effects[slot].angle >= 8 && effects[slot].angle < 248) {
                                    dirFrame = dirFrame + ((effects[slot].angle + 8) >> 4); // frame direction
                                }
                                effects[slot].setAnim(18, dirFrame, 1);
                                effects[slot].delay = 0;
                            }
                        }
                    }

                    // shift the trail, then move
                    if (effects[slot].trailCount > 0) {
                        int headX = effects[slot].posX;
                        int headY = effects[slot].posY;
                        for (int si = effects[slot].trailCount - 1; si > 0; si--) {
                            effects[slot].trail[si][0] = effects[slot].trail[si - 1][0];
                            effects[slot].trail[si][1] = effects[slot].trail[si - 1][1];
                        }
                        effects[slot].trail[0][0] = headX;
                        effects[slot].trail[0][1] = headY;
                    }

                    effects[slot].prevX = effects[slot].posX;
                    effects[slot].prevY = effects[slot].posY;
                    effects[slot].posX = effects[slot].posX + effects[slot].velX;
                    effects[slot].posY = effects[slot].posY + effects[slot].velY;

                    if (effects[slot].kind == 16) {
                        int heading = angleTo((effects[slot].posX - effects[slot].prevX) >> 8, (effects[slot].posY - effects[slot].prevY) >> 8);
                        // Heading picks frames 34 to 41: heading 120 gives 33 + (120 - 64) / 14 =
                        // 37.
                        if (heading < 78) {
                            effects[slot].setAnim(21, 34, 1);
                        } else if (heading > 192) {
                            effects[slot].setAnim(21, 41, 1);
                        } else {
                            effects[slot].setAnim(21, 33 + ((heading - 64) / 14), 1);
                        }
                    } else if (effects[slot].kind == 7 && effects[slot].subState == 0) {
                        // pick the frame from the direction of travel
                        int heading = angleTo((effects[slot].posX - effects[slot].prevX) >> 8, (effects[slot].posY - effects[slot].prevY) >> 8);
                        if ((heading >= 0 && heading <= halfTurn) || heading > 248) {
                            effects[slot].setAnim(5, 48 + 15, 1);
                        } else if (heading > 240) {
                            effects[slot].setAnim(5, 48 + 16, 1);
                        } else if (heading > 232) {
                            effects[slot].setAnim(5, 48 + 17, 1);
                        } else if (heading > 224) {
                            effects[slot].setAnim(5, 48 + 18, 1);
                        } else if (heading > 216) {
                            effects[slot].setAnim(5, 48 + 19, 1);
                        } else if (heading > 208) {
                            effects[slot].setAnim(5, 48 + 20, 1);
                        } else if (heading > 200) {
                            effects[slot].setAnim(5, 48 + 21, 1);
                        } else {
                            effects[slot].setAnim(5, 48 + 22, 1);
                        }
                    } else if (effects[slot].kind == 18 && effects[slot].subState == 5) {
                        effects[slot].delay--;
                        if (effects[slot].delay == 16) {
                            effects[slot].setAnim(20, 18 + 28, 1);
                        } else if (effects[slot].delay <= 0) {
                            effects[slot].setState(1, 6, 0, 0);
                        }
                    } else if (effects[slot].kind == 22) {
                        if (effects[slot].subState == 6) {
                            // lands on the floor line and stops
                            if (effects[slot].velY >= 0 && effects[slot].posY >= 92 << 8) {
                                effects[slot].posY = 92 << 8;
                                effects[slot].prevY = effects[slot].posY;
                                effects[slot].gravity = 0;
                                effects[slot].velY = 0;
                                effects[slot].velX = 0;
                                effects[slot].delay = 20;
                                effects[slot].setAnim(19, 33 + 56, 0);
                                effects[slot].subState = 7;
                            }
                        } else if (effects[slot].subState == 7) {
                            effects[slot].delay--;
                            if (effects[slot].delay <= 0) {
                                effects[slot].setState(1, 6, 0, 0);
                            }
                        }
                    }
                }

				if (effects[slot].kind != -1) {
					effectBox[0] = effects[slot].hitBox[0];
					effectBox[1] = effects[slot].hitBox[1];
					effectBox[2] = effects[slot].hitBox[2];
					effectBox[3] = effects[slot].hitBox[3];
					if (effects[slot].status == 1) { // widen the box by this step's movement
						effectBox[0] += (effects[slot].velX >> 8);
						effectBox[1] += (effects[slot].velY >> 8);
					}
				} else {
					continue;
				}

				// player hit area check
				if (effects[slot].hostile != 0) {
					// Hostile shots pass through while the player is invulnerable; kind 18 and
					// kind 22 in flight never hit.
					if (playerOnFoot.invulnerable == 1) continue;
					if (effects[slot].kind == 18) continue;
					if (effects[slot].kind == 22 && effects[slot].subState == 6) continue;
					// inVehicle picks which player object can be hit. With 0 it is playerOnFoot.
					// Otherwise vehicle is tested with box A first, then box B, and at most
					// one life is lost per step.
					if (stageState.inVehicle == 0) {
						if (1 == rectsOverlap(effectBox, playerOnFoot.getBox())) {
							playerOnFoot.hit();
							effects[slot].setState(1, 1, effects[slot].velX >> 1, effects[slot].velY >> 1);
						}
					} else if (1 == rectsOverlap(effectBox, vehicle.getBoxA())) {
						vehicle.loseLife();
						effects[slot].setState(1, 1, effects[slot].velX >> 1, effects[slot].velY >> 1);
					} else if (1 == rectsOverlap(effectBox, vehicle.getBoxB())) {
						vehicle.loseLife();
						effects[slot].setState(1, 1, effects[slot].velX >> 1, effects[slot].velY >> 1);
					}
				} else {
					// kind 3 is tested only once
					if (effects[slot].kind == 3) {
						// Kind 3 tests enemies once; later updates skip it.
						if (effects[slot].hitFlag == 1) continue;
						effects[slot].hitFlag = 1;
					}
					int kindBefore = effects[slot].kind;

					boolean effectChanged = false;
					 for (int enemySlot = 0; enemySlot < 20; enemySlot++) {
						 if (enemies[enemySlot].stateId >= 0 && enemies[enemySlot].dead != 1) {
							 Creature enemy = enemies[enemySlot];
							 // only frames flagged as hittable take damage
							 int hittable = frameData
									 [enemy.spriteSet][stateCells
									 [enemy.stateId][enemy.cellGroup][enemy.cellIndex]
									 ][8];
							 if (hittable != 0) {
								 int effectPower =
										 enemy.game.effects[slot].power;
								 int overlap = enemy.game.effects[slot].overlaps(enemy.getBoxBounds());
								 if (overlap == 1) {
									 // A hit scores 100 only while no boss fight runs
									 // (bossActor.state 0).
									 if (enemy.game.effects[slot].hostile == 0 &&
											 enemy.game.bossActor.state == 0) {
										 enemy.game.stageState.addScore(100);
									 }
									 // Kinds 6, 4 and 7 deal damage with mode 0; kinds 3 and 2
									 // with mode 1 and push the enemy with the shot's speed.
									 if (enemy.game.effects[slot].kind == 6 ||
											 enemy.game.effects[slot].kind == 4 ||
											 enemy.game.effects[slot].kind == 7) {
										 enemy.takeDamage(effectPower, 0);
									 } else if (enemy.game.effects[slot].kind == 3) {
										 enemy.takeDamage(effectPower, 1);
										 enemy.velX = enemy.game.effects[slot].velX;
									 } else if (enemy.game.effects[slot].kind == 2) {
										 enemy.takeDamage(effectPower, 1);
										 enemy.velX = enemy.game.effects[slot].velX;
									 } else {
										 // a guarding enemy hit from the other side loses guard first
										 if (enemy.guarding == 1 &&
												 enemy.direction != enemy.game.effects[slot].moveMode) {
											 enemy.guardPoints -= effectPower;
											 if (enemy.guardPoints <= 0) {
												 enemy.guarding = 0;
												 enemy.resetState();
												 enemy.game.spawnParticle(
														 (enemy.posX >> 8),
														 (enemy.posY >> 8) - 25, 10);
												 enemy.loadScript(weaponTable[0], 3);
											 } else {
												 enemy.waitTicks = 1;
											 }
										 } else {
											 enemy.takeDamage(effectPower, 1);
											 enemy.velX = enemy.game.effects[slot].velX;
										 }
									 }
								 }
							 }
						 }
						 // stop once the hit changed the effect
						 if (effects[slot].kind != kindBefore) {
							 effectChanged = true;
							 break;
						 }
					 }
					if (effectChanged == true) {
						continue;
					}

					// Shots flagged in actorInfo column 1 also hit shootable effects: kind 9 is
					// knocked upward (velY reduced by 2048, no lower than -2560), others lose
					// energy equal to the shot's power and explode at 0; the shot itself explodes.
					if (actorInfo[effects[slot].kind][1] == 1) {
						for (int other = 0; other < 30; other++) {
							if (effects[other].kind != -1 && actorInfo[effects[other].kind][0] != 0 &&
									effects[other].kind != 5 && other != slot &&
									1 == rectsOverlap(effectBox, effects[other].hitBox)) {

								if (effects[other].kind == 9) {
									effects[other].velY -= 2048;
									if (effects[other].velY < -2560) {
										effects[other].velY = -2560;
									}
								} else {
									effects[other].energy -= effects[slot].power;
									if (effects[other].energy <= 0) {
										effects[other].setState(1, 2, effects[other].velX >> 1, effects[other].velY >> 1);
									}
								}
								effects[slot].setState(1, 2, effects[slot].velX >> 1, effects[slot].velY >> 1);
								if (effects[slot].kind == -1) {
									break;
								}
						    }
						}
						if (effects[slot].kind == -1) {
							continue;
						}
					}


                    // During a boss fight the shot is tested against two to four boxes of the
                    // boss, chosen by damageType; the first box struck stops the shot and deals
                    // its power once. auxTimers holds each box while it is tested.
                    if (bossActor.state == 1) {
                        Actor boss = bossActor;

                        int hpDamage = boss.world.effects[slot].power;
                        int boxHit = 0;
                        // test the effect against each hit box until one is struck
                        if (boss.damageType != -1) {
                            if (boss.damageType == 0) {
                                boss.auxTimers[0] = 224;
                                boss.auxTimers[1] = 85;
                                boss.auxTimers[2] = 64;
                                boss.auxTimers[3] = 108;
                                if (1 == rectsOverlap(boss.auxTimers, boss.world.effects[slot].hitBox)) {
                                    boss.world.effects[slot].setState(1, 4, boss.world.effects[slot].velX >> 1, boss.world.effects[slot].velY >> 1);
                                    boxHit = 1;
                                }
                                if (boxHit == 0) {
                                    boss.auxTimers[0] = ((boss.posX >> 8) - 45);
                                    boss.auxTimers[1] = ((boss.posY + boss.offsetY) >> 8) - 23;
                                    boss.auxTimers[2] = 64;
                                    boss.auxTimers[3] = 108;
                                    if (1 == rectsOverlap(boss.auxTimers, boss.world.effects[slot].hitBox)) {
                                        boss.world.effects[slot].setState(1,
                                                4, boss.world.effects[slot].velX >> 1,
                                                boss.world.effects[slot].velY >> 1);
                                        boxHit = 1;
                                    }
                                }
                                if (boxHit == 1) {
                                    boss.takeDamage(hpDamage);
                                }
                            } else if (boss.damageType == 1) {
                                boss.auxTimers[0] = ((boss.posX >> 8) - 39);
                                boss.auxTimers[1] = ((boss.posY >> 8) - 49) + boss.verticalOffset;
                                boss.auxTimers[2] = 77;
                                boss.auxTimers[3] = 36;
                                if (1 == rectsOverlap(boss.auxTimers, boss.world.effects[slot].hitBox)) {
                                    boss.world.effects[slot].setState(1,
                                            4, boss.world.effects[slot].velX >> 1,
                                            boss.world.effects[slot].velY >> 1);
                                    boxHit = 1;
                                }
                                if (boxHit == 0) {
                                    boss.auxTimers[0] = ((boss.posX >> 8) - 87);
                                    boss.auxTimers[1] = ((boss.posY >> 8) - 32 + boss.verticalOffset);
                                    boss.auxTimers[2] = 40;
                                    boss.auxTimers[3] = 19;
                                    if (1 == rectsOverlap(boss.auxTimers, boss.world.effects[slot].hitBox)) {
                                        boss.world.effects[slot].setState(1,
                                                4, boss.world.effects[slot].velX >> 1,
                                                boss.world.effects[slot].velY >> 1);
                                        boxHit = 1;
                                    }
                                }
                                if (boxHit == 0) {
                                    boss.auxTimers[0] = ((boss.posX >> 8) + 66);
                                    boss.auxTimers[1] = ((boss.posY >> 8) - 38 + boss.verticalOffset);
                                    boss.auxTimers[2] = 34;
                                    boss.auxTimers[3] = 25;
                                    if (1 == rectsOverlap(boss.auxTimers, boss.world.effects[slot].hitBox)) {
                                        boss.world.effects[slot].setState(1,
                                                4, boss.world.effects[slot].velX >> 1,
                                                boss.world.effects[slot].velY >> 1);
                                        boxHit = 1;
                                    }
                                }
                                if (boxHit == 0) {
                                    boss.auxTimers[0] = ((boss.posX >> 8) - 112);
                                    boss.auxTimers[1] = ((boss.posY >> 8) - 13 + boss.verticalOffset);
                                    boss.auxTimers[2] = 212;
                                    boss.auxTimers[3] = 13;
                                    if (1 == rectsOverlap(boss.auxTimers, boss.world.effects[slot].hitBox)) {
                                        boss.world.effects[slot].setState(1,
                                                4, boss.world.effects[slot].velX >> 1,
                                                boss.world.effects[slot].velY >> 1);
                                        boxHit = 1;
                                    }
                                }
                                if (boxHit == 1) {
                                    boss.takeDamage(hpDamage);
                                }
                            } else {
                                int baseX = boss.posX >> 8;
                                int baseY = ((((boss.posY + boss.yShift)) >> 8));
                                boss.auxTimers[0] = baseX - 16;
                                boss.auxTimers[1] = baseY - 92;
                                boss.auxTimers[2] = 34;
                                boss.auxTimers[3] = 39;
                                if (1 == rectsOverlap(boss.auxTimers, boss.world.effects[slot].hitBox)) {
                                    boss.world.effects[slot].setState(1, 4, boss.world.effects[slot].velX >> 1, boss.world.effects[slot].velY >> 1);
                                    boxHit = 1;
                                }
                                if (boxHit == 0) {
                                    boss.auxTimers[0] = (baseX - 52);
                                    boss.auxTimers[1] = (baseY - 53);
                                    boss.auxTimers[2] = 86;
                                    boss.auxTimers[3] = 56;
                                    if (1 == rectsOverlap(boss.auxTimers, boss.world.effects[slot].hitBox)) {
                                        boss.world.effects[slot].setState(1, 4, boss.world.effects[slot].velX >> 1, boss.world.effects[slot].velY >> 1);
                                        boxHit = 1;
                                    }
                                }
                                if (boxHit == 1) {
                                    boss.takeDamage(hpDamage);
                                }
                            }
                        }
                        if (effects[slot].kind == -1) {
                            continue;
                        }

                    }

					// map objects that can be shot
					TileMap map = tileMap;
					// Map objects are tested only while images[17] is loaded. An entry is live
					// when columns 0 and 5 are nonzero; its box comes from its region, moved 16
					// pixels left. Column 6 is its remaining strength, and at 0 it is removed with
					// a burst (flags 9: 2 sparks, 2 debris) at its centre.
					if (images[17] != null) {
						for (int entityIndex = 0; entityIndex < map.entityCount; entityIndex++) {
							// present and hittable
							if (map.entities[entityIndex][0] != 0 && map.entities[entityIndex][5] != 0) {
								int region = map.entities[entityIndex][2];
								map.hitBox[0] = map.entities[entityIndex][3] + map.regions[region][4] - 16;
								map.hitBox[1] = map.entities[entityIndex][4] + map.regions[region][5];
								map.hitBox[2] = map.regions[region][6];
								map.hitBox[3] = map.regions[region][7];
								if (rectsOverlap(map.game.effects[slot].hitBox, map.hitBox) == 1) {
									map.game.effects[slot].setState(1, 3, 0, 0);
									map.game.stageState.addScore(100);
									if (map.entities[entityIndex][6] > 0) {
										map.entities[entityIndex][6] -= map.game.effects[slot].power;
										if (map.entities[entityIndex][6] <= 0) {
											map.entities[entityIndex][0] = 0;
											// burst centred on the destroyed object
											map.game.spawnBurst(9,
													map.entities[entityIndex][3] + map.regions[region][4] +
													(map.regions[region][6] >> 1) - 16,
													map.entities[entityIndex][4] + map.regions[region][5] +
													(map.regions[region][7] >> 1),
													map.regions[region][6],
													map.regions[region][7],
													4);
											break;
										}
									}
								}
							}
						}
					}

					if (effects[slot].kind != -1) {
						// Actor slots in states 1, 8, 10, 11 and 12 take the shot's power with
						// 100.
						for (int actorIndex = 0; actorIndex < 4; actorIndex++) {
							ActorState2 actor = actors[actorIndex];
							if (actor.active != 0) {
								actor.getBounds();
								if (actor.state == 1) {
									if (actor.owner.effects[slot].overlaps(actor.bounds) == 1) {
										actor.takeDamage(actor.owner.effects[slot].power, 100);
									}
								} else if ((actor.state == 8) || (actor.state == 10) || (actor.state == 11) || (actor.state == 12)) {
									if (actor.owner.effects[slot].overlaps(actor.bounds) == 1) {
										actor.takeDamage(actor.owner.effects[slot].power, 100);
									}
								}
							}
						}
					}
				}
            }
        }
    }

    /**
     * Simpler motion used by the character-select preview: an effect starts moving the update
     * after it appears, is removed when it leaves the 240-pixel view or rises above 0, and bounces
     * or stops at y 136 pixels (34816 in 8.8).
     */
    private void applyPhysics() {
        int screenX;
        for (int s = 0; s < 30; s++) {
            if (effects[s].kind == -1) {
                continue;
            }
            if (effects[s].status == 0) {
                effects[s].status = 1; // starts moving on the next step
                continue;
            }

            effects[s].posX += effects[s].velX;
            effects[s].posY += effects[s].velY;

            screenX = (effects[s].posX - effects[s].game.tileMap.scrollPos) >> 8;
            int screenY = effects[s].posY >> 8;
            if (screenX < 0 || screenX > 240 || screenY < 0) {
                effects[s].setState(0, 6, 0, 0);
            }
            if (screenY > 136) {
                if (effects[s].bounces <= 0) {
                    effects[s].posY = 34816;
                    effects[s].setState(1, 6, 0, 0);
                } else {
                    effects[s].velY = effects[s].bounceVel;
                    effects[s].bounces--;
                }
            }
            effects[s].velY += effects[s].gravity; // Gravity acceleration
            if (effects[s].velY > 3072) { // Terminal velocity
                effects[s].velY = 3072;
            }
            effects[s].animate();
        }
    }

    /**
     * Puts every used effect slot into the removal state.
     */
    private void clearSprites() {
        for (int i = 0; i < 30; i++) {
            if (effects[i].kind != -1) {
                effects[i].setState(0, 6, 0, 0);
            }
        }
    }

    /**
     * Per update for the four actor slots: removes actors that left the screen or whose timer ran
     * out, walks state 3 along mapBytes and checks contact with the player, runs state 7's falling
     * movement, then advances the frame sequence and changes state at its end.
     */
    private void updateActorSlots() {
        int i = 0;
        ActorState2 actor;

        for (int _o = 4; i < _o; i++) {
            if ((actor = actors[i]).active == 0) {
                continue;
            }

            byte bf = actor.owner.mapFlags[actor.subState][actor.tick];

            // An actor is out when x is 0 or less, its centre is left of the scroll position, or y
            // is 269 or more; variant 0 actors on a map with anchorY 1 are then removed only in
            // state 7.
            if (actor.x <= 0 || actor.x + (actor.owner.cellTable[bf][2] >> 1) < (actor.owner.tileMap.scrollPos >> 8) || actor.y >= 269) {
                if (actor.owner.tileMap.anchorY != 1 || actor.variant != 0) {
                    actor.deactivate();
                } else if (actor.state == 7) {
                    actor.deactivate();
                }
            } else if (actor.timer > 0 && --actor.timer <= 0) {
                actor.deactivate();
            }

            if (actor.state == 3) {
                actor.facing = 1;
                // mapBytes is read once per 8 steps (moveStep >> 3). A negative delta faces the
                // actor left (facing 0).
                if (actor.owner.mapBytes[actor.moveStep >> 3] < 0) {
                    actor.facing = 0;
                }

                actor.x += actor.owner.mapBytes[actor.moveStep >> 3];
                actor.moveStep++;
                if (actor.owner.mapBytes[actor.moveStep >> 3] == -100) {
                    actor.moveStep = 0;
                }

                actor.getBounds();
                // With inVehicle 0, playerOnFoot's box is the touch target; otherwise vehicle's
                // box B is. Either hit moves the actor to state 4.
                if (actor.owner.stageState.inVehicle == 0) {
                    if (rectsOverlap(actor.owner.playerOnFoot.getBox(), actor.bounds) == 1) {
                        actor.setState(4);
                    }
                } else if (rectsOverlap(actor.owner.vehicle.getBoxB(), actor.bounds) == 1) {
                    actor.setState(4);
                }

            } else if (actor.state == 7) {
                // Falling: drifts left in fixed point until a wall stops it, lands on solid tiles.
                // Position becomes 8-bit fixed point. One tile is 4 pixels, so grid = pixel >> 2.
                // For example, x 37 gives cellX 9472 and gridX 9.
                int cellX = actor.x << 8;
                int cellY = actor.y << 8;
                int fallStep = actor.vy >> 2;
                int gridX = cellX >> 8 >> 2;
                int gridY = cellY >> 8 >> 2;
                int newGridX = gridX;
                int newGridY = 0;
                boolean turned = false;

                // Four sub-steps move x 2 pixels left each (512 in 8.8) until a wall is hit, so an
                // x of 37 ends at 29; y moves by vy / 4 per sub-step.
                for (int step = 0; step < 4; step++) {
                    if (!turned) {
                        cellX -= 512;
                        if (cellX < 0) {
                            cellX = 0;
                        }

                        newGridX = cellX >> 8 >> 2;
                    }

                    cellY += fallStep;
                    newGridY = cellY >> 8 >> 2;

                    if (newGridY - gridY > 0) {
                        int cellAhead = actor.owner.tileMap.tileAt(newGridX, newGridY);

                        // Tiles 20 to 39 are floors, and 40 and above count only while lockedIndex
                        // is 0 or more; the actor is placed 3 pixels into the tile above.
                        if (cellAhead >= 20) {
                            if (cellAhead < 40) {
                                cellY = (((newGridY - 1) << 2) + 3) << 8;
                                newGridY--;
                            } else if (actor.owner.lockedIndex >= 0) {
                                cellY = (((newGridY - 1) << 2) + 3) << 8;
                                newGridY--;
                            }
                        }
                    }

                    if (gridX != newGridX) {
                        int cellFront = actor.owner.tileMap.tileAt(newGridX, newGridY);

                        if (newGridX - gridX > 0) {
                            // Walls are tiles 20 and 26 (and 40 while locked): the actor stops at
                            // the edge of its current tile.
                            if (cellFront == 20 || cellFront == 26 || actor.owner.lockedIndex >= 0 && cellFront == 40) {
                                cellX = newGridX = gridX;
                                cellX <<= 2;
                                cellX += 3;
                                cellX <<= 8;
                                turned = true;
                            }
                        } else if (cellFront == 20 || cellFront == 26 || actor.owner.lockedIndex >= 0 && cellFront == 40) {
                            cellX = newGridX = gridX;
                            cellX <<= 2;
                            cellX++;
                            cellX <<= 8;
                            turned = true;
                        }

                        int tile = 0;

                        // Slope tiles 21 and 27 (and 41 while locked) lift the actor to the first
                        // empty tile above.
                        if (cellFront == 21 || cellFront == 27 || actor.owner.lockedIndex >= 0 && cellFront == 41) {
                            for (int ty = newGridY - 1; ty >= 0; ty--) {
                                tile = actor.owner.tileMap.tileAt(newGridX, ty);
                                if (tile == 0) {
                                    cellY = ((ty << 2) + 3) << 8;
                                    newGridY = ty;
                                    break;
                                }
                            }

                        }

                        // The first time a wall stops it, a 14-update removal timer starts.
                        if (actor.timer == -1) {
                            if (turned) {
                                actor.timer = 14;
                            }
                        }
                    }

                    gridX = newGridX;
                    gridY = newGridY;
                }

                int cellGround = 0;

                // A falling actor lands if one of the two tiles below is a floor.
                if (actor.vy > 0) {
                    for (int below = 1; below <= 2; below++) {
                        cellGround = actor.owner.tileMap.tileAt(gridX, gridY + below);
                        if (cellGround >= 20) {
                            if (cellGround < 40) {
                                actor.vy = 0;
                                cellY = ((gridY << 2) + 3) << 8;
                                break;
                            }

                            if (actor.owner.lockedIndex >= 0) {
                                actor.vy = 0;
                                cellY = ((gridY << 2) + 3) << 8;
                                break;
                            }
                        }
                    }

                }

                // vy grows by 768 per update up to 3072, which is 12 pixels per update over the
                // four sub-steps.
                actor.vy += 768;
                if (actor.vy > 3072) {
                    actor.vy = 3072;
                }

                actor.x = cellX >> 8;
                actor.y = cellY >> 8;
            }

            // subTick is 0 after spawning and is set to 1 by drawActorSlots, so the sequence only
            // advances after the actor has been drawn.
            actor.tick += actor.subTick;

            // At the end marker, looping states restart, 1 leads to 3, 3 to 5, 4 to 6, 5 to 7, and
            // 8 frees the slot.
            if (actor.owner.mapFlags[actor.subState][actor.tick] == -1) {
                switch (actor.subState) {
                    default:
                        break;

                    case 0:
                    case 2:
                    case 6:
                    case 7:
                    case 9:
                    case 10:
                    case 11:
                        actor.tick = 0;
                        break;

                    case 3:
                        actor.setState(5);
                        break;

                    case 4:
                        actor.setState(6);
                        break;

                    case 5:
                        actor.setState(7);
                        break;

                    case 1:
                        actor.setState(3);
                        break;

                    case 8:
                        actor.deactivate();
                        break;
                }
            }
        }

    }

    /**
     * Draws active actors; while the timer is 8 or less, frames where it is even are skipped to
     * blink, so a timer of -1 still draws. Variant 0 actors facing 0 in sub-states 2 to 5 are
     * mirrored.
     */
    private void drawActorSlots(Graphics2 g) {
        int i = 0;
        ActorState2 actor;

        for (int _o = 4; i < _o; i++) {
            actor = actors[i];
            int scrollX = tileMap.scrollPos;
            actor.subTick = 1;
            if (actor.active == 0 || actor.timer <= 8 && (actor.timer + 1 & 1) != 0) {
                continue;
            }

            byte bf = actor.owner.mapFlags[actor.subState][actor.tick];
            if (actor.variant == 0) {
                int x = actor.x - (scrollX >> 8) + actor.owner.cellTable[bf][4];
                int flipMode = 0;

                if (actor.facing == 0 && (actor.subState == 2 || actor.subState == 3 || actor.subState == 4 || actor.subState == 5)) {
                    flipMode = 2;
                    x = actor.x - (scrollX >> 8) + -actor.owner.cellTable[bf][4] - actor.owner.cellTable[bf][2];
                }
                actor.owner.drawFrame(g, images[actor.imageIndex], actor.owner.cellTable[bf][0], actor.owner.cellTable[bf][1], actor.owner.cellTable[bf][2], actor.owner.cellTable[bf][3], flipMode, x, actor.y + actor.owner.cellTable[bf][5], 20);
            } else {
                actor.owner.drawFrame(g, images[actor.imageIndex], actor.owner.cellTable[bf][0], actor.owner.cellTable[bf][1], actor.owner.cellTable[bf][2], actor.owner.cellTable[bf][3], 0, actor.x - (scrollX >> 8) + actor.owner.cellTable[bf][4], actor.y + actor.owner.cellTable[bf][5], 20);
            }
        }
    }

    /**
     * Takes the first slot not in state 1; with all eight busy the pickup is dropped. It pops
     * upward at 8 pixels per update, and types 8 and above animate.
     */
    public final void spawnPickup(int x, int y, int type) {
        for (int pickupIndex = 0; pickupIndex < 8; pickupIndex++) {
            if (pickups[pickupIndex].state != 1) {

                Actor2 pickup;
                (pickup = pickups[pickupIndex]).posX = x;
                pickup.posY = y;
                pickup.itemType = type;
                pickup.vy = -8;
                pickup.state = 1;
                pickup.timer = 0;
                pickup.points = 0;
                pickup.animTick = 0;
                pickup.animated = 0;
                if (pickup.itemType >= 8) {
                    pickup.animated = 1;
                }
                return;
            }
        }
    }

    
    private void updatePickups() {
        for (int pickupIndex = 0; pickupIndex < 8; pickupIndex++) {

            Actor2 pickup;
            if ((pickup = pickups[pickupIndex]).state == 0) {
                continue;
            }

            boolean hit = false;
            int cell = 0;

            // Collected pickups show their points for 16 updates, rising 2 pixels each, then free
            // the slot.
            if (pickup.timer > 0) {
                pickup.timer--;
                pickup.posY -= 2;
                if (pickup.timer <= 0) {
                    pickup.state = 0;
                }
                continue;
            }
            // Gravity is 1 per tick. The tile walk below moves one pixel at a time so the pickup
            // cannot tunnel through a 4-pixel tile. While locked, any tile 20 or above stops it;
            // otherwise only tiles 20..39 do.
            pickup.vy++;
            int offset = 0;

            int step = pickup.vy > 0 ? 1 : -1;
            while (offset != pickup.vy) {
                if ((cell = pickup.game.tileMap.tileAt(pickup.posX >> 2, pickup.posY + offset + step >> 2)) >= 20) {
                    if (pickup.game.lockedIndex >= 0) {
                        pickup.vy = 0;
                        hit = true;
                        break;
                    }

                    if (cell < 40) {
                        pickup.vy = 0;
                        hit = true;
                        break;
                    }
                }
                offset += step;
            }

            pickup.posY += offset;

            // Collection is tested only after landing and only while playerOnFoot is neither dying nor
            // hit. The hit box is the sprite frame grown by 2 pixels on each side.
            if (pickup.game.playerOnFoot.deathState == 0 && pickup.game.playerOnFoot.hitTimer == 0 && hit == true) {
                pickup.box[0] = pickup.posX + pickup.game.mapAnimA[pickup.game.mapAnimB[pickup.itemType][pickup.animTick >> 2]][4] - 2;
                pickup.box[1] = pickup.posY + pickup.game.mapAnimA[pickup.game.mapAnimB[pickup.itemType][pickup.animTick >> 2]][5] - 2;
                pickup.box[2] = pickup.game.mapAnimA[pickup.game.mapAnimB[pickup.itemType][pickup.animTick >> 2]][2] + 4;
                pickup.box[3] = pickup.game.mapAnimA[pickup.game.mapAnimB[pickup.itemType][pickup.animTick >> 2]][3] + 4;

                hit = false;
                if (pickup.game.stageState.inVehicle == 0) {
                    if (rectsOverlap(pickup.game.playerOnFoot.getBox(), pickup.box) == 1) {
                        hit = true;
                    }
                } else if (rectsOverlap(pickup.game.vehicle.getBoxA(), pickup.box) == 1
                        || rectsOverlap(pickup.game.vehicle.getBoxB(), pickup.box) == 1) {
                    hit = true;
                }

                if (hit == true) {
                    // Types above 7 keep showing their points; lower types vanish at once.
                    pickup.points = pickup.game.stageState.scoreBonuses[pickup.itemType];
                    if (pickup.itemType > 7) {
                        pickup.timer = 16;
                    } else {
                        pickup.state = 0;
                    }
                    pickup.vy = 0;

                    // Types 0 to 4 request sounds 16 to 20.
                    if (pickup.itemType >= 0 && pickup.itemType <= 4) {
                        pickup.game.requestSound(16 + pickup.itemType, 1);
                    } else if (pickup.itemType == 5) {
                        playSound(9, 0);
                    } else if (pickup.itemType == 6) {
                        pickup.game.requestSound(5, 0);
                    } else {
                        playSound(30, 0);
                    }

                    if (pickup.itemType <= 4) {
                        StageState stage = pickup.game.stageState;
                        int i = pickup.points;

                        // Picking up a different kind replaces ammoLeft. The same kind adds to
                        // it, capped at ammoLimits of that kind.
                        if (stage.weaponIndex != i) {
                            stage.ammoLeft = stage.ammoPickups[i];
                        } else {
                            // With weaponIndex 2, ammoLeft 50, ammoPickups[2] 30 and ammoLimits[2]
                            // 70, another type-2 pickup gives 80, capped to 70.
                            stage.ammoLeft += stage.ammoPickups[i];

                            if (stage.ammoLeft > stage.ammoLimits[i]) {
                                stage.ammoLeft = stage.ammoLimits[i];
                            }
                        }

                        // Any weapon other than index 1 restarts the shot counter.
                        if (i != 1) {
                            stage.game.playerOnFoot.shotCount = 0;
                        }

                        stage.weaponIndex = i;

                    } else if (pickup.itemType == 5) {
                        StageState stage = pickup.game.stageState;
                        int i = pickup.points;
                        // Type 5 adds grenades on foot or cannon shells in the vehicle, capped by
                        // ammoLimits[6] and [7].
                        if (stage.inVehicle == 0) {
                            stage.grenades += i;
                            if (stage.grenades > stage.ammoLimits[6]) {
                                stage.grenades = stage.ammoLimits[6];
                            }

                        } else {
                            stage.cannonShells += i;
                            if (stage.cannonShells > stage.ammoLimits[7]) {
                                stage.cannonShells = stage.ammoLimits[7];
                            }
                        }
                    } else if (pickup.itemType == 6) {
                        StageState stage = pickup.game.stageState;

                        // Type 6 refills the current weapon by one pickup's worth.
                        stage.ammoLeft += stage.ammoPickups[stage.weaponIndex];
                        if (stage.ammoLeft > stage.ammoLimits[stage.weaponIndex]) {
                            stage.ammoLeft = stage.ammoLimits[stage.weaponIndex];
                        }

                    } else if (pickup.itemType == 7) {
                        StageState stage = pickup.game.stageState;
                        boolean barFilled = false;

                        if (stage.inVehicle != 0) {
                            stage.barValue++;
                            if (stage.barValue > stage.barMax) {
                                stage.barValue = stage.barMax;
                            }
                            barFilled = true;
                        }

                        // Type 7 fills the bar when inVehicle is not 0. Otherwise it becomes a
                        // 1000-point pickup shown for 16 ticks.
                        if (barFilled != true) {
                            pickup.points = 1000;
                            pickup.state = 1;
                            pickup.timer = 16;
                            pickup.game.stageState.addScore(pickup.points);
                        }
                    } else {
                        // Types 8 and above only add their points.
                        pickup.game.stageState.addScore(pickup.points);
                    }
                }
            }

            if (pickup.animated == 1) {
                // dir cycles 0..7, and the frame index is dir >> 2, so each of the two
                // frames lasts four ticks.
                pickup.animTick = pickup.animTick + 1 & 7;
            }
        }
    }

    
    private void drawPickups(Graphics2 g) {
        for (int pickupIndex = 0; pickupIndex < 8; pickupIndex++) {
            Actor2 pickup;
            pickup = pickups[pickupIndex];

            if (pickup.state == 0) {
                continue;
            }

            int x = pickup.posX - (tileMap.scrollPos >> 8);

            // While timer runs, the score value is drawn as text instead of the sprite.
            if (pickup.timer > 0) {
                pickup.game.drawCenteredText(g, pickup.points + "", x, pickup.posY, 18);
            } else {
                pickup.game.drawFrame(g, images[8], pickup.game.mapAnimA[pickup.game.mapAnimB[pickup.itemType][pickup.animTick >> 2]][0], pickup.game.mapAnimA[pickup.game.mapAnimB[pickup.itemType][pickup.animTick >> 2]][1], pickup.game.mapAnimA[pickup.game.mapAnimB[pickup.itemType][pickup.animTick >> 2]][2], pickup.game.mapAnimA[pickup.game.mapAnimB[pickup.itemType][pickup.animTick >> 2]][3], 0, x + pickup.game.mapAnimA[pickup.game.mapAnimB[pickup.itemType][pickup.animTick >> 2]][4], pickup.posY + pickup.game.mapAnimA[pickup.game.mapAnimB[pickup.itemType][pickup.animTick >> 2]][5] + 1, 20);
            }
        }

    }

    /**
     * Replaces all 40 particle slots with fresh objects.
     */
    private void initParticles() {
        for (int i = 0; i < 40; i++) {
            objectPool[i] = new ActorState(this);
        }
    }

    /**
     * Fills free slots with sparkCount sparks (type 1, within 16 pixels) and then debrisCount
     * pieces (types 6 to 8, within 4 pixels); the first starts at once and each later one after a
     * random 0 to 16 update delay.
     */
    public final void spawnParticles(int x, int y, int sparkCount, int debrisCount) {
        int delay = 0;

        for (int slot = 0; slot < 40 && (sparkCount > 0 || debrisCount > 0); ++slot) {
            if (objectPool[slot].active == 1) {
                continue;
            }

            if (sparkCount > 0) {
                --sparkCount;
                objectPool[slot].start(x + (random.nextInt() & 31) - 16, y + (random.nextInt() & 31) - 16, 1, delay);
            } else if (debrisCount > 0) {
                objectPool[slot].start(x + (random.nextInt() & 7) - 4, y + (random.nextInt() & 7) - 4, Math.abs(random.nextInt() % 3) + 6, delay);
                --debrisCount;
            } else {
                return;
            }
            delay = Math.abs(random.nextInt()) % 17;

        }
    }

    /**
     * Starts count particles at random offsets of up to 25 pixels across and 22 down, type 1 five
     * times in eight and types 6, 7, 8 otherwise; delays count down, so with count 4 they are 0,
     * 3, 2, 1.
     */
    public final void spawnParticleRing(int x, int y, int width, int height, int count) {
        int[] array = {
            1, 1, 1, 1, 1, 6, 7, 8
        };

        int delay = 0;

        for (int slot = 0; slot < 40 && count > 0; ++slot) {
            if (objectPool[slot].active == 1) {
                continue;
            }

            count--;
            objectPool[slot].start(x + random.nextInt() % 26, y + random.nextInt() % 23, array[random.nextInt() & 7], delay);
            delay = count;
        }
    }

    /**
     * Starts one particle in the first free slot, or nothing when all 40 are busy.
     */
    public final void spawnParticle(int x, int y, int kind) {
        for (int slot = 0; slot < 40; ++slot) {
            if (objectPool[slot].active != 1) {
                objectPool[slot].start(x, y, kind, 0);
                return;
            }
        }
    }

    /**
     * Starts a type 0 particle within 4 pixels of the point.
     */
    public final void spawnSpark(int x, int y) {
        for (int i = 0; i < 40; ++i) {
            if (objectPool[i].active != 1) {
                objectPool[i].start(x + (random.nextInt() & 7) - 4, y + (random.nextInt() & 7) - 4, 0, 0);
                return;
            }
        }
    }

    
    /**
     * Advances active particles: a delay must run out first; types 6 and up fall with gravity 576
     * and vanish below 200 pixels (51200); at the sequence end a particle loops while loops
     * remain.
     */
    private void updateParticles() {
        for (int i = 0; i < 40; ++i) {
            ActorState particle;
            if ((particle = objectPool[i]).active != 0) {
                if (particle.delay > 0) {
                    particle.delay--;
                    if (particle.delay > 0) {
                        continue;
                    }
                }

                if (particle.kind >= 6) {
                    particle.vy += 576;
                    if (particle.y > 51200) {
                        particle.reset();
                    }
                }

                particle.x += particle.vx;
                particle.y += particle.vy;

                particle.frame += particle.frameStep;

                if (particle.owner.cacheB[particle.anim][particle.frame] == -1) {
                    if (particle.loops <= 0) {
                        particle.reset();
                    } else {
                        particle.frame = 0;
                        particle.loops--;
                    }
                }
            }
        }

    }

    
    private void drawParticles(Graphics2 g) {
        for (int i = 0; i < 40; ++i) {
            ActorState particle;
            particle = objectPool[i];

            if (particle.active == 0 || particle.delay > 0) {
                continue;
            }

            // frameStep is set to 1 here on each draw, so the sequence moves on in updateParticles
            // only after a draw.
            particle.frameStep = 1;

            byte cell = particle.owner.cacheB[particle.anim][particle.frame];
            int drawX = particle.x - (particle.owner.tileMap.scrollPos >> 8);
            int flip = 0;

            // Flipped particles mirror the x offset by subtracting the frame width.
            if (particle.flip == 0) {
                drawX += particle.owner.attackTable[cell][4];
            } else {
                flip = 2;
                drawX += -particle.owner.attackTable[cell][4] - particle.owner.attackTable[cell][2];
            }
            int drawY = (particle.y >> 8) + particle.owner.attackTable[cell][5];

            particle.owner.drawFrame(g, images[particle.imageIndex], particle.owner.attackTable[cell][0], particle.owner.attackTable[cell][1], particle.owner.attackTable[cell][2], particle.owner.attackTable[cell][3], flip, drawX, drawY, 20);
        }
    }

    /**
     * Bits 1, 2 and 4 choose 2, 4 to 8 or 8 to 10 sparks, and bits 8, 16 and 32 choose 2, 2 to 4
     * or 4 to 6 debris pieces, so flags 36 gives 8 to 10 sparks and 4 to 6 pieces. Offsets stay
     * within half the size; the first piece starts at once and later ones within delayRange
     * updates.
     */
    final void spawnBurst(int flags, int x, int y, int width, int height, int delayRange) {
        int halfWidth = width >> 1;
        int halfHeight = height >> 1;

        int sparkCount = 0;
        int debrisCount = 0;

        if ((flags & 1) != 0) {
            sparkCount = 2;
        } else if ((flags & 2) != 0) {
            sparkCount = Math.abs(random.nextInt()) % 5 + 4;
        } else if ((flags & 4) != 0) {
            sparkCount = Math.abs(random.nextInt()) % 3 + 8;
        }

        if ((flags & 8) != 0) {
            debrisCount = 2;
        } else if ((flags & 16) != 0) {
            debrisCount = Math.abs(random.nextInt()) % 3 + 2;
        } else if ((flags & 32) != 0) {
            debrisCount = Math.abs(random.nextInt()) % 3 + 4;
        }

        // the first spawned piece starts without delay
        int maxDelay = 0;

        for (int slot = 0; slot < 40; ++slot) {
            if (objectPool[slot].active == 1) {
                continue;
            }

            if (--sparkCount >= 0) {
                objectPool[slot].start(x + random.nextInt() % halfWidth, y + random.nextInt() % halfHeight, 1, Math.abs(random.nextInt()) % (maxDelay + 1));
            } else {
                if (--debrisCount >= 0) {
                    objectPool[slot].start(x + random.nextInt() % halfWidth, y + random.nextInt() % halfHeight, Math.abs(random.nextInt() % 3) + 6, Math.abs(random.nextInt()) % (maxDelay + 1));
                } else {
                    return;
                }
            }

            maxDelay = delayRange;
        }

    }

    
    /**
     * Resets only inactive slots, so running particles carry on.
     */
    private void resetParticles() {
        for (int i = 0; i < 40; ++i) {
            if (objectPool[i].active != 1) {
                objectPool[i].reset();
            }
        }

    }

  // Loads the stage one step per call; returns true once the last step is done.
  private boolean loadStageStep() {
    switch (loadStep) {
      case 0:
        // Step 0 empties the stage slots, step 1 drops the map arrays and step 2 collects and
        // pauses, so the old stage is gone before the new one loads.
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
        break;
      case 1:
        if (tileMap.decorColumns != null)
          tileMap.decorColumns = null;
        if (tileMap.tileIndex != null)
          tileMap.tileIndex = null;
        if (tileMap.tiles != null)
          tileMap.tiles = null;
        if (tileMap.regions != null)
          tileMap.regions = null;
        if (tileMap.triggers != null)
          tileMap.triggers = null;
        if (tileMap.entities != null)
          tileMap.entities = null;
        break;
      case 2:
        System.gc();
        try {
          Thread.sleep(500L);
        } catch (Exception exception) {}
        break;
      case 3:
        // Stage numbers are read here; later steps depend on them.
        this.loadedStage = stageState.getStage();
        prevStage = stageState.getPrevStage();
        this.subStage = stageState.getSubStage();
        break;
      case 4:
        // lockedIndex of -1 means no actor slot is in use yet.
        activeSpawners = 0;
        activeCount = 0;
        lockedIndex = -1;
        // Fresh enemy, effect, particle, actor and pickup objects replace those of the previous
        // stage.
        for (int n = 0; n < 20; n++) {
          enemies[n] = new Creature(this);
        }
        initSprites();
        initParticles();
        for (int n = 0; n < 4; n++) {
          actors[n] = new ActorState2(this);
        }
        for (int n = 0; n < 8; n++) {
          pickups[n] = new Actor2(this);
        }
        break;
      case 5:
        // A different stage resets score, lives, weapons and ammo and shows the mission banner for
        // 40 frames; reloading the same stage keeps them.
        if (this.loadedStage != prevStage) {
          StageState info = this.stageState;
          info.score = info.startScore;
          info.lives = info.maxLives;
          info.gameOver = 0;
          info.weaponIndex = 0;
          info.vehicleThrows = 0;
          info.ammoLeft = -1;
          info.grenades = info.ammoPickups[6];
          info.cannonShells = info.ammoPickups[7];
          info.clearUsed();
          bannerTimer = 40;
          bannerText = new StringBuffer("任务")
            .append((new StringBuffer(String.valueOf(stageState.world + 1))).toString())
            .append("开始").toString();
        } else {
          bannerTimer = 0;
        }
        if (messages != null)
          messages.removeAllElements();
        break;
      case 6: {
        TileMap map = this.tileMap;
        int stage = this.loadedStage;
        int subStage = this.subStage;
        // The skip flags start at 1 and 2, so the pre-rendering below runs only if loadMap changes
        // them.
        map.tilesSkip = 1;
        map.decorSkip = 2;
        map.entitiesSkip = 1;
        map.decorColumns = null;
        map.tileIndex = null;
        map.width = 0;
        map.height = 0;
        map.baseY = 0;
        map.tiles = null;
        map.regionCount = 0;
        map.regions = null;
        map.triggerCount = 0;
        map.triggers = null;
        map.entityCount = 0;
        map.entities = null;
        map.spawns = null;
        map.spawnCount = 0;
        map.scrollSpeed = 0;
        map.resetEvents();
        map.ringBase = 0;
        map.scrollPos = 0;
        map.scrollY = 0;
        map.scrollOffset = 0;
        map.bossStage = 1;
        map.bossIndex = -1;
        // A boss is set up only on sub-stage 3 of stages 0, 10 and 20, and bossIndex picks which
        // one.
        if (stage == 0 && subStage == 3) {
          map.bossIndex = 0;
        } else if (stage == 10 && subStage == 3) {
          map.bossIndex = 1;
        } else if (stage == 20 && subStage == 3) {
          map.bossIndex = 2;
        } else {
          map.bossStage = 0;
        }
        map.scrollEdge = 22528;
        Actor boss = map.game.bossActor;
        int bossIndex = map.bossIndex;
        loadImage(0, 18, -1);
        loadImage(0, 19, -1);
        boss.hitCount = 0;
        boss.damageTimer = 0;
        boss.flashTimer = 0;
        boss.shakeTimer = 0;
        boss.bodyVisible = 1;
        boss.bodyActive = 1;
        boss.locked = 0;
        boss.clearTimer = 60;
        boss.attackStep = 0;
        boss.attackPhase = 0;
        boss.moveTimer = 0;
        boss.moveStep = 0;
        boss.offsetX = 0;
        boss.offsetY = 0;
        boss.speedX = 0;
        boss.speedY = 0;
        boss.endY = 0;
        boss.endX = 0;
        boss.angle = 0;
        for (int n = 0; n < 3; n++) {
          boss.sequenceIds[n] = 0;
          boss.sequencePos[n] = 0;
          boss.sequenceSpeed[n] = 0;
        }
        boss.damageType = bossIndex;
        // Each boss loads its sheets into slots 18 and 19, gets its start position and first
        // sequence; hp comes from stageState.
        if (boss.damageType != -1) {
          switch (boss.damageType) {
            case 0:
              loadImage(0, 18, 7);
              boss.setPosition(239, 183);
              boss.step = 5;
              boss.verticalOffset = 1536;
              boss.mode = 0;
              boss.startSequence(0);
              boss.setSubPhase(-1);
              break;
            case 1:
              loadImage(10, 18, 6);
              loadImage(10, 19, 7);
              boss.bodyVisible = 0;
              boss.bodyActive = 1;
              boss.choiceRow = -1;
              boss.choiceCol = 0;
              boss.aim = 2;
              boss.setPosition(144, 224);
              boss.verticalOffset = 80;
              boss.resetSequence(0);
              boss.setPhaseTimed(-1, 0);
              break;
            case 2:
              loadImage(20, 18, 5);
              boss.setPosition(boss.waypoints[0], boss.waypoints[1]);
              boss.moveSteps = 0;
              boss.moveStep = 0;
              boss.moveStride = 0;
              boss.startX = 0;
              boss.startY = 0;
              boss.endX = 0;
              boss.endY = 0;
              boss.stepX = 0;
              boss.stepY = 0;
              boss.frameCount = 0;
              boss.moveTimer = 0;
              boss.setSequenceFor(0, 0);
              boss.setSequenceFor(1, 4);
              boss.setSequenceFor(2, 7);
              boss.setMainPhase(-1, 0);
              break;
            default:
              break;
          }
          boss.hp = boss.world.stageState.getBossHp(0);
          boss.setState(1, 1);
        } else {
          boss.hp = 0;
          boss.setState(0, 0);
        }
        boss.maxHp = boss.hp;
        boss.slotTimers[0] = 0;
        boss.slotTimers[1] = 0;
        boss.slotTimers[2] = 0;
        boss.slotTimers[3] = 0;
        boss.warned = 0;
        boss.auxTimers[0] = 0;
        boss.auxTimers[1] = 0;
        boss.auxTimers[2] = 0;
        boss.auxTimers[3] = 0;
        // With a boss the map locks, and stageState.mode becomes the x at which paint starts the
        // boss fight (scroll start plus length).
        if (map.bossIndex >= 0) {
          map.lockState = 3;
          map.lockSpeed = 8192;
          map.lockX = 0;
          map.lockY = 0;
          map.lockTimer = 0;
          map.lockPhase = 0;
          StageState info = map.game.stageState;
          map.scrollEdge = info.scrollStarts[info.world];
          info.mode = map.scrollEdge + info.scrollLengths[info.world];
        } else {
          map.game.stageState.mode = 14336;
        }
        map.loadMap(stage, subStage);
        map.phase = 0;
        map.subTick = 0;
        // Pre-render the visible tile columns into the map buffer.
        if (map.decorSkip != 2) {
          int column = map.ringBase;
          int x = 0;
          for (; column < map.ringBase + 17; column++) {
            // decorColumns packs back and front entries in bits 8 to 15 and 0 to 7; value - 1
            // picks sheet 12 + value / 16 and column (value % 16) * 16. A value of 35 gives 34,
            // sheet 14, source x 32.
            int back = map.decorColumns[column] >> 8 & 0xff;
            int front = map.decorColumns[column] & 0xff;
            if (back > 0) {
              back--;
              int width;
              if ((width = map.game.scaleUp(images[12 + (back >> 4)].getWidth())) >= (back & 0xf) << 4) {
                map.game.drawFrame(map.layer, images[12 + (back >> 4)], (back & 0xf) << 4, 0, 16, map.baseY, 0, x, 24, 20);
              }
            }
            if (front > 0) {
              front--;
              int width;
              if ((width = map.game.scaleUp(images[12 + (front >> 4)].getWidth())) >= (front & 0xf) << 4) {
                map.game.drawFrame(map.layer, images[12 + (front >> 4)], (front & 0xf) << 4, 0, 16, map.baseY, 0, x, 24, 20);
              }
            }
            x += 16;
          }
        }
        if (map.tilesSkip != 1) {
          int rowStart = 0;
          int y = 0;
          for (int row = 0; row < 14; row++) {
            int column = map.ringBase;
            int x = 0;
            for (; column < map.ringBase + 17; column++) {
              // tileIndex packs back and front tile ids in the high and low 16 bits; 14 rows of 17
              // columns are drawn, 16 pixels each.
              int back = map.tileIndex[column + rowStart] >> 16;
              int front = map.tileIndex[column + rowStart] & 0xffff;
              if (back > 0) {
                map.drawTile(map.layer, back, x, y);
              }
              if (front > 0) {
                map.drawTile(map.layer, front, x, y);
              }
              x += 16;
            }
            rowStart += map.width;
            y += 16;
          }
        }
        break;
      }
      case 7:
        // The player enters 60 pixels left of the screen at the stage's ground y.
        playerOnFoot.spawn(selectedCharacter, 0, -60, stageState.getGroundY());
        break;
      case 8:
        // Weapon type 1 starts the vehicle at -90 with the level value; every other type uses all
        // zeros.
        if (stageState.inVehicle == 1) {
          vehicle.reset(2, -90, stageState.getGroundY());
          break;
        }
        vehicle.reset(0, 0, 0);
        break;
      case 9:
        // Spawners already in view at the start are triggered now.
        updateSpawns();
        break;
      case 10:
        System.gc();
        try {
          Thread.sleep(500L);
        } catch (Exception exception) {}
        // Returns true without advancing loadStep, so further calls repeat this step.
        return true;
      default:
        break;
    }

    loadStep++;
    return false;
  }

  /**
   * Records playState and runs its entry action. Wipes started here return the next step: 4
   * uncovers into 0, 5 covers and returns 1 (next stage) or 3 (result screen), 6 covers into 4,
   * and 7 to 10 show overlays 1 to 4 with a wipe returning 12.
   */
  private void setPlayState(int state) {
    this.playState = state;
    switch (this.playState) {
      case 0:
        setSoftKeys(7, 1);
        return;
      case 1:
        // Inside the countdown limits the next stage loads through the loading screen; otherwise
        // the menu returns.
        if (!CountdownTimer.isUnlocked(0) && !CountdownTimer.canContinue(0)) {
          changeState(1);
          return;
        }
        stageState.advanceLevel();
        changeState(9);
        return;
      case 4:
        if (this.overlayMode != 0) {
          setOverlay(0);
          if (stageState.gameOver == 0)
            Platform.resumeAudio();
        }
        resetSlide(0, 0);
        return;
      case 5:
        setSoftKeys(0, 0);
        // Menu page 3 is used once the boss is defeated or gameOver is 1; otherwise page 1 is
        // used.
        if (bossActor.locked != 1 && stageState.gameOver != 1) {
          resetSlide(1, 1);
          return;
        }
        resetSlide(1, 3);
        return;
      case 6:
        resetSlide(1, 4);
        return;

      case 7:
      case 8:
      case 9:
      case 10:
        setOverlay(this.playState - 6);
        resetSlide(0, 12);
        // In scene mode 2, CountdownTimer.pause runs only when slot 0 has no entry.
        if (this.overlayMode == 2 && !CountdownTimer.isUnlocked(0)) {
          CountdownTimer.pause();
          return;
        }
        break;
      case 11:
        setSoftKeys(0, 0);
        return;
      case 13:
        resetTimers();
        inputLocked = true;
        break;
      default:
        break;
    }
  }

    /**
     * Stops vibration and shows an overlay: 1 the pause menu (with Platform.suspend, first item),
     * 2 the continue prompt showing stageState.continues, 3 the return-to-title prompt with the
     * second choice preselected.
     */
    private void setOverlay(int sceneMode) {
        vibrateTimer = 0;
        Storage.stopVibration();
        this.overlayMode = sceneMode;
        if (this.overlayMode != 0) {
            if (this.overlayMode == 1) {
                Platform.suspend();
                selectionIndex = 0;
                setSoftKeys(14, 2);
                return;
            }
            if (this.overlayMode == 2) {
                selectionIndex = 0;
                continueValue = stageState.continues;
                setSoftKeys(14, 0);
                return;
            }
            if (this.overlayMode == 3) {
                selectionIndex = 1;
                setSoftKeys(14, 2);
            }
        }
    }

  /**
   * Edges are inclusive, so touching rectangles overlap: {0,0,10,10} and {10,5,4,4} give 1. A
   * rectangle with zero or negative width or height never overlaps.
   */
  public static int rectsOverlap(int[] first, int[] second) {
    if (first[2] > 0 && first[3] > 0 && second[2] > 0 && second[3] > 0) {

      if (first[0] <= second[0] + second[2] && first[0] + first[2] >= second[0] && first[1] <= second[1] + second[3] && first[1] + first[3] >= second[1])
      {
        return 1;
      }
      return 0;
    }
    return 0;
  }

  /**
   * Five entries from y 50, 2 * rowHeight apart.
   */
  private void drawPauseMenu(Graphics2 g) {
    String[] entries;
    entries = new String[5];
    entries[0] = "返回游戏";
    // settingValues is indexed by volume plus 2 for the volume row and by vibration for the
    // vibration row.
    entries[1] = new StringBuffer("音量  ").append(settingValues[volumeLevel + 2]).toString();
    entries[2] = new StringBuffer("震动  ").append(settingValues[vibrationOn]).toString();
    entries[3] = "帮助";
    entries[4] = "返回标题";
    g.setColor(0);
    drawShadowText(g, "= 菜单 =", Screen.width >> 1, 16, 17);
    for (int i = 0; i < entries.length; i++) {
      int rowHeight = lineHeightOf(g);
      if (entries.length >= 6)
        rowHeight -= 2;
      if (i == selectionIndex)
        drawSelectionBeams(g, Screen.width >> 1, 50 + (selectionIndex * rowHeight << 1), rowHeight);
      String str = entries[i];
      int width = textWidthOf(0, entries[selectionIndex]);
      drawShadowText(g, str, Screen.width >> 1, 50 + (i * rowHeight << 1), 17);
      if (i == selectionIndex) {
        drawOutlinedText(g, str, Screen.width >> 1, 50 + (selectionIndex * rowHeight << 1), 17);
        // The cursor sits 40 pixels left of the selected label and moves by the cursorWobble
        // offset of the current frame.
        drawCursor(g, (Screen.width - width >> 1) - 40 + cursorWobble[animFrame], 50 + (selectionIndex * rowHeight << 1) + rowHeight / 2);
      }
    }
  }

  /**
   * Draws bannerText centred on x 120, one character at a time. Each character's step is
   * (bannerTimer + n - 30) * 4, clamped to 0..64, and sets its offset through sinTable[64 - step];
   * at bannerTimer 40 the first character has step 40 and the seventh 64.
   */
  private void drawBanner(Graphics2 g) {
    if (bannerTimer <= 0)
      return;
    int charWidth = textWidth(g, bannerText.substring(0, 1));
    int left = 120 - (bannerText.length() * charWidth >> 1);
    // Blinks during the last frames before the banner disappears.
    if (bannerTimer >= 16 || (bannerTimer & 0x3) != 0) {
      for (int n = 0; n < bannerText.length(); n++) {
        int step;
        if ((step = bannerTimer + n - 30 << 2) < 0)
          step = 0;
        if (step > 64)
          step = 64;
        int x = left + n * charWidth + charWidth / 2 - (240 - (sinTable[64 - step] * 240 >> 8));
        drawCenteredText(g, bannerText.substring(n, n + 1), x, 100, 17);
      }
      return;
    }
  }

  /**
   * 0 browse (resets the shine), 11 opening wipe into 0, 12 starts the chosen stage and covers
   * into character select, 13 covers back to the menu.
   */
  private void setLevelSelectMode(int mode) {
    switch (mode) {
      case 0:
        shineFrame = 0;
        backdropRows = 0;
        setSoftKeys(14, 2);
        break;
      case 11:
        resetSlide(0, 11);
        break;
      case 12:
        setSoftKeys(0, 0);
        stageState.startStage(levelCursor * 10, 0, difficultyIndex);
        resetSlide(1, mode);
        break;
      case 13:
        setSoftKeys(0, 0);
        resetSlide(1, mode);
        break;
      default:
        break;
    }
    levelSelectMode = mode;
  }

  /**
   * A confirm waits 10 frames with keys ignored, then starts the stage; left and right cycle
   * through unlocked levels only.
   */
  private void drawLevelSelect(Graphics2 g) {
    if (switchingState == 1)
      return;
    boolean confirmed = false;
    boolean acceptInput = true;
    if (confirmTimer != -1) {
      KeyState.reset();
      acceptInput = false;
      if (confirmTimer < 10) {
        confirmTimer++;
      } else {
        confirmTimer = -1;
        acceptInput = true;
        confirmed = true;
      }
    }
    if (acceptInput)
      if (levelSelectMode == 0) {
        if (KeyState.isPressed(2113)) {
          if (!confirmed) {
            requestSound(29, 0);
            confirmTimer = 0;
          }
        } else if (KeyState.isPressed(260)) {
          if (savedValues[2] > 0) {
            requestSound(27, 0);
            // Moves the selection through the unlocked levels 0..savedValues[2] with wraparound;
            // adding the count before subtracting 1 keeps the modulo from going negative at level
            // 0.
            levelCursor = (levelCursor + (savedValues[2] + 1) - 1) % (savedValues[2] + 1);
            shineFrame = 0;
            backdropRows = 0;
          }
        } else if (KeyState.isPressed(16392) &&
          savedValues[2] > 0) {
          requestSound(27, 0);
          levelCursor = (levelCursor + (savedValues[2] + 1) + 1) % (savedValues[2] + 1);
          shineFrame = 0;
          backdropRows = 0;
        }
        if (confirmed)
          setLevelSelectMode(12);
        if (KeyState.isPressed(2)) {
          confirmPending = false;
          requestSound(28, 0);
          setLevelSelectMode(13);
        }
      } else if (levelSelectMode >= 11) {
        switch (stepSlide()) {
          case 11:
            setLevelSelectMode(0);
            break;
          case 12:
            changeState(4);
            return;
          case 13:
            changeState(1);
            return;
          default:
            break;
        }
      }
    drawTitle(g);
    g.setColor(0);
    g.setColor(0);
    drawShadowText(g, "= 关卡选择 =", Screen.width >> 1, 1, 17);
    g.setColor(0);
    if (confirmTimer != -1) {
      shineFrame = confirmTimer;
    } else if (slideDirection == -1) {
      // The shine sweeps 32 pixels per frame across the selected box, restarting after 16 frames;
      // during a confirm it follows confirmTimer.
      if (shineFrame > 15) {
        shineFrame = 0;
      } else {
        shineFrame++;
      }
    }
    int top = 45;
    for (int level = 0; level < 3; level++) {
      int offset = 0;
      // The selected box is lifted 4 pixels and its backdrop grows one line (3 pixels apart) per
      // frame up to 15.
      if (level == levelCursor) {
        if (backdropRows < 15)
          backdropRows++;
        offset = -4;
        if (confirmTimer != -1) {
          // confirmOffset and confirmFrameY are indexed by confirmTimer, which stays in the range
          // 0 to 10.
          offset = -4 + confirmOffset[confirmTimer];
          backdropRows = 15;
        }
        if (slideDirection == -1)
          for (int line = 0; line < backdropRows; line++)
            drawImage(g, stageBgImage, 0, top + line * 3);
      }
      drawFrame(g, images[10], 0, 36 + level * 80, 160, 32, 0, (Screen.width >> 1) + offset, top + 16 + offset, 3);
      if (level == levelCursor) {
        drawRect(g, (Screen.width >> 1) - 80 + offset, top + offset, 160, 32);
        drawFrame(g, stageLightImage, 0, 0, 54, 32, 0, (Screen.width >> 1) - 80 + offset + (shineFrame - 5 << 5), top + 16 + offset, 3);
        drawRect(g, 0, 0, Screen.width, Screen.height);
        drawCenteredText(g, new StringBuffer("关卡 ").append(level + 1).toString(), Screen.width >> 1, top - 10, 18);
      } else {
        drawShadowText(g, new StringBuffer("关卡 ").append(level + 1).toString(), Screen.width >> 1, top - 10, 82);
      }
      // Levels above savedValues[2] are locked and are drawn with the first frame row of images[11].
      if (level <= savedValues[2]) {
        if (level == levelCursor) {
          if (confirmTimer != -1) {
            drawFrame(g, images[11], 0, confirmFrameY[confirmTimer], 200, 60, 0, Screen.width >> 1, top + 16, 3);
          } else {
            drawFrame(g, images[11], 0, 120, 200, 60, 0, Screen.width >> 1, top + 16, 3);
          }
        } else {
          drawFrame(g, images[11], 0, 60, 200, 60, 0, Screen.width >> 1, top + 16, 3);
        }
      } else {
        drawFrame(g, images[11], 0, 0, 200, 60, 0, Screen.width >> 1, top + 16, 3);
      }
      top += 70;
    }
    if (levelSelectMode >= 11)
      drawSlide(g);
  }

  /**
   * 1 opening wipe returning 1 (choose), 2 covering wipe to loading, 3 covering wipe back to level
   * select.
   */
  private void setPageMode(int mode) {
    switch (mode) {
      case 0:
        setSoftKeys(14, 2);
        break;
      case 1:
        resetSlide(0, 1);
        break;
      case 2:
        setSoftKeys(0, 0);
        resetSlide(1, 2);
        Platform.suspend();
        break;
      case 3:
        setSoftKeys(0, 0);
        resetSlide(1, 3);
        break;
      default:
        break;
    }
    pageMode = mode;
  }

    private int resetTimers() {
        helpPage = 0;
        scrollLine = 0;
        setScreenState(1);
        return 1;
    }

	/**
	 * Handles input, updates and draws one frame for every screen not run in update, then ends the
	 * requested sound after its duration and draws the soft keys and version tag. An exception in
	 * the frame is printed and the soft keys are still drawn.
	 */
	public final void paint(Graphics2 g) {
		if (Music.paintOverride(g)) {
			return;
		}
		// The title screen before its key press is drawn here directly, unscaled, with the prompt
		// visible 256 ms out of every 1024.
		if (screenId == 129 && pendingAction == 1) {
			g.drawImage(titleBackground, 0, 0, 0);
			logoY = 3;
			g.drawImage(titleLogo, 4, logoY, 20);
			g.setColor(16777215);
			g.setFont(0);
			if ((System.currentTimeMillis() >> 8) % 4L == 0L) {
				g.drawString(hintMessages[0], 160, 160, 17);
			}
			g.drawImage(copyrightImage, 160, 239, 33);
			return;
		}
		try {
			// A wasSuspended of 1 is cleared back to 0 once per frame; a switchingState of 1 skips the
			// whole frame, including the music timeout check at the end.
			if (wasSuspended == 1) {
				wasSuspended = 0;
			}
			if (switchingState == 1) {
				return;
			}
			drawAt(g, 0, 0);
			drawRect(g, 0, 0, Screen.width, Screen.height);
			g.setColor(0);
			fillRect(g, 0, 0, Screen.width, Screen.height);
			timerTicks--;
			update: {
				if (screenId == 2) {
					if (inputLocked) {
						paintHelpPage(g);
					} else {
						int confirmed = 0;
						int acceptInput = 1;
						// the cursor flashes for a few frames before a selection takes effect
						if (cursorFrame != -1) {
							KeyState.reset();
							acceptInput = 0;
							if (cursorFrame < 18) {
								cursorFrame++;
							} else {
								cursorFrame = -1;
								acceptInput = 1;
								confirmed = 1;
							}
							// Menus 1 and 2 still take input during the flash once slideDirection
							// is 1 or more; menu 3 is let through separately below only when
							// slideDirection is exactly 1.
							if (overlayMode > 0 && overlayMode != 3 && slideDirection >= 1) {
								acceptInput = 1;
							}
						}
						if (overlayMode == 3 && slideDirection == 1) {
							acceptInput = 1;
						}
						int keys = 0;
						if (acceptInput != 0) {
							// overlayMode selects the overlay: 0 is live gameplay, 1 the pause
							// menu, 2 the continue prompt, 3 the return-to-title prompt.
							if (overlayMode == 0) {
								// With playState 0 the stage runs; any other value hands control
								// to the menu handling below.
								if (playState == 0) {
									// The countdown ends play when it has expired and continuing
									// is not allowed, unless slot 0 is unlocked.
									if (!CountdownTimer.isUnlocked(0) && CountdownTimer.hasExpired()
											&& !CountdownTimer.canContinue(0)) {
										changeState(1);
										break update;
									}
									if (bannerTimer > 0) {
										bannerTimer--;
									}
									if (hintTimer > 0) {
										hintTimer--;
										if (bannerTimer < 16) {
											bannerTimer = 16;
										}
										if (hintTimer == 0) {
											bannerTimer = 0;
											setPlayState(5);
										}
									} else {
										Input player;
										int outOfLives;
										// When the respawn timer runs out the player respawns,
										// unless the game is over.
										if ((player = playerOnFoot).respawnTimer > 0) {
											player.respawnTimer--;
											if (player.respawnTimer <= 0) {
												if (player.game.stageState.gameOver == 1) {
													outOfLives = 1;
												} else {
													player.game.playerOnFoot.respawn();
													outOfLives = 0;
												}
											} else {
												outOfLives = 0;
											}
										} else {
											outOfLives = 0;
										}
										if (1 == outOfLives) {
											// Out of lives: a finished stage shows the game-over
											// banner for 80 frames; with slot 0 locked play goes
											// on with full lives if the countdown allows it,
											// otherwise the menu returns; when unlocked, a
											// covering wipe opens the continue prompt.
											if (stageState.finished == 1) {
												requestSound(25, 1);
												bannerTimer = 40;
												bannerText = "游戏结束";
												hintTimer = 80;
												setSoftKeys(0, 0);
											} else if (!CountdownTimer.isUnlocked(0)) {
												if (!CountdownTimer.canContinue(0)) {
													changeState(1);
													break update;
												}
												playerOnFoot.respawn();
												stageState.nextRound();
												Platform.resumeAudio();
												setSoftKeys(7, 1);
												stageState.finished = 0;
												stageState.lives = stageState.maxLives;
											} else {
												setPlayState(11);
												resetSlide(1, 8);
											}
										} else if (bossActor.locked == 1 && bossActor.state == 3) {
											// Boss defeated: at clearTimer 40 the clear banner
											// starts, and when it counts down to 0 the stage ends.
											if (bossActor.clearTimer == 40) {
												bannerTimer = 40;
												bannerText = new StringBuffer("任务")
														.append(new StringBuffer(String.valueOf(stageState.world + 1))
														.toString()).append("完成").toString();
												Platform.suspend();
												requestSound(26, 0);
											}
											if (bossActor.clearTimer > 0 && --bossActor.clearTimer == 0) {
												setPlayState(5);
											}
										} else if (playerOnFoot.finished == 1) {
											playerOnFoot.finished = 0;
											setPlayState(5);
										}
									}
									// Keys are packed into bits: 1 and 2 vertical, 4 and 8
									// horizontal (held), and 0x20, 0x10, 0x40, 0x100 and 0x200 for
									// presses.
									if (KeyState.isHeld(260)) {
										keys = 1;
									} else if (KeyState.isHeld(16392)) {
										keys = 2;
									}
									if (KeyState.isPressed(640)) {
										keys |= 0x20;
									}
									if (KeyState.isHeld(1040)) {
										keys |= 4;
									} else if (KeyState.isHeld(4128)) {
										keys |= 8;
									}
									if (KeyState.isPressed(2112)) {
										keys |= 0x10;
									} else if (KeyState.isPressed(172032)) {
										keys |= 0x40;
									} else if (KeyState.isPressed(262144)) {
										keys |= 0x100;
									} else if (KeyState.isPressed(65536)) {
										keys |= 0x200;
									}
									// The back key covers the screen and opens the pause menu
									// through wipe value 7, pausing the countdown.
									if (KeyState.isPressed(2) && overlayMode == 0) {
										if (stageState.gameOver == 0) {
											setPlayState(11);
											resetSlide(1, 7);
											if (!CountdownTimer.isUnlocked(0)) {
												CountdownTimer.pause();
											}
										}
									} else if (KeyState.isPressed(1) && stageState.gameOver == 0) {
										// Each press toggles autoFire, and the soft key label is
										// updated to match.
										autoFire ^= 1;
										setSoftKeys(7, softKeys[1]);
									}
									// auto-fire: repeat the fire bit every few frames
									if (autoFire == 1) {
										// With auto-fire on, the fire bit is cleared for three
										// frames and set on the fourth, so shots come every fourth
										// frame whether or not the key is pressed.
										if ((keys & 0x80) == 0) {
											if (autoFireDelay > 0) {
												autoFireDelay--;
												if ((keys & 0x10) != 0) {
													keys ^= 0x10;
												}
											} else {
												keys |= 0x10;
												autoFireDelay = 3;
											}
										} else {
											autoFireDelay = 3;
										}
									}
									// The vehicle and the player each return a scroll amount that
									// tileMap.scroll applies.
									tileMap.scroll(vehicle.update(keys));
									tileMap.scroll(playerOnFoot.update(keys));
									TileMap map;
									if ((map = tileMap).locked == 0) {
										// Map events: type 0 counts down once the screen is clear
										// and then resets; type 1 starts the player's run; type 3
										// starts the boss fight when the player reaches
										// stageState.mode.
										if (map.eventType == 0) {
											if (map.game.activeCount <= 0 && map.game.activeSpawners <= 0) {
												map.eventCur--;
												if (map.eventCur <= 0) {
													map.resetEvents();
												}
											}
										} else if (map.eventType == 1 && map.game.playerOnFoot.spawned == 0) {
											if (map.game.activeCount <= 0 && map.game.activeSpawners <= 0) {
												map.eventCur--;
												if (map.eventCur <= 0) {
													map.game.playerOnFoot.beginRun(0);
													map.game.playerOnFoot.spawned = 1;
												}
											}
										} else {
											if (map.bossIndex >= 0 && map.eventType == 3
													&& map.game.stageState.getOriginX(0) >= map.game.stageState.mode) {
												Actor boss;
												if ((boss = map.game.bossActor).damageType == 0) {
													boss.setPhase(0);
												} else if (boss.damageType == 1) {
													boss.holdTimer = 0;
													boss.setPhaseTimed(0, 10);
												} else if (boss.damageType == 2) {
													boss.holdTimer = 0;
													boss.setMainPhase(0, 0);
												}
												playSound(3, 1);
												map.bossIndex = -1;
											}
										}
									}
									// The effect update (shots against enemies and the boss) runs before
									// the boss update, so any boss change it makes takes effect this same frame.
									updateSprites();
									bossUpdate: {
										Actor boss;
										// Boss logic by damageType: 0 rises and sinks and fires a
										// beam, 1 tracks the player and aims a five-position
										// cannon, other values fly between waypoints. Each ends
										// with a death sequence counting idleTimer down with
										// bursts.
										if ((boss = bossActor).damageType != -1) {
											if (boss.damageType == 0) {
												if (boss.mode == 0) {
													if (--boss.actionTimer <= 0) {
														boss.setPhase(2);
													}
												} else if (boss.mode == 2) {
													if (boss.step == 2) {
														boss.offsetY -= boss.verticalOffset;
														if (boss.offsetY <= -5888) {
															boss.offsetY = -5888;
															boss.step = 3;
															boss.setPhase(1);
														}
													} else if (boss.step == 4) {
														boss.offsetY += boss.verticalOffset;
														if (boss.offsetY >= 0) {
															boss.offsetY = 0;
															boss.step = 5;
															boss.setPhase(1);
														}
													}
												} else if (boss.mode == 1) {
													if (boss.subMode == 0) {
														if (boss.sequenceIds[0] == 2 && --boss.duration <= 0) {
															boss.duration = boss.maxDuration;
															boss.spawnBodyShot();
															if (++boss.frameVariant >= boss.attackKind) {
																boss.startSequence(3);
															}
														}
													} else {
														if (boss.facing == 0) {
															if (--boss.duration <= 0) {
																boss.startSequence(5);
																boss.comboCount = 10;
																boss.duration = 4;
																boss.facing = 2;
															}
														} else if (boss.facing == 2) {
															if (--boss.duration <= 0) {
																boss.facing = 3;
															}
														} else if (boss.facing == 3) {
															if (boss.cooldown > 0) {
																boss.cooldown -= 4;
																if (boss.cooldown < 0) {
																	boss.cooldown = 0;
																}
															}
															boss.comboCount -= 2;
															if (boss.comboCount <= 0) {
																boss.comboCount = 0;
																boss.startSequence(4);
																boss.facing = 4;
															}
														}
														// beam hit rectangle
														byte frame = boss.frameSequences[boss.sequenceIds[0]][boss.sequencePos[0]];
														boss.slotTimers[0] = boss.spriteFrames[frame][8];
														boss.slotTimers[1] = (boss.posY + boss.offsetY >> 8) - (boss.comboCount >> 1)
																+ boss.spriteFrames[frame][9];
														boss.slotTimers[2] = boss.posX - boss.world.tileMap.scrollPos >> 8;
														boss.slotTimers[3] = boss.comboCount;
														boss.blink = boss.blink + 1 & 3;
														if (boss.facing == 2) {
															if (boss.world.stageState.inVehicle == 0) {
																if (1 == rectsOverlap(boss.slotTimers, boss.world.playerOnFoot.getBox())) {
																	boss.world.playerOnFoot.hit();
																}
															} else if (rectsOverlap(boss.slotTimers, boss.world.vehicle.getBoxA()) == 1) {
																boss.world.vehicle.loseLife();
															} else if (rectsOverlap(boss.slotTimers,
																	boss.world.vehicle.getBoxB()) == 1) {
																boss.world.vehicle.loseLife();
															}
														}
													}
												} else if (boss.mode == 3 && boss.idleTimer > 0 && --boss.actionTimer <= 0) {
													// Death sequence: idleTimer counts 9 down to 0,
													// firing bursts at shrinking intervals, and 0 moves
													// the boss to state 3.
													switch (--boss.idleTimer) {
														case 0:
															boss.setState(3, 1);
															break;
														case 1:
															boss.actionTimer = 12;
															boss.world.spawnBurst(36, 249, 144, 70, 110, 6);
															break;
														case 2:
															boss.actionTimer = 3;
															boss.world.spawnBurst(36, 249, 144, 70, 110, 6);
															break;
														case 3:
														case 4:
														case 5:
															boss.actionTimer = 8;
															boss.world.spawnBurst(10, 249, 144, 70, 110, 8);
															break;
														case 6:
														case 7:
														case 8:
														case 9:
															boss.actionTimer = 5;
															boss.world.spawnBurst(9, 249, 144, 70, 110, 5);
															break;
														default:
															break;
													}
												}
												boss.sequencePos[0] += boss.sequenceSpeed[0];
												if (boss.frameSequences[boss.sequenceIds[0]][boss.sequencePos[0]] == -1) {
													switch (boss.sequenceIds[0]) {
														case 0:
														case 2:
															boss.sequencePos[0] = 0;
															break;
														case 1:
															boss.startSequence(2);
															boss.spawnBodyShot();
															break;
														case 3:
															boss.startSequence(0);
															boss.setPhase(0);
															break;
														case 4:
															boss.startSequence(0);
															boss.setPhase(0);
															break;
														case 5:
															boss.sequencePos[0]--;
															break;
														default:
															break;
													}
												}
											} else if (boss.damageType == 1) {
												if (boss.mode != -1) {
													if (boss.mode == 0) {
														boss.verticalOffset -= 2;
														if (boss.verticalOffset > 0) {
															break bossUpdate;
														}
														boss.verticalOffset = 0;
														boss.setPhaseTimed(1, 18);
													} else if (boss.mode == 1) {
														if (--boss.actionTimer > 0) {
															break bossUpdate;
														}
														boss.repeat = 1;
														boss.repeatCount = 1;
														boss.setPhaseTimed(2, 10);
													}
													int targetX = boss.world.stageState.getOriginX(0);
													if (boss.repeatCount == 1) {
														int angle;
														// The aim target comes from the angle to the player:
														// below 40 gives 4, then 3, 2 and 1 in 16-step
														// bands, and 88 or more gives 0; aim moves one step
														// towards it per update.
														if ((angle = angleTo(targetX - boss.posX >> 8,
																23552 - (boss.posY - 10240) >> 8)) < 40) {
															boss.targetAim = 4;
														} else if (angle < 56) {
															boss.targetAim = 3;
														} else if (angle < 72) {
															boss.targetAim = 2;
														} else if (angle < 88) {
															boss.targetAim = 1;
														} else {
															boss.targetAim = 0;
														}
														if (boss.aim > boss.targetAim) {
															boss.aim--;
														} else if (boss.aim < boss.targetAim) {
															boss.aim++;
														}
													}
													if (boss.repeat == 1) {
														if (boss.holdTimer <= 0) {
															// The boss slides 1 pixel per update towards the
															// player's x, kept within 96 to 176 pixels, and
															// pauses 12 updates on arrival.
															if (boss.posX < targetX) {
																boss.posX += 256;
																if (boss.posX > 45056) {
																	boss.posX = 45056;
																} else if (boss.posX >= targetX) {
																	boss.posX = targetX;
																	boss.holdTimer = 12;
																}
															} else if (boss.posX > targetX) {
																boss.posX -= 256;
																if (boss.posX < 24576) {
																	boss.posX = 24576;
																} else if (boss.posX <= targetX) {
																	boss.posX = targetX;
																	boss.holdTimer = 12;
																}
															} else {
																boss.holdTimer = 12;
															}
														} else {
															boss.holdTimer--;
														}
													}
													int baseX = boss.posX >> 8;
													int baseY = (boss.posY >> 8) + boss.verticalOffset;
													if (boss.mode == 2) {
														if (--boss.actionTimer <= 0) {
															boss.setPhaseTimed(3, 0);
														}
													} else if (boss.mode == 3) {
														if (boss.subMode == 0) {
															if (boss.sequenceIds[0] == 1) {
																if (--boss.duration <= 0) {
																	boss.duration = boss.maxDuration;
																	if ((boss.frameVariant & 1) == 0) {
																		boss.spawnSidePieces();
																	}
																	if (++boss.frameVariant >= boss.attackKind) {
																		boss.resetSequence(2);
																	}
																	boss.advanceSequence();
																}
															} else {
																boss.advanceSequence();
															}
														} else if (boss.subMode == 1) {
															if (boss.sequenceIds[0] == 3) {
																if (--boss.duration <= 0) {
																	boss.duration = boss.maxDuration;
																	boss.spawnSidePieces();
																	if (++boss.frameVariant >= boss.attackKind) {
																		boss.resetSequence(4);
																	} else if ((boss.frameVariant & 1) == 0) {
																		boss.advanceSequence();
																	}
																}
															} else {
																boss.advanceSequence();
															}
														} else if (boss.subMode == 2) {
															if (boss.facing == 0) {
																boss.blink = boss.blink + 1 & 1;
																if (--boss.duration <= 0) {
																	boss.duration = 1;
																	boss.frameVariant = 0;
																	boss.facing = 1;
																}
															} else if (boss.facing == 1) {
																int part = 30 + boss.aim;
																int segmentX = baseX + (boss.bodyParts[part][4]
																		+ (boss.stepOffsets[boss.aim << 1] << 2));
																int segmentY = baseY + (boss.bodyParts[part][5]
																		+ (boss.stepOffsets[(boss.aim << 1) + 1] << 2));
																if (boss.world.stageState.inVehicle == 0) {
																	for (int step = 4; step < 9; step++) {
																		boss.slotTimers[0] = segmentX + boss.bobOffsets[boss.aim];
																		boss.slotTimers[1] = segmentY;
																		boss.slotTimers[2] = 30;
																		boss.slotTimers[3] = 16;
																		if (1 == rectsOverlap(boss.slotTimers, boss.world.playerOnFoot.getBox())) {
																			boss.world.playerOnFoot.hit();
																			break;
																		}
																		segmentX += boss.stepOffsets[boss.aim << 1];
																		segmentY += boss.stepOffsets[(boss.aim << 1) + 1];
																	}
																} else {
																	for (int step = 4; step < 9; step++) {
																		boss.slotTimers[0] = segmentX + boss.bobOffsets[boss.aim];
																		boss.slotTimers[1] = segmentY;
																		boss.slotTimers[2] = 30;
																		boss.slotTimers[3] = 16;
																		if (rectsOverlap(boss.slotTimers, boss.world.vehicle.getBoxA()) == 1) {
																			boss.world.vehicle.loseLife();
																			break;
																		}
																		if (rectsOverlap(boss.slotTimers,
																				boss.world.vehicle.getBoxB()) == 1) {
																			boss.world.vehicle.loseLife();
																			break;
																		}
																		segmentX += boss.stepOffsets[boss.aim << 1];
																		segmentY += boss.stepOffsets[(boss.aim << 1) + 1];
																	}
																}
																if (--boss.duration <= 0) {
																	boss.duration = 0;
																	boss.frameVariant = 0;
																	boss.facing = 2;
																}
															} else if (boss.facing == 2) {
																int part = 30 + boss.aim;
																int segmentX = baseX + boss.bodyParts[part][4];
																int segmentY = baseY + boss.bodyParts[part][5];
																for (int n = 0; n < boss.frameVariant; n++) {
																	segmentX += boss.stepOffsets[boss.aim << 1];
																	segmentY += boss.stepOffsets[(boss.aim << 1) + 1];
																}
																int end;
																if ((end = boss.frameVariant + 5) > 10) {
																	end = 10;
																}
																for (int n = boss.frameVariant; n < end; n++) {
																	if ((n & 1) == 0) {
																		boss.world.spawnParticle(segmentX + (boss.bodyParts[part][2] >> 2),
																				segmentY + (boss.bodyParts[part][3] >> 1), 1);
																		boss.world.spawnParticle(segmentX - (boss.bodyParts[part][2] >> 2)
																				+ boss.bodyParts[part][2],
																				segmentY + (boss.bodyParts[part][3] >> 1), 1);
																	}
																	segmentX += boss.stepOffsets[boss.aim << 1];
																	segmentY += boss.stepOffsets[(boss.aim << 1) + 1];
																}
																boss.frameVariant += 5;
																if (boss.frameVariant >= 10) {
																	boss.duration = 10;
																	boss.frameVariant = 0;
																	boss.facing = 3;
																}
															} else if (boss.facing == 3 && --boss.duration <= 0) {
																boss.repeat = 1;
																boss.repeatCount = 1;
																boss.setAttackPattern(-1);
																boss.setPhaseTimed(2, 10);
															}
														}
													} else if (boss.mode == 4 && boss.idleTimer > 0 && --boss.actionTimer <= 0) {
														switch (--boss.idleTimer) {
															case 0:
																boss.setState(3, 1);
																break;
															case 1:
																boss.actionTimer = 12;
																boss.world.spawnBurst(36, (boss.posX >> 8) - 56,
																		(boss.posY >> 8) + boss.verticalOffset - 20, 107, 63, boss.actionTimer);
																boss.world.spawnBurst(36, (boss.posX >> 8) + 56,
																		(boss.posY >> 8) + boss.verticalOffset - 20, 107, 63, boss.actionTimer);
																break;
															case 2:
																boss.actionTimer = 3;
																boss.world.spawnBurst(36, (boss.posX >> 8) - 56,
																		(boss.posY >> 8) + boss.verticalOffset - 20, 107, 63, boss.actionTimer);
																boss.world.spawnBurst(36, (boss.posX >> 8) + 56,
																		(boss.posY >> 8) + boss.verticalOffset - 20, 107, 63, boss.actionTimer);
																break;
															case 3:
															case 4:
															case 5:
																boss.actionTimer = 4;
																boss.world.spawnBurst(18, (boss.posX >> 8) - 56,
																		(boss.posY >> 8) + boss.verticalOffset - 20, 107, 63, boss.actionTimer);
																boss.world.spawnBurst(18, (boss.posX >> 8) + 56,
																		(boss.posY >> 8) + boss.verticalOffset - 20, 107, 63, boss.actionTimer);
																break;
															case 6:
															case 7:
															case 8:
															case 9:
																boss.actionTimer = 6;
																boss.world.spawnBurst(9, (boss.posX >> 8) - 56,
																		(boss.posY >> 8) + boss.verticalOffset - 20, 107, 63, boss.actionTimer);
																boss.world.spawnBurst(9, (boss.posX >> 8) + 56,
																		(boss.posY >> 8) + boss.verticalOffset - 20, 107, 63, boss.actionTimer);
																break;
															default:
																break;
														}
													}
												}
											} else {
												boss.blink = boss.blink + 1 & 3;
												boss.bobPhase = boss.bobPhase + 12 & 0xff;
												boss.yShift = sinTable[boss.bobPhase] << 2;
												if (boss.mode != -1) {
													if (boss.mode == 1 && --boss.actionTimer <= 0) {
														boss.setMainPhase(2, 8);
													}
													if (boss.repeat != 0) {
														if (boss.moveSteps > 0) {
															boss.posX += boss.stepX;
															boss.posY += boss.stepY;
															boss.moveSteps--;
														} else if (--boss.frameCount <= 0) {
															if (boss.mode == 0) {
																boss.setMainPhase(1, 10);
															} else if (boss.chargeFlag != 0
																	|| Math.abs(random.nextInt()) % (3 - boss.moveStep + 1) != 0) {
																// fly to a random waypoint other than the current one
																int steps = Math.abs(random.nextInt()) % 11 + 10;
																boss.chargeFlag = 0;
																boss.moveStep++;
																if (boss.moveStep > 3) {
																	boss.moveStep = 3;
																}
																boss.chargeFlag = 0;
																boss.moveSteps = steps;
																boss.moveTimer = boss.moveStride;
																boss.startX = boss.endX;
																boss.startY = boss.endY;
																int previous = boss.moveTimer;
																int[] candidates = new int[12];
																int count = 0;
																for (int n = 1; n < 12; n++) {
																	if (n != previous) {
																		candidates[count] = n;
																		count++;
																	}
																}
																// Candidates are waypoints 1 to 11 except the
																// current one, ten in all; with 3 current they are
																// 1, 2 and 4 to 11.
																int next = candidates[Math.abs(random.nextInt()) % 10];
																boss.moveStride = next;
																int index = next << 1;
																boss.endX = boss.waypoints[index] << 8;
																boss.endY = boss.waypoints[index + 1] << 8;
																// The move is split into moveSteps equal steps of 10
																// to 20 updates.
																boss.stepX = (boss.endX - boss.startX) / boss.moveSteps;
																boss.stepY = (boss.endY - boss.startY) / boss.moveSteps;
																boss.frameCount = 2;
															} else {
																boss.moveStep = 0;
																boss.setMainPhase(3, 0);
															}
														}
													}
													if (boss.mode == 2) {
														if (boss.actionTimer > 0 && --boss.actionTimer <= 0) {
															boss.repeat = 1;
														}
													} else if (boss.mode == 3) {
														if (boss.subMode == 0) {
															if (boss.sequenceIds[0] == 2 && --boss.duration <= 0) {
																boss.spawnAttackEffects();
																if (++boss.frameVariant >= boss.attackKind) {
																	boss.setSequenceFor(0, 3);
																} else if (boss.frameVariant % 3 == 0) {
																	boss.duration = 22;
																} else {
																	boss.duration = boss.maxDuration;
																}
															}
															boss.advanceAllSequences();
														} else if (boss.subMode == 1) {
															if (boss.facing == 0) {
																int screenX = boss.posX - boss.world.tileMap.scrollPos;
																int y = boss.posY;
																// The boss flies to screen x 226 (57856) and y 12
																// (3072) at 4 and 6 pixels per update, then sweeps
																// left 6 pixels per update, attacking, until 60
																// pixels past the left edge.
																if (screenX < 57856) {
																	screenX += 1024;
																	if (screenX > 57856) {
																		boss.posX = 57856 + boss.world.tileMap.scrollPos;
																		screenX = 57856;
																	} else {
																		boss.posX += 1024;
																	}
																} else if (screenX > 57856) {
																	screenX -= 1024;
																	if (screenX < 57856) {
																		boss.posX = 57856 + boss.world.tileMap.scrollPos;
																		screenX = 57856;
																	} else {
																		boss.posX -= 1024;
																	}
																}
																if (y < 3072) {
																	y += 1536;
																	if (y > 3072) {
																		boss.posY = 3072;
																	} else {
																		boss.posY += 1536;
																	}
																} else if (y > 3072) {
																	y -= 1536;
																	if (y < 3072) {
																		boss.posY = 3072;
																	} else {
																		boss.posY -= 1536;
																	}
																}
																if (boss.sequenceIds[1] == 6 && screenX == 57856 && y == 3072) {
																	boss.facing = 2;
																	boss.spawnAttackEffects();
																}
															} else if (boss.facing == 2) {
																boss.posX -= 1536;
																int screenX;
																if ((screenX = boss.posX - boss.world.tileMap.scrollPos) <= -15360) {
																	boss.facing = 3;
																	boss.duration = 12;
																} else if (screenX > 0 && --boss.duration <= 0) {
																	boss.duration = boss.maxDuration;
																	boss.spawnAttackEffects();
																}
															} else if (boss.facing == 3 && --boss.duration <= 0) {
																boss.setSequenceFor(1, 4);
																boss.startMove(1, 0, 20);
																boss.setMainPhase(2, 1);
															}
															boss.advanceAllSequences();
														} else if (boss.subMode == 2) {
															if (boss.sequenceIds[2] == 8) {
																if (--boss.duration <= 0) {
																	boss.duration = boss.maxDuration;
																	boss.spawnAttackEffects();
																	boss.frameVariant++;
																	boss.advanceAllSequences();
																}
															} else {
																boss.advanceAllSequences();
															}
														}
													} else if (boss.mode == 4 && boss.idleTimer > 0 && --boss.actionTimer <= 0) {
														switch (--boss.idleTimer) {
															case 0:
																boss.setState(3, boss.targetState);
																break;
															case 1:
																boss.targetState = 0;
																boss.actionTimer = 12;
																boss.world.spawnBurst(36, (boss.posX >> 8) - 8,
																		(boss.posY + boss.yShift >> 8) - 36, 111, 77, boss.actionTimer);
																break;
															case 2:
																boss.actionTimer = 3;
																boss.world.spawnBurst(36, (boss.posX >> 8) - 8,
																		(boss.posY + boss.yShift >> 8) - 36, 111, 77, boss.actionTimer);
																break;
															case 3:
															case 4:
															case 5:
																boss.actionTimer = 4;
																boss.world.spawnBurst(18, (boss.posX >> 8) - 8,
																		(boss.posY + boss.yShift >> 8) - 36, 111, 77, boss.actionTimer);
																break;
															case 6:
															case 7:
															case 8:
															case 9:
																boss.actionTimer = 6;
																boss.world.spawnBurst(9, (boss.posX >> 8) - 8,
																		(boss.posY + boss.yShift >> 8) - 36, 111, 77, boss.actionTimer);
																break;
															default:
																break;
														}
													}
												}
											}
										}
									}
									// The remaining updates run after the boss: pickups, enemies,
									// actor slots, particles, spawners, effect motion and map
									// entities.
									updatePickups();
									tickEnemies();
									updateActorSlots();
									updateParticles();
									updateSpawns();
									updateEffectPool();
									tileMap.updateEntities();
								} else {
									int choice;
									// Between play and overlays, a finished wipe returns the next
									// step: 2 leaves for the menu, 3 for the result screen, and
									// others go to setPlayState.
									if (playState >= 4 && (choice = stepSlide()) >= 0) {
										if (choice == 2) {
											changeState(1);
											break update;
										}
										if (choice == 3) {
											changeState(7);
											break update;
										}
										setPlayState(choice);
										if (choice == 1) {
											break update;
										}
									}
								}
							} else if (overlayMode == 1) {
								// Pause items: 0 resume, 1 volume, 2 vibration, 3 help, 4 return
								// to title; volume and vibration apply at once without the confirm
								// flash.
								int[] menuItems = new int[] {0, 1, 2, 3, 4};
								int choice;
								if ((choice = stepSlide()) >= 0) {
									setPlayState(choice);
								}
								if (slideDirection == -1) {
									cursorFrame = -1;
									if (KeyState.isPressed(2113)) {
										if (confirmed == 0) {
											requestSound(29, 0);
											if (menuItems[selectionIndex] != 1 && menuItems[selectionIndex] != 2) {
												cursorFrame = 0;
												confirmed = 1;
											} else {
												confirmed = 1;
											}
										}
									} else if (KeyState.isPressed(260)) {
										requestSound(27, 0);
										selectionIndex = (selectionIndex + menuItems.length - 1) % menuItems.length;
									} else if (KeyState.isPressed(16392)) {
										requestSound(27, 0);
										selectionIndex = (selectionIndex + menuItems.length + 1) % menuItems.length;
									}
									if (KeyState.isPressed(2)) {
										requestSound(28, 0);
										if (stageState.gameOver == 0) {
											Platform.resumeAudio();
										}
										setPlayState(6);
										if (!CountdownTimer.isUnlocked(0)) {
											CountdownTimer.resume();
										}
									}
									if (confirmed != 0) {
										if (menuItems[selectionIndex] == 5) {
											resetSlide(1, 10);
										} else if (menuItems[selectionIndex] == 4) {
											resetSlide(1, 9);
										} else if (menuItems[selectionIndex] == 1) {
											cycleVolume(1, 1);
										} else if (menuItems[selectionIndex] == 2) {
											vibrationOn ^= 1;
											saveSettings();
											Storage.setVibration(vibrationOn == 1);
											vibrateTimer = 4;
											startVibration();
										} else if (menuItems[selectionIndex] == 3) {
											resetSlide(1, 13);
											setSoftKeys(0, 0);
										} else if (menuItems[selectionIndex] == 0) {
											if (stageState.gameOver == 0) {
												Platform.resumeAudio();
											}
											setPlayState(6);
											if (!CountdownTimer.isUnlocked(0)) {
												CountdownTimer.resume();
											}
										}
									}
								}
							} else if (overlayMode == 2) {
								int choice;
								if ((choice = stepSlide()) >= 0) {
									setPlayState(choice);
									if (choice == 4) {
										if (!CountdownTimer.isUnlocked(0)) {
											CountdownTimer.resume();
										}
										if (hintTimer > 0) {
											playSound(25, 0);
										}
									}
								}
								if (slideDirection == -1) {
									cursorFrame = -1;
									if (KeyState.isPressed(2113)) {
										if (confirmed == 0) {
											requestSound(29, 0);
											cursorFrame = 0;
											confirmed = 1;
										}
									} else if (KeyState.isPressed(260) || KeyState.isPressed(16392)) {
										requestSound(27, 0);
										// Either key toggles the two choices.
										selectionIndex = (selectionIndex + 2 + 1) % 2;
									}
									// Yes respawns and continues the round; no shows the game-over
									// banner. Both close the prompt with playState 6.
									if (confirmed != 0) {
										if (selectionIndex == 0) {
											playerOnFoot.respawn();
											stageState.nextRound();
											Platform.resumeAudio();
										} else {
											bannerTimer = 40;
											bannerText = "游戏结束";
											hintTimer = 80;
											setSoftKeys(0, 0);
										}
										setPlayState(6);
										setSoftKeys(0, 0);
									}
								}
							} else if (overlayMode == 3) {
								int choice;
								if ((choice = stepSlide()) == 2) {
									changeState(1);
									break update;
								}
								if (choice >= 0) {
									setPlayState(choice);
								}
								if (slideDirection == -1) {
									cursorFrame = -1;
									if (KeyState.isPressed(2113)) {
										if (confirmed == 0) {
											requestSound(29, 0);
											cursorFrame = 0;
											confirmed = 1;
										}
									} else if (KeyState.isPressed(260) || KeyState.isPressed(16392)) {
										requestSound(27, 0);
										selectionIndex = (selectionIndex + 2 + 1) % 2;
									}
									if (KeyState.isPressed(2)) {
										requestSound(28, 0);
										setPlayState(11);
										resetSlide(1, 7);
									}
									if (confirmed != 0) {
										// Yes sets playState 5 directly and covers with wipe value
										// 2, which leaves for the menu.
										if (selectionIndex == 0) {
											playState = 5;
											resetSlide(1, 2);
											Platform.suspend();
											setSoftKeys(0, 0);
										} else {
											setPlayState(11);
											resetSlide(1, 7);
										}
									}
								}
							}
						}
						if (overlayMode == 0) {
							if (playBackdrop != null) {
								g.drawImage(playBackdrop, 0, 0, 0);
							}
							g.setFont(0);
							drawAt(g, marginX, marginY - 32);
							TileMap map = tileMap;
							int wrap;
							// the background wraps every 272 pixels
							if ((wrap = (map.phase + 16 + (map.subTick >> 8) + 272) % 272) <= 32) {
								map.game.drawRect(g, 0, 24, 240, 200);
								map.game.drawImage(g, map.buffer, -wrap, 24);
							} else {
								map.game.drawRect(g, 0, 24, 272 - wrap, 200);
								map.game.drawImage(g, map.buffer, -wrap, 24);
								map.game.drawRect(g, 272 - wrap, 24, 240 - (272 - wrap), 200);
								map.game.drawImage(g, map.buffer, 272 - wrap, 24);
							}
							// With a 1/2 scale, the clip is 242 px wide rather
							// than 240.
							if (scaleNum == 1 && scaleDen == 2) {
								drawRect(g, 0, 24, 242, 200);
							} else {
								drawRect(g, 0, 24, 240, 200);
							}
							tileMap.drawEntities(g);
							drawEnemies(g);
							Actor boss = bossActor;
							// The boss is drawn only while targetState is nonzero.
							if (boss.targetState != 0) {
								if (boss.damageType == 0) {
									boss.sequenceSpeed[0] = 1;
									int x = boss.posX - boss.world.tileMap.scrollPos >> 8;
									int y = boss.posY + boss.offsetY >> 8;
									byte frame = boss.frameSequences[boss.sequenceIds[0]][boss.sequencePos[0]];
									boss.world.drawFrame(g, images[18], boss.spriteFrames[frame][0], boss.spriteFrames[frame][1],
											boss.spriteFrames[frame][2], boss.spriteFrames[frame][3], 0,
											x + boss.spriteFrames[frame][4], y + boss.spriteFrames[frame][5], 20);
									if (boss.mode == 1 && boss.subMode == 1 && (boss.blink & 1) == 0) {
										if (boss.blink == 0) {
											g.setColor(90, 210, 255);
										} else {
											g.setColor(30, 100, 255);
										}
										if (boss.slotTimers[3] > 0) {
											boss.world.fillRect(g, boss.slotTimers[0], boss.slotTimers[1], boss.slotTimers[2],
													boss.slotTimers[3]);
										}
										if (boss.facing != 4 && boss.cooldown >= 4) {
											GameCanvas owner = boss.world;
											int glowX = x + boss.spriteFrames[frame][8] - (boss.cooldown >> 1);
											int glowY = y + boss.spriteFrames[frame][9] - (boss.cooldown >> 1);
											int glowWidth = boss.cooldown;
											int glowHeight = boss.cooldown;
											// The glow circle is scaled to device pixels here,
											// unlike drawFrame, which takes logical coordinates.
											g.fillArc(owner.scaleUpCeil(glowX), owner.scaleUpCeil(glowY), owner.scaleUpCeil(glowWidth),
													owner.scaleUpCeil(glowHeight), 0, 360);
										}
									}
									if (boss.locked == 0) {
										boss.world.drawFrame(g, images[17], 0, 0, 112, 112, 0,
												176 - (boss.world.tileMap.scrollPos >> 8), 112, 20);
									} else {
										boss.world.drawFrame(g, images[17], 0, 112, 112, 144, 0,
												176 - (boss.world.tileMap.scrollPos >> 8), 80, 20);
									}
								} else if (boss.damageType == 1) {
									boss.sequenceSpeed[0] = 2;
									int x = boss.posX - boss.world.tileMap.scrollPos >> 8;
									int y = (boss.posY >> 8) + boss.verticalOffset;
									if (boss.warned == 0) {
										boss.world.drawFrame(g, images[19], boss.bodyParts[8][0], boss.bodyParts[8][1],
												boss.bodyParts[8][2], boss.bodyParts[8][3], 0,
												x + boss.bodyParts[8][4], y + boss.bodyParts[8][5], 20);
										boss.world.drawFrame(g, images[19], boss.bodyParts[11][0], boss.bodyParts[11][1],
												boss.bodyParts[11][2], boss.bodyParts[11][3], 0,
												x + boss.bodyParts[11][4], y + boss.bodyParts[11][5], 20);
									} else {
										boss.world.drawFrame(g, images[19], boss.bodyParts[9][0], boss.bodyParts[9][1],
												boss.bodyParts[9][2], boss.bodyParts[9][3], 0,
												x + boss.bodyParts[9][4], y + boss.bodyParts[9][5], 20);
										boss.world.drawFrame(g, images[19], boss.bodyParts[12][0], boss.bodyParts[12][1],
												boss.bodyParts[12][2], boss.bodyParts[12][3], 0,
												x + boss.bodyParts[12][4], y + boss.bodyParts[12][5], 20);
									}
									boss.world.drawFrame(g, images[19], boss.bodyParts[10][0], boss.bodyParts[10][1],
											boss.bodyParts[10][2], boss.bodyParts[10][3], 0,
											x + boss.bodyParts[10][4], y + boss.bodyParts[10][5], 20);
									if (boss.locked == 0) {
										byte left = boss.sequences[boss.sequenceIds[0]][boss.sequencePos[0]];
										boss.world.drawFrame(g, images[19], boss.bodyParts[left][0], boss.bodyParts[left][1],
												boss.bodyParts[left][2], boss.bodyParts[left][3], 0,
												x + boss.bodyParts[left][4] - 64, y + boss.bodyParts[left][5], 20);
										byte right = boss.sequences[boss.sequenceIds[0]][boss.sequencePos[0] + 1];
										boss.world.drawFrame(g, images[19], boss.bodyParts[right][0],
												boss.bodyParts[right][1], boss.bodyParts[right][2],
												boss.bodyParts[right][3], 0, x + boss.bodyParts[right][4] + 80,
												y + boss.bodyParts[right][5] - 6, 20);
									} else {
										boss.world.drawFrame(g, images[19], boss.bodyParts[13][0], boss.bodyParts[13][1],
												boss.bodyParts[13][2], boss.bodyParts[13][3], 0,
												x + boss.bodyParts[13][4] - 64, y + boss.bodyParts[13][5], 20);
										boss.world.drawFrame(g, images[19], boss.bodyParts[13][0], boss.bodyParts[13][1],
												boss.bodyParts[13][2], boss.bodyParts[13][3], 0,
												x + boss.bodyParts[13][4] + 80, y + boss.bodyParts[13][5] - 6, 20);
									}
									if (boss.subMode == 2 && (boss.facing == 1 || boss.facing == 2)) {
										int part = 30 + boss.aim;
										int segmentX = x + boss.bodyParts[part][4];
										int segmentY = y + boss.bodyParts[part][5];
										for (int n = 0; n < boss.frameVariant; n++) {
											segmentX += boss.stepOffsets[boss.aim << 1];
											segmentY += boss.stepOffsets[(boss.aim << 1) + 1];
										}
										for (int n = boss.frameVariant; n < 10; n++) {
											boss.world.drawFrame(g, images[18], boss.bodyParts[part][0],
													boss.bodyParts[part][1], boss.bodyParts[part][2],
													boss.bodyParts[part][3], 0, segmentX, segmentY, 20);
											segmentX += boss.stepOffsets[boss.aim << 1];
											segmentY += boss.stepOffsets[(boss.aim << 1) + 1];
										}
									}
									if (boss.locked == 0) {
										byte turret = boss.speeds[boss.aim];
										boss.world.drawFrame(g, images[18], boss.bodyParts[turret][0],
												boss.bodyParts[turret][1], boss.bodyParts[turret][2],
												boss.bodyParts[turret][3], 0, x + boss.bodyParts[turret][4],
												y + boss.bodyParts[turret][5], 20);
									} else {
										boss.world.drawFrame(g, images[18], boss.bodyParts[0][0], boss.bodyParts[0][1],
												boss.bodyParts[0][2], boss.bodyParts[0][3], 0,
												x + boss.bodyParts[0][4], y + boss.bodyParts[0][5], 20);
									}
									if (boss.subMode == 2 && boss.facing == 0) {
										int part = 35 + (boss.aim << 1) + boss.blink;
										boss.world.drawFrame(g, images[18], boss.bodyParts[part][0], boss.bodyParts[part][1],
												boss.bodyParts[part][2], boss.bodyParts[part][3], 0,
												x + boss.bodyParts[part][4], y + boss.bodyParts[part][5], 20);
									}
								} else {
									boss.sequenceSpeed[0] = 1;
									boss.sequenceSpeed[1] = 1;
									boss.sequenceSpeed[2] = 1;
									int x = boss.posX - boss.world.tileMap.scrollPos >> 8;
									int y = boss.posY + boss.yShift >> 8;
									int wing = 4 + boss.blink;
									boss.world.drawFrame(g, images[18], boss.frameTable[wing][0], boss.frameTable[wing][1],
											boss.frameTable[wing][2], boss.frameTable[wing][3], 0,
											x + boss.frameTable[wing][4] + 3, y + boss.frameTable[wing][5] - 81, 20);
									int head = 0 + boss.blink;
									boss.world.drawFrame(g, images[18], boss.frameTable[head][0], boss.frameTable[head][1],
											boss.frameTable[head][2], boss.frameTable[head][3], 0,
											x + boss.frameTable[head][4] - 45, y + boss.frameTable[head][5] - 57, 20);
									int body;
									if (boss.warned == 0) {
										body = 26;
									} else {
										body = 27;
									}
									boss.world.drawFrame(g, images[18], boss.frameTable[body][0], boss.frameTable[body][1],
											boss.frameTable[body][2], boss.frameTable[body][3], 0,
											x + boss.frameTable[body][4] - 37, y + boss.frameTable[body][5] + 7, 20);
									boss.world.drawFrame(g, images[18], boss.frameTable[25][0], boss.frameTable[25][1],
											boss.frameTable[25][2], boss.frameTable[25][3], 0,
											x + boss.frameTable[25][4] + 3, y + boss.frameTable[25][5] - 57, 20);
									byte first = boss.attackSequences[boss.sequenceIds[0]][boss.sequencePos[0]];
									boss.world.drawFrame(g, images[18], boss.frameTable[first][0], boss.frameTable[first][1],
											boss.frameTable[first][2], boss.frameTable[first][3], 0,
											x + boss.frameTable[first][4] + 23, y + boss.frameTable[first][5] - 9, 20);
									byte second = boss.attackSequences[boss.sequenceIds[1]][boss.sequencePos[1]];
									boss.world.drawFrame(g, images[18], boss.frameTable[second][0],
											boss.frameTable[second][1], boss.frameTable[second][2],
											boss.frameTable[second][3], 0, x + boss.frameTable[second][4] - 13,
											y + boss.frameTable[second][5] + 16, 20);
									byte third = boss.attackSequences[boss.sequenceIds[2]][boss.sequencePos[2]];
									boss.world.drawFrame(g, images[18], boss.frameTable[third][0], boss.frameTable[third][1],
											boss.frameTable[third][2], boss.frameTable[third][3], 0,
											x + boss.frameTable[third][4] + 17, y + boss.frameTable[third][5] + 10, 20);
								}
							}
							Hero hero = vehicle;
							// blink while invincible
							if (hero.state != 0 && (hero.stunTimer <= 0 || (hero.stunTimer & 1) != 1)) {
								// The vehicle is drawn from the pose's lower and upper parts in
								// layerA (sheet images[4 + part / 30]) and the turret frame for
								// its direction.
								int x = hero.posX - hero.game.tileMap.scrollPos >> 8;
								int y = hero.posY >> 8;
								byte pose = hero.game.layout[hero.pose][hero.frame];
								byte lowerPart = hero.game.layerB[pose][0];
								byte upperPart = hero.game.layerB[pose][1];
								byte weaponFlag = hero.game.layerB[pose][2];
								if (hero.game.bossActor.locked == 0) {
									if (hero.dying == 0) {
										if (hero.state == 1) {
											hero.game.drawFrame(g, images[4], hero.game.grid[0][0], hero.game.grid[0][1],
													hero.game.grid[0][2], hero.game.grid[0][3], 0, x - 14, y - 64, 20);
										}
									} else if ((hero.deathTimer & 1) == 0) {
										hero.game.drawFrame(g, images[4], hero.game.grid[1][0], hero.game.grid[1][1],
												hero.game.grid[1][2], hero.game.grid[1][3], 0, x - 15, y - 88, 20);
									}
								}
								if (hero.velocityY < 0 && (hero.state == 1 && hero.mode == 2
										|| hero.state == 2 && hero.mode == 1)) {
									Input player = hero.game.playerOnFoot;
									hero.game.drawFrame(g, images[11], player.hatchHeads[player.character][0][0],
											player.hatchHeads[player.character][0][1],
											player.hatchHeads[player.character][0][2],
											player.hatchHeads[player.character][0][3], 0,
											x + player.hatchHeads[player.character][0][4] - 4,
											y + player.hatchHeads[player.character][0][5] + hero.velocityY, 20);
								}
								if (lowerPart >= 0) {
									if (weaponFlag == 1 && hero.attackCooldown > -1) {
										byte part = hero.game.layerC[hero.attackCooldown][0];
										hero.game.drawFrame(g, images[4 + part / 30], hero.game.layerA[part][0],
												hero.game.layerA[part][1], hero.game.layerA[part][2],
												hero.game.layerA[part][3], 0, x + hero.game.layerC[hero.attackCooldown][1],
												y + hero.game.layerC[hero.attackCooldown][2], 20);
									} else {
										hero.game.drawFrame(g, images[4 + lowerPart / 30], hero.game.layerA[lowerPart][0],
												hero.game.layerA[lowerPart][1], hero.game.layerA[lowerPart][2],
												hero.game.layerA[lowerPart][3], 0, x + hero.game.layerB[pose][3],
												y + hero.game.layerB[pose][4], 20);
									}
								}
								if (upperPart >= 0) {
									hero.game.drawFrame(g, images[4 + upperPart / 30], hero.game.layerA[upperPart][0],
											hero.game.layerA[upperPart][1], hero.game.layerA[upperPart][2],
											hero.game.layerA[upperPart][3], 0, x + hero.game.layerB[pose][5],
											y + hero.game.layerB[pose][6], 20);
								}
								hero.game.drawFrame(g, images[5], hero.game.turretFrames[hero.direction][0],
										hero.game.turretFrames[hero.direction][1], hero.game.turretFrames[hero.direction][2],
										hero.game.turretFrames[hero.direction][3], 0,
										x + hero.game.turretFrames[hero.direction][4] + hero.game.layerB[pose][7],
										y + hero.game.turretFrames[hero.direction][5] + hero.game.layerB[pose][8], 20);
								hero.frameStep = 1;
							}
							drawPickups(g);
							playerOnFoot.draw(g);
							drawActorSlots(g);
							drawEffectPool(g);
							// An object thrown by the vehicle is drawn centred on its shot
							// position.
							if (vehicle.throwTimer > 0) {
								vehicle.game.drawFrame(g, images[5], 49, 47, 23, 24, 0,
										(vehicle.shotX >> 8) - 13, (vehicle.shotY >> 8) - 13, 20);
							}
							drawParticles(g);
							TileMap warningMap = tileMap;
							// The warning sign blinks (4 frames on, 4 off) while an event
							// countdown runs below its hold value, except for boss events.
							if (warningMap.eventType != 3 && warningMap.eventCur > 0
									&& warningMap.eventCur < warningMap.eventHold && (warningMap.eventCur & 7) > 3) {
								warningMap.game.drawFrame(g, images[7], 208, 193, 31, 31, 0, 192, 58, 20);
							}
							drawBanner(g);
							// One 8-pixel icon per remaining continue.
							for (int n = 0; n < stageState.continues; n++) {
								drawFrame(g, images[1], 0, 0, 8, 8, 0, 7 + (n << 3), 190, 36);
							}
							if (!CountdownTimer.isUnlocked(0)) {
								drawText(g, new StringBuffer("试玩中 ").append(CountdownTimer.remainingText()).toString(),
										120, 40, 17);
							}
							// The status panel is drawn with the origin and clip back at the full
							// screen.
							drawAt(g, 0, 0);
							drawRect(g, 0, 0, Screen.width, Screen.height);
							stageState.drawStatus(g);
							drawRect(g, 0, 0, Screen.width, Screen.height);
						} else {
							// Overlays redraw the title background with the pause, continue or
							// return prompt on top.
							animFrame = (animFrame + 1) % 6;
							drawAt(g, 0, 0);
							drawRect(g, 0, 0, Screen.width, Screen.height);
							drawTitle(g);
							if (overlayMode == 1) {
								drawPauseMenu(g);
							} else if (overlayMode == 2) {
								String[] options = {"是", "否"};
								g.setFont(0);
								drawShadowText(g,
										new StringBuffer("= 接关（")
										.append(new StringBuffer().append(continueValue).toString()).append("） =").toString(),
										Screen.width >> 1, 16, 17);
								for (int n = 0; n < options.length; n++) {
									int lineHeight = lineHeightOf(g);
									if (n == selectionIndex) {
										drawSelectionBeams(g, Screen.width >> 1, 110 + (selectionIndex * lineHeight << 1),
												lineHeight);
									}
									String option = options[n];
									int width = textWidthOf(0, options[selectionIndex]);
									drawShadowText(g, option, Screen.width >> 1, 110 + (n * lineHeight << 1), 17);
									if (n == selectionIndex) {
										drawOutlinedText(g, option, Screen.width >> 1,
												110 + (selectionIndex * lineHeight << 1), 17);
										drawCursor(g, (Screen.width - width >> 1) - 40 + cursorWobble[animFrame],
												110 + (selectionIndex * lineHeight << 1) + lineHeight / 2);
									}
								}
							} else if (overlayMode == 3) {
								String[] options = {"是", "否"};
								g.setFont(0);
								drawShadowText(g, "= 返回标题 =", Screen.width >> 1, 16, 17);
								for (int n = 0; n < options.length; n++) {
									int lineHeight = lineHeightOf(g);
									if (n == selectionIndex) {
										drawSelectionBeams(g, Screen.width >> 1, 110 + (selectionIndex * lineHeight << 1),
												lineHeight);
									}
									String option = options[n];
									int width = textWidthOf(0, options[selectionIndex]);
									drawShadowText(g, option, Screen.width >> 1, 110 + (n * lineHeight << 1), 17);
									if (n == selectionIndex) {
										drawOutlinedText(g, option, Screen.width >> 1,
												110 + (selectionIndex * lineHeight << 1), 17);
										drawCursor(g, (Screen.width - width >> 1) - 40 + cursorWobble[animFrame],
												110 + (selectionIndex * lineHeight << 1) + lineHeight / 2);
									}
								}
							}
						}
						if (playState >= 4) {
							drawSlide(g);
						}
					}
					if (overlayMode == 0 && stageState.gameOver == 1) {
						setSoftKeys(0, 0);
					}
				} else if (screenId == 1) {
					renderMenu(g);
				} else if (screenId == 5) {
					paintHelpPage(g);
				} else if (screenId == 7) {
					paintTaskResult(g);
				} else if (screenId == 6) {
					paintSettings(g);
				} else if (screenId == 0) {
					g.setFont(0);
					drawTitle(g);
					g.beginBlend();
					g.setAlpha(128);
					g.setColor(0);
					g.fillRect(0, 0, Screen.width, Screen.height);
					g.endBlend();
					if (loadingImage != null) {
						drawImage(g, loadingImage, Screen.width - 145, Screen.height - 56);
					}
					drawProgress(g);
					if (bootStep == 16) {
						drawSlide(g);
					}
				} else if (screenId == 4) {
					// Character select: changing the choice rebuilds the preview, whose player is
					// driven by demoKeys with its own simple physics instead of the gameplay
					// update.
					animFrame = (animFrame + 1) % 6;
					if (switchingState != 1) {
						int confirmed = 0;
						int acceptInput = 1;
						if (cursorFrame != -1) {
							KeyState.reset();
							acceptInput = 0;
							if (cursorFrame < 18) {
								cursorFrame++;
							} else {
								cursorFrame = -1;
								acceptInput = 1;
								confirmed = 1;
							}
						}
						if (pageMode >= 1) {
							acceptInput = 1;
						}
						if (acceptInput != 0) {
							if (pageMode == 0) {
								int selected = selectedCharacter;
								if (!KeyState.isPressed(260) && !KeyState.isPressed(16392)) {
									if (KeyState.isPressed(2113) && confirmed == 0) {
										requestSound(9, 0);
										cursorFrame = 0;
										confirmed = 1;
									}
								} else {
									// Either direction moves to the other character; the value
									// wraps into 0 or 1 below.
									selected++;
									animFrame = 0;
								}
								if (KeyState.isPressed(2)) {
									requestSound(28, 0);
									setPageMode(3);
								}
								// Changing character rebuilds the preview: effects and particles are
								// cleared, the scroll is placed at 128000 and the new character's
								// sprites are loaded.
								if (selected != -1 && selectedCharacter != selected) {
									selectedCharacter = selected;
									requestSound(27, 0);
									selectedCharacter = (selectedCharacter + 2) % 2;
									demoStep = 0;
									demoTimer = 5;
									tileMap.scrollPos = 128000;
									clearSprites();
									resetParticles();
									Input player = playerOnFoot;
									player.character = selectedCharacter;
									if (player.character == 0) {
										player.spriteSet = 11;
									} else {
										player.spriteSet = 12;
									}
									player.reset();
									player.posX = player.homeX;
									player.posY = player.groundY;
									player.velocityY = 0;
									player.resetMotion();
									player.resetAnimation();
									player.airborne = 0;
									player.setAnim(0, 1);
								}
								if (confirmed != 0) {
									setPageMode(2);
								}
							} else if (pageMode >= 1) {
								switch (stepSlide()) {
									case 1:
										setPageMode(0);
										break;
									case 2:
										changeState(9);
										break update;
									case 3:
										changeState(3);
										break update;
									default:
										break;
								}
							}
						}
						drawTitle(g);
						// replay the scripted demo input for the character preview
						if (--demoTimer <= 0) {
							demoStep++;
							if (demoKeys[demoStep] <= -1) {
								demoStep = 0;
							}
							demoTimer = 5;
						}
						int keys = demoKeys[demoStep];
						if (demoTimer < 5) {
							if ((keys & 0x20) != 0) {
								keys ^= 0x20;
							}
							if ((keys & 0x10) != 0) {
								keys ^= 0x10;
							}
							if ((keys & 0x40) != 0) {
								keys ^= 0x40;
							}
						}
						Input player = playerOnFoot;
						int speed = 0;
						// Preview gravity: 768 per frame up to 3072, landing on groundY.
						player.posY += player.velocityY;
						if (player.posY != player.groundY) {
							player.velocityY += 768;
							if (player.velocityY > 3072) {
								player.velocityY = 3072;
							}
							if (player.velocityY > 0) {
								player.setAnim(6, 1);
							}
						}
						if (player.posY >= player.groundY) {
							player.posY = player.groundY;
							player.velocityY = 0;
							player.airborne = 0;
						}
						player.updateBody();
						player.setUpperAnim(2, 0);
						if (keys == 0) {
							if (player.airborne == 0) {
								player.setAnim(0, 1);
								player.crouching = 0;
							}
						} else {
							if ((keys & 0x20) != 0) {
								if (player.airborne != 1) {
									player.airborne = 1;
									player.crouching = 0;
									player.velocityY = -3328;
									player.setAnim(4, 0);
								}
							}
							if ((keys & 1) != 0) {
								player.setUpperAnim(0, 0);
								player.crouching = 0;
							} else if ((keys & 2) != 0) {
								if (player.airborne == 1) {
									player.setUpperAnim(4, 0);
								} else {
									player.crouch();
								}
							} else {
								player.crouching = 0;
							}
							if ((keys & 4) != 0) {
								speed = -1024;
								player.facing = 0;
								if (player.airborne == 0) {
									if (player.crouching == 1) {
										if (player.crouchTimer == 0) {
											player.setAnim(10, 1);
											speed = -512;
										} else {
											player.setAnim(8, 1);
											speed = 0;
										}
									} else {
										player.setAnim(2, 1);
									}
								}
							} else if ((keys & 8) != 0) {
								speed = 1024;
								player.facing = 1;
								if (player.airborne == 0) {
									if (player.crouching == 1) {
										if (player.crouchTimer == 0) {
											player.setAnim(10, 1);
											speed = 512;
										} else {
											player.setAnim(8, 1);
											speed = 0;
										}
									} else {
										player.setAnim(2, 1);
									}
								}
							} else if (player.airborne == 0 && player.crouching == 0) {
								player.setAnim(0, 1);
							} else if (player.crouching == 1) {
								player.setAnim(8, 1);
							}
							if ((keys & 0x10) != 0) {
								player.shoot(0);
							} else if ((keys & 0x40) != 0) {
								player.shoot(1);
							}
						}
						int step = speed >> 8;
						// Walking moves the background strip by 4 or 2 pixels per frame, wrapped
						// into 0 to 159; the scroll follows.
						bossTimer += step;
						bossTimer = (bossTimer + 160) % 160;
						tileMap.scrollPos += step << 8;
						playerOnFoot.updateAnim();
						applyPhysics();
						updateEffectPool();
						g.setFont(0);
						g.setFont(0);
						drawShadowText(g, "= 人物选择 =", Screen.width >> 1, 16, 17);
						drawSelectionBeams(g, Screen.width >> 1, 164 + selectedCharacter * lineHeightOf(g) * 3 / 2,
								lineHeightOf(g));
						drawShadowText(g, "雷欧娜", Screen.width >> 1, 164, 17);
						drawShadowText(g, "罗伯特", Screen.width >> 1, 164 + lineHeightOf(g) * 3 / 2, 17);
						drawOutlinedText(g, selectedCharacter == 0 ? "雷欧娜" : "罗伯特", Screen.width >> 1,
								164 + selectedCharacter * lineHeightOf(g) * 3 / 2, 17);
						drawCursor(g, (Screen.width >> 1) - 70 + cursorWobble[animFrame],
								164 + g.getFontHeight() / 2 + selectedCharacter * lineHeightOf(g) * 3 / 2);
						drawFrame(g, images[13], 0, 0, 168, 88, 0, (Screen.width - 168) / 2, 58, 20);
						// scrolling preview background, drawn in two pieces when wrapped
						if (bossTimer == 0) {
							drawFrame(g, images[10], 0, levelCursor * 80, 160, 80, 0, (Screen.width - 160) / 2, 62, 20);
						} else {
							// With an offset of 40, 120 pixels are drawn from source x 40 and the
							// first 40 pixels follow 120 pixels further right.
							drawFrame(g, images[10], bossTimer, levelCursor * 80, 160 - bossTimer, 80, 0,
									(Screen.width - 160) / 2, 62, 20);
							drawFrame(g, images[10], 0, levelCursor * 80, bossTimer, 80, 0,
									(Screen.width - 160) / 2 + 160 - bossTimer, 62, 20);
						}
						drawRect(g, (Screen.width - 160) / 2, 62, 160, 80);
						playerOnFoot.draw(g);
						drawEffectPool(g);
						drawParticles(g);
						drawAt(g, 0, 0);
						drawRect(g, 0, 0, Screen.width, Screen.height);
						if (pageMode >= 1) {
							drawSlide(g);
						}
					}
				} else if (screenId == 3) {
					drawLevelSelect(g);
				} else if (screenId == 8) {
					// About page: same layout and scrolling as the help page, with states 1 and 2
					// running the wipe.
					int top = 20 + widthOf(0);
					int bottom;
					int visibleLines = ((bottom = Screen.height - 5 - widthOf(0)) - top) / widthOf(0);
					if (screenState != 1 && screenState != 2) {
						if (screenState == 0) {
							if (KeyState.isHeld(260)) {
								// scrollLine is the first visible line of the about text. It
								// stays between 0 and length - visibleLines, with the second check
								// covering texts shorter than the view.
								if (--scrollLine < 0) {
									scrollLine = 0;
								}
								if (scrollLine < 0) {
									scrollLine = 0;
								}
							} else if (KeyState.isHeld(16392)) {
								if (++scrollLine > Screen.aboutLines.length - visibleLines) {
									scrollLine = Screen.aboutLines.length - visibleLines;
								}
								if (scrollLine < 0) {
									scrollLine = 0;
								}
							} else if (KeyState.isPressed(2)) {
								setScreenStateAlt(2);
								requestSound(28, 0);
							}
						}
					} else if (slideDirection != -1) {
						switch (stepSlide()) {
							case 0:
								setScreenStateAlt(0);
								break;
							case 2:
								changeState(1);
								break update;
							default:
								break;
						}
					}
					drawTitle(g);
					g.setFont(0);
					drawShadowText(g, "= 关于 =", Screen.width >> 1, 15, 17);
					g.setFont(0);
					paintPageList(g, Screen.aboutLines, Screen.width >> 1, top, visibleLines, 17);
					if (scrollLine >= 1) {
						drawArrow(g, Screen.width - 20, top - 5, -1, 10, 16777215);
					}
					if (scrollLine <= Screen.aboutLines.length - visibleLines - 1) {
						drawArrow(g, Screen.width - 20, bottom, 1, 10, 16777215);
					}
					drawSlide(g);
				} else if (screenId == 9) {
					drawLoadingScreen(g);
				} else if (screenId == 128) {
					if (introPlayer != null) {
						introPlayer.draw(g);
					}
				} else if (screenId == 130) {
					// splash: fade in, hold, fade out
					g.setColor(16777215);
					g.fillRect(0, 0, Screen.width, Screen.height);
					g.drawImage(logoImage, 160, 120, 3);
					if (splashTicks < 10) {
						g.beginBlend();
						g.setColor(0);
						// Fade-in alpha drops from 255 at frame 0 to 30 at frame 9; fade-out rises
						// from 0 at frame 26 to 225 at frame 35.
						g.setAlpha(255 - splashTicks * 25);
						g.fillRect(0, 0, Screen.width, Screen.height);
						g.endBlend();
					} else if (splashTicks >= 26) {
						g.beginBlend();
						g.setColor(0);
						g.setAlpha((splashTicks - 26) * 25);
						g.fillRect(0, 0, Screen.width, Screen.height);
						g.endBlend();
					}
					splashTicks++;
					if (splashTicks >= 36) {
						// screenId is set to 0 first, so changeState records previousState 0 and
						// skips all cleanup.
						screenId = 0;
						changeState(0);
					}
				}
			}
			// requestedSound is a requested track; a change starts it and stamps the time. The
			// track stops after soundDurations[track - 5] ms, so track numbers below 5 must not reach
			// that lookup.
			if (playingSound != requestedSound) {
				playingSound = requestedSound;
				soundStartTime = System.currentTimeMillis();
				playSound(playingSound, 0);
			} else if (playingSound >= 0 && System.currentTimeMillis() - soundStartTime >= soundDurations[playingSound - 5]) {
				stopSound();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		g.setClip(0, 0, Screen.width, Screen.height);
		g.setColor(16777215);
		g.setFont(0);
		// Soft-key labels show only when slideDirection is -1, and only for an index between 1 and
		// the label count.
		if (slideDirection == -1 && softKeys[0] > 0 && softKeys[0] < menuLabels.length) {
			g.drawString(menuLabels[softKeys[0]], 0, 240, 36);
		}
		if (slideDirection == -1 && softKeys[1] > 0 && softKeys[1] < menuLabels.length) {
			g.drawString(menuLabels[softKeys[1]], 320, 240, 40);
		}
		// The version tag is shown in green whenever it is not "1.0.0".
		if (!Config.tag.equals("1.0.0")) {
			g.setClip(0, 0, Screen.width, Screen.height);
			g.setColor(65280);
			g.setFont(0);
			g.drawString(Config.tag, 0, 0, 20);
		}
	}
}
