package com.tallania.news.helper;

import android.net.Uri;

/**
 * Builds the request URLs of the news server.
 */
public class Protocol {

	/** The news server's API, on this machine unless set otherwise. */
	public static String BASE_URL = "http://localhost:8080/api";

	public static String genPageUrl(String cmd, String id, int page, int pageSize) {
		return BASE_URL + "?cmd=" + cmd + "&id=" + encode(id) + "&page=" + page + "&pagesize=" + pageSize;
	}

	/** uid and token go into the query only when they are not null. */
	public static String genUserApiUrl(String cmd, String uid, String token) {
		String url = BASE_URL + "?cmd=" + cmd;
		if (null != uid) url += "&uid=" + encode(uid);
		if (null != token) url += "&token=" + encode(token);
		return url;
	}

	private static String encode(String value) {
		return null == value ? "" : Uri.encode(value);
	}
}
