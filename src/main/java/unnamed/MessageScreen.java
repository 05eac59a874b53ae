/*
 * Shows one page of messages below a header row that carries the user's name and an edit action.
 * Rows for received messages offer view, reply and delete, other rows offer view and delete, and a
 * last row holds the paging controls. Messages, page counters, the local id index and the selected
 * message are static, so they outlive the screen, and loadMessages fetches only while messages is
 * null. Choices are passed on by setting static fields on MessageSelection or ComposeScreen and
 * then engine.pendingState. The static helpers near the end expose the reload and rebuild steps to
 * other classes in the package.
 */
package unnamed;

import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Image;

import engine.base.StateMachine;
import engine.base.GameCanvas;

public final class MessageScreen extends TitledScreen {
  /**
   * The page requested on the next fetch; loadMessages overwrites it with the page the server
   * answered.
   */
  private static int pageIndex=1;
  private static int pageSize = 10;
  private static int pageTotal;
  private static int shownPage;

     public ItemPanel messageList;
     public static Vector messages;
     public static Message selectedMessage=null;
     public ListRow header;
     /**
      * The message kind that marks a received message; viewing or replying sets a message's kind
      * to 0.
      */
     private static int typeReceived=1;
     /**
      * Maps a message id to the Integer row id that deleteById takes; it is reloaded after every
      * change.
      */
     private static Hashtable idIndex;

     private int listTop;

  public MessageScreen(){
    loadMessages();
    font=Theme.smallFont;
    listTop=contentY;
    
    
    header=new HeaderRow(listTop,contentWidth);
    addItem(header);
      Image icon=GraphicsUtil.loadImage(GameState.iconPath);
    header.setIcon(icon);
    buildEditMenu();
    // listTop grows by the header height and then by the 25-pixel title band, ending at the list's
    // top edge.
    listTop+=header.height;

    addTitleBand("信息",25,listTop,6);
    listTop+=25;
    buildMessageList();
    addItem(messageList);
    messageList.focused=true;
    messageList.refresh();
  }

  /**
   * editLabel is placed right after the name and is added by hand to both entries and actions.
   * update opens editor 1 on FIRE while this block is focused.
   */
  public void buildEditMenu(){
    Menu textBlock=new Menu();
    textBlock.font=Theme.smallFont;
    textBlock.gap=15;
    Label title=textBlock.addText(GameState.currentUser.userName,4158986);
    Label editLabel=new Label(4158986,"(修改)");
    editLabel.posX=title.posX+title.width;
    editLabel.posY=title.posY;
    editLabel.height=title.height;
    editLabel.width=textBlock.font.stringWidth("(修改)");
    textBlock.entries.addElement(editLabel);
    textBlock.actions.addElement(editLabel);
    textBlock.focused=false;
    textBlock.refresh();
    
    header.setTextBlock(textBlock);
  }

  /**
   * Builds one row per message in vector order, so a row's index equals the message's index in
   * messages. The paging row goes last, after all message rows.
   */
  private void buildMessageList(){
    messageList=new MessageListPanel();
    messageList.setItemWidth(areaWidth);
    messageList.scrollable=true;
    messageList.focused=false;
    messageList.setBounds(0,listTop,contentWidth,contentHeight-(listTop-contentY));
    int count=messages.size();
    for(int i=0;i<count;++i){
      Message message=(Message)messages.elementAt(i);
      Menu textBlock;
      SelectableItem listRow=new SelectableItem();
      listRow.width=messageList.itemWidth;
      textBlock=new Menu();
      textBlock.barWidth=(byte)(areaWidth/40);
      textBlock.columns=2;
      textBlock.gap=2;
      textBlock.font=Theme.smallFont;
      textBlock.wrap=false;
      listRow.layout(textBlock);
      // The order of labels added to actions sets the menu index that handleEvent reads. Received
      // rows get view 0, reply 1 and delete 2; other rows get view 0 and delete 1.
      if(message.kind==typeReceived){
          textBlock.addText(message.sender,4158986);
          textBlock.addText("时间:"+GraphicsUtil.formatTime(message.time),0);
          // unread marker
          BitmapItem iconItem=new BitmapItem(0,FriendRow.unreadIcon);
          textBlock.addEntry(iconItem);
          // The content is cut to three quarters of the content width; 240 pixels leaves 180.
          textBlock.addText(GraphicsUtil.ellipsize(message.content,contentWidth*3/4,textBlock.font),0);
          textBlock.actions.addElement(textBlock.addText("查看",4158986));
          Label actionLabel=new Label(4158986,"回复",textBlock.font);
          textBlock.addEntry(actionLabel);

          // Each action label after the first is shifted 10 pixels right of where addEntry placed
          // it.
          actionLabel.posX=actionLabel.posX+10;
          // lastElement is the label that addEntry has just added.
          textBlock.actions.addElement(textBlock.entries.lastElement());
          actionLabel=new Label(4158986,"删除",textBlock.font);
          textBlock.addEntry(actionLabel);
          actionLabel.posX=actionLabel.posX+10;
          textBlock.actions.addElement(textBlock.entries.lastElement());
      }else{
          textBlock.addText(message.sender,4158986);
          textBlock.addText("时间:"+GraphicsUtil.formatTime(message.time),0);
          textBlock.addText(GraphicsUtil.ellipsize(message.content,contentWidth*3/4,textBlock.font),0);
          textBlock.actions.addElement(textBlock.addText("查看",4158986));
          Label actionLabel=new Label(4158986,"删除",textBlock.font);
          textBlock.addEntry(actionLabel);
          actionLabel.posX=actionLabel.posX+10;
          textBlock.actions.addElement(textBlock.entries.lastElement());
      }

      textBlock.focused=false;
      textBlock.setSelected(0);
      listRow.layout(textBlock);
      messageList.addItem(listRow);
      listRow.layout(textBlock);
    }

      // pageTotal and shownPage come from the last fetch and are passed on for the paging
      // controls.
      GraphicsUtil.addPagingRow(messageList,areaWidth,pageTotal,shownPage);
  }

