/*
 * A RecyclerView that shows emptyView only when its adapter has no items. It re-checks after a
 * full data change or a removal; other notifications, such as insertions, do not update it.
 */
package com.zaldevel.myday.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

public class EmptyRecyclerView extends RecyclerView {
	View emptyView;
	final AdapterDataObserver observer = new AdapterDataObserver() {
		@Override
		public void onChanged() {
			updateEmptyView();
		}

		@Override
		public void onItemRangeRemoved(int positionStart, int itemCount) {
			updateEmptyView();
		}
	};

	public EmptyRecyclerView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void setAdapter(Adapter adapter) {
		super.setAdapter(adapter);
		// Each adapter set here gets the same observer.
		adapter.registerAdapterDataObserver(observer);
	}

	public void setEmptyView(View emptyView) {
		this.emptyView = emptyView;
		updateEmptyView();
	}

	/**
	 * An adapter must already be set, because this reads getAdapter() whenever an empty view
	 * exists.
	 */
	void updateEmptyView() {
		if (emptyView != null)
			emptyView.setVisibility(getAdapter().getItemCount() == 0 ? VISIBLE : GONE);
	}
}
