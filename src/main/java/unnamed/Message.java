package unnamed;

/**
 * A message: kind 1 = received and new, else 0; peerId is the account a reply goes to.
 */
public final class Message {
	public String id;
	/**
	 * Only 1 has a meaning: received and not yet read.
	 */
	public int kind;
	public String sender;
	public long time;
	public String content;
	public String peerId;
}
