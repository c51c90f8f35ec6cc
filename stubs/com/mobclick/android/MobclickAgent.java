// Stand-in for the analytics service SDK: it logs each session locally and sends nothing.
package com.mobclick.android;

import android.content.Context;
import android.os.SystemClock;
import android.util.Log;
import java.util.HashMap;
import java.util.Map;

public class MobclickAgent {
	private static final Map<Context, Long> started = new HashMap<>();

	public static void onResume(Context context) {
		started.put(context, SystemClock.elapsedRealtime());
	}

	public static void onPause(Context context) {
		Long start = started.remove(context);
		if (start != null) {
			Log.i("MobclickAgent", context.getClass().getSimpleName() + " session ended after "
					+ (SystemClock.elapsedRealtime() - start) + " ms");
		}
	}
}
