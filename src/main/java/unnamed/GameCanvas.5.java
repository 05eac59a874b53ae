package unnamed;

import java.util.Random;

public final class GameCanvas implements GameHooks
{
	Input hudView = new Input(this);

	Hero cutsceneView = new Hero(this);

	TileMap camera = new TileMap(this);

	Actor ai = new Actor(this);

	StageState camera2 = new StageState(this);

	Sprite[] effects = new Sprite[30];

	int activeShots;

	Creature[] enemies = new Creature[20];

	int lockedIndex;

	byte[][] layerB = Assets.mapLayers;

	int activeCount;

	final short[][] cellTable;

	final byte[][] mapFlags;

	ActorState2[] actors;

	private static String[] labels;

	private static byte[] wobbleTable;

	private static boolean quitRequested;

	private static boolean confirmPending;

	public static Random random;

	private static int cursorFrame;

	private static int animFrame;

	private static int fadeLevel;

	private static int gravityStep;

	private static int difficultyIndex;

	private static int exitChoice;

	public static Frame[] images;

	public static int[] sinTable;

	public static int cameraX2;

	public static int activeCount2;

	private int inputDirection = 0;

	public static final short[] stepsX;

	public static final short[] stepsY;

	private static int cameraY;

	private static int cooldown;

	public static final byte[][] effectInfo;

