/*
 * Fires when a reminder alarm goes off. It posts a notification titled with the plan title carried
 * in the intent, then reloads every plan so NotificationUtils can set the alarm for the next one.
 */
package com.zaldevel.myday.notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.zaldevel.myday.R;
import com.zaldevel.myday.data.PlanManager;
import com.zaldevel.myday.data.ShowRules;
import com.zaldevel.myday.data.SortRules;

/** Shows the plan whose time has come, then sets the following reminder. */
public class ReminderReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		NotificationManager manager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		// Creating the channel on every receive is harmless, because re-creating an existing
		// channel only updates its name.
		manager.createNotificationChannel(new NotificationChannel("reminders", context
				.getString(R.string.reminders), NotificationManager.IMPORTANCE_DEFAULT));
		// Notification id 0 is reused, so each reminder replaces the one before it.
		manager.notify(0, new Notification.Builder(context, "reminders")
				.setSmallIcon(android.R.drawable.ic_popup_reminder)
				.setContentTitle(intent.getStringExtra("title")).build());
		// No cancel is needed: the fired alarm is spent, and setting a new one replaces any
		// pending alarm anyway.
		NotificationUtils.restartNotify(context, false,
				PlanManager.loadPlans(context, new ShowRules(), new SortRules()));
	}
}
