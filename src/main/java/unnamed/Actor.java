/*
 * Drives a boss enemy whose hit handling, phase helpers and animation tables come in three sets
 * chosen by damageType: 0 uses setPhase, setSubPhase and frameSequences; 1 uses setPhaseTimed,
 * setAttackPattern, advanceSequence and the sequences and bodyParts tables; any other value uses
 * setMainPhase, setChargePhase, advanceAllSequences and the attackSequences and frameTable tables.
 * Positions are fixed point with 8 fractional bits, so a pixel value is shifted left by 8. Each
 * sequence player slot keeps an id, a position and a speed. Its setters zero the speed, and when
 * an advance lands on a -1 terminator the player loops, holds, chains to another row or calls a
 * phase setter. Health checks scale hp to 0..128 of maxHp against thresholds, and a defeat ends in
 * setState(2), which sets locked so the three mode setters then refuse every mode but their own
 * defeat mode.
 */
package unnamed;

final class Actor {
  final GameCanvas world; // reference to parent
  int posX;         // world position of the boss
  int posY;
  /**
   * Read and written only by setPhase mode 2, which turns 3 into 4 and 5 into 2 and otherwise
   * picks 4 or 2 at random.
   */
  int step;
  int dieStep;
  int pendingStep;
  int counter;
  public final short[][] spriteFrames; // stuff about each sprite frame
  public final byte[][] frameSequences; // indices of sprite frames making a sequence
  public final short[][] bodyParts; // where to draw discrete parts of the boss
  public final byte[][] sequences; // animation sequences for the sequence player
  public final byte[] speeds;
  public final byte[] stepOffsets;
  public final byte[] bobOffsets;
  private byte[][] choiceTable; // rows of attack picks; 3 means a random pick, -1 ends a row
  /**
   * Row and column into choiceTable read by setPhaseTimed mode 3; a negative row makes it draw a
   * fresh random row first.
   */
  public int choiceRow;
  public int choiceCol;
  int verticalOffset;
  /**
   * Rows of frameTable indices, each ending in -1, played by the three slots of
   * advanceAllSequences: slot 0 uses rows 0 to 3, slot 1 rows 4 to 6 and slot 2 rows 7 to 9.
   */
  public final byte[][] attackSequences;
  /**
   * Column 6 is an x offset used for the particle in spawnAttackEffects; only rows 8 to 14, the
   * frames slot 2 plays, have it non-zero.
   */
  public final short[][] frameTable;
  /**
   * Fixed-point x the next body shot aims at; setSubPhase(0) sets it and spawnBodyShot moves it.
   */
  int aimX;
  final short[] waypoints; // positions of waypoints for moving around
  int moveSteps; // how many steps a move takes
  int moveStep; // moves in a row since the last attack
  int moveStride; // waypoint the boss is flying to
  /**
   * startX through endY are fixed-point positions taken from waypoints by startMove.
   */
  int startX;
  int startY;
  int endX;
  int endY;
  /**
   * Per-step fixed-point delta, (end - start) / moveSteps, truncated by integer division.
   */
  int stepX;
  int stepY;
  int frameCount;
  int moveTimer;
  int offsetY; // vertical offset added when drawing the body
  /**
   * 1 after setMainPhase mode 3 and 0 after mode 0.
   */
  int chargeFlag;
  /**
   * Fixed-point amount added to posY when placing the half-health burst in takeDamage.
   */
  int yShift;
  int state; // state of the boss
  int targetState;
  int hp; // boss hit points
  int maxHp; // initial hit points
  int locked; // set once the boss is defeated
  int mode; // main mode
  int subMode; // sub mode
  int actionTimer; // generic timer for each mode to use
  int idleTimer;
  int damageType; // selects how takeDamage handles a hit
  int lastMode;
  int repeat;
  int repeatCount;
  int[] sequenceIds; // which sequence each sequence player is watching
  int[] sequencePos; // position of the sequencer player in a sequence
  int[] sequenceSpeed; // sequence speed for the sequence players to use
  int comboCount;
  int cooldown;
  int idleCounter;
  int attackKind;
  int frameVariant;
  int duration;
  int maxDuration; // initial value of duration
  int facing;
  int spawnCount;
  /**
   * All four entries are zeroed together by setSubPhase(1).
   */
  int[] slotTimers;
  int[] auxTimers;
  int warned; // set once the low-health effect has been spawned
  int aim; // turret aim level 0..4 of the second boss
  int targetAim; // aim level the turret turns towards, one level a frame
  int holdTimer; // frames the second boss waits after reaching the player's x
  int blink; // frame counter for blinking beams, charges and wings
  int bobPhase; // sine index of the third boss's hover
  int clearTimer; // frames from the end of the defeat to the mission-clear dialog
  int hitCount; // the fields below are only reset by the stage loader
  int damageTimer;
  int flashTimer;
  int shakeTimer;
  int bodyVisible;
  int bodyActive;
  int attackStep;
  int attackPhase;
  int offsetX;
  int speedX;
  int speedY;
  int angle;

