/*
 * Stand-in for AndBase's AbHttpUtil: sends a request on a background thread and reports to the
 * listener on the main thread (onStart, onProgress, onSuccess or onFailure, then onFinish).
 * A 2xx answer goes to onSuccess with its body as text; any other status, or an I/O error, goes
 * to onFailure.
 *
 * Proxy setting: when the JVM's http.proxyHost (and http.proxyPort, default 80) is set, every
 * request, https ones too, is sent to that proxy as a plain HTTP/1.1 request whose request line
 * carries the whole URL (no CONNECT tunnel). Without it, HttpURLConnection reaches the URL itself.
 */
package com.ab.http;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.ab.task.thread.AbThreadFactory;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class AbHttpUtil {

	private static final String TAG = "AbHttpUtil";
	private static AbHttpUtil instance;

	private static final int TIMEOUT = 10000;

	/**
	 * The context argument is ignored in this stub, and one instance serves every caller, unlike
	 * AndBase, whose AbHttpUtil keeps the context it is first given and builds its HTTP client
	 * with it.
	 */
	public static synchronized AbHttpUtil getInstance(Context context) {
		if (instance == null) {
			instance = new AbHttpUtil();
		}
		return instance;
	}

	public void get(String url, AbStringHttpResponseListener listener) {
		get(url, null, listener);
	}

	public void get(String url, AbRequestParams params, AbStringHttpResponseListener listener) {
		String query = params == null ? "" : params.getParamString();
		if (query.length() > 0) {
			url += (url.indexOf('?') < 0 ? "?" : "&") + query;
		}
		send("GET", url, null, null, listener);
	}

	/** Form post; multipart/form-data when the params hold files. */
	public void post(String url, AbRequestParams params, AbStringHttpResponseListener listener) {
		if (params == null) {
			params = new AbRequestParams();
		}
		if (params.hasFiles()) {
			String boundary = "----AbBoundary" + System.nanoTime();
			byte[] body;
			try {
				body = multipart(params, boundary);
			} catch (IOException e) {
				started(listener);
				failed(listener, 0, e);
				return;
			}
			send("POST", url, "multipart/form-data; boundary=" + boundary, body, listener);
		} else {
			send("POST", url, "application/x-www-form-urlencoded; charset=UTF-8",
					params.getParamString().getBytes(StandardCharsets.UTF_8), listener);
		}
	}

	/** Posts params.getJson() as an application/json body. */
	public void postJson(String url, AbJsonParams params, AbStringHttpResponseListener listener) {
		String json = params == null ? "" : params.getJson();
		send("POST", url, "application/json; charset=utf-8",
				(json == null ? "" : json).getBytes(StandardCharsets.UTF_8), listener);
	}

	/** The same JSON post as postJson. */
	public void postJsonEx(String url, AbJsonParams params, AbStringHttpResponseListener listener) {
		postJson(url, params, listener);
	}

	private void send(final String method, final String url, final String contentType,
			final byte[] body, final AbStringHttpResponseListener listener) {
		started(listener);
		AbThreadFactory.getExecutorService().execute(new Runnable() {
			@Override
			public void run() {
				try {
					Log.d(TAG, method + " " + url);
					final Answer answer = execute(method, url, contentType, body, listener);
					if (answer.code >= 200 && answer.code < 300) {
						onMain(new Runnable() {
							@Override
							public void run() {
								listener.onSuccess(answer.code, answer.body);
							}
						});
					} else {
						onMain(new Runnable() {
							@Override
							public void run() {
								listener.onFailure(answer.code, answer.body,
										new IOException("HTTP " + answer.code + " from " + url));
							}
						});
					}
				} catch (Exception e) {
					Log.w(TAG, method + " " + url + " failed: " + e);
					failed(listener, 0, e);
					return;
				}
				onMain(new Runnable() {
					@Override
					public void run() {
						listener.onFinish();
					}
				});
			}
		});
	}

	private void started(final AbStringHttpResponseListener listener) {
		if (Looper.myLooper() == Looper.getMainLooper()) {
			listener.onStart();
		} else {
			onMain(new Runnable() {
				@Override
				public void run() {
					listener.onStart();
				}
			});
		}
	}

	private void failed(final AbStringHttpResponseListener listener, final int code, final Exception e) {
		onMain(new Runnable() {
			@Override
			public void run() {
				listener.onFailure(code, e.getMessage() != null ? e.getMessage() : e.toString(), e);
				listener.onFinish();
			}
		});
	}

	private void onMain(Runnable r) {
		new Handler(Looper.getMainLooper()).post(r);
	}

	private static final class Answer {
		int code;
		String body;
	}

	private Answer execute(String method, String url, String contentType, byte[] body,
			AbStringHttpResponseListener listener) throws IOException {
		url = escape(url);
		String proxyHost = System.getProperty("http.proxyHost");
		if (proxyHost != null && proxyHost.length() > 0) {
			int proxyPort = Integer.parseInt(System.getProperty("http.proxyPort", "80"));
			return viaProxy(proxyHost, proxyPort, method, url, contentType, body, listener);
		}
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		try {
			conn.setConnectTimeout(TIMEOUT);
			conn.setReadTimeout(TIMEOUT);
			conn.setRequestMethod(method);
			if (body != null) {
				conn.setDoOutput(true);
				conn.setRequestProperty("Content-Type", contentType);
				conn.setFixedLengthStreamingMode(body.length);
				writeBody(conn.getOutputStream(), body, listener);
			}
			Answer answer = new Answer();
			answer.code = conn.getResponseCode();
			InputStream in = answer.code >= 400 ? conn.getErrorStream() : conn.getInputStream();
			answer.body = in == null ? "" : new String(readAll(in), charset(conn.getContentType()));
			return answer;
		} finally {
			conn.disconnect();
		}
	}

	/** One HTTP/1.1 exchange with the proxy, the whole URL in the request line. */
	private Answer viaProxy(String proxyHost, int proxyPort, String method, String url,
			String contentType, byte[] body, AbStringHttpResponseListener listener) throws IOException {
		URL u = new URL(url);
		Socket socket = new Socket();
		try {
			socket.connect(new InetSocketAddress(proxyHost, proxyPort), TIMEOUT);
			socket.setSoTimeout(TIMEOUT);
			StringBuilder head = new StringBuilder();
			head.append(method).append(' ').append(url).append(" HTTP/1.1\r\n");
			head.append("Host: ").append(u.getHost()).append(u.getPort() != -1 ? ":" + u.getPort() : "").append("\r\n");
			head.append("Connection: close\r\nAccept-Encoding: identity\r\n");
			if (body != null) {
				head.append("Content-Type: ").append(contentType).append("\r\n");
				head.append("Content-Length: ").append(body.length).append("\r\n");
			}
			head.append("\r\n");
			OutputStream out = socket.getOutputStream();
			out.write(head.toString().getBytes(StandardCharsets.UTF_8));
			if (body != null) {
				writeBody(out, body, listener);
			}
			out.flush();

			InputStream in = new BufferedInputStream(socket.getInputStream());
			String status = readLine(in);
			String[] parts = status.split(" ");
			if (parts.length < 2) {
				throw new IOException("bad status line: " + status);
			}
			Answer answer = new Answer();
			answer.code = Integer.parseInt(parts[1]);
			Map<String, String> headers = new HashMap<String, String>();
			for (String line = readLine(in); line.length() > 0; line = readLine(in)) {
				int colon = line.indexOf(':');
				if (colon > 0) {
					headers.put(line.substring(0, colon).trim().toLowerCase(Locale.ROOT), line.substring(colon + 1).trim());
				}
			}
			byte[] data;
			String te = headers.get("transfer-encoding");
			String length = headers.get("content-length");
			if (te != null && te.toLowerCase(Locale.ROOT).contains("chunked")) {
				ByteArrayOutputStream buf = new ByteArrayOutputStream();
				while (true) {
					String size = readLine(in);
					int semi = size.indexOf(';');
					int n = Integer.parseInt((semi >= 0 ? size.substring(0, semi) : size).trim(), 16);
					if (n == 0) {
						break;
					}
					buf.write(readFully(in, n));
					readLine(in);
				}
				data = buf.toByteArray();
			} else if (length != null) {
				data = readFully(in, Integer.parseInt(length));
			} else {
				data = readAll(in);
			}
			answer.body = new String(data, charset(headers.get("content-type")));
			return answer;
		} finally {
			socket.close();
		}
	}

	private void writeBody(OutputStream out, byte[] body, final AbStringHttpResponseListener listener)
			throws IOException {
		final long total = body.length;
		long lastPercent = -1;
		for (int off = 0; off < body.length; off += 4096) {
			int n = Math.min(4096, body.length - off);
			out.write(body, off, n);
			final long written = off + n;
			long percent = written * 100 / total;
			if (percent != lastPercent) {
				lastPercent = percent;
				onMain(new Runnable() {
					@Override
					public void run() {
						listener.onProgress(written, total);
					}
				});
			}
		}
		out.flush();
	}

	private static byte[] multipart(AbRequestParams params, String boundary) throws IOException {
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		for (Map.Entry<String, String> e : params.urlParams.entrySet()) {
			buf.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + e.getKey()
					+ "\"\r\n\r\n" + e.getValue() + "\r\n").getBytes(StandardCharsets.UTF_8));
		}
		for (Map.Entry<String, File> e : params.fileParams.entrySet()) {
			File file = e.getValue();
			String type = URLConnection.guessContentTypeFromName(file.getName());
			buf.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + e.getKey()
					+ "\"; filename=\"" + file.getName() + "\"\r\nContent-Type: "
					+ (type != null ? type : "application/octet-stream") + "\r\n\r\n").getBytes(StandardCharsets.UTF_8));
			FileInputStream in = new FileInputStream(file);
			try {
				buf.write(readAll(in));
			} finally {
				in.close();
			}
			buf.write("\r\n".getBytes(StandardCharsets.UTF_8));
		}
		buf.write(("--" + boundary + "--\r\n").getBytes(StandardCharsets.UTF_8));
		return buf.toByteArray();
	}

	/** Percent-encodes what may not stand in a request line (spaces, non-ASCII) as UTF-8. */
	private static String escape(String url) {
		StringBuilder sb = new StringBuilder();
		for (byte b : url.trim().getBytes(StandardCharsets.UTF_8)) {
			int c = b & 0xff;
			if (c <= 0x20 || c >= 0x7f || "\"<>\\^`{|}".indexOf(c) >= 0) {
				sb.append('%').append(String.format("%02X", c));
			} else {
				sb.append((char) c);
			}
		}
		return sb.toString();
	}

	private static Charset charset(String contentType) {
		if (contentType != null) {
			for (String part : contentType.split(";")) {
				part = part.trim();
				if (part.toLowerCase(Locale.ROOT).startsWith("charset=")) {
					try {
						return Charset.forName(part.substring(8).replace("\"", "").trim());
					} catch (Exception ignored) {
						// an unknown charset falls back to UTF-8
					}
				}
			}
		}
		return StandardCharsets.UTF_8;
	}

	private static String readLine(InputStream in) throws IOException {
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		int c;
		while ((c = in.read()) != -1 && c != '\n') {
			if (c != '\r') {
				buf.write(c);
			}
		}
		if (c == -1 && buf.size() == 0) {
			throw new IOException("connection closed");
		}
		return new String(buf.toByteArray(), StandardCharsets.ISO_8859_1);
	}

	private static byte[] readFully(InputStream in, int n) throws IOException {
		byte[] data = new byte[n];
		int off = 0;
		while (off < n) {
			int r = in.read(data, off, n - off);
			if (r < 0) {
				throw new IOException("connection closed after " + off + " of " + n + " bytes");
			}
			off += r;
		}
		return data;
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		byte[] b = new byte[8192];
		for (int n; (n = in.read(b)) != -1; ) {
			buf.write(b, 0, n);
		}
		return buf.toByteArray();
	}
}
