// Replaces the unavailable org.flashday debug library: log lines through android.util.Log.
package org.flashday.library.debug;

import android.util.Log;

public class DEBUG {

	public static void e(String tag, String msg) {
		Log.e(tag, msg);
	}

	public static void i(String tag, String msg) {
		Log.i(tag, msg);
	}
}