  /**
   * Mode setter for damageType 0; once locked, only mode 3, the defeat mode takeDamage uses, gets
   * through.
   */
  public final void setPhase(int newMode) {
    if (this.locked == 1 && newMode != 3) {
      return;
    }
    this.mode = newMode;
    switch(this.mode) {
    case 0:
        // hp * 128 / maxHp <= 48 means 37.5% or less: for hp 30 of 80 it is 3840 / 80 = 48, so
        // actionTimer becomes 3 instead of 6.
        if ((this.hp << 7) / this.maxHp <= 48) {
          this.actionTimer = 3;
          return;
        } else {
          this.actionTimer = 6;
          return;
        }
    case 1:
      this.actionTimer = 0;
      // Below a view y of 35840 (140 px in fixed point) sub mode 1 has a 1 in 8 chance; at or
      // above it the draws 0, 1 and 2 of 8 give it 3 in 8.
      if (this.world.stageState.getViewY() < 35840) {
        if (Math.abs(GameCanvas.random.nextInt()) % 8 == 0) {
          this.setSubPhase(1);
          return;
        } else {
          this.setSubPhase(0);
          return;
        }
      } else {
        if (2 >= Math.abs(GameCanvas.random.nextInt()) % 8) {
          this.setSubPhase(1);
          return;
        } else {
          this.setSubPhase(0);
          return;
        }
      }
    case 2:
      // Steps 3 and 5 always lead to 4 and 2; any other step gets 4 or 2 with equal odds.
      if (this.step == 3) {
        this.step = 4;
        return;
      }
      else if (this.step == 5) {
        this.step = 2;
        return;
      }
      if (Math.abs(GameCanvas.random.nextInt()) % 2 == 0) {
        this.step = 4;
        return;
      }
      else {
        this.step = 2;
        return;
      }
    case 3:
      this.idleTimer = 10;
      this.actionTimer = 0;
    }
  }

  /**
   * Sub mode 0 and 1 set their attack fields with duration starting equal to maxDuration; any
   * other value only stores subMode.
   */
  void setSubPhase(int sub) {
    this.subMode = sub;
    switch (this.subMode) {
    case 0:
      this.attackKind = 2;
      this.frameVariant = 0;
      this.maxDuration = 5;
      this.duration = this.maxDuration;
      // Starts one 0x1200 stride (18 px) left of the origin, because spawnBodyShot adds the stride
      // after each spawn.
      this.aimX = this.world.stageState.getOriginX(0) - 0x1200;
      this.startSequence(1);
      return;
    case 1:
      this.idleCounter = 0;
      this.attackKind = 0;
      this.frameVariant = 0;
      this.maxDuration = 8;
      this.duration = this.maxDuration;
      this.comboCount = 0;
      this.cooldown = 20;
      // The beam rectangle is cleared so no beam from an earlier attack carries over.
      this.slotTimers[0] = this.slotTimers[1] = this.slotTimers[2] = this.slotTimers[3] = 0;
      this.facing = 0;
    }
  }

  /**
   * The speed is zeroed, so slot 0 stays on entry 0 of the row until something raises
   * sequenceSpeed; resetSequence does the same thing.
   */
  final void startSequence(int seq) {
    this.sequenceIds[0] = seq;
    this.sequencePos[0] = 0;
    this.sequenceSpeed[0] = 0;
  }

  /**
   * Spawns from the body's current frame offset (columns 6 and 7 of spriteFrames) with a random x
   * jitter of up to about 9 px either way. Each call moves aimX right by 18 px.
   */
  public final void spawnBodyShot() {
    // Reads the current body frame from slot 0; only spriteFrames row 7 has a non-zero offset
    // (-25, -22), so any other frame spawns at posX and posY + offsetY.
    byte frameIdx = this.frameSequences[this.sequenceIds[0]][this.sequencePos[0]];
    this.world.spawnActor(21, posX + (this.spriteFrames[frameIdx][6] << 8), posY + (this.spriteFrames[frameIdx][7] << 8) + this.offsetY, 90, 12, aimX + ((GameCanvas.random.nextInt() % 10) << 8), this.world.stageState.getOriginY(0));
    this.aimX += 0x1200;
  }

