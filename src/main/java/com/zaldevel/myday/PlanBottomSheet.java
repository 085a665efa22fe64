/*
 * A bottom sheet that fills the list row layout with the PlanInfo passed in its arguments. It
 * shows the plan's title, its millisecond time formatted as a local date and time, and its
 * content.
 */
package com.zaldevel.myday;

import android.os.Bundle;
import android.support.design.widget.BottomSheetDialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zaldevel.myday.model.PlanInfo;

import java.text.DateFormat;

/** Shows the "plan" argument; mode 0, the only one called, is this view. */
public class PlanBottomSheet extends BottomSheetDialogFragment {
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.list_item, container, false);
		// The arguments must hold a PlanInfo under "plan"; otherwise the null is dereferenced and
		// this throws.
		PlanInfo plan = (PlanInfo) getArguments().getSerializable("plan");
		((TextView) view.findViewById(R.id.title)).setText(plan.title);
		((TextView) view.findViewById(R.id.time)).setText(DateFormat.getDateTimeInstance().format(plan.time));
		((TextView) view.findViewById(R.id.content)).setText(plan.content);
		return view;
	}
}
