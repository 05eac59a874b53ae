package unnamed;

import java.util.Random;
import java.util.Vector;

import javax.microedition.midlet.MIDlet;

public final class GameCanvas
  implements GameListener {
  private MIDlet midlet;

  private static final int[][] rectTable;

  private Sprite menuSprite;

  private Sprite panelSprite;

  private Sprite shineSprite;

  private Sprite lineSprite;

  private static int confirmTimer;

  private static int shineFrame;

  private static int lineCount;

  private static int continueValue;

  private static int[] confirmFrameY;

  private static int[] confirmOffsets;

  private static String[] texts;

  private int effectMode = 0;

  public static Random random;

  private static int suspended;

  public static Sprite[] sprites;

  public static int[] sinTable;

  public static int vibration;

  public static int keyState;

  private static int[] progress;

  private static int menuCursor;

  private static int cursorFrame;

  private static int volume;

  private Vector pendingEvents = new Vector();

  private static int startMode;

  private static byte[] cursorBounce;

  private static boolean levelSelectOpen;

    Hero hero = new Hero(this);
    Cutscene cutsceneTimer = new Cutscene(this);
    TileMap tileMap = new TileMap(this);
    Boss boss = new Boss(this);
    StageState stageInfo = new StageState(this);

    Actor[] actors = new Actor[30];
    Creature[] enemies = new Creature[20];

    short[][] frameTable = LevelData.frameTable;
    byte[][] frameFlags = LevelData.frameFlags;
    byte[][] frameOffsets = LevelData.frameOffsets;
    byte[][] levelBytes;
    short[][] levelShorts;
    byte[][] levelFlags;
    public static final byte[][] spawnTable;
    public static final short[][][] pathTables;
    public static final byte[][][] pathFlags;
    public static final short[][][] animTables;
    public static final short[] frameWidths;
    public static final short[] frameHeights;
    int actorCount;
    int activeCount;
    int lastIndex;
    public static final short[][] hitBoxes;
    public static final short[][] attackBoxes;
    public static final short[][] bodyBoxes;
    public static final int[][] weaponStats;
    public static final int[] scoreValues;
    public static final byte[][] dropTable;
    public static final byte[][] dropRates;
    final short[][] effectFrames;
    final byte[][] effectFlags;
    final byte[] effectTypes;
    Effect[] effects;
    final short[][] bulletFrames;
    final short[][] bulletSpeeds;
    private Particle[] particles;
    final short[][] particleFrames;
    final byte[][] particleFlags;
    private int gameState;
    private int sceneMode;
    private static String[] optionLabels;
    private static int bannerTimer;
    private String bannerText;
    private int loadStep;
    private int stage;
    private int prevStage;
    private int subStage;
    private boolean resetPending;
    private static int levelSelectMode;
    private int selectedLevel;
    private static int pageMode;
    int heroType;
    private static int phaseTimer;
    private static int phaseStep;
    private static int tickCount;

  // Loads the stage one step per call; returns true once the last step is done.
  private boolean updateState2() {
    switch (loadStep) {
      case 0:
        loadImage(0, 12, -1);
        loadImage(0, 13, -1);
        loadImage(0, 14, -1);
        loadImage(0, 15, -1);
        loadImage(0, 16, -1);
        loadImage(0, 17, -1);
        loadImage(0, 18, -1);
        loadImage(0, 19, -1);
        loadSound(11, -1);
        loadSound(12, -1);
        loadSound(21, -1);
        loadSound(22, -1);
        loadSound(23, -1);
        loadSound(24, -1);
        loadSound(25, -1);
        loadSound(26, -1);
        loadSound(27, -1);
        loadSound(28, -1);
        loadSound(29, -1);
        break;
      case 1:
        // Drops the previous stage's map arrays before the collection in step 2, so their memory
        // can be reclaimed before the new stage allocates its own.
        if (tileMap.tileLayer != null)
          tileMap.tileLayer = null;
        if (tileMap.objectLayer != null)
          tileMap.objectLayer = null;
        if (tileMap.tileData != null)
          tileMap.tileData = null;
        if (tileMap.animData != null)
          tileMap.animData = null;
        if (tileMap.triggers != null)
          tileMap.triggers = null;
        if (tileMap.events != null)
          tileMap.events = null;
        break;
      case 2:
        // Collection and a half-second pause sit between releasing old data and building new
        // objects; the pause is cut short silently if the thread is interrupted.
        System.gc();
        try {
          Thread.sleep(500L);
        } catch (Exception exception) {}
        break;
      case 3:
        // The stage numbers must be read here, before step 5 compares stage with prevStage and
        // step 6 loads the map for stage and subStage.
        this.stage = stageInfo.getStage();
        prevStage = stageInfo.getPrevStage();
        this.subStage = stageInfo.getSubStage();
        break;
      case 4:
        // lastIndex of -1 means no actor slot is in use yet.
        actorCount = 0;
        activeCount = 0;
        lastIndex = -1;
        // All 20 enemy slots are filled with fresh objects, so the enemies array holds no nulls
        // after this step.
        for (int n = 0; n < 20; n++) {
          enemies[n] = new Creature(this);
        }
        initActors();
        initEffects();
        // Only the first 4 effect slots and 8 particle slots get objects here; the arrays are set
        // up by initEffects and the rest of the loop body.
        for (int n = 0; n < 4; n++) {
          effects[n] = new Effect(this);
        }
        for (int n = 0; n < 8; n++) {
          particles[n] = new Particle(this);
        }
        break;
      case 5:
        // Score, lives and power are reset and the mission banner shown only when entering a
        // different stage; retrying the same stage keeps the run values and hides the banner.
        if (this.stage != prevStage) {
          StageState info = this.stageInfo;
          info.score = info.startScore;
          info.lives = info.startLives;
          info.combo = 0;
          info.bonus = 0;
          info.chain = 0;
          info.lastHit = -1;
          info.power = info.settings[6];
          info.shield = info.settings[7];
          info.refresh();
          bannerTimer = 40;
          // World is zero based, so world 0 shows as mission 1 in the banner.
          bannerText = new StringBuffer("任务")
            .append((new StringBuffer(String.valueOf(stageInfo.world + 1))).toString())
            .append("开始").toString();
        } else {
          bannerTimer = 0;
        }
        // Events queued during the previous stage are discarded so none fire in the new one.
        if (pendingEvents != null)
          pendingEvents.removeAllElements();
        break;
      case 6: {
        TileMap map = this.tileMap;
        int stage = this.stage;
        int subStage = this.subStage;
        // Mode 2 on the tile layer and mode 1 on the object layer skip the pre-render loops below
        // unless map.load changes these modes.
        map.objectLayerMode = 1;
        map.tileLayerMode = 2;
        map.scrollStep = 1;
        map.tileLayer = null;
        map.objectLayer = null;
        map.objectLayerWidth = 0;
        map.rowCount = 0;
        map.tileHeight = 0;
        map.tileData = null;
        map.animFrame = 0;
        map.animData = null;
        map.triggerCount = 0;
        map.triggers = null;
        map.eventCount = 0;
        map.events = null;
        map.extraData = null;
        map.extraCount = 0;
        map.scrollSpeed = 0;
        map.reset();
        map.scrollColumn = 0;
        map.scrollX = 0;
        map.scrollY = 0;
        map.scrollOffset = 0;
        map.bossStage = 1;
        map.bossIndex = -1;
        // A boss appears only in sub-stage 3 of stages 0, 10 and 20, with boss indices 0, 1 and 2;
        // every other stage clears bossStage.
        if (stage == 0 && subStage == 3) {
          map.bossIndex = 0;
        } else if (stage == 10 && subStage == 3) {
          map.bossIndex = 1;
        } else if (stage == 20 && subStage == 3) {
          map.bossIndex = 2;
        } else {
          map.bossStage = 0;
        }
        // This limit is replaced by the world's scroll start when a boss is present.
        map.scrollLimit = 22528;
        Boss mapBoss = map.game.boss;
        int bossIndex = map.bossIndex;
        loadImage(0, 18, -1);
        loadImage(0, 19, -1);
        // Every boss field is reset even when there is no boss, so nothing carries over from the
        // previous stage.
        mapBoss.hitCount = 0;
        mapBoss.damageTimer = 0;
        mapBoss.flashTimer = 0;
        mapBoss.shakeTimer = 0;
        mapBoss.bodyVisible = 1;
        mapBoss.bodyActive = 1;
        mapBoss.defeated = 0;
        mapBoss.attackDelay = 60;
        mapBoss.attackStep = 0;
        mapBoss.attackPhase = 0;
        mapBoss.moveTimer = 0;
        mapBoss.moveStep = 0;
        mapBoss.offsetX = 0;
        mapBoss.offsetY = 0;
        mapBoss.speedX = 0;
        mapBoss.speedY = 0;
        mapBoss.targetY = 0;
        mapBoss.targetX = 0;
        mapBoss.angle = 0;
        for (int n = 0; n < 3; n++) {
          mapBoss.partHp[n] = 0;
          mapBoss.partTimers[n] = 0;
          mapBoss.partStates[n] = 0;
        }
        mapBoss.bossType = bossIndex;
        // bossType -1 means no boss: hp stays 0 and the hp bar is hidden.
        if (mapBoss.bossType != -1) {
          switch (mapBoss.bossType) {
            case 0:
              loadImage(0, 18, 7);
              mapBoss.setPosition(239, 183);
              mapBoss.state = 5;
              mapBoss.speed = 1536;
              mapBoss.phase = 0;
              mapBoss.setMode(0);
              mapBoss.startAction(-1);
              break;
            case 1:
              loadImage(10, 18, 6);
              loadImage(10, 19, 7);
              mapBoss.bodyVisible = 0;
              mapBoss.bodyActive = 1;
              mapBoss.targetIndex = -1;
              mapBoss.targetTimer = 0;
              mapBoss.stepCount = 2;
              mapBoss.setPosition(144, 224);
              mapBoss.speed = 80;
              mapBoss.setPose(0);
              mapBoss.startAttack(-1, 0);
              break;
            case 2:
              loadImage(20, 18, 5);
              mapBoss.setPosition(mapBoss.spawnPoint[0], mapBoss.spawnPoint[1]);
              mapBoss.armTimer = 0;
              mapBoss.armStep = 0;
              mapBoss.armState = 0;
              mapBoss.armX = 0;
              mapBoss.armY = 0;
              mapBoss.armSpeedX = 0;
              mapBoss.armSpeedY = 0;
              mapBoss.armAngle = 0;
              mapBoss.armLength = 0;
              mapBoss.armTarget = 0;
              mapBoss.armDelay = 0;
              mapBoss.setPart(0, 0);
              mapBoss.setPart(1, 4);
              mapBoss.setPart(2, 7);
              mapBoss.startPattern(-1, 0);
              break;
            default:
              break;
          }
          // Boss hp is set after the per-type setup, and displayedHp copies it afterwards so the
          // bar starts full with no damage animation.
          mapBoss.hp = mapBoss.game.stageInfo.getBossHp(0);
          mapBoss.showHpBar(1, 1);
        } else {
          mapBoss.hp = 0;
          mapBoss.showHpBar(0, 0);
        }
        mapBoss.displayedHp = mapBoss.hp;
        mapBoss.hpFlashes[0] = 0;
        mapBoss.hpFlashes[1] = 0;
        mapBoss.hpFlashes[2] = 0;
        mapBoss.hpFlashes[3] = 0;
        mapBoss.damageTaken = 0;
        mapBoss.damageMarks[0] = 0;
        mapBoss.damageMarks[1] = 0;
        mapBoss.damageMarks[2] = 0;
        mapBoss.damageMarks[3] = 0;
        // With a boss, the scroll runs from the world's start offset to that offset plus the
        // world's length; without one it ends at 14336.
        if (map.bossIndex >= 0) {
          map.lockState = 3;
          map.lockSpeed = 8192;
          map.lockX = 0;
          map.lockY = 0;
          map.lockTimer = 0;
          map.lockPhase = 0;
          StageState info = map.game.stageInfo;
          map.scrollLimit = info.scrollStarts[info.world];
          StageState target = map.game.stageInfo;
          StageState lengths = map.game.stageInfo;
          target.scrollEnd = map.scrollLimit + lengths.scrollLengths[lengths.world];
        } else {
          map.game.stageInfo.scrollEnd = 14336;
        }
        // map.load runs after the scroll fields are set and before the buffer is pre-rendered from
        // the loaded layers.
        map.load(stage, subStage);
        map.frame = 0;
        map.tick = 0;
        // Pre-render the visible tile columns into the map buffer.
        if (map.tileLayerMode != 2) {
          // Draws 17 columns of 16 pixels, 272 pixels from scrollColumn. Each tile entry packs a
          // back tile in bits 8 to 15 and a front tile in bits 0 to 7; 0 means empty, and
          // otherwise value minus 1 selects sprite 12 plus the high nibble and a 16 pixel column
          // at 16 times the low nibble. Example: 0x23 gives index 0x22, sprite 14, x offset 32.
          int column = map.scrollColumn;
          int x = 0;
          for (; column < map.scrollColumn + 17; column++) {
            int back = map.tileLayer[column] >> 8 & 0xff;
            int front = map.tileLayer[column] & 0xff;
            if (back > 0) {
              back--;
              int width;
              // Skips the tile when its source x lies beyond the image width.
              if ((width = map.game.imageWidth(sprites[12 + (back >> 4)].getHandle())) >= (back & 0xf) << 4) {
                map.game.drawSpriteFull(map.buffer, sprites[12 + (back >> 4)], (back & 0xf) << 4, 0, 16, map.tileHeight, 0, x, 24, 20);
              }
            }
            if (front > 0) {
              front--;
              int width;
              if ((width = map.game.imageWidth(sprites[12 + (front >> 4)].getHandle())) >= (front & 0xf) << 4) {
                map.game.drawSpriteFull(map.buffer, sprites[12 + (front >> 4)], (front & 0xf) << 4, 0, 16, map.tileHeight, 0, x, 24, 20);
              }
            }
            x += 16;
          }
        }
        if (map.objectLayerMode != 1) {
          int rowStart = 0;
          int y = 0;
          for (int row = 0; row < 14; row++) {
            int column = map.scrollColumn;
            int x = 0;
            for (; column < map.scrollColumn + 17; column++) {
              // Object cells pack a back object in the high 16 bits and a front object in the low
              // 16 bits; 0 means empty. The grid is 14 rows of 17 cells, each 16 pixels, and rows
              // are objectLayerWidth entries apart.
              int back = map.objectLayer[column + rowStart] >> 16;
              int front = map.objectLayer[column + rowStart] & 0xffff;
              if (back > 0) {
                map.drawObject(map.buffer, back, x, y);
              }
              if (front > 0) {
                map.drawObject(map.buffer, front, x, y);
              }
              x += 16;
            }
            rowStart += map.objectLayerWidth;
            y += 16;
          }
        }
        break;
      }
      case 7:
        // The hero is spawned after the map so it starts in the loaded stage.
        hero.spawn(heroType, 0, -60, stageInfo.getLevelValue());
        break;
      case 8:
        // Weapon type 1 starts the cutscene at -90 with the level value; every other type uses all
        // zeros.
        if (stageInfo.weaponType == 1) {
          cutsceneTimer.start(2, -90, stageInfo.getLevelValue());
          break;
        }
        cutsceneTimer.start(0, 0, 0);
        break;
      case 9:
        updateSpawns();
        break;
      case 10:
        System.gc();
        try {
          Thread.sleep(500L);
        } catch (Exception exception) {}
        return true;
      default:
        break;
    }

    loadStep++;
    return false;
  }

  private void changeState(int gameState) {
    this.gameState = gameState;
    switch (this.gameState) {
      case 0:
        setActorState(7, 1);
        return;
      case 1:
        // With no entry in slot 0 and slot 0 unlocked, state 1 is entered; otherwise the level
        // advances and state 9 begins.
        if (!Selector.hasEntry(0) && !Selector.isLocked(0)) {
          setState(1);
          return;
        }
        stageInfo.advanceLevel();
        setState(9);
        return;
      case 4:
        if (this.sceneMode != 0) {
          changeScene(0);
          if (stageInfo.bombCount == 0)
            Platform.release();
        }
        setMenuState(0, 0);
        return;
      case 5:
        setActorState(0, 0);
        // Menu page 3 is used once the boss is defeated or bombCount is 1; otherwise page 1 is
        // used.
        if (boss.defeated != 1 && stageInfo.bombCount != 1) {
          setMenuState(1, 1);
          return;
        }
        setMenuState(1, 3);
        return;
      case 6:
        setMenuState(1, 4);
        return;

      case 7:
      case 8:
      case 9:
      case 10:
        // Game states 7 to 10 map to scene modes 1 to 4.
        changeScene(this.gameState - 6);
        setMenuState(0, 12);
        // In scene mode 2, Selector.commit runs only when slot 0 has no entry.
        if (this.sceneMode == 2 && !Selector.hasEntry(0)) {
          Selector.commit();
          return;
        }
        break;
      case 11:
        setActorState(0, 0);
        return;
      case 13:
        resetTimers();
        resetPending = true;
        break;
      default:
        break;
    }
  }

    private void changeScene(int sceneMode) {
        // Keys are cleared so a press that opened the scene does not act inside it.
        keyState = 0;
        SoftKeys.reset();
        this.sceneMode = sceneMode;
        if (this.sceneMode != 0) {
            if (this.sceneMode == 1) {
                Platform.suspend();
                menuCursor = 0;
                setActorState(14, 2);
                return;
            }
            if (this.sceneMode == 2) {
                menuCursor = 0;
                // Copied here so the continue screen shows the countdown value from the moment it
                // opens.
                continueValue = stageInfo.countdown;
                setActorState(14, 0);
                return;
            }
            if (this.sceneMode == 3) {
                menuCursor = 1;
                setActorState(14, 2);
            }
        }
    }

  /**
   * Each array holds x, y, width, height. Returns 1 only when both rects have positive size and
   * overlap; edges that only touch count, since the test uses <= and >=. Example: {0,0,10,10} and
   * {10,0,5,5} return 1.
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

  private void drawMainMenu(Graphics2 g) {
    String[] arrayOfString;
    arrayOfString = new String[5];
    arrayOfString[0] = "返回游戏";
    // optionLabels is indexed by volume plus 2 for the volume row and by vibration for the
    // vibration row.
    arrayOfString[1] = new StringBuffer("音量  ").append(optionLabels[volume + 2]).toString();
    arrayOfString[2] = new StringBuffer("震动  ").append(optionLabels[vibration]).toString();
    arrayOfString[3] = "帮助";
    arrayOfString[4] = "返回标题";
    g.setColor(0);
    drawShadowText(g, "= 菜单 =", GameData.width >> 1, 16, 17);
    for (int i = 0; i < arrayOfString.length; i++) {
      int n = toScreenX(g);
      if (arrayOfString.length >= 6)
        n -= 2;
      if (i == menuCursor)
        drawSelectionBeams(g, GameData.width >> 1, 50 + (menuCursor * n << 1), n);
      String str = arrayOfString[i];
      int width = textWidthOf(0, arrayOfString[menuCursor]);
      drawShadowText(g, str, GameData.width >> 1, 50 + (i * n << 1), 17);
      if (i == menuCursor) {
        drawOutlinedText(g, str, GameData.width >> 1, 50 + (menuCursor * n << 1), 17);
        // The cursor sits 40 pixels left of the selected label and moves by the cursorBounce
        // offset of the current frame.
        drawCursor(g, (GameData.width - width >> 1) - 40 + cursorBounce[cursorFrame], 50 + (menuCursor * n << 1) + n / 2);
      }
    }
  }

  private void drawBanner(Graphics2 g) {
    if (bannerTimer <= 0)
      return;
    // All characters are assumed to share the width of the first one.
    int charWidth = textWidth(g, bannerText.substring(0, 1));
    int left = 120 - (bannerText.length() * charWidth >> 1);
    // Blinks during the last frames before the banner disappears.
    if (bannerTimer >= 16 || (bannerTimer & 0x3) != 0) {
      for (int n = 0; n < bannerText.length(); n++) {
        int step;
        // Character n slides in from the left once bannerTimer + n - 30 turns positive; step is
        // clamped to 0..64 and used as a sine table index, so later characters arrive later.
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

  private void setLevelSelectMode(int mode) {
    switch (mode) {
      case 0:
        shineFrame = 0;
        lineCount = 0;
        setActorState(14, 2);
        break;
      case 11:
        setMenuState(0, 11);
        break;
      case 12:
        setActorState(0, 0);
        // Stages are numbered in tens, so level 1 starts stage 10.
        stageInfo.startStage(selectedLevel * 10, 0, startMode);
        setMenuState(1, mode);
        break;
      case 13:
        setActorState(0, 0);
        setMenuState(1, mode);
        break;
      default:
        break;
    }
    levelSelectMode = mode;
  }

  private void drawLevelSelect(Graphics2 g) {
    if (suspended == 1)
      return;
    boolean confirmed = false;
    boolean acceptInput = true;
    // After confirming, input is ignored for 10 frames while the confirm animation plays; on the
    // frame the timer expires, confirmed is set and the level starts.
    if (confirmTimer != -1) {
      KeyInput.clear();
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
        if (KeyInput.isPressed(2113)) {
          if (!confirmed) {
            updateKey(29, 0);
            confirmTimer = 0;
          }
        } else if (KeyInput.isPressed(260)) {
          if (progress[2] > 0) {
            updateKey(27, 0);
            // Moves the selection through the unlocked levels 0..progress[2] with wraparound;
            // adding the count before subtracting 1 keeps the modulo from going negative at level
            // 0.
            selectedLevel = (selectedLevel + (progress[2] + 1) - 1) % (progress[2] + 1);
            shineFrame = 0;
            lineCount = 0;
          }
        } else if (KeyInput.isPressed(16392) &&
          progress[2] > 0) {
          updateKey(27, 0);
          selectedLevel = (selectedLevel + (progress[2] + 1) + 1) % (progress[2] + 1);
          shineFrame = 0;
          lineCount = 0;
        }
        if (confirmed)
          setLevelSelectMode(12);
        if (KeyInput.isPressed(2)) {
          levelSelectOpen = false;
          updateKey(28, 0);
          setLevelSelectMode(13);
        }
      } else if (levelSelectMode >= 11) {
        switch (stepSlide()) {
          case 11:
            setLevelSelectMode(0);
            break;
          case 12:
            setState(4);
            return;
          case 13:
            setState(1);
            return;
          default:
            break;
        }
      }
    drawTitle(g);
    g.setColor(0);
    g.setColor(0);
    drawShadowText(g, "= 关卡选择 =", GameData.width >> 1, 1, 17);
    g.setColor(0);
    if (confirmTimer != -1) {
      shineFrame = confirmTimer;
    } else if (effectMode == -1) {
      if (shineFrame > 15) {
        shineFrame = 0;
      } else {
        shineFrame++;
      }
    }
    int top = 45;
    for (int level = 0; level < 3; level++) {
      int n = 0;
      if (level == selectedLevel) {
        if (lineCount < 15)
          lineCount++;
        n = -4;
        if (confirmTimer != -1) {
          // confirmOffsets and confirmFrameY are indexed by confirmTimer, which stays in the range
          // 0 to 10.
          n = -4 + confirmOffsets[confirmTimer];
          lineCount = 15;
        }
        if (effectMode == -1)
          for (int line = 0; line < lineCount; line++)
            drawSpriteAt(g, lineSprite, 0, top + line * 3);
      }
      drawSpriteFull(g, sprites[10], 0, 36 + level * 80, 160, 32, 0, (GameData.width >> 1) + n, top + 16 + n, 3);
      if (level == selectedLevel) {
        drawRect(g, (GameData.width >> 1) - 80 + n, top + n, 160, 32);
        // The shine sweeps across in 32 pixel steps per frame, starting five steps left of the
        // panel.
        drawSpriteFull(g, shineSprite, 0, 0, 54, 32, 0, (GameData.width >> 1) - 80 + n + (shineFrame - 5 << 5), top + 16 + n, 3);
        drawRect(g, 0, 0, GameData.width, GameData.height);
        drawCenteredText(g, new StringBuffer("关卡 ").append(level + 1).toString(), GameData.width >> 1, top - 10, 18);
      } else {
        drawShadowText(g, new StringBuffer("关卡 ").append(level + 1).toString(), GameData.width >> 1, top - 10, 82);
      }
      // Levels above progress[2] are locked and are drawn with the first frame row of sprites[11].
      if (level <= progress[2]) {
        if (level == selectedLevel) {
          if (confirmTimer != -1) {
            drawSpriteFull(g, sprites[11], 0, confirmFrameY[confirmTimer], 200, 60, 0, GameData.width >> 1, top + 16, 3);
          } else {
            drawSpriteFull(g, sprites[11], 0, 120, 200, 60, 0, GameData.width >> 1, top + 16, 3);
          }
        } else {
          drawSpriteFull(g, sprites[11], 0, 60, 200, 60, 0, GameData.width >> 1, top + 16, 3);
        }
      } else {
        drawSpriteFull(g, sprites[11], 0, 0, 200, 60, 0, GameData.width >> 1, top + 16, 3);
      }
      top += 70;
    }
    if (levelSelectMode >= 11)
      drawSlide(g);
  }

  private void setPageMode(int mode) {
    switch (mode) {
      case 0:
        setActorState(14, 2);
        break;
      case 1:
        setMenuState(0, 1);
        break;
      case 2:
        setActorState(0, 0);
        setMenuState(1, 2);
        Platform.suspend();
        break;
      case 3:
        setActorState(0, 0);
        setMenuState(1, 3);
        break;
      default:
        break;
    }
    pageMode = mode;
  }

    private int resetTimers() {
        phaseTimer = 0;
        phaseStep = 0;
        // The return value is always 1.
        setPhase(1);
        return 1;
    }
}
