package unnamed;

/**
 * The player on foot (GameCanvas.playerOnFoot); the vehicle is Hero. posX is 8.8 fixed point and
 * relative to the screen (world x = posX + tileMap.scrollPos), posY is the feet, 8.8. Drawn from
 * images[spriteSet]: p1.png or p2.png, by character.
 */
final class Input {

	/** {sx, sy, w, h, offX, offY} on the character sheet, offsets from the feet, facing right. */
	static final short[][] frames = {
		{0, 0, 16, 14, -8, -14},
		{16, 0, 16, 14, -8, -14},
		{32, 0, 16, 14, -8, -14},
		{48, 0, 16, 14, -8, -14},
		{64, 0, 16, 14, -8, -14},
		{80, 0, 16, 16, -8, -16},
		{96, 0, 16, 16, -8, -16},
		{0, 16, 24, 22, -8, -34},
		{24, 16, 28, 22, -8, -34},
		{52, 16, 16, 30, -8, -42},
		{68, 16, 16, 32, -8, -44},
		{84, 16, 16, 28, -8, -32},
		{100, 16, 16, 30, -8, -32},
		{0, 48, 24, 20, -10, -20},
		{24, 48, 28, 20, -10, -20},
		{52, 48, 28, 14, -14, -14},
		{80, 48, 28, 14, -14, -14},
		{108, 48, 28, 24, -14, -24},
		{136, 48, 32, 12, -16, -12}
	};

	/**
	 * Body animations, frame rows ending in -1: 0 stand, 2 walk, 4 jump, 6 fall, 8 crouch (9
	 * firing), 10 crawl, 12 dying. Below 8 the upper body is drawn over them.
	 */
	static final byte[][] bodyAnims = {
		{0, -1}, {0, -1},
		{1, 2, 3, 4, -1}, {1, 2, 3, 4, -1},
		{5, -1}, {5, -1},
		{6, -1}, {6, -1},
		{13, -1}, {14, -1},
		{15, 16, -1}, {15, 16, -1},
		{17, 18, -1}
	};

	/** Upper body by aim (mode) + 1 while firing. */
	private static final byte[] upperFrames = {9, 10, 7, 8, 11, 12};

	/** The head seen in the vehicle's hatch, per character. */
	static final short[][][] hatchHeads = {
		{{0, 72, 16, 16, -4, -44}},
		{{0, 72, 16, 16, -4, -44}}
	};

	/**
	 * Machine gun offsets in 256ths of a turn, cycled by comboStep & 3: 0, +4, 0, -4.
	 */
	private static final byte[] spread = {0, 4, 0, -4};

	final GameCanvas game;
	int character;
	int spriteSet;
	int posX;
	int posY;
	int homeX;
	int groundY;
	private int spawnY;
	/** Push of a bump or of leaving the vehicle; 0 otherwise. */
	int velX;
	int velocityY;
	/** 0 left, 1 right. */
	int facing;
	/** -1, 0 or 1: the way the last step went. */
	int direction;
	/** Aim: 0 up, 2 forward, 4 down. */
	int mode;
	/** 1 on foot and in play; 0 riding the vehicle. */
	int stateId;
	/** 1 while riding the vehicle. */
	int mounted;
	/** Energy on foot: a hit takes it to 0. */
	int footEnergy;
	/** 0 alive, 1 going down, 2 down. */
	int deathState;
	int respawnTimer;
	int invincibleTimer;
	/** 1 while hits and contact pass through. */
	int invulnerable;
	int airborne;
	int crouching;
	/** Frames still getting down; crawling starts at 0. */
	int crouchTimer;
	/** 0 stand, 1 walk, 2 crouch, 3 rise, 4 fall, 5 dying. */
	int actionState;
	/** Feet y where the current fall began. */
	int fallStartY;
	int hitTimer;
	/** Frames until the weapon fires again. */
	int actionTimer;
	private int throwTimer;
	/** Grenades of the current throw window. */
	int dropCount;
	private int fireTimer;
	/** Shots left of a heavy machine gun burst. */
	int shotCount;
	int comboStep;
	int damage;
	/** Effect slot of the player's laser beam, -1 none. */
	int beamSlot;
	/** 1 while dropping in, until the first landing. */
	int spawnFlag;
	/** Scripted walks: 1 walks in to stageState.mode (the vehicle does it while ridden). */
	int walkingIn;
	/** Scripted walks: 1 runs right off the screen, then finished. */
	int runningOut;
	int finished;
	int spawned;
	int animTimer;
	private int anim;
	private int animFrame;
	private int animLoop;
	/** Frames up, down, left and right have been held. */
	int[] keyStates;
	int[] box;
	private final int[] foot = new int[2];
	private final int[] motion = new int[2];

