/*
 * Worker thread that builds an AchieveController page, installs it with GameState.setPage and then
 * hides the loading indicator.
 */
package unnamed;

final class HelpLoaderThread extends Thread
{

    HelpLoaderThread(GameState gamestate)
    {
        owner = gamestate;
    }

    public final void run()
    {
        GameState.setPage(new AchieveController());
        GameState.dismissLoading();
    }

    private GameState owner;
}
