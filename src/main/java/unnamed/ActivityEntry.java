package unnamed;

/**
 * One line of the players' activity feed.
 */
public final class ActivityEntry {
	/**
	 * The first field of an activity record, as loadActivity fills it.
	 */
	public String message;
}