	Input(GameCanvas game) {
		this.game = game;
		box = new int[4];
		keyStates = new int[4];
		spriteSet = 11;
		reset();
	}

	final void reset() {
		stateId = 1;
		mounted = 0;
		footEnergy = 1;
		deathState = 0;
		respawnTimer = 0;
		invincibleTimer = 0;
		invulnerable = 0;
		actionTimer = 0;
		throwTimer = 0;
		dropCount = 0;
		shotCount = 0;
		comboStep = 0;
		damage = 0;
		beamSlot = -1;
		spawnFlag = 0;
		walkingIn = 0;
		runningOut = 0;
		finished = 0;
		spawned = 0;
		facing = 1;
		direction = 0;
		for (int i = 0; i < 4; i++) {
			keyStates[i] = 0;
		}
		resetMotion();
		resetAnimation();
	}

	final void resetMotion() {
		velX = 0;
		velocityY = 0;
		airborne = 0;
		crouching = 0;
		crouchTimer = 0;
		hitTimer = 0;
		actionState = 0;
		fallStartY = posY;
	}

	final void resetAnimation() {
		anim = 0;
		animFrame = 0;
		animLoop = 1;
		animTimer = 0;
		fireTimer = 0;
		mode = 2;
	}

	/**
	 * Start of a stage, in pixels: drops in from (x, y). A run that ended in the vehicle starts in it,
	 * and the vehicle drives in.
	 */
	final void spawn(int character, int x, int y, int groundY) {
		this.character = character;
		spriteSet = 11;
		reset();
		// Pixels become 8.8 fixed point. For example, 20 px is 5120.
		posX = x << 8;
		posY = y << 8;
		homeX = posX;
		spawnY = posY;
		this.groundY = groundY << 8;
		fallStartY = posY;
		airborne = 1;
		spawnFlag = 1;
		setAnim(6, 1);
		// A run that ended in the vehicle spawns mounted, with no drop-in, and the vehicle drives
		// in.
		if (game.stageState.inVehicle == 1) {
			stateId = 0;
			mounted = 1;
			spawnFlag = 0;
			beginRun(1);
		}
	}

	/** 0: runs right off the screen and then sets finished; otherwise walks in to stageState.mode. */
	final void beginRun(int walk) {
		if (walk == 0) {
			runningOut = 1;
		} else {
			walkingIn = 1;
		}
	}

	/** Drops in again where the player fell, blinking, with the pistol and the starting grenades. */
	final void respawn() {
		StageState stage = game.stageState;
		stateId = 1;
		mounted = 0;
		footEnergy = 1;
		deathState = 0;
		respawnTimer = 0;
		shotCount = 0;
		actionTimer = 0;
		resetMotion();
		resetAnimation();
		// Keeps the player between 16 and 160 pixels from the screen's left edge.
		if (posX < 4096) {
			posX = 4096;
		} else if (posX > 40960) {
			posX = 40960;
		}
		posY = spawnY;
		fallStartY = posY;
		airborne = 1;
		spawnFlag = 1;
		// The player blinks and cannot be hit for 60 frames.
		invincibleTimer = 60;
		invulnerable = 1;
		setAnim(6, 1);
		stage.weaponIndex = 0;
		stage.ammoLeft = -1;
		stage.grenades = stage.ammoPickups[6];
	}