  /**
   * Fills the fixed animation, part, choice and waypoint tables, then three entries per sequence
   * slot array and four per timer array.
   */
  Actor(final GameCanvas world) {
    this.world = world;
    this.spriteFrames = new short[][] { { 0, 0, 48, 43, -48, -26, 0, 0, -44, 0 }, { 48, 0, 45, 46, -45, -26, 0, 0, -34, 0 }, { 93, 0, 45, 45, -45, -26, 0, 0, -36, 0 }, { 138, 0, 54, 42, -54, -26, 0, 0, 0, 0 }, { 0, 43, 48, 43, -48, -26, 0, 0, 0, 0 }, { 49, 46, 47, 50, -48, -32, 0, 0, 0, 0 }, { 96, 45, 52, 58, -52, -39, 0, 0, 0, 0 }, { 148, 42, 52, 58, -52, -38, -25, -22, 0, 0 } };
    this.frameSequences = new byte[][] { { 0, -1 }, { 0, 0, 0, 4, 5, 6, 7, 7, 7, -1 }, { 7, -1 }, { 7, 7, 7, 7, 6, 5, 4, -1 }, { 2, 3, 0, -1 }, { 2, 1, -1 } };
    this.bodyParts = new short[][] { { 103, 154, 104, 78, -56, -78, 0, 0 }, { 0, 0, 103, 77, -46, -77, 0, 0 }, { 103, 0, 99, 77, -48, -77, 0, 0 }, { 0, 77, 98, 77, -50, -77, 0, 0 }, { 98, 77, 99, 77, -51, -77, 0, 0 }, { 0, 154, 103, 77, -57, -77, 0, 0 }, { 0, 0, 0, 0, 0, 0, 0, 0 }, { 0, 0, 0, 0, 0, 0, 0, 0 }, { 108, 0, 105, 21, -121, -21, 0, 0 }, { 0, 0, 108, 23, -121, -21, 0, 0 }, { 0, 23, 80, 23, -16, -23, 0, 0 }, { 0, 46, 47, 29, 64, -29, 0, 0 }, { 0, 75, 46, 44, 64, -44, 0, 0 }, { 80, 23, 40, 30, -23, -30, 0, 0 }, { 120, 21, 47, 39, -30, -39, -21, -40 }, { 46, 101, 51, 54, -32, -54, -21, -54 }, { 148, 101, 39, 39, -23, -39, -10, -40 }, { 0, 119, 43, 56, -25, -56, -10, -56 }, { 47, 46, 34, 39, -18, -39, -2, -40 }, { 214, 0, 38, 58, -20, -58, 1, -55 }, { 187, 100, 39, 39, -18, -39, 9, -40 }, { 0, 175, 43, 56, -20, -56, 9, -56 }, { 167, 21, 47, 39, -19, -39, 20, -40 }, { 97, 101, 51, 54, -21, -54, 20, -54 }, { 81, 60, 53, 41, -33, -39, 0, 0 }, { 43, 155, 55, 45, -34, -43, 0, 0 }, { 43, 200, 55, 52, -34, -50, 0, 0 }, { 134, 60, 53, 41, -22, -39, 0, 0 }, { 98, 155, 55, 45, -23, -43, 0, 0 }, { 98, 200, 55, 52, -23, -50, 0, 0 }, { 256, 16, 60, 16, -44, -80, 0, 0 }, { 202, 16, 54, 16, -34, -80, 0, 0 }, { 202, 32, 49, 16, -26, -80, 0, 0 }, { 202, 0, 54, 16, -20, -80, 0, 0 }, { 256, 0, 60, 16, -16, -80, 0, 0 }, { 202, 48, 90, 35, -25, -35, 0, 0 }, { 197, 83, 91, 35, -25, -35, 0, 0 }, { 84, 232, 84, 41, -37, -41, 0, 0 }, { 84, 273, 84, 46, -34, -37, 0, 0 }, { 168, 232, 78, 40, -39, -40, 0, 0 }, { 168, 272, 82, 38, -42, -38, 0, 0 }, { 0, 231, 84, 41, -47, -41, 0, 0 }, { 0, 272, 84, 46, -50, -38, 0, 0 }, { 197, 118, 90, 35, -65, -35, 0, 0 }, { 207, 153, 91, 35, -66, -35, 0, 0 } };

    this.sequences = new byte[][] { { 14, 22, -1 }, { 14, 22, 16, 20, 18, 18, -1 }, { 18, 18, 18, 18, 16, 20, 16, 20, 16, 20, 14, 22, -1 }, { 15, 23, 17, 21, 19, 19, -1 }, { 19, 19, 19, 19, 17, 21, 17, 21, 15, 23, 15, 23, 15, 23, -1 }, { 24, 27, 24, 27, 25, 28, 26, 29, 26, 29, 15, 23, 15, 23, 15, 23, 15, 23, -1 }, { 26, 29, 26, 29, 25, 28, 25, 28, 24, 27, 24, 27, 14, 22, -1 } };
    this.speeds = new byte[]{1, 2, 3, 4, 5};
    this.stepOffsets = new byte[] { -10, -16, -5, -16, 0, -16, 5, -16, 10, -16 };
    this.bobOffsets = new byte[] { 16, 13, 11, 13, 16 };
    // Each of the five rows holds five picks before its -1, so choiceCol stays in 0..4 between
    // calls.
    this.choiceTable = new byte[][] {{ 3, 0, 2, 0, 1, -1 }, { 0, 1, 0, 2, 3, -1 }, { 1, 3, 0, 2, 2, -1 }, { 3, 2, 1, 2, 0, -1 }, { 2, 0, 2, 1, 3, -1 }};

    this.frameTable = new short[][] { { 0, 0, 48, 13, -24, -13, 0 }, { 90, 0, 32, 13, -8, -13, 0 }, { 148, 0, 26, 13, -2, -13, 0 }, { 205, 0, 48, 13, -24, -13, 0 }, { 0, 13, 80, 16, -40, -16, 0 }, { 156, 100, 44, 16, -22, -16, 0 }, { 200, 100, 27, 16, -15, -16, 0 }, { 171, 13, 80, 16, -40, -16, 0 }, { 0, 29, 34, 23, -13, -23, 17 }, { 34, 29, 28, 23, -12, -23, 12 }, { 62, 29, 25, 23, -11, -23, 7 }, { 87, 29, 24, 23, -10, -23, 0 }, { 111, 29, 28, 23, -14, -23, -9 }, { 139, 29, 33, 23, -19, -23, -14 }, { 172, 29, 38, 23, -24, -23, -19 }, { 0, 52, 55, 48, -36, -48, 0 }, { 55, 52, 58, 48, -36, -48, 0 }, { 113, 52, 61, 48, -36, -48, 0 }, { 174, 52, 66, 48, -36, -48, 0 }, { 0, 100, 68, 48, -36, -48, 0 }, { 0, 148, 68, 16, -24, -25, 0 }, { 0, 164, 68, 21, -24, -25, 0 }, { 0, 185, 68, 25, -24, -25, 0 }, { 0, 210, 68, 25, -24, -25, 0 }, { 68, 100, 69, 24, -25, -25, 0 }, { 156, 116, 45, 24, -24, -24, 0 }, { 68, 151, 47, 63, -23, -64, 0 }, { 115, 151, 47, 63, -23, -64, 0 } };
    this.attackSequences = new byte[][]{ { 15, -1 }, { 15, 16, 17, 18, 19, 19, 19, -1 }, { 19, -1 }, { 19, 19, 19, 19, 18, 17, 16, 15, -1 }, { 20, -1 }, { 20, 21, 22, 23, 24, -1 }, { 24, -1 }, { 8, -1 }, { 8, 9, 10, 11, 12, 13, 14, -1 }, { 14, 14, 14, 14, 14, 14, 13, 12, 11, 10, 9, 8, 8, -1 } };
    // Pixel x, y pairs; startMove reads only the first two, (345, 38) and (166, 111).
    this.waypoints = new short[] { 345, 38, 166, 111, 177, 84, 143, 97, 164, 131, 193, 110, 235, 98, 223, 133, 117, 84, 240, 84, 123, 121, 143, 145 };

    this.sequenceIds = new int[3];
    this.sequencePos = new int[3];
    this.sequenceSpeed = new int[3];
    this.slotTimers = new int[4];
    this.auxTimers = new int[4];
  }

