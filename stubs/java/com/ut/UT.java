// Stand-in for the analytics service, which is not available here: events are only logged.
package com.ut;

import android.util.Log;

public class UT {

	public static class Ext {

		public static void commitEvent(int eventId, String page) {
			Log.i("UT", "event " + eventId + " " + page);
		}
	}
}