	/** Out of the vehicle, whose position is already in posX/posY: on foot, hopping back. */
	final void leaveVehicle() {
		stateId = 1;
		mounted = 0;
		footEnergy = 1;
		deathState = 0;
		spawnFlag = 0;
		resetMotion();
		airborne = 1;
		// Hops up at 8 px a frame and back against facing at 2 px a frame.
		velocityY = -2048;
		velX = facing == 1 ? -512 : 512;
		invincibleTimer = 30;
		setAnim(4, 0);
	}

	/** Thrown out of the vehicle at its world position (8.8). */
	final void placeAt(int x, int y) {
		// The world x becomes a screen x by taking off the scroll.
		posX = x - game.tileMap.scrollPos;
		posY = y;
		leaveVehicle();
	}

	/** Hurt box {x, y, w, h} in world pixels; empty while not in play. */
	final int[] getBox() {
		box[0] = 0;
		box[1] = 0;
		box[2] = 0;
		box[3] = 0;
		if (stateId == 1 && footEnergy > 0) {
			int h = crouching == 1 ? 20 : 34;
			// The world feet x in pixels, with a 14-pixel-wide box centered on it. The box is 20
			// px high crouching and 34 px standing.
			box[0] = (posX + game.tileMap.scrollPos >> 8) - 7;
			box[1] = (posY >> 8) - h;
			box[2] = 14;
			box[3] = h;
		}
		return box;
	}

	final void hit() {
		takeDamage(1, 1);
	}

	/**
	 * Takes amount off the energy; at 0 the player goes down (lethal 1 with a hop), costs a life and
	 * the respawn timer starts. Out of lives, the stage state is marked defeated.
	 */
	final void takeDamage(int amount, int lethal) {
		// Only the player on foot, alive and hittable, takes damage.
		if (stateId != 1 || footEnergy <= 0 || invulnerable == 1) {
			return;
		}
		footEnergy -= amount;
		if (footEnergy > 0) {
			return;
		}
		// Energy below 0 is clamped, so footEnergy is never negative.
		footEnergy = 0;
		deathState = 1;
		crouching = 0;
		shotCount = 0;
		hitTimer = 0;
		airborne = 1;
		velocityY = lethal == 1 ? -1536 : 0;
		velX = facing == 1 ? -256 : 256;
		invulnerable = 1;
		respawnTimer = 60;
		if (beamSlot >= 0) {
			game.releaseGrab();
		}
		setAnim(12, 0);
		game.requestSound(23 + character, 0);
		StageState stage = game.stageState;
		// Dying with no lives left sets gameOver; otherwise it uses up a life.
		if (stage.lives > 0) {
			stage.lives--;
		} else {
			stage.gameOver = 1;
		}
	}

	/** A heavy enemy bumps the player back, amount pixels a frame for ticks frames. */
	final void knockBack(int amount, int ticks) {
		// A knockback already running is not restarted.
		if (hitTimer > 0) {
			return;
		}
		hitTimer = ticks;
		velX = facing == 1 ? -(amount << 8) : amount << 8;
	}

	/** Muzzle x offset in pixels for a side (0 left, 1 right). */
	final int getOffsetX(int side) {
		return side == 1 ? 16 : -16;
	}

	/** Upper-body frame row for an aim (0 up, 2 forward, 4 down), + 1 firing. */
	final int getAngleFrame(int aim) {
		return upperFrames[aim];
	}

	final void setAnim(int anim, int loop) {
		animLoop = loop;
		// Setting the running animation again only updates its loop flag, so calling this every
		// frame does not restart it.
		if (this.anim == anim) {
			return;
		}
		this.anim = anim;
		animFrame = 0;
		animTimer = 0;
	}

	final void setUpperAnim(int aim, int firing) {
		mode = aim;
		if (firing != 0) {
			fireTimer = 4;
		}
	}

	final void crouch() {
		if (crouching == 0) {
			crouching = 1;
			crouchTimer = 4;
		}
	}

