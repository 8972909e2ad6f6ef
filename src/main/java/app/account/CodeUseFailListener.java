/*
 * Failure listener for code-use requests: it only prints a marker line and leaves its pre and post
 * hooks empty.
 */
package app.account;

import com.dorrano.event.IEventListener;
import com.dorrano.event.DorraNoEvent;

/**
 * 兑换码兑换的错误监听器
 * 
 */
final class CodeUseFailListener implements IEventListener {
	public void performEvent(DorraNoEvent event) {
		System.out.println("onCodeUseServiceFailed");
	}

	public void postPerformEvent(DorraNoEvent event) {
	}

	public void prePerformEvent(DorraNoEvent event) {
	}
}