    private static void loadMessages(){

        if(messages==null){
            // Fetches pageSize messages for pageIndex. answerPageTotal and answerPage are read
            // right after, so they describe this fetch.
            messages=GameState.fetchMessages(pageIndex,pageSize);
            pageTotal=GameState.answerPageTotal;
            // pageIndex follows the page the server answered with (answerPage; answerPageTotal is the
            // page total).
            pageIndex=shownPage=GameState.answerPage;

            GameCanvas.sizeText="handleMsgs...1";
            System.out.println("......handleMsgs..........1");
            idIndex=GraphicsUtil.loadIdIndex();
            System.out.println("......handleMsgs..........2:"+idIndex.size());
            // The ids of received messages are kept in the local index until opened. Other messages whose id is already in the local
            // index are turned back into received ones, so they show the unread marker and the
            // reply action.
            for(int i=0,count=messages.size();i<count;++i){
                Message message;
                // Received messages are written to the local index as unread.
                if((message=(Message)messages.elementAt(i)).kind==typeReceived){
                    System.out.println("write...1:"+message.id);
                    GraphicsUtil.markUnread(message.id);
                    System.out.println("write...2");
                    continue;
                }

                // This uses the index loaded before the loop, so only ids stored by an earlier
                // load turn a message back into a received one.
                if(idIndex.containsKey(message.id)){
                    System.out.println("xiugai chng unread:"+idIndex.size());
                     message.kind=typeReceived;
                }
            }
            // Reloaded after the loop, so deleteMessage reads the index as it stands after the
            // markUnread calls.
            idIndex=GraphicsUtil.loadIdIndex();
            GameCanvas.sizeText="handleMsgs...2";
        }
    }

  public void update(){
    super.update();

    StateMachine engine=GameState.engineState;
    // Code 98 requests state 0 and 99 goes back; neither returns, so the focus handling below
    // still runs.
    if(GameCanvas.pressedCode==98){
        engine.pendingState=0;

    }else if(GameCanvas.pressedCode==99){
        GameState.goBack();
    }

    // While the header block is focused, only DOWN (back to the list) and FIRE (edit the nickname)
    // act, and the list gets no update.
    if(header.textBlock.focused){
      Menu menu=header.textBlock;
      switch(GameCanvas.pressedCode) {

          case Canvas.DOWN:
              menu.focused=false;
              messageList.focused=true;
              messageList.setSelected(0);
              break;
          case Canvas.FIRE:
              GameState.getEditor().edit(1);
              break;
      }
      return;
    }

    // UP on the first row moves focus up into the header block. The row's menu is cleared so
    // no row stays highlighted.
    if(messageList.selectedIndex==0&&(GameCanvas.pressedCode==Canvas.UP)){
      messageList.focused=false;
      SelectableItem current=(SelectableItem)messageList.selectedItem();
      current.menu.focused=false;
      current.menu.setSelected(-1);
      header.textBlock.focused=true;
      messageList.setSelected(-1);
      header.textBlock.selectedIndex=0;
      return;
    }

    // DOWN on the last row, the paging row, is swallowed instead of being passed to the list.
    if(messageList.selectedIndex!=messageList.rows.size()-1||GameCanvas.pressedCode!=Canvas.DOWN) {
        messageList.update();
    }

  }

