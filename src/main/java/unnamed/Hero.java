/*
 * Drives the player's vehicle one frame at a time. update reads a bit mask of inputs and applies
 * mounting, jumping, ducking, aiming, shooting and ramming. It then resolves movement against
 * solid enemies and the tile map, commits the position, applies gravity and steps the animation.
 * Positions are kept in 8.8 fixed point in world space, while bullets, the on-foot player and
 * checkCollision work in screen space, obtained by subtracting tileMap.scrollPos. States and poses
 * form a cycle: state 1 waits for the on-foot player to mount, pose 11 ending gives state 2
 * (driven), ejecting plays pose 12 back to state 1, and state 3 launches the vehicle until
 * returnToStart sets state 0. Stage counters, the on-foot player, enemies and the boss are read
 * and written directly through game, and the box arrays returned here are reused buffers.
 */
package unnamed;

/**
 * Player hero controller.
 */
final class Hero {

    /**
     * Zero makes update return at once; 1 waits for the on-foot player to mount, 2 is driven, 3 is
     * the thrown flight, as set up in setState.
     */
    int state;
    /**
     * World x in 8.8 fixed point, so 100 pixels is stored as 25600; subtract tileMap.scrollPos to
     * get screen space.
     */
    int posX;
    int posY;
    /**
     * Working position for the current update; it is copied into posX and posY only after all
     * collision has been resolved, so checks made during the frame still see the old position.
     */
    private int nextX;
    private int nextY;
    /**
     * Vertical speed in 8.8 units per frame, negative upward; gravity adds 768 each frame, capped
     * at 3072.
     */
    private int jumpSpeed;
    /**
     * Row of game.layout holding the current animation; frame indexes into it, and a -1 entry
     * marks its end.
     */
    int pose;
    int frame;
    /**
     * Amount added to frame on each update; setPose and reset set it to 0.
     */
    int frameStep;
    /**
     * Aim on a 16-step circle: by the input mapping in update, 0 is right, 4 up, 8 left and 12
     * down. Shifted left by 4, it becomes a 0..255 bullet angle.
     */
    int direction;   // 0..15
    /**
     * Direction before the latest turnToward step; it is read only to break the tie when the
     * target is exactly opposite.
     */
    private int prevDirection; // 0..15
    /**
     * Raw input of the latest update call, stored before the boss lock clears the local copy;
     * setState(2) reads bit 2 from it.
     */
    private int input;
    /**
     * 1 while crouched; crouching switches the attack button from the cannon to grenades.
     */
    int ducking;
    /**
     * 1 while jumping or falling, cleared when ground is found; while set it prevents jumping,
     * ejecting, launching, the walk and idle poses and the death countdown.
     */
    private int blocked;
    /**
     * 1 after the last bar point is lost; update then runs only the death countdown besides
     * movement.
     */
    int dying;
    int deathTimer;
    /**
     * 1 during the flight started by setState(3). The flight ends in returnToStart on a boss hit,
     * a hit on an enemy whose stateId is above 9, a wall, or reaching 240 screen pixels.
     */
    private int thrown;
    /**
     * Invulnerability frames, counted down in update; loseLife ignores hits while it is positive.
     */
    int stunTimer;
    /**
     * Set when a cannon shell launches; only reset, mounting and startEject clear it, so the
     * cannon fires once until one of these runs.
     */
    int cannonFired;
    /**
     * Screen-space muzzle position of the latest burst shot, in 8.8 fixed point.
     */
    int shotX;
    int shotY;
    /**
     * Set to 1 by each burst shot and decremented at the start of the next update.
     */
    int throwTimer;
    /**
     * -1 means ready. A cannon shot sets it to 4, and the next five updates count it down to -1;
     * until then attacks, crouching and the idle pose wait.
     */
    int attackCooldown;
    /**
     * 0 is normal control, 1 ejecting and 2 mounting; any nonzero value disables the controls in
     * update and makes loseLife ignore hits.
     */
    int mode;

    /**
     * Changed here only by modes 1 and 2; mounting starts it at -18.
     */
    int velocityY;

    /**
     * Mounting test box in world pixels, compared with the on-foot player's position converted
     * from screen to world.
     */
    private int[] collisionBox;  // {x,y,w,h} collision bounds
    /**
     * Filled by getBoxA; every caller receives this same array.
     */
    private int[] frameBoxA; // {x,y,w,h}
    /**
     * Filled by getBoxB, and also overwritten in update by the forward box used against solid
     * enemies.
     */
    int[] frameBoxB; // {x,y,w,h}
    private int burstShots;  // shots left in the current burst
    private int burstDelay;  // frames until the next shot of the burst

    final GameCanvas game;

    /**
     * Cancels any burst in progress; called on reset, mounting and ejecting.
     */
    private void resetBurst() {
        burstShots = 0;
        burstDelay = 0;
    }

    /**
     * Setting the pose already shown does nothing, so update can call this every frame without
     * restarting the animation; a new pose starts at frame 0.
     */
    private void setPose(int pose) {
        if (this.pose == pose) {
            return;
        }
        this.pose = pose;
        frameStep = 0;
        frame = 0;
    }

