/*
 * Simulates one pooled enemy or hazard per instance: after resetAll and the spawner's field setup,
 * loadScript copies a short command table, updateAI runs once per tick and drawSprite renders the
 * current cell. Each updateAI call first lets the branch for stateId read the current script row,
 * count down its timers, pick an AI decision and set velX, velY and the animation group. It then
 * moves the creature through the tile map in four sub-steps, applies gravity, removes it when it
 * is off screen or has fallen, advances the cell and runs contact checks against the player.
 * stateId has to be set before loadScript, because both the setup row and advanceState react per
 * type. Attacks go through setAction, which spawns actors on GameCanvas; takeDamage either calls
 * die at once or plays a death group whose end, seen by updateAI, leads to die, which lowers
 * GameCanvas.activeCount.
 */
package unnamed;

/**
 * One enemy or hazard driven by a small script table plus a per-type state machine keyed on
 * stateId. Positions and velocities are fixed point with 8 fraction bits, so posX >> 8 is a pixel.
 * Tile coordinates are a further >> 2, so one tile is 4 pixels. The sprite cell drawn each tick is
 * stateCells[stateId][cellGroup][cellIndex]; a value of -1 marks the end of a cell group.
 */
final class Creature {
    /**
     * Shared game object through which the creature reads the tile map, the player, the vehicle
     * and the stage view, and through which it spawns shots, particles, pickups and sounds.
     */
    final GameCanvas game;
    /**
     * Script rows are 6 shorts: command, timer, angle, repeat count, ticks per repeat, speed. The
     * table holds at most 10 rows, so loadScript must never be given a count above 10.
     */
    private short[][] scriptTable;
    /**
     * Index of the script row now loaded into the cursor fields below. Only advanceState moves it:
     * forward by one, or back to row 2 for types 9, 10 and 11.
     */
    private int scriptRow;
    /**
     * Number of valid rows copied by loadScript; advanceState never steps past scriptLength - 1.
     */
    private int scriptLength;
    private int currentCmd;
    /**
     * Command of the row read before the current one. Type 0's command 7 compares it with
     * currentCmd so that two consecutive command 7 rows set up the walk only once.
     */
    private int prevCmd;
    /**
     * Countdown copied from the row's timer column. While it is positive, most types spend the
     * tick on it instead of counting repeats, and on command 4 its expiry fires the attack through
     * setAction.
     */
    private int cmdTimer;
    private int cmdAngle;
    /**
     * Ticks left in the current repeat of the row. When it reaches 0, repeatsLeft drops by one and
     * the column-4 value is reloaded; for example 15 ticks and 2 repeats keep a row for 30 counted
     * ticks.
     */
    private int repeatTicks;
    /**
     * Repeats left for the current row; when it falls to 0 or below, updateAI calls advanceState.
     * A row with 0 repeats therefore still lasts one repeat, because the value is decremented
     * before the test.
     */
    private int repeatsLeft;
    /**
     * Speed column of the row. For types 8, 9, 10, 11 and 13 it is a whole number of pixels per
     * tick (cmdSpeed << 8); for the walking types it multiplies a sinTable entry.
     */
    private int cmdSpeed;
    /**
     * Position inside the current cell group. It advances by cellStep each updateAI tick and wraps
     * or holds when the group's -1 terminator is reached.
     */
    int cellIndex;
    /**
     * Cells added to cellIndex per updateAI tick. resetAll sets it to 0 and drawSprite sets it to
     * 1, so a creature that has never been drawn keeps showing cell 0 of its group.
     */
    private int cellStep;
    /**
     * Current animation group. -1 after resetAll means nothing has been selected yet; the first
     * setGroup always takes effect because no real group equals -1.
     */
    int cellGroup;
    /**
     * Group that was active before the last setGroup. It is restored when the creature lands, so
     * a jump returns to whatever it was doing before.
     */
    private int savedGroup;
    /**
     * 1 when the current group wraps at its terminator, 0 when it holds on the last cell; only a
     * holding group can end an attack or a death.
     */
    private int groupLoops;
    /**
     * Set to 1 once the current cell group has reached its -1 terminator. setGroup clears it, so
     * it only describes the group now playing.
     */
    private int groupDone;
    /**
     * Horizontal speed of type 12, in 1/256 pixel per tick, kept between -1536 and 1536 (6 pixels
     * per tick either way) and copied into velX each tick.
     */
    int chaseSpeed;
    /**
     * Running total of type 12's vertical drift. It grows by 192 per tick while below 6656 and
     * shrinks by 128 while above 0, so it stays within about -127 to 6847.
     */
    int altitude;
    /**
     * Ticks before type 12 starts firing in the current cycle; shotTimer and shotsLeft do not move
     * until it reaches 0.
     */
    private int delayLeft;
    /**
     * Shots left in type 12's current cycle; at 0 or below, the cycle restarts from the snapshot.
     */
    private int shotsLeft;
    /**
     * Ticks until type 12's next shot, reloaded from snapInterval after each shot.
     */
    private int shotTimer;
    /**
     * snapDelay, snapShots and snapInterval hold type 12's firing pattern as read from its script
     * row by advanceState; restoreSnapshot copies them into delayLeft, shotsLeft and shotTimer.
     */
    private int snapDelay;
    private int snapShots;
    private int snapInterval;
    /**
     * Slot, 0 to 8, that type 10's turnFrame steps toward, one per tick, while turning is 1. Type
     * 10 chooses it from the distance to the player or from facing.
     */
    private int targetSlot;
    /**
     * For type 14, a value of 1 draws the extra frame 6 and arms a single setAction(14). That
     * action fires once the creature comes within 120 screen pixels of camX, and the flag is then
     * cleared.
     */
    int phaseFlag;
    int reserved;
    /**
     * Fixed-point x at which type 14 changes course: once posX drops below it, cmdAngle is set to
     * 136 and group 1 plays.
     */
    int targetX;
    /**
     * Flip value handed to drawFrame: 2 when direction is 1, otherwise 0.
     */
    private int flipFlags;
    /**
     * Index into game.tileMap.spawns of the spawn point this creature came from, or -1 for none.
     * die sets that spawn's active flag back to 1 when the spawn's state is 1.
     */
    int linkIndex;
    /**
     * Selects the per-type branch in every switch here; -1 means inactive. Types 3, 5, 6 and 7
     * become 0 through resetState when killed, and types 5, 6 and 7 also on command 7, so their
     * death animation uses type 0's cells.
     */
    int stateId;
    int spriteSet;
    /**
     * Pickup selector plus one: die(1) spawns pickup dropCount - 1 when dropCount is above 0. So 0
     * means no drop and 1 drops pickup 0.
     */
    int dropCount;
    /**
     * When 0, running past the last script row sets scriptEnded, after which the creature is
     * removed as soon as it leaves the view.
     */
    int modeFlag;
    /**
     * Variant of type 0. kind 1 uses jump groups 15 and 16 and lands into the one-shot group 17.
     * kind 2 fires sideways with setAction(9) on a command 4 timeout. kind 3 uses a 60-pixel melee
     * check with setAction(16). Any kind above 1 spawns actor 18 at cell 4 of group 18.
     */
    int kind;
    int posX;
    int posY;
    /**
     * Player origin captured by type 3 when its countdown expires. The shot spawned later at cell
     * 12 is aimed with these values, not with where the player is at that moment.
     */
    private int aimX;
    private int aimY;
    /**
     * Horizontal velocity in 1/256 pixel per tick. updateAI zeroes it at the start of each tick,
     * so a branch that sets nothing leaves the creature still horizontally.
     */
    int velX;
    /**
     * Vertical velocity, positive downward. Unlike velX it carries over between ticks so that
     * gravity, added after each move, builds up; it is capped at 3072 (12 pixels per tick).
     */
    private int velY;
    int spawnX;
    int spawnY;
    int imageIndex;
    /**
     * Reused result of getBoxBounds. Each call overwrites it, so a caller that keeps the array
     * sees the values of later calls.
     */
    int[] boxBuf;
    /**
     * Scratch rectangle {x, y, width, height} in pixels for the melee, contact and stomp tests;
     * each test fills it just before use.
     */
    private int[] hitRect;
    /**
     * Fixed-point weapon position filled by getWeaponPoint and passed to spawnActor.
     */
    private int[] weaponPoint;
    /**
     * 1 when the creature's x is less than the player origin's x, otherwise 0. It is recomputed at
     * the start of each updateAI tick and serves as the side toward the player.
     */
    int facing;
    int prevFacing;
    /**
     * Horizontal gap to the player origin in whole pixels, refreshed each tick and compared with
     * the per-type attack and walk ranges.
     */
    private int distToPlayer;
    /**
     * Tile row (4 pixels per row) of the stage view's y, compared with rowIndex. rowIndex -
     * playerRow >= 2 means the creature is at least two rows further down.
     */
    private int playerRow;
    /**
     * The on-foot player's stateId; the tile-10 leap is only tried when it is 0.
     */
    private int playerLevel;
    /**
     * Side of the locked actor: 1 when it lies at larger x, 0 at smaller x, and -1 when no actor
     * is locked or both x values match. The tile-13 leap needs it to equal facing.
     */
    private int playerFacing;
    /**
     * Ticks until the next attack may be chosen. It counts down at the start of updateAI and is
     * set to between 14 and 80, depending on the attack.
     */
    private int attackCooldown;
    /**
     * Decision last taken by chooseAction, re-applied every tick until guardTimer runs out. The
     * values are 0 melee, 1 shot, 2 leap, 4 walk toward the player, 5 walk away, 6 move along
     * moveAngle and 7 hold.
     */
    private int nextAction;
    private int lastAction;
    /**
     * Ticks the current decision is held; while it is above 0, no new decision is taken.
     */
    private int guardTimer;
    /**
     * Creature's own tile row: posY in pixels divided by 4.
     */
    private int rowIndex;
    /**
     * sinTable multiplier for the horizontal part of a leap (action 2): 4 for sideways leaps, 0
     * for the straight-up leap.
     */
    private int leapSpeed;
    /**
     * Upward start velocity applied by startJump, negative because y grows downward. A command 3
     * row with a positive tick column replaces it, and the new value then persists for later
     * jumps.
     */
    private int jumpSpeed;
    private int scriptEnded;
    /**
     * Wall hit during this tick's move. -1 means none, 1 means blocked while moving toward larger
     * x and 0 toward smaller x; 3 or 2 mean the same when the wall is at least 15 tiles tall. It
     * is reset to -1 before each move and when leaving the ground.
     */
    private int wallContact;
    /**
     * Set to 1 the first time a wall of 15 or more tiles is met, and cleared only by resetAll. It
     * widens type 0's shooting range and changes the decision odds.
     */
    private int cliffFlag;
    /**
     * Angle given to spawned shots; setAction sets it and the shot reads it when released.
     */
    private int shotAngle;
    /**
     * 1 once the current command 4 countdown has made its aiming choice, so types 9 and 10 pick a
     * turn only on the first counted tick. advanceState clears it on each new command 4 row.
     */
    private int aimed;
    /**
     * 1 while a turret (types 9 and 10) is stepping turnFrame; each step also swaps the animation
     * group.
     */
    private int turning;
    /**
     * Angle the turret points at, stored by getAngleFrame or getAngleIndex. setAction uses it as
     * the shot angle for type 9 and maps it to one for type 10.
     */
    int angleCode;
    /**
     * Type 9 turn direction: 1 counts turnFrame down to 0, 2 counts it up to 8, and 0 is idle.
     */
    private int turnDir;
    /**
     * Turret position 0 to 8, used as an index into GameCanvas.xOffsets (type 9) or yOffsets (type
     * 10) to get the angle.
     */
    private int turnFrame;
    /**
     * Read only by type 10's setup row: 0 starts the turret at slot 8, and any other value at slot
     * 0.
     */
    int spawnSide;
    /**
     * Sprite side: 1 mirrors the drawing and the weapon point's x offset. Several helpers
     * overwrite it, for example getAngleFrame and setFacingFromAngle.
     */
    int direction;
    /**
     * Speed used by the AI walking actions 4, 5 and 6 and by command 7; it comes from the setup
     * row or from command 6 and 7 rows.
     */
    private int moveSpeed;
    /**
     * Angle for the same walking moves; 0 is paired with facing 1 and 128 with facing 0
     * throughout.
     */
    private int moveAngle;
    int guardPoints;
    /**
     * Ticks that types 6 and 7 stand on group 3 before doing anything else; nothing in this class
     * sets it above 0.
     */
    int waitTicks;
    /**
     * Reduced by takeDamage; at 0 or below the creature dies. resetAll sets it to 0, so it has to
     * be given a value after each reset.
     */
    int health;
    int damageCooldown;
    /**
     * Small free-running counter for overlay frames: 0 to 5 for type 10, 0 to 2 for type 11, and 0
     * to 3 for types 12 and 14.
     */
    private int animFrame;
    int dead;
    /**
     * Ticks left before a dead creature is removed; -1 and 0 mean not running. updateAI sets 12
     * when a held death group other than group 1 ends, and drawSprite skips odd values under 8.
     */
    private int deathTimer;
    /**
     * While 1 during death, types 0 and 3 are pushed 4 pixels per tick (velX 1024, negated when
     * direction is 1). It clears when the death group reaches its end.
     */
    private int knockback;
    private int playerAngle;
    /**
     * 1 lets the creature collide with tiles and feel gravity. 0 moves it straight by its velocity
     * and zeroes velY each tick.
     */
    int active;
    int visible;
    /**
     * 1 from startJump, or from walking off a ledge, until a floor is found below. While it is
     * set, the walking types stop counting repeats and making decisions.
     */
    private int airborne;
    /**
     * Modifier for types 0 and 5. Type 0 uses groups 6, 7 and 8 instead of 5, 0 and 4; type 5
     * shows group 4 and turns setAction into an immediate sideways shot. Jumps clear it.
     */
    private int pendingAttack;
    /**
     * 1 from setAction until a holding group reaches its end; while it is set, the walking types
     * only run their attack frames. Types 8, 10, 11, 12 and 14 clear it again at once.
     */
    private int attacking;
    int guarding;
    /**
     * Type 8 spawns actor 17 only the first time setAction runs; until then drawSprite draws frame
     * 11 at the cell's offsets.
     */
    private int hasSpawned;

