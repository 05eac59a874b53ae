package unnamed;

public final class GameCanvas implements GameListener {

    private static String[] labels;
    public static Frame[] images;
    public static int[] sinTable;
    public static int counter;
    Hero hudView = new Hero(this);
    Player cutsceneView = new Player(this);
    TileMap camera = new TileMap(this);
    Actor ai = new Actor(this);
    StageState camera2 = new StageState(this);

    private static int activeCount2;

    Sprite[] effects = new Sprite[30];

    Creature[] enemies = new Creature[20];

    ActorState2[] actors;

    public static final byte[][] actorInfo;

    public static final short[][][] frameData;

    public static final byte[][][] animations;

    public static final short[][][] sequenceData;

    /**
     * Runs one step for every live effect slot: kind-specific steering, trail shift and movement,
     * then collision against the player or enemies, other effects, the boss actor, map objects and
     * the four ActorState2 entries. A slot is free when its kind is -1. Kind 5 is skipped entirely
     * here. Positions and velocities are fixed point with 8 fraction bits, so ">> 8" gives pixels.
     */
    private void updateSprites() {
        int[] lEffectBox = new int[4]; // hit area of the current effect
        for (int slotPo = 0; slotPo < 30; slotPo++) {
            // Status 0 effects skip the motion block but still reach the collision checks below.
            if (effects[slotPo].kind != -1 && effects[slotPo].kind != 5) {
                effects[slotPo].advance();
                motion:
                if (effects[slotPo].status != 0) {
                    int intDiffAn = 5;
                    int safetyC = 128;
                    if (effects[slotPo].kind == 19) {
                        effects[slotPo].blink = (effects[slotPo].blink + 1) % 2;
                        if (effects[slotPo].timer > 0) {
                            effects[slotPo].timer--;
                            effects[slotPo].delay--;
                            if (effects[slotPo].delay <= 0) {
                                effects[slotPo].speedScale = 5;
                                // steer toward the target, turning by at most intDiffAn per step
                                int currAngle = angleOf((effects[slotPo].game.camera2.getOriginX(0) - effects[slotPo].posX) >> 8, (effects[slotPo].game.camera2.getOriginY(0) - effects[slotPo].posY) >> 8);
                                int angDiff = currAngle - effects[slotPo].angle;
                                int distAssu = intDiffAn;
                                if (Math.abs(angDiff) < intDiffAn) {
                                    distAssu = Math.abs(angDiff);
                                }
                                // When the difference is more than half a turn (128), the sign is
                                // flipped so the effect turns the short way. For example, angle
                                // 250 and target 5 give a difference of -245, so the effect turns
                                // +5 to 255 and then wraps through 0.
                                if (angDiff < 0) {
                                    if (angDiff > -safetyC) {
                                        distAssu = -distAssu;
                                    }
                                } else if (angDiff > 0) {
                                    if (angDiff > safetyC) {
                                        distAssu = -distAssu;
                                    }
                                }
                                // The result always stays in 0..255, and the next two lines rely
                                // on that to index sinTable.
                                effects[slotPo].angle = (effects[slotPo].angle + distAssu + 256) & 0xFF;
                                effects[slotPo].velX = sinTable[effects[slotPo].angle + 64] * effects[slotPo].speedScale;
                                // Velocity Y is negated because screen Y grows downward while the
                                // sine grows with the angle.
                                effects[slotPo].velY = -sinTable[effects[slotPo].angle] * effects[slotPo].speedScale;
                                int hdti = 47;
                                // Angles from 248 up to 7 use the base frame. Other angles step
                                // one frame per 16 units. For example, angle 100 gives (108 >> 4)
                                // = 6, which is frame 53.
                                if (effects[slotPo].angle >= 8 && effects[slotPo].angle < 248) {
                                    hdti = hdti + ((effects[slotPo].angle + 8) >> 4); // frame direction
                                }
                                effects[slotPo].setAnim(26, hdti, 1);
                                // Resetting delay to 0 means that from now on steering runs on
                                // every step until timer runs out.
                                effects[slotPo].delay = 0;
                            }
                        }
                    } else if (effects[slotPo].kind == 15) {
                        // waveOffset grows by 128 each step, so velX falls steadily away from
                        // waveBase.
                        effects[slotPo].waveOffset = effects[slotPo].waveOffset + 128;
                        effects[slotPo].velX = effects[slotPo].waveBase - effects[slotPo].waveOffset;
                        int offy = effects[slotPo].game.camera2.getOriginY(0) - effects[slotPo].posY;
                        if (offy != 0) {
                            int ymovSpeed = 512;
                            if (Math.abs(offy) < 512) {
                                ymovSpeed = Math.abs(offy);
                            }
                            // The effect only moves down toward the target Y, at most 512 (2 px)
                            // per step. A target above it leaves it still vertically.
                            if (offy < 0) {
                                ymovSpeed = 0;
                            }
                            effects[slotPo].velY = ymovSpeed;
                        } else {
                            effects[slotPo].velY = 0;
                        }
                    } else if (effects[slotPo].kind == 2) {
                        // subState 2 only animates. The break skips the trail and movement below
                        // and goes straight to collision.
                        if (effects[slotPo].subState == 2) {
                            effects[slotPo].animate();
                            break motion;
                        }
                        // Mode 0 or 1 accelerates horizontally along the cosine. Other modes
                        // accelerate vertically along the sine.
                        if (effects[slotPo].moveMode == 0 || effects[slotPo].moveMode == 1) {
                            effects[slotPo].velX = effects[slotPo].velX + sinTable[effects[slotPo].angle + 64] * 2;
                        } else {
                            effects[slotPo].velY = (effects[slotPo].velY - (sinTable[effects[slotPo].angle] * 2));
                        }
                    } else if (effects[slotPo].kind == 7 && effects[slotPo].subState == 0) {
                        // Toggles between frames 0 and 1.
                        effects[slotPo].animFrame = (effects[slotPo].animFrame + 1) & 1;
                    } else if (effects[slotPo].kind == 24) {
                        effects[slotPo].blink = (effects[slotPo].blink + 1) % 2;
                        if (effects[slotPo].timer > 0) {
                            effects[slotPo].timer--;
                            effects[slotPo].delay--;
                            if (effects[slotPo].delay <= 0) {
                                effects[slotPo].speedScale = 6;
                                // steer toward the target, turning by at most 10 per step
                                int currAngle = angleOf((effects[slotPo].game.camera2.getOriginX(0) - effects[slotPo].posX) >> 8, (effects[slotPo].game.camera2.getOriginY(0) - effects[slotPo].posY) >> 8);
                                int angDiff = currAngle - effects[slotPo].angle;
                                int distAssu = 10;
                                if (Math.abs(angDiff) < 10) {
                                    distAssu = Math.abs(angDiff);
                                }
                                if (angDiff < 0) {
                                    if (angDiff > -safetyC) {
                                        distAssu = -distAssu;
                                    }
                                } else if (angDiff > 0) {
                                    if (angDiff > safetyC) {
                                        distAssu = -distAssu;
                                    }
                                }
                                effects[slotPo].angle = (effects[slotPo].angle + distAssu + 256) & 0xFF;
                                effects[slotPo].velX = sinTable[effects[slotPo].angle + 64] * effects[slotPo].speedScale;
                                effects[slotPo].velY = -sinTable[effects[slotPo].angle] * effects[slotPo].speedScale;
                                int hdti = 92;
                                if (effects[slotPo].angle >= 8 && effects[slotPo].angle < 248) {
                                    hdti = hdti + ((effects[slotPo].angle + 8) >> 4); // frame direction
                                }
                                effects[slotPo].setAnim(18, hdti, 1);
                                effects[slotPo].delay = 0;
                            }
                        }
                    }

                    // shift the trail, then move
                    if (effects[slotPo].trailLen > 0) {
                        int headX = effects[slotPo].posX;
                        int headY = effects[slotPo].posY;
                        for (int si = effects[slotPo].trailLen - 1; si > 0; si--) {
                            effects[slotPo].trail[si][0] = effects[slotPo].trail[si - 1][0];
                            effects[slotPo].trail[si][1] = effects[slotPo].trail[si - 1][1];
                        }
                        effects[slotPo].trail[0][0] = headX;
                        effects[slotPo].trail[0][1] = headY;
                    }

                    // prevX and prevY hold the pre-move position. The kind 16 and kind 7 frame
                    // choices read the direction of travel from them.
                    effects[slotPo].prevX = effects[slotPo].posX;
                    effects[slotPo].prevY = effects[slotPo].posY;
                    effects[slotPo].posX = effects[slotPo].posX + effects[slotPo].velX;
                    effects[slotPo].posY = effects[slotPo].posY + effects[slotPo].velY;

                    if (effects[slotPo].kind == 16) {
                        // Heading 78..192 maps to frames 34..42. For example, 78 gives 33 + 14 /
                        // 14 = 34 and 192 gives 33 + 128 / 14 = 42. Below 78 the frame is clamped
                        // to 34, above 192 to 41.
                        int powerFx = angleOf((effects[slotPo].posX - effects[slotPo].prevX) >> 8, (effects[slotPo].posY - effects[slotPo].prevY) >> 8);
                        if (powerFx < 78) {
                            effects[slotPo].setAnim(21, 34, 1);
                        } else if (powerFx > 192) {
                            effects[slotPo].setAnim(21, 41, 1);
                        } else {
                            effects[slotPo].setAnim(21, 33 + ((powerFx - 64) / 14), 1);
                        }
                    } else if (effects[slotPo].kind == 7 && effects[slotPo].subState == 0) {
                        // pick the frame from the direction of travel
                        int currAngle2 = angleOf((effects[slotPo].posX - effects[slotPo].prevX) >> 8, (effects[slotPo].posY - effects[slotPo].prevY) >> 8);
                        // Heading 0..128 or above 248 uses one frame. Headings 129..248 are split
                        // into bands of 8 that count down to frame 70.
                        if ((currAngle2 >= 0 && currAngle2 <= safetyC) || currAngle2 > 248) {
                            effects[slotPo].setAnim(5, 48 + 15, 1);
                        } else if (currAngle2 > 240) {
                            effects[slotPo].setAnim(5, 48 + 16, 1);
                        } else if (currAngle2 > 232) {
                            effects[slotPo].setAnim(5, 48 + 17, 1);
                        } else if (currAngle2 > 224) {
                            effects[slotPo].setAnim(5, 48 + 18, 1);
                        } else if (currAngle2 > 216) {
                            effects[slotPo].setAnim(5, 48 + 19, 1);
                        } else if (currAngle2 > 208) {
                            effects[slotPo].setAnim(5, 48 + 20, 1);
                        } else if (currAngle2 > 200) {
                            effects[slotPo].setAnim(5, 48 + 21, 1);
                        } else {
                            effects[slotPo].setAnim(5, 48 + 22, 1);
                        }
                    } else if (effects[slotPo].kind == 18 && effects[slotPo].subState == 5) {
                        effects[slotPo].delay--;
                        // Frame 46 is set once the countdown reaches 16, and the effect ends when
                        // it reaches 0.
                        if (effects[slotPo].delay == 16) {
                            effects[slotPo].setAnim(20, 18 + 28, 1);
                        } else if (effects[slotPo].delay <= 0) {
                            effects[slotPo].setState(1, 6, 0, 0);
                        }
                    } else if (effects[slotPo].kind == 22) {
                        if (effects[slotPo].subState == 6) {
                            // lands on the floor line and stops
                            if (effects[slotPo].velY >= 0 && effects[slotPo].posY >= 92 << 8) {
                                effects[slotPo].posY = 92 << 8;
                                effects[slotPo].prevY = effects[slotPo].posY;
                                effects[slotPo].gravity = 0;
                                effects[slotPo].velY = 0;
                                effects[slotPo].velX = 0;
                                effects[slotPo].delay = 20;
                                effects[slotPo].setAnim(19, 33 + 56, 0);
                                effects[slotPo].subState = 7;
                            }
                        } else if (effects[slotPo].subState == 7) {
                            effects[slotPo].delay--;
                            if (effects[slotPo].delay <= 0) {
                                effects[slotPo].setState(1, 6, 0, 0);
                            }
                        }
                    }
                }

				// The box is copied into a local array so that widening it never changes the
				// effect's own hitBox.
				if (effects[slotPo].kind != -1) {
					lEffectBox[0] = effects[slotPo].hitBox[0];
					lEffectBox[1] = effects[slotPo].hitBox[1];
					lEffectBox[2] = effects[slotPo].hitBox[2];
					lEffectBox[3] = effects[slotPo].hitBox[3];
					// Adding this step's velocity stretches the box toward where the effect is
					// heading, which helps catch fast effects that would otherwise pass a target
					// between steps.
					if (effects[slotPo].status == 1) { // widen the box by this step's movement
						lEffectBox[0] += (effects[slotPo].velX >> 8);
						lEffectBox[1] += (effects[slotPo].velY >> 8);
					}
				} else {
					continue;
				}

				// player hit area check
				if (effects[slotPo].paused != 0) {
					if (hudView.lockState == 1) continue;
					if (effects[slotPo].kind == 18) continue;
					if (effects[slotPo].kind == 22 && effects[slotPo].subState == 6) continue;
					// weaponType picks which player object can be hit. With 0 it is hudView.
					// Otherwise cutsceneView is tested with box A first, then box B, and at most
					// one life is lost per step.
					if (camera2.weaponType == 0) {
						if (1 == rectsOverlap(lEffectBox, hudView.hitBox())) {
							hudView.consume();
							effects[slotPo].setState(1, 1, effects[slotPo].velX >> 1, effects[slotPo].velY >> 1);
						}
					} else if (1 == rectsOverlap(lEffectBox, cutsceneView.getBoxA())) {
						cutsceneView.loseLife();
						effects[slotPo].setState(1, 1, effects[slotPo].velX >> 1, effects[slotPo].velY >> 1);
					} else if (1 == rectsOverlap(lEffectBox, cutsceneView.getBoxB())) {
						cutsceneView.loseLife();
						effects[slotPo].setState(1, 1, effects[slotPo].velX >> 1, effects[slotPo].velY >> 1);
					}
				} else {
					// kind 3 is tested only once
					if (effects[slotPo].kind == 3) {
						if (effects[slotPo].hitFlag == 1) continue;
						effects[slotPo].hitFlag = 1;
					}
					// The kind is saved so the loop can tell if a hit changed or freed the effect
					// through setState.
					int actKid = effects[slotPo].kind;

					boolean lSkipEnemiesB = false;
					 for (int slotEn = 0; slotEn < 20; slotEn++) {
						 if (enemies[slotEn].stateId >= 0 && enemies[slotEn].visible != 1) {
							 Creature lCurrRhe = enemies[slotEn];
							 int rheIdx = slotPo;
							 // only frames flagged as hittable take damage
							 int lRheFrame = frameData
									 [lCurrRhe.spriteSet][animations
									 [lCurrRhe.stateId][lCurrRhe.cellGroup][lCurrRhe.cellIndex]
									 ][8];
							 if (lRheFrame != 0) {
								 int effectPower =
										 lCurrRhe.game.effects[rheIdx].power;
								 int lHitTest = lCurrRhe.game.effects[rheIdx].overlaps(lCurrRhe.computeBounds());
								 if (lHitTest == 1) {
									 if (lCurrRhe.game.effects[rheIdx].paused == 0 &&
											 lCurrRhe.game.ai.state == 0) {
										 lCurrRhe.game.camera2.addScore(100);
									 }
									 if (lCurrRhe.game.effects[rheIdx].kind == 6 ||
											 lCurrRhe.game.effects[rheIdx].kind == 4 ||
											 lCurrRhe.game.effects[rheIdx].kind == 7) {
										 lCurrRhe.takeDamage(effectPower, 0);
									 } else if (lCurrRhe.game.effects[rheIdx].kind == 3) {
										 lCurrRhe.takeDamage(effectPower, 1);
										 lCurrRhe.velX = lCurrRhe.game.effects[rheIdx].velX;
									 } else if (lCurrRhe.game.effects[rheIdx].kind == 2) {
										 lCurrRhe.takeDamage(effectPower, 1);
										 lCurrRhe.velX = lCurrRhe.game.effects[rheIdx].velX;
									 } else {
										 // a guarding enemy hit from the other side loses guard first
										 if (lCurrRhe.onGround == 1 &&
												 lCurrRhe.direction != lCurrRhe.game.effects[rheIdx].moveMode) {
											 lCurrRhe.pad -= effectPower;
											 if (lCurrRhe.pad <= 0) {
												 lCurrRhe.onGround = 0;
												 lCurrRhe.resetState();
												 lCurrRhe.game.spawnParticle(
														 (lCurrRhe.posX >> 8),
														 (lCurrRhe.posY >> 8) - 25, 10);
												 lCurrRhe.loadFrames(sequenceData[0], 3);
											 } else {
												 lCurrRhe.waitTicks = 1;
											 }
										 } else {
											 lCurrRhe.takeDamage(effectPower, 1);
											 lCurrRhe.velX = lCurrRhe.game.effects[rheIdx].velX;
										 }
									 }
								 }
							 }
						 }
						 // stop once the hit changed the effect
						 if (effects[slotPo].kind != actKid) {
							 lSkipEnemiesB = true;
							 break;
						 }
					 }
					if (lSkipEnemiesB == true) {
						continue;
					}

					// Column 1 of actorInfo marks effect kinds that can collide with other
					// effects. Column 0 marks kinds that can be struck, and kind 5 and the effect
					// itself are excluded.
					if (actorInfo[effects[slotPo].kind][1] == 1) {
						for (int slotEf = 0; slotEf < 30; slotEf++) {
							if (effects[slotEf].kind != -1 && actorInfo[effects[slotEf].kind][0] != 0 &&
									effects[slotEf].kind != 5 && slotEf != slotPo &&
									1 == rectsOverlap(lEffectBox, effects[slotEf].hitBox)) {

								// Kind 9 is not damaged but is pushed upward by 2048 per hit. Its
								// upward speed is clamped at -2560 (10 px per step).
								if (effects[slotEf].kind == 9) {
									effects[slotEf].velY -= 2048;
									if (effects[slotEf].velY < -2560) {
										effects[slotEf].velY = -2560;
									}
								} else {
									effects[slotEf].energy -= effects[slotPo].power;
									if (effects[slotEf].energy <= 0) {
										effects[slotEf].setState(1, 2, effects[slotEf].velX >> 1, effects[slotEf].velY >> 1);
									}
								}
								// The attacking effect ends after each contact. The loop continues
								// only while its slot is still in use.
								effects[slotPo].setState(1, 2, effects[slotPo].velX >> 1, effects[slotPo].velY >> 1);
								if (effects[slotPo].kind == -1) {
									break;
								}
						    }
						}
						if (effects[slotPo].kind == -1) {
							continue;
						}
					}


                    if (ai.state == 1) {
                        Actor lCurrAvatar = ai;

                        int hpDamage = lCurrAvatar.world.effects[slotPo].power;
                        int bombHit = 0;
                        // test the effect against each hit box until one is struck
                        if (lCurrAvatar.damageType != -1) {
                            if (lCurrAvatar.damageType == 0) {
                                // With damageType 0, the first box sits at fixed pixel coordinates
                                // and does not follow posX or posY.
                                lCurrAvatar.auxTimers[0] = 224;
                                lCurrAvatar.auxTimers[1] = 85;
                                lCurrAvatar.auxTimers[2] = 64;
                                lCurrAvatar.auxTimers[3] = 108;
                                if (1 == rectsOverlap(lCurrAvatar.auxTimers, lCurrAvatar.world.effects[slotPo].hitBox)) {
                                    lCurrAvatar.world.effects[slotPo].setState(1, 4, lCurrAvatar.world.effects[slotPo].velX >> 1, lCurrAvatar.world.effects[slotPo].velY >> 1);
                                    bombHit = 1;
                                }
                                if (bombHit == 0) {
                                    lCurrAvatar.auxTimers[0] = ((lCurrAvatar.posX >> 8) - 45);
                                    lCurrAvatar.auxTimers[1] = ((lCurrAvatar.posY + lCurrAvatar.offsetY) >> 8) - 23;
                                    lCurrAvatar.auxTimers[2] = 64;
                                    lCurrAvatar.auxTimers[3] = 108;
                                    if (1 == rectsOverlap(lCurrAvatar.auxTimers, lCurrAvatar.world.effects[slotPo].hitBox)) {
                                        lCurrAvatar.world.effects[slotPo].setState(1,
                                                4, lCurrAvatar.world.effects[slotPo].velX >> 1,
                                                lCurrAvatar.world.effects[slotPo].velY >> 1);
                                        bombHit = 1;
                                    }
                                }
                                if (bombHit == 1) {
                                    lCurrAvatar.takeDamage(hpDamage);
                                }
                            } else if (lCurrAvatar.damageType == 1) {
                                lCurrAvatar.auxTimers[0] = ((lCurrAvatar.posX >> 8) - 39);
                                lCurrAvatar.auxTimers[1] = ((lCurrAvatar.posY >> 8) - 49) + lCurrAvatar.verticalOffset;
                                lCurrAvatar.auxTimers[2] = 77;
                                lCurrAvatar.auxTimers[3] = 36;
                                if (1 == rectsOverlap(lCurrAvatar.auxTimers, lCurrAvatar.world.effects[slotPo].hitBox)) {
                                    lCurrAvatar.world.effects[slotPo].setState(1,
                                            4, lCurrAvatar.world.effects[slotPo].velX >> 1,
                                            lCurrAvatar.world.effects[slotPo].velY >> 1);
                                    bombHit = 1;
                                }
                                if (bombHit == 0) {
                                    lCurrAvatar.auxTimers[0] = ((lCurrAvatar.posX >> 8) - 87);
                                    lCurrAvatar.auxTimers[1] = ((lCurrAvatar.posY >> 8) - 32 + lCurrAvatar.verticalOffset);
                                    lCurrAvatar.auxTimers[2] = 40;
                                    lCurrAvatar.auxTimers[3] = 19;
                                    if (1 == rectsOverlap(lCurrAvatar.auxTimers, lCurrAvatar.world.effects[slotPo].hitBox)) {
                                        lCurrAvatar.world.effects[slotPo].setState(1,
                                                4, lCurrAvatar.world.effects[slotPo].velX >> 1,
                                                lCurrAvatar.world.effects[slotPo].velY >> 1);
                                        bombHit = 1;
                                    }
                                }
                                if (bombHit == 0) {
                                    lCurrAvatar.auxTimers[0] = ((lCurrAvatar.posX >> 8) + 66);
                                    lCurrAvatar.auxTimers[1] = ((lCurrAvatar.posY >> 8) - 38 + lCurrAvatar.verticalOffset);
                                    lCurrAvatar.auxTimers[2] = 34;
                                    lCurrAvatar.auxTimers[3] = 25;
                                    if (1 == rectsOverlap(lCurrAvatar.auxTimers, lCurrAvatar.world.effects[slotPo].hitBox)) {
                                        lCurrAvatar.world.effects[slotPo].setState(1,
                                                4, lCurrAvatar.world.effects[slotPo].velX >> 1,
                                                lCurrAvatar.world.effects[slotPo].velY >> 1);
                                        bombHit = 1;
                                    }
                                }
                                if (bombHit == 0) {
                                    lCurrAvatar.auxTimers[0] = ((lCurrAvatar.posX >> 8) - 112);
                                    lCurrAvatar.auxTimers[1] = ((lCurrAvatar.posY >> 8) - 13 + lCurrAvatar.verticalOffset);
                                    lCurrAvatar.auxTimers[2] = 212;
                                    lCurrAvatar.auxTimers[3] = 13;
                                    if (1 == rectsOverlap(lCurrAvatar.auxTimers, lCurrAvatar.world.effects[slotPo].hitBox)) {
                                        lCurrAvatar.world.effects[slotPo].setState(1,
                                                4, lCurrAvatar.world.effects[slotPo].velX >> 1,
                                                lCurrAvatar.world.effects[slotPo].velY >> 1);
                                        bombHit = 1;
                                    }
                                }
                                if (bombHit == 1) {
                                    lCurrAvatar.takeDamage(hpDamage);
                                }
                            } else {
                                // Any other damageType uses two boxes anchored at the position
                                // shifted by yShift.
                                int ptConitionx = lCurrAvatar.posX >> 8;
                                int ptConitiony = ((((lCurrAvatar.posY + lCurrAvatar.yShift)) >> 8));
                                lCurrAvatar.auxTimers[0] = ptConitionx - 16;
                                lCurrAvatar.auxTimers[1] = ptConitiony - 92;
                                lCurrAvatar.auxTimers[2] = 34;
                                lCurrAvatar.auxTimers[3] = 39;
                                if (1 == rectsOverlap(lCurrAvatar.auxTimers, lCurrAvatar.world.effects[slotPo].hitBox)) {
                                    lCurrAvatar.world.effects[slotPo].setState(1, 4, lCurrAvatar.world.effects[slotPo].velX >> 1, lCurrAvatar.world.effects[slotPo].velY >> 1);
                                    bombHit = 1;
                                }
                                if (bombHit == 0) {
                                    lCurrAvatar.auxTimers[0] = (ptConitionx - 52);
                                    lCurrAvatar.auxTimers[1] = (ptConitiony - 53);
                                    lCurrAvatar.auxTimers[2] = 86;
                                    lCurrAvatar.auxTimers[3] = 56;
                                    if (1 == rectsOverlap(lCurrAvatar.auxTimers, lCurrAvatar.world.effects[slotPo].hitBox)) {
                                        lCurrAvatar.world.effects[slotPo].setState(1, 4, lCurrAvatar.world.effects[slotPo].velX >> 1, lCurrAvatar.world.effects[slotPo].velY >> 1);
                                        bombHit = 1;
                                    }
                                }
                                if (bombHit == 1) {
                                    lCurrAvatar.takeDamage(hpDamage);
                                }
                            }
                        }
                        if (effects[slotPo].kind == -1) {
                            continue;
                        }

                    }

					// map objects that can be shot
					TileMap lCurrMaze = camera;
					int bra = slotPo;
					// Map objects are only tested when images[17] is loaded. The test uses the
					// effect's own hitBox, not the widened copy.
					if (images[17] != null) {
						for (int slotMe = 0; slotMe < lCurrMaze.entityCount; slotMe++) {
							// present and hittable
							if (lCurrMaze.entities[slotMe][0] != 0 && lCurrMaze.entities[slotMe][5] != 0) {
								int nRect = lCurrMaze.entities[slotMe][2];
								lCurrMaze.hitBox[0] = lCurrMaze.entities[slotMe][3] + lCurrMaze.regions[nRect][4] - 16;
								lCurrMaze.hitBox[1] = lCurrMaze.entities[slotMe][4] + lCurrMaze.regions[nRect][5];
								lCurrMaze.hitBox[2] = lCurrMaze.regions[nRect][6];
								lCurrMaze.hitBox[3] = lCurrMaze.regions[nRect][7];
								if (rectsOverlap(lCurrMaze.game.effects[bra].hitBox, lCurrMaze.hitBox) == 1) {
									// The effect ends on the first object it touches even if that
									// object has no health left. Score is added either way.
									lCurrMaze.game.effects[bra].setState(1, 3, 0, 0);
									lCurrMaze.game.camera2.addScore(100);
									if (lCurrMaze.entities[slotMe][6] > 0) {
										lCurrMaze.entities[slotMe][6] -= lCurrMaze.game.effects[bra].power;
										if (lCurrMaze.entities[slotMe][6] <= 0) {
											lCurrMaze.entities[slotMe][0] = 0;
											// burst centred on the destroyed object
											lCurrMaze.game.spawnBurst(9,
													lCurrMaze.entities[slotMe][3] + lCurrMaze.regions[nRect][4] +
													(lCurrMaze.regions[nRect][6] >> 1) - 16,
													lCurrMaze.entities[slotMe][4] + lCurrMaze.regions[nRect][5] +
													(lCurrMaze.regions[nRect][7] >> 1),
													lCurrMaze.regions[nRect][6],
													lCurrMaze.regions[nRect][7],
													4);
											// Stopping after a destroyed object keeps one effect
											// from harming more objects. A hit that does not
											// destroy keeps the loop going.
											break;
										}
									}
								}
							}
						}
					}

					// The effect may have been freed by a map object hit above, so the ActorState2
					// checks are skipped then.
					if (effects[slotPo].kind != -1) {
						for (int slotCx = 0; slotCx < 4; slotCx++) {
							ActorState2 lCurrJade = actors[slotCx];
							int bratwurst = slotPo;
							ActorState2 lCurrJadeAlias = lCurrJade;
							if (lCurrJade.frame != 0) {
								lCurrJadeAlias.getBounds();
								// Only states 1, 8, 10, 11 and 12 can take damage, and always with
								// a second argument of 100.
								if (lCurrJadeAlias.state == 1) {
									if (lCurrJadeAlias.owner.effects[bratwurst].overlaps(lCurrJadeAlias.bounds) == 1) {
										lCurrJadeAlias.takeDamage(lCurrJadeAlias.owner.effects[bratwurst].power, 100);
									}
								} else if ((lCurrJadeAlias.state == 8) || (lCurrJadeAlias.state == 10) || (lCurrJadeAlias.state == 11) || (lCurrJadeAlias.state == 12)) {
									if (lCurrJadeAlias.owner.effects[bratwurst].overlaps(lCurrJadeAlias.bounds) == 1) {
										lCurrJadeAlias.takeDamage(lCurrJadeAlias.owner.effects[bratwurst].power, 100);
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
     * Simple ballistic update for every live slot: move, cull off screen, bounce at the bottom,
     * apply gravity, then animate.
     */
    private void applyPhysics() {
        int canvasRel;
        for (int s = 0; s < 30; s++) {
            if (effects[s].kind == -1) {
                continue;
            }
            // A new effect spends its first step here without moving, so it is drawn once at its
            // spawn point.
            if (effects[s].status == 0) {
                effects[s].status = 1; // starts moving on the next step
                continue;
            }

            effects[s].posX += effects[s].velX;
            effects[s].posY += effects[s].velY;

            canvasRel = (effects[s].posX - effects[s].game.camera.scrollPos) >> 8;
            int canvasRelY = effects[s].posY >> 8;
            // Leaving the 240 px wide view, measured from the scroll position, or going above the
            // top ends the effect with state 0. Only the bottom edge allows bounces.
            if (canvasRel < 0 || canvasRel > 240 || canvasRelY < 0) {
                effects[s].setState(0, 6, 0, 0);
            }
            // Below row 136, each remaining bounce replaces velY with bounceVel. With none left
            // the effect is placed at 34816 (row 136 << 8) and ended.
            if (canvasRelY > 136) {
                if (effects[s].bounces <= 0) {
                    effects[s].posY = 34816;
                    effects[s].setState(1, 6, 0, 0);
                } else {
                    effects[s].velY = effects[s].bounceVel;
                    effects[s].bounces--;
                }
            }
            effects[s].velY += effects[s].gravity; // Gravity acceleration
            // 3072 is 12 px per step.
            if (effects[s].velY > 3072) { // Terminal velocity
                effects[s].velY = 3072;
            }
            effects[s].animate();
        }
    }

    /**
     * Ends every live effect with setState(0, 6, 0, 0), the same call used for leaving the screen.
     * Free slots are left as they are.
     */
    private void clearSprites() {
        for (int i = 0; i < 30; i++) {
            if (effects[i].kind != -1) {
                effects[i].setState(0, 6, 0, 0);
            }
        }
    }
}
