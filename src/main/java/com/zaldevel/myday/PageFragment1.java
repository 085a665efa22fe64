/*
 * Shows the plan list page. onCreateView inflates the layout and starts a Firebase Remote Config
 * fetch that decides whether the ad area is shown. It then builds a PlanAdapter whose overrides
 * reload data and react to taps, loads plans through PlanManager, reschedules notifications and
 * scrolls to the first future plan. The fields plans, showRules, sortRules, adapter and rootView
 * are shared state: setShowRules, notifyUpdate and notifyRemove each reload plans with the current
 * rules and hand the new list to the adapter, so all of them need onCreateView to have run first.
 * showAd can run twice per view, first with the default or already active config and again when
 * the fetch completes.
 */
package com.zaldevel.myday;

import android.content.ActivityNotFoundException;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.CalendarContract;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomSheetDialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.zaldevel.myday.adapter.PlanAdapter;
import com.zaldevel.myday.adapter.itemTouchHelper.MyItemTouchHelperCallback;
import com.zaldevel.myday.data.PlanManager;
import com.zaldevel.myday.data.ShowRules;
import com.zaldevel.myday.data.SortRules;
import com.zaldevel.myday.data.remote.RemotePlanManager;
import com.zaldevel.myday.model.PlanInfo;
import com.zaldevel.myday.notification.NotificationUtils;
import com.zaldevel.myday.view.AnimatedFragment;
import com.zaldevel.myday.view.EmptyRecyclerView;

import java.util.ArrayList;
import java.util.HashMap;

public class PageFragment1 extends Fragment implements AnimatedFragment {

	/**
	 * Inflated in onCreateView; showAd, notifyUpdate, updateSwipeRefreshLayout and the fade hooks
	 * all find their views through it, so none of them may run before that.
	 */
	View rootView;
	/**
	 * Never edited in place: each reload assigns a fresh list from PlanManager or the calendar
	 * data and passes it to the adapter with setPlanList.
	 */
	ArrayList<PlanInfo> plans = new ArrayList<PlanInfo>();
	/**
	 * Filter passed to every PlanManager.loadPlans call; setShowRules swaps it, and its type
	 * decides whether setShowRules reads storage or the in-memory calendar data.
	 */
	ShowRules showRules;
	/**
	 * Ordering passed to every load; it keeps its defaults because nothing in this class replaces
	 * it.
	 */
	SortRules sortRules;
	PlanAdapter adapter;
	FirebaseRemoteConfig mFirebaseRemoteConfig;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflate the layout for this fragment
		rootView = inflater.inflate(R.layout.fragment_page1, null);

		// Developer mode is off and ad_display defaults to "t", so showAd treats ads as enabled
		// until a fetched value is activated.
		mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
		FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder()
				.setDeveloperModeEnabled(false)
				.build();
		mFirebaseRemoteConfig.setConfigSettings(configSettings);
		HashMap<String, Object> defaultValue = new HashMap<>();
		defaultValue.put("ad_display", "t");
		mFirebaseRemoteConfig.setDefaults(defaultValue);
		// Fetched values younger than 3600 seconds (one hour) are served from the cache; in
		// developer mode the expiry drops to 0, so every fetch reaches the server.
		long cacheExpiration = 3600;
		if (mFirebaseRemoteConfig.getInfo().getConfigSettings()
				.isDeveloperModeEnabled()) {
			cacheExpiration = 0;
		}
		// The listener is tied to the activity and is removed when the activity stops. Fetched
		// values only take effect after activateFetched, and showAd also runs after a failed
		// fetch, using whatever config is already active.
		mFirebaseRemoteConfig.fetch(cacheExpiration).addOnCompleteListener(
				getActivity(), new OnCompleteListener<Void>() {
					@Override
					public void onComplete(@NonNull Task<Void> task) {
						if (task.isSuccessful()) {
							PageFragment1.this.mFirebaseRemoteConfig
									.activateFetched();
							Utils.log("remote config data fetched successfully");
						}

						showAd();
					}
				});

		// Decides the ad area right away from the current config instead of waiting for the
		// network fetch.
		showAd();

