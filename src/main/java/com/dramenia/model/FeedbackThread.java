/*
 * Model of one feedback thread built from a JSON array of replies. The constructor turns each
 * element into a Reply and derives from that list the first and last reply, the thread id and a
 * send status. removeReply does not recompute these fields. compareTo orders threads newest-first
 * by the time of the last reply.
 */
package com.dramenia.model;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 一个FeedbackThread代表一个Feedback list记录，包括列表的基本信息以及各种回复信息
 */
public class FeedbackThread implements Comparable {
    public String TAG = FeedbackThread.class.getSimpleName();

    public String threadId;			// 列表ID
    public Reply firstReply;		// 第一条回复
    public Reply lastReply ;		// 最后一条回复

    public List replies;			// 回复列表

    public SendStatus status;		// 只有一条回复且该回复发送失败或正在发送时才会更新该状态

    public FeedbackThread (JSONArray replies) throws Exception {
        this.replies = new ArrayList();
        status = SendStatus.Other;

        for (int i = 0; i < replies.length(); i++) {
            // A JSONException skips only that element; other exceptions from the Reply constructor
            // propagate to the caller.
            try {
				Reply r = new Reply(replies.getJSONObject(i));
				this.replies.add(r);
			} catch (JSONException e) {
				e.printStackTrace();
			}
        }

        if (!this.replies.isEmpty()) {
            this.firstReply = (Reply) this.replies.get(0);
            this.lastReply = (Reply) this.replies.get(this.replies.size() - 1);
            this.threadId = this.firstReply.threadId;
            // The status leaves Other only when the thread has exactly one reply and that reply is
            // Fail or Sending. An empty array leaves every reply field null.
            if (this.replies.size() == 1) {
                if (((Reply) this.replies.get(0)).status == ReplyStatus.Fail)
                    this.status = SendStatus.PureFail;
                else if (((Reply) this.replies.get(0)).status == ReplyStatus.Sending)
                    this.status = SendStatus.PureSending;
            }
        }
    }

    /**
     * 按最后一条回复的时间比较, 时间较新的排在前面, 时间缺失或相同时返回0
     * @param t2, 要比较的对象
     * @return 比较结果
     */
	public int compareByLastReplyTime(FeedbackThread t2) {
		FeedbackThread t1 = this;
		Date d1 = (t1.lastReply == null) ? null : t1.lastReply.time;
		Date d2 = (t2.lastReply == null) ? null : t2.lastReply.time;
		int ret = 0;
		// If either time is missing, the threads count as equal. Otherwise a later d1 gives -1, so
		// a thread last updated at 10:00 sorts before one updated at 09:00.
		if ((d2 != null) && (d1 != null) && (!d1.equals(d2))) {
			if (d1.after(d2))
				ret = -1;
			else
				ret = 1;
		}
		return ret;
	}

    public Reply getReply (int index) {
        Reply aReply = null;
        // An index out of range returns null rather than throwing.
        if ((index>=0) && (index<=replies.size()-1)) {
            aReply = (Reply)replies.get(index);
        }
        return aReply;
    }

    public void removeReply (int index) {
        if ((index>=0) && (index<=replies.size()-1)) {
            replies.remove(index);
        }
    }

	@Override
	public int compareTo(Object another) {
		// An argument that is not a FeedbackThread throws ClassCastException.
		FeedbackThread aThread = (FeedbackThread)another;
		return compareByLastReplyTime(aThread);
	}

}