    /**
     * Loads a new script and resets all script cursors. rowCount is the number of rows copied from
     * data; each row of data must hold at least 6 entries. If row 0's command is 0, that row is
     * treated as a setup row. It fixes the initial facing and speed, aims turret types 9 and 10,
     * and then steps straight to row 1.
     */
    void loadScript(short[][] data, int rowCount) {
        scriptRow = 0;
        scriptLength = 0;
        currentCmd = 0;
        prevCmd = 0;
        cmdTimer = 0;
        cmdAngle = 0;
        repeatTicks = 0;
        repeatsLeft = 0;
        cmdSpeed = 0;
        // Clears all 10 rows so that rows past rowCount read as zeros. This matters because types
        // 9, 10 and 11 jump back to row 2 even when the script is shorter.
        for (int i = 0; i < 10; i++) {
            scriptTable[i][0] = 0;
            scriptTable[i][1] = 0;
            scriptTable[i][2] = 0;
            scriptTable[i][3] = 0;
            scriptTable[i][4] = 0;
            scriptTable[i][5] = 0;
        }
        scriptLength = rowCount;
        for (int i = 0; i < scriptLength; i++) {
            // Only the first 6 entries of each row are copied, so a longer row is cut short.
            System.arraycopy(data[i], 0, scriptTable[i], 0, 6);
        }
        // The op argument is not read by readRow.
        int cmd = readRow(scriptRow, 1);
        // A row-0 command of 0 marks a setup row. Any other command stays loaded as the first
        // active row, without advanceState's per-type reaction.
        if (cmd == 0) {
            // The setup row's angle sets direction, moveAngle and moveSpeed, which the AI's
            // walking actions reuse.
            setFacingFromAngle(cmdAngle);
            moveAngle = cmdAngle;
            moveSpeed = cmdSpeed;
            // Type 9 starts at slot 0 when the direction just set is 0, otherwise at slot 8.
            // getAngleFrame then rewrites direction from that slot's angle.
            if (stateId == 9) {
                if (direction == 0) {
                    turnFrame = 0;
                } else {
                    turnFrame = 8;
                }
                angleCode = GameCanvas.xOffsets[turnFrame];
                turnDir = 0;
                setGroup(getAngleFrame(angleCode), 1, 0);
            } else if (stateId == 10) {
                if (spawnSide == 0) {
                    turnFrame = 8;
                } else {
                    turnFrame = 0;
                }
                // Type 10 starts on the side opposite to spawnSide. targetSlot matches turnFrame,
                // so no turn is pending at the start.
                angleCode = GameCanvas.yOffsets[turnFrame];
                targetSlot = turnFrame;
                turnDir = 0;
                setGroup(getAngleIndex(angleCode), 1, 0);
            }
            // Moves on to row 1 and applies its command, so the setup row itself is never counted
            // down.
            advanceState();
        }
    }

    /**
     * Loads row index into the cursor fields, keeps the previous command in prevCmd and returns
     * the new command.
     */
    private int readRow(int index, int op) {
        prevCmd = currentCmd;
        currentCmd = scriptTable[index][0];
        cmdTimer = scriptTable[index][1];
        cmdAngle = scriptTable[index][2];
        repeatsLeft = scriptTable[index][3];
        repeatTicks = scriptTable[index][4];
        cmdSpeed = scriptTable[index][5];
        return currentCmd;
    }

    /**
     * Moves to the next script row and reacts to its command for this stateId. On the last row the
     * index does not move, so the final row is re-read each time it expires. The exception is
     * types 9, 10 and 11, which jump back to row 2 and loop forever. With modeFlag 0, reaching the
     * end also sets scriptEnded. From then on updateAI removes the creature once it leaves the
     * screen.
     */
    private void advanceState() {
        int cmd;
        // For types 9, 10 and 11 the end wraps: with 4 rows, the script runs rows 1, 2, 3 and then
        // cycles 2, 3, 2, 3.
        if (scriptRow + 1 < scriptLength) {
            scriptRow++;
        } else {
            if (modeFlag == 0) {
                scriptEnded = 1;
            }
            if (stateId == 9 || stateId == 10 || stateId == 11) {
                scriptRow = 2;
            }
        }
        cmd = readRow(scriptRow, 1);
        // Only the reactions to entering a row are here. The per-tick behaviour of each command
        // lives in updateAI, which checks currentCmd.
        switch (stateId) {
            case 0:
                switch (cmd) {
                    // Command 1 turns toward the player and loops group 5, or loops group 6 while
                    // pendingAttack is set.
                    case 1:
                        if (pendingAttack == 0) {
                            direction = facing;
                            setGroup(5, 1, 0);
                        } else {
                            setGroup(6, 1, 0);
                        }
                        break;
                    case 2:
                        if (pendingAttack == 0) {
                            setFacingFromAngle(cmdAngle);
                        }
                        break;
                    case 3:
                        if (repeatTicks > 0) {
                            // The row's tick count doubles as a jump strength. For example, 16
                            // gives jumpSpeed -4096, an upward speed of 16 pixels per tick.
                            // Overwriting repeatTicks with 1 then makes the row expire on the next
                            // counted tick.
                            jumpSpeed = -repeatTicks << 8;
                        }
                        repeatTicks = 1;
                        pendingAttack = 0;
                        setFacingFromAngle(cmdAngle);
                        startJump();
                        break;
                    case 4:
                        cmdTimer = scriptTable[scriptRow][1];
                        break;
                    // Command 5 plays group 13 once; updateAI keeps type 0 still until groupDone
                    // shows that the group has finished.
                    case 5:
                        pendingAttack = 0;
                        direction = facing;
                        setGroup(13, 0, 0);
                        game.requestSound(14, 0);
                        break;
                    case 6:
                        pendingAttack = 0;
                        moveSpeed = cmdSpeed;
                        setGroup(0, 1, 0);
                        break;
                    // Command 7 acts only when entered from a different command. It turns away
                    // from the player, picks moveAngle 128 for direction 0 and 0 otherwise, clears
                    // kind so a later landing uses savedGroup, and loops group 14.
                    case 7:
                        if (prevCmd != currentCmd) {
                            kind = 0;
                            pendingAttack = 0;
                            moveSpeed = cmdSpeed;
                            direction = facing ^ 1;
                            moveAngle = 0;
                            if (direction == 0) moveAngle = 128;
                            setGroup(14, 1, 0);
                        }
                        break;
                    // Command 9 toggles pendingAttack and swaps between groups 5 and 6.
                    case 9:
                        if (pendingAttack == 0) {
                            pendingAttack = 1;
                            setGroup(6, 1, 0);
                        } else {
                            pendingAttack = 0;
                            setGroup(5, 1, 0);
                        }
                        break;
                    case 10:
                        if (pendingAttack == 0) {
                            setFacingFromAngle(cmdAngle);
                            setGroup(5, 1, 0);
                        } else {
                            setGroup(6, 1, 0);
                        }
                        break;
                    case 11:
                        setGroup(3, 1, 0);
                        break;
                }
                break;
            case 3:
                switch (cmd) {
                    case 1:
                        break;
                    case 4:
                        cmdTimer = scriptTable[scriptRow][1];
                        break;
                }
                break;
            case 5:
                switch (cmd) {
                    case 1:
                        if (pendingAttack == 0) {
                            direction = facing;
                            setGroup(5, 1, 0);
                        }
                        break;
                    case 2:
                        pendingAttack = 0;
                        break;
                    case 3:
                        if (repeatTicks > 0) {
                            jumpSpeed = -repeatTicks << 8;
                        }
                        repeatTicks = 1;
                        pendingAttack = 0;
                        setFacingFromAngle(cmdAngle);
                        startJump();
                        break;
                    case 4:
                        cmdTimer = scriptTable[scriptRow][1];
                        break;
                    case 6:
                        pendingAttack = 0;
                        moveSpeed = cmdSpeed;
                        setGroup(0, 1, 0);
                        break;
                    // Command 7 ends a type 5 on the spot. resetState makes it a type 0, so the
                    // takeDamage call that follows runs type 0's branch, and lethal 3 selects the
                    // group-12 death with sound 12. The damage amount is GameCanvas.animations[1].
                    case 7:
                        pendingAttack = 0;
                        resetState();
                        game.spawnParticle(posX >> 8, (posY >> 8) - 25, 9);
                        takeDamage(GameCanvas.animations[1], 3);
                        break;
                    // Command 9 arms pendingAttack and loops group 4, so later attacks become
                    // sideways shots.
                    case 9:
                        pendingAttack = 1;
                        setGroup(4, 1, 0);
                        break;
                }
                break;
            case 6:
                switch (cmd) {
                    case 1:
                        direction = facing;
                        setGroup(3, 1, 0);
                        break;
                    case 3:
                        if (repeatTicks > 0) {
                            jumpSpeed = -repeatTicks << 8;
                        }
                        repeatTicks = 1;
                        setFacingFromAngle(cmdAngle);
                        startJump();
                        break;
                    case 6:
                        moveSpeed = cmdSpeed;
                        setGroup(0, 1, 0);
                        break;
                    case 7:
                        resetState();
                        game.spawnParticle(posX >> 8, (posY >> 8) - 25, 10);
                        takeDamage(GameCanvas.animations[1], 3);
                        break;
                }
                break;
            case 7:
                switch (cmd) {
                    case 1:
                        direction = facing;
                        setGroup(3, 1, 0);
                        break;
                    case 3:
                        if (repeatTicks > 0) {
                            jumpSpeed = -repeatTicks << 8;
                        }
                        repeatTicks = 1;
                        setFacingFromAngle(cmdAngle);
                        startJump();
                        break;
                    case 4:
                        cmdTimer = scriptTable[scriptRow][1];
                        break;
                    case 6:
                        moveSpeed = cmdSpeed;
                        setGroup(0, 1, 0);
                        break;
                    case 7:
                        resetState();
                        game.spawnParticle(posX >> 8, (posY >> 8) - 25, 10);
                        takeDamage(GameCanvas.animations[1], 3);
                        break;
                }
                break;
            // Type 12 reacts to every row by storing its firing pattern; the live counters take it
            // only when restoreSnapshot runs.
            case 12:
                snapDelay = repeatTicks;
                snapShots = repeatsLeft;
                snapInterval = cmdSpeed;
                break;
            case 9:
                switch (cmd) {
                    case 2:
                    case 1:
                        break;
                    // A new command 4 row clears aimed and turning so that its countdown aims
                    // afresh.
                    case 4:
                        aimed = 0;
                        turning = 0;
                        cmdTimer = scriptTable[scriptRow][1];
                        break;
                }
                break;
            case 10:
                switch (cmd) {
                    // Points the turret at slot 0 or 8 according to facing, starting a turn only
                    // if it is not already there, then falls through to case 1's break.
                    case 2:
                        if (facing == 0) {
                            targetSlot = 0;
                            if (targetSlot != turnFrame) turning = 1;
                        } else {
                            targetSlot = 8;
                            if (targetSlot != turnFrame) turning = 1;
                        }
                    case 1:
                        break;
                    case 4:
                        aimed = 0;
                        turning = 0;
                        cmdTimer = scriptTable[scriptRow][1];
                        break;
                }
                break;
            case 13:
                switch (cmd) {
                    case 1:
                    case 2:
                        break;
                    case 3:
                        if (repeatTicks > 0) {
                            jumpSpeed = -repeatTicks << 8;
                        }
                        repeatTicks = 1;
                        startJump();
                        break;
                }
                break;
        }
    }

    /**
     * Switches the animation group and restarts it at cell 0. Negative groups are ignored, and a
     * dead creature keeps its death group. Asking for the group already playing does nothing
     * unless restart is non-zero, so the same call can repeat every tick without freezing the
     * animation on cell 0. loop 1 makes the group loop and 0 makes it hold on its last cell.
     */
    void setGroup(int group, int loop, int restart) {
        if (group < 0) return;
        if (dead == 1) return;
        if (cellGroup == group && restart == 0) return;
        // savedGroup takes the outgoing group even on a forced restart of the same group;
        // restarting group 9 therefore leaves savedGroup at 9.
        savedGroup = cellGroup;
        cellGroup = group;
        groupLoops = loop;
        cellIndex = 0;
        groupDone = 0;
    }

    /**
     * Landing step for type 0. kind 1 lands into group 17 once and counts as attacking. Other
     * kinds return to savedGroup, the group that was active before the jump or fall group replaced
     * it.
     */
    private void restoreGroup() {
        if (kind == 1) {
            setGroup(17, 0, 1);
            attacking = 1;
        } else {
            setGroup(savedGroup, 1, 0);
        }
    }

    /**
     * Restarts type 12's firing cycle from the values advanceState stored; updateAI calls it after
     * the last shot of a cycle.
     */
    void restoreSnapshot() {
        delayLeft = snapDelay;
        shotsLeft = snapShots;
        shotTimer = snapInterval;
    }

    /**
     * Converts a turret angle to a group and sets direction. Angles 128, 112, 96, 80 and 64 give
     * groups 0 to 4 unmirrored, and 48, 32 and 16 reuse groups 3, 2 and 1 mirrored. Any other
     * value, such as 0, gives group 0 mirrored; for example 32 yields group 2 with direction 1.
     */
    int getAngleFrame(int angle) {
        direction = 0;
        angleCode = angle;
        if (angle == 128) return 0;
        if (angle == 112) return 1;
        if (angle == 96) return 2;
        if (angle == 80) return 3;
        if (angle == 64) return 4;
        if (angle == 48) {
            direction = 1;
            return 3;
        }
        if (angle == 32) {
            direction = 1;
            return 2;
        }
        if (angle == 16) {
            direction = 1;
            return 1;
        }
        direction = 1;
        return 0;
    }

    /**
     * Same mapping as getAngleFrame, used by type 10 with the angles from yOffsets.
     */
    int getAngleIndex(int angle) {
        angleCode = angle;
        direction = 0;
        if (angle == 128) return 0;
        if (angle == 112) return 1;
        if (angle == 96) return 2;
        if (angle == 80) return 3;
        if (angle == 64) return 4;
        if (angle == 48) {
            direction = 1;
            return 3;
        }
        if (angle == 32) {
            direction = 1;
            return 2;
        }
        if (angle == 16) {
            direction = 1;
            return 1;
        }
        direction = 1;
        return 0;
    }

    /**
     * scriptTable, boxBuf, hitRect and weaponPoint are allocated once here and reused every tick.
     * resetAll only clears values, so a Creature can be recycled from a pool.
     */
    Creature(GameCanvas game) {
        this.game = game;
        scriptTable = new short[10][6];
        boxBuf = new int[4];
        hitRect = new int[4];
        weaponPoint = new int[2];
        // Default script table; built here but never used.
        short[][] table = {
            {0, 0, 0, 128, 0, 0, 0},
            {2, 0, 128, 1, 13, 3},
            {1, 0, 0, 1, 15, 1},
            {4, 5, 0, 2, 0, 1},
            {2, 0, 128, 1, 25, 4},
            {3, 0, 128, 1, 16, 4},
            {2, 0, 128, 1, 30, 4},
            {1, 0, 0, 1, 15, 1},
            {4, 5, 0, 2, 0, 1},
            {2, 0, 128, 1, 25, 4},
        };
        // Leaves the new creature inactive, with stateId -1, until it is set up and given a
        // script.
        resetAll();
    }

