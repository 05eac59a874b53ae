package unnamed;
import java.util.Random;

import javax.microedition.midlet.MIDlet;

public final class GameCanvas implements GameListener {
	private MIDlet midlet;
	private Frame currentCanvas;
	private static Overlay[] overlays;
	private static final int[][] layoutTable;
	private Frame panelImage;
	private Frame frameImage;
	private Frame buttonImage;
	private static int cursorFrame;
	private static int stageNumber;
	private static int scoreValue;
	private static int continueCount;
	private int pendingAction;
	private Frame loadingCanvas;
	private int idleTicks = 0;
	private Frame titleCanvas;
	private Frame titleLogo;
	private SpriteAnimator introPlayer;
	private Frame copyrightImage;
	private int selectedMenuItem = 7;
	private String[] hintMessages = {"请按确定键开始", "请触摸屏幕开始"};
	private static String[] messageTexts;
	private int playerLives = 1;
	private int playerCount = 1;
	private int inputDirection = 0;
	private static int timerTicks;
	private static int bonusScore;
	private static int bonusOffset;
	public static Random random;
	private static int screenId;
	private static int cameraX;
	private static int cameraY;
	public static Frame[] images;
	private static Frame activeScreen;
	public static int[] sinTable;
	public static int musicState;
	public static int musicVolume;
	private static int[] axisOffsets;
	private static String[] menuLabels;
	private static int selectionIndex;
	private static int animFrame;
	private int lastKeyCode;
	private int lastKeyAction;
	private static short[] enemyScores;
	private int cameraTargetX;
	private int cameraTargetY;
	private long lastKeyTime;
	private static int hudX;
	private static byte[] wobbleTable;
	Input hudView2 = new Input(this);
	Hero cutsceneView = new Hero(this);
	TileMap camera = new TileMap(this);
	Actor ai = new Actor(this);
	StageState camera2 = new StageState(this);
	Bullet[] bullets = new Bullet[30];
	Creature[] enemies = new Creature[20];
	short[][] layerA = SpriteData.partFrames;
	byte[][] layerB = SpriteData.poseParts;
	byte[][] layerC = SpriteData.weaponParts;
	byte[][] layout;
	short[][] grid;
	byte[][] mapBytesB;
	public static final byte[][] actorInfo;
	public static final short[][][] spriteBanks;
	public static final byte[][][] byteBanks;
	public static final short[][][] shortBanks;
	public static final short[] bitmapDefs;
	public static final short[] frameSizes;
	int activeEnemies;
	int activeHazards;
	int activeItems;
	public static final short[][] spriteFrames;
	public static final short[][] animIndex;
	public static final short[][] bodyFrames;
	public static final int[][] collisionRects;
	public static final byte[][] headOffsets;
	public static final byte[][] hitboxOffsetsB;
	final short[][] itemFrames;
	final byte[][] itemData;
	final byte[] itemTypes;
	Pickup[] pickups;
	final short[][] effectFrames;
	final short[][] explosionFrames;
	final short[][] sparkFrames;
	final byte[][] effectSequences;
	private int objectCount;
	private int enemyCount;
	private static int bannerTimer;
	private String bannerText;
	private static int hintTimer;
	private boolean inputLocked;
	private int levelCursor;
	private static int pageMode;
	int currentLevel;
	private static byte[] tileMaskTable;
	private int bossPhase;
	private int bossShots;
	private int bossTimer;
	private static int screenState;
	private static int screenTimer;