	/**
	 * Runs the title menu for one frame. fadeLevel selects the page: 0 or 100 is the main list, 1
	 * is exit confirmation, 2 is difficulty. Input is handled first, then the page is drawn.
	 */
	private void renderMenu(Canvas2 graphics)
	{
		String[] menuItems = new String[7];
		int[] actions = new int[7];
		int[] styles = new int[7];

		menuItems[0] = "\u6e38\u620f\u5f00\u59cb";
		actions[0] = 0;
		styles[0] = 0;

		menuItems[1] = "\u66f4\u591a\u6e38\u620f";
		actions[1] = 4;
		styles[1] = 1;

		menuItems[2] = "\u6e38\u620f\u8bbe\u7f6e";
		actions[2] = 1;
		styles[2] = 0;

		menuItems[3] = "\u5e2e\u52a9";
		actions[3] = 2;
		styles[3] = 0;

		menuItems[4] = "\u5173\u4e8e";
		actions[4] = 3;
		styles[4] = 0;

		menuItems[5] = "\u6e38\u620f\u4e50\u56ed";
		actions[5] = 66;
		styles[5] = 0;

		menuItems[6] = "\u7cbe\u54c1\u63a8\u8350";
		actions[6] = 65;
		styles[6] = 0;

		String[] difficultyNames = { "\u7b80\u5355", "\u666e\u901a", "\u56f0\u96be" };

		String[] answers = { "\u662f", "\u5426" };

		if (cameraY == 1)
			return;

		boolean flag = false;
		boolean flag2 = true;
		// cursorFrame counts 0 to 18 after a confirm press while keys are held off. On reaching 18
		// it ends and sets flag, which acts on the chosen item this frame.
		if (cursorFrame != -1)
		{
			Keys.reset();

			flag2 = false;
			if (cursorFrame < 18)
			{
				cursorFrame += 1;
			}
			else
			{
				cursorFrame = -1;
				flag2 = true;
				flag = true;
			}
		}

		// A positive inputDirection forces input handling even during the confirm delay.
		if (inputDirection >= 1)
			flag2 = true;

		if (flag2 == true)
		{
			int j;

			if (inputDirection != -1)
			{
				// While a slide is running, its result picks the next state. 66 and 65 are handled
				// after the switch because they have no case there.
				j = stepSlide();

				switch (j)
				{
				case 0:
					if ((Timer.canRetry()) || (Timer.isSlotEnabled(0)))
					{
						setSubState(2);
						resetSlide(0, 5);
						difficultyIndex = 0;
					}
					else
					{
						changeState(1);
					}
					return;
				case 1:
					changeState(6);
					return;
				case 2:
					changeState(5);
					return;
				case 3:
					changeState(8);
					return;
				case 4:
					setSubState(1);
					resetSlide(0, 5);
					difficultyIndex = 1;
					return;
				case 6:
					setSubState(0);
					resetSlide(0, 100);
					break;
				case 7:
					camera2.score = 0;
					changeState(3);
					break;
				case 100:
					setSubState(0);
				default:
					break;
				}
				if (j == 66)
				{
					fadeLevel = 0;
					cursorFrame = -1;
					Scores.waitForScreen();
					setCursor(14, 4);
				}
				else if (j == 65)
				{
					fadeLevel = 0;
					cursorFrame = -1;
					Scores.waitForResult();
					setCursor(14, 4);
				}
			}
			else if (fadeLevel == 0)
			{
				animFrame = ((animFrame + 1) % 6);

				if (Keys.isPressed(2113))
				{
					if (!flag)
					{
						updateKey(29, 0);
						cursorFrame = 0;
						flag = true;
					}
				}
				else if (Keys.isPressed(260))
				{
					animFrame = 0;
					updateKey(27, 0);
					// Adding the length before subtracting keeps the modulo non-negative. For
					// example, (0 + 7 - 1) % 7 = 6 wraps to the last item.
					gravityStep = ((gravityStep + menuItems.length - 1) % menuItems.length);
				}
				else if (Keys.isPressed(16392))
				{
					animFrame = 0;
					updateKey(27, 0);
					gravityStep = ((gravityStep + menuItems.length + 1) % menuItems.length);
				}
				if (Keys.isPressed(2))
				{
					confirmPending = false;
					updateKey(28, 0);
					resetSlide(1, 4);
					setCursor(0, 0);
				}
				if (flag)
				{
					// Action 4 marks that a later "yes" on the exit page should stop the music
					// instead of quitting.
					if (actions[gravityStep] == 4)
						confirmPending = true;
					resetSlide(1, actions[gravityStep]);
					setCursor(0, 0);
				}
			}
			else if (fadeLevel == 1)
			{
				animFrame = ((animFrame + 1) % 6);
				if (Keys.isPressed(2113))
				{
					if (!flag)
					{
						updateKey(29, 0);
						cursorFrame = 0;
						flag = true;
					}
				}
				else if ((Keys.isPressed(260)) || (Keys.isPressed(16392)))
				{
					updateKey(27, 0);

					// Toggles between the two answers, 0 and 1. Exit happens on answer 0.
					exitChoice ^= 1;
				}
				if (Keys.isPressed(2))
				{
					updateKey(28, 0);
					resetSlide(1, 6);
				}
				if (flag)
					if (exitChoice == 0)
					{
						Platform.flush();
						if (confirmPending)
						{
							Music.stop();
						}
						else
						{
							quitRequested = true;
							Music.play(2);
						}
					}
					else
					{
						resetSlide(1, 6);
					}
			}
			else if (fadeLevel == 2)
			{
				animFrame = ((animFrame + 1) % 6);

				if (Keys.isPressed(2113))
				{
					if (!flag)
					{
						updateKey(29, 0);
						cursorFrame = 0;
						flag = true;
					}
				}
				else if (Keys.isPressed(260))
				{
					animFrame = 0;
					updateKey(27, 0);
					difficultyIndex = ((difficultyIndex + 3 - 1) % 3);
				}
				else if (Keys.isPressed(16392))
				{
					animFrame = 0;
					updateKey(27, 0);
					difficultyIndex = ((difficultyIndex + 3 + 1) % 3);
				}
				if (Keys.isPressed(2))
				{
					updateKey(28, 0);
					resetSlide(1, 6);
				}

				if (flag)
				{
					resetSlide(1, 7);
					setCursor(0, 0);
				}
			}
		}

		drawTitle(graphics);

		graphics.setColor(0);

		int k = toScreenX(graphics);
		// Row pitch is 1.5 times the value from toScreenX, less 8. For k = 16 that gives 24 - 8 =
		// 16 pixels between main-menu rows starting at y 105.
		int ikSpacing = k * 3 / 2;
		int l = ikSpacing - 8;

		// page 0: main menu, page 1: exit confirmation, page 2: difficulty
		if ((fadeLevel == 0) || (fadeLevel == 100))
		{
			Frame frame = images[0];

			graphics.drawImage(frame, scaleUpCeil(Screen.width >> 1), scaleUpCeil(2), 17);

			for (int i1 = 0; i1 < menuItems.length; i1++)
			{
				if (i1 == gravityStep)
				{
					drawSelectionBeams(graphics, Screen.width >> 1, 105 + gravityStep * l, k);
				}
				String string = menuItems[i1];
				int j1 = textWidthOf(0, menuItems[gravityStep]);

				if (styles[i1] == 0)
					drawShadowText(graphics, string, Screen.width >> 1, 105 + i1 * l, 17);
				else
					drawCenteredText(graphics, string, Screen.width >> 1, 105 + i1 * l, 17);
				if (i1 == gravityStep)
				{
					drawOutlinedText(graphics, string, Screen.width >> 1, 105 + gravityStep * l, 17);
					// Cursor sits 40 pixels left of the centred selected text, nudged by
					// wobbleTable[animFrame]. animFrame cycles 0 to 5, so the table needs at least
					// 6 entries.
					drawCursor(graphics, ((Screen.width - j1 >> 1) - 40) + wobbleTable[animFrame], 105 + gravityStep * l + k / 2);
				}
			}
		}
		else if (fadeLevel == 1)
		{
			drawShadowText(graphics, confirmPending ? "= \u7ed3\u675f\u5e76\u6253\u5f00\u7f51\u9875 =" : "= \u6e38\u620f\u7ed3\u675f =", Screen.width >> 1, 16, 17);
			for (int i = 0; i < answers.length; i++)
			{
				if (i == exitChoice)
				{
					drawSelectionBeams(graphics, Screen.width >> 1, 105 + (exitChoice * k << 1), k);
				}

				String string = answers[i];
				int j1 = textWidthOf(0, answers[exitChoice]);
				drawShadowText(graphics, string, Screen.width >> 1, 105 + (i * k << 1), 17);
				if (i == exitChoice)
				{
					drawOutlinedText(graphics, string, Screen.width >> 1, 105 + (exitChoice * k << 1), 17);

					drawCursor(graphics, ((Screen.width - j1 >> 1) - 40) + wobbleTable[animFrame], 105 + (exitChoice * k << 1) + k / 2);
				}
			}

		}
		else if (fadeLevel == 2)
		{
			drawShadowText(graphics, "= \u96be\u5ea6\u9009\u62e9 =", Screen.width >> 1, 16, 17);
			for (int i = 0; i < difficultyNames.length; i++)
			{
				if (i == difficultyIndex)
				{
					drawSelectionBeams(graphics, Screen.width >> 1, 105 + (difficultyIndex * k << 1) - 30, k);
				}
				String string = difficultyNames[i];
				int j1 = textWidthOf(0, difficultyNames[difficultyIndex]);
				drawShadowText(graphics, string, Screen.width >> 1, 105 + (i * k << 1) - 30, 17);
				if (i == difficultyIndex)
				{
					drawOutlinedText(graphics, string, Screen.width >> 1, 105 + (difficultyIndex * k << 1) - 30, 17);

					drawCursor(graphics, ((Screen.width - j1 >> 1) - 40) + wobbleTable[animFrame], 105 + (difficultyIndex * k << 1) + k / 2 - 30);
				}
			}

		}

		drawSlide(graphics);
	}

