/*
 * Static helpers for logging, dp-to-pixel conversion, connectivity checks and widget refresh.
 */
package com.zaldevel.myday;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

public class Utils {
	public static void log(String message) {
		Log.d("MyDay", message);
	}

	public static int dpToPixels(int dp, Context context) {
		// The result is rounded. At density 2.75, 10 dp gives 27.5, which becomes 28.
		return Math.round(dp * context.getResources().getDisplayMetrics().density);
	}

	public static boolean isNetworkConnected(Context context) {
		NetworkInfo info = ((ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
		// There is no active network when the info is null.
		return info != null && info.isConnected();
	}

	public static void updateWidgets(Context context) {
		// Restricting the broadcast to this package means only this app's receivers get the
		// update.
		context.sendBroadcast(new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE)
				.setPackage(context.getPackageName()));
	}
}
