/*
 * Handles a dialog button press by comparing the typed password with the one stored for the user,
 * ignoring letter case. It reports true with an empty reason on a match and false otherwise, and
 * clears the shared error code either way.
 */
package com.lenovo.leos.push;

import android.content.Context;
import android.content.DialogInterface;
import android.widget.EditText;

class PasswordCheckClickListener implements DialogInterface.OnClickListener { 
    
    private final EditText passwdEdit;
    private final Context context;
    private final PsAuthenServiceL.OnAuthenListener callback;

    PasswordCheckClickListener(final EditText passwdEdit, Context context, final PsAuthenServiceL.OnAuthenListener callback) {
        this.passwdEdit = passwdEdit;
        this.context = context;
        this.callback = callback;
    }

    public void onClick(DialogInterface dialogInterface, int sumth) {
        String passwd =  passwdEdit.getText().toString();
        String oldpasswd = PsPushUserData.getValue(context,"LenovoUser","Password");
        if (oldpasswd.equalsIgnoreCase(passwd)) {
            PsAuthenServiceL.mErrorCode = "";
            callback.onFinished(true, "");
        }
        else {
            PsAuthenServiceL.mErrorCode = "";
            callback.onFinished(false, "");
        }
    }
}
