package com.ixvoro.basic.general.knowledge.quiz.mind.game.Json;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONArray;
import org.json.JSONException;

public class AllWebservice {

	/**
	 * Fetches the URL with a GET and returns its body as a JSONArray. A failed connection or a
	 * body that is not a JSON array ends in JSONException, so every caller's catch block is its
	 * failure path; null is never returned.
	 */
	public static JSONArray getJSONfromURL(String url) throws JSONException {
		String body;
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
			try (InputStream in = connection.getInputStream()) {
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				byte[] buffer = new byte[4096];
				for (int n; (n = in.read(buffer)) != -1;) {
					out.write(buffer, 0, n);
				}
				body = out.toString("UTF-8");
			} finally {
				connection.disconnect();
			}
		} catch (IOException e) {
			throw new JSONException("Error fetching " + url + ": " + e);
		}
		return new JSONArray(body);
	}
}
