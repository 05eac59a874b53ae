/*
 * Worker thread that builds an OptionsScreen, installs it with GameState.setPage and then hides
 * the loading indicator.
 */
package unnamed;

final class OptionsLoaderThread extends Thread
{

    OptionsLoaderThread(GameState gamestate)
    {
        owner = gamestate;
    }

    public final void run()
    {
        GameState.setPage(new OptionsScreen());
        GameState.dismissLoading();
    }

    private GameState owner;
}
