package unnamed;

/**
 * An achievement: unlocked or not, with progress and the time it was unlocked (ms).
 */
public final class FriendAchieve {
	public boolean unlocked;
	public String name;
	public String desc;
	public int progress;
	/**
	 * Milliseconds, shown with GraphicsUtil.formatTime; 0 when the field does not parse.
	 */
	public long timeValue;
}
