/*
 * Worker thread that builds a FriendsPage, installs it with GameState.setPage and then hides the
 * loading indicator.
 */
package unnamed;

final class RankLoaderThread extends Thread
{

    RankLoaderThread(GameState gamestate)
    {
        owner = gamestate;
    }

    public final void run()
    {
        GameState.setPage(new FriendsPage());
        GameState.dismissLoading();
    }

    private GameState owner;
}