  /**
   * Always places the boss on waypoint 0 and sets up a 20-step glide toward waypoint 1, with
   * moveStride pointing at that waypoint.
   */
  final void startMove(final int type, final int delay, final int steps) {
    this.moveTimer = 0;
    this.moveStep = 0;
    this.moveSteps = 20;
    this.moveStride = 1;
    this.startX = this.waypoints[0];
    this.startY = this.waypoints[1];
    // setPosition takes pixels, so it must run before start is shifted into fixed point.
    this.setPosition(this.startX, this.startY);
    this.startX <<= 8;
    this.startY <<= 8;
    this.endX = this.waypoints[2] << 8;
    this.endY = this.waypoints[3] << 8;
    // With the shown waypoints stepX = (166 - 345) * 256 / 20 = -45824 / 20 = -2291, since Java
    // truncates toward zero, and stepY = 18688 / 20 = 934.
    this.stepX = (this.endX - this.startX) / this.moveSteps;
    this.stepY = (this.endY - this.startY) / this.moveSteps;
    this.frameCount = 4;
  }

  /**
   * Mode setter for the third hit-handling set; once locked only mode 4, its defeat mode, gets
   * through, and time sets actionTimer only in modes 1 and 2.
   */
  public final void setMainPhase(final int newMode, final int time) {
    if (this.locked == 1 && newMode != 4) {
      return;
    }
    this.mode = newMode;
    switch (newMode) {
      case 0: {
        this.chargeFlag = 0;
        this.repeat = 1;
        this.actionTimer = 0;
        this.startMove(1, 0, 20);
        break;
      }
      case 1: {
        this.repeat = 0;
        this.actionTimer = time;
        break;
      }
      case 2: {
        this.actionTimer = time;
        break;
      }
      case 3: {
        this.chargeFlag = 1;
        this.repeat = 0;
        this.actionTimer = 0;
        // With roll in 0..99 and a view at or below 43520 (170 << 8): 0..20 picks charge 0, 76..99
        // picks 2 and the rest pick 1. Higher up, 21..48 picks 2 instead, which makes charge 1
        // less common.
        int roll = Math.abs(GameCanvas.random.nextInt()) % 100;
        if (this.world.stageState.getViewY() <= 43520) {
          if (roll <= 20) {
            this.setChargePhase(0);
            return;
          }
          if (roll > 75) {
            this.setChargePhase(2);
            return;
          }
        } else {
          if (roll <= 20) {
            this.setChargePhase(0);
            return;
          }
          if (roll <= 48) {
            this.setChargePhase(2);
            return;
          }
        }
        this.setChargePhase(1);
        break;
      }
      case 4: {
        this.repeat = 0;
        this.idleTimer = 10;
        this.actionTimer = 0;
        break;
      }
    }
  }

