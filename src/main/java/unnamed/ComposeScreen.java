/*
 * Lets the user type text and send it in one of three ways chosen by the static composeType: 9
 * sends to targetContact, 17 replies to the peer of MessageScreen.selectedMessage, and 42 sends a
 * chat line. Callers set composeType, returnState and, for 9, targetContact before constructing
 * the screen. The panel holds the input field at index 0, send at 1 and reset at 2. update moves
 * the selection among them, and handleEvent acts on the selected one, switching to returnState
 * after a send.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;

import engine.base.GameCanvas;

public final class ComposeScreen extends TitledScreen {
       public static int composeType;
       public static int returnState;

       private ItemPanel menu;
       /*输入目标*/
       public static UserInfo targetContact;
       public TextItem inputField;
       private MenuButton sendButton;
       private MenuButton resetButton;
  public ComposeScreen() {
        font=Theme.smallFont;
        int titleY=contentY+6;
        // Any other composeType leaves the title empty, and send then does nothing.
        String title="";
        if(composeType==9)
            title="你想对"+targetContact.userName+"讲:";
        else if(composeType==17)
            title="回复:";
        else if(composeType==42)
            title="我说:";

        
        Label label=new Label(title);
        label.index=0;
        label.posX=contentX+6;
        label.posY=titleY;
        label.height=font.getHeight();
        label.font=font;
        label.width=font.stringWidth(label.text);
        addItem(label);

       int menuTop=titleY+this.font.getHeight()+6;
       menu=new ItemPanel();
       menu.padX=6;
       menu.padY=6;
       menu.showBorder=false;
       // The height reaches the bottom of the content area. With contentY 30, contentHeight 200
       // and a 12-pixel font, menuTop is 54 and the height is 200 - 54 + 30 = 176.
       menu.setBounds(0,menuTop,contentWidth,contentHeight-menuTop+contentY);
       menu.setItemWidth(areaWidth);
       menu.scrollable=true;
       
       inputField=new TextItem(menu.itemWidth,contentHeight>>1);
       inputField.posX=contentX;
       inputField.posY=menuTop;
       menu.addItem(inputField);
      
      sendButton=new MenuButton("发送",font);
      menu.addItem(sendButton);
      resetButton=new MenuButton("重置",font);
      menu.addEntry(resetButton);
      // Reset is placed 20 pixels right of send so the two sit side by side, which is why update
      // moves between them with LEFT and RIGHT.
      resetButton.posX=contentX+sendButton.width+20;

      menu.setSelected(0);
      addItem(menu);
  }

  public void handleEvent(Object source,int type){
    super.handleEvent(source,type);
      if(source==menu){
      if(menu.selectedIndex==0){
          // Activating the input row copies its text to Draft and opens the editor with a code
          // that depends on composeType.
          Draft.text=inputField.text;
          if(composeType==9)
              GameState.getEditor().edit(11);
          else if(composeType==17)
              GameState.getEditor().edit(13);
          else  if(composeType==42)
              GameState.getEditor().edit(14);

      }else if(menu.selectedIndex==1){//发送
          // Null or whitespace-only text shows an error and keeps the screen open.
          if(inputField.text==null||"".equals(inputField.text.trim())){
              GameState.showError("不能为空!");
              return;
          }
          
          if(composeType==9){
              GameState.sendReply(targetContact.gameName,GraphicsUtil.sanitize(inputField.text));
              GameState.engineState.pendingState=returnState;
              return;
          }else if(composeType==17){
              
              GameState.sendReply(MessageScreen.selectedMessage.peerId,GraphicsUtil.sanitize(inputField.text));

              GameState.engineState.pendingState=returnState;

              return;
          }else if(composeType==42){
              GameState.sendChat(GraphicsUtil.sanitize(inputField.text));
                GameState.engineState.pendingState=returnState;
              return;
          }

      }else if(menu.selectedIndex==2){//重置
          
              inputField.setText("");
          
          return;
      }
          
      }

  }

  public void update(){
    super.update();
          // Neither branch returns, so the selection handling below still runs in the same frame.
          if(GameCanvas.pressedCode==98){
              GameState.engineState.pendingState=returnState;

          }else if(GameCanvas.pressedCode==99){
              GameState.goBack();
          }
      
    // On send, RIGHT moves to reset; on reset, LEFT moves back. UP moves from either to the
    // input, and FIRE activates.
    if(menu.focused){
    if(menu.selectedIndex==1){
        switch (GameCanvas.pressedCode){

          case Canvas.RIGHT:
            menu.setSelected(2);
            return;
            case Canvas.FIRE:
                menu.update();
                break;
          case Canvas.UP:
            menu.setSelected(0);
            return;
        }
    }else if(menu.selectedIndex==2){
        switch (GameCanvas.pressedCode){

          case Canvas.UP:
            menu.setSelected(0);
            return;
            case Canvas.FIRE:
                menu.update();
                break;
          case Canvas.LEFT:
             menu.setSelected(1);
            return;
        }
    }else{
        // On the input row, every key goes to the panel.
        menu.update();  
        menu.focused=true;
    }
    }
    
  }
}