    /**
     * Returns the creature to an inactive, unscripted state. stateId -1 makes updateAI skip its
     * animation and collision tail. cellGroup and savedGroup are -1 so the first setGroup always
     * applies. jumpSpeed -4096 is a 16 pixels-per-tick jump unless a script row overrides it.
     * wallContact -1 means no wall seen yet.
     */
    void resetAll() {
        // Fields not touched here, such as chaseSpeed, altitude, phaseFlag, targetX, spawnSide,
        // targetSlot and the type 12 counters, keep their values from any earlier use.
        linkIndex = -1;
        stateId = -1;
        spriteSet = 0;
        dropCount = 0;
        modeFlag = 0;
        kind = 0;
        leapSpeed = 0;
        jumpSpeed = -4096;
        posX = 0;
        posY = 0;
        aimX = 0;
        aimY = 0;
        velX = 0;
        velY = 0;
        spawnX = 0;
        spawnY = 0;
        animFrame = 0;
        airborne = 0;
        pendingAttack = 0;
        attacking = 0;
        guarding = 0;
        visible = 1;
        imageIndex = 0;
        attackCooldown = 0;
        nextAction = 0;
        lastAction = 0;
        guardTimer = 0;
        angleCode = 0;
        turnDir = 0;
        turnFrame = 0;
        scriptEnded = 0;
        wallContact = -1;
        cliffFlag = 0;
        aimed = 0;
        turning = 0;
        facing = 0;
        prevFacing = 0;
        distToPlayer = 0;
        playerRow = 0;
        playerLevel = 0;
        playerFacing = 0;
        direction = 0;
        moveSpeed = 0;
        moveAngle = 0;
        guardPoints = 0;
        waitTicks = 0;
        shotAngle = 0;
        weaponPoint[0] = 0;
        weaponPoint[1] = 0;
        health = 0;
        damageCooldown = 0;
        cellGroup = -1;
        savedGroup = -1;
        groupLoops = 0;
        cellIndex = 0;
        cellStep = 0;
        groupDone = 0;
        dead = 0;
        // A negative death timer counts as idle; updateAI only counts down positive values.
        deathTimer = -1;
        knockback = 0;
        playerAngle = 0;
        // A reset creature collides with tiles and is visible.
        active = 1;
        hasSpawned = 0;
    }

    /**
     * Records a decision and holds it for holdTicks ticks through guardTimer. lastAction keeps the
     * previous decision so two leaps in a row are avoided. For example, chooseAction(4, 4) walks
     * toward the player on this tick and the next three.
     */
    private void chooseAction(int action, int holdTicks) {
        lastAction = nextAction;
        nextAction = action;
        guardTimer = holdTicks;
    }

    /**
     * Angles 64 to 192 inclusive give direction 0 and all others give 1; for example 128 gives 0,
     * while 0 or 200 give 1.
     */
    private void setFacingFromAngle(int angle) {
        if (angle >= 64 && angle <= 192) {
            direction = 0;
        } else {
            direction = 1;
        }
    }

    /**
     * Frame columns 6 and 7 are pixel offsets from the position; they are shifted to fixed point,
     * and the x offset is negated when direction is 1. For example, offset 10 at posX 25600 (100
     * pixels) gives 28160 unmirrored and 23040 mirrored.
     */
    private void getWeaponPoint(int[] out) {
        out[0] = GameCanvas.frameData[spriteSet]
                [GameCanvas.stateCells[stateId][cellGroup][cellIndex]][6] << 8;
        if (direction == 1) out[0] = -out[0];
        out[1] = GameCanvas.frameData[spriteSet]
                [GameCanvas.stateCells[stateId][cellGroup][cellIndex]][7] << 8;
        out[0] += posX;
        out[1] += posY;
    }

    /**
     * Horizontal reach of the current cell for the removal test. Side 0 gives the negated column
     * 4; otherwise columns 2 and 4 are added. With column 4 at -8 and column 2 at 20, side 0 gives
     * 8 and side 1 gives 12.
     */
    int getOffsetX(int side) {
        if (side == 0) {
            return -GameCanvas.frameData[spriteSet]
                    [GameCanvas.stateCells[stateId][cellGroup][cellIndex]][4];
        }
        return GameCanvas.frameData[spriteSet]
                [GameCanvas.stateCells[stateId][cellGroup][cellIndex]][2] +
               GameCanvas.frameData[spriteSet]
                [GameCanvas.stateCells[stateId][cellGroup][cellIndex]][4];
    }

    /**
     * Deactivates the creature by setting stateId to -1 and takes one off game.activeCount, so it
     * has to run once per creature. With spawnItem 1 it may drop a pickup, and it re-enables the
     * creature's spawn point when that spawn's state is 1.
     */
    private void die(int spawnItem) {
        stateId = -1;
        game.activeCount--;
        if (spawnItem == 1 && dropCount > 0) {
            game.spawnPickup(posX >> 8, posY >> 8, dropCount - 1);
        }
        if (linkIndex >= 0 && game.tileMap.spawns[linkIndex].state == 1) {
            game.tileMap.spawns[linkIndex].active = 1;
        }
    }

