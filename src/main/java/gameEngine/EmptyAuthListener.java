/*
 * Authentication listener whose onFinished callback ignores both the success flag and the returned
 * code.
 */
package gameEngine;

import com.lenovo.leos.push.PsAuthenServiceL;

final class EmptyAuthListener implements
				PsAuthenServiceL.OnAuthenListener {
			@Override
			public void onFinished(boolean isSuccess, String featureLQCode) {
			}
		}