	/** Per-frame timers, the machine gun burst and the laser beam. */
	final void updateBody() {
		if (actionTimer > 0) actionTimer--;
		if (fireTimer > 0) fireTimer--;
		if (hitTimer > 0) hitTimer--;
		if (crouchTimer > 0) crouchTimer--;
		if (invincibleTimer > 0) invincibleTimer--;
		// Each throw restarts the 24-frame window. dropCount clears only when the window runs out,
		// so at most two grenades go out before a 24-frame pause.
		if (throwTimer > 0 && --throwTimer == 0) {
			dropCount = 0;
		}
		// The machine gun burst fires one shot a frame, only while the player is on foot, alive
		// and still holding weapon 1.
		if (shotCount > 0) {
			shotCount--;
			if (stateId == 1 && footEnergy > 0 && game.stageState.weaponIndex == 1) {
				fire(1);
			}
		}
		if (beamSlot >= 0) {
			Sprite beam = game.effects[beamSlot];
			// The slot has been reused by another effect, so the beam reference is dropped.
			if (beam.kind != 5) {
				beamSlot = -1;
			} else if (--beam.subState <= 0 || stateId != 1 || footEnergy <= 0) {
				game.releaseGrab();
			} else {
				// Beam box in world pixels. Aiming up, it runs from y 0 to 44 px above the feet.
				// Aiming down, it runs from 2 px above the feet to y 224. Aiming forward, it runs
				// from the muzzle to x 240 facing right, or from the left edge to the muzzle
				// facing left.
				int left = game.tileMap.scrollPos >> 8;
				int x = posX >> 8;
				int[] b = beam.box;
				if (mode == 0) {
					b[0] = left + x + (facing == 1 ? 1 : -5);
					b[1] = 0;
					b[2] = 4;
					b[3] = (posY >> 8) - 44;
				} else if (mode == 4) {
					b[0] = left + x + (facing == 1 ? 1 : -5);
					b[1] = (posY >> 8) - 2;
					b[2] = 4;
					b[3] = 224 - b[1];
				} else {
					int gx = x + getOffsetX(facing);
					b[1] = (posY >> 8) - (crouching == 1 ? 13 : 27);
					b[3] = 4;
					if (facing == 1) {
						b[0] = left + gx;
						b[2] = 240 - gx;
					} else {
						b[0] = left;
						b[2] = gx;
					}
				}
				beam.animStep++;
			}
		}
		// Recomputed every frame, so any other setting of invulnerable lasts only until the next
		// call.
		invulnerable = stateId != 1 || footEnergy <= 0 || invincibleTimer > 0 || runningOut == 1 ? 1 : 0;
	}

	/** 0: the weapon of stageState.weaponIndex; 1: a grenade. */
	final void shoot(int which) {
		StageState stage = game.stageState;
		if (which == 1) {
			// Needs a grenade in stock and fewer than two in the window. Stock is spent only when
			// spawnBullet returns a slot.
			if (stage.grenades > 0 && dropCount < 2) {
				// 4 px ahead of the feet and 30 px above them.
				int x = posX + (facing == 1 ? 1024 : -1024);
				if (game.spawnBullet(6, x, posY - 7680, 0, stage.weaponDamage[6]) >= 0) {
					stage.grenades--;
					dropCount++;
					throwTimer = 24;
					setUpperAnim(mode, 1);
				}
			}
		} else if (actionTimer <= 0 && shotCount <= 0) {
			actionTimer = stage.getReloadFrames();
			setUpperAnim(mode, 1);
			if (stage.weaponIndex == 1) {
				// The burst fires from updateBody: 4 shots over the next 4 frames.
				shotCount = 4;
			} else {
				fire(stage.weaponIndex);
			}
		}
	}

