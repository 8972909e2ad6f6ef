/*
 * Implements the SocialContainer dialog callbacks so that cancel, completion and exception end the
 * same way: each prints a log line and then clears GameActivity.activity.dialogOpen.
 */
package app.social;

import android.os.Bundle;

import com.dorrano.social.SocialContainer;

import gameEngine.GameActivity;

public class SocialDialogListener implements SocialContainer.XDialogListener{

	@Override
	public void onCancel() {
		System.out.println("XDialogListener 取消");
		GameActivity.activity.dialogOpen = false;
	}

	@Override
	public void onComplete(Bundle b) {
		System.out.println("XDialogListener 完成");	
		GameActivity.activity.dialogOpen = false;
	}

	@Override
	public void onException(Exception e) {
		System.out.println("XDialogListener 异常 ");
		GameActivity.activity.dialogOpen = false;
	}

}