    /**
     * Advances the creature by one tick; camX is the camera x in fixed point. Counters and player
     * measurements come first, then the stateId branch sets velocities and groups. Tile movement,
     * gravity, removal, animation and contact checks follow in that order; type 13's contact hit
     * returns before any movement.
     */
    void updateAI(int camX) {
        int situation = 0;
        if (attackCooldown > 0) attackCooldown--;
        if (guardTimer > 0) guardTimer--;
        facing = prevFacing;
        facing = 0;
        // facing ends as 1 only when the creature is at smaller x than the player origin, so 1
        // means the player lies toward larger x.
        if (posX < game.stageState.getOriginX(0)) {
            facing = 1;
        }
        // Shifting before Math.abs drops the fraction; for example, a gap of 10240 units is 40
        // pixels.
        distToPlayer = Math.abs((posX - game.stageState.getOriginX(0)) >> 8);
        playerRow = (game.stageState.getViewY() >> 8) >> 2;
        playerLevel = game.playerOnFoot.stateId;
        rowIndex = (posY >> 8) >> 2;
        playerFacing = -1;
        if (game.lockedIndex >= 0) {
            // Actor x is in whole pixels, so it is shifted up to compare with posX.
            int lockX = game.actors[game.lockedIndex].x << 8;
            if (posX < lockX) playerFacing = 1;
            else if (posX > lockX) playerFacing = 0;
        }
        int px = posX;
        int py = posY;
        // velX is rebuilt every tick. velY keeps its value so gravity can accumulate, except when
        // tile collision is off.
        velX = 0;
        if (active == 0) velY = 0;
        // Tile at the creature's own cell, read before moving; tile 10 and tile 13 here enable the
        // leap decisions.
        int tile = game.tileMap.tileAt((px >> 8) >> 2, (py >> 8) >> 2);
        switch (stateId) {
            // Type 0: a dead creature only drifts with knockback, and an attacking one only checks
            // its hit frames. Otherwise a running countdown, an unfinished command 5 animation, or
            // the script and AI take the tick, in that order.
            case 0:
                if (dead == 1) {
                    if (knockback == 1) {
                        velX = 1024;
                        if (direction == 1) velX = -velX;
                    }
                } else if (attacking == 1) {
                    if (kind <= 1) {
                        if (game.stageState.inVehicle == 0) {
                            // The melee box exists only while cell 28 or 60 is shown and the
                            // player is on foot. It mirrors around the creature: at 100 pixels,
                            // cell 28 covers x 70 to 93 with direction 0 and x 107 to 130 with
                            // direction 1.
                            if (GameCanvas.stateCells[stateId][cellGroup][cellIndex] == 28) {
                                if (direction == 0) hitRect[0] = (posX >> 8) - 30;
                                else hitRect[0] = (posX >> 8) - -30 - 23;
                                hitRect[1] = (posY >> 8) - 34;
                                hitRect[2] = 23;
                                hitRect[3] = 34;
                                if (GameCanvas.rectsOverlap(game.playerOnFoot.getBox(), hitRect) == 1) {
                                    game.playerOnFoot.hit();
                                }
                            } else if (GameCanvas.stateCells[stateId][cellGroup][cellIndex] == 60) {
                                if (direction == 0) hitRect[0] = (posX >> 8) - 18;
                                else hitRect[0] = (posX >> 8) - -18 - 22;
                                hitRect[1] = (posY >> 8) - 40;
                                hitRect[2] = 22;
                                hitRect[3] = 40;
                                if (GameCanvas.rectsOverlap(game.playerOnFoot.getBox(), hitRect) == 1) {
                                    game.playerOnFoot.hit();
                                }
                            }
                        }
                    } else {
                        // Kinds above 1 spawn actor 18 28 pixels (7168) above the position when
                        // group 18 reaches cell 4. At cellStep 1 that cell lasts one tick, so one
                        // actor is spawned per pass.
                        if (this.cellGroup == 18 && this.cellIndex == 4) {
                            game.spawnActor(18, posX, posY - 7168, 0, 0, 0, 0);
                        }
                    }
                } else if (cmdTimer > 0) {
                    cmdTimer--;
                    if (currentCmd == 10) direction = facing;
                    if (cmdTimer <= 0 && currentCmd == 4) {
                        if (kind == 2) setAction(9);
                        else setAction(8);
                    } else if (pendingAttack == 0) {
                        setGroup(5, 1, 0);
                    } else {
                        setGroup(6, 1, 0);
                    }
                } else if (currentCmd == 5 && groupDone == 0) {
                    // keep playing the current animation
                } else {
                    // Builds the situation bits from the ground position: 64 for a wall under 15
                    // tiles met last tick, 4 for tile 10, and 32 for tile 13 when the locked
                    // actor's side equals facing. Bits 1 and 2 are added below from the player
                    // distance.
                    if (airborne == 0) {
                        if (wallContact == 0 || wallContact == 1) situation = 64;
                        else if (tile == 10) situation = 4;
                        else if (tile == 13 && game.lockedIndex >= 0 && playerFacing == facing) situation = 32;
                    }
                    // Repeats only count on the ground, so a row's time is paused mid-jump.
                    if (airborne == 0) repeatTicks--;
                    if (repeatTicks <= 0 && airborne == 0) {
                        repeatsLeft--;
                        if (repeatsLeft <= 0) {
                            advanceState();
                        } else {
                            repeatTicks = scriptTable[scriptRow][4];
                            // Command 4 re-arms its countdown for each repeat, giving one attack
                            // per repeat.
                            if (currentCmd == 4) cmdTimer = scriptTable[scriptRow][1];
                        }
                    }
                    if (currentCmd == 1) {
                        if (pendingAttack == 0) {
                            direction = facing;
                            setGroup(5, 1, 0);
                        }
                    } else if (currentCmd == 2) {
                        // Command 2 walks along cmdAngle: sinTable[angle + 64] scales the x part
                        // and sinTable[angle] the y part, which is subtracted because y grows
                        // downward.
                        velX = GameCanvas.sinTable[cmdAngle + 64] * cmdSpeed;
                        velY -= GameCanvas.sinTable[cmdAngle] * cmdSpeed;
                        if (pendingAttack == 0) setGroup(0, 1, 0);
                        else setGroup(7, 1, 0);
                    } else if (currentCmd == 3) {
                        // Command 3 sets only the x speed, so the vertical arc from startJump is
                        // left alone.
                        velX = GameCanvas.sinTable[cmdAngle + 64] * cmdSpeed;
                    } else if (currentCmd == 6) {
                        // Command 6 hands control to the AI. attackCooldown gates both attack
                        // bits, and kind 3 checks only a 60-pixel melee range.
                        if (attackCooldown == 0) {
                            if (kind == 3) {
                                if (distToPlayer <= 60 && airborne == 0 && pendingAttack == 0) {
                                    situation |= 1;
                                }
                            } else {
                                // Bit 1 (melee) needs the player on foot, at most 40 pixels away
                                // and within 4 rows (16 pixels). Bit 2 (shot) needs 80 pixels or a
                                // tall wall seen earlier.
                                if (game.stageState.inVehicle == 0 && distToPlayer <= 40 &&
                                    Math.abs(rowIndex - playerRow) <= 4 && airborne == 0 &&
                                    pendingAttack == 0) {
                                    situation |= 1;
                                }
                                if ((distToPlayer <= 80 || cliffFlag == 1) && airborne == 0) {
                                    situation |= 2;
                                }
                            }
                        }
                        // A new decision is taken only on the ground once guardTimer has run out;
                        // otherwise the decision held in nextAction is carried out below. Options
                        // are tried in order: melee, shot, tile-13 leap, tile-10 leap, wall leap,
                        // walking, then the fallback.
                        if (guardTimer <= 0 && airborne == 0) {
                            // Math.abs(nextInt()) % 10 < 8 passes for about 8 of 10 draws, and
                            // each later option draws again.
                            if ((situation & 1) != 0 && Math.abs(GameCanvas.random.nextInt()) % 10 < 8) {
                                direction = facing;
                                if (kind == 3) {
                                    attackCooldown = 80;
                                    setAction(16);
                                } else {
                                    attackCooldown = 16;
                                    setGroup(9, 0, 1);
                                }
                                chooseAction(0, 0);
                                attacking = 1;
                            } else if ((situation & 2) != 0 && Math.abs(GameCanvas.random.nextInt()) % 10 < (cliffFlag == 1 ? 6 : 4)) {
                                direction = facing;
                                attackCooldown = 32;
                                setAction(8);
                                chooseAction(1, 0);
                            } else if ((situation & 32) != 0 && lastAction != 2 && Math.abs(GameCanvas.random.nextInt()) % 10 < 5) {
                                startJump();
                                direction = facing;
                                if (facing == 1) { moveAngle = 0; leapSpeed = 4; }
                                else { moveAngle = 128; leapSpeed = 4; }
                                chooseAction(2, 0);
                            } else if ((situation & 4) != 0 && lastAction != 2 &&
                                       playerLevel == 0 && rowIndex - playerRow >= 2 &&
                                       Math.abs(GameCanvas.random.nextInt()) % 10 < 5) {
                                startJump();
                                direction = facing;
                                if (distToPlayer <= 28) { moveAngle = 64; leapSpeed = 0; }
                                else if (facing == 1) { moveAngle = 0; leapSpeed = 4; }
                                else { moveAngle = 128; leapSpeed = 4; }
                                chooseAction(2, 0);
                            } else if ((situation & 64) != 0 &&
                                       Math.abs(GameCanvas.random.nextInt()) % 10 < 8) {
                                startJump();
                                leapSpeed = 4;
                                moveAngle = 0;
                                if (wallContact == 0) moveAngle = 128;
                                chooseAction(2, 0);
                            } else if (wallContact == -1 &&
                                       Math.abs(GameCanvas.random.nextInt()) % 10 < (cliffFlag == 1 ? 4 : (distToPlayer >= 80 ? 9 : 7))) {
                                if (distToPlayer <= 8) {
                                    if (Math.abs(GameCanvas.random.nextInt()) % 2 == 0) chooseAction(5, 12);
                                    else {
                                        moveAngle = 0;
                                        direction = facing;
                                        if (facing == 0) moveAngle = 128;
                                        chooseAction(6, 12);
                                    }
                                } else {
                                    chooseAction(4, 4);
                                }
                            } else {
                                if (wallContact >= 2) chooseAction(5, 12 + GameCanvas.random.nextInt() % 6);
                                else {
                                    if (Math.abs(GameCanvas.random.nextInt()) % 10 < 3) chooseAction(5, 6);
                                    else chooseAction(7, 3);
                                }
                            }
                        }
                        // Applies the held decision on every tick, not only on the tick it was
                        // chosen. Actions 0 and 1 add no movement here.
                        if (nextAction == 4) {
                            moveAngle = 0;
                            direction = facing;
                            if (facing == 0) moveAngle = 128;
                            velX = GameCanvas.sinTable[moveAngle + 64] * moveSpeed;
                            velY -= GameCanvas.sinTable[moveAngle] * moveSpeed;
                            setGroup(0, 1, 0);
                        } else if (nextAction == 5) {
                            moveAngle = 128;
                            direction = facing ^ 1;
                            if (facing == 0) moveAngle = 0;
                            velX = GameCanvas.sinTable[moveAngle + 64] * moveSpeed;
                            velY -= GameCanvas.sinTable[moveAngle] * moveSpeed;
                            setGroup(0, 1, 0);
                        } else if (nextAction == 6) {
                            velX = GameCanvas.sinTable[moveAngle + 64] * moveSpeed;
                            velY -= GameCanvas.sinTable[moveAngle] * moveSpeed;
                            setGroup(0, 1, 0);
                        } else if (nextAction == 7) {
                            if (pendingAttack == 0) {
                                direction = facing;
                                setGroup(5, 1, 0);
                            }
                        } else if (nextAction == 2) {
                            velX = GameCanvas.sinTable[moveAngle + 64] * leapSpeed;
                        }
                    } else if (currentCmd == 7) {
                        if (wallContact == 0 || wallContact == 2) {
                            moveAngle = 0;
                            direction = 1;
                        } else if (wallContact == 1 || wallContact == 3) {
                            moveAngle = 128;
                            direction = 0;
                        }
                        velX = GameCanvas.sinTable[moveAngle + 64] * moveSpeed;
                        velY -= GameCanvas.sinTable[moveAngle] * moveSpeed;
                        setGroup(14, 1, 0);
                    }
                }
                break;
            // Type 3 stays in place, idle on group 0, while it counts down. A command 4 timeout
            // starts the holding group 1 as an attack, and the shot leaves at cell 12.
            case 3:
                if (dead == 1) {
                    if (knockback == 1) {
                        velX = 1024;
                        if (direction == 1) velX = -velX;
                    }
                } else if (attacking == 1) {
                    // Cell 12 lasts one tick at cellStep 1, so one shot is spawned per attack; a
                    // particle is spawned at the same time.
                    if (cellIndex == 12) {
                        getWeaponPoint(weaponPoint);
                        game.spawnActor(16, weaponPoint[0], weaponPoint[1], 90, 12, aimX, aimY);
                        game.spawnParticle(posX >> 8, posY >> 8, 4);
                    }
                } else {
                    // Type 3 always shows group 0 while idle; setGroup ignores the call when
                    // group 0 is already playing.
                    setGroup(0, 1, 0);
                    if (cmdTimer > 0) {
                        cmdTimer--;
                        if (cmdTimer <= 0 && currentCmd == 4) {
                            attacking = 1;
                            aimX = game.stageState.getOriginX(0);
                            aimY = game.stageState.getOriginY(0);
                            setGroup(1, 0, 0);
                        }
                    } else {
                        if (airborne == 0) repeatTicks--;
                        if (repeatTicks <= 0 && airborne == 0) {
                            repeatsLeft--;
                            if (repeatsLeft <= 0) {
                                advanceState();
                            } else {
                                repeatTicks = scriptTable[scriptRow][4];
                                if (currentCmd == 4) cmdTimer = scriptTable[scriptRow][1];
                            }
                        }
                    }
                }
                break;
            // Type 5 follows type 0's script and AI but has no melee. Its attacks go through
            // setAction, which picks the aim group, and the shot leaves at cell 3 of that group.
            case 5:
                if (dead == 1) {
                    break;
                }
                if (attacking == 1) {
                    if (cellIndex == 3) {
                        getWeaponPoint(weaponPoint);
                        game.spawnActor(10, weaponPoint[0], weaponPoint[1], shotAngle, 6, 0, 0);
                    }
                } else {
                    if (cmdTimer > 0) {
                        cmdTimer--;
                        // A command 4 timeout aims at the player with setAction(0); during the
                        // countdown nothing else runs this tick.
                        if (cmdTimer <= 0 && currentCmd == 4) setAction(0);
                        else if (pendingAttack == 0) setGroup(5, 1, 0);
                        break;
                    }
                    if (airborne == 0) {
                        if (wallContact == 0 || wallContact == 1) situation = 64;
                        else if (tile == 10) situation = 4;
                        else if (tile == 13 && game.lockedIndex >= 0 && playerFacing == facing) situation = 32;
                    }
                    if (airborne == 0) repeatTicks--;
                    if (repeatTicks <= 0) {
                        repeatsLeft--;
                        if (repeatsLeft <= 0) {
                            advanceState();
                            // advanceState may have run command 7, which turns the creature into a
                            // type 0; the rest of the type 5 logic must then be skipped.
                            if (stateId != 5) break;
                        } else {
                            repeatTicks = scriptTable[scriptRow][4];
                            if (currentCmd == 4) cmdTimer = scriptTable[scriptRow][1];
                        }
                    }
                    if (currentCmd == 1) {
                        if (pendingAttack == 0) {
                            direction = facing;
                            setGroup(5, 1, 0);
                        }
                    } else if (currentCmd == 2) {
                        velX = GameCanvas.sinTable[cmdAngle + 64] * cmdSpeed;
                        velY -= GameCanvas.sinTable[cmdAngle] * cmdSpeed;
                        setFacingFromAngle(cmdAngle);
                        setGroup(0, 1, 0);
                    } else if (currentCmd == 3) {
                        velX = GameCanvas.sinTable[cmdAngle + 64] * cmdSpeed;
                    } else if (currentCmd == 6) {
                        // Only bit 2 is used, within 80 pixels, and it fires sideways with
                        // setAction(2).
                        if (attackCooldown == 0 && distToPlayer <= 80 && airborne == 0) {
                            situation |= 2;
                        }
                        if (guardTimer <= 0 && airborne == 0) {
                            if ((situation & 2) != 0 && Math.abs(GameCanvas.random.nextInt()) % 10 < 4) {
                                attackCooldown = 32;
                                chooseAction(1, 0);
                                setAction(2);
                            } else if ((situation & 32) != 0 && lastAction != 2 &&
                                       Math.abs(GameCanvas.random.nextInt()) % 10 < 5) {
                                startJump();
                                direction = facing;
                                leapSpeed = 4;
                                if (facing == 1) moveAngle = 0;
                                else moveAngle = 128;
                                chooseAction(2, 0);
                            } else if ((situation & 4) != 0 && lastAction != 2 &&
                                       playerLevel == 0 && rowIndex - playerRow >= 2 &&
                                       Math.abs(GameCanvas.random.nextInt()) % 10 < 5) {
                                startJump();
                                direction = facing;
                                if (distToPlayer <= 28) { moveAngle = 64; leapSpeed = 0; }
                                else if (facing == 1) { moveAngle = 0; leapSpeed = 4; }
                                else { moveAngle = 128; leapSpeed = 4; }
                                chooseAction(2, 0);
                            } else if ((situation & 64) != 0 &&
                                       Math.abs(GameCanvas.random.nextInt()) % 10 < 8) {
                                startJump();
                                leapSpeed = 4;
                                moveAngle = 0;
                                if (wallContact == 0) moveAngle = 128;
                                chooseAction(2, 0);
                            } else if (wallContact == -1 &&
                                       Math.abs(GameCanvas.random.nextInt()) % 10 < (cliffFlag == 1 ? 4 : (distToPlayer >= 80 ? 9 : 7))) {
                                if (distToPlayer <= 8) {
                                    if (Math.abs(GameCanvas.random.nextInt()) % 2 == 0) chooseAction(5, 12);
                                    else {
                                        direction = facing;
                                        moveAngle = 0;
                                        if (facing == 0) moveAngle = 128;
                                        chooseAction(6, 12);
                                    }
                                } else {
                                    chooseAction(4, 4);
                                }
                            } else {
                                if (wallContact >= 2) chooseAction(5, 12 + GameCanvas.random.nextInt() % 6);
                                else {
                                    if (Math.abs(GameCanvas.random.nextInt()) % 10 < 3) chooseAction(5, 6);
                                    else chooseAction(7, 3);
                                }
                            }
                        }
                        if (nextAction == 4) {
                            moveAngle = 0;
                            direction = facing;
                            if (facing == 0) moveAngle = 128;
                            velX = GameCanvas.sinTable[moveAngle + 64] * moveSpeed;
                            velY -= GameCanvas.sinTable[moveAngle] * moveSpeed;
                            setGroup(0, 1, 0);
                        } else if (nextAction == 5) {
                            moveAngle = 128;
                            direction = facing ^ 1;
                            if (facing == 0) moveAngle = 0;
                            velX = GameCanvas.sinTable[moveAngle + 64] * moveSpeed;
                            velY -= GameCanvas.sinTable[moveAngle] * moveSpeed;
                            setGroup(0, 1, 0);
                        } else if (nextAction == 6) {
                            velX = GameCanvas.sinTable[moveAngle + 64] * moveSpeed;
                            velY -= GameCanvas.sinTable[moveAngle] * moveSpeed;
                            setGroup(0, 1, 0);
                        } else if (nextAction == 7) {
                            if (pendingAttack == 0) {
                                direction = facing;
                                setGroup(5, 1, 0);
                            }
                        } else if (nextAction == 2) {
                            velX = GameCanvas.sinTable[moveAngle + 64] * leapSpeed;
                        }
                    }
                    // pendingAttack overrides whatever group was chosen above with group 4.
                    if (pendingAttack == 1) setGroup(4, 1, 0);
                }
                break;
            // Type 6 is a melee walker. While attacking it checks its hit frame; otherwise
            // waitTicks and cmdTimer each hold it on group 3 before the script and AI run.
            case 6:
                if (dead == 1) {
                    break;
                }
                if (attacking == 1) {
                    // guarding is 0 while attacking and 1 otherwise. It describes the attack
                    // stance, not real floor contact.
                    guarding = 0;
                    if (game.stageState.inVehicle == 0) {
                        // The hit box exists only on cell 56. At 100 pixels it covers x 65 to 102
                        // with direction 0 and x 98 to 135 with direction 1.
                        if (GameCanvas.stateCells[stateId][cellGroup][cellIndex] == 56) {
                            if (direction == 0) hitRect[0] = (posX >> 8) - 35;
                            else hitRect[0] = (posX >> 8) - -35 - 37;
                            hitRect[1] = (posY >> 8) - 35;
                            hitRect[2] = 37;
                            hitRect[3] = 35;
                            if (GameCanvas.rectsOverlap(game.playerOnFoot.getBox(), hitRect) == 1) {
                                game.playerOnFoot.hit();
                            }
                        }
                    }
                } else {
                    guarding = 1;
                    if (waitTicks > 0) {
                        waitTicks--;
                        setGroup(3, 1, 0);
                        break;
                    }
                    // Unlike types 0 and 5, a command 4 timeout does not attack here; the
                    // countdown only holds the creature.
                    if (cmdTimer > 0) {
                        cmdTimer--;
                        setGroup(3, 1, 0);
                        break;
                    }
                    if (airborne == 0) {
                        if (wallContact == 0 || wallContact == 1) situation = 64;
                        else if (tile == 10) situation = 4;
                        else if (tile == 13 && game.lockedIndex >= 0 && playerFacing == facing) situation = 32;
                    }
                    if (airborne == 0) repeatTicks--;
                    if (repeatTicks <= 0) {
                        repeatsLeft--;
                        if (repeatsLeft <= 0) {
                            advanceState();
                            // advanceState's command 7 turns the creature into a type 0, so the
                            // type 6 logic stops here.
                            if (stateId != 6) break;
                        } else {
                            repeatTicks = scriptTable[scriptRow][4];
                        }
                    }
                    // Commands 1, 2 and 3 end the tick, so the AI below runs only under command 6.
                    if (currentCmd == 1) {
                        direction = facing;
                        setGroup(3, 1, 0);
                        break;
                    }
                    if (currentCmd == 2) {
                        velX = GameCanvas.sinTable[cmdAngle + 64] * cmdSpeed;
                        velY -= GameCanvas.sinTable[cmdAngle] * cmdSpeed;
                        setFacingFromAngle(cmdAngle);
                        setGroup(0, 1, 0);
                        break;
                    }
                    if (currentCmd == 3) {
                        velX = GameCanvas.sinTable[cmdAngle + 64] * cmdSpeed;
                        break;
                    }
                    if (currentCmd == 6) {
                        // Melee range is 48 pixels and 4 rows; type 6 has no shot.
                        if (attackCooldown == 0 && distToPlayer <= 48 &&
                            Math.abs(rowIndex - playerRow) <= 4 && airborne == 0) {
                            situation |= 1;
                        }
                        if (guardTimer <= 0 && airborne == 0) {
                            if ((situation & 1) != 0 && Math.abs(GameCanvas.random.nextInt()) % 10 < 8) {
                                attacking = 1;
                                attackCooldown = 14;
                                setGroup(4, 0, 1);
                                chooseAction(0, 0);
                            } else if ((situation & 32) != 0 && lastAction != 2 &&
                                       Math.abs(GameCanvas.random.nextInt()) % 10 < 5) {
                                startJump();
                                direction = facing;
                                if (facing == 1) { moveAngle = 0; leapSpeed = 4; }
                                else { moveAngle = 128; leapSpeed = 4; }
                                chooseAction(2, 0);
                            } else if ((situation & 4) != 0 && lastAction != 2 &&
                                       playerLevel == 0 && rowIndex - playerRow >= 2 &&
                                       Math.abs(GameCanvas.random.nextInt()) % 10 < 5) {
                                startJump();
                                direction = facing;
                                if (distToPlayer <= 28) { moveAngle = 64; leapSpeed = 0; }
                                else if (facing == 1) { moveAngle = 0; leapSpeed = 4; }
                                else { moveAngle = 128; leapSpeed = 4; }
                                chooseAction(2, 0);
                            } else if ((situation & 64) != 0 &&
                                       Math.abs(GameCanvas.random.nextInt()) % 10 < 8) {
                                startJump();
                                leapSpeed = 4;
                                moveAngle = 0;
                                if (wallContact == 0) moveAngle = 128;
                                chooseAction(2, 0);
                            } else if (wallContact == -1 &&
                                       distToPlayer > 38 + GameCanvas.random.nextInt() % 8 &&
                                       Math.abs(GameCanvas.random.nextInt()) % 10 < 8) {
                                chooseAction(4, 4);
                            } else {
                                chooseAction(7, 4);
                            }
                        }
                        if (nextAction == 4) {
                            moveAngle = 0;
                            direction = facing;
                            if (facing == 0) moveAngle = 128;
                            velX = GameCanvas.sinTable[moveAngle + 64] * moveSpeed;
                            velY -= GameCanvas.sinTable[moveAngle] * moveSpeed;
                            setGroup(0, 1, 0);
                        } else if (nextAction == 6) {
                            velX = GameCanvas.sinTable[moveAngle + 64] * moveSpeed;
                            velY -= GameCanvas.sinTable[moveAngle] * moveSpeed;
                            setGroup(0, 1, 0);
                        } else if (nextAction == 7) {
                            direction = facing;
                            setGroup(3, 1, 0);
                        } else if (nextAction == 2) {
                            velX = GameCanvas.sinTable[moveAngle + 64] * leapSpeed;
                        }
                    }
                }
                break;
            // Type 7 is built like type 6, but its countdown ends in a shot and its AI fires from
            // up to 140 pixels away.
            case 7:
                if (dead == 1) {
                    break;
                }
                if (attacking == 1) {
                    // The shot leaves at cell 4 with the angle setAction chose from direction.
                    if (cellIndex == 4) {
                        getWeaponPoint(weaponPoint);
                        game.spawnActor(8, weaponPoint[0], weaponPoint[1], shotAngle, 6, 0, 0);
                    }
                    guarding = 0;
                } else {
                    guarding = 1;
                    if (waitTicks > 0) {
                        waitTicks--;
                        setGroup(3, 1, 0);
                        // A command 4 countdown keeps running during the wait but never drops
                        // below 1, so the shot fires on the first tick after the wait.
                        if (currentCmd == 4 && cmdTimer > 1) cmdTimer--;
                        break;
                    }
                    if (cmdTimer > 0) {
                        cmdTimer--;
                        if (cmdTimer <= 0 && currentCmd == 4) setAction(8);
                        else setGroup(3, 1, 0);
                        break;
                    }
                    if (airborne == 0) {
                        repeatTicks--;
                        if (wallContact == 0 || wallContact == 1) situation = 64;
                        else if (tile == 10) situation = 4;
                        else if (tile == 13 && game.lockedIndex >= 0 && playerFacing == facing) situation = 32;
                    }
                    if (repeatTicks <= 0) {
                        repeatsLeft--;
                        if (repeatsLeft <= 0) {
                            advanceState();
                            if (stateId != 7) break;
                        } else {
                            repeatTicks = scriptTable[scriptRow][4];
                            if (currentCmd == 4) cmdTimer = scriptTable[scriptRow][1];
                        }
                    }
                    if (currentCmd == 1) {
                        direction = facing;
                        setGroup(3, 1, 0);
                        break;
                    }
                    if (currentCmd == 2) {
                        velX = GameCanvas.sinTable[cmdAngle + 64] * cmdSpeed;
                        velY -= GameCanvas.sinTable[cmdAngle] * cmdSpeed;
                        setFacingFromAngle(cmdAngle);
                        setGroup(0, 1, 0);
                        break;
                    }
                    if (currentCmd == 3) {
                        velX = GameCanvas.sinTable[cmdAngle + 64] * cmdSpeed;
                        break;
                    }
                    if (currentCmd == 6) {
                        if (attackCooldown == 0 && distToPlayer <= 140 && airborne == 0) {
                            situation |= 2;
                        }
                        if (guardTimer <= 0 && airborne == 0) {
                            if ((situation & 2) != 0 && Math.abs(GameCanvas.random.nextInt()) % 10 < 5) {
                                attackCooldown = 32;
                                setAction(8);
                                chooseAction(1, 0);
                            } else if ((situation & 32) != 0 && lastAction != 2 &&
                                       Math.abs(GameCanvas.random.nextInt()) % 10 < 5) {
                                startJump();
                                direction = facing;
                                if (facing == 1) { moveAngle = 0; leapSpeed = 4; }
                                else { moveAngle = 128; leapSpeed = 4; }
                                chooseAction(2, 0);
                            } else if ((situation & 4) != 0 && lastAction != 2 &&
                                       playerLevel == 0 && rowIndex - playerRow >= 2 &&
                                       Math.abs(GameCanvas.random.nextInt()) % 10 < 5) {
                                startJump();
                                direction = facing;
                                if (distToPlayer <= 28) { moveAngle = 64; leapSpeed = 0; }
                                else if (facing == 1) { moveAngle = 0; leapSpeed = 4; }
                                else { moveAngle = 128; leapSpeed = 4; }
                                chooseAction(2, 0);
                            } else if ((situation & 64) != 0 &&
                                       Math.abs(GameCanvas.random.nextInt()) % 10 < 8) {
                                startJump();
                                leapSpeed = 4;
                                moveAngle = 0;
                                if (wallContact == 0) moveAngle = 128;
                                chooseAction(2, 0);
                            } else if (wallContact == -1 &&
                                       distToPlayer > 100 + GameCanvas.random.nextInt() % 30 &&
                                       Math.abs(GameCanvas.random.nextInt()) % 10 < 8) {
                                chooseAction(4, 4);
                            } else {
                                chooseAction(7, 6);
                            }
                        }
                        if (nextAction == 4) {
                            moveAngle = 0;
                            direction = facing;
                            if (facing == 0) moveAngle = 128;
                            velX = GameCanvas.sinTable[moveAngle + 64] * moveSpeed;
                            velY -= GameCanvas.sinTable[moveAngle] * moveSpeed;
                            setGroup(0, 1, 0);
                        } else if (nextAction == 6) {
                            velX = GameCanvas.sinTable[moveAngle + 64] * moveSpeed;
                            velY -= GameCanvas.sinTable[moveAngle] * moveSpeed;
                            setGroup(0, 1, 0);
                        } else if (nextAction == 7) {
                            direction = facing;
                            setGroup(3, 1, 0);
                        } else if (nextAction == 2) {
                            velX = GameCanvas.sinTable[moveAngle + 64] * leapSpeed;
                        }
                    }
                }
                break;
            // Type 8 only walks its script. Command 2 moves it cmdSpeed whole pixels per tick,
            // toward smaller x when cmdAngle is 128; for example, cmdSpeed 2 gives a velX of 512
            // or -512.
            case 8:
                if (dead == 1) {
                    break;
                }
                repeatTicks--;
                if (repeatTicks <= 0) {
                    repeatsLeft--;
                    if (repeatsLeft <= 0) {
                        advanceState();
                        // Breaking here leaves velX at 0 on the tick a command 2 row starts.
                        if (currentCmd == 2) break;
                    } else {
                        repeatTicks = scriptTable[scriptRow][4];
                        if (currentCmd == 4) cmdTimer = scriptTable[scriptRow][1];
                    }
                }
                if (currentCmd == 2) {
                    velX = cmdSpeed << 8;
                    if (cmdAngle == 128) velX = -velX;
                    // A change of facing against prevFacing triggers setAction(0), which for type
                    // 8 spawns actor 17 once.
                    if (facing != prevFacing) setAction(0);
                }
                break;
            // Type 9 turret: a turn in progress steps turnFrame by one per tick toward 0 or 8, so
            // a full turn takes 8 ticks. The turn blocks everything else, including the countdown.
            case 9:
                if (dead == 1 && attacking == 1) break;
                if (turning == 1) {
                    if (turnDir == 1) {
                        turnFrame--;
                        if (turnFrame <= 0) {
                            turnFrame = 0;
                            turnDir = 0;
                            turning = 0;
                        }
                    } else if (turnDir == 2) {
                        turnFrame++;
                        if (turnFrame >= 8) {
                            turnFrame = 8;
                            turnDir = 0;
                            turning = 0;
                        }
                    }
                    // Each step picks the group and angleCode for the new slot from xOffsets.
                    setGroup(getAngleFrame(GameCanvas.xOffsets[turnFrame]), 1, 0);
                    if (turning == 1) {
                        break;
                    }
                }
                if (cmdTimer > 0) {
                    cmdTimer--;
                    // A command 4 timeout fires along angleCode through setAction(15).
                    if (cmdTimer <= 0 && currentCmd == 4) {
                        setAction(15);
                    } else {
                        // On the first counted tick of a command 4 countdown, the turret turns if
                        // the player is on the other side. Facing 0 with direction 1 turns from
                        // slot 8 down to 0; facing 1 with direction 0 turns from 0 up to 8.
                        if (aimed == 0 && currentCmd == 4 && facing != direction) {
                            if (facing == 0 && direction == 1) {
                                turnDir = 1;
                                turnFrame = 8;
                            } else if (facing == 1 && direction == 0) {
                                turnDir = 2;
                                turnFrame = 0;
                            }
                            turning = 1;
                        }
                        aimed = 1;
                        break;
                    }
                }
                repeatTicks--;
                if (repeatTicks <= 0) {
                    repeatsLeft--;
                    if (repeatsLeft <= 0) {
                        advanceState();
                        if (currentCmd == 2) break;
                    } else {
                        repeatTicks = scriptTable[scriptRow][4];
                        if (currentCmd == 4) cmdTimer = scriptTable[scriptRow][1];
                    }
                }
                // velY is forced to 0 so the walking turret does not build up fall speed.
                if (currentCmd == 2) {
                    velX = cmdSpeed << 8;
                    if (cmdAngle == 128) velX = -velX;
                    velY = 0;
                }
                break;
            // Type 10 turns toward targetSlot rather than to an end slot, and it aims by distance.
            case 10:
                animFrame = (animFrame + 1) % 6;
                if (dead == 1) {
                    break;
                }
                if (turning == 1) {
                    if (targetSlot == turnFrame) {
                        turnDir = 0;
                        turning = 0;
                    } else if (targetSlot > turnFrame) {
                        turnFrame++;
                    } else if (targetSlot < turnFrame) {
                        turnFrame--;
                    }
                    setGroup(getAngleIndex(GameCanvas.yOffsets[turnFrame]), 1, 0);
                    // Only under command 4 does a turn hold back the countdown.
                    if (currentCmd == 4 && turning == 1) break;
                }
                if (cmdTimer > 0) {
                    cmdTimer--;
                    if (cmdTimer <= 0 && currentCmd == 4) {
                        setAction(15);
                        // setAction set attacking; clearing it keeps the turret out of the
                        // attack-end handling.
                        attacking = 0;
                    } else {
                        if (aimed == 0 && currentCmd == 4) {
                            // Slot from the horizontal gap: under 10 pixels slot 4; under 20, slot
                            // 3 or 5; under 30, 2 or 6; under 40, 1 or 7; otherwise 0 or 8. The
                            // first of each pair is for facing 0, so 25 pixels with facing 0 gives
                            // slot 2.
                            if (10 > distToPlayer) targetSlot = 4;
                            else if (20 > distToPlayer) {
                                if (facing == 0) targetSlot = 3;
                                else targetSlot = 5;
                            } else if (30 > distToPlayer) {
                                if (facing == 0) targetSlot = 2;
                                else targetSlot = 6;
                            } else if (40 > distToPlayer) {
                                if (facing == 0) targetSlot = 1;
                                else targetSlot = 7;
                            } else {
                                if (facing == 0) targetSlot = 0;
                                else targetSlot = 8;
                            }
                            if (targetSlot != turnFrame) turning = 1;
                        }
                        aimed = 1;
                        break;
                    }
                }
                repeatTicks--;
                if (repeatTicks <= 0) {
                    repeatsLeft--;
                    if (repeatsLeft <= 0) {
                        advanceState();
                        if (currentCmd == 2) break;
                    } else {
                        repeatTicks = scriptTable[scriptRow][4];
                        if (currentCmd == 4) cmdTimer = scriptTable[scriptRow][1];
                    }
                }
                if (currentCmd == 2) {
                    velX = cmdSpeed << 8;
                    if (cmdAngle == 128) velX = -velX;
                    velY = 0;
                }
                break;
            // Type 11 fires with setAction(0) on each command 4 timeout and does nothing else
            // during the countdown; its contact boxes are checked after movement.
            case 11:
                animFrame = (animFrame + 1) % 3;
                if (dead == 1) {
                    break;
                }
                if (cmdTimer > 0) {
                    cmdTimer--;
                    if (cmdTimer <= 0 && currentCmd == 4) {
                        setAction(0);
                        attacking = 0;
                    } else {
                        break;
                    }
                }
                repeatTicks--;
                if (repeatTicks <= 0) {
                    repeatsLeft--;
                    if (repeatsLeft <= 0) {
                        advanceState();
                        if (currentCmd == 2) break;
                    } else {
                        repeatTicks = scriptTable[scriptRow][4];
                        if (currentCmd == 4) cmdTimer = scriptTable[scriptRow][1];
                    }
                }
                if (currentCmd == 2) {
                    velX = cmdSpeed << 8;
                    if (cmdAngle == 128) velX = -velX;
                    velY = 0;
                }
                break;
            case 12:
                if (dead == 1) {
                    break;
                }
                animFrame = (animFrame + 1) & 3;
                // delayLeft delays the start. After that, shotTimer counts ticks between shots and
                // shotsLeft counts the shots. When both run out, the counters are reloaded from the
                // snapshot and the cycle repeats.
                if (delayLeft <= 0) {
                    shotTimer--;
                    if (shotTimer <= 0) {
                        setAction(13);
                        attacking = 0;
                        shotsLeft--;
                        if (shotsLeft <= 0) {
                            restoreSnapshot();
                        } else {
                            shotTimer = snapInterval;
                        }
                    }
                } else {
                    delayLeft--;
                }
                // Chase with the player at smaller x: speed is halved when one more step of 128
                // would carry the creature past the player, otherwise it speeds up leftward to at
                // most 1536. For example, posX 10000, player 9000 and chaseSpeed -1024 give 10000
                // - 1152 = 8848, past 9000, so the speed becomes -512.
                int playerX = game.stageState.getOriginX(0);
                if (playerX - posX < 0) {
                    int limit;
                    if ((limit = chaseSpeed - 128) < -1536) limit = -1536;
                    if (playerX - (posX + limit) > 0) {
                        chaseSpeed >>= 1;
                    } else {
                        chaseSpeed -= 128;
                        if (chaseSpeed < -1536) chaseSpeed = -1536;
                    }
                } else {
                    // With the player at larger or equal x, speed rises by 64 only while the next
                    // step stays short of the player; otherwise it is kept, not halved.
                    int limit;
                    if ((limit = chaseSpeed + 64) > 1536) limit = 1536;
                    if (playerX - (posX + limit) >= 0) {
                        chaseSpeed += 64;
                        if (chaseSpeed > 1536) chaseSpeed = 1536;
                    }
                }
                // Fast leftward flight (-512 or less) sinks 192 units per tick on group 2 while
                // altitude is under 6656. Rightward flight at 256 or more rises 128 units per tick
                // on group 0 while altitude is above 0; speeds in between show group 1.
                velY = 0;
                if (chaseSpeed <= -512) {
                    if (altitude < 6656) {
                        velY = 192;
                        altitude += velY;
                    }
                    setGroup(2, 1, 0);
                } else if (chaseSpeed >= 256) {
                    if (altitude > 0) {
                        velY = -128;
                        altitude += velY;
                    }
                    setGroup(0, 1, 0);
                } else {
                    setGroup(1, 1, 0);
                }
                velX = chaseSpeed;
                break;
            // Type 13 hurts on contact through a 26 by 25 pixel box standing on its position,
            // tested against the on-foot player or the vehicle. A hit destroys the creature with
            // 131072 damage and skips its movement.
            case 13:
                if (dead == 1) {
                    break;
                }
                hitRect[0] = (posX >> 8) - 12;
                hitRect[1] = (posY >> 8) - 25;
                hitRect[2] = 26;
                hitRect[3] = 25;
                if (game.stageState.inVehicle == 0) {
                    if (GameCanvas.rectsOverlap(game.playerOnFoot.getBox(), hitRect) == 1) {
                        game.playerOnFoot.hit();
                        takeDamage(131072, 1);
                        return;
                    }
                } else {
                    if (GameCanvas.rectsOverlap(game.vehicle.getBoxB(), hitRect) == 1) {
                        game.vehicle.loseLife();
                        takeDamage(131072, 1);
                        return;
                    }
                }
                if (airborne == 0) repeatTicks--;
                if (repeatTicks <= 0 && airborne == 0) {
                    repeatsLeft--;
                    if (repeatsLeft <= 0) {
                        advanceState();
                        if (currentCmd == 2) break;
                    } else {
                        repeatTicks = scriptTable[scriptRow][4];
                        if (currentCmd == 4) cmdTimer = scriptTable[scriptRow][1];
                    }
                }
                // Commands 2 and 3 both set a whole-pixel speed, so a jump keeps its horizontal
                // drift.
                if (currentCmd == 2 || currentCmd == 3) {
                    velX = cmdSpeed << 8;
                    if (cmdAngle == 128) velX = -velX;
                }
                break;
            // Type 14 flies along cmdAngle at six times the sinTable entries. Once posX is under
            // targetX it switches to angle 136, and keeps that angle from then on.
            case 14:
                if (dead == 1) {
                    break;
                }
                animFrame = (animFrame + 1) & 3;
                if (posX < targetX) {
                    cmdAngle = 136;
                    setGroup(1, 1, 0);
                }
                velX = GameCanvas.sinTable[cmdAngle + 64] * 6;
                velY -= GameCanvas.sinTable[cmdAngle] * 6;
                // 30720 is 120 pixels: the first tick within 120 pixels of camX while phaseFlag is
                // 1 fires once.
                if (posX - camX <= 30720 && phaseFlag == 1) {
                    setAction(14);
                    phaseFlag = 0;
                }
                break;
        }
        // Movement: checkCollision receives this tick's start position and velocity and may adjust
        // them. A result of 1 marks the creature grounded and turns off the floor searches below.
        int[] pos = new int[2];
        int[] vel = new int[2];
        int hitResult = -1;
        pos[0] = px;
        pos[1] = py;
        vel[0] = velX;
        vel[1] = velY;
        if (1 == game.tileMap.checkCollision(pos, vel, 0)) {
            hitResult = 0;
            airborne = 0;
        }
        int nxPos = pos[0];
        int nyPos = pos[1];
        velY = vel[1];
        int moveX = velX;
        int moveY = velY;
        // wallContact reports only walls met during this tick's move.
        wallContact = -1;
        if (active == 1) {
            // Moves in 4 quarter steps so no step jumps a whole tile: the 12-pixel fall cap (3072)
            // becomes 3-pixel steps, under the 4-pixel tile.
            int stepX = moveX >> 2;
            int stepY = moveY >> 2;
            int col = nxPos >> 8 >> 2;
            int row = nyPos >> 8 >> 2;
            int newCol = col;
            int blockedX = 0;
            for (int step = 0; step < 4; step++) {
                if (blockedX == 0) {
                    // x never goes below 0, and once blocked, x stays still for the remaining
                    // steps.
                    if ((nxPos += stepX) < 0) nxPos = 0;
                    newCol = nxPos >> 8 >> 2;
                }
                int newRow = (nyPos += stepY) >> 8 >> 2;
                int below;
                // Entering a lower row onto tile 20 to 39, or onto 40 and above while an actor is
                // locked, snaps y to the last pixel of the row above. Row 50 gives 4 * 49 + 3 =
                // 199 pixels.
                if (hitResult == -1 && newRow - row > 0 &&
                    (below = game.tileMap.tileAt(newCol, newRow)) >= 20) {
                    if (below < 40) {
                        nyPos = ((newRow - 1) << 2) + 3 << 8;
                        newRow--;
                    } else if (game.lockedIndex >= 0) {
                        nyPos = ((newRow - 1) << 2) + 3 << 8;
                        newRow--;
                    }
                }
                // Crossing into a new column against tile 20 or 26, or 40 while locked, blocks the
                // move. x snaps to pixel 4 * col + 3 when moving toward larger x, or 4 * col + 1
                // toward smaller x; for column 25 that is 103 or 101.
                if (col != newCol) {
                    int side = game.tileMap.tileAt(newCol, newRow);
                    if (newCol - col > 0) {
                        if (side == 20 || side == 26 ||
                            (game.lockedIndex >= 0 && side == 40)) {
                            nxPos = ((col << 2) + 3) << 8;
                            newCol = col;
                            blockedX = 1;
                            int wallHeight = 1;
                            // Measures the wall by scanning up the neighbouring column until a
                            // tile 0 is found. 15 or more tiles (60 pixels) count as tall and set
                            // cliffFlag.
                            for (int scanRow = newRow - 1; scanRow >= 0; scanRow--) {
                                if ((side = game.tileMap.tileAt(newCol + 1, scanRow)) == 0) break;
                                wallHeight++;
                            }
                            wallContact = 1;
                            if (wallHeight >= 15) {
                                wallContact = 3;
                                cliffFlag = 1;
                            }
                        }
                    } else {
                        if (side == 20 || side == 26 ||
                            (game.lockedIndex >= 0 && side == 40)) {
                            nxPos = ((col << 2) + 1) << 8;
                            newCol = col;
                            blockedX = 1;
                            int wallHeight = 1;
                            for (int scanRow = newRow - 1; scanRow >= 0; scanRow--) {
                                if ((side = game.tileMap.tileAt(newCol - 1, scanRow)) == 0) break;
                                wallHeight++;
                            }
                            wallContact = 0;
                            if (wallHeight >= 15) {
                                wallContact = 2;
                                cliffFlag = 1;
                            }
                        }
                    }
                    // Tiles 21 and 27, or 41 while locked, lift the creature to the first row
                    // above with tile 0. Without a locked actor, tiles 40 and 27 also end that
                    // scan.
                    if (side == 21 || side == 27 ||
                        (game.lockedIndex >= 0 && side == 41)) {
                        if (game.lockedIndex >= 0) {
                            for (int scanRow = newRow - 1; scanRow >= 0; scanRow--) {
                                if (game.tileMap.tileAt(newCol, scanRow) == 0) {
                                    nyPos = ((scanRow << 2) + 3) << 8;
                                    newRow = scanRow;
                                    break;
                                }
                            }
                        } else {
                            for (int scanRow = newRow - 1; scanRow >= 0; scanRow--) {
                                int above;
                                if ((above = game.tileMap.tileAt(newCol, scanRow)) == 0 ||
                                    above == 40 || above == 27) {
                                    nyPos = ((scanRow << 2) + 3) << 8;
                                    newRow = scanRow;
                                    break;
                                }
                            }
                        }
                    }
                }
                // The next quarter step measures from the cell just reached.
                col = newCol;
                row = newRow;
            }
            // Falling without a ground result: a floor tile one or two rows below stops the fall
            // and snaps y to the last pixel of the current row. Landing restores the pre-jump
            // group, through restoreGroup for type 0.
            if (velY > 0 && hitResult == -1) {
                int depth;
                for (depth = 1; depth <= 2; depth++) {
                    int below;
                    if ((below = game.tileMap.tileAt(col, row + depth)) >= 20) {
                        if (below < 40) {
                            velY = 0;
                            nyPos = ((row << 2) + 3) << 8;
                            if (airborne == 1) {
                                switch (stateId) {
                                    case 0:
                                        restoreGroup();
                                        break;
                                    default:
                                        setGroup(savedGroup, 1, 0);
                                        break;
                                }
                                airborne = 0;
                            }
                            break;
                        } else if (game.lockedIndex >= 0) {
                            velY = 0;
                            nyPos = ((row << 2) + 3) << 8;
                            if (airborne == 1) {
                                switch (stateId) {
                                    case 0:
                                        restoreGroup();
                                        break;
                                    default:
                                        setGroup(savedGroup, 1, 0);
                                        break;
                                }
                                airborne = 0;
                            }
                            break;
                        }
                    }
                }
                // No floor within 2 rows. Walking types 0, 5, 6 and 7 enter the air with a fall
                // group (16 for kind 1 of type 0) unless dead, types 3 and 13 fall without a group
                // change, and every other type stays grounded.
                if (depth > 2) {
                    airborne = 1;
                    wallContact = -1;
                    switch (stateId) {
                        case 0:
                            if (dead == 1) break;
                            pendingAttack = 0;
                            if (kind == 1) setGroup(16, 0, 0);
                            else setGroup(2, 0, 0);
                            break;
                        case 3:
                        case 13:
                            break;
                        case 5:
                            if (dead == 1) break;
                            setGroup(2, 0, 0);
                            break;
                        case 6:
                            if (dead == 1) break;
                            setGroup(2, 0, 0);
                            break;
                        case 7:
                            if (dead == 1) break;
                            setGroup(2, 0, 0);
                            break;
                        default:
                            airborne = 0;
                            break;
                    }
                }
            }
            // Gravity adds 768 units, 3 pixels per tick, each tick, capped at 3072. It is added
            // after the move, so it acts from the next tick.
            velY += 768;
            if (velY > 3072) velY = 3072;
        } else {
            // Without tile collision the creature moves straight and feels no gravity.
            nxPos += moveX;
            nyPos += moveY;
        }
        posX = nxPos;
        posY = nyPos;
        // Once the script has ended (scriptEnded), or on command 7, the creature is removed when it
        // is fully off the 240-pixel-wide view, using its sprite reach.
        if (currentCmd == 7 || scriptEnded == 1) {
            int relX = posX - camX;
            int reach = getOffsetX(direction);
            // With reach 20 and camX 0, the creature is removed at a relX of -20 pixels or less,
            // 260 or more, or at any x of 0 or below.
            if (posX <= 0 || relX <= (0 - reach) << 8 || relX >= (reach + 240) << 8) {
                die(0);
                return;
            }
        }
        // 72704 is 284 pixels: falling below it removes the creature without a drop.
        if (posY >= 72704) {
            die(0);
            return;
        }
        if (stateId >= 0) {
            // While a death timer runs, the animation stays frozen on its last cell.
            if (deathTimer > 0) {
                deathTimer--;
                if (deathTimer <= 0) die(1);
            } else {
                cellIndex += cellStep;
                if (GameCanvas.stateCells[stateId][cellGroup][cellIndex] == -1) {
                    groupDone = 1;
                    if (knockback == 1) knockback = 0;
                    // A looping group (groupLoops 1) wraps to cell 0. Otherwise the group holds on
                    // its last cell, and reaching the end is where death and attack groups finish.
                    if (groupLoops == 1) cellIndex = 0;
                    else {
                        // Steps back from the terminator so the last real cell stays shown. A held
                        // death group 1 removes the creature at once, with a possible drop; other
                        // death groups wait 12 ticks first.
                        cellIndex--;
                        if (dead == 1) {
                            if (cellGroup == 1) die(1);
                            else deathTimer = 12;
                        } else if (attacking == 1) {
                            attacking = 0;
                            switch (stateId) {
                                case 9:
                                    setGroup(0, 1, 0);
                                    break;
                            }
                        }
                    }
                }
            }
        }
        // Contact checks run only for live creatures, and only types 6, 7, 9, 10 and 11 have one
        // here.
        if (stateId >= 0 && dead == 0) {
            // Refreshes boxBuf, which stopUnderPlayer reads below.
            getBoxBounds();
            switch (stateId) {
                case 0:
                case 3:
                case 5:
                    break;
                case 6:
                    // Types 6 and 7 undo their horizontal move when it would run them into the
                    // strip under the player's feet, except while attacking.
                    if (attacking == 0) stopUnderPlayer();
                    break;
                case 7:
                    if (attacking == 0) stopUnderPlayer();
                    break;
                case 8:
                    break;
                case 9:
                    collidePlayer();
                    break;
                case 10:
                    collidePlayer();
                    break;
                case 11:
                    // Type 11 has two boxes in pixels. A 21 by 56 box from x - 35 to x - 14 always
                    // hurts. A 42 by 39 box from x - 14 to x + 28 pushes back a player in state 1
                    // while footEnergy is above 0; a player in any other state is hurt when the
                    // creature moves toward it or toward larger x.
                    if (game.stageState.inVehicle == 0) {
                        if (game.playerOnFoot.invulnerable == 1) {
                            return;
                        }
                        hitRect[0] = (posX >> 8) - 35;
                        hitRect[1] = (posY >> 8) - 56;
                        hitRect[2] = 21;
                        hitRect[3] = 56;
                        if (GameCanvas.rectsOverlap(game.playerOnFoot.getBox(), hitRect) == 1) {
                            game.playerOnFoot.hit();
                            return;
                        }
                        hitRect[0] = (posX >> 8) - 14;
                        hitRect[1] = (posY >> 8) - 39;
                        hitRect[2] = 42;
                        hitRect[3] = 39;
                        if (GameCanvas.rectsOverlap(game.playerOnFoot.getBox(), hitRect) == 1) {
                            if (game.playerOnFoot.stateId == 1) {
                                if (game.playerOnFoot.footEnergy > 0) {
                                    game.playerOnFoot.knockBack(1, 8);
                                }
                            } else {
                                if (game.stageState.getOriginX(0) < posX && velX < 0) {
                                    game.playerOnFoot.hit();
                                    return;
                                }
                                if (velX > 0) game.playerOnFoot.hit();
                            }
                        }
                    }
                    break;
            }
        }
    }