  /**
   * hpRatio thresholds 32 and 64 are a quarter and half of maxHp, and lower health gives a shorter
   * maxDuration; charges 0, 1 and 2 start slot 0 row 1, slot 1 row 5 and slot 2 row 8, and -1 is
   * the defeat reset takeDamage uses.
   */
  private void setChargePhase(int charge) {
    this.subMode = charge;
    final int hpRatio = (this.hp << 7) / this.maxHp;
    switch (this.subMode) {
    case 0:
      this.maxDuration = 3;
      this.duration = this.maxDuration;
      // At half health or less the attack kind for charge 0 changes from 3 to 6.
      if (hpRatio <= 64) {
        this.attackKind = 6;
        this.frameVariant = 0;
      } else {
        this.attackKind = 3;
        this.frameVariant = 0;
      }
      this.setSequenceFor(0, 1);
      return;
    case -1:
      this.facing = -1;
      this.attackKind = 0;
      this.frameVariant = 0;
      this.maxDuration = 0;
      this.duration = 0;
      return;
    case 1:
      this.facing = 0;
      this.attackKind = 0;
      this.frameVariant = 0;
      if (hpRatio <= 32) {
        this.maxDuration = 3;
        this.duration = this.maxDuration;
      } else if (hpRatio <= 64) {
        this.maxDuration = 5;
        this.duration = this.maxDuration;
      } else {
        this.maxDuration = 8;
        this.duration = this.maxDuration;
      }
      this.setSequenceFor(1, 5);
      return;
    case 2:
      this.attackKind = 0;
      this.frameVariant = 0;
      if (hpRatio <= 32) {
         this.maxDuration = 2;
      } else if (hpRatio <= 64) {
        this.maxDuration = 3;
      } else {
        this.maxDuration = 4;
      }
      this.duration = 8;
      this.setSequenceFor(2, 8);
      return;
    }
  }

  /**
   * General form of startSequence for any of the three slots; the zeroed speed leaves the slot on
   * entry 0.
   */
  final void setSequenceFor(int index, int seq) {
    this.sequenceIds[index] = seq;
    this.sequencePos[index] = 0;
    this.sequenceSpeed[index] = 0;
  }

