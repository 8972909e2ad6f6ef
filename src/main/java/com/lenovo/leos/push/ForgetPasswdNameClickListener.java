/*
 * Opens the same forgot-password screen with a username fixed when the listener is created. A null
 * name is sent as the text "null" because of the string concatenation.
 */
package com.lenovo.leos.push;

import android.content.Context;
import android.content.Intent;
import android.view.View;

class ForgetPasswdNameClickListener implements View.OnClickListener {

    private final String username;
    private final Context context;

    ForgetPasswdNameClickListener(String username, Context context) {
        this.username = username;
        this.context = context;
    }

    public void onClick(View view) {
        Intent intent = new Intent();
        intent.setClassName("com.lenovo.leos.pushengine", "com.lenovo.leos.pushsetting.PsForgetPasswdActivity");
        intent.putExtra("username", username+"");
        context.startActivity(intent);
    }

}