    /**
     * Fills boxBuf with the current cell's box: columns 9 and 10 are offsets added to the pixel
     * position, and columns 11 and 12 are its size. direction is not applied.
     */
    int[] getBoxBounds() {
        boxBuf[0] = (posX >> 8) + GameCanvas.frameData[spriteSet]
                [GameCanvas.stateCells[stateId][cellGroup][cellIndex]][9];
        boxBuf[1] = (posY >> 8) + GameCanvas.frameData[spriteSet]
                [GameCanvas.stateCells[stateId][cellGroup][cellIndex]][10];
        boxBuf[2] = GameCanvas.frameData[spriteSet]
                [GameCanvas.stateCells[stateId][cellGroup][cellIndex]][11];
        boxBuf[3] = GameCanvas.frameData[spriteSet]
                [GameCanvas.stateCells[stateId][cellGroup][cellIndex]][12];
        return boxBuf;
    }

    /**
     * Angle, from GameCanvas.angleTo, between a point 20 pixels (5120) above the position and the
     * player origin, measured in whole pixels; it is also stored in playerAngle.
     */
    int angleToPlayer() {
        playerAngle = GameCanvas.angleTo(((game.stageState.getOriginX(0) - posX) >> 8),
                             (((game.stageState.getOriginY(0) - (posY - 5120))) >> 8));
        return playerAngle;
    }