  /**
   * Rows 0, 2, 4, 6 and 7 loop; rows 1, 5 and 8 chain to 2, 6 and 9; rows 3 and 9 return slot 0 or
   * 2 to its rest row and call setMainPhase(2, 4), starting mode 2 with actionTimer 4.
   */
  final void advanceAllSequences() {
    for (int i = 0; i < 3; ++i) {
      this.sequencePos[i] += this.sequenceSpeed[i];
      // -1 marks the end of a sequence.
      if (this.attackSequences[this.sequenceIds[i]][this.sequencePos[i]] == -1) {
        if (i == 0) {
          switch (this.sequenceIds[0]) {
          case 0:
          case 2:
            this.sequencePos[0] = 0;
            break;
          case 1:
            this.setSequenceFor(0, 2);
            break;
          case 3:
            this.setSequenceFor(0, 0);
            this.setMainPhase(2, 4);
            break;
          }
        }
        else if (i == 1) {
          switch (this.sequenceIds[1]) {
          case 4:
          case 6:
            this.sequencePos[1] = 0;
            break;
          case 5:
            this.setSequenceFor(1, 6);
            break;
          }
        }
        else if (i == 2) {
          switch (this.sequenceIds[2]) {
          case 7:
            this.sequencePos[2] = 0;
            break;
          case 8:
            this.setSequenceFor(2, 9);
            break;
          case 9:
            this.setSequenceFor(2, 7);
            this.setMainPhase(2, 4);
            break;
          }
        }
      }
    }
  }

  // Spawns the effects that belong to the current sub mode.
  public final void spawnAttackEffects() {
    if (this.subMode == 0) {
      // variant cycles 0..2; for variant 2 the actor spawns 40 px right and 35 px above posX, posY
      // with a third argument of 80 - 32 = 48.
      final int variant = this.frameVariant % 3;
      final int offset = 13 * variant;
      this.world.spawnActor(24, this.posX + ((14 + offset) << 8), this.posY - (35 << 8), 80 - (variant << 4), 6, 0, 0);
      return;
    }
    else if (this.subMode == 1) {
      this.world.spawnActor(25, this.posX, this.posY + (16 << 8), 192, 0, 0, 0);
      return;
    }
    else if (this.subMode == 2) {
      // For frameVariant 1 the shot is 60 px right of posX; shotY is 176 px when shotX is past 212
      // px (54272) and 192 px otherwise.
      final int shotX = this.posX + ((90 - 30 * this.frameVariant) << 8);
      final int shotY = (shotX > 54272) ? 45056 : 49152;
      this.world.spawnActor(26, shotX, shotY, 0, 0, 0, 0);
      // The particle works in whole pixels and shifts by column 6 of the frame slot 2 currently
      // shows.
      final byte frameIdx = this.attackSequences[this.sequenceIds[2]][this.sequencePos[2]];
      this.world.spawnParticle((this.posX >> 8) + 17 + this.frameTable[frameIdx][6], (this.posY >> 8) + 10 - 8, 5);
    }
  }

  /**
   * Hits are ignored while playerOnFoot.mode is 1 or after defeat. Damage is capped at 1024 per hit.
   * damageType picks which set of phase and sequence helpers is used to reset the boss at 0 hp.
   */
  final void takeDamage(int damage) {
    // Each accepted hit scores 100 whatever its size; setState(2) sets locked, so every later hit
    // stops here and the defeat block runs only once.
    if (this.world.playerOnFoot.mode != 1 && this.locked != 1) {
      if (damage > 1024) {
        damage = 1024;
      }
      if (this.damageType == 0) {
        this.hp -= damage;
        this.world.stageState.addScore(100);
        if (this.hp <= 0) {
          this.comboCount = 0;
          this.startSequence(0);
          this.setPhase(3);
          this.setState(2, 1);
        }
      }
      else if (this.damageType == 1) {
        this.hp -= damage;
        this.world.stageState.addScore(100);
        // hp * 128 / maxHp <= 32 is a quarter of maxHp; warned limits the two bursts to one time,
        // at the pixel positions of body parts 8 and 11 lowered by verticalOffset and raised 4 px.
        if (this.warned == 0 && (this.hp << 7) / this.maxHp <= 32) {
          this.warned = 1;
          this.world.spawnBurst(17, (this.posX >> 8) + this.bodyParts[8][4], (this.posY >> 8) + this.verticalOffset + this.bodyParts[8][5] - 4, 107, 15, 6);
          this.world.spawnBurst(17, (this.posX >> 8) + this.bodyParts[11][4], (this.posY >> 8) + this.verticalOffset + this.bodyParts[11][5] - 4, 95, 17, 6);
        }
        if (this.hp <= 0) {
          this.resetSequence(0);
          this.setPhaseTimed(4, 0);
          this.setAttackPattern(-1);
          this.setState(2, 1);
        }
      }
      else if (this.mode != 3 || this.subMode != 1) {
        this.hp -= damage;
        this.world.stageState.addScore(100);
        // Example: maxHp 400 and hp 200 give 25600 / 400 = 64, the half-health mark, so the burst
        // spawns.
        if (this.warned == 0 && (this.hp << 7) / this.maxHp <= 64) {
          this.warned = 1;
          this.world.spawnBurst(18, (this.posX >> 8) - (16 >> 1), (this.posY + this.yShift >> 8) - 36, 111, 77, 8);
        }
        if (this.hp <= 0) {
          // All three slots return to their rest rows and the phase moves to mode 4 before
          // setState(2) locks the boss.
          this.setSequenceFor(0, 0);
          this.setSequenceFor(1, 4);
          this.setSequenceFor(2, 7);
          this.setMainPhase(4, 0);
          this.setChargePhase(-1);
          this.setState(2, 1);
        }
      }
    }
  }