	/**
	 * One shot of a weapon; its shot kind is the weapon's index. Up and down the machine gun sweeps
	 * in 16ths of a turn while the key is held.
	 */
	private void fire(int weapon) {
		StageState stage = game.stageState;
		int angle;
		int x = posX;
		int y;
		if (mode == 0) {
			// Angles are in 256ths of a turn: 0 right, 64 up, 128 left, 192 down.
			angle = 64;
			x += facing == 1 ? 768 : -768;
			y = posY - 11264;
			// With the key held 1 to 3 frames, the machine gun aims at 16, 32 or 48, sweeping from
			// forward toward straight up.
			if (weapon == 1 && keyStates[0] > 0 && keyStates[0] < 4) {
				angle = keyStates[0] << 4;
			}
		} else if (mode == 4) {
			angle = 192;
			x += facing == 1 ? 768 : -768;
			y = posY - 1024;
			if (weapon == 1 && keyStates[1] > 0 && keyStates[1] < 4) {
				angle = 256 - (keyStates[1] << 4);
			}
		} else {
			angle = 0;
			x += getOffsetX(facing) << 8;
			y = posY - ((crouching == 1 ? 13 : 27) << 8);
		}
		if (facing == 0) {
			// Mirrors the angle for facing left; forward 0 becomes 128.
			angle = 128 - angle;
		}
		if (weapon == 1) {
			angle += spread[comboStep & 3];
			comboStep++;
		}
		damage = stage.weaponDamage[weapon];
		// "+" binds before "&", so this wraps negatives into 0..255. For example, down facing left
		// gives 128 - 192 = -64, which becomes 192.
		int slot = game.spawnBullet(weapon, x, y, angle + 256 & 0xFF, damage);
		if (weapon == 5 && slot >= 0) {
			beamSlot = slot;
		}
		// The pistol (0) never uses ammo. Any other weapon falls back to the pistol when its ammo
		// runs out.
		if (weapon != 0 && --stage.ammoLeft <= 0) {
			stage.weaponIndex = 0;
			stage.ammoLeft = -1;
			shotCount = 0;
		}
	}

