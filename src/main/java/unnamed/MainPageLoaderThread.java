/*
 * Worker thread that connects GameState if there is no session yet. With a session, it resets the
 * pages and builds the ActivityPage into the owner's mainPage; otherwise it only hides the loading
 * indicator.
 */
package unnamed;

final class MainPageLoaderThread extends Thread
{

    MainPageLoaderThread(GameState gamestate)
    {
        owner = gamestate;
    }

    public final void run()
    {
        if(GameState.session == null)
            GameState.connect();
        if(GameState.session != null)
        {
            GameState.resetPages();
            System.out.println("before new CM_Base_Main_Page");
            owner.mainPage = new ActivityPage();
            System.out.println("after new CM_Base_Main_Page");
        } else
        {
            GameState.dismissLoading();
        }
    }

    private GameState owner;
}
