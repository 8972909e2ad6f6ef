/*
 * Success listener for the question request: logs each response property, stores the question's
 * toString in RequestQuestionService.question, puts its StringUtil.fromUnicodeChars decoding into
 * GameDialogs.currentNotice, and clears inDialog.
 */
package app.account;

import cn.belranex.common.util.StringUtil;

import com.dorrano.event.IEventListener;
import com.dorrano.event.DorraNoEvent;
import com.dorrano.items.spec.AsObject;
import com.dorrano.tasks.net.Remoting;

import gameEngine.GameDialogs;

final class RequestQuestionSuccessListener implements IEventListener {
	@SuppressWarnings({ "rawtypes", "unused" })
	public void performEvent(DorraNoEvent event) {
		Remoting remote = (Remoting) event.getTarget();
		AsObject ao = (AsObject) remote.response.getData();
		for (String key : ao.properties.keySet()) {
			System.out.println(key + "  " + ao.properties.get(key));
		}
		RequestQuestionService.question = ao.getProperty("question")
				.toString();
		System.out.println("onRequestQuestionServiceSuccess");
		GameDialogs.currentNotice = StringUtil
				.fromUnicodeChars(RequestQuestionService.question);
		// inDialog is cleared last, after currentNotice already holds the decoded question.
		GameDialogs.inDialog = false;

	}

	public void postPerformEvent(DorraNoEvent event) {
	}

	public void prePerformEvent(DorraNoEvent event) {
	}
}
