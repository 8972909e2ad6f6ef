package battleaction;

/**
 * Runnable posted by FightEndPVEAction that calls execute on the wrapped action when it runs.
 */
final class FightEndPVERunnable implements Runnable {
	final FightEndPVEAction action;

	 FightEndPVERunnable(FightEndPVEAction action) {
		this.action = action;
	}

	public void run() {
		this.action.execute();
	}
}
