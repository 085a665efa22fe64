package com.zaldevel.myday.data;

import java.util.Calendar;
import java.util.Date;

/** Which plans a list shows: all of them, the smart feed (also all), or one day's. */
public class ShowRules {
	String type = "SHOW_TYPE_ALL";
	Calendar dateQuery;
	CalendarData calendarData;

	public void setSmartFeedType() {
		type = "SHOW_TYPE_SMART_FEED";
	}

	public void setDateType(Date date, CalendarData calendarData) {
		type = "SHOW_TYPE_DATE";
		dateQuery = Calendar.getInstance();
		dateQuery.setTime(date);
		this.calendarData = calendarData;
	}

	public String getType() {
		return type;
	}

	public Calendar getDateQuery() {
		return dateQuery;
	}

	public CalendarData getCalendarData() {
		return calendarData;
	}
}
