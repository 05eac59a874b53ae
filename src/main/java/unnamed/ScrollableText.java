/*
 * Breaks a string into lines that fit a width and paints them from a scroll offset in the small
 * system font. A | or newline forces a break, ^ marks where an overflowing line should split, and
 * a tag such as <H>, <L> or <R> sets alignment. paint sets moreAbove and moreBelow, which scroll,
 * isAtEnd and isAtTop read; until the first paint, both are true.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public final class ScrollableText {

    /**
     * After one of these characters the width check is skipped, so this punctuation is never
     * pushed to the next line.
     */
    private static final char[] punctuationChars={'！','。','，','：','；','？'};

    private Font font;
    private int width;
    private int height;
    private int left;
    private int top;
    private String[] lines;
    private int lineHeight;
    private int fontHeight;
    private int scrollDelay;
    private int scrollOffset=0;
    private boolean moreAbove;
    private boolean moreBelow;

    public ScrollableText(String source,int left,int top,int width,int height){
        this.left=left;
        this.top=top;
        this.width=width;
        this.height=height;
        font=Font.getFont(Font.FACE_SYSTEM,Font.STYLE_PLAIN,Font.SIZE_SMALL);
        fontHeight=font.getHeight();
        lineHeight=fontHeight+2;
        lines=wrapText(source,width);
        moreBelow=true;
        moreAbove=true;
    }

    /**
     * The width is cut by 8 pixels when larger than 8. Each pass takes one character, since start
     * moves to end after every character.
     */
    private String[] wrapText(String source,int width){
        if(width>8){
            width-=8;
        }
        
        int lineWidth=0;
        Vector result=new Vector();
        String current="",chunk;
        boolean tag=false;
        int start=0,end=0,marker=0,base=0,earlierMarks=0;
        boolean marked=false;
        
      nextChunk:
        do{
            if(end<0||end>=source.length()){
                break;
            }
            end++;
            chunk=source.substring(start,end);
            
            // The caret is not copied into the line. marker is its source offset from the line
            // start, and earlierMarks counts earlier carets on the line, which current also lacks.
            // For a^b^cd, the second caret gives marker 3 with one earlier mark, so a split keeps
            // ab.
            if(chunk.equals("^")){
                if(marked){
                    earlierMarks++;
                }
                marked=true;
                marker=start-base;
                
            }else if(chunk.equals("|")||chunk.equals("\n")){
                marked=false;
                marker=0;
                earlierMarks=0;
                base=end;
                
                // On a forced break, the line so far is stored even if empty, and the mark state
                // resets; base points past the break character.
                result.addElement(current);
                
                current="";
                tag=false;
            }else {
                
            current+=chunk;
            if(chunk.equals("<")){
                tag=true;
                start=end;
                continue;
            }

            for(int i=0;i<punctuationChars.length;i++){
                if(chunk.charAt(0)==punctuationChars[i]){
                    start=end;
                    if(end==source.length()){
                        result.addElement(current);
                    }
                    continue nextChunk;
                }
            }
        }
                
            lineWidth=font.stringWidth(current);
            if(tag){
                // For a tagged line, the tag's width is left out; once text follows the closing
                // bracket, only that text is measured.
                lineWidth-=font.stringWidth("<H>");
                int textStart=current.indexOf(">")+1;
                if(textStart<current.length()){
                    lineWidth=font.stringWidth(current.substring(textStart));
                }
            }
            // Overflow only splits while characters remain; at the last character, the else branch
            // ends the final line instead.
            if(lineWidth>=width&&end<source.length()){
                
                // Without a mark, the character that overflowed starts the next line: if abcdef
                // reaches the width, abcde is stored and f is carried.
                if(marker==0){
                   try{
                    result.addElement(current.substring(0,current.length()-1));
                    current=current.substring(current.length()-1);
                    base=end-1;
                    }catch(Exception ex){
                    }
                    earlierMarks=0;
                    marked=false;
                }else{
                   try{
                    int offset=marker-earlierMarks;
                    result.addElement(current.substring(0,offset));
                    current=current.substring(offset);
                    base+=offset;
                    }catch(Exception ex){
                    }
                    marker=0;
                }

                tag=false;

            } else if(end==source.length()){
                result.addElement(current);
            }
            start=end;
        }while(true);

        String[] array=new String[result.size()];
        result.copyInto(array);
        return array;
    }

    public void setText(String text){
        lines=wrapText(text,width);
        scrollOffset=0;
    }

    public void scroll(boolean isDown,boolean isUp){
        if(isDown){
            // The first pass after a release scrolls one line and starts the delay counting down;
            // at 0, every pass scrolls. A held key therefore moves once, pauses four calls, then
            // moves on each call.
            if(moreBelow&&(scrollDelay==5||scrollDelay==0)){
                scrollOffset++;
            }
            if(scrollDelay>0){
                scrollDelay--;
            }
        }else if(isUp){
            if(moreAbove&&(scrollDelay==5||scrollDelay==0)){
                scrollOffset--;
            }
            if(scrollDelay>0){
                scrollDelay--;
            }
        }else{
            scrollDelay=5;
        }
    }

    public void paint(Graphics g){
        if(lines==null){
            return;
        }

        String align="";
        String current;
        int x=left,y;

        moreBelow=false;
        if(scrollOffset>0){
            moreAbove=true;
        }else{
            moreAbove=false;
        }

        for(int i=0;i<lines.length;i++){

            // Stops at the first row whose bottom passes height and sets moreBelow. With height
            // 100 and a 12-pixel font, lineHeight is 14 and rows 0 to 6 fit, since row 7 ends at
            // 110.
            if((i-scrollOffset)*lineHeight+fontHeight>height){
                moreBelow=true;
                return;
            }

            // Lines above the scroll offset are still parsed, because align and x carry over to
            // later untagged lines.
            if(lines[i].indexOf("<")==-1||lines[i].indexOf(">")==-1){
                current=lines[i];
            }else{
                align=lines[i].substring(lines[i].indexOf("<")+1,lines[i].indexOf(">"));
                current=lines[i].substring(lines[i].indexOf(">")+1);
            }

            if(i>=scrollOffset){

                if(align.indexOf("H")!=-1){
                    // When centred, a width of 120 and text 60 wide give x = left + 30.
                    x=left+(width-font.stringWidth(current))/2;
                }else if(align.indexOf("L")!=-1){
                    x=left;
                }else if(align.indexOf("R")!=-1){
                    x=left+width-font.stringWidth(current);
                }
                
                y=top+(i-scrollOffset)*lineHeight;
                g.drawString(current,x,y,Graphics.TOP|Graphics.LEFT);
            }
        }
    }

    public boolean isAtEnd(){
        if(!moreBelow){
            return true;
        }
        return false;
    }

    public boolean isAtTop(){
        if(!moreAbove){
            return true;
        }
        return false;
    }

}
