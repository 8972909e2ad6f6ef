package gameEngine;

import com.lenovo.leos.push.PsAuthenServiceL;

/**
 * Runnable that requests ST data and passes the result to LenovoAuthListener.
 */
final class StDataFetcher implements Runnable {
	@Override
	public void run() {		
		PsAuthenServiceL.getStData(GameActivity.context, "YOUR_LENOVO_REALM_ID", new LenovoAuthListener(this), false);		
	}
}
