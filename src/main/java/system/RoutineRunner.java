package system;

/**
 * Calls execute on the wrapped routine action once doRoutineAction has posted it.
 */
final class RoutineRunner implements Runnable {
	final RoutineAction action;

	RoutineRunner(RoutineAction routineaction) {
		action = routineaction;
	}

	public void run() {
		action.execute();
	}
}
