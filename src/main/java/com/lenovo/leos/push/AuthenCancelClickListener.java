/*
 * Handles a dialog button press as a user cancel: it clears the shared error code and tells the
 * listener the step ended unsuccessfully, with reason "cancel".
 */
package com.lenovo.leos.push;

import android.content.DialogInterface;

class AuthenCancelClickListener implements DialogInterface.OnClickListener {
    
    private final PsAuthenServiceL.OnAuthenListener callback;
    
    AuthenCancelClickListener(final PsAuthenServiceL.OnAuthenListener callback) {
        this.callback = callback;
    }
    
    public void onClick(DialogInterface dialogInterface, int sumth) {
        PsAuthenServiceL.mErrorCode = "";
        callback.onFinished(false, "cancel");
    }
}
