package unnamed;

final class BackTurnThread extends Thread
{

    BackTurnThread(PlayScreen screen)
    {
        owner = screen;
    }

    /**
     * The back view is removed before the turn is applied and not added back here.
     */
    public final void run()
    {
        PlayScreen.prepareBackTurn();
        owner.children.removeElement(owner.backView);
        PlayScreen.applyBackTurn(owner);
        owner.backView.focused = true;
        owner.frontView.focused = false;
        owner.backView.refresh();
        GameState.dismissLoading();
    }

    private PlayScreen owner;
}