  /**
   * Mode setter for damageType 1; once locked only mode 4 gets through, and time sets actionTimer
   * only in modes 1 and 2.
   */
  public final void setPhaseTimed(int newMode, int time) {
    if (this.locked == 1 && newMode != 4) {
      return;
    }
    this.mode = newMode;
    switch (this.mode) {
      case 0: {
        this.actionTimer = 0;
        // verticalOffset also lowers the low-health bursts that takeDamage places on body parts 8
        // and 11.
        this.verticalOffset = 80;
        break;
      }
      case 1: {
        this.actionTimer = time;
        break;
      }
      case 2: {
        this.actionTimer = time;
        break;
      }
      case 3: {
        this.idleCounter = 0;
        this.actionTimer = 0;
        if (this.choiceRow < 0) {
          this.choiceRow = Math.abs(GameCanvas.random.nextInt()) % 5;
          this.choiceCol = 0;
        }

        int pick;
        // Table values are 0..3 and 3 becomes a random 0..2, so pick is always 0, 1 or 2 and every
        // call starts a pattern; row 1 gives patterns 0, 1, 0, 2 and then a random one.
        if ((pick = this.choiceTable[this.choiceRow][this.choiceCol]) == 3) {
          pick = Math.abs(GameCanvas.random.nextInt()) % 3;
        }

        // The column moves on before the check, so a new row is drawn as soon as a row's last pick
        // has been used.
        this.choiceCol++;
        if (this.choiceTable[this.choiceRow][this.choiceCol] <= -1) {
          // Pick a random row and go back to the first column.
          this.choiceRow = Math.abs(GameCanvas.random.nextInt()) % 5;
          this.choiceCol = 0;
        }

        // Depending on the selection, start attacking.
        switch (pick) {
          case 0: {
            this.setAttackPattern(0);
            break;
          }
          case 1: {
            this.setAttackPattern(1);
            break;
          }
          case 2: {
            this.setAttackPattern(2);
            break;
          }
        }
        break;
      }
      case 4: {
        this.repeat = 0;
        this.repeatCount = 0;
        this.idleTimer = 10;
        this.actionTimer = 0;
        break;
      }
    }
  }

  /**
   * Thresholds 48 and 32 of the 0..128 hp scale are 37.5% and 25%; lower health shortens
   * maxDuration, and -1 is the defeat reset used by takeDamage.
   */
  public final void setAttackPattern(final int pattern) {
    this.subMode = pattern;
    switch (this.subMode) {
      case -1: {
        this.facing = -1;
        this.attackKind = 0;
        this.frameVariant = 0;
        this.maxDuration = 0;
        this.duration = 0;
        break;
      }
      case 0: {
        this.attackKind = 3;
        this.frameVariant = 0;
        if ((this.hp << 7) / this.maxHp <= 48) {
          this.maxDuration = 8;
          this.duration = this.maxDuration;
        }
        else {
          this.maxDuration = 10;
          this.duration = this.maxDuration;
        }
        this.resetSequence(1);
        break;
      }
      case 1: {
        this.repeat = 0;
        this.attackKind = 6;
        this.frameVariant = 0;
        if ((this.hp << 7) / this.maxHp <= 48) {
          this.maxDuration = 3;
        }
        else {
          this.maxDuration = 4;
        }
        this.duration = this.maxDuration;
        this.resetSequence(5);
        break;
      }
      case 2: {
        this.repeat = 0;
        this.repeatCount = 0;
        this.facing = 0;
        this.attackKind = 0;
        this.frameVariant = 0;
        if ((this.hp << 7) / this.maxHp <= 32) {
          this.maxDuration = 10;
        } else {
          this.maxDuration = 14;
        }
        this.duration = this.maxDuration;
        this.resetSequence(0);
        break;
      }
    }
  }

  final void resetSequence(int seq) {
    this.sequenceIds[0] = seq;
    this.sequencePos[0] = 0;
    this.sequenceSpeed[0] = 0;
  }

