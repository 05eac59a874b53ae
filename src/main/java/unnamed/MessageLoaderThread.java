/*
 * Builds a MessageScreen off the caller's thread, shows it, then dismisses the loading indicator.
 */
package unnamed;

final class MessageLoaderThread extends Thread
{

    MessageLoaderThread(GameState gamestate)
    {
        owner = gamestate;
    }

    public final void run()
    {
        GameState.setPage(new MessageScreen());
        GameState.dismissLoading();
    }

    private GameState owner;
}
