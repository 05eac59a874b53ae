/*
 * A screen in mode 1 that paints a white box with a black border and three colour bands of 12, 11
 * and 2 pixels at the top. Those 25 pixels are why the content area starts 25 below areaY.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

import engine.base.GameCanvas;

public final class HeaderBar extends TitledScreen {

  public HeaderBar(){
    setMode((byte)1);
    contentX=areaX;
    contentY=areaY+25;
    contentWidth=areaWidth;
    contentHeight=areaHeight-25;
  }

  public void paint(Graphics g){
    g.setClip(areaX,areaY,areaWidth,areaHeight);
    g.setColor(0xffffff);
    g.fillRect(areaX,areaY,areaWidth,areaHeight);
    g.setColor(0);
    g.drawRect(areaX,areaY,areaWidth-1,areaHeight-1);
    int bandY=areaY;
    g.setColor(0x686666);
    g.fillRect(areaX,bandY,areaWidth,12);
    bandY+=12;
    g.setColor(0x262425);
    g.fillRect(areaX,bandY,areaWidth,11);
    bandY+=11;
    g.setColor(0x3f770a);
    g.fillRect(areaX,bandY,areaWidth,2);
  }

  public void update(){
    super.update();
    // FIRE, 98 or 99 clears dialogs[1], the slot where MessageScreen puts its delete confirmation.
    if(GameCanvas.actionCode==Canvas.FIRE||GameCanvas.actionCode==99||GameCanvas.actionCode==98){
        GameState.dialogs[1]=null;
    }
  }

  public void paintContent(Graphics g){
    super.paintContent(g);
  }

  
}
