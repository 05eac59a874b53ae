package unnamed;

/**
 * Helpers of the community client.
 */
public final class GraphicsUtil {
	public static void sleep(long millis) {
		try {
			Thread.sleep(millis);
		} catch (InterruptedException ignored) {
		}
	}

	public static void log(String text) {
		System.out.println(text);
	}
}
