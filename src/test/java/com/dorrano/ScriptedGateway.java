/*
 * Runs a local HttpServer and points the "gateway" config at it, so client code under test sends
 * its calls there. Each request body is parsed as JSON, added to requests, and answered by the
 * Reply registered for its "command". Commands with no Reply get a 404-coded body.
 */
package com.dorrano;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;

import com.dorrano.core.Config;
import com.sun.net.httpserver.HttpServer;

/** Test gateway on 127.0.0.1: answers each command with a scripted reply and keeps the requests. */
final class ScriptedGateway {
	interface Reply {
		JSONObject apply(JSONObject request) throws Exception;
	}

	final Map<String, Reply> replies = new ConcurrentHashMap<>();
	final List<JSONObject> requests = new CopyOnWriteArrayList<>();
	private final HttpServer server;

	ScriptedGateway() throws Exception {
		// Port 0 lets the system pick a free port, which is read back when the config is written.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", ex -> {
			try (InputStream in = ex.getRequestBody()) {
				ByteArrayOutputStream buf = new ByteArrayOutputStream();
				in.transferTo(buf);
				JSONObject req = new JSONObject(buf.toString("UTF-8"));
				requests.add(req);
				JSONObject reply = replies.getOrDefault(req.getString("command"), r -> reply(404, "unknown", null))
						.apply(req);
				byte[] out = reply.toString().getBytes(StandardCharsets.UTF_8);
				// The HTTP status is always 200 here; the game-level code travels inside the JSON
				// body.
				ex.sendResponseHeaders(200, out.length);
				try (OutputStream o = ex.getResponseBody()) {
					o.write(out);
				}
			} catch (Exception e) {
				// A body that is not JSON, a missing command or a throwing Reply gives a bare HTTP
				// 500 with no body.
				ex.sendResponseHeaders(500, -1);
			}
		});
		server.start();
		Config.setConfig("gateway", "http://127.0.0.1:" + server.getAddress().getPort() + "/3047815692_online/back");
	}

	static JSONObject reply(int code, String message, JSONObject data) {
		try {
			// A missing data object becomes an empty one, so every reply carries "data".
			return new JSONObject().put("code", code).put("message", message).put("data", data == null ? new JSONObject() : data);
		} catch (Exception e) {
			// Rethrown unchecked so reply can be called inside the Reply lambdas without a try
			// block.
			throw new IllegalStateException(e);
		}
	}

	void stop() {
		server.stop(0);
	}
}
