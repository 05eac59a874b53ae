/*
 * Connects the game to the GameState service layer. init stores the MIDlet and configures
 * GameState. The two wait methods hand the display to other screens and block the calling thread
 * until the game canvas can be shown again, and startUpload runs an UploadTask on its own thread.
 * Upload progress lives in the static uploadState and submitted fields: setUploadState and
 * setSubmitted write them, and getStatusText and isUploadFinished read them. init must run first,
 * because both wait methods fetch the display through the stored MIDlet.
 */
package unnamed;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.midlet.MIDlet;

public final class ScoreUploader
{
    private static String appName = "\u4e07\u80fd\u6218\u8f66\u5408\u91d1\u5f39\u5934-\u767b\u9646TBD"; 
    private static int appId = 0;
    private static String channelId = "YOUR_CHANNEL_ID";
    private static String signature = "YOUR_APP_SIGNATURE"; 
    
    private static MIDlet midlet;
    private static boolean submitted;
    private static int uploadState;
    
    public static void init(MIDlet midlet)
    {
        ScoreUploader.midlet = midlet;
        GameState.midlet = midlet;
        GameState.configure(appName, appId, channelId, signature, "/gcIcon.png");
        GameState.setSoftKeys(-6, -7);
    }
    
    public static void waitForScreen()
    {
        if(!LoadStatus.isLoaded())
        {
            GameState.connect();
        }
        if(GameState.promptRequired)
        {
            GameState.showPrompt(midlet);
        }
        // busy-wait until another screen than the game canvas is shown
        while(true)
        {
            Displayable current = Display.getDisplay(midlet).getCurrent();
            if(current != null && current != Lifecycle.getCanvas()) 
            {
                break;
            }
        }
        // Once another screen has appeared, this loop polls every 100 ms until the canvas is
        // current again, then clears KeyState and makes the canvas current.
        while(Display.getDisplay(midlet).getCurrent() != Lifecycle.getCanvas())
            try
            {
                Thread.sleep(100L);
            }
            catch(InterruptedException ex)
            {
                ex.printStackTrace();
            }
        KeyState.reset();
        Display.getDisplay(midlet).setCurrent(Lifecycle.getCanvas());
    }
    
    public static void waitForResult()
    {
        Displayable previous = null;
        GameState.showResults(midlet);
        while(true)
        {
            previous = Display.getDisplay(midlet).getCurrent();
            if(previous != null && previous != Lifecycle.getCanvas()) 
            {
                break;
            }
        }
        // Unlike waitForScreen, this loop ends when any displayable replaces the remembered one,
        // not only the canvas; the canvas is then forced current.
        while(Display.getDisplay(midlet).getCurrent() == previous)
            try
            {
                Thread.sleep(100L);
            }
            catch(InterruptedException ex)
            {
                ex.printStackTrace();
            }
        KeyState.reset();
        Display.getDisplay(midlet).setCurrent(Lifecycle.getCanvas());
    }
    
    public static String getStatusText()
    {
        // uploadState 1 means in progress, 2 a network error and 3 a result whose prefix depends
        // on challenge mode and whose suffix depends on submitted; 0 or any other value gives the
        // waiting message.
        if(uploadState == 2) 
            return "\u7f51\u7edc\u5f02\u5e38";
        if(uploadState == 1) 
            return "\u4e0a\u4f20\u4e2d...";
        if(uploadState == 3) 
        {
            return (GameState.isChallengeMode() ? "\u6311\u6218\u5206\u6570\u4e0a\u4f20" : "\u5206\u6570\u4e0a\u4f20") 
                    + (submitted ? "\u6210\u529f!" : "\u5931\u8d25!");
        }
        return "\u7b49\u5f85\u4e0a\u4f20...";
    }
    
    public static void ensureLoaded()
    {
        GameState.ensureLoaded();
    }
    
    public static void startUpload(int score)
    {
        // Both flags are reset before the thread starts, so isUploadFinished reads false until
        // setUploadState records 2 or 3.
        submitted = false;
        uploadState = 0;
        new Thread(new UploadTask(score)).start();
    }
    
    public static boolean isUploadFinished()
    {
        return uploadState == 2 || uploadState == 3;
    }

    static void setUploadState(int state)
    {
        uploadState = state;
    }
    
    static void setSubmitted(boolean result)
    {
        submitted = result;
    }
}
