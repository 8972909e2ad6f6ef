/*
 * Implements the three IEventListener hooks, appending "pre", "perform" or "post" to calls. pre
 * stores the owner seen at that moment, perform stores the event and thread, and post counts down
 * the latch that await waits on for up to ten seconds. Fields are concurrent or volatile because
 * the hooks run on another thread.
 */
package com.dorrano;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import com.dorrano.core.DorraNo;
import com.dorrano.event.DorraNoEvent;
import com.dorrano.event.IEventListener;

/** Test listener: notes each call, its thread, the event and the owner user seen in prePerformEvent. */
final class Recorder implements IEventListener {
	final List<String> calls = new CopyOnWriteArrayList<>();
	final CountDownLatch done = new CountDownLatch(1);
	volatile DorraNoEvent event;
	volatile Thread thread;
	volatile Object ownerAtPre;

	public void prePerformEvent(DorraNoEvent e) {
		calls.add("pre");
		ownerAtPre = DorraNo.getOwnerUser();
	}

	public void performEvent(DorraNoEvent e) {
		calls.add("perform");
		event = e;
		thread = Thread.currentThread();
	}

	public void postPerformEvent(DorraNoEvent e) {
		calls.add("post");
		done.countDown();
	}

	boolean await() throws InterruptedException {
		return done.await(10, TimeUnit.SECONDS);
	}
}