	/**
	 * Renders one frame and also advances game state for the current screen, so every call is one
	 * game tick; input, timers and boss logic all step here before drawing.
	 */
	public final void paint(Graphics2 g) {
		// When the music layer draws its own overlay for this frame, nothing else is painted or
		// updated this tick.
		if (Music.paintOverride(g)) {
			return;
		}
		// Screen 129 with pendingAction 1 shows the static title page and returns before the try
		// block, so no game state advances and the music check at the end is skipped.
		if (screenId == 129 && pendingAction == 1) {
			g.drawImage(titleCanvas, 0, 0, 0);
			selectedMenuItem = 3;
			g.drawImage(titleLogo, 4, selectedMenuItem, 20);
			g.setColor(16777215);
			g.setFont(0);
			// Currentmillis shifted by 8 counts units of 256 ms; the hint shows one unit in four,
			// on for 256 ms and off for 768 ms.
			if ((System.currentTimeMillis() >> 8) % 4L == 0L) {
				g.drawString(hintMessages[0], 160, 160, 17);
			}
			g.drawImage(copyrightImage, 160, 239, 33);
			return;
		}
		try {
			// A cameraX of 1 is cleared back to 0 once per frame; a cameraY of 1 skips the whole
			// frame, including the music timeout check at the end.
			if (cameraX == 1) {
				cameraX = 0;
			}
			if (cameraY == 1) {
				return;
			}
			drawAt(g, 0, 0);
			drawRect(g, 0, 0, Screen.width, Screen.height);
			g.setColor(0);
			drawBorder(g, 0, 0, Screen.width, Screen.height);
			// timerTicks counts down once per painted frame on every screen and is never clamped
			// here, so it can go negative.
			timerTicks--;
			update: {
				if (screenId == 2) {
					if (inputLocked) {
						paintLoading(g);
					} else {
						// confirmed becomes 1 only when the cursor flash ends at frame 18 or a
						// fresh confirm key arrives; acceptInput gates all key handling below.
						int confirmed = 0;
						int acceptInput = 1;
						// the cursor flashes for a few frames before a selection takes effect
						if (cursorFrame != -1) {
							KeyState.clear();
							acceptInput = 0;
							if (cursorFrame < 18) {
								cursorFrame++;
							} else {
								cursorFrame = -1;
								acceptInput = 1;
								confirmed = 1;
							}
							// Menus 1 and 2 still take input during the flash once inputDirection
							// is 1 or more; menu 3 is let through separately below only when
							// inputDirection is exactly 1.
							if (enemyCount > 0 && enemyCount != 3 && inputDirection >= 1) {
								acceptInput = 1;
							}
						}
						if (enemyCount == 3 && inputDirection == 1) {
							acceptInput = 1;
						}
						int keys = 0;
						if (acceptInput != 0) {
							// enemyCount selects the overlay: 0 is live gameplay, 1 the pause
							// menu, 2 the continue prompt, 3 the return-to-title prompt.
							if (enemyCount == 0) {
								// With objectCount 0 the stage runs; any other value hands control
								// to pollMenu below.
								if (objectCount == 0) {
									// Trial build out of time with no continues left: leave to the
									// main menu at once and skip the rest of this frame's update.
									if (!CountdownTimer.isUnlocked(0) && CountdownTimer.hasExpired()
											&& !CountdownTimer.canContinue(0)) {
										setScreen(1);
										break update;
									}
									// bannerTimer counts down each frame; a running hintTimer
									// holds it at 16 or more so the banner stays up until the hint
									// ends.
									if (bannerTimer > 0) {
										bannerTimer--;
									}
									if (hintTimer > 0) {
										hintTimer--;
										if (bannerTimer < 16) {
											bannerTimer = 16;
										}
										// When the hint times out, the banner is cleared in the
										// same frame that dialog 5 opens.
										if (hintTimer == 0) {
											bannerTimer = 0;
											openDialog(5);
										}
									} else {
										Input player;
										int outOfLives;
										// Respawn countdown: at zero, a defeated stage state means
										// out of lives; otherwise the player respawns at once.
										// outOfLives is set on every path.
										if ((player = hudView2).respawnTimer > 0) {
											player.respawnTimer--;
											if (player.respawnTimer <= 0) {
												if (player.game.camera2.defeated == 1) {
													outOfLives = 1;
												} else {
													player.game.hudView2.respawn();
													outOfLives = 0;
												}
											} else {
												outOfLives = 0;
											}
										} else {
											outOfLives = 0;
										}
										// Out of lives: on the last chance show game over; in an
										// unpaid trial either continue automatically or quit when
										// no continue is allowed; in the full version offer the
										// continue menu.
										if (1 == outOfLives) {
											if (camera2.lastChance == 1) {
												playSound(25, 1);
												bannerTimer = 40;
												bannerText = "游戏结束";
												hintTimer = 80;
												setSoftKeys(0, 0);
											} else if (!CountdownTimer.isUnlocked(0)) {
												if (!CountdownTimer.canContinue(0)) {
													setScreen(1);
													break update;
												}
												hudView2.respawn();
												camera2.reset();
												Platform.resume();
												setSoftKeys(7, 1);
												camera2.lastChance = 0;
												// A continue restores the starting life count and
												// clears lastChance.
												camera2.lives = camera2.startLives;
											} else {
												openDialog(11);
												openMenu(1, 8);
											}
										} else if (ai.destroyed == 1 && ai.deathState == 3) {
											if (ai.clearTimer == 40) {
												bannerTimer = 40;
												bannerText = new StringBuffer("任务")
														.append(new StringBuffer(String.valueOf(camera2.mission + 1))
														.toString()).append("完成").toString();
												Platform.suspend();
												playSound(26, 0);
											}
											// The pre-decrement runs only while clearTimer is
											// above 0, so dialog 5 opens exactly once.
											if (ai.clearTimer > 0 && --ai.clearTimer == 0) {
												openDialog(5);
											}
										} else if (hudView2.finished == 1) {
											hudView2.finished = 0;
											openDialog(5);
										}
									}
									// Key bits built here: 1 up, 2 down, 4 left, 8 right, 0x10
									// fire, 0x20 jump, 0x40, 0x100 and 0x200 other actions. The
									// arguments to KeyState are key masks that may cover several
									// physical keys.
									if (KeyState.held(260)) {
										keys = 1;
									} else if (KeyState.held(16392)) {
										keys = 2;
									}
									if (KeyState.pressed(640)) {
										keys |= 0x20;
									}
									if (KeyState.held(1040)) {
										keys |= 4;
									} else if (KeyState.held(4128)) {
										keys |= 8;
									}
									if (KeyState.pressed(2112)) {
										keys |= 0x10;
									} else if (KeyState.pressed(172032)) {
										keys |= 0x40;
									} else if (KeyState.pressed(262144)) {
										keys |= 0x100;
									} else if (KeyState.pressed(65536)) {
										keys |= 0x200;
									}
									// Back opens the pause menu only while the stage is not lost,
									// and pauses the trial countdown so paused time is not
									// charged.
									if (KeyState.pressed(2) && enemyCount == 0) {
										if (camera2.defeated == 0) {
											openDialog(11);
											openMenu(1, 7);
											if (!CountdownTimer.isUnlocked(0)) {
												CountdownTimer.pause();
											}
										}
									} else if (KeyState.pressed(1) && camera2.defeated == 0) {
										// lastKeyCode toggles auto-fire, and the soft key label is
										// updated to match.
										lastKeyCode ^= 1;
										setSoftKeys(7, axisOffsets[1]);
									}
									// auto-fire: repeat the fire bit every few frames
									if (lastKeyCode == 1) {
										if ((keys & 0x80) == 0) {
											if (lastKeyAction > 0) {
												lastKeyAction--;
												if ((keys & 0x10) != 0) {
													keys ^= 0x10;
												}
											} else {
												keys |= 0x10;
												lastKeyAction = 3;
											}
										} else {
											lastKeyAction = 3;
										}
									}
									// Both the riding vehicle and the player return scroll
									// amounts; both are applied before the map logic checks
									// positions.
									camera.scrollBy(cutsceneView.update(keys));
									camera.scrollBy(hudView2.update(keys));
									TileMap map;
									if ((map = camera).locked == 0) {
										// Stage type 0: once no enemies or hazards are left, the
										// countdown runs and the next wave starts at zero.
										if (map.stageType == 0) {
											if (map.game.activeEnemies <= 0 && map.game.activeHazards <= 0) {
												map.countdown--;
												if (map.countdown <= 0) {
													map.nextWave();
												}
											}
										} else if (map.stageType == 1 && map.game.hudView2.spawned == 0) {
											if (map.game.activeEnemies <= 0 && map.game.activeHazards <= 0) {
												map.countdown--;
												if (map.countdown <= 0) {
													map.game.hudView2.beginRun(0);
													map.game.hudView2.spawned = 1;
												}
											}
										} else {
											// Boss stages trigger when the player reaches
											// bossTrigger. bossIndex is then set to -1 so the boss
											// and its music start only once.
											if (map.bossIndex >= 0 && map.stageType == 3
													&& map.game.camera2.playerX(0) >= map.game.camera2.bossTrigger) {
												Actor boss;
												if ((boss = map.game.ai).bossType == 0) {
													boss.startPhase(0);
												} else if (boss.bossType == 1) {
													boss.holdTimer = 0;
													boss.enterPhase(0, 10);
												} else if (boss.bossType == 2) {
													boss.holdTimer = 0;
													boss.switchPhase(0, 0);
												}
												playMusic(3, 1);
												map.bossIndex = -1;
											}
										}
									}
									// Stage logic runs before the boss update, so any boss change
									// it makes takes effect this same frame.
									updateStage();
									bossUpdate: {
										Actor boss;
										// bossType -1 means no boss; 0, 1 and 2 each have their
										// own state machine below, and break bossUpdate ends the
										// frame's boss step early.
										if ((boss = ai).bossType != -1) {
											if (boss.bossType == 0) {
												if (boss.phase == 0) {
													if (--boss.timer <= 0) {
														boss.startPhase(2);
													}
												} else if (boss.phase == 2) {
													// Slide states 2 and 4 move the boss between offset
													// 0 and -5888 (-23 px in 8.8 fixed point), clamping
													// at each end and then re-entering phase 1.
													if (boss.slideState == 2) {
														boss.slideOffset -= boss.shift;
														if (boss.slideOffset <= -5888) {
															boss.slideOffset = -5888;
															boss.slideState = 3;
															boss.startPhase(1);
														}
													} else if (boss.slideState == 4) {
														boss.slideOffset += boss.shift;
														if (boss.slideOffset >= 0) {
															boss.slideOffset = 0;
															boss.slideState = 5;
															boss.startPhase(1);
														}
													}
												} else if (boss.phase == 1) {
													if (boss.attack == 0) {
														// The cannon fires only while animation 2 plays,
														// once every shotDelay frames; after shotCount shots
														// animation 3 ends the volley.
														if (boss.animIds[0] == 2 && --boss.shotTimer <= 0) {
															boss.shotTimer = boss.shotDelay;
															boss.fireCannon();
															if (++boss.shotIndex >= boss.shotCount) {
																boss.setAnim(3);
															}
														}
													} else {
														// Beam attack stages: 0 wind-up; 2 the beam is live
														// for 4 frames at length 10; 3 glow and beam shrink
														// by 4 and 2 per frame; 4 done. The beam does damage
														// only in stage 2.
														if (boss.attackStage == 0) {
															if (--boss.shotTimer <= 0) {
																boss.setAnim(5);
																boss.beamLength = 10;
																boss.shotTimer = 4;
																boss.attackStage = 2;
															}
														} else if (boss.attackStage == 2) {
															if (--boss.shotTimer <= 0) {
																boss.attackStage = 3;
															}
														} else if (boss.attackStage == 3) {
															if (boss.glowSize > 0) {
																boss.glowSize -= 4;
																if (boss.glowSize < 0) {
																	boss.glowSize = 0;
																}
															}
															boss.beamLength -= 2;
															if (boss.beamLength <= 0) {
																boss.beamLength = 0;
																boss.setAnim(4);
																boss.attackStage = 4;
															}
														}
														// beam hit rectangle
														byte frame = boss.sequences[boss.animIds[0]][boss.animFrames[0]];
														boss.hitRect[0] = boss.frames[frame][8];
														boss.hitRect[1] = (boss.posY + boss.slideOffset >> 8) - (boss.beamLength >> 1)
																+ boss.frames[frame][9];
														boss.hitRect[2] = boss.posX - boss.game.camera.scrollX >> 8;
														boss.hitRect[3] = boss.beamLength;
														boss.blink = boss.blink + 1 & 3;
														if (boss.attackStage == 2) {
															// Damage goes to the player on foot when ridingMode
															// is 0; otherwise to the vehicle, testing its body
															// first, then its weapon, and hitting at most once.
															if (boss.game.camera2.ridingMode == 0) {
																if (1 == intersects(boss.hitRect, boss.game.hudView2.getBounds())) {
																	boss.game.hudView2.hit();
																}
															} else if (intersects(boss.hitRect, boss.game.cutsceneView.getBounds()) == 1) {
																boss.game.cutsceneView.hit();
															} else if (intersects(boss.hitRect,
																	boss.game.cutsceneView.getWeaponBounds()) == 1) {
																boss.game.cutsceneView.hit();
															}
														}
													}
												} else if (boss.phase == 3 && boss.explosionCount > 0 && --boss.timer <= 0) {
													switch (--boss.explosionCount) {
														case 0:
															boss.defeat(3, 1);
															break;
														case 1:
															boss.timer = 12;
															boss.game.spawnExplosion(36, 249, 144, 70, 110, 6);
															break;
														case 2:
															boss.timer = 3;
															boss.game.spawnExplosion(36, 249, 144, 70, 110, 6);
															break;
														case 3:
														case 4:
														case 5:
															boss.timer = 8;
															boss.game.spawnExplosion(10, 249, 144, 70, 110, 8);
															break;
														case 6:
														case 7:
														case 8:
														case 9:
															boss.timer = 5;
															boss.game.spawnExplosion(9, 249, 144, 70, 110, 5);
															break;
														default:
															break;
													}
												}
												// Animation advances by animSteps each frame; a -1
												// entry marks the end of a sequence. Animations 0
												// and 2 loop, 1 chains into 2 and fires, 3 and 4
												// return to idle, and 5 freezes on its last frame.
												boss.animFrames[0] += boss.animSteps[0];
												if (boss.sequences[boss.animIds[0]][boss.animFrames[0]] == -1) {
													switch (boss.animIds[0]) {
														case 0:
														case 2:
															boss.animFrames[0] = 0;
															break;
														case 1:
															boss.setAnim(2);
															boss.fireCannon();
															break;
														case 3:
															boss.setAnim(0);
															boss.startPhase(0);
															break;
														case 4:
															boss.setAnim(0);
															boss.startPhase(0);
															break;
														case 5:
															boss.animFrames[0]--;
															break;
														default:
															break;
													}
												}
											} else if (boss.bossType == 1) {
												if (boss.phase != -1) {
													if (boss.phase == 0) {
														// Phase 0 lowers the boss 2 px per frame until shift
														// reaches 0, then waits 18 frames in phase 1 before
														// aiming.
														boss.shift -= 2;
														if (boss.shift > 0) {
															break bossUpdate;
														}
														boss.shift = 0;
														boss.enterPhase(1, 18);
													} else if (boss.phase == 1) {
														if (--boss.timer > 0) {
															break bossUpdate;
														}
														boss.tracking = 1;
														boss.aiming = 1;
														boss.enterPhase(2, 10);
													}
													int targetX = boss.game.camera2.playerX(0);
													if (boss.aiming == 1) {
														int angle;
														// The angle from the boss to a point at y 23552 (92
														// px) near the player is bucketed into 5 aim levels,
														// 0 to 4. The turret then moves one level per frame
														// toward the target, never jumping straight there.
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
													if (boss.tracking == 1) {
														// Tracking moves 1 px (256) per frame toward the
														// player within 24576 to 45056 (96 to 176 px). It
														// holds 12 frames on arriving, but reaching a clamp
														// does not start the hold.
														if (boss.holdTimer <= 0) {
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
													int baseY = (boss.posY >> 8) + boss.shift;
													if (boss.phase == 2) {
														if (--boss.timer <= 0) {
															boss.enterPhase(3, 0);
														}
													} else if (boss.phase == 3) {
														if (boss.attack == 0) {
															if (boss.animIds[0] == 1) {
																if (--boss.shotTimer <= 0) {
																	boss.shotTimer = boss.shotDelay;
																	// Attack 0 fires on every other shot but steps the
																	// turret every shot; attack 1 fires every shot and
																	// steps on every second.
																	if ((boss.shotIndex & 1) == 0) {
																		boss.fireTurret();
																	}
																	if (++boss.shotIndex >= boss.shotCount) {
																		boss.beginAttack(2);
																	}
																	boss.stepTurret();
																}
															} else {
																boss.stepTurret();
															}
														} else if (boss.attack == 1) {
															if (boss.animIds[0] == 3) {
																if (--boss.shotTimer <= 0) {
																	boss.shotTimer = boss.shotDelay;
																	boss.fireTurret();
																	if (++boss.shotIndex >= boss.shotCount) {
																		boss.beginAttack(4);
																	} else if ((boss.shotIndex & 1) == 0) {
																		boss.stepTurret();
																	}
																}
															} else {
																boss.stepTurret();
															}
														} else if (boss.attack == 2) {
															if (boss.attackStage == 0) {
																boss.blink = boss.blink + 1 & 1;
																if (--boss.shotTimer <= 0) {
																	boss.shotTimer = 1;
																	boss.shotIndex = 0;
																	boss.attackStage = 1;
																}
															} else if (boss.attackStage == 1) {
																// Laser attack: the beam is walked along aimSteps ×
																// 4 from the muzzle, testing 5 segments of 30×16 px.
																// Each beam deals at most one hit.
																int part = 30 + boss.aim;
																int segmentX = baseX + (boss.partFrames[part][4]
																		+ (boss.aimSteps[boss.aim << 1] << 2));
																int segmentY = baseY + (boss.partFrames[part][5]
																		+ (boss.aimSteps[(boss.aim << 1) + 1] << 2));
																if (boss.game.camera2.ridingMode == 0) {
																	for (int step = 4; step < 9; step++) {
																		boss.hitRect[0] = segmentX + boss.aimOffsets[boss.aim];
																		boss.hitRect[1] = segmentY;
																		boss.hitRect[2] = 30;
																		boss.hitRect[3] = 16;
																		if (1 == intersects(boss.hitRect, boss.game.hudView2.getBounds())) {
																			boss.game.hudView2.hit();
																			break;
																		}
																		segmentX += boss.aimSteps[boss.aim << 1];
																		segmentY += boss.aimSteps[(boss.aim << 1) + 1];
																	}
																} else {
																	for (int step = 4; step < 9; step++) {
																		boss.hitRect[0] = segmentX + boss.aimOffsets[boss.aim];
																		boss.hitRect[1] = segmentY;
																		boss.hitRect[2] = 30;
																		boss.hitRect[3] = 16;
																		if (intersects(boss.hitRect, boss.game.cutsceneView.getBounds()) == 1) {
																			boss.game.cutsceneView.hit();
																			break;
																		}
																		if (intersects(boss.hitRect,
																				boss.game.cutsceneView.getWeaponBounds()) == 1) {
																			boss.game.cutsceneView.hit();
																			break;
																		}
																		segmentX += boss.aimSteps[boss.aim << 1];
																		segmentY += boss.aimSteps[(boss.aim << 1) + 1];
																	}
																}
																if (--boss.shotTimer <= 0) {
																	boss.shotTimer = 0;
																	boss.shotIndex = 0;
																	boss.attackStage = 2;
																}
															} else if (boss.attackStage == 2) {
																int part = 30 + boss.aim;
																int segmentX = baseX + boss.partFrames[part][4];
																int segmentY = baseY + boss.partFrames[part][5];
																// Stage 2 clears the beam 5 segments per frame out
																// of 10, throwing sparks on every even segment.
																// After 2 frames it waits 10 more, then aims again.
																for (int n = 0; n < boss.shotIndex; n++) {
																	segmentX += boss.aimSteps[boss.aim << 1];
																	segmentY += boss.aimSteps[(boss.aim << 1) + 1];
																}
																int end;
																// end is clamped to 10 so segments past the beam's
																// length are never walked.
																if ((end = boss.shotIndex + 5) > 10) {
																	end = 10;
																}
																for (int n = boss.shotIndex; n < end; n++) {
																	if ((n & 1) == 0) {
																		boss.game.spawnSpark(segmentX + (boss.partFrames[part][2] >> 2),
																				segmentY + (boss.partFrames[part][3] >> 1), 1);
																		boss.game.spawnSpark(segmentX - (boss.partFrames[part][2] >> 2)
																				+ boss.partFrames[part][2],
																				segmentY + (boss.partFrames[part][3] >> 1), 1);
																	}
																	segmentX += boss.aimSteps[boss.aim << 1];
																	segmentY += boss.aimSteps[(boss.aim << 1) + 1];
																}
																boss.shotIndex += 5;
																if (boss.shotIndex >= 10) {
																	boss.shotTimer = 10;
																	boss.shotIndex = 0;
																	boss.attackStage = 3;
																}
															} else if (boss.attackStage == 3 && --boss.shotTimer <= 0) {
																boss.tracking = 1;
																boss.aiming = 1;
																boss.setTurretAnim(-1);
																boss.enterPhase(2, 10);
															}
														}
													} else if (boss.phase == 4 && boss.explosionCount > 0 && --boss.timer <= 0) {
														// Same countdown as the first boss, but with
														// explosions at both sides, 56 px either side of
														// centre.
														switch (--boss.explosionCount) {
															case 0:
																boss.defeat(3, 1);
																break;
															case 1:
																boss.timer = 12;
																boss.game.spawnExplosion(36, (boss.posX >> 8) - 56,
																		(boss.posY >> 8) + boss.shift - 20, 107, 63, boss.timer);
																boss.game.spawnExplosion(36, (boss.posX >> 8) + 56,
																		(boss.posY >> 8) + boss.shift - 20, 107, 63, boss.timer);
																break;
															case 2:
																boss.timer = 3;
																boss.game.spawnExplosion(36, (boss.posX >> 8) - 56,
																		(boss.posY >> 8) + boss.shift - 20, 107, 63, boss.timer);
																boss.game.spawnExplosion(36, (boss.posX >> 8) + 56,
																		(boss.posY >> 8) + boss.shift - 20, 107, 63, boss.timer);
																break;
															case 3:
															case 4:
															case 5:
																boss.timer = 4;
																boss.game.spawnExplosion(18, (boss.posX >> 8) - 56,
																		(boss.posY >> 8) + boss.shift - 20, 107, 63, boss.timer);
																boss.game.spawnExplosion(18, (boss.posX >> 8) + 56,
																		(boss.posY >> 8) + boss.shift - 20, 107, 63, boss.timer);
																break;
															case 6:
															case 7:
															case 8:
															case 9:
																boss.timer = 6;
																boss.game.spawnExplosion(9, (boss.posX >> 8) - 56,
																		(boss.posY >> 8) + boss.shift - 20, 107, 63, boss.timer);
																boss.game.spawnExplosion(9, (boss.posX >> 8) + 56,
																		(boss.posY >> 8) + boss.shift - 20, 107, 63, boss.timer);
																break;
															default:
																break;
														}
													}
												}
											} else {
												boss.blink = boss.blink + 1 & 3;
												// The bob phase wraps at 256 so the index stays
												// inside sinTable; the value is scaled by 4 into the
												// 8.8 offset.
												boss.bobPhase = boss.bobPhase + 12 & 0xff;
												boss.bobOffset = sinTable[boss.bobPhase] << 2;
												if (boss.phase != -1) {
													if (boss.phase == 1 && --boss.timer <= 0) {
														boss.switchPhase(2, 8);
													}
													if (boss.tracking != 0) {
														// While moveSteps is above 0, the boss moves one
														// precomputed step per frame; when it finishes and
														// pause runs out, it chooses its next move.
														if (boss.moveSteps > 0) {
															boss.posX += boss.stepX;
															boss.posY += boss.stepY;
															boss.moveSteps--;
														} else if (--boss.pause <= 0) {
															if (boss.phase == 0) {
																boss.switchPhase(1, 10);
															} else if (boss.restFlag != 0
																	|| Math.abs(random.nextInt()) % (3 - boss.moveStreak + 1) != 0) {
																// fly to a random waypoint other than the current one
																int steps = Math.abs(random.nextInt()) % 11 + 10;
																boss.restFlag = 0;
																boss.moveStreak++;
																if (boss.moveStreak > 3) {
																	boss.moveStreak = 3;
																}
																boss.restFlag = 0;
																boss.moveSteps = steps;
																boss.lastWaypoint = boss.waypoint;
																boss.startX = boss.targetX;
																boss.startY = boss.targetY;
																int previous = boss.lastWaypoint;
																// Waypoints 1 to 11 except the previous one leave 10
																// or 11 candidates, and the random pick takes only
																// the first 10 of them.
																int[] candidates = new int[12];
																int count = 0;
																for (int n = 1; n < 12; n++) {
																	if (n != previous) {
																		candidates[count] = n;
																		count++;
																	}
																}
																int next = candidates[Math.abs(random.nextInt()) % 10];
																boss.waypoint = next;
																int index = next << 1;
																boss.targetX = boss.waypoints[index] << 8;
																boss.targetY = boss.waypoints[index + 1] << 8;
																// Integer division can leave a remainder, so the
																// boss may stop a few subpixels short of the
																// waypoint. moveSteps is 10 to 20, so the divisor is
																// never 0.
																boss.stepX = (boss.targetX - boss.startX) / boss.moveSteps;
																boss.stepY = (boss.targetY - boss.startY) / boss.moveSteps;
																boss.pause = 2;
															} else {
																boss.moveStreak = 0;
																boss.switchPhase(3, 0);
															}
														}
													}
													if (boss.phase == 2) {
														if (boss.timer > 0 && --boss.timer <= 0) {
															boss.tracking = 1;
														}
													} else if (boss.phase == 3) {
														if (boss.attack == 0) {
															if (boss.animIds[0] == 2 && --boss.shotTimer <= 0) {
																boss.fireOrb();
																if (++boss.shotIndex >= boss.shotCount) {
																	boss.chooseAttack(0, 3);
																} else if (boss.shotIndex % 3 == 0) {
																	boss.shotTimer = 22;
																} else {
																	boss.shotTimer = boss.shotDelay;
																}
															}
															boss.stepAnimations();
														} else if (boss.attack == 1) {
															if (boss.attackStage == 0) {
																int screenX = boss.posX - boss.game.camera.scrollX;
																int y = boss.posY;
																// Attack 1 glides at 4 px per frame toward screen x
																// 57856 and y 3072 (226, 12 px), snapping onto the
																// target when it would overshoot. It fires once it
																// is in place and animation 6 is showing.
																if (screenX < 57856) {
																	screenX += 1024;
																	if (screenX > 57856) {
																		boss.posX = 57856 + boss.game.camera.scrollX;
																		screenX = 57856;
																	} else {
																		boss.posX += 1024;
																	}
																} else if (screenX > 57856) {
																	screenX -= 1024;
																	if (screenX < 57856) {
																		boss.posX = 57856 + boss.game.camera.scrollX;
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
																if (boss.animIds[1] == 6 && screenX == 57856 && y == 3072) {
																	boss.attackStage = 2;
																	boss.fireOrb();
																}
															} else if (boss.attackStage == 2) {
																boss.posX -= 1536;
																int screenX;
																// The sweep goes left at 6 px per frame, firing only
																// while on screen, until 60 px past the left edge.
																if ((screenX = boss.posX - boss.game.camera.scrollX) <= -15360) {
																	boss.attackStage = 3;
																	boss.shotTimer = 12;
																} else if (screenX > 0 && --boss.shotTimer <= 0) {
																	boss.shotTimer = boss.shotDelay;
																	boss.fireOrb();
																}
															} else if (boss.attackStage == 3 && --boss.shotTimer <= 0) {
																boss.chooseAttack(1, 4);
																boss.setAnimation(1, 0, 20);
																boss.switchPhase(2, 1);
															}
															boss.stepAnimations();
														} else if (boss.attack == 2) {
															if (boss.animIds[2] == 8) {
																if (--boss.shotTimer <= 0) {
																	boss.shotTimer = boss.shotDelay;
																	boss.fireOrb();
																	boss.shotIndex++;
																	boss.stepAnimations();
																}
															} else {
																boss.stepAnimations();
															}
														}
													} else if (boss.phase == 4 && boss.explosionCount > 0 && --boss.timer <= 0) {
														switch (--boss.explosionCount) {
															case 0:
																// alive is cleared one step before the end, so
																// defeat receives 0 here.
																boss.defeat(3, boss.alive);
																break;
															case 1:
																boss.alive = 0;
																boss.timer = 12;
																boss.game.spawnExplosion(36, (boss.posX >> 8) - 8,
																		(boss.posY + boss.bobOffset >> 8) - 36, 111, 77, boss.timer);
																break;
															case 2:
																boss.timer = 3;
																boss.game.spawnExplosion(36, (boss.posX >> 8) - 8,
																		(boss.posY + boss.bobOffset >> 8) - 36, 111, 77, boss.timer);
																break;
															case 3:
															case 4:
															case 5:
																boss.timer = 4;
																boss.game.spawnExplosion(18, (boss.posX >> 8) - 8,
																		(boss.posY + boss.bobOffset >> 8) - 36, 111, 77, boss.timer);
																break;
															case 6:
															case 7:
															case 8:
															case 9:
																boss.timer = 6;
																boss.game.spawnExplosion(9, (boss.posX >> 8) - 8,
																		(boss.posY + boss.bobOffset >> 8) - 36, 111, 77, boss.timer);
																break;
															default:
																break;
														}
													}
												}
											}
										}
									}
									updateShots();
									updateCreatures();
									updatePickups();
									updateParticles();
									updateSpawns();
									updateTimers();
									camera.update();
								} else {
									int choice;
									if (objectCount >= 4 && (choice = pollMenu()) >= 0) {
										if (choice == 2) {
											setScreen(1);
											break update;
										}
										if (choice == 3) {
											setScreen(7);
											break update;
										}
										openDialog(choice);
										if (choice == 1) {
											break update;
										}
									}
								}
							} else if (enemyCount == 1) {
								int[] menuItems = new int[] {0, 1, 2, 3, 4};
								int choice;
								if ((choice = pollMenu()) >= 0) {
									openDialog(choice);
								}
								if (inputDirection == -1) {
									cursorFrame = -1;
									if (KeyState.pressed(2113)) {
										if (confirmed == 0) {
											playSound(29, 0);
											if (menuItems[selectionIndex] != 1 && menuItems[selectionIndex] != 2) {
												cursorFrame = 0;
												confirmed = 1;
											} else {
												confirmed = 1;
											}
										}
									} else if (KeyState.pressed(260)) {
										playSound(27, 0);
										selectionIndex = (selectionIndex + menuItems.length - 1) % menuItems.length;
									} else if (KeyState.pressed(16392)) {
										playSound(27, 0);
										selectionIndex = (selectionIndex + menuItems.length + 1) % menuItems.length;
									}
									if (KeyState.pressed(2)) {
										playSound(28, 0);
										if (camera2.defeated == 0) {
											Platform.resume();
										}
										openDialog(6);
										if (!CountdownTimer.isUnlocked(0)) {
											CountdownTimer.resume();
										}
									}
									if (confirmed != 0) {
										if (menuItems[selectionIndex] == 5) {
											openMenu(1, 10);
										} else if (menuItems[selectionIndex] == 4) {
											openMenu(1, 9);
										} else if (menuItems[selectionIndex] == 1) {
											openOptions(1, 1);
										} else if (menuItems[selectionIndex] == 2) {
											musicState ^= 1;
											saveSettings();
											Lifecycle.setEnabled(musicState == 1);
											musicVolume = 4;
											Lifecycle.refresh();
										} else if (menuItems[selectionIndex] == 3) {
											openMenu(1, 13);
											setSoftKeys(0, 0);
										} else if (menuItems[selectionIndex] == 0) {
											if (camera2.defeated == 0) {
												Platform.resume();
											}
											openDialog(6);
											if (!CountdownTimer.isUnlocked(0)) {
												CountdownTimer.resume();
											}
										}
									}
								}
							} else if (enemyCount == 2) {
								int choice;
								if ((choice = pollMenu()) >= 0) {
									openDialog(choice);
									if (choice == 4) {
										if (!CountdownTimer.isUnlocked(0)) {
											CountdownTimer.resume();
										}
										if (hintTimer > 0) {
											playMusic(25, 0);
										}
									}
								}
								if (inputDirection == -1) {
									cursorFrame = -1;
									if (KeyState.pressed(2113)) {
										if (confirmed == 0) {
											playSound(29, 0);
											cursorFrame = 0;
											confirmed = 1;
										}
									} else if (KeyState.pressed(260) || KeyState.pressed(16392)) {
										playSound(27, 0);
										selectionIndex = (selectionIndex + 2 + 1) % 2;
									}
									if (confirmed != 0) {
										if (selectionIndex == 0) {
											hudView2.respawn();
											camera2.reset();
											Platform.resume();
										} else {
											bannerTimer = 40;
											bannerText = "游戏结束";
											hintTimer = 80;
											setSoftKeys(0, 0);
										}
										openDialog(6);
										setSoftKeys(0, 0);
									}
								}
							} else if (enemyCount == 3) {
								int choice;
								if ((choice = pollMenu()) == 2) {
									setScreen(1);
									break update;
								}
								if (choice >= 0) {
									openDialog(choice);
								}
								if (inputDirection == -1) {
									cursorFrame = -1;
									if (KeyState.pressed(2113)) {
										if (confirmed == 0) {
											playSound(29, 0);
											cursorFrame = 0;
											confirmed = 1;
										}
									} else if (KeyState.pressed(260) || KeyState.pressed(16392)) {
										playSound(27, 0);
										selectionIndex = (selectionIndex + 2 + 1) % 2;
									}
									if (KeyState.pressed(2)) {
										playSound(28, 0);
										openDialog(11);
										openMenu(1, 7);
									}
									if (confirmed != 0) {
										if (selectionIndex == 0) {
											objectCount = 5;
											openMenu(1, 2);
											Platform.suspend();
											setSoftKeys(0, 0);
										} else {
											openDialog(11);
											openMenu(1, 7);
										}
									}
								}
							}
						}
						if (enemyCount == 0) {
							if (currentCanvas != null) {
								g.drawImage(currentCanvas, 0, 0, 0);
							}
							g.setFont(0);
							drawAt(g, bonusScore, bonusOffset - 32);
							TileMap map = camera;
							int wrap;
							// the background wraps every 272 pixels
							if ((wrap = (map.offset + 16 + (map.parallax >> 8) + 272) % 272) <= 32) {
								map.game.drawRect(g, 0, 24, 240, 200);
								map.game.drawImageAt(g, map.background, -wrap, 24);
							} else {
								map.game.drawRect(g, 0, 24, 272 - wrap, 200);
								map.game.drawImageAt(g, map.background, -wrap, 24);
								map.game.drawRect(g, 272 - wrap, 24, 240 - (272 - wrap), 200);
								map.game.drawImageAt(g, map.background, 272 - wrap, 24);
							}
							// With a single life and two players, the clip is 242 px wide rather
							// than 240.
							if (playerLives == 1 && playerCount == 2) {
								drawRect(g, 0, 24, 242, 200);
							} else {
								drawRect(g, 0, 24, 240, 200);
							}
							camera.draw(g);
							drawCreatures(g);
							Actor boss = ai;
							if (boss.alive != 0) {
								if (boss.bossType == 0) {
									boss.animSteps[0] = 1;
									int x = boss.posX - boss.game.camera.scrollX >> 8;
									int y = boss.posY + boss.slideOffset >> 8;
									byte frame = boss.sequences[boss.animIds[0]][boss.animFrames[0]];
									boss.game.drawRegion(g, images[18], boss.frames[frame][0], boss.frames[frame][1],
											boss.frames[frame][2], boss.frames[frame][3], 0,
											x + boss.frames[frame][4], y + boss.frames[frame][5], 20);
									// The beam flashes on even blink values and alternates between
									// two blues.
									if (boss.phase == 1 && boss.attack == 1 && (boss.blink & 1) == 0) {
										if (boss.blink == 0) {
											g.setColor(90, 210, 255);
										} else {
											g.setColor(30, 100, 255);
										}
										if (boss.hitRect[3] > 0) {
											boss.game.drawBorder(g, boss.hitRect[0], boss.hitRect[1], boss.hitRect[2],
													boss.hitRect[3]);
										}
										if (boss.attackStage != 4 && boss.glowSize >= 4) {
											GameCanvas owner = boss.game;
											int glowX = x + boss.frames[frame][8] - (boss.glowSize >> 1);
											int glowY = y + boss.frames[frame][9] - (boss.glowSize >> 1);
											int glowWidth = boss.glowSize;
											int glowHeight = boss.glowSize;
											// The glow circle is scaled to device pixels here,
											// unlike drawRegion, which takes logical coordinates.
											g.fillArc(owner.scale(glowX), owner.scale(glowY), owner.scale(glowWidth),
													owner.scale(glowHeight), 0, 360);
										}
									}
									if (boss.destroyed == 0) {
										boss.game.drawRegion(g, images[17], 0, 0, 112, 112, 0,
												176 - (boss.game.camera.scrollX >> 8), 112, 20);
									} else {
										boss.game.drawRegion(g, images[17], 0, 112, 112, 144, 0,
												176 - (boss.game.camera.scrollX >> 8), 80, 20);
									}
								} else if (boss.bossType == 1) {
									boss.animSteps[0] = 2;
									int x = boss.posX - boss.game.camera.scrollX >> 8;
									int y = (boss.posY >> 8) + boss.shift;
									if (boss.flash == 0) {
										boss.game.drawRegion(g, images[19], boss.partFrames[8][0], boss.partFrames[8][1],
												boss.partFrames[8][2], boss.partFrames[8][3], 0,
												x + boss.partFrames[8][4], y + boss.partFrames[8][5], 20);
										boss.game.drawRegion(g, images[19], boss.partFrames[11][0], boss.partFrames[11][1],
												boss.partFrames[11][2], boss.partFrames[11][3], 0,
												x + boss.partFrames[11][4], y + boss.partFrames[11][5], 20);
									} else {
										boss.game.drawRegion(g, images[19], boss.partFrames[9][0], boss.partFrames[9][1],
												boss.partFrames[9][2], boss.partFrames[9][3], 0,
												x + boss.partFrames[9][4], y + boss.partFrames[9][5], 20);
										boss.game.drawRegion(g, images[19], boss.partFrames[12][0], boss.partFrames[12][1],
												boss.partFrames[12][2], boss.partFrames[12][3], 0,
												x + boss.partFrames[12][4], y + boss.partFrames[12][5], 20);
									}
									boss.game.drawRegion(g, images[19], boss.partFrames[10][0], boss.partFrames[10][1],
											boss.partFrames[10][2], boss.partFrames[10][3], 0,
											x + boss.partFrames[10][4], y + boss.partFrames[10][5], 20);
									if (boss.destroyed == 0) {
										byte left = boss.partSequences[boss.animIds[0]][boss.animFrames[0]];
										boss.game.drawRegion(g, images[19], boss.partFrames[left][0], boss.partFrames[left][1],
												boss.partFrames[left][2], boss.partFrames[left][3], 0,
												x + boss.partFrames[left][4] - 64, y + boss.partFrames[left][5], 20);
										// The right arm uses the next sequence entry after the
										// left, so part sequences for this boss hold pairs.
										byte right = boss.partSequences[boss.animIds[0]][boss.animFrames[0] + 1];
										boss.game.drawRegion(g, images[19], boss.partFrames[right][0],
												boss.partFrames[right][1], boss.partFrames[right][2],
												boss.partFrames[right][3], 0, x + boss.partFrames[right][4] + 80,
												y + boss.partFrames[right][5] - 6, 20);
									} else {
										boss.game.drawRegion(g, images[19], boss.partFrames[13][0], boss.partFrames[13][1],
												boss.partFrames[13][2], boss.partFrames[13][3], 0,
												x + boss.partFrames[13][4] - 64, y + boss.partFrames[13][5], 20);
										boss.game.drawRegion(g, images[19], boss.partFrames[13][0], boss.partFrames[13][1],
												boss.partFrames[13][2], boss.partFrames[13][3], 0,
												x + boss.partFrames[13][4] + 80, y + boss.partFrames[13][5] - 6, 20);
									}
									if (boss.attack == 2 && (boss.attackStage == 1 || boss.attackStage == 2)) {
										int part = 30 + boss.aim;
										int segmentX = x + boss.partFrames[part][4];
										int segmentY = y + boss.partFrames[part][5];
										for (int n = 0; n < boss.shotIndex; n++) {
											segmentX += boss.aimSteps[boss.aim << 1];
											segmentY += boss.aimSteps[(boss.aim << 1) + 1];
										}
										for (int n = boss.shotIndex; n < 10; n++) {
											boss.game.drawRegion(g, images[18], boss.partFrames[part][0],
													boss.partFrames[part][1], boss.partFrames[part][2],
													boss.partFrames[part][3], 0, segmentX, segmentY, 20);
											segmentX += boss.aimSteps[boss.aim << 1];
											segmentY += boss.aimSteps[(boss.aim << 1) + 1];
										}
									}
									if (boss.destroyed == 0) {
										byte turret = boss.turretFrames[boss.aim];
										boss.game.drawRegion(g, images[18], boss.partFrames[turret][0],
												boss.partFrames[turret][1], boss.partFrames[turret][2],
												boss.partFrames[turret][3], 0, x + boss.partFrames[turret][4],
												y + boss.partFrames[turret][5], 20);
									} else {
										boss.game.drawRegion(g, images[18], boss.partFrames[0][0], boss.partFrames[0][1],
												boss.partFrames[0][2], boss.partFrames[0][3], 0,
												x + boss.partFrames[0][4], y + boss.partFrames[0][5], 20);
									}
									if (boss.attack == 2 && boss.attackStage == 0) {
										// Part frames 35 onward hold two charge frames per aim
										// level, chosen by blink.
										int part = 35 + (boss.aim << 1) + boss.blink;
										boss.game.drawRegion(g, images[18], boss.partFrames[part][0], boss.partFrames[part][1],
												boss.partFrames[part][2], boss.partFrames[part][3], 0,
												x + boss.partFrames[part][4], y + boss.partFrames[part][5], 20);
									}
								} else {
									boss.animSteps[0] = 1;
									boss.animSteps[1] = 1;
									boss.animSteps[2] = 1;
									int x = boss.posX - boss.game.camera.scrollX >> 8;
									int y = boss.posY + boss.bobOffset >> 8;
									int wing = 4 + boss.blink;
									boss.game.drawRegion(g, images[18], boss.floatFrames[wing][0], boss.floatFrames[wing][1],
											boss.floatFrames[wing][2], boss.floatFrames[wing][3], 0,
											x + boss.floatFrames[wing][4] + 3, y + boss.floatFrames[wing][5] - 81, 20);
									int head = 0 + boss.blink;
									boss.game.drawRegion(g, images[18], boss.floatFrames[head][0], boss.floatFrames[head][1],
											boss.floatFrames[head][2], boss.floatFrames[head][3], 0,
											x + boss.floatFrames[head][4] - 45, y + boss.floatFrames[head][5] - 57, 20);
									int body;
									if (boss.flash == 0) {
										body = 26;
									} else {
										body = 27;
									}
									boss.game.drawRegion(g, images[18], boss.floatFrames[body][0], boss.floatFrames[body][1],
											boss.floatFrames[body][2], boss.floatFrames[body][3], 0,
											x + boss.floatFrames[body][4] - 37, y + boss.floatFrames[body][5] + 7, 20);
									boss.game.drawRegion(g, images[18], boss.floatFrames[25][0], boss.floatFrames[25][1],
											boss.floatFrames[25][2], boss.floatFrames[25][3], 0,
											x + boss.floatFrames[25][4] + 3, y + boss.floatFrames[25][5] - 57, 20);
									byte first = boss.floatSequences[boss.animIds[0]][boss.animFrames[0]];
									boss.game.drawRegion(g, images[18], boss.floatFrames[first][0], boss.floatFrames[first][1],
											boss.floatFrames[first][2], boss.floatFrames[first][3], 0,
											x + boss.floatFrames[first][4] + 23, y + boss.floatFrames[first][5] - 9, 20);
									byte second = boss.floatSequences[boss.animIds[1]][boss.animFrames[1]];
									boss.game.drawRegion(g, images[18], boss.floatFrames[second][0],
											boss.floatFrames[second][1], boss.floatFrames[second][2],
											boss.floatFrames[second][3], 0, x + boss.floatFrames[second][4] - 13,
											y + boss.floatFrames[second][5] + 16, 20);
									byte third = boss.floatSequences[boss.animIds[2]][boss.animFrames[2]];
									boss.game.drawRegion(g, images[18], boss.floatFrames[third][0], boss.floatFrames[third][1],
											boss.floatFrames[third][2], boss.floatFrames[third][3], 0,
											x + boss.floatFrames[third][4] + 17, y + boss.floatFrames[third][5] + 10, 20);
								}
							}
							Hero hero = cutsceneView;
							// blink while invincible
							if (hero.state != 0 && (hero.invincible <= 0 || (hero.invincible & 1) != 1)) {
								int x = hero.x - hero.game.camera.scrollX >> 8;
								int y = hero.y >> 8;
								byte pose = hero.game.layout[hero.sequence][hero.frame];
								byte lowerPart = hero.game.layerB[pose][0];
								byte upperPart = hero.game.layerB[pose][1];
								byte weaponFlag = hero.game.layerB[pose][2];
								if (hero.game.ai.destroyed == 0) {
									if (hero.armor == 0) {
										if (hero.state == 1) {
											hero.game.drawRegion(g, images[4], hero.game.grid[0][0], hero.game.grid[0][1],
													hero.game.grid[0][2], hero.game.grid[0][3], 0, x - 14, y - 64, 20);
										}
									} else if ((hero.armorBlink & 1) == 0) {
										hero.game.drawRegion(g, images[4], hero.game.grid[1][0], hero.game.grid[1][1],
												hero.game.grid[1][2], hero.game.grid[1][3], 0, x - 15, y - 88, 20);
									}
								}
								if (hero.muzzleOffset < 0 && (hero.state == 1 && hero.weapon == 2
										|| hero.state == 2 && hero.weapon == 1)) {
									Input player = hero.game.hudView2;
									hero.game.drawRegion(g, images[11], player.muzzleFrames[player.character][0][0],
											player.muzzleFrames[player.character][0][1],
											player.muzzleFrames[player.character][0][2],
											player.muzzleFrames[player.character][0][3], 0,
											x + player.muzzleFrames[player.character][0][4] - 4,
											y + player.muzzleFrames[player.character][0][5] + hero.muzzleOffset, 20);
								}
								if (lowerPart >= 0) {
									if (weaponFlag == 1 && hero.weaponPart > -1) {
										byte part = hero.game.layerC[hero.weaponPart][0];
										// Part sheets hold 30 parts each; part / 30 picks the
										// image starting at images[4].
										hero.game.drawRegion(g, images[4 + part / 30], hero.game.layerA[part][0],
												hero.game.layerA[part][1], hero.game.layerA[part][2],
												hero.game.layerA[part][3], 0, x + hero.game.layerC[hero.weaponPart][1],
												y + hero.game.layerC[hero.weaponPart][2], 20);
									} else {
										hero.game.drawRegion(g, images[4 + lowerPart / 30], hero.game.layerA[lowerPart][0],
												hero.game.layerA[lowerPart][1], hero.game.layerA[lowerPart][2],
												hero.game.layerA[lowerPart][3], 0, x + hero.game.layerB[pose][3],
												y + hero.game.layerB[pose][4], 20);
									}
								}
								if (upperPart >= 0) {
									hero.game.drawRegion(g, images[4 + upperPart / 30], hero.game.layerA[upperPart][0],
											hero.game.layerA[upperPart][1], hero.game.layerA[upperPart][2],
											hero.game.layerA[upperPart][3], 0, x + hero.game.layerB[pose][5],
											y + hero.game.layerB[pose][6], 20);
								}
								hero.game.drawRegion(g, images[5], hero.game.mapBytesB[hero.headFrame][0],
										hero.game.mapBytesB[hero.headFrame][1], hero.game.mapBytesB[hero.headFrame][2],
										hero.game.mapBytesB[hero.headFrame][3], 0,
										x + hero.game.mapBytesB[hero.headFrame][4] + hero.game.layerB[pose][7],
										y + hero.game.mapBytesB[hero.headFrame][5] + hero.game.layerB[pose][8], 20);
								hero.drawn = 1;
							}
							drawShots(g);
							hudView2.draw(g);
							drawPickups(g);
							drawEffects(g);
							if (cutsceneView.targetTimer > 0) {
								cutsceneView.game.drawRegion(g, images[5], 49, 47, 23, 24, 0,
										(cutsceneView.targetX >> 8) - 13, (cutsceneView.targetY >> 8) - 13, 20);
							}
							drawParticles(g);
							TileMap warningMap = camera;
							// The warning icon flashes on countdown bits 4 to 7, during the
							// countdown only, and never on boss stages.
							if (warningMap.stageType != 3 && warningMap.countdown > 0
									&& warningMap.countdown < warningMap.countdownMax && (warningMap.countdown & 7) > 3) {
								warningMap.game.drawRegion(g, images[7], 208, 193, 31, 31, 0, 192, 58, 20);
							}
							drawHud(g);
							for (int n = 0; n < camera2.bombs; n++) {
								drawRegion(g, images[1], 0, 0, 8, 8, 0, 7 + (n << 3), 190, 36);
							}
							if (!CountdownTimer.isUnlocked(0)) {
								drawText(g, new StringBuffer("试玩中 ").append(CountdownTimer.remainingText()).toString(),
										120, 40, 17);
							}
							drawAt(g, 0, 0);
							drawRect(g, 0, 0, Screen.width, Screen.height);
							camera2.draw(g);
							drawRect(g, 0, 0, Screen.width, Screen.height);
						} else {
							animFrame = (animFrame + 1) % 6;
							drawAt(g, 0, 0);
							drawRect(g, 0, 0, Screen.width, Screen.height);
							drawBackground(g);
							if (enemyCount == 1) {
								drawPauseMenu(g);
							} else if (enemyCount == 2) {
								String[] options = {"是", "否"};
								g.setFont(0);
								drawTitleText(g,
										new StringBuffer("= 接关（")
										.append(new StringBuffer().append(continueCount).toString()).append("） =").toString(),
										Screen.width >> 1, 16, 17);
								for (int n = 0; n < options.length; n++) {
									int lineHeight = getLineHeight(g);
									if (n == selectionIndex) {
										// Selection rows are spaced two line heights apart,
										// starting at y 110.
										drawSelectionBar(g, Screen.width >> 1, 110 + (selectionIndex * lineHeight << 1),
												lineHeight);
									}
									String option = options[n];
									int width = stringWidth(0, options[selectionIndex]);
									drawTitleText(g, option, Screen.width >> 1, 110 + (n * lineHeight << 1), 17);
									if (n == selectionIndex) {
										drawHighlightText(g, option, Screen.width >> 1,
												110 + (selectionIndex * lineHeight << 1), 17);
										drawCursor(g, (Screen.width - width >> 1) - 40 + wobbleTable[animFrame],
												110 + (selectionIndex * lineHeight << 1) + lineHeight / 2);
									}
								}
							} else if (enemyCount == 3) {
								String[] options = {"是", "否"};
								g.setFont(0);
								drawTitleText(g, "= 返回标题 =", Screen.width >> 1, 16, 17);
								for (int n = 0; n < options.length; n++) {
									int lineHeight = getLineHeight(g);
									if (n == selectionIndex) {
										drawSelectionBar(g, Screen.width >> 1, 110 + (selectionIndex * lineHeight << 1),
												lineHeight);
									}
									String option = options[n];
									int width = stringWidth(0, options[selectionIndex]);
									drawTitleText(g, option, Screen.width >> 1, 110 + (n * lineHeight << 1), 17);
									if (n == selectionIndex) {
										drawHighlightText(g, option, Screen.width >> 1,
												110 + (selectionIndex * lineHeight << 1), 17);
										drawCursor(g, (Screen.width - width >> 1) - 40 + wobbleTable[animFrame],
												110 + (selectionIndex * lineHeight << 1) + lineHeight / 2);
									}
								}
							}
						}
						if (objectCount >= 4) {
							drawSoftKeys(g);
						}
					}
					if (enemyCount == 0 && camera2.defeated == 1) {
						setSoftKeys(0, 0);
					}
				} else if (screenId == 1) {
					paintMainMenu(g);
				} else if (screenId == 5) {
					paintLoading(g);
				} else if (screenId == 7) {
					paintHelp(g);
				} else if (screenId == 6) {
					paintOptions(g);
				} else if (screenId == 0) {
					g.setFont(0);
					drawBackground(g);
					g.beginBlend();
					g.setAlpha(128);
					g.setColor(0);
					g.fillRect(0, 0, 320, 240);
					g.endBlend();
					if (activeScreen != null) {
						drawImageAt(g, activeScreen, Screen.width - 145, Screen.height - 56);
					}
					drawTitleMenu(g);
					if (hudX == 16) {
						drawSoftKeys(g);
					}
				} else if (screenId == 4) {
					animFrame = (animFrame + 1) % 6;
					if (cameraY != 1) {
						int confirmed = 0;
						int acceptInput = 1;
						if (cursorFrame != -1) {
							KeyState.clear();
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
								int selected = currentLevel;
								// Either up or down toggles between the two characters: it
								// increments selected, then the code below takes it modulo 2.
								if (!KeyState.pressed(260) && !KeyState.pressed(16392)) {
									if (KeyState.pressed(2113) && confirmed == 0) {
										playSound(9, 0);
										cursorFrame = 0;
										confirmed = 1;
									}
								} else {
									selected++;
									animFrame = 0;
								}
								if (KeyState.pressed(2)) {
									playSound(28, 0);
									setSelectState(3);
								}
								// Changing character rebuilds the preview: the stage is reset, the
								// scroll is placed at 128000 and the new character's sprites are
								// loaded.
								if (selected != -1 && currentLevel != selected) {
									currentLevel = selected;
									playSound(27, 0);
									currentLevel = (currentLevel + 2) % 2;
									bossPhase = 0;
									bossShots = 5;
									camera.scrollX = 128000;
									resetStage();
									loadCharacter();
									Input player = hudView2;
									player.character = currentLevel;
									if (player.character == 0) {
										player.spriteSet = 11;
									} else {
										player.spriteSet = 12;
									}
									player.loadSprites();
									player.x = player.homeX;
									player.y = player.groundY;
									player.velocityY = 0;
									player.resetPose();
									player.resetState();
									player.airborne = 0;
									player.setAnim(0, 1);
								}
								if (confirmed != 0) {
									setSelectState(2);
								}
							} else if (pageMode >= 1) {
								switch (pollMenu()) {
									case 1:
										setSelectState(0);
										break;
									case 2:
										setScreen(9);
										break update;
									case 3:
										setScreen(3);
										break update;
									default:
										break;
								}
							}
						}
						drawBackground(g);
						// replay the scripted demo input for the character preview
						if (--bossShots <= 0) {
							bossPhase++;
							if (tileMaskTable[bossPhase] <= -1) {
								bossPhase = 0;
							}
							bossShots = 5;
						}
						int keys = tileMaskTable[bossPhase];
						if (bossShots < 5) {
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
						Input player = hudView2;
						int speed = 0;
						// Preview gravity adds 768 per frame, capped at 3072, and lands at
						// groundY.
						player.y += player.velocityY;
						if (player.y != player.groundY) {
							player.velocityY += 768;
							if (player.velocityY > 3072) {
								player.velocityY = 3072;
							}
							if (player.velocityY > 0) {
								player.setAnim(6, 1);
							}
						}
						if (player.y >= player.groundY) {
							player.y = player.groundY;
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
										if (player.crouchMode == 0) {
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
										if (player.crouchMode == 0) {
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
						bossTimer += step;
						// bossTimer wraps the scroll to 0 to 159 for the 160-px preview strip;
						// adding 160 keeps a leftward step non-negative.
						bossTimer = (bossTimer + 160) % 160;
						camera.scrollX += step << 8;
						hudView2.updateAnim();
						updatePreview();
						updateTimers();
						g.setFont(0);
						g.setFont(0);
						drawTitleText(g, "= 人物选择 =", Screen.width >> 1, 16, 17);
						drawSelectionBar(g, Screen.width >> 1, 164 + currentLevel * getLineHeight(g) * 3 / 2,
								getLineHeight(g));
						drawTitleText(g, "雷欧娜", Screen.width >> 1, 164, 17);
						drawTitleText(g, "罗伯特", Screen.width >> 1, 164 + getLineHeight(g) * 3 / 2, 17);
						drawHighlightText(g, currentLevel == 0 ? "雷欧娜" : "罗伯特", Screen.width >> 1,
								164 + currentLevel * getLineHeight(g) * 3 / 2, 17);
						drawCursor(g, (Screen.width >> 1) - 70 + wobbleTable[animFrame],
								164 + g.getFontHeight() / 2 + currentLevel * getLineHeight(g) * 3 / 2);
						drawRegion(g, images[13], 0, 0, 168, 88, 0, (Screen.width - 168) / 2, 58, 20);
						// scrolling preview background, drawn in two pieces when wrapped
						if (bossTimer == 0) {
							drawRegion(g, images[10], 0, levelCursor * 80, 160, 80, 0, (Screen.width - 160) / 2, 62, 20);
						} else {
							// When the strip is wrapped, the tail [bossTimer,160) is drawn first
							// and the head [0,bossTimer) fills the remaining width.
							drawRegion(g, images[10], bossTimer, levelCursor * 80, 160 - bossTimer, 80, 0,
									(Screen.width - 160) / 2, 62, 20);
							drawRegion(g, images[10], 0, levelCursor * 80, bossTimer, 80, 0,
									(Screen.width - 160) / 2 + 160 - bossTimer, 62, 20);
						}
						drawRect(g, (Screen.width - 160) / 2, 62, 160, 80);
						hudView2.draw(g);
						drawEffects(g);
						drawParticles(g);
						drawAt(g, 0, 0);
						drawRect(g, 0, 0, Screen.width, Screen.height);
						if (pageMode >= 1) {
							drawSoftKeys(g);
						}
					}
				} else if (screenId == 3) {
					paintRanking(g);
				} else if (screenId == 8) {
					int top = 20 + fontHeight(0);
					int bottom;
					int visibleLines = ((bottom = Screen.height - 5 - fontHeight(0)) - top) / fontHeight(0);
					if (screenState != 1 && screenState != 2) {
						if (screenState == 0) {
							if (KeyState.held(260)) {
								// screenTimer is the first visible line of the about text. It
								// stays between 0 and length - visibleLines, with the second check
								// covering texts shorter than the view.
								if (--screenTimer < 0) {
									screenTimer = 0;
								}
								if (screenTimer < 0) {
									screenTimer = 0;
								}
							} else if (KeyState.held(16392)) {
								if (++screenTimer > Screen.aboutLines.length - visibleLines) {
									screenTimer = Screen.aboutLines.length - visibleLines;
								}
								if (screenTimer < 0) {
									screenTimer = 0;
								}
							} else if (KeyState.pressed(2)) {
								setAboutState(2);
								playSound(28, 0);
							}
						}
					} else if (inputDirection != -1) {
						switch (pollMenu()) {
							case 0:
								setAboutState(0);
								break;
							case 2:
								setScreen(1);
								break update;
							default:
								break;
						}
					}
					drawBackground(g);
					g.setFont(0);
					drawTitleText(g, "= 关于 =", Screen.width >> 1, 15, 17);
					g.setFont(0);
					drawLines(g, Screen.aboutLines, Screen.width >> 1, top, visibleLines, 17);
					if (screenTimer >= 1) {
						drawArrow(g, Screen.width - 20, top - 5, -1, 10, 16777215);
					}
					if (screenTimer <= Screen.aboutLines.length - visibleLines - 1) {
						drawArrow(g, Screen.width - 20, bottom, 1, 10, 16777215);
					}
					drawSoftKeys(g);
				} else if (screenId == 9) {
					paintCredits(g);
				} else if (screenId == 128) {
					if (introPlayer != null) {
						introPlayer.draw(g);
					}
				} else if (screenId == 130) {
					// splash: fade in, hold, fade out
					g.setColor(16777215);
					g.fillRect(0, 0, 320, 240);
					g.drawImage(loadingCanvas, 160, 120, 3);
					if (idleTicks < 10) {
						g.beginBlend();
						g.setColor(0);
						// The fade-in drops alpha by 25 per frame from 255 over 10 frames; frames
						// 10 to 25 hold; from 26 it fades out, and at 36 it goes to screen 0.
						g.setAlpha(255 - idleTicks * 25);
						g.fillRect(0, 0, 320, 240);
						g.endBlend();
					} else if (idleTicks >= 26) {
						g.beginBlend();
						g.setColor(0);
						g.setAlpha((idleTicks - 26) * 25);
						g.fillRect(0, 0, 320, 240);
						g.endBlend();
					}
					idleTicks++;
					if (idleTicks >= 36) {
						screenId = 0;
						setScreen(0);
					}
				}
			}
			// cameraTargetY is a requested track; a change starts it and stamps the time. The
			// track stops after enemyScores[track - 5] ms, so track numbers below 5 must not reach
			// that lookup.
			if (cameraTargetX != cameraTargetY) {
				cameraTargetX = cameraTargetY;
				lastKeyTime = System.currentTimeMillis();
				playMusic(cameraTargetX, 0);
			} else if (cameraTargetX >= 0 && System.currentTimeMillis() - lastKeyTime >= enemyScores[cameraTargetX - 5]) {
				stopMusic();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		g.setClip(0, 0, 320, 240);
		g.setColor(16777215);
		g.setFont(0);
		// Soft-key labels show only when inputDirection is -1, and only for an index between 1 and
		// the label count.
		if (inputDirection == -1 && axisOffsets[0] > 0 && axisOffsets[0] < menuLabels.length) {
			g.drawString(menuLabels[axisOffsets[0]], 0, 240, 36);
		}
		if (inputDirection == -1 && axisOffsets[1] > 0 && axisOffsets[1] < menuLabels.length) {
			g.drawString(menuLabels[axisOffsets[1]], 320, 240, 40);
		}
		if (!Config.version.equals("1.0.0")) {
			g.setClip(0, 0, 320, 240);
			g.setColor(65280);
			g.setFont(0);
			g.drawString(Config.version, 0, 0, 20);
		}
	}
}
