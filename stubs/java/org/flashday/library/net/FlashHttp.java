// Replaces the unavailable org.flashday HTTP library: GET and multipart POST over HttpURLConnection.
package org.flashday.library.net;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.UUID;

import org.apache.http.NameValuePair;

public class FlashHttp {

	public static class FileInfo {
		public final File file;
		public final String fieldName;

		public FileInfo(File file, String fieldName) {
			this.file = file;
			this.fieldName = fieldName;
		}
	}

	/** HTTP status of the last answer. */
	public int code;

	public String get(String url) throws IOException {
		return read((HttpURLConnection) new URL(url).openConnection());
	}

	public String post(String url, List<NameValuePair> params, FileInfo[] files) throws IOException {
		String boundary = UUID.randomUUID().toString();
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setDoOutput(true);
		conn.setChunkedStreamingMode(0);
		conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
		OutputStream out = conn.getOutputStream();
		if (null != params) {
			for (NameValuePair p : params) {
				write(out, "--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + p.getName() + "\"\r\n\r\n"
						+ p.getValue() + "\r\n");
			}
		}
		if (null != files) {
			for (FileInfo f : files) {
				// A file that is not there is left out, and the server says what is missing.
				if (!f.file.isFile()) continue;
				write(out, "--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + f.fieldName + "\"; filename=\""
						+ f.file.getName() + "\"\r\nContent-Type: application/octet-stream\r\n\r\n");
				InputStream in = new FileInputStream(f.file);
				try {
					copy(in, out);
				} finally {
					in.close();
				}
				write(out, "\r\n");
			}
		}
		write(out, "--" + boundary + "--\r\n");
		out.close();
		return read(conn);
	}

	private String read(HttpURLConnection conn) throws IOException {
		try {
			code = conn.getResponseCode();
			InputStream in = code < 400 ? conn.getInputStream() : conn.getErrorStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			if (null != in) {
				copy(in, body);
				in.close();
			}
			return body.toString("UTF-8");
		} finally {
			conn.disconnect();
		}
	}

	private static void write(OutputStream out, String s) throws IOException {
		out.write(s.getBytes("UTF-8"));
	}

	private static void copy(InputStream in, OutputStream out) throws IOException {
		byte[] buf = new byte[8192];
		for (int n; (n = in.read(buf)) > 0; ) {
			out.write(buf, 0, n);
		}
	}
}
