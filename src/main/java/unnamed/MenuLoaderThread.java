/*
 * Worker thread that builds a FriendRequestScreen, installs it with GameState.setPage and then
 * hides the loading indicator.
 */
package unnamed;

final class MenuLoaderThread extends Thread
{

    MenuLoaderThread(GameState gamestate)
    {
        owner = gamestate;
    }

    public final void run()
    {
        GameState.setPage(new FriendRequestScreen());
        GameState.dismissLoading();
    }

    private GameState owner;
}
