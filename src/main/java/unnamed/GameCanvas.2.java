package unnamed;
import java.util.Random;

import javax.microedition.midlet.MIDlet;

public final class GameCanvas implements GameHooks {
    
    private MIDlet midlet;
    
    public static Sprite[] images;
    
    private Sprite cursorImage;
    private Sprite cursorPressImage;
    private Sprite cursorBgImage;
    
    private Sprite cursorSprite;
    private Sprite chainSprite;
    
    private static int cursorFrame;
    private static int cursorIndex;
    
    private static final int[] shiftMasks;
    
    private static final int[] animFlags;
    
    private int pendingAction;
    
    private Sprite currentCanvas;
    
    private boolean introStarted = false;
    
    private Sprite titleCanvas;
    private Sprite loadingCanvas;
    
    private SpriteAnimator introPlayer;
    
    private Sprite copyrightImage;
    
    private String[] hintMessages = {
        "请按确定键开始",
        "请触摸屏幕开始",
    };
    
    private static String[] labels;
    
    private int inputDirection = 0;
    
    private static int bossHealth;
    private static int enemyKills;
    private static int itemCount;
    private static int shotCount;
    
    private static int elapsedFrames;
    private static int timeRemaining;
    private static int shakeOffset;
    
    private static int screenId;
    private static int prevState;
    public static Random random;
    private static Sprite activeScreen;
    
    private static byte[][] angleTables;
    
    public static int[] sinTable;
    
    public static int cameraX2;
    
    public static int activeCount2;
    
    private static int[] axisOffsets;
    
    private static int loadIndex;
    
    private static int[] enemyCounts;
    
    private static int bonusFlag;
    
    private static int animFrame;
    
    private int lastKeyCode;
    private int lastKeyAction;
    
    private static int bestScore;
    private static int playerPosX;
    
    private static int idleTimer;
    
    private static int demoIndex;
    
    private static String[][] hudLabels2;
    
    private static int hudX;
    
    private static int gravityStep;
    
    private static int difficultyIndex;
    
    SoundSettings hudView;
    
    Navigator navigator;
    
    Decoration[] effects;
    
    byte[][] layout;
    short[][] grid;
    byte[][] mapBytesB;
    public static final byte[][] byteTables;
    final short[][] cellTable;
    final byte[][] mapFlags;
    final byte[] stepDeltas;
    Actor[] actors;
    final short[][] mapAnimA;
    final short[][] mapAnimB;
    private Bullet[] bullets;
    final short[][] attackTable;
    final byte[][] cacheB;
    private Particle[] objectPool;
    private String bannerText;
    private int levelCursor;
    int currentLevel;
    private static int globalCounter;
    private boolean animating;
    
    public GameCanvas(MIDlet app) {
        this.hudView = new SoundSettings(this);
        this.navigator = new Navigator(this);
        this.effects = new Decoration[30];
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
        this.stepDeltas = new byte[]{
            1, -1, -1, 1, -100,
        };
        this.actors = new Actor[4];
        this.mapAnimA = MapTables.mapAnimAData;
        this.mapAnimB = MapTables.mapAnimBData;
        this.bullets = new Bullet[8];
        this.attackTable = MapTables.attackTableData;
        this.cacheB = MapTables.cacheBData;
        this.objectPool = new Particle[40];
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
                this.drawSprite(g, this.cursorImage, x, y);
            }
        } else if (cursorFrame < 12) {
            final int idx;
            // A negative entry in animFlags means this frame has no press overlay. Otherwise the
            // entry picks a 16-pixel-high row of cursor2.png, so entry 2 reads from y = 32.
            if ((idx = animFlags[cursorFrame]) >= 0) {
                this.drawSpriteRegion(g, this.cursorPressImage, 0, idx * 16, 87, 16, 0, x + shiftMasks[cursorFrame] - 6, y + 5, 10);
            }
            this.drawSprite(g, this.cursorImage, x + shiftMasks[cursorFrame], y);
        }
    }
    
    public final void setup() {
        this.loadTitleImages(false);
        this.pendingAction = 1;
        this.cursorImage = Sprite.load("/cursor.png");
        this.cursorPressImage = Sprite.load("/cursor2.png");
        this.cursorBgImage = Sprite.load("/cursorbg.png");
        this.cursorSprite = Sprite.load("/stagelight.png");
        this.chainSprite = Sprite.load("/stagebg.png");
        cursorFrame = -1;
        Music.setTrack(1);
        elapsedFrames = 1;
        timeRemaining = 0;
        shakeOffset = this.widthOf(0);
        bossHealth = GameData.width;
        enemyKills = GameData.height;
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
            activeScreen = Sprite.load("/load.png");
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
        prevState = 0;
        bonusFlag = 0;
        animFrame = 0;
        this.lastKeyCode = 1;
        this.lastKeyAction = 3;
        this.currentCanvas = Sprite.load("/snk.png");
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
                if (KeyInput.isPressed(2113)) {
                    this.pendingAction = 2;
                    this.updateKey(29, 0);
                    // darken a copy of the title background
                    final Sprite faded;
                    final Graphics2 fadeGraphics;
                    (fadeGraphics = (faded = Sprite.create(this.titleCanvas.getWidth(), this.titleCanvas.getHeight())).getGraphics()).drawImage(this.titleCanvas, 0, 0, 0);
                    fadeGraphics.clear();
                    fadeGraphics.setAlpha(128);
                    fadeGraphics.setColor(0);
                    fadeGraphics.fillRect(0, 0, this.titleCanvas.getWidth(), this.titleCanvas.getHeight());
                    fadeGraphics.flush();
                    this.titleCanvas = null;
                    this.titleCanvas = faded;
                    this.loadingCanvas = null;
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
                    Storage.setEnabled(true);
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
                Storage.setEnabled(cameraX2 == 1);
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
                Canvas2.init(self2.midlet);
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
                        Util.shuffle(hudLabels2);
                    }
                    if (playerPosX == 1) {
                        if (self2.updateState2()) {
                            playerPosX = 2;
                            this.setCursor(14, 0);
                        } else {
                            this.advanceFade(1);
                        }
                    }
                    if (playerPosX == 2 && (KeyInput.isPressed(2112) || KeyInput.isPressed(1))) {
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
                            self2.copyrightImage = Sprite.load("/copyright.png");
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
        // Storage is flushed once, on the frame where activeCount2 drops from a positive value to
        // 0 or below.
        if (activeCount2 > 0 && --activeCount2 <= 0) {
            Storage.flush();
        }
    }
    
    private void loadTitleImages(final boolean b) {
        // The title images are loaded only if they are not already held, so calling this again
        // reuses them. The parameter is ignored.
        if (this.titleCanvas == null) {
            this.titleCanvas = Sprite.load("/b.png");
        }
        if (this.loadingCanvas == null) {
            this.loadingCanvas = Sprite.load("/t.png");
        }
    }
    
    private void drawTitle(final Graphics2 g) {
        g.drawImage(this.titleCanvas, 0, 0, 0);
    }
    
}