    /**
     * Returns the current frame's first hitbox in world pixels, taken from columns 11 to 14 of its
     * layerB row, or all zeros when column 9 is 0. For example, posX 25600 with an x offset of -10
     * gives x 90.
     */
    final int[] getBoxA() {
        byte tile = game.layout[pose][frame];
        byte flag = game.layerB[tile][9];
        frameBoxA[0] = 0;
        frameBoxA[1] = 0;
        frameBoxA[2] = 0;
        frameBoxA[3] = 0;
        if (flag != 0) {
            frameBoxA[0] = (posX >> 8) + game.layerB[tile][11];
            frameBoxA[1] = (posY >> 8) + game.layerB[tile][12];
            frameBoxA[2] = game.layerB[tile][13];
            frameBoxA[3] = game.layerB[tile][14];
        }
        return frameBoxA;
    }

    /**
     * Works like getBoxA but reads columns 15 to 18; update uses it as the hitbox for ramming and
     * for the flight.
     */
    final int[] getBoxB() {
        byte tile = game.layout[pose][frame];
        byte flag = game.layerB[tile][9];
        frameBoxB[0] = 0;
        frameBoxB[1] = 0;
        frameBoxB[2] = 0;
        frameBoxB[3] = 0;
        if (flag != 0) {
            frameBoxB[0] = (posX >> 8) + game.layerB[tile][15];
            frameBoxB[1] = (posY >> 8) + game.layerB[tile][16];
            frameBoxB[2] = game.layerB[tile][17];
            frameBoxB[3] = game.layerB[tile][18];
        }
        return frameBoxB;
    }

    /**
     * Allocates the three box buffers once and starts in state 0, so the hero stays inert until
     * reset or setState is given a nonzero state.
     */
    Hero(GameCanvas game) {
        this.game = game;
        this.collisionBox = new int[4];
        this.frameBoxA = new int[4];
        this.frameBoxB = new int[4];
        reset(0, 0, 0);
    }

    /**
     * Clears every counter and box and places the hero at pixel (startX, startY) converted to 8.8.
     * setState runs last because state 3 places the on-foot player at the new position.
     */
    final void reset(int state, int startX, int startY) {
        collisionBox[0] = 0;
        collisionBox[1] = 0;
        collisionBox[2] = 0;
        collisionBox[3] = 0;
        frameBoxA[0] = 0;
        frameBoxA[1] = 0;
        frameBoxA[2] = 0;
        frameBoxA[3] = 0;
        frameBoxB[0] = 0;
        frameBoxB[1] = 0;
        frameBoxB[2] = 0;
        frameBoxB[3] = 0;
        dying = 0;
        ducking = 0;
        blocked = 0;
        attackCooldown = -1;
        stunTimer = 0;
        deathTimer = 0;
        thrown = 0;
        cannonFired = 0;
        shotX = 0;
        shotY = 0;
        throwTimer = 0;
        mode = 0;
        velocityY = 0;
        posX = startX << 8;
        posY = startY << 8;
        nextX = posX;
        nextY = posY;
        jumpSpeed = 0;
        direction = 0;
        // With prevDirection 1, the first exactly opposite turn steps upward, for example from 0
        // to 1 when the target is 8.
        prevDirection = 1;
        pose = 0;
        frame = 0;
        frameStep = 0;
        resetBurst();
        setState(state);
    }

    /**
     * Applies the entry actions of a state, and is the only place state is assigned. Case 3 has no
     * break and falls into the empty default, which does nothing.
     */
    final void setState(int state) {
        this.state = state;
        switch (this.state) {
            case 1:
                game.stageState.inVehicle = 0;
                mode = 0;
                setPose(10);
                break;
            case 2:
                mode = 0;
                stunTimer = 16;
                // Reads the stored input of the last update, so holding down when the mount
                // animation ends starts the driver crouched.
                if ((input & 2) != 0) {
                    startDuck(3);
                } else {
                    setPose(4);
                }
                break;
            case 3:
                // Places the on-foot player at the vehicle's position, while the vehicle itself
                // continues as a projectile in update.
                thrown = 1;
                setPose(1);
                game.stageState.inVehicle = 0;
                game.playerOnFoot.placeAt(posX, posY);
            case 0:
            default:
                break;
        }
    }

    /**
     * Removes one point from stageState.barValue per hit. The last point starts the death
     * sequence; otherwise the hero gets 28 stun frames and the hurt pose 13, during which update
     * skips input handling.
     */
    final void loseLife() {
        int livesGone;
        // Hits are ignored while dying, flying, stunned, mounting or ejecting.
        if (dying == 1 || thrown == 1 || stunTimer > 0 || mode != 0) {
            return;
        }
        if (GameCanvas.vibrationOn == 1) {
            GameCanvas.vibrateTimer = 4;
            GameCanvas.startVibration();
        }
        StageState stage = game.stageState;
        // For example, barValue 1 drops to 0 and starts the death; a value below 0 is clamped to
        // 0.
        --stage.barValue;
        if (stage.barValue <= 0) {
            stage.barValue = 0;
            livesGone = 1;
        } else {
            livesGone = 0;
        }
        if (1 == livesGone) {
            dying = 1;
            deathTimer = 30;
            setPose(0);
            game.requestSound(22, 0);
        } else {
            stunTimer = 28;
            setPose(13);
        }
    }

