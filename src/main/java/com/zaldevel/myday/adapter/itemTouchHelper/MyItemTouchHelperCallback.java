/*
 * Enables left and right swipes with no dragging: the drag directions are zero and onMove refuses
 * every move. Each swipe passes the row's adapter position to the adapter's onItemDismiss.
 */
package com.zaldevel.myday.adapter.itemTouchHelper;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;

public class MyItemTouchHelperCallback extends ItemTouchHelper.SimpleCallback {
	private final ItemTouchHelperAdapter adapter;

	public MyItemTouchHelperCallback(ItemTouchHelperAdapter adapter) {
		super(0, ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT);
		this.adapter = adapter;
	}

	@Override
	public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder,
			RecyclerView.ViewHolder target) {
		return false;
	}

	@Override
	public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
		adapter.onItemDismiss(viewHolder.getAdapterPosition());
	}
}
