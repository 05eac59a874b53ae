/*
 * Worker thread that builds a PlayScreen, installs it with GameState.setPage and then hides the
 * loading indicator.
 */
package unnamed;

final class PlayLoaderThread extends Thread
{

    PlayLoaderThread(GameState gamestate)
    {
        owner = gamestate;
    }

    public final void run()
    {
        GameState.setPage(new PlayScreen());
        GameState.dismissLoading();
    }

    private GameState owner;
}
