/*
 * Opens the forgot-password screen in the push engine package and passes what is typed in the
 * username field as the "username" extra. The text is read at click time, not when the listener is
 * built.
 */
package com.lenovo.leos.push;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

class ForgetPasswdEditClickListener implements View.OnClickListener {

    private final EditText usernameEdit;
    private final Context context;

    ForgetPasswdEditClickListener(EditText usernameEdit, Context context) {
        this.usernameEdit = usernameEdit;
        this.context = context;
    }

    public void onClick(View view) {
        Intent intent = new Intent();
        intent.setClassName("com.lenovo.leos.pushengine", "com.lenovo.leos.pushsetting.PsForgetPasswdActivity");
        intent.putExtra("username", usernameEdit.getText().toString()+"");
        context.startActivity(intent);
    }

}
