/*
 * Worker thread that builds an AchievementScreen, installs it with GameState.setPage and then
 * hides the loading indicator.
 */
package unnamed;

final class AboutLoaderThread extends Thread
{

    AboutLoaderThread(GameState gamestate)
    {
        owner = gamestate;
    }

    public final void run()
    {
        GameState.setPage(new AchievementScreen());
        GameState.dismissLoading();
    }

    private GameState owner;
}
