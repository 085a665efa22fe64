/*
 * Every reminder uses the same target and request code, so they all refer to one PendingIntent.
 * That makes setting an alarm replace any earlier one.
 */
package com.zaldevel.myday.notification;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.zaldevel.myday.model.PlanInfo;

import java.util.ArrayList;

/** One alarm at a time, at the next plan ahead; ReminderReceiver shows it. */
public class NotificationUtils {
	static PendingIntent reminder(Context context, String title) {
		// FLAG_UPDATE_CURRENT puts the new title into the existing PendingIntent.
		return PendingIntent.getBroadcast(context, 0, new Intent(context, ReminderReceiver.class)
				.putExtra("title", title), PendingIntent.FLAG_UPDATE_CURRENT
				| PendingIntent.FLAG_IMMUTABLE);
	}

	public static void cancelNotify(Context context) {
		((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).cancel(reminder(context,
				null));
	}

	public static void restartNotify(Context context, boolean cancelFirst, ArrayList<PlanInfo> plans) {
		if (cancelFirst)
			cancelNotify(context);
		// The list must be sorted by time, so the first available plan still ahead is the next
		// one. Calendar events are skipped. If no plan qualifies, nothing is set, and without
		// cancelFirst any earlier alarm stays.
		for (PlanInfo plan : plans) {
			if (plan.available && plan.time > System.currentTimeMillis()) {
				((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).set(
						AlarmManager.RTC_WAKEUP, plan.time, reminder(context, plan.title));
				return;
			}
		}
	}
}
