package unnamed;

import javax.microedition.lcdui.Image;

/**
 * The main page's header: the player's own name, with "(修改)" to change it, and points and
 * signature. profileMenu is that block; it takes keys while focused. The static images are the
 * icons of the community's rows.
 */
public class FriendRow extends HeaderRow {
	/**
	 * Loaded once with the class and shared by every row that uses them.
	 */
	public static Image headSmall = GraphicsUtil.loadImage("/res/head-small.png");
	public static Image achieveIcon = GraphicsUtil.loadImage("/res/achieve.png");
	public static Image lockIcon = GraphicsUtil.loadImage("/res/lock.png");
	public static Image unreadIcon = GraphicsUtil.loadImage("/res/unread.png");
	public Menu profileMenu;

	public FriendRow(int y, int width) {
		super(y, width);
		UserInfo user = GameState.currentUser;
		setIcon(GraphicsUtil.loadImage(GameState.iconPath));
		this.profileMenu = new Menu();
		this.profileMenu.font = Theme.smallFont;
		this.profileMenu.gap = 0;
		setTextBlock(this.profileMenu);
		this.profileMenu.addText(user.userName, 4158986);
		Label edit = new Label(4158986, "(修改)", Theme.smallFont);
		this.profileMenu.addEntry(edit);
		// Of the block's entries, only the (修改) label is listed in actions.
		this.profileMenu.actions.addElement(edit);
		this.profileMenu.addText("积分 " + user.gameFeint + "  " + user.signature, 0);
		// Starts unfocused, so it takes no keys until focus moves to it.
		this.profileMenu.focused = false;
		setTextBlock(this.profileMenu);
	}
}
