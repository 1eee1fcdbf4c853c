/*
 * Plain GET helpers over HttpURLConnection. urlToString builds on urlToStream and reads its stream
 * to the end.
 */
package com.drasanix.net;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

//网络请求
public class HttpUtils {

	/**
	 * In milliseconds. It is applied both to connecting and to each read.
	 */
	private static final int TIMEOUT = 10000;

	// GET请求，返回UTF-8文本；任何失败都返回""
	public static String urlToString(String url) {
		InputStream in = urlToStream(url);
		if (in == null) {
			// An empty body also gives "", so a caller cannot tell it apart from a failure.
			return "";
		}
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int count;
			while ((count = in.read(buffer)) != -1) {
				out.write(buffer, 0, count);
			}
			in.close();
			return out.toString("UTF-8");
		} catch (IOException e) {
			return "";
		}
	}

	// GET请求，返回响应体；失败返回null
	public static InputStream urlToStream(String url) {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(TIMEOUT);
			conn.setReadTimeout(TIMEOUT);
			// Any other status, redirects and 404 included, gives null. On success the caller owns
			// the returned stream and has to close it.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				conn.disconnect();
				return null;
			}
			return conn.getInputStream();
		} catch (IOException | IllegalArgumentException e) {
			return null;
		}
	}
}
