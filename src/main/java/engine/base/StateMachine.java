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

		// A switch calls enterState with the new state code first, then makes it current and resets
		// stateTicks to 0.
		if (this.pendingState != -1) {
			int stateCode = this.pendingState;
			enterState(stateCode);
			this.currentState = stateCode;
			System.currentTimeMillis();
			this.stateTicks = 0;
			this.pendingState = -1;
		} else {
			// With no switch pending, stateTicks counts the updates spent in the current state.
			this.stateTicks++;
		}
	}

	public abstract void enterState(int state);

	public abstract void beforeUpdate();

}