	private void tickEnemies() {
		// Slots with a negative stateId are free and skipped.
		for (int i = 0; i < 20; i++)
			if (enemies[i].stateId >= 0)
				enemies[i].update(camera.scrollPos);
	}

	private void drawSprites(Canvas2 graphics) {
		// Two passes give the draw order: modeFlag 0 enemies are drawn first and modeFlag 1
		// enemies on top. A slot with any other flag value would be drawn in both passes.
		for (int i = 0; i < 20; i++)
			if ((enemies[i].stateId >= 0) && (enemies[i].modeFlag != 0))
				enemies[i].draw(graphics, camera.scrollPos);
		for (int i = 0; i < 20; i++)
			if ((enemies[i].stateId >= 0) && (enemies[i].modeFlag != 1))
				enemies[i].draw(graphics, camera.scrollPos);
	}

	/**
	 * Walks the level objects by state: 0 waits for startTime, 1 repeats until stopTime, 2 is
	 * finished. activeShots counts objects in state 1. It goes up when advance() returns 1 from
	 * state 0, and down on expiry or when a repeat's advance() returns 2.
	 */
	private void updateSpawns()
	{
		for (int i = 0; i < camera.objectCount; i++) {
			int j = camera.sprites[i].state;

			if (j == 2)
				continue;
			if (j == 1)
			{
				if (camera.scrollPos >= camera.sprites[i].stopTime)
				{
					camera.sprites[i].state = 2;

					activeShots -= 1;
				}
				else
				{
					// count down to the next repeated spawn
					boolean due;
					camera.sprites[i].countdown--;
					if (camera.sprites[i].countdown <= 0) {
						camera.sprites[i].countdown = camera.sprites[i].interval;
						due = true;
					} else {
						due = false;
					}
					if (due && (camera.sprites[i].repeat == 1)) {
						int k;
						int l;
						int i1;
						if (camera.sprites[i].kind < 21)
						{
							k = -1;
							l = camera.sprites[i].variant;
							// Variant 100 marks a one-shot linked spawn. Repeating stops, the
							// enemy gets this object's index as owner, and it uses variant 0.
							if (l == 100)
							{
								camera.sprites[i].repeat = 0;

								k = i;
								l = 0;
							}
							// Repeated spawns use the current scroll position as x, while first
							// spawns use startTime.
							spawnEnemy(k, camera.sprites[i].kind, l, camera.sprites[i].side, camera.scrollPos, camera.sprites[i].y, 1, camera.sprites[i].frames, camera.sprites[i].frameSet);
						}

						i1 = camera.sprites[i].advance();

						if (i1 == 2)
							activeShots -= 1;
					}
				}
			}
			else if ((j == 0) && (camera.scrollPos >= camera.sprites[i].startTime))
			{
				if (camera.sprites[i].kind == 20) {
					// startTime >> 8 drops the 8 fraction bits. Adding 240 puts the entry at the
					// right screen edge.
					cutsceneView.reset(1, (camera.sprites[i].startTime >> 8) + 240 + 31, camera.sprites[i].y);
				} else if (camera.sprites[i].kind >= 21) {
					int k = (camera.sprites[i].startTime >> 8) + 240;
					int l = camera.sprites[i].y;
					int i1 = camera.sprites[i].kind - 21;
					short slot = camera.sprites[i].frames[0][5];
					short speed = camera.sprites[i].frames[0][1];

					// take the first free actor slot
					int i2 = -1;
					// Only 4 actor slots. Frame 1 marks a slot in use, and if all are busy the
					// object is skipped silently.
					for (int si = 0; si < 4; si++) {
						if (actors[si].frame != 1)
						{
							ActorState2 actor = actors[si];
							actor.animSet = 0;
							actor.animFrame = 0;
							actor.animTick = 0;
							actor.x = k;
							actor.y = l;
							actor.dx = 0;
							actor.target = -1;
							actor.type = i1;
							actor.slot = slot - 1;
							actor.speed = speed;
							actor.frame = 1;
							actor.energy = actor.game.camera2.getEnergy(actor.type);
							actor.setAnim(0);
							if (actor.type == 0) {
								actor.setAnim(1);
								actor.size = 9;
							} else if (actor.type == 1) {
								actor.y += 2;
								actor.setAnim(8);
								actor.size = 8;
							} else if (actor.type == 2) {
								actor.y += 2;
								actor.setAnim(10);
								actor.size = 17;
							} else if (actor.type == 3) {
								actor.y += 2;
								actor.setAnim(11);
								actor.size = 17;
							} else if (actor.type == 4) {
								actor.y += 2;
								actor.setAnim(12);
								actor.size = 17;
							}
							// The x offset is read from cellTable via the first animation cell set
							// by setAnim, so it must run after the type-specific setAnim.
							actor.x -= actor.game.cellTable[actor.game.mapFlags[actor.animSet][actor.animFrame]][4];
							i2 = si;
							break;
						}
					}
					// Kinds 22 and above also record which actor slot they took, but only when one
					// was found.
					if ((camera.sprites[i].kind >= 22) && (i2 >= 0)) {
						lockedIndex = i2;
					}

				}
				else
				{
					int k = -1;
					int l = camera.sprites[i].variant;
					if (l == 100)
					{
						camera.sprites[i].repeat = 0;

						k = i;
						l = 0;
					}
					spawnEnemy(k, camera.sprites[i].kind, l, camera.sprites[i].side, camera.sprites[i].startTime, camera.sprites[i].y, 1, camera.sprites[i].frames, camera.sprites[i].frameSet);
				}

				int i3 = camera.sprites[i].advance();

				if (i3 == 1)
					activeShots += 1;
			}
		}
	}

