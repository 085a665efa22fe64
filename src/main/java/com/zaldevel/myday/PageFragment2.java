/*
 * Shows the notes page, with ads gated by Firebase Remote Config. onCreateView inflates the
 * layout, fetches the config and calls showAd. It wires a NoteAdapter to a RecyclerView with swipe
 * handling and loads notes from NoteManager using a default ShowRules. notifyUpdate and
 * notifyRemove reload the whole note list and replace the adapter's data, so they need
 * onCreateView to have created rootView and adapter first.
 */
package com.zaldevel.myday;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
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

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.zaldevel.myday.adapter.NoteAdapter;
import com.zaldevel.myday.adapter.itemTouchHelper.MyItemTouchHelperCallback;
import com.zaldevel.myday.data.NoteManager;
import com.zaldevel.myday.data.ShowRules;
import com.zaldevel.myday.model.NoteInfo;
import com.zaldevel.myday.view.AnimatedFragment;
import com.zaldevel.myday.view.EmptyRecyclerView;

import java.util.ArrayList;
import java.util.HashMap;

public class PageFragment2 extends Fragment implements AnimatedFragment {

	/**
	 * Replaced, not changed in place, on every reload and passed to the adapter with setNoteList.
	 */
	ArrayList<NoteInfo> notes = new ArrayList<NoteInfo>();
	NoteAdapter adapter;
	/**
	 * A fresh ShowRules created in onCreateView and never changed in this class, so every load
	 * uses its defaults.
	 */
	ShowRules showRules;
	/**
	 * Set in onCreateView and used for every later view lookup, including the fade hooks.
	 */
	public View rootView;
	FirebaseRemoteConfig mFirebaseRemoteConfig;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflate the layout for this fragment
		rootView = inflater.inflate(R.layout.fragment_page2, null);
		// Ads count as enabled until a fetched ad_display says otherwise, because the default is
		// "t"; outside developer mode, fetched values are cached for 3600 seconds.
		mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
		FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder()
				.setDeveloperModeEnabled(false)
				.build();
		mFirebaseRemoteConfig.setConfigSettings(configSettings);
		HashMap<String, Object> defaultValue = new HashMap<>();
		defaultValue.put("ad_display", "t");
		mFirebaseRemoteConfig.setDefaults(defaultValue);
		long cacheExpiration = 3600;
		if (mFirebaseRemoteConfig.getInfo().getConfigSettings()
				.isDeveloperModeEnabled()) {
			cacheExpiration = 0;
		}
		// Runs when the fetch ends, whether or not it succeeded; only a successful fetch activates
		// new values before showAd checks them again.
		mFirebaseRemoteConfig.fetch(cacheExpiration).addOnCompleteListener(
				getActivity(), new OnCompleteListener<Void>() {
					@Override
					public void onComplete(@NonNull Task<Void> task) {
						if (task.isSuccessful()) {
							PageFragment2.this.mFirebaseRemoteConfig
									.activateFetched();
							Utils.log("remote config data fetched successfully");
						}
						showAd();
					}
				});

		// Applies the current config at once, so the ad area is decided before the network
		// answers.
		showAd();

		final EmptyRecyclerView mRecyclerView = rootView
				.findViewById(com.zaldevel.mydayfree.R.id.cardList1);
		showRules = new ShowRules();

		// NoteAdapter is used without overrides; the swipe callback below forwards gestures to it.
		adapter = new NoteAdapter(notes, getActivity());

		// 滑动删除需要callback
		ItemTouchHelper.Callback callback = new MyItemTouchHelperCallback(
				adapter);
		ItemTouchHelper touchHelper = new ItemTouchHelper(callback);
		touchHelper.attachToRecyclerView(mRecyclerView);

		// A single spacing value of 5 dp, converted to pixels for the screen density.
		mRecyclerView
				.addItemDecoration(new SpacesItemDecoration(Utils.dpToPixels(5,
						getActivity())));
		mRecyclerView.getItemAnimator().setAddDuration(500);
		mRecyclerView.getItemAnimator().setRemoveDuration(500);
		mRecyclerView.getItemAnimator().setMoveDuration(500);
		mRecyclerView.getItemAnimator().setChangeDuration(500);
		// Content changes never resize the list view itself, so adapter updates can skip a full
		// layout pass.
		mRecyclerView.setHasFixedSize(true);

		LinearLayoutManager mLayoutManager = new LinearLayoutManager(
				getActivity());
		mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
		mRecyclerView.setLayoutManager(mLayoutManager);

		// fetch that data
		notes = NoteManager.loadNotes(getContext(), showRules);
		// 更新一些显示内容
		getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// onCreateView runs on the UI thread, where runOnUiThread runs the Runnable at
				// once, so the notes are set before the stable-id and setAdapter calls below.
				adapter.setNoteList(notes);
			}
		});

		// Has to come before setAdapter, because RecyclerView rejects this change once the adapter
		// has observers.
		adapter.setHasStableIds(true);
		mRecyclerView.setAdapter(adapter);

		mRecyclerView.setEmptyView(rootView.findViewById(com.zaldevel.mydayfree.R.id.emptyView));

		return rootView;
	}

	/**
	 * Shows the banner and upgrade card only when ad_display is "t" and otherwise hides both; the
	 * second call after the fetch repeats the initialization, the ad request and the listener
	 * setup.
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
			mAdView.setAdListener(new AdListener() {
				@Override
				public void onAdLoaded() {
					// INVISIBLE keeps the card's space in the layout while the ad is shown; a
					// failed load brings the card back.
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
						// Falls back to the web store URL when no installed app handles market
						// URIs.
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
			mAdView.setVisibility(View.GONE);
			card.setVisibility(View.GONE);
		}
	}

	/**
	 * Reloads all notes and scrolls to the one with the given id; findPosById returns -1 when that
	 * note is not in the list, and then no scroll happens.
	 */
	public void notifyUpdate(long id) {
		notes = NoteManager.loadNotes(getContext(), showRules);
		adapter.setNoteList(notes);

		EmptyRecyclerView recyclerView = rootView
				.findViewById(com.zaldevel.mydayfree.R.id.cardList1);
		int newPos = adapter.findPosById(id);
		if (newPos != -1)
			recyclerView.scrollToPosition(newPos);
	}

	/**
	 * Reloads and resets the adapter's list, without scrolling.
	 */
	public void notifyRemove() {
		notes = NoteManager.loadNotes(getContext(), showRules);
		adapter.setNoteList(notes);
	}

	/**
	 * The fade plays on the whole rootView through startAnimation, which leaves the view's
	 * visibility unchanged.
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
