/*
 * Worker thread that reloads all comments, rebuilds that list and adds it back to the PlayScreen
 * with the screen as its owner, moves focus to it from the own-comments list, refreshes it and
 * hides the loading indicator.
 */
package unnamed;

final class ForwardTurnThread extends Thread
{

    ForwardTurnThread(PlayScreen screen)
    {
        owner = screen;
    }

    public final void run()
    {
        PlayScreen.loadAllComments();
        owner.children.removeElement(owner.allComments);
        PlayScreen.showAllComments(owner);
        owner.addItem(owner.allComments);
        owner.allComments.owner = owner;
        owner.ownComments.focused = false;
        owner.allComments.focused = true;
        owner.allComments.refresh();
        GameState.dismissLoading();
    }

    private PlayScreen owner;
}
