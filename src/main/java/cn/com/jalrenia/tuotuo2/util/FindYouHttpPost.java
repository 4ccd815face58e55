/*
 * Fetches a URL by GET and parses the whole body, read as UTF-8, as one JSON object, turning every
 * failure (network, HTTP error or bad JSON) into a printed stack trace and null.
 */
package cn.com.jalrenia.tuotuo2.util;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * HTTP calls to the studio's server.
 */
public class FindYouHttpPost {

	/** The JSON object that a GET of url answers, or null on any failure. */
	public static JSONObject get(String url) {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			try {
				// An error answer throws here, and the check gets null.
				InputStream is = conn.getInputStream();
				ByteArrayOutputStream body = new ByteArrayOutputStream();
				byte[] buf = new byte[1024];
				int n;
				// Copies up to 1024 bytes at a time until read returns -1 at the end of the
				// stream.
				while ((n = is.read(buf)) > 0)
					body.write(buf, 0, n);
				return new JSONObject(body.toString("UTF-8"));
			} finally {
				// Runs on both return and exception, so the connection is released before the
				// outer catch.
				conn.disconnect();
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
