package unnamed;

/**
 * A server answer: code "0" is success; message is shown to the player.
 */
public final class Response {
	/**
	 * This is a string compared with "0", not a number.
	 */
	public String code;
	public String message;
	public String payload;
}