  public void handleEvent(Object source,int type){
    super.handleEvent(source,type);
    // Cleared on every event, so it only holds a message after a message row is picked below.
    selectedMessage=null;
    StateMachine engine=GameState.engineState;

    if(source==messageList){
      Label item=messageList.selectedItem();

      // A label reading 上一页 steps back one page and any other label steps forward; the page then
      // reloads.
      if(messageList.selectedIndex==messageList.rows.size()-1){
          // the last row holds the page buttons
          SelectableItem current=(SelectableItem)item;
          Menu menu=current.menu;
          Label choice=(Label)menu.actions.elementAt(menu.selectedIndex);

          if(choice.text.equals("上一页")){
              System.out.println("...prePage");
              pageIndex--;
              reloadPage();

          }else{
              System.out.println("...nextPage");
              pageIndex++;
              reloadPage();
          }
          return;

      }else if(item instanceof SelectableItem){
        SelectableItem current=(SelectableItem)messageList.selectedItem();
        // The row index doubles as the index into messages.
        selectedMessage=(Message)messages.elementAt(messageList.selectedIndex);

        if(selectedMessage.kind==typeReceived){
            if(current.menu.selectedIndex==0){
                //View

                deleteMessage(selectedMessage.id);
                // The id has just left the local index and kind becomes 0, so the row loses the
                // unread marker and the reply action when rebuilt.
                selectedMessage.kind=0;

                MessageSelection.selected=selectedMessage;
                MessageSelection.returnState=6;
                engine.pendingState=16;

                return;

            }else if (current.menu.selectedIndex==1){
                //Reply

                deleteMessage(selectedMessage.id);
                selectedMessage.kind=0;
                // selectedMessage stays set, since the compose screen reads its peerId for a reply
                // with composeType 17.
                ComposeScreen.returnState=6;

                engine.pendingState=17;

                return;

            }else{
                //Delete

                showDeleteConfirm();

            }

        }else{
            if(current.menu.selectedIndex==0){
                //View

                MessageSelection.selected=selectedMessage;
                MessageSelection.returnState=6;
                engine.pendingState=16;

            }else if (current.menu.selectedIndex==1){
                //Delete

                showDeleteConfirm();

            }
        }
        
      }

      return;
    }
  }

  /**
   * Callers change pageIndex first. The load itself runs on a ReloadThread given this screen,
   * while a loading indicator shows.
   */
  private void reloadPage(){
      GameState.showLoading();
      (new ReloadThread(this)).start();
  }

  private static void deleteMessage(String messageId){
      // The id must be in idIndex: for an absent key, get returns null and intValue throws a
      // NullPointerException.
      int rowId=((Integer)idIndex.get(messageId)).intValue();
      GraphicsUtil.deleteById(rowId);

      idIndex=GraphicsUtil.loadIdIndex();
  }

  /**
   * The dialog sits in GameState.dialogs[1]. The removal itself is done by deleteSelectedMessage,
   * which works on selectedMessage.
   */
  private void showDeleteConfirm(){
      ConfirmDialog dialog=new ConfirmDialog(this);
      dialog.show("确认删除?");
      GameState.dialogs[1]=dialog;
  }

  /**
   * Removes the first message whose id equals the given one; does nothing when messages is null or
   * no id matches.
   */
  public static void removeMessage(Message message){
      if(messages==null){
          return;
      }
      for(int i=0,count=messages.size();i<count;++i){
          Message entry=(Message)messages.elementAt(i);
          String key=entry.id;
          if(!message.id.equals(key)){
              continue;
          }
          messages.removeElementAt(i);
          return;
      }
  }

  static void reloadMessages(){
      loadMessages();
  }

  /**
   * Takes the list out of the children before rebuildMessageList builds a new one;
   * buildMessageList itself does not add the list as a child.
   */
  static void detachMessageList(MessageScreen screen){
      screen.children.removeElement(screen.messageList);
  }

  static void rebuildMessageList(MessageScreen screen){
      screen.buildMessageList();
  }

  /**
   * The server delete comes first. Only when GameState.deleteMessage returns true is the message
   * dropped locally, and for a received message its id also leaves the local index. An emptied
   * page triggers a reload with the same pageIndex.
   */
  static void deleteSelectedMessage(MessageScreen screen){
      if(selectedMessage.kind==typeReceived){
          if(GameState.deleteMessage(selectedMessage.id)){
              deleteMessage(selectedMessage.id);
              messages.removeElement(selectedMessage);
              screen.messageList.refreshItems();
          }
      }else if(GameState.deleteMessage(selectedMessage.id)){
          messages.removeElement(selectedMessage);
          screen.messageList.refreshItems();
      }
      if(messages.size()==0){
          screen.reloadPage();
      }
  }
  
}