		final EmptyRecyclerView mRecyclerView = rootView
				.findViewById(com.zaldevel.mydayfree.R.id.cardList1);
		// The page starts with setSmartFeedType rules and default sorting.
		showRules = new ShowRules();
		showRules.setSmartFeedType();
		sortRules = new SortRules();

		adapter = new PlanAdapter(plans, getActivity(), true) {
			@Override
			public void onDataUpdateByInternalExecution() {
				// When the adapter reports a change it made itself, the list is reloaded with the
				// current rules and handed back, so the fragment and the adapter hold the same
				// list; the widgets are then refreshed through Utils.updateWidgets.
				PageFragment1.this.plans = PlanManager.loadPlans(PageFragment1.this.getActivity()
						.getApplicationContext(), PageFragment1.this.showRules, PageFragment1.this.sortRules);
				PageFragment1.this.adapter.setPlanList(PageFragment1.this.plans);
				Utils.updateWidgets(PageFragment1.this.getContext());
			}

			@Override
			public void onItemClick(PlanInfo planInfo) {
				// An available plan is looked up again by id for its full details and shown in a
				// PlanBottomSheet with mode 0; if the lookup returns null, the tap does nothing.
				if (planInfo.available) {
					PlanInfo planDetail = PlanManager.loadPlanById(
							PageFragment1.this.getContext(), planInfo.id);
					if (planDetail != null) {
						BottomSheetDialogFragment bottomSheetDialogFragment = new PlanBottomSheet();
						Bundle bundle = new Bundle();
						bundle.putInt("mode", 0);
						bundle.putSerializable("plan", planDetail);
						bottomSheetDialogFragment.setArguments(bundle);
						FragmentTransaction transaction = PageFragment1.this.getActivity()
								.getSupportFragmentManager()
								.beginTransaction();
						// The sheet is added through the activity's fragment manager; its getTag()
						// is still null here because the fragment has not been added yet.
						transaction.add(bottomSheetDialogFragment,
								bottomSheetDialogFragment.getTag());
						transaction.commit();
					}
				} else {
					// Otherwise the id is used as a calendar provider event id and the system
					// calendar opens that event. A long toast follows: unsupportedReason 1 selects
					// cal_unsupported_open_wrong_repeat, and any other value selects
					// cal_unsupported_open_wrong_signal.
					Uri uri = ContentUris.withAppendedId(
							CalendarContract.Events.CONTENT_URI,
							planInfo.id);
					Intent intent = new Intent(Intent.ACTION_VIEW).setData(uri);
					PageFragment1.this.startActivity(intent);

					String reason;
					if (planInfo.unsupportedReason == 1)
						reason = PageFragment1.this.getResources().getString(
								R.string.cal_unsupported_open_wrong_repeat);
					else
						reason = PageFragment1.this.getResources().getString(
								R.string.cal_unsupported_open_wrong_signal);

					Toast.makeText(
							PageFragment1.this.getContext(),
							PageFragment1.this.getResources().getString(
									R.string.cal_unsupported_open)
									+ " " + reason, Toast.LENGTH_LONG).show();
				}
			}
		};

		// 滑动删除需要callback
		ItemTouchHelper.Callback callback = new MyItemTouchHelperCallback(
				adapter);
		// Swipe gestures on rows go through MyItemTouchHelperCallback to the adapter.
		ItemTouchHelper touchHelper = new ItemTouchHelper(callback);
		touchHelper.attachToRecyclerView(mRecyclerView);

		// Only the third spacing argument is nonzero: 8 dp, converted to pixels for the current
		// screen.
		mRecyclerView.addItemDecoration(new SpacesItemDecoration(0,// Space
				// decoration
				0, Utils.dpToPixels(8, getActivity())));
		mRecyclerView.getItemAnimator().setAddDuration(500);
		mRecyclerView.getItemAnimator().setRemoveDuration(500);
		mRecyclerView.getItemAnimator().setMoveDuration(500);
		mRecyclerView.getItemAnimator().setChangeDuration(500);
		// Tells RecyclerView that content changes never resize the list view itself, so adapter
		// updates can skip a full layout pass.
		mRecyclerView.setHasFixedSize(true);

		LinearLayoutManager mLayoutManager = new LinearLayoutManager(
				getActivity());
		mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
		mRecyclerView.setLayoutManager(mLayoutManager);