	/**
	 * One frame of play from the key bits (1 up, 2 down, 4 left, 8 right, 0x10 fire, 0x20 jump, 0x40
	 * grenade). Moves with the vehicle's tile rules and gravity and returns the scroll it asks for.
	 */
	final int update(int keys) {
		int extra = 0;
		updateBody();
		if (stateId != 1) {
			// Riding, the run out ends once the vehicle is 272 px (69632) from the screen's left
			// edge.
			if (runningOut == 1 && mounted == 1 && game.vehicle.posX - game.tileMap.scrollPos >= 69632) {
				runningOut = 0;
				finished = 1;
			}
			return 0;
		}
		// Keys are ignored while down, dropping in, being knocked back, or while bossActor.locked
		// is 1.
		if (footEnergy <= 0 || spawnFlag == 1 || hitTimer > 0 || game.bossActor.locked == 1) {
			keys = 0;
		}
		// Comes after the zeroing, so scripted walks always hold right.
		if (footEnergy > 0 && (walkingIn == 1 || runningOut == 1)) {
			keys = 8;
		}
		for (int i = 0; i < 4; i++) {
			// Counts consecutive frames held for up, down, left and right; a release resets the
			// count to 0. "<<" binds before "&".
			keyStates[i] = (keys & 1 << i) != 0 ? keyStates[i] + 1 : 0;
		}
		int speed = 0;
		if (footEnergy > 0) {
			setUpperAnim(2, 0);
			// A jump starts only from the ground, at 13 px a frame upward.
			if ((keys & 0x20) != 0 && airborne == 0) {
				airborne = 1;
				crouching = 0;
				velocityY = -3328;
				setAnim(4, 0);
			}
			if ((keys & 1) != 0) {
				setUpperAnim(0, 0);
				crouching = 0;
			} else if ((keys & 2) != 0) {
				if (airborne == 1) {
					setUpperAnim(4, 0);
				} else {
					crouch();
				}
			} else {
				crouching = 0;
			}
			if ((keys & 4) != 0) {
				facing = 0;
				speed = -walk();
			} else if ((keys & 8) != 0) {
				facing = 1;
				speed = walk();
			} else if (airborne == 0) {
				setAnim(crouching == 1 ? 8 : 0, 1);
			}
			if ((keys & 0x10) != 0) {
				shoot(0);
			} else if ((keys & 0x40) != 0) {
				shoot(1);
			}
		}
		// The push of a bump or of leaving the vehicle adds to the walking speed.
		speed += velX;
		direction = speed > 0 ? 1 : speed < 0 ? -1 : 0;

		TileMap map = game.tileMap;
		int scroll = map.scrollPos;
		foot[0] = posX;
		foot[1] = posY;
		motion[0] = speed;
		motion[1] = velocityY;
		// checkCollision updates foot and motion in place. Its x is a screen x, made a world x
		// below.
		int landed = map.checkCollision(foot, motion, scroll);
		int nextX = foot[0] + scroll;
		int nextY = foot[1];
		velocityY = motion[1];

		// the vehicle's sweep: four quarter steps against the 4-pixel tiles
		int stepX = speed >> 2;
		int stepY = velocityY >> 2;
		int destTX = nextX >> 10;
		int destTY = nextY >> 10;
		int curTX = destTX;
		boolean wall = false;
		for (int i = 0; i < 4; i++) {
			if (!wall) {
				nextX += stepX;
				// The player cannot pass the screen's left edge.
				if (nextX < scroll) {
					nextX = scroll;
				}
				curTX = nextX >> 10;
			}
			nextY += stepY;
			int curTY = nextY >> 10;
			// Stepping down into a floor tile puts the feet on the bottom pixel of the tile above:
			// (ty - 1) * 4 + 3.
			if (curTY > destTY && isFloor(map.tileAt(curTX, curTY))) {
				nextY = ((curTY - 1 << 2) + 3) << 8;
				curTY--;
			}
			if (curTX != destTX) {
				int t = map.tileAt(curTX, curTY);
				// Wall tiles push x back against the near edge of the previous tile and stop x for
				// the rest of the steps. Tile 40 is a wall only while lockedIndex >= 0.
				if (t == 20 || t == 26 || game.lockedIndex >= 0 && t == 40) {
					nextX = ((destTX << 2) + (curTX > destTX ? 3 : 1)) << 8;
					curTX = destTX;
					wall = true;
				}
				// Step tiles lift the feet to the first open tile above.
				if (t == 21 || t == 27 || game.lockedIndex >= 0 && t == 41) {
					for (int up = curTY - 1; up >= 0; up--) {
						int u = map.tileAt(curTX, up);
						if (u == 0 || game.lockedIndex < 0 && (u == 40 || u == 27)) {
							nextY = ((up << 2) + 3) << 8;
							curTY = up;
							break;
						}
					}
				}
			}
			destTX = curTX;
			destTY = curTY;
		}
		if (landed == 1) {
			airborne = 0;
		} else if (velocityY > 0) {
			// Falling without a landing snaps onto a floor one or two tiles below. The player is
			// airborne only if neither tile is floor.
			int scan;
			for (scan = 1; scan <= 2; scan++) {
				if (isFloor(map.tileAt(destTX, destTY + scan))) {
					velocityY = 0;
					nextY = ((destTY << 2) + 3) << 8;
					break;
				}
			}
			airborne = scan > 2 ? 1 : 0;
		}
		posX = nextX - scroll;
		posY = nextY;
		if (airborne == 0) {
			spawnFlag = 0;
			if (hitTimer == 0) {
				// The push ends on landing unless a knockback is still running.
				velX = 0;
			}
		} else if (velocityY > 0 && footEnergy > 0) {
			setAnim(6, 1);
		}
		// fallStartY follows the player while grounded or rising, so during a fall it holds the
		// feet y where the fall began.
		if (airborne == 0 || velocityY < 0) {
			fallStartY = posY;
		}

		if (runningOut == 1) {
			// 69632 is 272 pixels: off the right of the screen
			if (posX >= 69632) {
				runningOut = 0;
				finished = 1;
			}
		} else {
			if (speed > 0) {
				// Scrolls forward by the distance past scrollEdge, at most 4 px (1024) a frame,
				// until scroll reaches eventLimit; a negative eventLimit means no limit.
				// advanceTrigger may change the amount.
				if ((map.eventLimit < 0 || scroll < map.eventLimit) && posX > map.scrollEdge) {
					extra = posX - map.scrollEdge;
					if (extra > 1024) {
						extra = 1024;
					}
					extra = map.advanceTrigger(extra);
				}
			} else if (speed < 0 && map.eventStart >= 0 && scroll > map.eventStart && posX < map.scrollEdge) {
				extra = posX - map.scrollEdge;
				if (scroll + extra < map.eventStart) {
					extra = map.eventStart - scroll;
				}
			}
			// The player shifts back by the scroll, then is held within 240 px (61440) of the left
			// edge.
			posX -= extra;
			if (posX > 61440) {
				posX = 61440;
			}
			if (walkingIn == 1 && posX + scroll + extra >= game.stageState.mode) {
				walkingIn = 0;
			}
		}

		if (beamSlot >= 0) {
			int[] b = game.effects[beamSlot].box;
			// The beam hurts every live enemy it overlaps, each frame, across all 20 slots.
			for (int i = 0; i < 20; i++) {
				Creature enemy = game.enemies[i];
				if (enemy.stateId >= 0 && enemy.dead == 0 && GameCanvas.rectsOverlap(b, enemy.getBoxBounds()) == 1) {
					enemy.takeDamage(damage, 1);
				}
			}
		}

		if (footEnergy <= 0) {
			actionState = 5;
		} else if (airborne == 1) {
			actionState = velocityY < 0 ? 3 : 4;
		} else if (crouching == 1) {
			actionState = 2;
		} else {
			actionState = speed != 0 ? 1 : 0;
		}
		// Gravity adds 3 px a frame, up to 12 px a frame, and takes effect on the next frame's
		// move.
		velocityY += 768;
		if (velocityY > 3072) {
			velocityY = 3072;
		}
		updateAnim();
		return extra;
	}

