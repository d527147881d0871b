package com.tallania.news.helper;

import android.os.AsyncTask;

import java.io.IOException;
import java.util.List;

import org.apache.http.NameValuePair;
import org.flashday.library.debug.DEBUG;
import org.flashday.library.net.FlashHttp;

/**
 * One request to the server, run off the main thread: a GET when there are no params and no
 * files, else a multipart POST. The listener gets the answer on the main thread, unless the
 * request was cancelled.
 */
public class HttpHelper extends AsyncTask<String, Void, String> {

	private static final String TAG = "HttpHelper";
	/** The code handed on when the server gave no answer. */
	public static final int NO_ANSWER = -1;

	public interface HttpListener {
		void onHttpFinished(String cmd, String json, int code, int position);
	}

	private final String mCmd;
	private final HttpListener mListener;
	private final List<NameValuePair> mParams;
	private final FlashHttp.FileInfo[] mFiles;
	private final int mPosition;
	private int mCode = NO_ANSWER;

	public HttpHelper(String cmd, HttpListener listener, List<NameValuePair> params, FlashHttp.FileInfo[] files, int position) {
		mCmd = cmd;
		mListener = listener;
		mParams = params;
		mFiles = files;
		mPosition = position;
	}

	public void request(String url) {
		executeOnExecutor(THREAD_POOL_EXECUTOR, url);
	}

	public void cancel() {
		cancel(true);
	}

	@Override
	protected String doInBackground(String... url) {
		FlashHttp http = new FlashHttp();
		try {
			String json = (null == mParams && null == mFiles) ? http.get(url[0]) : http.post(url[0], mParams, mFiles);
			mCode = http.code;
			return json;
		} catch (IOException e) {
			DEBUG.e(TAG, mCmd + " failed: " + e);
			return null;
		}
	}

	@Override
	protected void onPostExecute(String json) {
		mListener.onHttpFinished(mCmd, json, mCode, mPosition);
	}
}
