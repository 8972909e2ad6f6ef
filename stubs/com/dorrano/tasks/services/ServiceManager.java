// Stand-in for the client SDK's service queue (com.dorrano.tasks.services), written from the game's callers.
package com.dorrano.tasks.services;

import com.dorrano.tasks.net.Remoting;

public class ServiceManager {
	private static final ServiceManager instance = new ServiceManager();

	public static ServiceManager instance() {
		return instance;
	}

	/** Starts the request at once on a worker thread; needs only Config "gateway". */
	public void send(final Service s) {
		Remoting.async(new Runnable() {
			public void run() {
				s.run();
			}
		});
	}
}
