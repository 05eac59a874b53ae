/*
 * Holds two static fields, index and tag. Its static initializer calls Lifecycle.version() when
 * the class loads.
 */
package unnamed;

public final class Config {
	public static int index = 0;
	public static String tag = "";

	static {
		new StringBuffer("MF").append(Lifecycle.version()).toString();
		int[] sizes = new int[] { 2048, 256, 2048, 16384, 4096, 4096, 2048, 2048 };
	}
}