		// fetch that data
		plans = PlanManager.loadPlans(getActivity().getApplicationContext(),
				showRules, sortRules);
		// Pending notifications are cancelled and then rebuilt from the freshly loaded plans, so
		// this step has to follow the load.
		NotificationUtils.cancelNotify(getActivity());
		NotificationUtils.restartNotify(getActivity(), false, plans);

		// 更新一些显示内容
		adapter.setPlanList(plans);

		// Enables or disables pull-to-refresh from the stored settings; it needs rootView, so it
		// comes after inflation.
		updateSwipeRefreshLayout();

		// RecyclerView refuses to change stable-id mode once the adapter has registered observers,
		// so this must come before setAdapter.
		adapter.setHasStableIds(true);
		mRecyclerView.setAdapter(adapter);

		// The layout's emptyView is handed to EmptyRecyclerView for the case where the adapter
		// holds no plans.
		mRecyclerView.setEmptyView(rootView.findViewById(com.zaldevel.mydayfree.R.id.emptyView));

		// findFirstPositionInFuture returns -1 when no plan qualifies, and then no scroll happens.
		int position = adapter.findFirstPositionInFuture();
		if (position != -1)
			mRecyclerView.scrollToPosition(position);

		final SwipeRefreshLayout swipeRefreshLayout = rootView
				.findViewById(R.id.swipeRefreshLayout);

		// Offline, the spinner stops at once. Online, a sync is requested and the spinner stops
		// after a fixed 3000 ms, whether or not the sync has finished; the Handler uses the main
		// looper because this listener runs on the UI thread.
		swipeRefreshLayout
				.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

