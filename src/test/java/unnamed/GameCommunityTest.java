package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import stubs.CommunityServer;

/**
 * The game (unnamed.Main) with the community: its menu opens the client and gets the game back,
 * a finished mission uploads its score. One game against a stand-in whose player has no score yet
 * and has accepted a challenge; the tests run in name order on it.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class GameCommunityTest {
	private static CommunityServer server;

	@BeforeClass
	public static void start() throws Exception {
		// Tab-separated seed: the player u1, one other player u2, and challenge c1 from u2 to u1,
		// already accepted.
		server = CommunityHarness.serve(0, "self\tu1\nsettings\t成就\t111111\t1\nuser\tu1\t小明\t10\t开心\t广东\t广州\t0\t1\t1380\n"
				+ "user\tu2\t小红\t20\t加油\t广东\t深圳\t500\t2\t1381\n"
				+ "challenge\tc1\tu2\tu1\t6\t2026-11-24 10:00\t300\t-1\taccepted\n");
		GameHarness.start("http://127.0.0.1:" + server.port());
		// Each test starts from the menu and leaves the game back there.
		toMenu();
	}

	@Test
	public void a_menuCommunityItemsOpenTheClientAndGiveTheGameBack() throws Exception {
		key(Canvas.UP);
		key(Canvas.UP);
		key(Canvas.FIRE);
		assertTrue(shows(ActivityPage.class));
		leave();
		key(Canvas.DOWN);
		key(Canvas.FIRE);
		assertTrue(shows(FriendsPage.class));
		leave();
	}

	@Test
	public void b_finishedMissionUploadsItsScoreToTheRankings() throws Exception {
		finishMission(12345);
		assertEquals("分数上传成功!", ScoreUploader.getStatusText());
		String score = String.valueOf(GameHarness.state("resultScore"));
		toMenu();
		key(Canvas.UP);
		key(Canvas.FIRE);
		assertTrue(shows(FriendsPage.class));
		String[] first = (String[]) ((Vector) GameHarness.get(FriendsPage.class, "records")).elementAt(0);
		// The uploaded score puts u1 first; field 1 is the account and field 3 the score.
		assertEquals("u1 " + score, first[1] + " " + first[3]);
		leave();
	}

	@Test
	public void c_challengeModeSendsTheScoreToTheChallenge() throws Exception {
		// Entering as challenge c1 routes the next upload to the challenge; it stays set for d_.
		GameState.userId = "c1";
		finishMission(200);
		assertEquals("挑战分数上传成功!", ScoreUploader.getStatusText());
		// The challenge record's field 6 turns to "done" once the score arrives.
		assertEquals("done", ((String[]) GameState.request("challenges", "box=0&page=1&size=10").elementAt(0))[6]);
	}

	@Test
	public void d_uploadWithTheServerDownIsANetworkError() throws Exception {
		server.stop();
		finishMission(100);
		assertEquals("网络异常", ScoreUploader.getStatusText());
	}

	/**
	 * From the menu: starts the first mission, gives it the score, defeats its boss and waits for
	 * the result screen's upload.
	 */
	private static void finishMission(int score) throws Exception {
		toMenu();
		while (GameHarness.state("menuIndex") != 0) {
			key(Canvas.DOWN);
		}
		// Confirms with pauses until the stage is up, past any screens in between.
		while (GameHarness.state("screenId") != 2) {
			key(Canvas.FIRE);
			Thread.sleep(1500);
		}
		GameCanvas game = GameHarness.game;
		// Score and boss fields are written into the running game; the wait below shows the
		// mission ending and the upload.
		game.stageState.score = score;
		game.bossActor.locked = 1;
		game.bossActor.state = 3;
		assertTrue(MidletHarness.waitFor(new MidletHarness.Condition() {
			public boolean holds() throws Exception {
				return GameHarness.state("screenId") == 7 && GameHarness.state("resultStep") == 0
						&& ScoreUploader.isUploadFinished();
			}
		}, 30000));
	}

	/** Confirms until the menu is up and takes keys. */
	private static void toMenu() throws Exception {
		while (GameHarness.state("screenId") != 1) {
			key(Canvas.FIRE);
		}
		// A pause before keys, for the menu to settle.
		Thread.sleep(2000);
	}

	private static boolean shows(final Class<?> page) throws Exception {
		return MidletHarness.waitFor(new MidletHarness.Condition() {
			public boolean holds() {
				// The community draws on a GameCanvas of the engine; leave() tells the two apart
				// by Lifecycle.getCanvas().
				return MidletHarness.current() instanceof engine.base.GameCanvas && page.isInstance(GameState.page);
			}
		}, 10000);
	}

	/** The left soft key leaves the community; the game's canvas is back. */
	private static void leave() throws Exception {
		// -6 is SOFT_LEFT, as in GameHarness.
		MidletHarness.hold(-6, 150);
		assertTrue(MidletHarness.waitFor(new MidletHarness.Condition() {
			public boolean holds() {
				return MidletHarness.current() == Lifecycle.getCanvas();
			}
		}, 5000));
		Thread.sleep(500);
	}

	private static void key(int gameAction) throws Exception {
		// The key code comes from the canvas now shown, which may be the game's or the
		// community's.
		MidletHarness.hold(((Canvas) MidletHarness.current()).getKeyCode(gameAction), 150);
		Thread.sleep(300);
	}
}
