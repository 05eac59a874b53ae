package engine.base;

/**
 * A pending state is applied on the next update, never straight away.
 */
public abstract class StateMachine {
	public int currentState = 0;

	public int pendingState = -1;

	public int stateTicks;

	public void update() {
		beforeUpdate();

		StateMachine screen = this;
		// A switch calls handleKey with the new state code first, then makes it current and resets
		// stateTicks to 0.
		if (screen.pendingState != -1) {
			int stateCode = screen.pendingState;
			screen = this;
			screen.handleKey(stateCode);
			screen.currentState = stateCode;
			System.currentTimeMillis();
			screen.stateTicks = 0;
			screen.pendingState = -1;
		} else {
			// With no switch pending, stateTicks counts the updates spent in the current state.
			screen.stateTicks++;
		}
	}

	public abstract void handleKey(int code);

	public abstract void beforeUpdate();

}
