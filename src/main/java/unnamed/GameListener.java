package unnamed;

/**
 * The game's entry points, called by the program's frame loop: setup once, then update and
 * paint every frame; pauseGame when the program is hidden or paused, resumeGame when it comes
 * back.
 */
public interface GameListener {
	/**
	 * Tips shown while a mission loads, one text of lines each; every line starts where the
	 * first, centred, starts.
	 */
	String[][] LOADING_TEXTS = {
		{ "解救被俘的士兵，", "可以得到道具。" },
		{ "跳上战车就能驾驶它，", "按*键离开战车。" },
		{ "按7、9、0键投掷手雷，", "战车中发射炮弹。" },
		{ "按左软键切换连发，", "按右软键暂停。" },
		{ "拾取武器箱可以更换武器。" },
		{ "完成任务后开启下一个任务，", "进度自动保存。" },
	};

	void setup();

	void update();

	/**
	 * Paints through Graphics2, the game's own surface, not an lcdui Graphics.
	 */
	void paint(Graphics2 g);

	void pauseGame();

	void resumeGame();
}
