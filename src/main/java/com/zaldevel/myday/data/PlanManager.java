/*
 * Reads plans from the database and, when sync is enabled, from the device calendar. The result is
 * sorted by SortRules and, for a date rule, cut down to one day. Each database call opens and
 * closes its own connection.
 */
package com.zaldevel.myday.data;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.provider.CalendarContract.Events;

import com.zaldevel.myday.model.PlanInfo;

import java.util.ArrayList;
import java.util.Collections;

public class PlanManager {
	/**
	 * The plans of the database and, with the "Settings" preference cal_sync_boolean on, the
	 * device calendar's events as unavailable plans; one day's only for the date type.
	 */
	public static ArrayList<PlanInfo> loadPlans(Context context, ShowRules showRules,
			SortRules sortRules) {
		// No selection, so every stored plan is returned.
		ArrayList<PlanInfo> plans = query(context, null, null);
		if (context.getSharedPreferences("Settings", Context.MODE_PRIVATE)
				.getBoolean("cal_sync_boolean", false)) {
			// The projection order matches the index reads below. Events carry no content.
			Cursor cursor = context.getContentResolver().query(Events.CONTENT_URI, new String[] {
					Events._ID, Events.TITLE, Events.DTSTART, Events.RRULE }, null, null, null);
			while (cursor.moveToNext()) {
				PlanInfo plan = new PlanInfo();
				plan.id = cursor.getLong(0);
				plan.title = cursor.getString(1);
				plan.time = cursor.getLong(2);
				plan.available = false;
				// A repeating event, one with a recurrence rule, gets reason 1; a single event
				// gets reason 2.
				plan.unsupportedReason = cursor.isNull(3) ? 2 : 1;
				plans.add(plan);
			}
			cursor.close();
		}
		// Collections.sort is stable, so plans with equal times keep their order: stored plans
		// first, then events.
		Collections.sort(plans, sortRules);
		// Grouping the already sorted list keeps each day's plans in time order. The grouping
		// covers every loaded plan, not only the calendar window.
		if (showRules.getType().equals("SHOW_TYPE_DATE")) {
			CalendarData calendarData = new CalendarData();
			for (PlanInfo plan : plans)
				calendarData.addPlan(plan);
			plans = calendarData.getPlansForDate(showRules.getDateQuery().getTime());
			// A day with no plans gives null from CalendarData, so it is replaced with an empty
			// list.
			if (plans == null)
				plans = new ArrayList<PlanInfo>();
		}
		return plans;
	}

	public static PlanInfo loadPlanById(Context context, long id) {
		// Only the database is searched; calendar events are never found here. The result is null
		// when the id is absent.
		ArrayList<PlanInfo> plans = query(context, "_id = ?", new String[] { String.valueOf(id) });
		return plans.isEmpty() ? null : plans.get(0);
	}

	public static void deletePlan(Context context, long id) {
		SQLiteDatabase db = new DatabaseHelper(context).getWritableDatabase();
		db.delete("plans", "_id = ?", new String[] { String.valueOf(id) });
		db.close();
	}

	/**
	 * Passing a null selection returns all rows. Columns are read by index 0 to 3 in
	 * DatabaseHelper's order.
	 */
	static ArrayList<PlanInfo> query(Context context, String selection, String[] selectionArgs) {
		SQLiteDatabase db = new DatabaseHelper(context).getReadableDatabase();
		Cursor cursor = db.query("plans", null, selection, selectionArgs, null, null, null);
		ArrayList<PlanInfo> plans = new ArrayList<PlanInfo>();
		while (cursor.moveToNext()) {
			PlanInfo plan = new PlanInfo();
			plan.id = cursor.getLong(0);
			plan.title = cursor.getString(1);
			plan.content = cursor.getString(2);
			plan.time = cursor.getLong(3);
			plans.add(plan);
		}
		cursor.close();
		db.close();
		return plans;
	}
}
