/*
 * Small static helpers for the screens: a no-network toast, pull-to-refresh labels, hiding the
 * soft keyboard, the cache folder path and date formatting.
 */
package com.tallania.news.helper;

import android.app.Activity;
import android.content.Context;
import android.os.Environment;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.tallania.news.dingxing.R;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class Utils {

	public static void notifyNoNetwork(Context context) {
		Toast.makeText(context, R.string.no_network, Toast.LENGTH_SHORT).show();
	}

	/** Shows the message under the labels of the mode's loading layouts; null hides it again. */
	public static void setRefreshViewMessage(PullToRefreshListView list, PullToRefreshBase.Mode mode, String message) {
		// The mode's flags pick the header, the footer or both loading layouts; e.g. BOTH sets the
		// label on each.
		list.getLoadingLayoutProxy(mode.showHeaderLoadingLayout(), mode.showFooterLoadingLayout()).setLastUpdatedLabel(message);
	}

	public static void hideSoftKeyboard(Activity activity, View view) {
		InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		// Any view's window token identifies the window; flag 0 adds no conditions to hiding.
		imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}

	/** The external cache folder when storage is mounted, else the internal one. */
	public static String getDiskCacheDir(Context context) {
		File dir = null;
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			dir = context.getExternalCacheDir();
		}
		// getExternalCacheDir can return null even when storage is mounted, and then the internal
		// folder is used.
		return (null != dir ? dir : context.getCacheDir()).getPath();
	}

	public static String formatDate(long date) {
		// date is milliseconds since the epoch, shown in the default time zone; e.g. 0 shows
		// 1970-01-01 00:00 in UTC. A new formatter is made on each call, so no instance is shared
		// between threads.
		return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(new Date(date));
	}
}
