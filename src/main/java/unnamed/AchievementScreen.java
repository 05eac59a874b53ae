/*
 * Builds a two-tab screen: the first tab lists the current user's achievements, unlocked ones
 * before locked ones, and the second lists friends with their gameFeint score. The achievement and
 * friend vectors are static, loaded on the first construction and reused by later ones. The
 * constructor fills both panels, but only the first starts as a child. handleEvent swaps which
 * panel is a child when the tab bar reports a change, and update feeds input to the panel of the
 * selected tab. Choosing a friend row hands that friend to AchieveController and requests state
 * 10.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Image;

import engine.base.GameCanvas;

/*成就界面*/
public final class AchievementScreen extends TitledScreen {
       private ItemPanel myAchievements;
       private ItemPanel friendAchievements;
       /**
        * These three are shared across instances. The loading below runs while any of them is
        * null, so a later screen shows the data as first loaded.
        */
       public static Vector unlockedItems;
       public static Vector lockedItems;
       public static Vector friendList;

       private ListRow headerPanel;
       private ItemPanel tabs;
  public AchievementScreen() {
    Vector items;
    if(lockedItems==null||unlockedItems==null||friendList==null){
        items=GameState.loadAchievements();
        lockedItems=new Vector();
        unlockedItems=new Vector();
        // The split keeps the loaded order within each group.
        for(int i=0,count=items.size();i<count;++i){
            FriendAchieve entry;
            if((entry=(FriendAchieve)items.elementAt(i)).unlocked){
                unlockedItems.addElement(entry);
            }else{
                lockedItems.addElement(entry);
            }
        }

        friendList=GameState.loadFriendList();
        System.out.println(".................1");
        if(friendList!=null){
            // Drops the current user's own entry, matched by gameName. Only the first match is
            // removed, and the loop breaks at once, so the index shift from removeElementAt never
            // reaches another iteration.
            for(int i=0,count=friendList.size();i<count;++i){
                UserInfo friend=(UserInfo)friendList.elementAt(i);
                if(!friend.gameName.equals(GameState.currentUser.gameName)){
                    continue;
                }
                friendList.removeElementAt(i);
                break;
            }
        }
      System.out.println(".................2");
    }

    font=Theme.smallFont;
    int y=contentY;
    headerPanel=new HeaderRow(y,contentWidth);
    addItem(headerPanel);

      Image icon=GraphicsUtil.loadImage(GameState.iconPath);
    headerPanel.setIcon(icon);
    Menu menu=new Menu();
    menu.font=Theme.textFont;
    menu.gap=20;
    menu.addText(GameState.achieveTitle,4158986);
    headerPanel.setTextBlock(menu);

    // The header height and the 25-pixel tab bar are stacked below contentY, so y ends at the top
    // of the panel area.
    y+=headerPanel.height;
    tabs=addTabBar("我的成就","好友成就",25,y);
    tabs.owner=this;
    tabs.focused=false;
    y+=25;
    myAchievements=new ItemPanel();
    myAchievements.setItemWidth(areaWidth);
    myAchievements.focused=false;
    friendAchievements=new ItemPanel();
    friendAchievements.setItemWidth(areaWidth);
    friendAchievements.focused=false;

    // Both panels take the same rectangle: the rest of the content height below the header and
    // tabs. With contentY 30 and a 40-pixel header, y is 95 and the height is contentHeight minus
    // 65.
    myAchievements.setBounds(0,y,contentWidth,contentHeight-(y-contentY));
    friendAchievements.setBounds(0,y,contentWidth,contentHeight-(y-contentY));

    Image starIcon=GraphicsUtil.loadImage("/res/star.png");
    Image openLockIcon=GraphicsUtil.loadImage("/res/lock-open.png");
    
    // Each unlocked row shows the bold name, a star icon with the progress, the description
    // wrapped to the block width, then an open-lock icon with the formatted unlock time.
    for(int i=0,count=unlockedItems.size();i<count;++i) {
        Menu textBlock;
      FriendAchieve item=(FriendAchieve)unlockedItems.elementAt(i);
        ListRow listRow=new ListRow();
        listRow.highlighted=true;

        listRow.setIcon(FriendRow.achieveIcon);
        listRow.width=myAchievements.itemWidth;
        textBlock=new Menu();
        // barWidth is a fortieth of the area width, narrowed to a byte; 240 pixels gives 6.
        textBlock.barWidth=(byte)(areaWidth/40);
        textBlock.columns=2;
        textBlock.gap=2;
        textBlock.font=Theme.smallFont;
        textBlock.wrap=false;
        listRow.setTextBlock(textBlock);

        ListItem nameLine=textBlock.addText(item.name,0);
        nameLine.font=Theme.smallBoldFont;
        textBlock.addImage(new BitmapItem(0,starIcon));
        textBlock.addNote(item.progress+"",0);
        GraphicsUtil.addWrapped(textBlock,item.desc,textBlock.width,0);
        
            textBlock.addImage(new BitmapItem(0,openLockIcon));
            textBlock.addNote(GraphicsUtil.formatTime(item.timeValue),0);
        textBlock.focused=false;
        textBlock.setSelected(0);
        listRow.setTextBlock(textBlock);
        myAchievements.addItem(listRow);
        listRow.setTextBlock(textBlock);
      
    }
    // Locked rows use the lock icon and show only the name and description, with no progress or
    // time.
    for(int i=0,count=lockedItems.size();i<count;++i) {
      FriendAchieve item=(FriendAchieve)lockedItems.elementAt(i);
        ListRow listRow=new ListRow();
        listRow.highlighted=true;
        listRow.setIcon(FriendRow.lockIcon);
        listRow.width=myAchievements.itemWidth;
        Menu textBlock=new Menu();
        textBlock.barWidth=(byte)(areaWidth/40);
        textBlock.columns=2;
        textBlock.gap=2;
        textBlock.font=Theme.smallFont;
        textBlock.wrap=false;
        listRow.setTextBlock(textBlock);
        ListItem nameLine=textBlock.addText(item.name,0);
        nameLine.font=Theme.smallBoldFont;
        GraphicsUtil.addWrapped(textBlock,item.desc,textBlock.width,0);
        listRow.setTextBlock(textBlock);
        myAchievements.addItem(listRow);
        listRow.setTextBlock(textBlock);

        textBlock.focused=false;
        textBlock.setSelected(0);
    }

    int num=friendList.size();
    System.out.println("..........num:"+num);
    // Rows are added in friendList order, so a row's index in friendAchievements is the friend's
    // index in friendList, which handleEvent relies on.
    for(int i=0;i<num;i++){
        UserInfo friend=(UserInfo)friendList.elementAt(i);
        ListRow listRow=new ListRow();
        listRow.highlighted=true;
        listRow.setIcon(FriendRow.achieveIcon);
        listRow.width=friendAchievements.itemWidth;
        Menu textBlock=new Menu();
        textBlock.barWidth=(byte)(areaWidth/40);
        textBlock.columns=2;
        textBlock.gap=2;
        textBlock.font=Theme.smallFont;
        textBlock.wrap=false;
        listRow.setTextBlock(textBlock);
        ListItem nameLine=textBlock.addText(friend.userName,0);
        nameLine.font=Theme.smallBoldFont;
        System.out.println(friend.userName);

        textBlock.addImage(new BitmapItem(0,starIcon));
        textBlock.addNote(friend.gameFeint+"",0);
        listRow.setTextBlock(textBlock);
        friendAchievements.addItem(listRow);
        listRow.setTextBlock(textBlock);

        textBlock.focused=false;
        textBlock.setSelected(0);
    }

    
    // Only the first tab's panel starts as a child; handleEvent attaches friendAchievements when
    // the second tab is chosen.
    addItem(myAchievements);
    friendAchievements.owner=this;
    
    myAchievements.focused=true;
      myAchievements.refresh();
      friendAchievements.refresh();
  }

