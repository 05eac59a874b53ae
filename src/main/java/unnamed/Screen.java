package unnamed;

/**
 * The game's screen size and the texts its screens show.
 */
public final class Screen {
	/**
	 * This is the game's drawing size. TextCache wraps text to 320 - 16 = 304 pixels.
	 */
	public static final int width = 320;
	public static final int height = 240;

	/**
	 * The help screen's pages, turned with left and right and scrolled with up and down.
	 */
	public static final String[][] helpPages = {
		{
			"【徒步操作】",
			"左右键或4、6键：移动",
			"上键或2键：向上瞄准",
			"下键或8键：下蹲",
			"1键或3键：跳跃",
			"确定键或5键：射击",
			"7、9、0键：投掷手雷",
			"左软键：切换连发",
			"右软键：暂停菜单",
		},
		{
			"【战车操作】",
			"跳上战车即可乘坐",
			"方向键：移动、转动炮塔",
			"1键或3键：战车跳跃",
			"确定键或5键：机枪连射",
			"7、9、0键：发射炮弹",
			"下蹲时7、9、0键：投放炸弹",
			"*键：离开战车",
			"战车被毁时自动弹出",
		},
		{
			"【游戏说明】",
			"选择雷欧娜或罗伯特出击，",
			"每个任务的最后要击败头目。",
			"解救俘虏可以得到道具，",
			"拾取武器箱可以更换武器。",
			"完成任务后开启下一个任务，",
			"进度自动保存。",
			"生命用尽时可以选择接关。",
			"试玩版可以游戏120秒。",
		},
		{
			"【菜单】",
			"游戏开始：选择难度、人物和任务",
			"更多游戏：结束并打开网页",
			"游戏设置：音量和震动",
			"游戏乐园：进入玩家社区",
			"精品推荐：查看社区推荐",
			"任务结束后上传分数",
			"右软键：返回",
		},
	};

	/**
	 * The about screen's text, scrolled with up and down.
	 */
	public static final String[] aboutLines = {
		"横版射击游戏",
		"",
		"横版射击游戏。",
		"雷欧娜和罗伯特徒步",
		"或驾驶战车，",
		"深入敌阵完成三个任务，",
		"解救俘虏，击败头目。",
		"",
		"难度：简单、普通、困难",
		"屏幕：320x240",
		"操作方法请看“帮助”。",
	};

	/**
	 * Names of the rescued prisoners on the mission result screen, by the prisoner's number.
	 */
	public static final String[] prisonerNames = new String[60];

	static {
		// Prisoner number i is named "俘虏 " + (i + 1), so number 0 shows 俘虏 1 and number 59 shows
		// 俘虏 60.
		for (int i = 0; i < prisonerNames.length; i++) {
			prisonerNames[i] = "俘虏 " + (i + 1);
		}
	}

	/**
	 * Bands of text colour from top to bottom: plain text (drawCenteredText) and headings
	 * (drawShadowText).
	 */
	public static final int[] plainColors = { 0xffffff, 0xfff3c4, 0xffe08a, 0xffc850 };
	/**
	 * This pairs band for band with plainColors. Both have four bands and both start white.
	 */
	public static final int[] accentColors = { 0xffffff, 0xd8ecff, 0xa8d4ff, 0x78b8ff };
}