    /**
     * Starts a jump from the ground only, so a call in the air does nothing. It clears
     * pendingAttack; types 0, 5, 6, 7 and 13 take jumpSpeed as velY, and the first four also play
     * their jump group (15 for kind 1 of type 0).
     */
    private void startJump() {
        if (airborne == 1) {
            return;
        }
        airborne = 1;
        pendingAttack = 0;
        switch (stateId) {
            case 0:
                velY = jumpSpeed;
                if (kind == 1) setGroup(15, 0, 0);
                else setGroup(1, 0, 0);
                break;
            case 5:
                velY = jumpSpeed;
                setGroup(1, 0, 0);
                break;
            case 6:
                velY = jumpSpeed;
                setGroup(1, 0, 0);
                break;
            case 7:
                velY = jumpSpeed;
                setGroup(1, 0, 0);
                break;
            case 13:
                velY = jumpSpeed;
                break;
        }
    }

    /**
     * Starts an attack: attacking is set first, and some branches clear it again. The projectile
     * is spawned here, except for types 5 and 7, whose shots, and type 6's melee box, wait for a
     * later cell seen by updateAI.
     */
    private void setAction(int action) {
        attacking = 1;
        switch (stateId) {
            case 0:
                // Type 0 action 8 fires actor 11 at once at angle 80, or 48 when mirrored. Action
                // 9 fires actor 9 level, at 128 or 0 depending on facing. Any other action
                // restarts group 18.
                if (action == 8) {
                    if (pendingAttack == 1) setGroup(8, 0, 0);
                    else setGroup(4, 0, 0);
                    shotAngle = 80;
                    if (direction == 1) shotAngle = 48;
                    getWeaponPoint(weaponPoint);
                    game.spawnActor(11, weaponPoint[0], weaponPoint[1], shotAngle, 12, 0, 0);
                } else if (action == 9) {
                    if (pendingAttack == 1) setGroup(8, 0, 0);
                    else setGroup(4, 0, 0);
                    shotAngle = 128;
                    if (facing == 1) shotAngle = 0;
                    getWeaponPoint(weaponPoint);
                    game.spawnActor(9, weaponPoint[0], weaponPoint[1], shotAngle, 8, 0, 0);
                } else {
                    setGroup(18, 0, 1);
                }
                break;
            case 5:
                int aimGroup = 0;
                // pendingAttack turns any type 5 action into action 3: an immediate level shot
                // with no aim group that does not count as attacking.
                if (pendingAttack == 1) action = 3;
                if (action == 0) {
                    // Aims at the player in sectors 32 wide. For example, an angle of 100 falls in
                    // 80 to 111 and gives group 9 unmirrored, while 20 gives group 9 mirrored.
                    shotAngle = angleToPlayer();
                    if (shotAngle >= 16 && shotAngle < 48) {
                        direction = 1;
                        aimGroup = 9;
                    } else if (shotAngle >= 48 && shotAngle < 80) {
                        direction = 0;
                        aimGroup = 10;
                    } else if (shotAngle >= 80 && shotAngle < 112) {
                        direction = 0;
                        aimGroup = 9;
                    } else if (shotAngle >= 112 && shotAngle < 144) {
                        direction = 0;
                        aimGroup = 6;
                    } else if (shotAngle >= 144 && shotAngle < 176) {
                        direction = 0;
                        aimGroup = 7;
                    } else if (shotAngle >= 176 && shotAngle < 208) {
                        direction = 0;
                        aimGroup = 8;
                    } else if (shotAngle >= 208 && shotAngle < 240) {
                        direction = 1;
                        aimGroup = 7;
                    } else {
                        direction = 1;
                        aimGroup = 6;
                    }
                } else if (action == 1) {
                    shotAngle = 64;
                    direction = 0;
                    aimGroup = 10;
                } else if (action == 2) {
                    shotAngle = 0;
                    if (facing == 0) shotAngle = 128;
                    direction = facing;
                    aimGroup = 6;
                } else if (action == 4) {
                    shotAngle = 192;
                    direction = 0;
                    aimGroup = 8;
                } else if (action == 3) {
                    shotAngle = 0;
                    if (facing == 0) shotAngle = 128;
                    direction = facing;
                    aimGroup = -1;
                    getWeaponPoint(weaponPoint);
                    game.spawnActor(10, weaponPoint[0], weaponPoint[1], shotAngle, 6, 0, 0);
                    attacking = 0;
                }
                // An aimGroup of -1, from action 3, leaves the current group alone.
                if (aimGroup >= 0) {
                    setGroup(aimGroup, 0, 1);
                }
                break;
            case 6:
                setGroup(4, 0, 0);
                break;
            case 7:
                shotAngle = 0;
                if (direction == 0) shotAngle = 128;
                setGroup(4, 0, 0);
                break;
            case 8:
                attacking = 0;
                // Type 8 spawns actor 17 only once and never counts as attacking.
                if (hasSpawned != 1) {
                    hasSpawned = 1;
                    getWeaponPoint(weaponPoint);
                    game.spawnActor(17, weaponPoint[0], weaponPoint[1], 192, 0, 0, 0);
                }
                break;
            case 9:
                if (action == 15) {
                    setGroup(5, 0, 1);
                    getWeaponPoint(weaponPoint);
                    game.spawnActor(14, weaponPoint[0], weaponPoint[1], angleCode, 6, 0, 0);
                }
                break;
            case 10:
                if (action == 15) {
                    // Type 10 maps angleCode to a shot angle: 128 gives 120, the listed codes pass
                    // through unchanged, and any code not in the list gives 8.
                    if (angleCode == 128) shotAngle = 120;
                    else if (angleCode == 112) shotAngle = 112;
                    else if (angleCode == 96) shotAngle = 96;
                    else if (angleCode == 80) shotAngle = 80;
                    else if (angleCode == 64) shotAngle = 64;
                    else if (angleCode == 48) shotAngle = 48;
                    else if (angleCode == 32) shotAngle = 32;
                    else if (angleCode == 16) shotAngle = 16;
                    else shotAngle = 8;
                    getWeaponPoint(weaponPoint);
                    game.spawnActor(13, weaponPoint[0], weaponPoint[1], shotAngle, 6, 0, 0);
                }
                break;
            case 11:
                getWeaponPoint(weaponPoint);
                game.spawnActor(19, weaponPoint[0], weaponPoint[1], 80, 6, 0, 0);
                break;
            case 12:
                getWeaponPoint(weaponPoint);
                // Adds a random spread: nextInt() % 3 adds -2 to 2 pixels in x, and nextInt() % 4
                // adds -3 to 3 pixels in y.
                game.spawnActor(12, weaponPoint[0] + (GameCanvas.random.nextInt() % 3 << 8),
                        weaponPoint[1] + (GameCanvas.random.nextInt() % 4 << 8), 192, 0, 0, 0);
                break;
            case 14:
                attacking = 0;
                getWeaponPoint(weaponPoint);
                game.spawnActor(15, weaponPoint[0], weaponPoint[1], 0, 0, 0, 0);
                break;
        }
    }

