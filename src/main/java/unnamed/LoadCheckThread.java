/*
 * Worker thread that connects GameState when no session exists; it dismisses the loading indicator
 * here only when the connection still leaves no session.
 */
package unnamed;

final class LoadCheckThread extends Thread
{

    LoadCheckThread(GameState gamestate)
    {
        owner = gamestate;
    }

    public final void run()
    {
        if(GameState.session == null)
        {
            GameState.connect();
            if(GameState.session == null)
                GameState.dismissLoading();
        }
    }

    private GameState owner;
}
