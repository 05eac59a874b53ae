/*
 * Runs Graphics2 drawing on a 4x4 Frame filled white, under the empty HostMidlet. One test blends
 * a black fill at alpha 64 and checks that endBlend makes fills opaque again. The other checks
 * that clipTo confines a red fill to its rectangle.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import org.junit.BeforeClass;
import org.junit.Test;

public class Graphics2Test {
	@BeforeClass
	public static void host() throws Exception {
		MidletHarness.start(HostMidlet.class.getName(), null);
	}

	private static int pixel(Frame f, int x, int y) {
		int[] rgb = new int[1];
		f.image.getRGB(rgb, 0, 1, x, y, 1, 1);
		// The mask drops the alpha byte, so colours compare as 0xRRGGBB.
		return rgb[0] & 0xffffff;
	}

	private static Frame white() {
		Frame f = Frame.create(4, 4);
		Graphics2 g = f.getGraphics();
		g.setColor(0xffffff);
		g.fillRect(0, 0, 4, 4);
		return f;
	}

	@Test
	public void translucentFillCoversThePixelsByTheAlpha() {
		Frame f = white();
		Graphics2 g = f.getGraphics();
		g.beginBlend();
		g.setAlpha(64);
		g.setColor(0);
		g.fillRect(0, 0, 4, 4);
		g.endBlend();
		int red = pixel(f, 2, 2) >> 16;
		// Alpha 64 of 255 leaves 255 * 191 / 255 = 191 of the white's red channel, with 2 allowed
		// either way.
		assertEquals(255 * (255 - 64) / 255, red, 2);
		g.fillRect(0, 0, 4, 4);
		assertEquals("opaque after endBlend", 0, pixel(f, 2, 2));
	}

	@Test
	public void clipToLimitsWhatFollows() {
		Frame f = white();
		Graphics2 g = f.getGraphics();
		g.clipTo(1, 1, 2, 2);
		g.setColor(0xff0000);
		g.fillRect(0, 0, 4, 4);
		assertEquals(0xffffff, pixel(f, 0, 0));
		assertEquals(0xff0000, pixel(f, 1, 1));
		assertEquals(0xff0000, pixel(f, 2, 2));
		assertEquals(0xffffff, pixel(f, 3, 3));
	}
}