    /**
     * Runs one frame and returns extra: 0 when inactive or when the hero was just removed,
     * otherwise the scroll amount worked out in the vehicle section near the end. The order
     * matters: timers and mode velocity come first, then input actions, then collision on nextX
     * and nextY, then the commit to posX and posY, gravity and the animation step.
     */
    final int update(int input) {
        int result = -1;
        int speedX;
        int moveX;
        int colCell;
        int attackAngle;
        int tile;
        int spawnX;
        int spawnY;
        int spawned;
        int extra;
        int screenX;
        int overflow;
        // Both arrays go to checkCollision, which may rewrite them in place.
        int[] collision = new int[2];
        int[] vels = new int[2]; // {speedX, speedY}
        this.input = input;
        if (state == 0) return 0;
        // Only the local input is cleared while the boss lock is set, so no action below sees any
        // buttons.
        if (game.bossActor.locked == 1) {
            input = 0;
        }
        if (stunTimer > 0) --stunTimer;
        if (attackCooldown > -1) --attackCooldown;
        if (throwTimer > 0) --throwTimer;
        // Mounting eases velocityY from -18 to -6 and then to 0; ejecting lowers it by 16 every
        // frame with no limit.
        if (mode == 2) {
            if (velocityY < 0) {
                velocityY += 12;
                if (velocityY > 0) velocityY = 0;
            }
        } else if (mode == 1) {
            velocityY -= 16;
        }
        nextX = posX;
        nextY = posY;
        speedX = 0;
        if (dying == 0 && thrown == 0) {
            // In the unoccupied state, only the mounting check runs.
            if (state == 1 && mode == 0) {
                collisionBox[0] = (posX >> 8) - 13;
                collisionBox[1] = (posY >> 8) - 35;
                collisionBox[2] = 24;
                collisionBox[3] = 16;
                // The addition binds before the shift, so this is the on-foot player's world pixel
                // x.
                int hudX = game.playerOnFoot.posX + game.tileMap.scrollPos >> 8;
                int hudY = game.playerOnFoot.posY >> 8;
                // Mounting needs the on-foot player to have energy, be in state 1, be airborne
                // with no horizontal speed, and lie strictly inside the box above the vehicle: x
                // from posX-13 to posX+11 and y from posY-35 to posY-19 pixels.
                if (game.playerOnFoot.footEnergy > 0 && game.playerOnFoot.stateId == 1 && game.playerOnFoot.airborne == 1 &&
                        game.playerOnFoot.velX == 0 && game.bossActor.locked == 0 && hudX > collisionBox[0] &&
                        hudX < collisionBox[0] + collisionBox[2] && hudY > collisionBox[1] &&
                        hudY < collisionBox[1] + collisionBox[3]) {
                    // While mounted, the on-foot player is parked at 0,0 in state 0; mode 2 with
                    // pose 11 plays the entry, and pose 11 ending calls setState(2).
                    game.stageState.inVehicle = 1;
                    resetBurst();
                    cannonFired = 0;
                    game.playerOnFoot.getAngleFrame(0);
                    game.playerOnFoot.mounted = 1;
                    game.playerOnFoot.posX = 0;
                    game.playerOnFoot.posY = 0;
                    game.playerOnFoot.stateId = 0;
                    game.playerOnFoot.dropCount = 0;
                    game.playerOnFoot.spawnFlag = 0;
                    velocityY = -18;
                    mode = 2;
                    ducking = 0;
                    blocked = 0;
                    setPose(11);
                    game.requestSound(21, 0);
                }
            } else if (pose != 13) {
                // Forces a rightward walk while a scripted move (walkingIn or runningOut) is
                // active.
                if (game.playerOnFoot.walkingIn == 1 || game.playerOnFoot.runningOut == 1) {
                    input = 8;
                }

                // Bit 512 launches the vehicle. setState(3) sets thrown, so the check just below
                // skips the other controls on the same frame.
                if ((input & 512) != 0 && blocked == 0 && mode == 0) {
                    setState(3);
                }

                if (thrown == 0) {
                    if (mode == 0 && blocked == 0) {
                        // Bit 256, or bit 32 while crouched, ejects; bit 32 while standing jumps.
                        if ((input & 256) != 0) {
                            startEject();
                            game.requestSound(21, 0);
                        } else if ((input & 32) != 0) {
                            if (ducking == 1) {
                                startEject();
                                game.requestSound(21, 0);
                            } else if (blocked != 1) {
                                blocked = 1;
                                ducking = 0;
                                attackCooldown = -1;
                                // Gravity of 768 per frame gives speeds -3520, -2752, -1984, -1216
                                // and -448, so an unobstructed jump rises about 38 pixels over
                                // five frames before falling.
                                jumpSpeed = -3520;
                                setPose(8);
                            }
                        }
                    }

                    if (mode == 0) {
                        if ((input & 64) != 0) {
                            // Spawn offsets come from columns 19 and 20 of the frame's layerB row,
                            // converted to 8.8 and to screen space.
                            if (attackCooldown <= -1) {
                                tile = game.layout[pose][frame];
                                spawnX = (posX + (game.layerB[tile][19] << 8)) - game.tileMap.scrollPos;
                                spawnY = posY + (game.layerB[tile][20] << 8);
                                if (ducking == 0) {
                                    // Standing fires one cannon shell, bullet type 7. If
                                    // spawnBullet returns a negative index, the shell count and
                                    // the flag stay unchanged, so a later press can try again.
                                    if (game.stageState.cannonShells > 0 && cannonFired == 0) {
                                        attackCooldown = 4;
                                        spawned = game.spawnBullet(7, spawnX, spawnY, 0, game.stageState.weaponDamage[6]);
                                        if (spawned >= 0) {
                                            cannonFired = 1;
                                            --game.stageState.cannonShells;
                                        }
                                    }
                                } else {
                                    // Crouched throws grenades, bullet type 6, while vehicleThrows
                                    // is below 2; both counters change only when the spawn
                                    // succeeds.
                                    if (game.stageState.grenades > 0 && game.stageState.vehicleThrows < 2) {
                                        spawned = game.spawnBullet(6, spawnX, spawnY, 0, game.stageState.weaponDamage[6]);
                                        if (spawned >= 0) {
                                            ++game.stageState.vehicleThrows;
                                            --game.stageState.grenades;
                                        }
                                    }
                                }
                            }
                        }

                        // Bit 16 starts a six-shot burst, and pressing it again refills the count.
                        if ((input & 16) != 0) {
                            burstShots = 6;
                            burstDelay = 0;
                        }

                        // Fire the burst
                        if (burstShots > 0) {
                            // A delay of 0 drops to -1 and fires at once, then one shot follows
                            // every second frame, so six shots land on frames 0, 2, 4, 6, 8 and 10
                            // of the burst.
                            --burstDelay;
                            if (burstDelay <= 0) {
                                burstDelay = 2;
                                tile = game.layout[pose][frame];
                                throwTimer = 1;
                                // Muzzle position is the frame offset (layerB columns 7 and 8)
                                // plus the turret offset for the current direction (turretFrames
                                // columns 6 and 7), in pixels, shifted to 8.8 and made
                                // screen-relative.
                                shotX = posX + (game.layerB[tile][7] + game.turretFrames[direction][6] << 8) - game.tileMap.scrollPos;
                                shotY = posY + (game.layerB[tile][8] + game.turretFrames[direction][7] << 8);
                                // Java's remainder keeps the sign, so the jitter is -3..3, and
                                // adding 256 keeps the sum positive before the mask to 0..255. For
                                // example, direction 4 gives 64, jittered to 61..67.
                                attackAngle = ((direction << 4) + GameCanvas.random.nextInt() % 4 + 256) & 0xFF;
                                game.spawnBullet(20, shotX, shotY, attackAngle, 256);
                                --burstShots;
                            }
                        }
                    }

                    if (mode == 0) {
                        // Pressing down on the ground when ready first enters pose 5, which ends
                        // in the crouch pose 3; while crouched, left and right crawl at 4 pixels
                        // per frame with poses 7 and 6.
                        if (blocked == 0 && attackCooldown == -1 && (input & 2) != 0) {
                            if (ducking == 0) {
                                startDuck(5);
                            } else if ((input & 4) != 0) {
                                speedX = -1024;
                                setPose(7);
                            } else if ((input & 8) != 0) {
                                speedX = 1024;
                                setPose(6);
                            } else {
                                setPose(3);
                            }
                        } else if (ducking == 1) {
                            // Down released, or the hero airborne or on cooldown while crouched:
                            // stand up through pose 4, which ends in the idle pose 0.
                            ducking = 0;
                            setPose(4);
                        } else if ((input & 4) != 0) {
                            // Walking speed 1024 is 4 pixels per frame; the walk poses are set
                            // only on the ground, so a jump keeps pose 8.
                            speedX = -1024;
                            if (blocked == 0) setPose(2);
                        } else if ((input & 8) != 0) {
                            speedX = 1024;
                            if (blocked == 0) setPose(1);
                        } else {
                            if (attackCooldown == -1 && blocked == 0) setPose(0);
                        }
                    }

                    // Maps eight input directions to aim targets; turnToward moves one step per
                    // frame, so a half turn takes eight frames.
                    if (mode == 0) {
                        if ((input & 1) != 0) {
                            if ((input & 4) != 0) turnToward(6);
                            else if ((input & 8) != 0) turnToward(2);
                            else turnToward(4);
                        } else if ((input & 2) != 0) {
                            if ((input & 4) != 0) turnToward(10);
                            else if ((input & 8) != 0) turnToward(14);
                            else turnToward(12);
                        } else if ((input & 4) != 0) turnToward(8);
                        else if ((input & 8) != 0) turnToward(0);
                    }
                }
            }

            // Check hero physical attack hitbox vs Enemy target
            if (speedX != 0 && 1 == game.layerB[game.layout[pose][frame]][10]) {
                // Ramming works only while moving and when column 10 of the frame's layerB row is
                // 1. Each live enemy with stateId 0..9 overlapping the hitbox takes
                // weaponDamage[9] and gives 100 points, on every frame the overlap lasts.
                getBoxB();
                for (int i = 0; i < 20; i++) {
                    if (game.enemies[i].stateId < 0 || game.enemies[i].stateId > 9 ||
                            game.enemies[i].dead == 1) continue;
                    if (GameCanvas.rectsOverlap(frameBoxB, game.enemies[i].boxBuf) == 1) {
                        game.enemies[i].takeDamage(game.stageState.weaponDamage[9], 1);
                        game.stageState.addScore(100);
                    }
                }
            }
        } else if (dying == 1) {
            // The death countdown pauses while blocked is set, so a hero killed mid-jump runs its
            // 30 frames after landing.
            if (deathTimer > 0 && blocked == 0) {
                if (--deathTimer <= 0) {
                    // Death animation done: drop the weapon and reset hero
                    if (game.stageState.inVehicle == 1) {
                        // Hands the driver back to the on-foot player at the vehicle's screen
                        // position before the vehicle is removed.
                        game.stageState.inVehicle = 0;
                        game.playerOnFoot.posX = posX - game.tileMap.scrollPos;
                        game.playerOnFoot.posY = posY;
                        game.playerOnFoot.getOffsetX(0);
                        game.playerOnFoot.leaveVehicle();
                    }
                    returnToStart();
                    return 0;
                }
                // During the countdown, a driven vehicle can still be left with bit 256 or 32,
                // which places the on-foot player at the vehicle.
                if (game.stageState.inVehicle == 1 && state == 2) {
                    if ((input & 256) != 0 || (input & 32) != 0 || (input & 32) != 0 && (input & 2) != 0) {
                        game.stageState.inVehicle = 0;
                        game.playerOnFoot.placeAt(posX, posY);
                    }
                }
            }
        } else if (thrown == 1) {
            // Thrown state: hero flies
            getBoxB(); // hero collision box
            // Check if the thrown hero hits the boss
            Actor boss = game.bossActor;
            int[] heroBox = frameBoxB;
            boolean hit = false;
            // damageType -1 means the boss takes no contact damage. Other values select a set of
            // rectangles, tested in order until one overlaps, with boss.auxTimers reused as the
            // four-int rectangle.
            if (boss.damageType != -1) {
                if (boss.damageType == 0) {
                    int[] bossBox = boss.auxTimers;
                    // The first type-0 rectangle uses fixed coordinates rather than the boss
                    // position.
                    bossBox[0] = 224;
                    bossBox[1] = 85;
                    bossBox[2] = 64;
                    bossBox[3] = 108;
                    if (1 == GameCanvas.rectsOverlap(bossBox, heroBox)) hit = true;
                    if (!hit) {
                        bossBox[0] = (boss.posX >> 8) - 45;
                        bossBox[1] = (boss.posY + boss.offsetY >> 8) - 23;
                        bossBox[2] = 64;
                        bossBox[3] = 108;
                        if (1 == GameCanvas.rectsOverlap(bossBox, heroBox)) hit = true;
                    }
                    if (hit) {
                        // At most one boss hit per flight, since any hit ends the flight just
                        // below.
                        boss.takeDamage(boss.world.stageState.weaponDamage[10]);
                    }
                } else if (boss.damageType == 1) {
                    int[] coreBox = boss.auxTimers;
                    coreBox[0] = (boss.posX >> 8) - 39;
                    coreBox[1] = (boss.posY >> 8) - 49 + boss.verticalOffset;
                    coreBox[2] = 77;
                    coreBox[3] = 36;
                    if (1 == GameCanvas.rectsOverlap(coreBox, heroBox)) hit = true;
                    if (!hit) {
                        coreBox[0] = (boss.posX >> 8) - 87;
                        coreBox[1] = (boss.posY >> 8) - 32 + boss.verticalOffset;
                        coreBox[2] = 40;
                        coreBox[3] = 19;
                        if (1 == GameCanvas.rectsOverlap(coreBox, heroBox)) hit = true;
                    }
                    if (!hit) {
                        coreBox[0] = (boss.posX >> 8) + 66;
                        coreBox[1] = (boss.posY >> 8) - 38 + boss.verticalOffset;
                        coreBox[2] = 34;
                        coreBox[3] = 25;
                        if (1 == GameCanvas.rectsOverlap(coreBox, heroBox)) hit = true;
                    }
                    if (!hit) {
                        coreBox[0] = (boss.posX >> 8) - 112;
                        coreBox[1] = (boss.posY >> 8) - 13 + boss.verticalOffset;
                        coreBox[2] = 212;
                        coreBox[3] = 13;
                        if (1 == GameCanvas.rectsOverlap(coreBox, heroBox)) hit = true;
                    }
                    if (hit) {
                        boss.takeDamage(boss.world.stageState.weaponDamage[10]);
                    }
                } else {
                    int cx = boss.posX >> 8;
                    int cy = boss.posY + boss.yShift >> 8;
                    int[] partBox = boss.auxTimers;
                    partBox[0] = cx - 16;
                    partBox[1] = cy - 92;
                    partBox[2] = 34;
                    partBox[3] = 39;
                    if (1 == GameCanvas.rectsOverlap(partBox, heroBox)) hit = true;
                    if (!hit) {
                        partBox[0] = cx - 52;
                        partBox[1] = cy - 53;
                        partBox[2] = 86;
                        partBox[3] = 56;
                        if (1 == GameCanvas.rectsOverlap(partBox, heroBox)) hit = true;
                    }
                    if (hit) {
                        boss.takeDamage(boss.world.stageState.weaponDamage[10]);
                    }
                }
            }

            if (hit) {
                // Hit the boss: return to start
                returnToStart();
                return 0;
            }

            // Check if hero hits normal enemies
            for (int i = 0; i < 20; i++) {
                // Every overlapping live enemy takes weaponDamage[10] and gives 100 points; one
                // whose stateId is above 9 also ends the flight.
                if (game.enemies[i].stateId < 0 || game.enemies[i].dead == 1 ||
                        GameCanvas.rectsOverlap(frameBoxB, game.enemies[i].boxBuf) != 1) {
                    continue;
                }
                if (game.enemies[i].stateId > 9) {
                    game.enemies[i].takeDamage(game.stageState.weaponDamage[10], 1);
                    game.stageState.addScore(100);
                    returnToStart();
                    return 0;
                }
                game.enemies[i].takeDamage(game.stageState.weaponDamage[10], 1);
                game.stageState.addScore(100);
            }

            // The flight moves 4096, which is 16 pixels per frame to the right whatever the input.
            speedX = 4096;
        }

        // Finalize collision and physics transform
        collision[0] = nextX - game.tileMap.scrollPos;
        collision[1] = nextY;
        vels[0] = speedX;
        vels[1] = jumpSpeed;

        // A return of 1 counts as standing on ground: it clears blocked, and result 0 keeps the
        // landing scan from marking a fall.
        if (1 == game.tileMap.checkCollision(collision, vels, game.tileMap.scrollPos)) {
            result = 0;
            blocked = 0;
        }
        nextX = collision[0] + game.tileMap.scrollPos;
        nextY = collision[1];
        moveX = vels[0];
        jumpSpeed = vels[1];

        // Solid enemies block horizontal movement
        if (thrown == 0) {
            // Box of 35 by 24 pixels above the feet at the position after this frame's move. A
            // solid enemy (blocksVehicle nonzero) it overlaps, on the side of the motion, cancels
            // horizontal movement this frame.
            frameBoxB[0] = (posX + moveX >> 8) - 18;
            frameBoxB[1] = (posY >> 8) - 24;
            frameBoxB[2] = 35;
            frameBoxB[3] = 24;
            for (int i = 0; i < 20; i++) {
                if (game.enemies[i].stateId < 0 || game.enemies[i].dead == 1 ||
                        game.stageState.blocksVehicle(game.enemies[i].stateId, 0) == 0 ||
                        GameCanvas.rectsOverlap(frameBoxB, game.enemies[i].getBoxBounds()) != 1) continue;
                if (moveX < 0 && game.enemies[i].posX < posX ||
                        moveX > 0 && game.enemies[i].posX > posX) {
                    moveX = 0;
                    break;
                }
            }
        }

        // Swept collision against the tile map in four sub-steps
        if (game.playerOnFoot.walkingIn == 0) {
            // Movement is split into four quarter steps so that a fast move cannot skip a 4-pixel
            // tile; >>2 rounds toward negative infinity, so -1024 gives -256 and 4096 gives 1024.
            int subStepX = moveX >> 2;
            int subStepY = jumpSpeed >> 2;
            // Tiles are 4 pixels square, so pixel 199 lies in tile 49.
            int lastTileX = nextX >> 8 >> 2;
            int lastTileY = nextY >> 8 >> 2;
            int tileX = lastTileX;
            boolean hitWall = false;

            for (int i = 0; i < 4; i++) {
                // 1. Micro-step X
                if (!hitWall) {
                    // A driven vehicle cannot move left of the screen's left edge; otherwise the
                    // hero cannot go below world x 0.
                    if (game.stageState.inVehicle == 1) {
                        int mx = nextX - game.tileMap.scrollPos + subStepX;
                        if (mx < 0) nextX = game.tileMap.scrollPos;
                        else nextX += subStepX;
                    } else {
                        nextX += subStepX;
                        if (nextX < 0) nextX = 0;
                    }
                    tileX = nextX >> 8 >> 2;
                }

                // 2. Micro-step Y
                nextY += subStepY;
                int tileY = nextY >> 8 >> 2;

                // === VERTICAL COLLISION (floor while moving down) ===
                if (tileY - lastTileY > 0) {
                    // Runs only when a quarter step enters a lower row. Tiles 20..39 are floor,
                    // and 40 and above only while lockedIndex >= 0. The hero snaps to the last
                    // pixel row of the tile above, so tileY 50 gives pixel 199, stored as 50944.
                    int floorTile = game.tileMap.tileAt(tileX, tileY);
                    if (floorTile >= 20) {
                        if (floorTile < 40) {
                            nextY = (tileY - 1 << 2) + 3 << 8;
                            tileY--;
                        } else {
                            if (game.lockedIndex >= 0) {
                                nextY = (tileY - 1 << 2) + 3 << 8;
                                tileY--;
                            }
                        }
                    }
                }

                // === HORIZONTAL COLLISION (wall) ===
                if (lastTileX != tileX) {
                    // Walls are tiles 20 and 26, plus 40 while lockedIndex >= 0; after a hit, x
                    // stays fixed for the remaining quarter steps.
                    int wallTile;
                    wallTile = game.tileMap.tileAt(tileX, tileY);
                    if (tileX - lastTileX > 0) {
                        // Hit right wall
                        if (wallTile == 20 || wallTile == 26 ||
                                game.lockedIndex >= 0 && wallTile == 40) {
                            // A right wall snaps x to the last pixel column of the previous tile,
                            // so lastTileX 30 gives pixel 123.
                            nextX = (lastTileX << 2) + 3 << 8;
                            tileX = lastTileX;
                            hitWall = true;

                            // A thrown hero ends its flight on the wall
                            if (thrown == 1) {
                                posX = nextX;
                                returnToStart();
                                return 0;
                            }
                        }
                    } else {
                        if (wallTile == 20 || wallTile == 26 ||
                                game.lockedIndex >= 0 && wallTile == 40) {
                            // A left wall snaps x to the second pixel column of the previous tile,
                            // so lastTileX 30 gives pixel 121.
                            nextX = (lastTileX << 2) + 1 << 8;
                            tileX = lastTileX;
                            hitWall = true;

                            if (thrown == 1) {
                                posX = nextX;
                                returnToStart();
                                return 0;
                            }
                        }
                    }

                    // === STEP UP onto slope tiles ===
                    if (wallTile == 21 || wallTile == 27 ||
                            game.lockedIndex >= 0 && wallTile == 41) {
                        // Step tiles 21 and 27 (and 41 while locked) lift the hero to the bottom
                        // row of the first open tile above it in the same column; if none is found
                        // up to row 0, y is unchanged. While unlocked, tiles 40 and 27 also count
                        // as open.
                        if (game.lockedIndex >= 0) {
                            // Look upward for the first empty tile
                            for (int snapY = tileY - 1; snapY >= 0; snapY--) {
                                int snapTile = game.tileMap.tileAt(tileX, snapY);
                                if (snapTile == 0) {
                                    nextY = (snapY << 2) + 3 << 8;
                                    tileY = snapY;
                                    break;
                                }
                            }
                        } else {
                            // Look upward for an empty tile or tile 40 / 27
                            for (int snapY = tileY - 1; snapY >= 0; snapY--) {
                                int snapTile = game.tileMap.tileAt(tileX, snapY);
                                if (snapTile == 0 || snapTile == 40 || snapTile == 27) {
                                    nextY = (snapY << 2) + 3 << 8;
                                    tileY = snapY;
                                    break;
                                }
                            }
                        }
                    }
                }

                // Keeping the last tile lets the next quarter step detect a row or column
                // crossing.
                lastTileX = tileX;
                lastTileY = tileY;
            }

            // === LANDING CHECK ===
            if (jumpSpeed > 0) {
                // Scan 2 tiles below the hero
                int scanY;
                // Runs only when falling: it searches the two rows below the final tile. Solid
                // ground snaps y to the current row's bottom pixel, stops the fall and clears
                // blocked, using the same floor rule as the quarter steps.
                for (scanY = 1; scanY <= 2; scanY++) {
                    colCell = game.tileMap.tileAt(lastTileX, lastTileY + scanY);
                    if (colCell >= 20) {
                        if (colCell < 40) {
                            jumpSpeed = 0;
                            nextY = (lastTileY << 2) + 3 << 8;
                            if (blocked == 1) {
                                blocked = 0;
                            }
                            break;
                        } else if (game.lockedIndex >= 0) {
                            jumpSpeed = 0;
                            nextY = (lastTileY << 2) + 3 << 8;
                            if (blocked == 1) {
                                blocked = 0;
                            }
                            break;
                        }
                    }
                }

                // No floor found under the hero: it is falling
                if (scanY > 2 && result == -1) {
                    // scanY reaches 3 only when both rows were empty; the fall is flagged unless
                    // checkCollision already reported ground.
                    blocked = 1;
                    result = 1;
                }
            }
        } else {
            // During the scripted walk-in, the hero moves without tile collision or gravity.
            nextX += moveX;
        }

        {
            // extra is what update returns; it stays 0 unless a scroll branch below sets it.
            extra = 0;
            posX = nextX;
            posY = nextY;

            // This screen-relative handling applies only while the vehicle is driven.
            if (game.stageState.inVehicle == 1) {
                screenX = posX - game.tileMap.scrollPos;
                if (moveX > 0) {
                    if (game.playerOnFoot.walkingIn == 1) {
                        // During the walk-in, the hero is held at scrollEdge and the excess goes
                        // to advanceTrigger; the walk-in ends once posX reaches stageState.mode.
                        if (screenX > game.tileMap.scrollEdge) {
                            overflow = screenX - game.tileMap.scrollEdge;
                            posX = game.tileMap.scrollPos + game.tileMap.scrollEdge;
                            extra = game.tileMap.advanceTrigger(overflow);
                        }
                        if (posX >= game.stageState.mode) {
                            game.playerOnFoot.walkingIn = 0;
                        }
                    } else if (game.playerOnFoot.runningOut == 1) {
                        // 69632 is 272 pixels in 8.8 fixed point, the right limit while runningOut is
                        // 1.
                        if (posX - game.tileMap.scrollPos >= 69632) {
                            posX = 69632 + game.tileMap.scrollPos;
                            game.playerOnFoot.facing = 1;
                        }
                    } else if (game.tileMap.eventLimit >= 0 && game.tileMap.scrollPos >= game.tileMap.eventLimit) {
                        // Once scrollPos has reached eventLimit, the hero moves on screen up to
                        // 240 pixels (61440) instead of scrolling.
                        if (screenX > 61440) {
                            screenX = 61440;
                            posX = screenX + game.tileMap.scrollPos;
                        }
                    } else if (screenX > game.tileMap.scrollEdge) {
                        // Past scrollEdge, at most 1024 of overflow (4 pixels) goes to
                        // advanceTrigger per frame. For example, 5 pixels past the edge passes
                        // 1024, and screenX becomes 1 pixel past.
                        if (screenX - game.tileMap.scrollEdge > 1024) {
                            overflow = 1024;
                            screenX -= 1024;
                        } else {
                            overflow = screenX - game.tileMap.scrollEdge;
                            screenX = game.tileMap.scrollEdge;
                        }
                        extra = game.tileMap.advanceTrigger(overflow);
                    }
                } else if (moveX < 0) {
                    // Moving left above eventStart, extra becomes the negative distance behind
                    // scrollEdge, limited so scrollPos plus extra stays at least eventStart. For
                    // example, scrollPos 10240, eventStart 9216 and 2048 behind the edge give
                    // -1024.
                    if (game.tileMap.eventStart >= 0 && game.tileMap.scrollPos > game.tileMap.eventStart) {
                        if (screenX < game.tileMap.scrollEdge) {
                            extra = screenX - game.tileMap.scrollEdge;
                            overflow = game.tileMap.scrollPos + extra;
                            if (overflow < game.tileMap.eventStart) {
                                extra = game.tileMap.eventStart - game.tileMap.scrollPos;
                                screenX = game.tileMap.scrollEdge - extra;
                            } else {
                                screenX = game.tileMap.scrollEdge;
                            }
                        }
                    } else if (screenX < 0) {
                        screenX = 0;
                        posX = game.tileMap.scrollPos;
                    }
                }

                // With no event limit, any lead past scrollEdge replaces extra, capped at 2048 (8
                // pixels): a lead of 3000 gives 2048, and 1500 gives 1500.
                if (game.tileMap.eventLimit < 0 && screenX > game.tileMap.scrollEdge) {
                    overflow = screenX - game.tileMap.scrollEdge;
                    if (overflow / 2048 > 0) {
                        extra = 2048;
                    } else {
                        extra = overflow % 2048;
                    }
                }

                // Falling while driven switches to pose 9, which holds its last frame until
                // another pose is set.
                if (pose != 13 && result == 1 && state != 1 && dying == 0) {
                    setPose(9);
                }
            }

            // Gravity adds 768 per frame, capped at 3072, which is 12 pixels per frame.
            if (game.playerOnFoot.walkingIn == 0) {
                jumpSpeed += 768;
                if (jumpSpeed > 3072) {
                    jumpSpeed = 3072;
                }
            }


            {
                // Advances the sprite frame; at the end of a pose's frames, loops it
                // or moves to the next pose.
                if (state != 0) {
                    frame += frameStep;
                    if (game.layout[pose][frame] == -1) {
                        switch (pose) {
                            // Looping poses restart at frame 0, while poses 4 and 5 hand over to
                            // idle and crouch.
                            case 0: case 1: case 2: case 3:
                            case 6: case 7:
                                frame = 0;
                                break;
                            case 4:
                                setPose(0);
                                break;
                            case 5:
                                setPose(3);
                                break;
                            // Poses 8, 9 and 10 step back one frame and so hold their last frame.
                            case 8:
                                frame--;
                                break;
                            case 9:
                                frame--;
                                break;
                            case 10:
                                frame--;
                                break;
                            case 11:
                                // The mount animation has finished, so the hero becomes driven.
                                setState(2);
                                break;
                            case 12:
                                // The eject animation has finished: the on-foot player reappears
                                // at the vehicle, and the vehicle returns to the unoccupied state.
                                game.playerOnFoot.placeAt(posX, posY);
                                setState(1);
                                break;
                            case 13:
                                setPose(0);
                                break;
                            default:
                                break;
                        }
                    }
                }
            }
        }

        // A thrown hero reaching screen x 240 is clamped there and removed.
        if (thrown == 1 && (posX - game.tileMap.scrollPos >> 8) >= 240) {
            posX = game.tileMap.scrollPos + 61440;
            returnToStart();
            return 0;
        }
        return extra;
    }

