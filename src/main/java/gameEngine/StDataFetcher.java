package gameEngine;

import com.lenovo.leos.push.PsAuthenServiceL;

/**
 * Runnable that requests ST data and passes the result to StDataCallback.
 */
final class StDataFetcher implements Runnable {
	@Override
	public void run() {		
		PsAuthenServiceL.getStData(GameActivity.context, "YOUR_LENOVO_REALM_ID", new StDataCallback(this), false);		
	}
}
