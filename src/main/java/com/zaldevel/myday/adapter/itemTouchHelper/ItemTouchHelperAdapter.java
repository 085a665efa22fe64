/*
 * Lets the swipe callback reach an adapter without depending on its type.
 */
package com.zaldevel.myday.adapter.itemTouchHelper;

public interface ItemTouchHelperAdapter {
	void onItemDismiss(int position);
}
