/*
 * Plays the first mission's last stage on one game that startGame opens once, so the second test
 * starts from whatever state the first leaves. The first test waits for the auto-fire to lower the
 * boss's hit points, then cuts them down so the kill falls within the wait. The second waits for
 * the clear banner and the result screen, checks the score sum and the ms1 record, then walks the
 * menu to the mission list.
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
 * The first mission's boss stage: the boss shot down, the mission clear, the result screen with
 * its score, and the next mission unlocked in "ms1". One game; the tests run in name order on it.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class GameMissionTest {
	@BeforeClass
	public static void startGame() throws Exception {
		start();
		toMenu();
		toStage(0, 3);
	}

	@Test
	public void a_theBossLosesHitPointsToShotsAndIsDestroyed() throws Exception {
		final Actor boss = game.bossActor;
		assertEquals(1, boss.targetState);
		final int hp = boss.hp;
		assertTrue(hp > 0);
		assertTrue("the auto-fire hits it", until(new MidletHarness.Condition() {
			public boolean holds() {
				return boss.hp < hp;
			}
		}, 15000));
		// Setting the hit points to 512 shortens the rest of the fight. The shots already fired
		// have shown that hits land, so only the destruction is left to prove.
		boss.hp = 512;
		assertTrue("destroyed", until(new MidletHarness.Condition() {
			public boolean holds() {
				return boss.hp <= 0 && boss.locked == 1;
			}
		}, 15000));
	}

	@Test
	public void b_missionClearShowsTheResultScoreAndUnlocksMissionTwo() throws Exception {
		assertTrue(until(new MidletHarness.Condition() {
			public boolean holds() throws Exception {
				return "任务1完成".equals(get(game, "bannerText"));
			}
		}, 10000));
		steady(new MidletHarness.Condition() {
			public boolean holds() throws Exception {
				return state("screenId") == 7 && ScoreUploader.isUploadFinished();
			}
		});
		// Worked example: a resultScore of 5000 with 2 POWs rescued and the stage ended on foot
		// must match a stage score of 5000 + 2 * 10000 = 25000.
		assertEquals("the score with 10000 a bonus", state("resultScore") + game.stageState.rescuedCount * 10000
				+ (game.stageState.endedInVehicle == 1 ? 300000 : 0), game.stageState.score);
		// Byte 8 of the ms1 record is the flag that mission 2 is unlocked.
		assertEquals("mission 2 unlocked", 1, Storage.load("ms1")[8]);
		key(FIRE);
		idle(1, "menuPage", 0);
		key(FIRE);
		idle(1, "menuPage", 2);
		key(FIRE);
		// The mission list opens with levelCursor on 1, the newly unlocked mission. DOWN then
		// takes it from 1 to 0.
		idle(3, "confirmTimer", -1);
		assertEquals("mission 2 offered", 1, state("levelCursor"));
		key(DOWN);
		assertEquals(0, state("levelCursor"));
	}
}
