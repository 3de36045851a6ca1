package com.fennovo.dsdx.okhttp;

import android.util.Log;

import com.fennovo.dsdx.util.MsLLogUtil;

import java.io.File;
import java.net.FileNameMap;
import java.net.URLConnection;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * okhttp的工具类
 * 
 */
public class OkhttpUtils {
	/**
	 * Explicit UTF-8 charset, so postJsonAsync encodes the JSON string as UTF-8 and sends this as
	 * the Content-Type header.
	 */
	private static MediaType JSON_UTF = MediaType
			.parse("application/json; charset=utf-8");

	/**
	 * get请求
	 * 
	 * @param url
	 * @return
	 */
	public static String get(String url) {
		// Returns "" on a non-2xx status or any exception, so callers cannot tell a failure from
		// an empty body.
		String result = "";
		// Each call builds its own client, so no connection pool or dispatcher is shared between
		// calls.
		OkHttpClient client = new OkHttpClient();
		try {
			Request request = new Request.Builder().url(url).build();
			Response response = client.newCall(request).execute();
			if (response.isSuccessful()) {
				// string() reads the whole body into memory and closes it.
				result = response.body().string();
			} else {
				System.out.println("===失败===" + response);
				response.body().close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 异步get请求
	 * 
	 * @param url
	 * @param params
	 *            请求的参数
	 * @param back
	 *            回调方法,如果为Null就同步执行
	 * @return 如果有回调方法则返回空，无法返回服务器返回的值
	 */

	public static String getAsync(String url, MsLRequestParams params,
			OkHttpCallBack back) {

		OkHttpClient client = new OkHttpClient();
		try {
			if (params != null) {
				if (url.indexOf("?") == -1) {
					url += "?";
				}
				url = url + params.getParamString() + "&apptype=1";
			}
			MsLLogUtil.d("Get=====>", url);
			Request request = new Request.Builder().url(url).build();
			Call call = client.newCall(request);
			// With no callback the request runs on the calling thread and its response is
			// discarded. With a callback, OkHttp invokes it on its own worker thread. Either way
			// this method returns "".
			if (back == null) {
				call.execute().body().close();
			} else {
				call.enqueue(back);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}

	/**
	 * 异步get请求（使用OkHttpCallBack2回调）
	 * 
	 * @param url
	 * @param params
	 * @param back
	 * @return
	 */
	public static String getAsync(String url, MsLRequestParams params,
			OkHttpCallBack2 back) {
		// Same as the overload above, but reports through OkHttpCallBack2.
		OkHttpClient client = new OkHttpClient();
		try {
			if (params != null) {
				if (url.indexOf("?") == -1) {
					url += "?";
				}
				url = url + params.getParamString() + "&apptype=1";
			}
			MsLLogUtil.d("Get=====>", url);
			Request request = new Request.Builder().url(url).build();
			Call call = client.newCall(request);
			if (back == null) {
				call.execute().body().close();
			} else {
				call.enqueue(back);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}

	/**
	 * 异步post请求
	 * 
	 * @param url
	 * @param map
	 *            请求的参数
	 * @param back
	 */

	public static void postAsync(String url, HashMap<String, Object> map,
			OkHttpCallBack back) {
		OkHttpClient client = new OkHttpClient();
		try {
			FormBody.Builder formbuilder = new FormBody.Builder();
			// A null or empty map still sends a body containing only apptype=1. A null value is
			// sent as the text "null".
			if (map != null && map.size() > 0) {
				for (String key : map.keySet()) {
					// 向请求中添加一个键－值对
					formbuilder.add(key, String.valueOf(map.get(key)));
					Log.d("post http", "post_Params===" + key + "===="
							+ map.get(key));
				}
			}
			// Added after the map entries, so a map key "apptype" makes the field appear twice.
			formbuilder.add("apptype", "1");
			Log.d("post http", "post_url===" + url);
			Request request = new Request.Builder().url(url)
					.post(formbuilder.build()).build();
			Call call = client.newCall(request);
			if (back == null) {
				call.execute().body().close();
			} else {
				call.enqueue(back);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 异步post请求
	 * 
	 * @param url
	 * @param params
	 *            post到服务器的Json结果集
	 * @param back
	 */

	public static void postJsonAsync(String url, MslJsonParams params,
			OkHttpCallBack back) {
		// params must be non-null; getJson() is called twice, once for the body and once for the
		// log.
		OkHttpClient client = new OkHttpClient();
		try {

			// 这里需要设置 content-type
			RequestBody body = RequestBody
					.create(JSON_UTF, params.getJson());
			Log.d("post http", "post_url===" + url + "JSON="
					+ params.getJson());
			Request request = new Request.Builder().url(url).post(body).build();
			Call call = client.newCall(request);
			if (back == null) {
				call.execute().body().close();
			} else {
				call.enqueue(back);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * post请求
	 * 
	 * @param json
	 *            上传
	 * @param url
	 * @return
	 */
	public static String post(RequestBody json, String url) {
		String result = "";
		OkHttpClient client = new OkHttpClient();
		try {
			Request request = new Request.Builder().url(url).post(json).build();
			Response response = client.newCall(request).execute();
			if (response.isSuccessful()) {
				result = response.body().string();
			} else {
				System.out.println("===失败===" + response);
				response.body().close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 通过post上传图片或文件
	 * 
	 * @param json
	 * @param url
	 * @return
	 */
	public static String postImage(RequestBody json, String url) {
		String result = "";
		OkHttpClient client = new OkHttpClient();
		// Built outside the try, so an invalid URL throws to the caller here, unlike post().
		Request request = new Request.Builder().url(url).post(json).build();
		try {
			Response response = client.newCall(request).execute();
			if (response.isSuccessful()) {
				result = response.body().string();
			} else {
				System.out.println("===失败===" + response);
				response.body().close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 根据文件名如：.png,.jpg,.doc来获取ContentType
	 * 
	 * @param filesName
	 * @return
	 */
	private static String getMimeType(String filesName) {
		FileNameMap fileNameMap = URLConnection.getFileNameMap();
		String contentType = fileNameMap.getContentTypeFor(filesName);
		// Unknown or missing extensions fall back to a generic binary type, e.g. "a.xyz" becomes
		// "application/octet-stream".
		if (contentType == null) {
			contentType = "application/octet-stream";
		}
		return contentType;
	}

	/**
	 * 获取上传文件的requestBody
	 * 
	 * @param filesName
	 * @return
	 */
	private static RequestBody getRequestBody(List<String> filesName) {
		// An empty list adds no parts, and build() then throws; upLoadFile catches and prints it.
		MultipartBody.Builder builder = new MultipartBody.Builder();
		int i = 0;
		for (; i < filesName.size(); i++) {
			File file = new File(filesName.get(i));
			String fileName = file.getName();
			String mimeType = getMimeType(fileName);
			builder.setType(MultipartBody.FORM);
			builder.addFormDataPart("file", fileName,
					RequestBody.create(MediaType.parse(mimeType), file));
		}
		return builder.build();
	}

	/**
	 * 获取上传文件的requestBody
	 * 
	 * @param filesName
	 * @return
	 */
	private static RequestBody getRequestBody(List<String> filesName,
			HashMap<String, Object> map) {
		MultipartBody.Builder builder = new MultipartBody.Builder();
		builder.setType(MultipartBody.FORM);
		int i = 0;
		for (; i < filesName.size(); i++) {
			File file = new File(filesName.get(i));
			String fileName = file.getName();
			String mimeType = getMimeType(fileName);
			// Every file uses the same part name "file", so the server receives a repeated field.
			// The file is read when the body is written, not here.
			builder.addFormDataPart("file", fileName,
					RequestBody.create(MediaType.parse(mimeType), file));
		}
		// The form type is set before the loop, so an empty file list still sends
		// multipart/form-data.
		if (map != null && map.size() > 0) {
			for (String key : map.keySet()) {
				// 向请求中添加一个键－值对
				builder.addFormDataPart(key, String.valueOf(map.get(key)));
				Log.d("post http", "post_Params===" + key + "===="
						+ map.get(key));
			}
		}
		return builder.build();
	}

	/**
	 * 获取上传文件的Requ请求
	 * 
	 * @param url
	 * @param filesName
	 * @return
	 */
	private static Request getRequest(String url, List<String> filesName) {
		Request.Builder builder = new Request.Builder();
		builder.url(url).post(getRequestBody(filesName));
		return builder.build();
	}

	/**
	 * 获取上传文件的Requ请求
	 * 
	 * @param url
	 * @param filesName
	 * @param map
	 * @return
	 */
	private static Request getRequest(String url, List<String> filesName,
			HashMap<String, Object> map) {
		Request.Builder builder = new Request.Builder();
		builder.url(url).post(getRequestBody(filesName, map));
		return builder.build();
	}

	/**
	 * 上传文件
	 * 
	 * @param url
	 * @param filesName
	 * @param back
	 */
	public static void upLoadFile(String url, List<String> filesName,
			OkHttpCallBack back) {
		OkHttpClient client = new OkHttpClient();
		try {
			// Building the request inside the try means a bad URL or an empty list is caught and
			// printed rather than thrown.
			Call call = client.newCall(getRequest(url, filesName));
			if (back == null) {
				call.execute().body().close();
			} else {
				call.enqueue(back);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 上传文件
	 * 
	 * @param url
	 * @param filesName
	 * @param map
	 * @param back
	 */
	public static void upLoadFile(String url, List<String> filesName,
			HashMap<String, Object> map, OkHttpCallBack back) {
		OkHttpClient client = new OkHttpClient();
		try {
			Call call = client.newCall(getRequest(url, filesName, map));
			if (back == null) {
				call.execute().body().close();
			} else {
				call.enqueue(back);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
