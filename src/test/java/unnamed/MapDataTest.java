/*
 * Loads the /ex/op.dat resource into MapData and steps a SpriteAnimator over it, once without
 * looping and once with looping. Both tests rely on the animation taking 62 advances.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class MapDataTest {
	@Test
	public void introPlaysOnceThenStaysStopped() {
		MapData data = new MapData();
		data.load("/ex/op.dat", null, null);
		assertEquals(1, data.layers.length);
		assertEquals(1, ((Object[]) data.layers[0][1]).length);
		SpriteAnimator intro = new SpriteAnimator(data);
		intro.setLoop(false);
		// the intro sound starts on frame 0: it is there for the first tick only
		assertEquals(0, intro.getFrameIndex());
		int ticks = 0;
		// The 1000-tick cap ends the loop even if isPlaying never turns false.
		while (intro.isPlaying() && ticks < 1000) {
			intro.advance();
			ticks++;
			if (intro.isPlaying()) {
				assertTrue(intro.getFrameIndex() != 0);
			}
		}
		// 62 advances end a non-looping run, and one more advance must not restart it at frame 0.
		assertEquals(62, ticks);
		intro.advance();
		assertFalse(intro.isPlaying());
		assertFalse(intro.getFrameIndex() == 0);
	}

	@Test
	public void aLoopingAnimationWrapsToItsFirstFrame() {
		MapData data = new MapData();
		data.load("/ex/op.dat", null, null);
		SpriteAnimator loop = new SpriteAnimator(data);
		loop.setLoop(true);
		for (int ticks = 0; ticks < 62; ticks++) {
			loop.advance();
		}
		assertTrue(loop.isPlaying());
		assertEquals(0, loop.getFrameIndex());
	}
}
