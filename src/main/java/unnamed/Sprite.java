package unnamed;

/**
 * One slot of the 30-slot shot and effect pool (GameCanvas.effects); kind -1 is a free slot.
 * Positions and velocities are world 8.8 fixed point, hitBox is in world pixels.
 */
final class Sprite {
	final GameCanvas game;
	int kind = -1;
	/** 0: a player shot; otherwise it hits the player. */
	int hostile;
	int posX, posY, prevX, prevY;
	int velX, velY, angle, speed, gravity, speedScale;
	int facing, spriteGroup;
	/** Image slot, animation id (row of animIndex) and frame within it. */
	int sheetSlot, animRow, animStep, frameOffset;
	private int loop;
	/** 0 until drawn (or first stepped by the plain update). */
	int status;
	int drawn;
	int subState, timer, delay;
	/** 0 left, 1 right, 2 up, 3 down. */
	int moveMode;
	/** Blink phase of kinds 19 and 24. */
	int variant;
	int power, energy, hitFlag, hitRadius;
	int bounces, bounceVel;
	int waveBase, waveOffset;
	int trailCount;
	int[][] trail = new int[5][2];
	int[] box = new int[4];
	int[] hitBox = new int[4];
	/** Ticks left of a shot that has hit something; it is freed when they run out. */
	private int ending;

	Sprite(GameCanvas game) {
		this.game = game;
	}

	final void reset() {
		kind = -1;
		// trail keeps its old entries; only trailCount goes back to 0.
		hostile = posX = posY = prevX = prevY = 0;
		velX = velY = angle = speed = gravity = speedScale = 0;
		facing = spriteGroup = sheetSlot = animStep = frameOffset = loop = 0;
		// -1 rather than 0, so animate and move do nothing until setAnim is called.
		animRow = -1;
		status = drawn = subState = timer = delay = moveMode = variant = 0;
		power = energy = hitFlag = hitRadius = bounces = bounceVel = 0;
		waveBase = waveOffset = trailCount = ending = 0;
		for (int i = 0; i < 4; i++) {
			box[i] = 0;
			hitBox[i] = 0;
		}
	}

	/** The animation restarts only when its id changes, so callers may set it every step. */
	final void setAnim(int imageSlot, int animId, int loop) {
		sheetSlot = imageSlot;
		this.loop = loop;
		if (animRow != animId) {
			animRow = animId;
			animStep = 0;
		}
	}

	/**
	 * One frame per tick; at the end of its row (or its -1 end mark) the animation wraps if
	 * looping, else holds.
	 */
	final void animate() {
		if (animRow < 0) {
			return;
		}
		short[] row = GameCanvas.animIndex[animRow];
		// For example, a row 3, 4, -1 goes from step 0 to step 1. At step 1 it wraps to 0 when
		// looping, else it stays on 1.
		if (animStep + 1 < row.length && row[animStep + 1] != -1) {
			animStep++;
		} else if (loop != 0) {
			animStep = 0;
		}
	}

	/** Counts down a shot that has hit something, else ends its last step (move). */
	final void advance() {
		if (ending > 0) {
			// The slot is freed when ending reaches 0. move is not called meanwhile, so prevX and
			// prevY stay where the hit happened.
			if (--ending == 0) {
				kind = -1;
			}
			return;
		}
		move();
	}

	/**
	 * Ends a step: the position becomes the one the next step starts from (prevX, prevY), and the
	 * hit box follows it: a square of hitRadius around it, else the rectangle the current frame is
	 * drawn in (no frame: empty). A shot that has hit something keeps it empty.
	 */
	final void move() {
		// The previous position follows even when the hit box stays empty.
		prevX = posX;
		prevY = posY;
		hitBox[2] = 0;
		hitBox[3] = 0;
		if (ending > 0 || kind == -1) {
			return;
		}
		// 8.8 fixed point to pixels: posX 0x1280 gives 18.
		int x = posX >> 8;
		int y = posY >> 8;
		if (hitRadius > 0) {
			hitBox[0] = x - hitRadius;
			hitBox[1] = y - hitRadius;
			// The square's side is twice the radius: radius 6 gives a 12 by 12 box from x - 6.
			hitBox[2] = hitRadius << 1;
			hitBox[3] = hitRadius << 1;
			return;
		}
		int f;
		// An entry of 1024 draws nothing, so the box stays empty.
		if (animRow < 0 || (f = GameCanvas.animIndex[animRow][animStep]) == 1024) {
			return;
		}
		short[] r = GameCanvas.spriteFrames[f + frameOffset];
		int w = r[2];
		int h = r[3];
		int ox = r[4];
		int oy = r[5];
		// the same offsets drawEffectPool uses for the frame's transform
		int t = GameCanvas.collisionRects[spriteGroup][facing];
		// For t 5 and 6 the offsets are taken crosswise and the width and height trade places. t 2
		// mirrors the box about x: ox 3 with w 10 gives -13.
		if (t == 6) {
			ox = r[5];
			oy = -r[4] - r[2];
		} else if (t == 5) {
			ox = r[5];
			oy = r[4];
		} else if (t == 2) {
			ox = -ox - w;
		}
		if (t == 5 || t == 6) {
			w = r[3];
			h = r[2];
		}
		hitBox[0] = x + ox;
		hitBox[1] = y + oy;
		hitBox[2] = w;
		hitBox[3] = h;
	}

	/**
	 * mode 0, or end 6: the slot is freed now. Otherwise the shot has hit something (end 1 the
	 * player, 2 another shot or an enemy, 3 a map object, 4 the boss, 5 a wall or the ground): it
	 * hits nothing more, drifts at (vx, vy) showing the explosion (animation 5 on expload.png) and
	 * is freed 24 ticks later.
	 */
	final void setState(int mode, int end, int vx, int vy) {
		// The slot is freed at once, with no explosion.
		if (mode == 0 || end == 6) {
			kind = -1;
			return;
		}
		subState = end;
		velX = vx;
		velY = vy;
		gravity = 0;
		bounces = 0;
		timer = 0;
		trailCount = 0;
		delay = 24;
		// ending counts down once per advance. The slot is freed when it reaches 0, 24 ticks on.
		ending = 24;
		// Emptied now, so the shot hits nothing more before move runs.
		hitBox[2] = 0;
		hitBox[3] = 0;
		// Loop 0 makes the explosion hold its last frame until the slot is freed.
		setAnim(7, 5, 0);
	}

	final int overlaps(int[] box) {
		return GameCanvas.rectsOverlap(hitBox, box);
	}
}
