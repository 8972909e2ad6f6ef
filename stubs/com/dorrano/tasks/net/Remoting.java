// Stand-in for the client SDK's HTTP task (com.dorrano.tasks.net), written from the game's callers.
package com.dorrano.tasks.net;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import org.json.JSONException;
import org.json.JSONObject;

import com.dorrano.core.Config;
import com.dorrano.core.DorraNo;
import com.dorrano.items.spec.AsObject;
import com.dorrano.users.AbstractUserProfile;
import com.dorrano.utils.Utils;

/**
 * One request to the gateway (Config "gateway"): an HTTP POST of {"command", "uid", "data"} as UTF-8
 * JSON; the reply {"code", "message", "data"} lands in {@link #response}.
 */
public class Remoting {
	public enum RemotingMethod {
		GET, POST
	}

	/** Read and connect timeouts in ms. */
	public static int SO_TIMEOUT = 30000;
	public static int CONNECTION_TIMEOUT = 15000;

	private static final ExecutorService workers = Executors.newCachedThreadPool(new ThreadFactory() {
		public Thread newThread(Runnable r) {
			Thread t = new Thread(r, "dorrano-worker");
			t.setDaemon(true);
			return t;
		}
	});

	/** Set whenever the server answered, before any listener is called. */
	public RemotingResponse response;
	private final String command;
	private final Object data;

	public Remoting(String command, Object data) {
		this.command = command;
		this.data = data == null ? new AsObject() : data;
	}

	/** How long a request takes at the least, as over a network: callers start waiting after they send. */
	static final long LATENCY_MS = 100;

	/** Runs SDK work on a worker thread (a cached pool: callbacks may block while others arrive). */
	public static void async(final Runnable r) {
		workers.execute(new Runnable() {
			public void run() {
				try {
					Thread.sleep(LATENCY_MS);
				} catch (InterruptedException e) {
					Thread.currentThread().interrupt();
				}
				r.run();
			}
		});
	}

	/** Sends the request and waits for the reply. */
	public RemotingResponse call() throws IOException {
		Object gateway = Config.getConfig("gateway");
		if (gateway == null) throw new IOException("no gateway configured");
		byte[] body;
		try {
			AbstractUserProfile owner = DorraNo.getOwnerUser();
			String uid = owner == null || owner.getUid() == null ? "" : owner.getUid();
			JSONObject req = new JSONObject();
			req.put("command", command);
			req.put("uid", uid);
			req.put("data", Utils.toJson(data));
			body = req.toString().getBytes(StandardCharsets.UTF_8);
		} catch (JSONException e) {
			throw new IOException(e);
		}
		HttpURLConnection c = (HttpURLConnection) new URL(gateway.toString()).openConnection();
		try {
			c.setConnectTimeout(CONNECTION_TIMEOUT);
			c.setReadTimeout(SO_TIMEOUT);
			c.setDoOutput(true);
			c.setRequestMethod("POST");
			c.setRequestProperty("Content-Type", "application/json; charset=utf-8");
			OutputStream out = c.getOutputStream();
			out.write(body);
			out.close();
			int http = c.getResponseCode();
			InputStream in = http >= 400 ? c.getErrorStream() : c.getInputStream();
			String text = in == null ? "" : read(in);
			JSONObject reply;
			try {
				reply = new JSONObject(text);
			} catch (JSONException e) {
				throw new IOException("HTTP " + http + ", bad reply: " + e.getMessage(), e);
			}
			Object d = Utils.fromJson(reply.opt("data"));
			response = new RemotingResponse(reply.optInt("code", -1), reply.optString("message", ""),
					d == null ? new AsObject() : d);
			return response;
		} catch (JSONException e) {
			throw new IOException("bad reply data: " + e.getMessage(), e);
		} finally {
			c.disconnect();
		}
	}

	private static String read(InputStream in) throws IOException {
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		byte[] b = new byte[8192];
		for (int n; (n = in.read(b)) > 0;) buf.write(b, 0, n);
		in.close();
		return new String(buf.toByteArray(), StandardCharsets.UTF_8);
	}
}
