/*
 * Checks the first stage of one shared game against its data file and its rules, in name order.
 * Test b reads the map00 resource itself, field by field, and compares each field with what
 * TileMap loaded. It also keeps the file's 15 energy values in energy for test c, so c depends on
 * b. The last test ends the MIDlet and starts a new run, so any test added after it would not have
 * the old game.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static unnamed.GameHarness.*;

import java.io.DataInputStream;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.microemu.MIDletBridge;

/**
 * The rules the first stage rests on, in the game as it builds them: angles, the map as loaded,
 * the energy table, the shot pool, the camera's stop at a trigger, and the trial's time played
 * kept when the program ends mid-stage.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class GameRulesTest {
	/**
	 * The stage file's 15 energy points, filled by test b and read by test c.
	 */
	private static final int[] energy = new int[15];

	@BeforeClass
	public static void startGame() throws Exception {
		start();
		toMenu();
		toStage(0, 0);
	}

	@Test
	public void a_anglesAndTheSineTableAgreeOnTheFourAxes() {
		// sinTable scales 1 to 256, and index a + 64 gives the cosine, so a quarter turn is 64
		// steps. For example, (100, 0) needs sinTable[angle + 64] = 256 and sinTable[angle] = 0,
		// and (0, 100) needs sinTable[angle] = -256.
		int[][] axes = { { 100, 0 }, { 0, 100 }, { -100, 0 }, { 0, -100 } };
		for (int[] v : axes) {
			int angle = GameCanvas.angleTo(v[0], v[1]);
			// velX = sin[a + 64], velY = -sin[a], as the enemies steer
			assertEquals(v[0] * 256 / 100, GameCanvas.sinTable[angle + 64]);
			assertEquals(-v[1] * 256 / 100, GameCanvas.sinTable[angle]);
		}
	}

	@Test
	public void b_map00IsLoadedWithEachFieldWhereTheFileHasIt() throws Exception {
		TileMap map = game.tileMap;
		DataInputStream in = new DataInputStream(getClass().getResourceAsStream("/map00"));
		// Five flag bytes come first. flags[0], flags[1] and flags[2] decide which optional blocks
		// are present, and the last two flags are read but not checked.
		int[] flags = { in.read(), in.read(), in.read(), in.read(), in.read() };
		assertEquals(le(in, 4), map.width);
		assertEquals(le(in, 4), map.height);
		// A block of width * height * 4 bytes is there unless flags[0] is 1. The tile block after
		// it is always width * height * 16 bytes.
		in.skipBytes(flags[0] != 1 ? map.width * map.height * 4 : 0);
		byte[] tiles = new byte[map.width * map.height << 4];
		in.readFully(tiles);
		assertArrayEquals(tiles, map.tiles);
		// Skips width * 2 bytes unless flags[1] is 2. Unless flags[2] is 1, it then skips two
		// counted blocks of 16 and 10 bytes per entry.
		in.skipBytes(flags[1] != 2 ? map.width * 2 : 0);
		if (flags[2] != 1) {
			in.skipBytes(le(in, 2) * 16);
			in.skipBytes(le(in, 2) * 10);
		}
		int objects = le(in, 4);
		assertEquals(objects, map.spawns.length);
		for (int i = 0; i < objects; i++) {
			Projectile p = map.spawns[i];
			// Each spawn record has three 4-byte little-endian values and a byte, compared with
			// id, start, value and mode. Next comes a byte whose value shifted left by 10 is limit
			// minus start: a 3 gives a limit 3072 past start.
			assertEquals(le(in, 4) + " " + le(in, 4) + " " + le(in, 4) + " " + in.read(),
					p.id + " " + p.start + " " + p.value + " " + p.mode);
			assertEquals(p.start + (in.read() << 10), p.limit);
			// Three bytes are skipped, then comes a path of pathLength rows of 6 bytes each,
			// compared as path[j / 6][j % 6].
			in.skipBytes(3);
			int length = in.read();
			assertEquals(length, p.pathLength);
			for (int j = 0; j < length * 6; j++) {
				assertEquals(in.read(), p.path[j / 6][j % 6]);
			}
		}
		int triggers = le(in, 2);
		assertEquals(triggers, map.triggers.length);
		for (int i = 0; i < triggers; i++) {
			// The file gives each trigger's two 2-byte values in the order triggers[i][1],
			// triggers[i][0], followed by 6 bytes that are skipped.
			assertEquals(le(in, 2) + " " + le(in, 2), map.triggers[i][1] + " " + map.triggers[i][0]);
			in.skipBytes(6);
		}
		for (int i = 0; i < 15; i++) {
			energy[i] = le(in, 2);
		}
		// A read of -1 shows the file ends right after the energy table, so no field was left
		// unchecked.
		assertEquals(-1, in.read());
	}

	@Test
	public void c_theStageEnergyTableSetsEnemyEnergy() throws Exception {
		byte[][] adjust = (byte[][]) get(game.stageState, "energyAdjust");
		for (int i = 0; i < 15; i++) {
			// Each loaded energy is the file value plus row 0 of energyAdjust, kept at least 1 and
			// stored in 8.8 fixed point. Values of 0 or less stay as they are. For example, a file
			// value of 3 with an adjust of -5 gives max(1, -2) = 1, stored as 256.
			int points = energy[i] > 0 ? Math.max(1, energy[i] + adjust[0][i]) : energy[i];
			assertEquals(points << 8, game.stageState.energyLevels[i]);
		}
		// found is an array so the condition can hand back the first live enemy. Its health must
		// equal the energy level of its spriteSet.
		final Creature[] found = new Creature[1];
		MidletHarness.press(RIGHT);
		assertTrue(until(new MidletHarness.Condition() {
			public boolean holds() {
				for (int i = 0; i < 20; i++) {
					if (game.enemies[i].stateId >= 0 && game.enemies[i].dead == 0) {
						found[0] = game.enemies[i];
						return true;
					}
				}
				return false;
			}
		}, 15000));
		MidletHarness.release(RIGHT);
		assertEquals(game.stageState.energyLevels[found[0].spriteSet], found[0].health);
	}

	@Test
	public void d_aShotTakesTheFirstFreeSlotAndIsFreedOffTheScreen() throws Exception {
		// Auto-fire starts on, and SOFT_LEFT turns it off so only the fire helper puts player
		// shots in the pool.
		key(SOFT_LEFT);
		hold(LEFT, 100);
		final int slot = fire();
		assertTrue("freed past the screen's edge", until(new MidletHarness.Condition() {
			public boolean holds() {
				return game.effects[slot].kind == -1;
			}
		}, 3000));
		// The second shot must reuse the freed slot, which shows the pool is searched from slot 0
		// rather than from the last slot used.
		assertEquals("the free slot is taken again", slot, fire());
	}

	@Test
	public void e_theCameraStopsAtAMapTrigger() throws Exception {
		// The trigger's field 1 is shifted left by 8 to compare with scrollPos. For example, a
		// trigger at 40 must stop the camera at 10240.
		final int stop = game.tileMap.triggers[0][1] << 8;
		MidletHarness.press(RIGHT);
		assertTrue(until(new MidletHarness.Condition() {
			public boolean holds() {
				return game.tileMap.scrollPos == stop;
			}
		}, 20000));
		// Holding RIGHT one second longer shows the camera stays at the stop, and eventLimit must
		// match it.
		Thread.sleep(1000);
		MidletHarness.release(RIGHT);
		assertEquals(stop, game.tileMap.scrollPos);
		assertEquals(stop, game.tileMap.eventLimit);
	}

	@Test
	public void f_theProgramEndedMidStageKeepsTheTrialTimePlayed() throws Exception {
		// destroyApp(true) ends the MIDlet in the middle of the stage. The time left, read right
		// after, must still be the same once newRun and reset have run.
		MIDletBridge.getMIDletAccess().destroyApp(true);
		String left = CountdownTimer.remainingText();
		newRun();
		// as at the new run's first menu
		CountdownTimer.reset();
		assertEquals(left, CountdownTimer.remainingText());
	}

	/** Fires one shot; its slot is the first free one. */
	private static int fire() throws Exception {
		// Waits for actionTimer to run out so the FIRE press is not lost. It then finds the lowest
		// slot with kind -1 before firing, and the shot must land in exactly that slot within 1 s.
		until(new MidletHarness.Condition() {
			public boolean holds() {
				return game.playerOnFoot.actionTimer <= 0;
			}
		}, 2000);
		int free = 0;
		while (game.effects[free].kind != -1) {
			free++;
		}
		MidletHarness.press(FIRE);
		MidletHarness.release(FIRE);
		final int first = free;
		assertTrue(until(new MidletHarness.Condition() {
			public boolean holds() {
				return game.effects[first].kind == 0 && game.effects[first].hostile == 0;
			}
		}, 1000));
		return first;
	}

	/**
	 * Reads a little-endian value of the given number of bytes. For example, bytes 0x10 then 0x02
	 * read with 2 give 0x0210 = 528.
	 */
	private static int le(DataInputStream in, int bytes) throws Exception {
		int v = 0;
		for (int i = 0; i < bytes; i++) {
			v |= in.read() << (8 * i);
		}
		return v;
	}
}
