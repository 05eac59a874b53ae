/*
 * Worker thread that builds a ListScreen, installs it with GameState.setPage and then hides the
 * loading indicator.
 */
package unnamed;

final class ShopLoaderThread extends Thread
{

    ShopLoaderThread(GameState gamestate)
    {
        owner = gamestate;
    }

    public final void run()
    {
        GameState.setPage(new ListScreen());
        GameState.dismissLoading();
    }

    private GameState owner;
}
