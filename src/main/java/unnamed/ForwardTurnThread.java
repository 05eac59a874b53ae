package unnamed;

final class ForwardTurnThread extends Thread
{

    ForwardTurnThread(PlayScreen screen)
    {
        owner = screen;
    }

    /**
     * The front view is removed before the turn is applied and added back after, then marked
     * active.
     */
    public final void run()
    {
        PlayScreen.prepareForwardTurn();
        owner.children.removeElement(owner.frontView);
        PlayScreen.applyForwardTurn(owner);
        owner.addItem(owner.frontView);
        owner.frontView.owner = owner;
        owner.backView.focused = false;
        owner.frontView.focused = true;
        owner.frontView.refresh();
        // Closes the loading indicator only after the view swap is complete.
        GameState.dismissLoading();
    }

    private PlayScreen owner;
}
