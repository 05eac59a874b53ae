package unnamed;
import java.util.Random;

/**
 * 主画布类
 */
public final class GameCanvas implements GameHooks
{
  private Sprite opSprite;

  private static MenuEntry[] menuItems;
  
  /** 菜单项位置 */
  private static final int[][] menuLayout;
  private static int cursorFrame;
  private static String[] labels;
  private static int[] soundLoaded;
  private int scaleNum = 1;
  private int scaleDen = 1;
	
  private int slideOffset = 0;
  private int inputDirection = 0;
  private int continueCount = 0;
  private static int difficultyLevel;
  public static Random random;
  private static int state;
  private static int previousState;
  private static int pauseRequested;
  private static int changingState;
  public static Sprite[] images;
  private static Sprite activeScreen;
  private static byte[][] angleTables;
  public static int[] sharedValues;
  public static int sharedValue;
  public static int currentLevel;
  private static int[] cursor;
  private static int loadIndex;
  private static String[] imageNames;
  private static int[] enemyCounts;
  private static int bonusFlag;
  private static int stageTimer;
  private int menuOption;
  private static int volumeLevel;
  private int lastKeyCode;
  private int cameraTargetY;
  private long lastKeyTime;
  private static int playerPosX;
  private static int idleTimer;
  private static int demoIndex;
  private static String[][] hudLabels2;
  private static int menuCursor;
  private static int fadeMax;
  private static int fadeStep;
  private static int fadeLevel;
  private static boolean isBossActive;
  SoundSettings hudView = new SoundSettings(this);
  Camera camera = new Camera(this);
  Stats camera2 = new Stats(this);
  Decoration[] effects = new Decoration[30];
  Enemy[] enemies = new Enemy[20];

  short[][] layerA = GameData2.tileLayers;
  byte[][] layerB = GameData2.objectLayers;
  byte[][] layerC = GameData2.attributeLayers;
  short[][] grid;
  byte[][] mapBytesB;
  public static final byte[][] tileData;
  public static final byte[][][] frameData;
  public static final short[] offsetTable;
  private int objectCount;
  private int sceneIndex;
  private static int hintTimer;
  private int loadingTimer;
  private int bestTime;
  private boolean inputLocked;
  private static int bgmTrackIndex;
  private int levelCursor;
  int selectedCharacter;
  private int blinkTimer;
  private int bossShots;
  private int bossTimer;
  private static int pauseTimer;
  private static int moveDir;
  private static int flashColor;
  private static int enemyBulletCount;
  private static int explosionTimer;
  private static int comboCount;
  private static int rankLevel;
  private static int cooldown;
  private static int bonusCounter;
  private static int extraLives;
  private int checkpointIndex;
  private int exitCode;

  public final void enterState()
  {
    GameClock.pause();
    pauseRequested = 1;
    KeyInput.clear();
    resetInput();
    difficultyLevel = 3;
    if (state == 2 && sceneIndex == 0 && !Selector.isActive(0)) {
      Selector.pause();
    }
  }

