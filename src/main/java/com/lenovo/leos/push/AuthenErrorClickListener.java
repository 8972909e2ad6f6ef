/*
 * Handles a press on a dialog's error button the same way the dismiss handler treats a cancel. It
 * sets the shared error code to "cancel", stores the localized message, and reports an
 * unsuccessful finish.
 */
package com.lenovo.leos.push;

import android.content.DialogInterface;
import android.content.res.Resources;

class AuthenErrorClickListener implements DialogInterface.OnClickListener { 
    private final Resources res;
    private final PsAuthenServiceL.OnAuthenListener callback;

    AuthenErrorClickListener(final Resources res, final PsAuthenServiceL.OnAuthenListener callback) {
        this.res = res;
        this.callback = callback;
    }

    public void onClick(DialogInterface dialogInterface, int sumth) {
        PsAuthenServiceL.mErrorCode = "cancel";        
        // Both static fields are written before the callback, so a listener that reads them inside
        // onFinished sees the values for this cancel.
        PsAuthenServiceL.mErrorString = res.getString(res.getIdentifier("com.lenovo.leos.pushengine:string/psauthen_error9",null,null));
        callback.onFinished(false, "cancel");
    }
}
