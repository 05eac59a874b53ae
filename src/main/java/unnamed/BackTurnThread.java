/*
 * Worker thread that reloads the player's own comments, puts that list back into the PlayScreen,
 * gives it focus over the all-comments list, refreshes it and then hides the loading indicator.
 */
package unnamed;

final class BackTurnThread extends Thread
{

    BackTurnThread(PlayScreen screen)
    {
        owner = screen;
    }

    public final void run()
    {
        PlayScreen.loadOwnComments();
        owner.children.removeElement(owner.ownComments);
        PlayScreen.showOwnComments(owner);
        owner.ownComments.focused = true;
        owner.allComments.focused = false;
        owner.ownComments.refresh();
        GameState.dismissLoading();
    }

    private PlayScreen owner;
}
