package unnamed;

/**
 * A touch hot-spot the menus register with Storage: a rectangle in screen pixels.
 */
public final class Resource {
	final int x;
	final int y;
	final int width;
	final int height;

	/**
	 * The bounds are final, so a hot-spot that moves needs a new Resource.
	 */
	public Resource(int x, int y, int width, int height) {
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
	}
}