    /**
     * Turns a creature into a type 0 with spriteSet 0 and image 20, keeping its group and
     * position. Types 3, 5, 6 and 7 call it before their death group, so the death cells come from
     * type 0's table.
     */
    void resetState() {
        stateId = 0;
        spriteSet = 0;
        imageIndex = 20;
        // the group that may go on playing indexes type 0's shorter rows from their start
        cellIndex = 0;
    }

    /**
     * Builds a 14-pixel strip along the bottom of the player's box, or the vehicle's, and steps
     * posX back by velX when the strip overlaps boxBuf. boxBuf must already hold this tick's
     * getBoxBounds result. It does nothing while the on-foot player is invulnerable.
     */
    private void stopUnderPlayer() {
        if (game.stageState.inVehicle == 0) {
            if (game.playerOnFoot.invulnerable == 1) {
                return;
            }
            game.playerOnFoot.getBox();
            hitRect[0] = game.playerOnFoot.box[0];
            hitRect[1] = game.playerOnFoot.box[1] + game.playerOnFoot.box[3] - 14;
            hitRect[2] = game.playerOnFoot.box[2];
            hitRect[3] = 14;
        } else {
            game.vehicle.getBoxB();
            hitRect[0] = game.vehicle.frameBoxB[0];
            hitRect[1] = game.vehicle.frameBoxB[1] + game.vehicle.frameBoxB[3] - 14;
            hitRect[2] = game.vehicle.frameBoxB[2];
            hitRect[3] = 14;
        }
        if (GameCanvas.rectsOverlap(hitRect, boxBuf) == 1) {
            posX -= velX;
        }
    }

    /**
     * Contact test for types 9 and 10 against the on-foot player while not invulnerable; a player
     * in state 1 is pushed back while footEnergy is above 0. The exception is type 10 with the
     * player in action state 4 whose fallStartY, in pixels minus 20, is at or below the box's
     * bottom edge: that player is put back at fallStartY with 6 damage and no footEnergy. A player
     * in any other state is hurt when the turret moves toward it or toward larger x.
     */
    private void collidePlayer() {
        if (game.stageState.inVehicle == 0 && game.playerOnFoot.invulnerable != 1) {
            if (GameCanvas.rectsOverlap(game.playerOnFoot.getBox(), getBoxBounds()) == 1) {
                if (game.playerOnFoot.stateId == 1) {
                    if (stateId == 10 &&
                        game.playerOnFoot.actionState == 4 && (game.playerOnFoot.fallStartY >> 8) - 20 >= getBoxBounds()[1] + getBoxBounds()[3]) {
                        game.playerOnFoot.posY = game.playerOnFoot.fallStartY;
                        game.playerOnFoot.takeDamage(6, 0);
                        game.playerOnFoot.footEnergy = 0;
                    } else if (game.playerOnFoot.footEnergy > 0) {
                        game.playerOnFoot.knockBack(1, 8);
                    }
                } else {
                    if (game.stageState.getOriginX(0) < posX && velX < 0) {
                        game.playerOnFoot.hit();
                        return;
                    }
                    if (velX > 0) game.playerOnFoot.hit();
                }
            }
        }
    }

    /**
     * Subtracts amount from health, and at 0 or below the type's death begins. Types 0, 3, 5, 6
     * and 7 play a death group: with lethal 1, either group 10 or group 11 with knockback, at
     * random, plus sound 10 or 11; otherwise group 12 with sound 12. Types 9 to 14 burst and call
     * die at once.
     */
    void takeDamage(int amount, int lethal) {
        if (dead == 1) {
            return;
        }
        switch (stateId) {
            case 0:
                health -= amount;
                if (health <= 0) {
                    int roll;
                    if (lethal == 1) {
                        if (Math.abs(GameCanvas.random.nextInt()) % 2 == 0) {
                            setGroup(10, 0, 0);
                        } else {
                            knockback = 1;
                            setGroup(11, 0, 0);
                        }
                        roll = Math.abs(GameCanvas.random.nextInt()) % 2;
                        game.requestSound(roll + 10, 0);
                    } else {
                        setGroup(12, 0, 0);
                        game.requestSound(12, 0);
                    }
                    // dead is set after the death group because setGroup ignores any change once
                    // dead is 1.
                    dead = 1;
                    // Tile collision is switched back on so the body falls and lands.
                    active = 1;
                }
                break;
            case 3:
                health -= amount;
                if (health <= 0) {
                    // resetState comes before setGroup so that the death group indexes type 0's
                    // cells.
                    resetState();
                    game.spawnParticle(posX >> 8, posY >> 8, 11);
                    if (lethal == 1) {
                        int roll;
                        if (Math.abs(GameCanvas.random.nextInt()) % 2 == 0) {
                            setGroup(10, 0, 0);
                        } else {
                            knockback = 1;
                            setGroup(11, 0, 0);
                        }
                        roll = Math.abs(GameCanvas.random.nextInt()) % 2;
                        game.requestSound(roll + 10, 0);
                    } else {
                        setGroup(12, 0, 0);
                        game.requestSound(12, 0);
                    }
                    dead = 1;
                    active = 1;
                }
                break;
            case 5:
                health -= amount;
                if (health <= 0) {
                    resetState();
                    game.spawnParticle(posX >> 8, (posY >> 8) - 25, 9);
                    if (lethal == 1) {
                        int roll;
                        if (Math.abs(GameCanvas.random.nextInt()) % 2 == 0) {
                            setGroup(10, 0, 0);
                        } else {
                            knockback = 1;
                            setGroup(11, 0, 0);
                        }
                        roll = Math.abs(GameCanvas.random.nextInt()) % 2;
                        game.requestSound(roll + 10, 0);
                    } else {
                        setGroup(12, 0, 0);
                        game.requestSound(12, 0);
                    }
                    dead = 1;
                    active = 1;
                }
                break;
            case 6:
                health -= amount;
                if (health <= 0) {
                    resetState();
                    game.spawnParticle(posX >> 8, (posY >> 8) - 25, 10);
                    if (lethal == 1) {
                        int roll;
                        if (Math.abs(GameCanvas.random.nextInt()) % 2 == 0) {
                            setGroup(10, 0, 0);
                        } else {
                            knockback = 1;
                            setGroup(11, 0, 0);
                        }
                        roll = Math.abs(GameCanvas.random.nextInt()) % 2;
                        game.requestSound(roll + 10, 0);
                    } else {
                        setGroup(12, 0, 0);
                        game.requestSound(12, 0);
                    }
                    dead = 1;
                    active = 1;
                }
                break;
            case 7:
                health -= amount;
                if (health <= 0) {
                    resetState();
                    game.spawnParticle(posX >> 8, (posY >> 8) - 25, 10);
                    if (lethal == 1) {
                        int roll;
                        if (Math.abs(GameCanvas.random.nextInt()) % 2 == 0) {
                            setGroup(10, 0, 0);
                        } else {
                            knockback = 1;
                            setGroup(11, 0, 0);
                        }
                        roll = Math.abs(GameCanvas.random.nextInt()) % 2;
                        game.requestSound(roll + 10, 0);
                    } else {
                        setGroup(12, 0, 0);
                        game.requestSound(12, 0);
                    }
                    dead = 1;
                    active = 1;
                }
                break;
            case 8:
                health -= amount;
                if (health <= 0) {
                    // Type 8 fires its one-time spawn if it is still pending and plays group 1,
                    // whose end removes the creature at once without the 12-tick timer.
                    setAction(0);
                    setGroup(1, 0, 0);
                    dead = 1;
                    game.requestSound(13, 0);
                }
                break;
            case 9:
                health -= amount;
                if (health <= 0) {
                    game.spawnBurst(10, posX >> 8, (posY >> 8) - 27, 44, 44, 8);
                    // die already sets stateId to -1, so these creatures skip the animation and
                    // contact steps from then on.
                    die(1);
                    dead = 1;
                    active = 1;
                }
                break;
            case 10:
                health -= amount;
                if (health <= 0) {
                    game.spawnBurst(10, posX >> 8, (posY >> 8) - 22, 35, 35, 8);
                    die(1);
                    dead = 1;
                    active = 1;
                }
                break;
            case 11:
                health -= amount;
                if (health <= 0) {
                    game.spawnBurst(10, posX >> 8, (posY >> 8) - 20, 35, 35, 8);
                    die(1);
                    dead = 1;
                    active = 1;
                }
                break;
            case 12:
                health -= amount;
                if (health <= 0) {
                    game.spawnBurst(10, posX >> 8, (posY >> 8) - 30, 36, 36, 8);
                    die(1);
                    dead = 1;
                }
                break;
            case 13:
                health -= amount;
                if (health <= 0) {
                    game.spawnBurst(10, posX >> 8, (posY >> 8) - 21, 29, 29, 8);
                    die(1);
                    dead = 1;
                }
                break;
            case 14:
                health -= amount;
                if (health <= 0) {
                    game.spawnBurst(10, (posX >> 8) - 34, (posY >> 8) - 33, 66, 23, 8);
                    die(1);
                    dead = 1;
                }
                break;
        }
    }

