package unnamed;

/**
 * The message being viewed and the state to go back to.
 */
public final class MessageSelection {
	/**
	 * Set before going to state 16; OptionsScreen reads it in its constructor.
	 */
	public static Message selected;
	public static int returnState;
}