	/**
	 * Fills the first free enemy slot (stateId < 0) and returns its index, or -1 if all 20 are
	 * taken, in which case nothing is counted. Spawn states 1, 2 and 4 are remapped below to state
	 * 0 with kind 1, 2 or 3.
	 */
	private int spawnEnemy(int owner, int state, int kind, int side, int x, int y, int flag, short[][] frames, int frameSet) {
		for (int i = 0; i < 20; i++) {
			if (enemies[i].stateId < 0) {
				enemies[i].resetAll();
				enemies[i].linkIndex = owner;
				enemies[i].stateId = state;
				enemies[i].dropCount = kind;
				enemies[i].kind = 0;
				enemies[i].spawnFlag = side;
				// spriteSet is copied from the requested state before the remap. It is set back to
				// 0 for states 1, 2, 4, 6 and 7.
				enemies[i].spriteSet = enemies[i].stateId;
				enemies[i].active = 1;
				// Read with the state before the remap, so states 1, 2 and 4 take their own energy
				// level, not that of state 0.
				enemies[i].damageCooldown = enemies[i].game.camera2.energyLevels[enemies[i].stateId];
				enemies[i].stunTicks = enemies[i].damageCooldown;

				if ((enemies[i].spriteSet == 6) || (enemies[i].spriteSet == 7)) {
					enemies[i].spriteSet = 0;
				} else if (enemies[i].spriteSet == 2) {
					enemies[i].stateId = 0;
					enemies[i].spriteSet = 0;
					enemies[i].kind = 2;
				} else if (enemies[i].spriteSet == 1) {
					enemies[i].stateId = 0;
					enemies[i].spriteSet = 0;
					enemies[i].kind = 1;
				} else if (enemies[i].spriteSet == 4) {
					enemies[i].stateId = 0;
					enemies[i].spriteSet = 0;
					enemies[i].kind = 3;
				}

				switch (enemies[i].stateId) {
				case 0:
					enemies[i].paletteIndex = 20;
					enemies[i].modeFlag = 0;
					enemies[i].setCommand(5, 1, 0);
					break;
				case 3:
					enemies[i].paletteIndex = 21;
					enemies[i].modeFlag = 0;
					enemies[i].setCommand(0, 1, 0);
					break;
				case 5:
					enemies[i].paletteIndex = 22;
					enemies[i].modeFlag = 0;
					enemies[i].setCommand(5, 1, 0);
					break;
				case 6:
					enemies[i].paletteIndex = 20;
					enemies[i].modeFlag = 0;
					enemies[i].pad = enemies[i].game.camera2.energyLevels[enemies[i].stateId];
					enemies[i].damageCooldown = 1;
					enemies[i].stunTicks = enemies[i].damageCooldown;
					enemies[i].setCommand(3, 1, 0);
					break;
				case 7:
					enemies[i].paletteIndex = 20;
					enemies[i].modeFlag = 0;
					enemies[i].pad = enemies[i].game.camera2.energyLevels[enemies[i].stateId];
					enemies[i].damageCooldown = 1;
					enemies[i].stunTicks = enemies[i].damageCooldown;
					enemies[i].setCommand(3, 1, 0);
					break;
				case 1:
				case 2:
				case 4:
				default:
					break;
				case 8:
					enemies[i].paletteIndex = 23;
					enemies[i].modeFlag = 0;
					enemies[i].active = 0;
					enemies[i].setCommand(0, 1, 0);
					break;
				case 9:
					enemies[i].paletteIndex = 24;
					enemies[i].modeFlag = 1;
					enemies[i].visible = 0;
					enemies[i].angleCode = stepsX[0];
					enemies[i].setCommand(enemies[i].getAngleFrame(enemies[i].angleCode), 1, 0);
					break;
				case 10:
					enemies[i].paletteIndex = 25;
					enemies[i].modeFlag = 1;
					enemies[i].visible = 0;
					enemies[i].angleCode = stepsY[0];
					enemies[i].setCommand(enemies[i].getAngleIndex(enemies[i].angleCode), 1, 0);
					break;
				case 11:
					enemies[i].paletteIndex = 26;
					enemies[i].modeFlag = 1;
					enemies[i].visible = 0;
					enemies[i].setCommand(0, 1, 0);
					break;
				case 12:
					enemies[i].paletteIndex = 27;
					enemies[i].modeFlag = 0;
					enemies[i].visible = 0;
					enemies[i].active = 0;
					enemies[i].altitude = 0;

					enemies[i].restoreSnapshot();

					if (side == 0) {
						enemies[i].heading = 256;
						enemies[i].setCommand(0, 1, 0);
					} else if (side == 1) {
						enemies[i].heading = -512;
						enemies[i].setCommand(2, 1, 0);
					}

					break;
				case 13:
					enemies[i].paletteIndex = 28;
					enemies[i].modeFlag = 0;
					enemies[i].active = 1;
					enemies[i].visible = 0;
					enemies[i].setCommand(0, 1, 0);
					break;
				case 14:
					enemies[i].paletteIndex = 29;
					enemies[i].phaseFlag = 1;
					enemies[i].modeFlag = 0;
					enemies[i].visible = 0;
					enemies[i].active = 0;

					enemies[i].reserved = 0;
					enemies[i].targetX = (enemies[i].game.camera2.getOriginX(0) - enemies[i].posX);
					// This is origin + (origin - posX) - origin/3. Division binds before the
					// subtraction, so only the origin is divided. posX here is still the value
					// left by resetAll and restoreSnapshot; the real spawn position is assigned
					// further down.
					enemies[i].targetX = (enemies[i].game.camera2.getOriginX(0) + (enemies[i].targetX - enemies[i].game.camera2.getOriginX(0) / 3));

					enemies[i].setCommand(0, 1, 0);
				}

				// spawn just outside the screen edge given by side
				if (side == 0)
					enemies[i].extraQ = (x - (enemies[i].getOffsetX(1) << 8));
				else if (side == 1)
					enemies[i].extraQ = (x + (240 + enemies[i].getOffsetX(0) << 8));
				else {
					enemies[i].extraQ = x;
				}

				enemies[i].extraR = (y << 8);

				enemies[i].posX = enemies[i].extraQ;
				enemies[i].posY = enemies[i].extraR;

				enemies[i].facing = 0;
				// Faces 1 when spawned left of the origin from camera2, otherwise 0.
				if (enemies[i].posX < enemies[i].game.camera2.getOriginX(0)) {
					enemies[i].facing = 1;
				}
				enemies[i].prevFacing = enemies[i].facing;

				enemies[i].loadFrames(frames, frameSet);
				enemies[i].computeDistance();

				// Incremented for every successful spawn. spawnEnemy itself never decrements it.
				activeCount += 1;

				return i;
			}

		}

		return -1;
	}

