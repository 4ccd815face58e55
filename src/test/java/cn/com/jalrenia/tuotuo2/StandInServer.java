/*
 * Listens on the loopback address at the http.proxyPort property, or 18080, and looks each
 * request's full URI up in a map that answer fills. answer returns the server so calls can be
 * chained, and a later call for the same URL replaces the reply. close must run before another
 * instance can bind the same port.
 */
package cn.com.jalrenia.tuotuo2;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.HashMap;
import java.util.Map;

/**
 * Test stand-in for the studio's version server and the APK download server. The build's
 * http.proxyHost/http.proxyPort send all of the app's HTTP here, so a request keeps the host that
 * the code names in its path; the server answers each path with the bytes a test gave it, and 404
 * otherwise.
 */
public class StandInServer implements AutoCloseable {

	static final int PORT = Integer.getInteger("http.proxyPort", 18080);

	final Map<String, byte[]> answers = new HashMap<>();
	final HttpServer server;

	public StandInServer() throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
		server.createContext("/", exchange -> {
			byte[] body;
			// Locked because a server thread reads the map while the test thread may write it.
			synchronized (answers) {
				body = answers.get(exchange.getRequestURI().toString());
			}
			if (body == null) {
				// A length of -1 sends no body.
				exchange.sendResponseHeaders(404, -1);
			} else {
				exchange.sendResponseHeaders(200, body.length);
				try (OutputStream out = exchange.getResponseBody()) {
					out.write(body);
				}
			}
			exchange.close();
		});
		server.start();
	}

	/** Answers a GET of url (as the code names it) with body. */
	public StandInServer answer(String url, byte[] body) {
		synchronized (answers) {
			answers.put(url, body);
		}
		return this;
	}

	@Override
	public void close() {
		// A delay of 0 stops the server at once.
		server.stop(0);
	}
}