	private int walk() {
		if (airborne == 1) {
			return 1024;
		}
		if (crouching == 0) {
			setAnim(2, 1);
			return 1024;
		}
		if (crouchTimer == 0) {
			setAnim(10, 1);
			return 512;
		}
		setAnim(8, 1);
		return 0;
	}

	private boolean isFloor(int tile) {
		return tile >= 20 && (tile < 40 || game.lockedIndex >= 0);
	}

	final void updateAnim() {
		// Animations advance one frame every 3 ticks.
		if (++animTimer < 3) {
			return;
		}
		animTimer = 0;
		// -1 ends a row. A looping row starts over; a non-looping row holds its last frame, and
		// when the dying animation ends, deathState becomes 2.
		if (bodyAnims[anim][animFrame + 1] != -1) {
			animFrame++;
		} else if (animLoop != 0) {
			animFrame = 0;
		} else if (anim == 12) {
			deathState = 2;
		}
	}

	/** Drawn at the screen position; riding, the vehicle draws the head in its hatch. */
	final void draw(Graphics2 g) {
		// Only drawn on foot. While invincible it is skipped in alternate 2-frame spans, which
		// makes it blink.
		if (stateId != 1 || invincibleTimer > 0 && (invincibleTimer & 2) != 0) {
			return;
		}
		int x = posX >> 8;
		int y = posY >> 8;
		// Crouching shows row 9 while firing.
		int body = anim == 8 && fireTimer > 0 ? 9 : anim;
		drawPart(g, bodyAnims[body][animFrame], x, y);
		if (anim < 8) {
			drawPart(g, getAngleFrame(mode + (fireTimer > 0 ? 1 : 0)), x, y);
		}
	}

	private void drawPart(Graphics2 g, int row, int x, int y) {
		short[] r = frames[row];
		// Facing left, the frame is drawn with transform 2 and its offset mirrored. For example,
		// frame 13 (offX -10, w 24) draws at x - 10 facing right and at x - 14 facing left.
		game.drawFrame(g, GameCanvas.images[spriteSet], r[0], r[1], r[2], r[3], facing == 1 ? 0 : 2,
				facing == 1 ? x + r[4] : x - r[4] - r[2], y + r[5], 20);
	}
}