	private void initSprites() {
		camera2.spriteCounter = 0;
		for (int i = 0; i < 30; i++)
			effects[i] = new Sprite(this);
	}

	/**
	 * Takes the first of the 30 effect slots whose kind is -1 and returns its index, or -1 when
	 * all are in use or the kind-5 shortcut applies.
	 */
	final int spawnBullet(int kind, int x, int y, int side, int dir)
	{
		// Kind 5 is not stacked. While the hud holds a sprite index, that effect's phase is set to
		// 8 and no new slot is used.
		if (kind == 5) {
			if (hudView.spriteIndex >= 0) {
				effects[hudView.spriteIndex].phase = 8;
				return -1;
			}
		}

		// The caller passes x in screen space. Effects are stored in world space, offset by the
		// current scroll.
		x += camera.scrollPos;
		for (int i = 0; i < 30; i++) {
			if (effects[i].kind == -1)
			{
				effects[i].reset();
				effects[i].active = 0;
				effects[i].wobble = 0;
				effects[i].angle = side;
				effects[i].direction = dir;
				effects[i].x = x;
				effects[i].y = y;
				// Variant 2 when the hud mode is 0, 3 when it is 4, otherwise the hud facing (0 or
				// 1 is expected by the branches below).
				effects[i].variant = ((effects[i].game.hudView.mode == 0) ? 2 : effects[i].game.hudView.mode == 4 ? 3 : effects[i].game.hudView.facing);

				if (kind == 0)
				{
					effects[i].kind = 0;

					if ((effects[i].variant == 0) || (effects[i].variant == 1))
						effects[i].setAnim(6, 0, 1);
					else
						effects[i].setAnim(6, 1, 1);
					// sinTable is indexed with a 64 offset for the x part, so a full turn spans
					// 256 steps and +64 is a quarter turn (cosine). The y part is negated because
					// screen y grows downward.
					effects[i].velX = (sinTable[(effects[i].angle + 64)] * 18);
					effects[i].velY = (sinTable[effects[i].angle] * -18);
				}
				else if (kind == 1)
				{
					effects[i].kind = 1;

					effects[i].setAnim(6, 14 + (effects[i].angle + 8 + 256 & 0xFF) / 16, 1);
					effects[i].velX = (sinTable[(effects[i].angle + 64)] * 20);
					effects[i].velY = (sinTable[effects[i].angle] * -20);
				}
				else if (kind == 3)
				{
					effects[i].kind = 3;

					effects[i].setAnim(6, 3, 0);
				}
				else if (kind == 2)
				{
					effects[i].kind = 2;

					effects[i].setAnim(6, 2, 1);
					if (effects[i].variant == 0) {
						effects[i].height = -192;
						effects[i].velX = 0;
						effects[i].velY = 768;
					} else if (effects[i].variant == 1) {
						effects[i].height = -192;
						effects[i].velX = 0;
						effects[i].velY = 768;
					} else if (effects[i].variant == 2) {
						effects[i].height = 0;
						effects[i].velX = 0;
						effects[i].velY = -512;
					} else {
						effects[i].height = 0;
						effects[i].velX = 0;
						effects[i].velY = 512;
					}
				}
				else if (kind == 4)
				{
					effects[i].kind = 4;

					effects[i].setAnim(6, 4, 0);
					effects[i].height = -128;
					if (effects[i].variant == 0)
						effects[i].velX = -3584;
					else if (effects[i].variant == 1)
						effects[i].velX = 3584;
					else if (effects[i].variant == 2)
						effects[i].velY = -3584;
					else {
						effects[i].velY = 3584;
					}
				}
				else if (kind == 20)
				{
					effects[i].kind = 20;

					effects[i].setAnim(5, 71 + (effects[i].angle + 8 + 256 & 0xFF) / 16, 1);
					effects[i].velX = (sinTable[(effects[i].angle + 64)] * 20);
					effects[i].velY = (sinTable[effects[i].angle] * -20);
				}
				else if (kind == 7)
				{
					effects[i].angle = 16;
					effects[i].height = 704;

					effects[i].kind = 7;

					effects[i].setAnim(5, 63, 1);
					effects[i].velX = (sinTable[(effects[i].angle + 64)] << 3);
					effects[i].velY = (sinTable[effects[i].angle] * -10);
				}
				else if (kind == 6)
				{
					effects[i].kind = 6;

					effects[i].setAnim(6, 8, 1);
					effects[i].height = 1024;
					effects[i].velX = 2304;
					if (effects[i].game.hudView.facing == 0)
						effects[i].velX = (-effects[i].velX);
					effects[i].y = y;
					effects[i].velY = -3072;
					effects[i].bounce = 1;
					// Limit is set from height after height is assigned above, so this resolves to
					// -2048 - 1024 = -3072. Moving the line above the height assignment would
					// change it.
					effects[i].limit = (-2048 - effects[i].height);
				}
				else
				{
					effects[i].kind = 5;

					effects[i].setAnim(6, -1, 0);
					effects[i].phase = 8;
				}
				// Lifetime comes from column 3 of the row for the final kind. The fallback branch
				// forces kind 5, so any unknown kind also indexes row 5.
				effects[i].lifetime = effectInfo[effects[i].kind][3];

				return i;
			}
		}
		return -1;
	}
}