  public void update(){
  super.update();
    // RIGHT and LEFT hand input to the tab bar.
    if(GameCanvas.pressedCode==Canvas.RIGHT||GameCanvas.pressedCode==Canvas.LEFT){
      tabs.focused=true;
      tabs.update();
    }

    // Each frame, only the panel of the selected tab gets input.
    if(tabs.selectedIndex==0){
        myAchievements.update();
    }else{
        friendAchievements.update();
    }

    // Key code 98 requests state 0 and ends the update; 99 goes back.
    if(GameCanvas.pressedCode==98){
        GameState.engineState.pendingState=0;
        return;

    }else if(GameCanvas.pressedCode==99){
        GameState.goBack();
    }
    
  }

  public void handleEvent(Object source,int type){
    super.handleEvent(source,type);
    if(source==tabs){
        if(tabs.selectedIndex==0){
            // Removing one panel and adding the other keeps exactly one of them among the
            // children, and focus moves with it.
            this.children.removeElement(friendAchievements);
            this.children.addElement(myAchievements);
              friendAchievements.focused=false;
              myAchievements.focused=true;
        }else{
            this.children.removeElement(myAchievements);
            this.children.addElement(friendAchievements);
              friendAchievements.focused=true;
              myAchievements.focused=false;
        }
      // Focus leaves the tab bar after each switch, so the bar only takes input again on the next
      // LEFT or RIGHT.
      tabs.focused=false;

        return;
    }else if(source==friendAchievements){//好友成就栏
      // selectedIndex indexes friendList directly. The chosen friend's account and nickname are
      // stored on AchieveController before the state change.
      UserInfo friend=(UserInfo)friendList.elementAt(friendAchievements.selectedIndex);
        AchieveController.friendAccount=friend.gameName;
      AchieveController.friendNickname=friend.userName;
      GameState.engineState.pendingState=10;
      return;

    }
  }
}
