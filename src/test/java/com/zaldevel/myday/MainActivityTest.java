/*
 * Robolectric tests that start MainActivity on a fresh app state each time and check its behaviour
 * end to end: plan order and scrolling, swipes, taps, calendar events, ads, the calendar window,
 * reloads, notes, reminders and preferences. Rows are inserted directly through DatabaseHelper.
 * idle runs the main looper so that committed fragment work and posted tasks finish before
 * asserting.
 */
package com.zaldevel.myday;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.appwidget.AppWidgetManager;
import android.content.*;
import android.content.pm.ResolveInfo;
import android.database.*;
import android.net.Uri;
import android.os.Looper;
import android.provider.CalendarContract;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.preference.Preference;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.github.sundeepk.compactcalendarview.CompactCalendarView;
import com.zaldevel.myday.adapter.PlanAdapter;
import com.zaldevel.myday.data.*;
import com.zaldevel.myday.view.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.*;

import java.lang.reflect.Field;
import java.text.DateFormat;
import java.util.*;

/** What the app does, run as Android starts it: from MainActivity. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp")
public class MainActivityTest {
	/**
	 * NOW is fixed once, and each plan time is an offset from it in hours of 3,600,000 ms.
	 */
	static final long HOUR = 3600000, NOW = System.currentTimeMillis();
	final Context context = RuntimeEnvironment.getApplication();

	/** The device calendar: a weekly event with the id of the first stored plan, and a single one. */
	public static class CalendarProvider extends ContentProvider {
		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			// Rows follow the projection PlanManager asks for: id, title, start and recurrence
			// rule. The selection and order are ignored.
			MatrixCursor cursor = new MatrixCursor(projection);
			cursor.addRow(new Object[] { 1, "weekly", NOW + 3 * HOUR, "FREQ=WEEKLY" });
			cursor.addRow(new Object[] { 7, "dentist", NOW + HOUR, null });
			return cursor;
		}

		@Override public boolean onCreate() { return true; }
		@Override public String getType(Uri uri) { return null; }
		@Override public Uri insert(Uri uri, ContentValues values) { return null; }
		@Override public int delete(Uri uri, String selection, String[] args) { return 0; }
		@Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
	}

	long insert(String table, String title, long time) {
		ContentValues values = new ContentValues();
		values.put("title", title);
		values.put("content", title + " details");
		// The notes table has no time column, so time is stored only for plans. The returned value
		// is the new row's id.
		if (table.equals("plans"))
			values.put("time", time);
		return new DatabaseHelper(context).getWritableDatabase().insert(table, null, values);
	}

	static MainActivity start() {
		// setup takes the activity through create, start and resume.
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		idle();
		return activity;
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	static RecyclerView list(Fragment page) {
		return page.getView().findViewById(R.id.cardList1);
	}

	static void click(RecyclerView list, int position) {
		// The row must already be laid out; otherwise no holder is found.
		list.findViewHolderForAdapterPosition(position).itemView.performClick();
		idle();
	}

	/** Swipes a row away through the list's own ItemTouchHelper callback. */
	static void swipe(RecyclerView list, int position) throws Exception {
		((ItemTouchHelper.Callback) field(list.getItemDecorationAt(0), "mCallback")).onSwiped(
				list.findViewHolderForAdapterPosition(position), ItemTouchHelper.LEFT);
		idle();
	}

	static Object field(Object object, String name) throws Exception {
		// getDeclaredField searches only the exact runtime class, not its superclasses.
		Field field = object.getClass().getDeclaredField(name);
		field.setAccessible(true);
		return field.get(object);
	}

	static int count(Fragment page) {
		return list(page).getAdapter().getItemCount();
	}

	static int visibility(Fragment page, int id) {
		return page.getView().findViewById(id).getVisibility();
	}

	static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	@Test
	public void startListsPlansEarliestFirstFromTheFirstAhead() {
		// With no plans, the empty view shows.
		assertEquals(View.VISIBLE, visibility(start().page1, R.id.emptyView));
		for (int i = 1; i <= 12; i++)
			insert("plans", "past", NOW - i * HOUR);
		// later is inserted before next, so the order checked below comes from time and not from
		// insertion.
		insert("plans", "later", NOW + 2 * HOUR);
		long next = insert("plans", "next", NOW + HOUR);
		MainActivity activity = start();
		assertEquals(View.GONE, visibility(activity.page1, R.id.emptyView));
		RecyclerView list = list(activity.page1);
		// Twelve past plans take rows 0 to 11, so the first upcoming plan, next at NOW plus one
		// hour, sits at row 12.
		assertEquals(12, ((PlanAdapter) list.getAdapter()).findPosById(next));
		// Row 12 is laid out and row 0 is not, so the list has scrolled to the first upcoming
		// plan.
		assertNotNull(list.getLayoutManager().findViewByPosition(12));
		assertNull(list.getLayoutManager().findViewByPosition(0));
	}

	@Test
	public void swipeDeletesAPlanReloadsAndUpdatesWidgets() throws Exception {
		long gone = insert("plans", "gone", NOW + HOUR);
		insert("plans", "kept", NOW + 2 * HOUR);
		MainActivity activity = start();
		// Row 0 is gone, the earliest plan. After the swipe it is missing from the database, the
		// list has been reloaded to one row, and the last broadcast is a widget update.
		swipe(list(activity.page1), 0);
		assertNull(PlanManager.loadPlanById(context, gone));
		assertEquals(1, count(activity.page1));
		List<Intent> broadcasts = shadowOf(activity.getApplication()).getBroadcastIntents();
		assertEquals(AppWidgetManager.ACTION_APPWIDGET_UPDATE, broadcasts.get(broadcasts.size() - 1).getAction());
	}

	@Test
	public void tapOpensThePlanSheetUnlessThePlanIsGone() {
		long gone = insert("plans", "gone", NOW + HOUR);
		insert("plans", "dinner", NOW + 2 * HOUR);
		MainActivity activity = start();
		// The row stays on screen after its plan is deleted from the database.
		PlanManager.deletePlan(context, gone);
		click(list(activity.page1), 0);
		// Only the two pages remain, so tapping the deleted plan opened no sheet.
		assertEquals(2, activity.getSupportFragmentManager().getFragments().size());
		click(list(activity.page1), 1);
		// The sheet is the third fragment, after page1 and page2.
		View sheet = activity.getSupportFragmentManager().getFragments().get(2).getView();
		assertEquals("dinner", text(sheet, R.id.title));
		assertEquals(DateFormat.getDateTimeInstance().format(NOW + 2 * HOUR), text(sheet, R.id.time));
		assertEquals("dinner details", text(sheet, R.id.content));
	}

	@Test
	public void calendarEventsAreListedOpenWithTheirReasonAndStaySwiped() throws Exception {
		Robolectric.setupContentProvider(CalendarProvider.class, CalendarContract.AUTHORITY);
		insert("plans", "lunch", NOW + 2 * HOUR);
		// The provider is registered, but with the preference off only the stored plan loads.
		assertEquals(1, PlanManager.loadPlans(context, new ShowRules(), new SortRules()).size());

		context.getSharedPreferences("Settings", Context.MODE_PRIVATE).edit().putBoolean("cal_sync_boolean", true).commit();
		MainActivity activity = start();
		RecyclerView list = list(activity.page1);
		// Sorted by time: dentist at NOW plus 1 hour is row 0, lunch at plus 2 hours is row 1, and
		// weekly at plus 3 hours is row 2.
		assertEquals(0, ((PlanAdapter) list.getAdapter()).findPosById(7));
		// Tapping the weekly event opens that calendar event and shows the repeat reason.
		click(list, 2);
		assertEquals(ContentUris.withAppendedId(CalendarContract.Events.CONTENT_URI, 1),
				shadowOf(activity).getNextStartedActivity().getData());
		String opened = context.getString(R.string.cal_unsupported_open) + " ";
		assertEquals(opened + context.getString(R.string.cal_unsupported_open_wrong_repeat), ShadowToast.getTextOfLatestToast());
		// Tapping the single event shows the other reason.
		click(list, 0);
		assertEquals(opened + context.getString(R.string.cal_unsupported_open_wrong_signal), ShadowToast.getTextOfLatestToast());

		swipe(list, 2);
		// Stored plan 1 is lunch, which shares its id with the weekly event, and it survives the
		// event's swipe. The list still has three rows.
		assertNotNull(PlanManager.loadPlanById(context, 1));
		assertEquals(3, count(activity.page1));
		// The reminder skips events; pull to refresh stays off in this free build.
		assertEquals(NOW + 2 * HOUR, shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE))
				.getScheduledAlarms().get(0).getTriggerAtMs());
		assertFalse(activity.page1.getView().findViewById(R.id.swipeRefreshLayout).isEnabled());
	}

	@Test
	public void adAreaShowsTheFallbackCardOrNothing() {
		MainActivity activity = start();
		for (Fragment page : new Fragment[] { activity.page1, activity.page2 })
			assertEquals(View.VISIBLE, visibility(page, R.id.card_view));
		View page = activity.page2.getView();
		page.findViewById(R.id.imageView2).performClick();
		// The image opens AboutProActivity.
		assertEquals(AboutProActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		page.findViewById(R.id.buttonAd).performClick();
		// With nothing on the device that resolves the store web page, the button opens a market
		// link.
		assertEquals("market", shadowOf(activity).getNextStartedActivity().getScheme());

		Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=com.zaldevel.myday"));
		shadowOf(context.getPackageManager()).addResolveInfoForIntent(web, new ResolveInfo());
		shadowOf(activity.getApplication()).checkActivities(true);
		// Once the web page resolves and activity checks are on, the same button opens the web
		// page instead.
		page.findViewById(R.id.buttonAd).performClick();
		assertEquals(web.getData(), shadowOf(activity).getNextStartedActivity().getData());

		// A value fetched at one start is in force from the next.
		System.setProperty("remoteconfig.ad_display", "f");
		// The property is cleared in finally, so a failure here cannot affect other tests.
		try {
			start();
			activity = start();
			for (Fragment shown : new Fragment[] { activity.page1, activity.page2 }) {
				assertEquals(View.GONE, visibility(shown, R.id.ad));
				assertEquals(View.GONE, visibility(shown, R.id.card_view));
			}
		} finally {
			System.clearProperty("remoteconfig.ad_display");
		}
		// Turned on again by the next fetch, the ad shows.
		activity = start();
		for (Fragment shown : new Fragment[] { activity.page1, activity.page2 })
			assertEquals(View.VISIBLE, visibility(shown, R.id.ad));
	}

	@Test
	public void calendarDotsThreeMonthsAndListsTheTappedDay() throws Exception {
		Calendar firstOfMonth = Calendar.getInstance();
		// Only the day is set to 1; the time of day is kept.
		firstOfMonth.set(Calendar.DAY_OF_MONTH, 1);
		long first = firstOfMonth.getTimeInMillis(), day = first + 240 * HOUR;
		// Ten days before the first lands in the previous month. Plus ten days is in this month.
		// Plus 35 days lands in the next month, because months have 28 to 31 days. Plus 70 days
		// lands two months ahead, which is outside the window.
		long[] times = { first - 240 * HOUR, day, first + 840 * HOUR, first + 1680 * HOUR };
		for (long time : times)
			insert("plans", "plan", time);
		MainActivity activity = start();
		CompactCalendarView calendar = activity.findViewById(R.id.compactcalendar_view);
		for (int i = 0; i < 4; i++)
			assertEquals(i < 3 ? 1 : 0, calendar.getEvents(times[i]).size());

		// The listener MainActivity set is read from the calendar's private controller.
		CompactCalendarView.CompactCalendarViewListener listener = (CompactCalendarView.CompactCalendarViewListener) field(
				field(calendar, "compactCalendarController"), "listener");
		listener.onDayClick(new Date(day));
		activity.page1.notifyRemove();
		// The tapped day holds one plan, and the day after it holds none.
		assertEquals(1, count(activity.page1));
		listener.onDayClick(new Date(day + 24 * HOUR));
		assertEquals(0, count(activity.page1));
		((TabLayout) activity.findViewById(R.id.tabs)).getTabAt(0).select();
		assertEquals(4, count(activity.page1));

		// The window moves forward one month: the previous month drops out and the month two ahead
		// comes in.
		calendar.scrollRight();
		assertEquals(0, calendar.getEvents(times[0]).size());
		assertEquals(1, calendar.getEvents(times[3]).size());
	}

	@Test
	public void notifyUpdateAndRemoveReloadListAndCalendar() {
		MainActivity activity = start();
		// These twelve plans are more than 100 days old, all earlier than the new plan.
		for (int i = 1; i <= 12; i++)
			insert("plans", "old", NOW - (100 + i) * 24 * HOUR);
		long id = insert("plans", "new", NOW + HOUR);
		// After reloading for the new plan, the list scrolls to it at row 12.
		activity.page1.notifyUpdate(id);
		idle();
		RecyclerView list = list(activity.page1);
		CompactCalendarView calendar = activity.findViewById(R.id.compactcalendar_view);
		assertNotNull(list.getLayoutManager().findViewByPosition(12));
		assertNull(list.getLayoutManager().findViewByPosition(0));
		// The calendar dots were reloaded as well.
		assertEquals(1, calendar.getEvents(NOW + HOUR).size());

		PlanManager.deletePlan(context, id);
		// After the delete, a reload leaves the 12 old plans and clears the dot.
		activity.page1.notifyRemove();
		assertEquals(12, count(activity.page1));
		assertEquals(0, calendar.getEvents(NOW + HOUR).size());
	}

	@Test
	public void notesTabFadesInListsSwipesAndReloads() throws Exception {
		long kept = insert("notes", "kept", 0);
		insert("notes", "gone", 0);
		MainActivity activity = start();
		((TabLayout) activity.findViewById(R.id.tabs)).getTabAt(1).select();
		// Both page views are animating before the looper runs the transaction.
		assertNotNull(activity.page1.getView().getAnimation());
		assertNotNull(activity.page2.getView().getAnimation());
		idle();
		// Once the looper runs, the switch is committed.
		assertTrue(activity.page1.isHidden() && activity.page2.isVisible());
		RecyclerView list = list(activity.page2);
		assertEquals(2, count(activity.page2));
		// Swiping row 1 deletes that note from the database and the list, leaving one note in
		// each.
		swipe(list, 1);
		assertEquals(1, NoteManager.loadNotes(context, null).size());
		assertEquals(1, count(activity.page2));

		long added = insert("notes", "added", 0);
		// The newly inserted note appears after the reload.
		activity.page2.notifyUpdate(added);
		assertEquals(2, count(activity.page2));
		NoteManager.deleteNote(context, kept);
		NoteManager.deleteNote(context, added);
		activity.page2.notifyRemove();
		// With every note deleted, the reload shows the empty view.
		assertEquals(View.VISIBLE, visibility(activity.page2, R.id.emptyView));
	}

	@Test
	public void reminderShowsTheNextPlanAndArmsTheFollowing() {
		insert("plans", "past", NOW - HOUR);
		insert("plans", "second", NOW + 2 * HOUR);
		// first is inserted last, so the alarm at NOW plus one hour shows the plan is chosen by
		// time.
		long first = insert("plans", "first", NOW + HOUR);
		start();
		ShadowAlarmManager alarms = shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE));
		assertEquals(NOW + HOUR, alarms.getScheduledAlarms().get(0).getTriggerAtMs());

		// The first plan's time has come when its alarm fires.
		new DatabaseHelper(context).getWritableDatabase().execSQL("UPDATE plans SET time = ? WHERE _id = ?",
				new Object[] { NOW - 1, first });
		alarms.fireAlarm(alarms.getScheduledAlarms().get(0));
		idle();
		// The title comes from the intent set at start, not from the database.
		assertEquals("first", shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE))
				.getAllNotifications().get(0).extras.getString(Notification.EXTRA_TITLE));
		// Exactly one alarm remains, and it is for second.
		assertEquals(1, alarms.getScheduledAlarms().size());
		assertEquals(NOW + 2 * HOUR, alarms.getScheduledAlarms().get(0).getTriggerAtMs());
	}

	@Test
	public void proPreferencesShowTheProWidgetAndSummary() {
		AttributeSet attrs = Robolectric.buildAttributeSet().addAttribute(android.R.attr.summary, "From XML").build();
		// Both preference types replace the summary given in XML with the not-free text and use
		// the pro widget layout.
		for (Preference preference : new Preference[] { new ProPreference(context, attrs), new ProCheckBoxPreference(context, attrs) }) {
			assertEquals(R.layout.pro_preference, preference.getWidgetLayoutResource());
			assertEquals(context.getString(R.string.password_setting_fingerprint_not_free), preference.getSummary());
		}
	}
}
