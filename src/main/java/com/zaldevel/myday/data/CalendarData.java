/*
 * The key is the day in the default time zone, as an eight-digit year-month-day string. addPlan
 * appends, so each day keeps the order in which plans were added. getPlansForDate returns null for
 * a day with no plans, so callers must check for it.
 */
package com.zaldevel.myday.data;

import com.zaldevel.myday.model.PlanInfo;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

/** Plans grouped by day. */
public class CalendarData {
	HashMap<String, ArrayList<PlanInfo>> plansByDay = new HashMap<String, ArrayList<PlanInfo>>();

	static String day(Date date) {
		return new SimpleDateFormat("yyyyMMdd").format(date);
	}

	public void addPlan(PlanInfo plan) {
		String day = day(new Date(plan.time));
		if (!plansByDay.containsKey(day))
			plansByDay.put(day, new ArrayList<PlanInfo>());
		plansByDay.get(day).add(plan);
	}

	public ArrayList<PlanInfo> getPlansForDate(Date date) {
		return plansByDay.get(day(date));
	}
}
