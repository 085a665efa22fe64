/*
 * Gives every RecyclerView item the same fixed offsets: side on the left and right, plus top and
 * bottom. The one-argument form uses a single value for all four.
 */
package com.zaldevel.myday;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class SpacesItemDecoration extends RecyclerView.ItemDecoration {
	private final Rect offsets;

	public SpacesItemDecoration(int space) {
		this(space, space, space);
	}

	public SpacesItemDecoration(int side, int top, int bottom) {
		offsets = new Rect(side, top, side, bottom);
	}

	@Override
	public void getItemOffsets(Rect outRect, View view, RecyclerView parent,
			RecyclerView.State state) {
		// The values are used as pixels; nothing here scales them.
		outRect.set(offsets);
	}
}