  public final void updateState()
  {
    GameClock.resume();
    if (state == 1 && fadeLevel == 1 && isBossActive) return;
    if (state == 1 || state == 3 || state == 4 || state == 5 || state == 6 || state == 8) Platform.resumeAudio();
    if (state == 2) {
      if (objectCount == 0)
      {
        changeScene(1);
        return;
      }
      if (objectCount == 4) {
        Platform.resumeAudio();
        if (!Selector.isActive(0)) Selector.resume();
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
    // Integer division truncates, so with scaleNum 3 and scaleDen 2, n = 5 gives 7. This truncates
    // toward zero, so negative n rounds up rather than down.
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
		// Rounds up: adds 1 whenever the scaled product leaves a remainder. With scaleNum 3 and
		// scaleDen 2, n = 5 gives 15 / 2 = 7 plus 1 = 8, so scaled edges never fall short of the
		// true size.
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
    // This is the inverse of scaleDown and also truncates, so scaleUp(scaleDown(n)) can come back
    // below n. With 3/2 scaling, 5 becomes 7 and then 4.
    return n * this.scaleDen / this.scaleNum;
  }
  
  /**
   * 创建后台缓存图片
   *
   * @return 后台缓存图片对象
   */
  public final Sprite createBackdrop(final int w, final int h)
  {
    // The w and h arguments are ignored. The buffer is always 272 by 200 game units, scaled up and
    // rounded up.
    return Sprite.create(this.scaleUpCeil(272), this.scaleUpCeil(200));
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
  
  public final void drawFilledRect(final Graphics2 g, final int x, final int y, final int w, final int h)
  {
    g.fillRect(this.scaleUpCeil(x), this.scaleUpCeil(y), this.scaleUpCeil(w), this.scaleUpCeil(h));
  }
  
  private void drawOutlineRect(final Graphics2 g, final int x, final int y, final int w, final int h)
  {
    g.drawOutlineRect(this.scaleUpCeil(x), this.scaleUpCeil(y), this.scaleUpCeil(w), this.scaleUpCeil(h));
  }
  
  private void fillRect(final Graphics2 g, final int x, final int y, final int w, final int h)
  {
    // The x argument is not used. The left edge is always game coordinate 7.
    g.fillArea(this.scaleUpCeil(7), this.scaleUpCeil(y), this.scaleUpCeil(w), this.scaleUpCeil(h));
  }
  
  public final void drawImage(final Graphics2 g, final Sprite image, final int x, final int y)
  {
    g.drawImage(image, this.scaleUpCeil(x), this.scaleUpCeil(y), 20);
  }
  
  public final void drawSpriteFrame(final Graphics2 g, final Sprite image, final int x, final int y, final int w, final int h, final int n, final int sourceWidth, final int sourceHeight, final int a)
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
     slideOffset = 0;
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
     slideOffset += 40;
     if (slideOffset > GameData.screenWidth + 216)
     {
       slideOffset = 0;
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
         n2 = slideOffset + i * 24 - 192;
       } else {
         n2 = slideOffset + i * -24 - 24;
       }
       // One extra row covers the part left over when screenHeight is not a multiple of 24.
       for (int n3 = 0; n3 < GameData.screenHeight / 24 + 1; ++n3) {
         drawSpriteFrame(g, images[2], i * 24, 0, 24, 24, 0, n2, n3 * 24, 20);
       }
     }
     if (inputDirection == 0) {
       if (slideOffset < GameData.screenWidth) {
         g.setColor(0);
         drawFilledRect(g, slideOffset, 0, GameData.screenWidth, GameData.screenHeight);
         return;
       }
     } else if (slideOffset > 192) {
       g.setColor(0);
       drawFilledRect(g, 0, 0, slideOffset - 192, GameData.screenHeight);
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
        images[loadIndex] = Sprite.load(new StringBuffer("/").append(imageNames[loadIndex]).toString());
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
      images[n] = Sprite.load(new StringBuffer("/").append(imageNames[n2]).toString());
    } 
    catch (Exception ex) {
      return 1;
    }
    return 2;
  }
  
  public final void setCursor(int navRow, final int navCol) {
		// Row 5 is redirected to one of rows 9 to 13 according to the current volume level (0 to
		// 4).
		if (navRow == 5) navRow = volumeLevel + 9;
		// Row 7 becomes row 8 when menuOption is 0.
		if (navRow == 7 && this.menuOption == 0) navRow = 8;
		cursor[0] = navRow;
		cursor[1] = navCol;
	}

  /**
   * 切换游戏状态，释放旧状态的资源并准备新状态
   */
  private void changeState(final int state)
  {
    cursorFrame=-1;
    // This stays 1 for the whole switch, including the sleep, and is reset only at the very end.
    changingState = 1;
    previousState = GameCanvas.state;
    GameCanvas.state = state;
    // Resources held by the old state are released before the new state loads its own. For
    // example, moving from 4 to 3 keeps image 10, because state 3 would just load it again.
    if (previousState != 0) {
      if (previousState == 1) {
        inputLocked = false;
        loadImageAt(0, -1);
      } else if (previousState == 2 && GameCanvas.state != 9) {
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
        currentLevel = 0;
        Storage.clear();
        Platform.stopAudio();
        opSprite = null;
      } else if (previousState == 4) {
        if (GameCanvas.state != 3) {
          loadImageAt(10, -1);
        }
        loadImageAt(11, -1);
        loadImageAt(12, -1);
        loadImageAt(13, -1);
      } else if (previousState == 3) {
        if (GameCanvas.state != 4) {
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
    switch (GameCanvas.state) {
      case 0: {
        currentLevel = 0;
        Storage.clear();
    stageTimer = 0;
    menuCursor = 8;
        Platform.stopAudio();
        break;
      }
      case 1: {
        Selector.reset();
        resetSlide(0, 100);
    fadeLevel = 100;
    // Coming back from state 3 replaces the default slide target 100 with 5. It also rebuilds
    // menuItems from menuLayout, registering each entry in Storage again.
    if (previousState == 3) {
          resetSlide(0, 5);
      setSubState(2);

      final int[][] items = menuLayout;
      if (menuItems != null) {
            if (menuItems != null) {
              for (int i=0; i<menuItems.length; i++) menuItems[i] = null;
      }
            menuItems = null;
          }
          menuItems = new MenuEntry[items.length];
          for (int i = 0; i < items.length; i++) { 
            menuItems[i] = new MenuEntry(items[i][0], items[i][1], 208, 38); 
            Storage.add(menuItems[i]);
          }
        }
        
        if (previousState != 0) {
          loadImageAt(0, 0);
        }
    stageTimer = 0;
    playSound(4, 1);
    break;
      }
      case 2: {
        setStage(4);
        // The track is chosen as bestTime / 10, so bestTime has to stay below 10 times the number
        // of labels. A larger value would index past labels in playSound.
        playSound(0 + bestTime / 10, 1);
        if (opSprite==null) opSprite = Sprite.load("/ex/op_2.png");
        if (!Selector.isActive(0)) {
          Selector.start(120000L);
        }
        break; }
      case 4: {
        if (previousState != 3) {
          loadImageAt(10, 22);
        }
        loadImageAt(11, 10);
        loadImageAt(12, 11);
        loadImageAt(13, 24);
        hudView.character = selectedCharacter;
        if (hudView.character == 0) {
          hudView.spriteId = 11;
        } else {
          hudView.spriteId = 12;
        }
        hudView.reset();
        // Positions are 8.8 fixed point, so the screen center and y = 138 are shifted left by 8
        // bits.
        hudView.posX = (GameData.screenWidth >> 1) << 8;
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
    stageTimer = 0;
    blinkTimer = 0;
    bossShots = 5;
    bossTimer = 0; break; }
      case 3: {
        if (previousState != 4) {
          loadImageAt(10, 22);
        }
        loadImageAt(11, 23);
        bgmTrackIndex = 0;
        levelCursor = checkpointIndex;
        setMenuMode(11);
        if (previousState == 1 || previousState == 7) {
          playSound(4, 1);
        }
        break; }
      case 5: {
        computeResult(); 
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
            saveProgress();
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
          startEffect(104, 47);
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
        TextCache.prepare(hudLabels2 = GameHooks.LOADING_TEXTS);
        activeScreen = Sprite.load("/load.png");
        inputLocked = false;
    objectCount = 0;
        setCursor(0, 0);
        changeScene(0);
    hintTimer = 0;
        resetFade(10,12);
		playerPosX = 0;
    loadingTimer = 0;
        resetSlide(0, 1);
    break;
    }
    System.gc();
    changingState = 0;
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
     lastKeyCode = -1;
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
    if ((volumeLevel = (volumeLevel + 1 + 5) % 5) != 0) {
      Platform.setMusicOn(true);
      Platform.setSoundOn(true);
    } else {
      Platform.setMusicOn(false);
      Platform.setSoundOn(false);
    }
    saveProgress();
    // The volume is applied after saving, in steps of 25, so level 4 gives 100.
    Platform.setVolume(volumeLevel * 25);
  }
  
  private void drawMenu(Graphics2 g)
  {
    g.setFont(0);
    drawTitle(g);
    g.setColor(0xffffff);
    g.setFont(0);
    for(int i=0;i<hudLabels2[demoIndex].length;i++)
    drawText(g,hudLabels2[demoIndex][i],GameData.screenWidth-g.stringWidth(hudLabels2[demoIndex][0])>>1,(GameData.screenHeight>>2)+g.getFontHeight()*i,20);
    if (inputDirection == -1) {
      if (playerPosX == 2) {
        // The prompt blinks: it is shown on 6 of every 10 idle ticks.
        if (idleTimer % 10 > 3) drawText(g,"\u6309\u786e\u8ba4\u952e\u7ee7\u7eed",GameData.screenWidth>>1,GameData.screenHeight-g.getFontHeight(),33);
      } else {
        if (activeScreen != null) drawImage(g, activeScreen, GameData.screenWidth - 145, GameData.screenHeight - 56);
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
      drawFilledRect(g,GameData.screenWidth-144,
                     GameData.screenHeight-56+40,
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

}