					@Override
					public void onRefresh() {
						if (!Utils.isNetworkConnected(getContext())) {
							swipeRefreshLayout.setRefreshing(false);
						} else {
							RemotePlanManager.requestSync(getContext());

							new Handler().postDelayed(new Runnable() {
								@Override
								public void run() {
									swipeRefreshLayout.setRefreshing(false);
								}
							}, 3000);
						}
					}
				});

		return rootView;
	}

	/**
	 * Chooses the ad layout from the remote ad_display value. For "t" it initializes Mobile Ads
	 * with the app id, shows and loads the banner and wires the upgrade buttons; any other value
	 * hides both the banner and the card. Because the method may run twice, the listeners are set
	 * again and a new ad request is made on each call.
	 */
	public void showAd() {
		Utils.log("ad_display=" + mFirebaseRemoteConfig.getString("ad_display"));
		if ("free".equals("free")
				&& mFirebaseRemoteConfig.getString("ad_display").equals("t")) {
			/**
			 * Admob 初始化
			 */
			MobileAds.initialize(getActivity().getApplicationContext(),
					"ca-app-pub-0000000000000000~0000000000");

			AdView mAdView = rootView.findViewById(R.id.ad);
			Button getProButton = rootView.findViewById(R.id.buttonAd);
			final CardView card = rootView
					.findViewById(R.id.card_view);
			ImageButton aboutProButton = rootView
					.findViewById(R.id.imageView2);
			mAdView.setVisibility(View.VISIBLE);
			mAdView.bringToFront();
			mAdView.loadAd(new AdRequest.Builder().build());
			// The card beneath acts as the fallback: it is hidden while an ad is loaded and shown
			// again when loading fails.
			mAdView.setAdListener(new AdListener() {
				@Override
				public void onAdLoaded() {
					// INVISIBLE rather than GONE keeps the card's space in the layout.
					card.setVisibility(View.INVISIBLE);
				}

				@Override
				public void onAdFailedToLoad(int errorCode) {
					card.setVisibility(View.VISIBLE);
				}
			});

			aboutProButton.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					Intent intent = new Intent(getActivity(),
							AboutProActivity.class);
					startActivity(intent);
				}
			});

			getProButton.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					try {
						// The store app is tried first; if no app handles market URIs, the
						// ActivityNotFoundException sends the user to the web store page instead.
						startActivity(new Intent(Intent.ACTION_VIEW, Uri
								.parse("market://details?id=com.zaldevel.myday")));
					} catch (ActivityNotFoundException anfe) {
						startActivity(new Intent(
								Intent.ACTION_VIEW,
								Uri.parse("http://play.google.com/store/apps/details?id=com.zaldevel.myday")));
					}
				}
			});
		} else {
			AdView mAdView = rootView.findViewById(R.id.ad);
			CardView card = rootView.findViewById(R.id.card_view);
			// GONE takes both views out of the layout so they occupy no space.
			mAdView.setVisibility(View.GONE);
			card.setVisibility(View.GONE);

		}
	}

	/**
	 * Requires onCreateView to have run, since the adapter is created there.
	 */
	public void setShowRules(ShowRules showRules) {
		this.showRules = showRules;
		// The type is compared as a string; only SHOW_TYPE_DATE takes the in-memory path, and
		// every other type reloads through PlanManager with the current sortRules.
		if (!showRules.getType().equals("SHOW_TYPE_DATE")) {
			plans = PlanManager.loadPlans(getActivity()
					.getApplicationContext(), showRules, sortRules);
		} else {
			// 日期显示，不需要写文件和读取数据库，直接刷新缓存
			plans = showRules.getCalendarData().getPlansForDate(
					showRules.getDateQuery().getTime());
			// getPlansForDate can return null for a day with no data; an empty list is used
			// instead, so the adapter never receives null.
			if (plans == null)
				plans = new ArrayList<PlanInfo>();
		}
		adapter.setPlanList(plans);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	/**
	 * After a plan is saved, reloads the list and scrolls to that plan. findPosById gives -1 when
	 * the id is not in the filtered list, and then no scroll happens. It then asks the host to
	 * reload its compact calendar view and reapplies the pull-to-refresh setting; the cast
	 * requires the host activity to be MainActivity.
	 */
	public void notifyUpdate(long id) {
		plans = PlanManager.loadPlans(getActivity().getApplicationContext(),
				showRules, sortRules);
		adapter.setPlanList(plans);

		EmptyRecyclerView recyclerView = rootView
				.findViewById(com.zaldevel.mydayfree.R.id.cardList1);
		int newPos = adapter.findPosById(id);
		if (newPos != -1)
			recyclerView.scrollToPosition(newPos);

		((MainActivity) getActivity()).reloadEventsToCalendarFor3Month(
				getActivity().getApplicationContext(),
				getActivity().findViewById(
						R.id.compactcalendar_view), true);
		updateSwipeRefreshLayout();
	}

	/**
	 * Same reload, calendar refresh and pull-to-refresh update as notifyUpdate, but without
	 * scrolling.
	 */
	public void notifyRemove() {
		plans = PlanManager.loadPlans(getActivity().getApplicationContext(),
				showRules, sortRules);
		adapter.setPlanList(plans);
		((MainActivity) getActivity()).reloadEventsToCalendarFor3Month(
				getActivity().getApplicationContext(),
				getActivity().findViewById(
						R.id.compactcalendar_view), true);
		updateSwipeRefreshLayout();
	}

	private void updateSwipeRefreshLayout() {
		// 是否启用swipeRefreshLayout
		SharedPreferences sp = getContext().getSharedPreferences(
				"Settings", Context.MODE_PRIVATE);
		SwipeRefreshLayout swipeRefreshLayout = rootView
				.findViewById(R.id.swipeRefreshLayout);
		// Pull-to-refresh is enabled only when both conditions hold; cal_sync_boolean reads as
		// false when the Settings file does not contain it.
		if (sp.getBoolean("cal_sync_boolean", false)
				&& "free".equals("paid"))
			swipeRefreshLayout.setEnabled(true);
		else
			swipeRefreshLayout.setEnabled(false);
	}

	/**
	 * Both AnimatedFragment hooks play a platform fade on the whole root view; startAnimation does
	 * not change the view's visibility.
	 */
	@Override
	public void willBeDisplayed() {
		// 当要被展示的时候，表示即将成为前台
		Animation fadeIn = AnimationUtils.loadAnimation(getContext(),
				android.R.anim.fade_in);
		rootView.startAnimation(fadeIn);
	}

	@Override
	public void willBeHidden() {
		// 当要被隐藏的时候，表示即将离开前台
		Animation fadeOut = AnimationUtils.loadAnimation(getContext(),
				android.R.anim.fade_out);
		rootView.startAnimation(fadeOut);
	}
}
