/*
 * Calls execute on the wrapped recruit action once doSoldierRecruitAction has posted it to the UI
 * thread.
 */
package rallatro;

final class SoldierRecruitRunner implements Runnable {
	
	final SoldierRecruitAction action;

	SoldierRecruitRunner(SoldierRecruitAction action2) {
		action = action2;
	}

	public void run() {
		action.execute();
	}
}
