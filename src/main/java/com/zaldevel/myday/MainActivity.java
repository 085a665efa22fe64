/*
 * Hosts two list pages in one container, switched by tabs, above a month calendar that puts a dot
 * on each plan's day within a three-month window. The plans of that window are also grouped by day
 * in calendarData. A tap on a day passes the date and that grouping to page1 as a date ShowRules.
 * Reselecting the first tab resets page1 to the smart feed.
 */
package com.zaldevel.myday;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;

import com.github.sundeepk.compactcalendarview.CompactCalendarView;
import com.github.sundeepk.compactcalendarview.domain.Event;
import com.zaldevel.myday.data.CalendarData;
import com.zaldevel.myday.data.PlanManager;
import com.zaldevel.myday.data.ShowRules;
import com.zaldevel.myday.data.SortRules;
import com.zaldevel.myday.model.PlanInfo;
import com.zaldevel.myday.view.AnimatedFragment;

import java.util.Calendar;
import java.util.Date;

public class MainActivity extends AppCompatActivity {

	/**
	 * This is rebuilt on every window reload, so it holds only the plans of the three months
	 * dotted last.
	 */
	CalendarData calendarData;
	PageFragment1 page1 = new PageFragment1();
	PageFragment2 page2 = new PageFragment2();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		// Both pages stay in the same container for the activity's whole life, and the tabs only
		// hide and show them, so each page keeps its state. page2 starts hidden to match the first
		// tab.
		getSupportFragmentManager().beginTransaction().add(R.id.container, page1)
				.add(R.id.container, page2).hide(page2).commit();

		final CompactCalendarView calendarView = findViewById(R.id.compactcalendar_view);
		// Nothing is dotted yet during create, so there are no old events to clear.
		reloadEventsToCalendarFor3Month(this, calendarView, false);
		calendarView.setListener(new CompactCalendarView.CompactCalendarViewListener() {
			@Override
			public void onDayClick(Date dateClicked) {
				ShowRules showRules = new ShowRules();
				showRules.setDateType(dateClicked, calendarData);
				page1.setShowRules(showRules);
			}

			@Override
			public void onMonthScroll(Date firstDayOfNewMonth) {
				// Scrolling moves the window by one month, so the old dots are cleared before the
				// dots of the new window are added.
				reloadEventsToCalendarFor3Month(MainActivity.this, calendarView, true);
			}
		});

		((TabLayout) findViewById(R.id.tabs)).addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
			@Override
			public void onTabSelected(TabLayout.Tab tab) {
				Fragment shown = tab.getPosition() == 0 ? page1 : page2;
				Fragment hidden = tab.getPosition() == 0 ? page2 : page1;
				((AnimatedFragment) hidden).willBeHidden();
				((AnimatedFragment) shown).willBeDisplayed();
				// Both pages are told what will happen before the transaction is committed. Both
				// must implement AnimatedFragment, or the casts throw.
				getSupportFragmentManager().beginTransaction().hide(hidden).show(shown).commit();
			}

			@Override
			public void onTabUnselected(TabLayout.Tab tab) {
			}

			@Override
			public void onTabReselected(TabLayout.Tab tab) {
				// Tapping the first tab while it is already selected is how a day view goes back
				// to the full list.
				if (tab.getPosition() == 0) {
					ShowRules showRules = new ShowRules();
					showRules.setSmartFeedType();
					page1.setShowRules(showRules);
				}
			}
		});
	}

	/** Dots the days with plans in the shown month and the months either side. */
	public void reloadEventsToCalendarFor3Month(Context context, CompactCalendarView calendarView,
			boolean removeOldEvents) {
		// For example, if the fourth month is shown, from is the first day of the third month and
		// to is the first day of the sixth. A plan counts when from <= time < to, so the third,
		// fourth and fifth months are dotted.
		Calendar from = Calendar.getInstance();
		from.setTime(calendarView.getFirstDayOfCurrentMonth());
		from.add(Calendar.MONTH, -1);
		Calendar to = (Calendar) from.clone();
		to.add(Calendar.MONTH, 3);

		if (removeOldEvents)
			calendarView.removeAllEvents();
		calendarData = new CalendarData();
		// Default rules return every plan, including calendar events when sync is on, sorted by
		// time. The window filter is applied here.
		for (PlanInfo plan : PlanManager.loadPlans(context, new ShowRules(), new SortRules())) {
			if (plan.time >= from.getTimeInMillis() && plan.time < to.getTimeInMillis()) {
				calendarData.addPlan(plan);
				// The plan itself is stored as the event's data.
				calendarView.addEvent(new Event(Color.BLUE, plan.time, plan));
			}
		}
	}
}