  // Advances the sequence player.
  final void advanceSequence() {
    // Rows 1 and 3 hold on their last entry by stepping back over the -1, row 4 chains to 6 and
    // row 5 to 3; rows 2 and 6 return to row 0 and start mode 2 with actionTimer 10, and row 6
    // also sets repeat and repeatCount to 1.
    this.sequencePos[0] += this.sequenceSpeed[0];
    if (this.sequences[this.sequenceIds[0]][this.sequencePos[0]] == -1) {
      switch (this.sequenceIds[0]) {
        case 0: {
          this.sequencePos[0] = 0; // reset to beginning of the sequence
          break;
        }
        case 1: {
          this.sequencePos[0] -= this.sequenceSpeed[0];
          break;
        }
        case 2: {
          this.resetSequence(0);
          this.setPhaseTimed(2, 10);
          break;
        }
        case 3: {
          this.sequencePos[0] -= this.sequenceSpeed[0];
          break;
        }
        case 4: {
          this.resetSequence(6);
          break;
        }
        case 5: {
          this.resetSequence(3);
          break;
        }
        case 6: {
          this.repeat = 1;
          this.repeatCount = 1;
          this.resetSequence(0);
          this.setPhaseTimed(2, 10);
          break;
        }
      }
    }
  }

  // Spawns the two side pieces placed around body part 18.
  public final void spawnSidePieces() {
    // Body part 18 has offset (-2, -40), so in sub mode 0 the two pieces land at (+78, -46) and
    // (-66, -40) px; frameVariant 0 gives frames 62 and 66, any other value 68 and 60.
    if (this.subMode == 0) {
      int leftFrame;
      int rightFrame;
      if (this.frameVariant == 0) {
        leftFrame = 62;
        rightFrame = 66;
      } else {
        leftFrame = 68;
        rightFrame = 60;
      }
      this.world.spawnActor(22, this.posX + ((80 + this.bodyParts[18][6]) << 8), this.posY + ((-6 + this.bodyParts[18][7]) << 8), leftFrame, 12, 0, 0);
      this.world.spawnActor(22, this.posX + ((-64 + this.bodyParts[18][6]) << 8), this.posY + ((0 + this.bodyParts[18][7]) << 8), rightFrame, 12, 0, 0);
      return;
    }
    // Other sub modes place two actors 23 at a fixed y of 92 px (23552) and x offsets of 134 - 16
    // * frameVariant and -122 + 16 * frameVariant px; frameVariant 1 gives +118 and -106, so they
    // close in as it rises.
    this.world.spawnActor(23, this.posX + ((80 + this.bodyParts[18][6] + 56 - (this.frameVariant << 4)) << 8), 23552, 0, 0, 0, 0);
    this.world.spawnActor(23, this.posX + ((-64 + this.bodyParts[18][6] - 56 + (this.frameVariant << 4)) << 8), 23552, 0, 0, 0, 0);
  }

  /**
   * State 2 is defeat. It stops sound, locks the boss, resets endedInVehicle and hands the HUD back. It
   * then falls through so that targetState is also stored.
   */
  final void setState(final int state, final int targetState) {
    switch ((this.state = state)) {
      case 0: {
        this.targetState = targetState;
        break;
      }
      case 1: {
        this.targetState = targetState;
        break;
      }
      case 2: {
        this.world.stopSound();
        this.locked = 1;
        this.world.clearEnemyShots();
        // endedInVehicle ends as 1 only if the player was in the vehicle at the moment of defeat.
        this.world.stageState.endedInVehicle = 0;
        if (this.world.stageState.inVehicle == 1) {
          this.world.stageState.endedInVehicle = 1;
        }
        if (this.world.stageState.inVehicle == 1) {
          // Only a vehicle still in state 0 is moved to state 1.
          if (this.world.vehicle.state == 0) {
            this.world.vehicle.setState(1);
          }
          this.world.stageState.inVehicle = 0;
          final Input hud = this.world.playerOnFoot;
          final int x = this.world.vehicle.posX;
          final int y = this.world.vehicle.posY;
          // The on-foot position is the vehicle's x minus the tile map's scroll position and 30 px
          // above the vehicle, with no horizontal speed and not mounted.
          hud.posX = x - hud.game.tileMap.scrollPos;
          hud.posY = y - (30 << 8);
          hud.stateId = 1;
          hud.velX = 0;
          hud.mounted = 0;
          hud.setAnim(0, 10);
        }
        // beginRun(0) runs on every defeat, whether or not the player was in the vehicle.
        this.world.playerOnFoot.beginRun(0);
        // falls through to store targetState
      }
      case 3: {
        this.targetState = targetState;
        break;
      }
    }
  }

  /**
   * Example: pixel (345, 38) becomes fixed-point (88320, 9728).
   */
  final void setPosition(int x, int y) {
    this.posX = 256 * x;
    this.posY = 256 * y;
  }

}