    /**
     * Clears blocked and the cooldown along with entering the crouch, so the crouch poses are
     * chosen on the following frames.
     */
    private void startDuck(int duckPose) {
        ducking = 1;
        blocked = 0;
        attackCooldown = -1;
        setPose(duckPose);
    }

    /**
     * Starts the eject animation, pose 12; mode 1 blocks input and damage until pose 12 ends in
     * setState(1), which sets mode back to 0.
     */
    private void startEject() {
        resetBurst();
        cannonFired = 0;
        mode = 1;
        ducking = 0;
        blocked = 0;
        stunTimer = 0;
        throwTimer = 0;
        setPose(12);
    }

    /**
     * Moves direction one step toward target the shorter way round the 16-step circle; for
     * example, from 14 toward 2 (diff -12) it passes through 15, 0, 1 and 2. An exactly opposite
     * target (diff of 8 either way) picks a side using prevDirection.
     */
    private void turnToward(int target) {
        int diff;
        int oldDir;
        if (direction == target) return;
        oldDir = direction;
        if (Math.abs(diff = target - direction) < 8) {
            if (diff >= 0) {
                direction = direction + 1 & 0xF;
            } else {
                direction = direction - 1 + 16 & 0xF;
            }
        } else if (Math.abs(diff) > 8) {
            if (diff < 0) {
                direction = direction + 1 & 0xF;
            } else {
                direction = direction - 1 + 16 & 0xF;
            }
        } else if (prevDirection != 15) {
            // prevDirection 1 steps up; any other value except 15 steps up when direction is below
            // it and down otherwise, and 15 always steps down.
            if (prevDirection == 1) {
                direction = direction + 1 & 0xF;
            } else if (direction < prevDirection) {
                direction = direction + 1 & 0xF;
            } else {
                direction = direction - 1 + 16 & 0xF;
            }
        } else {
            direction = direction - 1 + 16 & 0xF;
        }

        // Saved after the step, so the next tie uses the direction this turn started from.
        prevDirection = oldDir;
    }

    /**
     * Removes the hero: state 0 stops update, and a particle ring and sound 6 play at its pixel
     * position, 23 pixels above its origin.
     */
    private void returnToStart() {
        setState(0);
        game.spawnParticleRing(posX >> 8, (posY >> 8) - 23, 26, 23, 10);
        game.requestSound(6, 0);
    }
}
