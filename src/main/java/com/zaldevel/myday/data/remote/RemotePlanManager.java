/*
 * Asks the system to sync the calendar provider for all accounts, since the account is null. The
 * manual and expedited extras make it run now instead of waiting for the normal schedule.
 */
package com.zaldevel.myday.data.remote;

import android.content.ContentResolver;
import android.content.Context;
import android.os.Bundle;
import android.provider.CalendarContract;

public class RemotePlanManager {
	public static void requestSync(Context context) {
		Bundle extras = new Bundle();
		extras.putBoolean(ContentResolver.SYNC_EXTRAS_MANUAL, true);
		extras.putBoolean(ContentResolver.SYNC_EXTRAS_EXPEDITED, true);
		ContentResolver.requestSync(null, CalendarContract.AUTHORITY, extras);
	}
}
