package unnamed;

/**
 * The text the editor starts from.
 */
public final class Draft {
	/**
	 * Read by GameState.edit for targets above 10, the compose texts.
	 */
	public static String text;
}
