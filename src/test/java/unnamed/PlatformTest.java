/*
 * Calls each Platform sound method once, in order, under HostMidlet. It expects no exception, and
 * music reported off after stopAudio with suspend and again after stopMusic.
 */
package unnamed;

import static org.junit.Assert.assertFalse;

import org.junit.BeforeClass;
import org.junit.Test;

public class PlatformTest {
	@BeforeClass
	public static void host() throws Exception {
		MidletHarness.start(HostMidlet.class.getName(), null);
	}

	@Test
	public void soundsStartAndStopWithoutADevice() {
		Platform.setVolume(50);
		Platform.playMusic("/MSOrg1_BGM_Select.mid", true);
		Platform.playEffect("/MS_item.wav", 0);
		Platform.stopAudio();
		Platform.suspend();
		assertFalse(Platform.isMusicPlaying());
		Platform.resumeAudio();
		Platform.stopMusic();
		assertFalse(Platform.isMusicPlaying());
		Platform.flush();
	}
}
