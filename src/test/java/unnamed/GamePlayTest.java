/*
 * Plays the first stage of one game opened in startGame. The tests run in name order and share it,
 * so c runs before d and e even though it is written last. The first test picks the mission and
 * character through the menus. The others send keys through MidletHarness and read the game's
 * fields directly, editing the tile map or the vehicle where a scene is needed. The player's world
 * x is posX plus tileMap.scrollPos, with 1024 units to a tile column.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static unnamed.GameHarness.*;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * Choosing a mission and a character, then playing the first stage from the keys: the player on
 * foot (walk, jump, fire, grenade, hit and respawn), the vehicle in and out, enemies, POWs and
 * items. One game; the tests run in name order on it.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class GamePlayTest {
	/**
	 * The characters '1', '7' and '*' as key codes.
	 */
	private static final int KEY_1 = 49, KEY_7 = 55, KEY_STAR = 42;

	@BeforeClass
	public static void startGame() throws Exception {
		start();
		toMenu();
	}

	@Test
	public void a_lockedMissionsStayUnchosenAndTheCharacterChoiceIsPlayed() throws Exception {
		key(FIRE);
		idle(1, "menuPage", 2);
		key(FIRE);
		idle(3, "confirmTimer", -1);
		// In a fresh game mission 2 is locked, so DOWN leaves levelCursor at 0. FIRE then opens
		// the character page, where DOWN selects character 1.
		key(DOWN);
		assertEquals("mission 2 is locked", 0, state("levelCursor"));
		key(FIRE);
		idle(4, "pageMode", 0);
		key(DOWN);
		assertEquals(1, state("selectedCharacter"));
		key(FIRE);
		// FIRE is sent only once the loading screen 9 reaches loadPhase 2. It then has to bring
		// screen 2 with the player standing, stateId 1, on the ground.
		steady(new MidletHarness.Condition() {
			public boolean holds() throws Exception {
				return state("screenId") == 9 && state("loadPhase") == 2;
			}
		});
		key(FIRE);
		steady(new MidletHarness.Condition() {
			public boolean holds() throws Exception {
				return state("screenId") == 2 && game.playerOnFoot.stateId == 1 && game.playerOnFoot.airborne == 0;
			}
		});
		assertEquals("Robert", 1, game.playerOnFoot.character);
		assertEquals("任务1开始", get(game, "bannerText"));
		assertEquals(0, game.stageState.world);
		assertTrue("map00 loaded", game.tileMap.width > 0);
	}

	@Test
	public void b_walkJumpFireAndGrenadeFromTheKeys() throws Exception {
		// Auto-fire starts on, so this press turns it off and the shots below come from FIRE only.
		// Test c presses SOFT_LEFT again to turn it back on.
		key(SOFT_LEFT);
		assertEquals("auto-fire off", 0, state("autoFire"));
		int x = game.playerOnFoot.posX;
		final int ground = game.playerOnFoot.posY;
		hold(RIGHT, 1000);
		// World x is compared because the map may scroll instead of the player moving on screen.
		assertTrue(game.playerOnFoot.posX + game.tileMap.scrollPos > x);
		// KEY_1 jumps. The player must rise more than 2560 units above the ground within 2 s, then
		// come back to exactly the same posY.
		key(KEY_1);
		assertTrue(until(new MidletHarness.Condition() {
			public boolean holds() {
				return game.playerOnFoot.posY < ground - 2560;
			}
		}, 2000));
		assertTrue("lands on the floor", until(new MidletHarness.Condition() {
			public boolean holds() {
				return game.playerOnFoot.airborne == 0 && game.playerOnFoot.posY == ground;
			}
		}, 3000));
		assertTrue("a shot leaves right", shot(1));
		// A short LEFT hold turns the player round without walking far, so the next shot must fly
		// left.
		hold(LEFT, 100);
		assertTrue("facing left, it leaves left", shot(-1));
		int grenades = game.stageState.grenades;
		key(KEY_7);
		assertEquals(grenades - 1, game.stageState.grenades);
		// The thrown grenade must take one grenade from the stock and put an effect of kind 6 into
		// the pool.
		assertTrue(kind(6) >= 0);
	}

	@Test
	public void d_wallStopsTheWalkAndAHitCostsALifeUntilTheRespawn() throws Exception {
		TileMap map = game.tileMap;
		// The wall goes ten tile columns ahead of the player. For example, a world x of 51200
		// gives column 51200 >> 10 = 50, plus 10 = 60.
		int column = (game.playerOnFoot.posX + map.scrollPos >> 10) + 10;
		for (int row = 30; row < 56; row++) {
			if (map.tileAt(column, row) == 0) {
				// A row of tiles is width * 4 bytes, and the cell is written at column + row *
				// width * 4 + 4. Each empty cell in rows 30 to 55 gets 20, and the loop below sets
				// cells reading 20 back to 0 after the walk.
				map.tiles[column + row * (map.width << 2) + 4] = 20;
			}
		}
		hold(RIGHT, 1500);
		int wall = column << 10;
		// Stopped means the world x ends before the wall's first unit and within 4096 units of it,
		// that is four tile columns.
		assertTrue("stopped at the wall", game.playerOnFoot.posX + map.scrollPos < wall);
		assertTrue(game.playerOnFoot.posX + map.scrollPos > wall - 4096);
		for (int row = 30; row < 56; row++) {
			if (map.tileAt(column, row) == 20) {
				map.tiles[column + row * (map.width << 2) + 4] = 0;
			}
		}
		// The player can only be hit with invulnerable at 0, so the test waits for that before
		// calling hit.
		until(new MidletHarness.Condition() {
			public boolean holds() {
				return game.playerOnFoot.invulnerable == 0;
			}
		}, 5000);
		int lives = game.stageState.lives;
		game.playerOnFoot.hit();
		assertEquals(lives - 1, game.stageState.lives);
		// 1.5 s after the hit the player must still be down, with respawnTimer running and
		// footEnergy at 0. The respawn then has to come within 5 s.
		Thread.sleep(1500);
		assertTrue("down until the timer ends", game.playerOnFoot.respawnTimer > 0 && game.playerOnFoot.footEnergy == 0);
		assertTrue("respawned", until(new MidletHarness.Condition() {
			public boolean holds() {
				return game.playerOnFoot.respawnTimer == 0 && game.playerOnFoot.footEnergy > 0;
			}
		}, 5000));
	}

	@Test
	public void e_theVehicleIsBoardedByAJumpAndLeftWithStar() throws Exception {
		until(new MidletHarness.Condition() {
			public boolean holds() {
				return game.playerOnFoot.airborne == 0 && game.playerOnFoot.stateId == 1;
			}
		}, 5000);
		// reset takes coordinates shifted right by 8, so vehicle 1 is placed at the player's world
		// position. A jump from where the player stands then lands in it.
		game.vehicle.reset(1, game.playerOnFoot.posX + game.tileMap.scrollPos >> 8, game.playerOnFoot.posY >> 8);
		Thread.sleep(1000);
		key(KEY_1);
		assertTrue(until(new MidletHarness.Condition() {
			public boolean holds() {
				return game.stageState.inVehicle == 1;
			}
		}, 3000));
		Thread.sleep(1000);
		// KEY_STAR leaves the vehicle and must give back the player on foot in stateId 1.
		key(KEY_STAR);
		assertTrue(until(new MidletHarness.Condition() {
			public boolean holds() {
				return game.stageState.inVehicle == 0 && game.playerOnFoot.stateId == 1;
			}
		}, 3000));
	}

	@Test
	public void c_enemiesFallPOWsAreFreedAndItemsPickedUp() throws Exception {
		// This second SOFT_LEFT press turns auto-fire back on after test b turned it off.
		key(SOFT_LEFT);
		assertEquals("auto-fire on", 1, state("autoFire"));
		final int score = game.stageState.score;
		// freed is an array so the anonymous condition can keep the flag across polls once any of
		// the first four actors reaches state 3 or more. The score and weaponIndex must change
		// too, all within one walk right of up to 30 s.
		final boolean[] freed = new boolean[1];
		MidletHarness.press(RIGHT);
		assertTrue(until(new MidletHarness.Condition() {
			public boolean holds() {
				for (int i = 0; i < 4; i++) {
					freed[0] |= game.actors[i] != null && game.actors[i].active != 0 && game.actors[i].state >= 3;
				}
				return freed[0] && game.stageState.score > score && game.stageState.weaponIndex != 0;
			}
		}, 30000));
		MidletHarness.release(RIGHT);
	}

	/** Fires: a player shot flies that way. */
	private static boolean shot(final int sign) throws Exception {
		MidletHarness.press(FIRE);
		MidletHarness.release(FIRE);
		return until(new MidletHarness.Condition() {
			public boolean holds() {
				for (int i = 0; i < 30; i++) {
					Sprite s = game.effects[i];
					// Only a slot of kind 0 with hostile 0 counts as the player's shot, and the
					// sign of velX gives its direction.
					if (s.kind == 0 && s.hostile == 0 && s.velX * sign > 0) {
						return true;
					}
				}
				return false;
			}
		}, 1000);
	}

	/**
	 * Returns the first of the 30 effect slots with that kind, or -1 if none has it.
	 */
	private static int kind(int kind) {
		for (int i = 0; i < 30; i++) {
			if (game.effects[i].kind == kind) {
				return i;
			}
		}
		return -1;
	}
}
