/*
 * Stores strings and JSON arrays as one file per key, in an ACache folder under the app cache
 * directory, through one lazily built shared instance. put writes an expiry time in milliseconds,
 * a newline and then the value. getAsString reads the file back, splits it at the first newline
 * and deletes the file once the expiry has passed. The file name is the key's hashCode.
 */
package com.fennovo.dsdx.util;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONException;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;

/**
 * 文件缓存：每个键一个文件（在应用缓存目录的 ACache 下），可设保存秒数，过期后读不到并删除
 */
public class ACache {

	private static final Charset UTF8 = Charset.forName("UTF-8");
	/** 文件内容为 "过期毫秒时间戳\n值"，0 表示不过期 */
	private static final char SEPARATOR = '\n';

	private static ACache instance;

	private final File cacheDir;

	private ACache(File cacheDir) {
		this.cacheDir = cacheDir;
		if (!cacheDir.exists()) {
			cacheDir.mkdirs();
		}
	}

	public static synchronized ACache get(Context context) {
		if (instance == null) {
			instance = new ACache(new File(context.getApplicationContext().getCacheDir(), "ACache"));
		}
		return instance;
	}

	private File fileOf(String key) {
		return new File(cacheDir, String.valueOf(key.hashCode()));
	}

	/**
	 * 保存字符串，saveTime 秒后过期
	 */
	public void put(String key, String value, int saveTime) {
		// A saveTime of 60 gives now plus 60000 ms. Zero or a negative value stores 0, which never
		// expires. Writing replaces any earlier file for the key.
		long expire = saveTime > 0 ? System.currentTimeMillis() + saveTime * 1000L : 0;
		OutputStream out = null;
		try {
			out = new FileOutputStream(fileOf(key));
			out.write((expire + String.valueOf(SEPARATOR) + value).getBytes(UTF8));
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			close(out);
		}
	}

	public void put(String key, JSONArray value, int saveTime) {
		put(key, value.toString(), saveTime);
	}

	/**
	 * 读取字符串；没有或已过期时为 null
	 */
	public String getAsString(String key) {
		File file = fileOf(key);
		if (!file.exists()) {
			return null;
		}
		String content;
		InputStream in = null;
		try {
			in = new FileInputStream(file);
			byte[] data = new byte[(int) file.length()];
			int read = 0;
			// read may return fewer bytes than asked for, so the loop keeps filling until it
			// reaches the file length or the end of the stream.
			while (read < data.length) {
				int n = in.read(data, read, data.length - read);
				if (n < 0) {
					break;
				}
				read += n;
			}
			content = new String(data, 0, read, UTF8);
		} catch (IOException e) {
			return null;
		} finally {
			close(in);
		}
		// Only the first newline splits the content, so a value may itself contain newlines.
		int sep = content.indexOf(SEPARATOR);
		if (sep < 0) {
			return null;
		}
		long expire = Long.parseLong(content.substring(0, sep));
		if (expire != 0 && System.currentTimeMillis() > expire) {
			file.delete();
			return null;
		}
		return content.substring(sep + 1);
	}

	public JSONArray getAsJSONArray(String key) {
		String json = getAsString(key);
		if (json == null) {
			return null;
		}
		try {
			return new JSONArray(json);
		} catch (JSONException e) {
			return null;
		}
	}

	/**
	 * Returns false when no file exists for the key.
	 */
	public boolean remove(String key) {
		return fileOf(key).delete();
	}

	private static void close(java.io.Closeable c) {
		if (c != null) {
			try {
				c.close();
			} catch (IOException e) {
				// 忽略
			}
		}
	}
}