    /**
     * Draws the current cell at screen x (posX - camX) >> 8. Setting cellStep to 1 here is what
     * lets updateAI start advancing the animation.
     */
    void drawSprite(Graphics2 g, int camX) {
        cellStep = 1;
        // blink while the death timer runs out
        if (deathTimer > 0 && deathTimer < 8 && (deathTimer & 1) != 0) {
            // Timer values 7, 5, 3 and 1 skip drawing, so the body flickers during its last ticks.
            return;
        }
        byte cellValue = GameCanvas.stateCells[stateId][cellGroup][cellIndex];
        int screenX = (posX - camX) >> 8;
        int screenY = posY >> 8;
        flipFlags = 0;
        if (direction == 1) flipFlags = 2;
        int frame;
        switch (stateId) {
            case 0:
                int dx;
                // Mirrored cells are placed at screenX - column 4 - column 2 so they mirror around
                // the position. With column 4 at -8 and column 2 at 20, at screen x 100 the cell
                // starts at 92 unmirrored and at 88 mirrored.
                if (direction == 1) {
                    dx = screenX + -GameCanvas.frameData[spriteSet][cellValue][4] -
                         GameCanvas.frameData[spriteSet][cellValue][2];
                } else {
                    dx = screenX + GameCanvas.frameData[spriteSet][cellValue][4];
                }
                game.drawFrame(g, GameCanvas.images[imageIndex],
                        GameCanvas.frameData[spriteSet][cellValue][0],
                        GameCanvas.frameData[spriteSet][cellValue][1],
                        GameCanvas.frameData[spriteSet][cellValue][2],
                        GameCanvas.frameData[spriteSet][cellValue][3],
                        flipFlags,
                        dx,
                        screenY + GameCanvas.frameData[spriteSet][cellValue][5] + 1, 20);
                break;
            case 3:
                if (direction == 1) {
                    dx = screenX + -GameCanvas.frameData[spriteSet][cellValue][4] -
                         GameCanvas.frameData[spriteSet][cellValue][2];
                } else {
                    dx = screenX + GameCanvas.frameData[spriteSet][cellValue][4];
                }
                game.drawFrame(g, GameCanvas.images[imageIndex],
                        GameCanvas.frameData[spriteSet][cellValue][0],
                        GameCanvas.frameData[spriteSet][cellValue][1],
                        GameCanvas.frameData[spriteSet][cellValue][2],
                        GameCanvas.frameData[spriteSet][cellValue][3],
                        flipFlags,
                        dx,
                        screenY + GameCanvas.frameData[spriteSet][cellValue][5] + 1, 20);
                break;
            case 5:
                if (direction == 1) {
                    dx = screenX + -GameCanvas.frameData[spriteSet][cellValue][4] -
                         GameCanvas.frameData[spriteSet][cellValue][2];
                } else {
                    dx = screenX + GameCanvas.frameData[spriteSet][cellValue][4];
                }
                game.drawFrame(g, GameCanvas.images[imageIndex],
                        GameCanvas.frameData[spriteSet][cellValue][0],
                        GameCanvas.frameData[spriteSet][cellValue][1],
                        GameCanvas.frameData[spriteSet][cellValue][2],
                        GameCanvas.frameData[spriteSet][cellValue][3],
                        flipFlags,
                        dx,
                        screenY + GameCanvas.frameData[spriteSet][cellValue][5] + 1, 20);
                break;
            case 6: {
                if (direction == 1) {
                    dx = screenX + -GameCanvas.frameData[spriteSet][cellValue][4] -
                          GameCanvas.frameData[spriteSet][cellValue][2];
                } else {
                    dx = screenX + GameCanvas.frameData[spriteSet][cellValue][4];
                }
                game.drawFrame(g, GameCanvas.images[imageIndex],
                        GameCanvas.frameData[spriteSet][cellValue][0],
                        GameCanvas.frameData[spriteSet][cellValue][1],
                        GameCanvas.frameData[spriteSet][cellValue][2],
                        GameCanvas.frameData[spriteSet][cellValue][3],
                        flipFlags,
                        dx,
                        screenY + GameCanvas.frameData[spriteSet][cellValue][5] + 1, 20);
                // Column 13 of a cell names a second cell, drawn over it with the same mirroring;
                // a negative value means none.
                short linkCell;
                if ((linkCell = GameCanvas.frameData[spriteSet][cellValue][13]) >= 0) {
                    int linkX;
                    if (direction == 1) {
                        linkX = screenX + -GameCanvas.frameData[spriteSet][linkCell][4] -
                              GameCanvas.frameData[spriteSet][linkCell][2];
                    } else {
                        linkX = screenX + GameCanvas.frameData[spriteSet][linkCell][4];
                    }
                    game.drawFrame(g, GameCanvas.images[imageIndex],
                            GameCanvas.frameData[spriteSet][linkCell][0],
                            GameCanvas.frameData[spriteSet][linkCell][1],
                            GameCanvas.frameData[spriteSet][linkCell][2],
                            GameCanvas.frameData[spriteSet][linkCell][3],
                            flipFlags,
                            linkX,
                            screenY + GameCanvas.frameData[spriteSet][linkCell][5] + 1, 20);
                }
                break;
            }
            case 7: {
                if (direction == 1) {
                    dx = screenX + -GameCanvas.frameData[spriteSet][cellValue][4] -
                          GameCanvas.frameData[spriteSet][cellValue][2];
                } else {
                    dx = screenX + GameCanvas.frameData[spriteSet][cellValue][4];
                }
                game.drawFrame(g, GameCanvas.images[imageIndex],
                        GameCanvas.frameData[spriteSet][cellValue][0],
                        GameCanvas.frameData[spriteSet][cellValue][1],
                        GameCanvas.frameData[spriteSet][cellValue][2],
                        GameCanvas.frameData[spriteSet][cellValue][3],
                        flipFlags,
                        dx,
                        screenY + GameCanvas.frameData[spriteSet][cellValue][5] + 1, 20);
                short linkCell;
                if ((linkCell = GameCanvas.frameData[spriteSet][cellValue][13]) >= 0) {
                    int linkX;
                    if (direction == 1) {
                        linkX = screenX + -GameCanvas.frameData[spriteSet][linkCell][4] -
                              GameCanvas.frameData[spriteSet][linkCell][2];
                    } else {
                        linkX = screenX + GameCanvas.frameData[spriteSet][linkCell][4];
                    }
                    game.drawFrame(g, GameCanvas.images[imageIndex],
                            GameCanvas.frameData[spriteSet][linkCell][0],
                            GameCanvas.frameData[spriteSet][linkCell][1],
                            GameCanvas.frameData[spriteSet][linkCell][2],
                            GameCanvas.frameData[spriteSet][linkCell][3],
                            flipFlags,
                            linkX,
                            screenY + GameCanvas.frameData[spriteSet][linkCell][5] + 1, 20);
                }
                break;
            }
            case 8:
                // Until its one spawn, type 8 also draws frame 11 at the cell's column 6 and 7
                // offsets.
                if (hasSpawned == 0) {
                    game.drawFrame(g, GameCanvas.images[imageIndex],
                            GameCanvas.frameData[spriteSet][11][0],
                            GameCanvas.frameData[spriteSet][11][1],
                            GameCanvas.frameData[spriteSet][11][2],
                            GameCanvas.frameData[spriteSet][11][3],
                            flipFlags,
                            screenX + GameCanvas.frameData[spriteSet][cellValue][6] +
                            GameCanvas.frameData[spriteSet][11][4],
                            screenY + GameCanvas.frameData[spriteSet][cellValue][7] +
                            GameCanvas.frameData[spriteSet][11][5] + 1, 20);
                }
                game.drawFrame(g, GameCanvas.images[imageIndex],
                        GameCanvas.frameData[spriteSet][cellValue][0],
                        GameCanvas.frameData[spriteSet][cellValue][1],
                        GameCanvas.frameData[spriteSet][cellValue][2],
                        GameCanvas.frameData[spriteSet][cellValue][3],
                        flipFlags,
                        screenX + GameCanvas.frameData[spriteSet][cellValue][4],
                        screenY + GameCanvas.frameData[spriteSet][cellValue][5] + 1, 20);
                break;
            case 9:
                game.drawFrame(g, GameCanvas.images[imageIndex],
                        GameCanvas.frameData[spriteSet][cellValue][0],
                        GameCanvas.frameData[spriteSet][cellValue][1],
                        GameCanvas.frameData[spriteSet][cellValue][2],
                        GameCanvas.frameData[spriteSet][cellValue][3],
                        flipFlags,
                        screenX + GameCanvas.frameData[spriteSet][cellValue][4],
                        screenY + GameCanvas.frameData[spriteSet][cellValue][5] + 1, 20);
                break;
            case 10: {
                if (direction == 1) {
                    dx = screenX + -GameCanvas.frameData[spriteSet][cellValue][4] -
                          GameCanvas.frameData[spriteSet][cellValue][2];
                } else {
                    dx = screenX + GameCanvas.frameData[spriteSet][cellValue][4];
                }
                game.drawFrame(g, GameCanvas.images[imageIndex],
                        GameCanvas.frameData[spriteSet][cellValue][0],
                        GameCanvas.frameData[spriteSet][cellValue][1],
                        GameCanvas.frameData[spriteSet][cellValue][2],
                        GameCanvas.frameData[spriteSet][cellValue][3],
                        flipFlags,
                        dx,
                        screenY + GameCanvas.frameData[spriteSet][cellValue][5] + 1, 20);
                // Overlay frame animFrame, 0 to 5, is drawn unmirrored on top.
                frame = animFrame;
                game.drawFrame(g, GameCanvas.images[imageIndex],
                        GameCanvas.frameData[spriteSet][frame][0],
                        GameCanvas.frameData[spriteSet][frame][1],
                        GameCanvas.frameData[spriteSet][frame][2],
                        GameCanvas.frameData[spriteSet][frame][3],
                        0,
                        screenX + GameCanvas.frameData[spriteSet][frame][4],
                        screenY + GameCanvas.frameData[spriteSet][frame][5] + 1, 20);
                break;
            }
            case 11:
                // Type 11 ignores its cell: frames 1 to 3 cycle, and frame 0 is drawn over them, 1
                // pixel lower on odd animFrame values.
                frame = animFrame + 1;
                game.drawFrame(g, GameCanvas.images[imageIndex],
                        GameCanvas.frameData[spriteSet][frame][0],
                        GameCanvas.frameData[spriteSet][frame][1],
                        GameCanvas.frameData[spriteSet][frame][2],
                        GameCanvas.frameData[spriteSet][frame][3],
                        0,
                        screenX + GameCanvas.frameData[spriteSet][frame][4],
                        screenY + GameCanvas.frameData[spriteSet][frame][5] + 1, 20);
                game.drawFrame(g, GameCanvas.images[imageIndex],
                        GameCanvas.frameData[spriteSet][0][0],
                        GameCanvas.frameData[spriteSet][0][1],
                        GameCanvas.frameData[spriteSet][0][2],
                        GameCanvas.frameData[spriteSet][0][3],
                        0,
                        screenX + GameCanvas.frameData[spriteSet][0][4],
                        screenY + GameCanvas.frameData[spriteSet][0][5] + 1 + (animFrame & 1), 20);
                break;
            case 12:
                game.drawFrame(g, GameCanvas.images[imageIndex],
                        GameCanvas.frameData[spriteSet][cellValue][0],
                        GameCanvas.frameData[spriteSet][cellValue][1],
                        GameCanvas.frameData[spriteSet][cellValue][2],
                        GameCanvas.frameData[spriteSet][cellValue][3],
                        flipFlags,
                        screenX + GameCanvas.frameData[spriteSet][cellValue][4],
                        screenY + GameCanvas.frameData[spriteSet][cellValue][5] + 1, 20);
                // Overlay frames 3 to 6 cycle with animFrame, each offset by its own columns 6 and
                // 7.
                frame = 3 + animFrame;
                game.drawFrame(g, GameCanvas.images[imageIndex],
                        GameCanvas.frameData[spriteSet][frame][0],
                        GameCanvas.frameData[spriteSet][frame][1],
                        GameCanvas.frameData[spriteSet][frame][2],
                        GameCanvas.frameData[spriteSet][frame][3],
                        flipFlags,
                        screenX + GameCanvas.frameData[spriteSet][frame][4] +
                        GameCanvas.frameData[spriteSet][frame][6],
                        screenY + GameCanvas.frameData[spriteSet][frame][5] +
                        GameCanvas.frameData[spriteSet][frame][7], 20);
                break;
            case 13:
                game.drawFrame(g, GameCanvas.images[imageIndex],
                        GameCanvas.frameData[spriteSet][cellValue][0],
                        GameCanvas.frameData[spriteSet][cellValue][1],
                        GameCanvas.frameData[spriteSet][cellValue][2],
                        GameCanvas.frameData[spriteSet][cellValue][3],
                        flipFlags,
                        screenX + GameCanvas.frameData[spriteSet][cellValue][4],
                        screenY + GameCanvas.frameData[spriteSet][cellValue][5] + 1, 20);
                break;
            case 14:
                // While phaseFlag is 1, frame 6 is drawn behind the body at the cell's column 6
                // and 7 offsets; frames 2 to 5 then cycle on top.
                if (phaseFlag == 1) {
                    game.drawFrame(g, GameCanvas.images[imageIndex],
                            GameCanvas.frameData[spriteSet][6][0],
                            GameCanvas.frameData[spriteSet][6][1],
                            GameCanvas.frameData[spriteSet][6][2],
                            GameCanvas.frameData[spriteSet][6][3],
                            flipFlags,
                            screenX + GameCanvas.frameData[spriteSet][6][4] +
                            GameCanvas.frameData[spriteSet][cellValue][6],
                            screenY + GameCanvas.frameData[spriteSet][6][5] +
                            GameCanvas.frameData[spriteSet][cellValue][7], 20);
                }
                game.drawFrame(g, GameCanvas.images[imageIndex],
                        GameCanvas.frameData[spriteSet][cellValue][0],
                        GameCanvas.frameData[spriteSet][cellValue][1],
                        GameCanvas.frameData[spriteSet][cellValue][2],
                        GameCanvas.frameData[spriteSet][cellValue][3],
                        flipFlags,
                        screenX + GameCanvas.frameData[spriteSet][cellValue][4],
                        screenY + GameCanvas.frameData[spriteSet][cellValue][5] + 1, 20);
                frame = 2 + animFrame;
                game.drawFrame(g, GameCanvas.images[imageIndex],
                        GameCanvas.frameData[spriteSet][frame][0],
                        GameCanvas.frameData[spriteSet][frame][1],
                        GameCanvas.frameData[spriteSet][frame][2],
                        GameCanvas.frameData[spriteSet][frame][3],
                        flipFlags,
                        screenX + GameCanvas.frameData[spriteSet][frame][4],
                        screenY + GameCanvas.frameData[spriteSet][frame][5], 20);
                break;
        }
        flipFlags = 0;
    }
}
