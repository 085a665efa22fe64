/*
 * Lists plans in the given order in the shared row layout, and shows the date and time only when
 * showTime is set. Subclasses decide what a tap does through onItemClick and how to reload after a
 * swipe through onDataUpdateByInternalExecution. The list is the caller's own; setPlanList swaps
 * the reference and redraws everything.
 */
package com.zaldevel.myday.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zaldevel.myday.R;
import com.zaldevel.myday.adapter.itemTouchHelper.ItemTouchHelperAdapter;
import com.zaldevel.myday.data.PlanManager;
import com.zaldevel.myday.model.PlanInfo;

import java.text.DateFormat;
import java.util.ArrayList;

public abstract class PlanAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
		implements ItemTouchHelperAdapter {
	ArrayList<PlanInfo> plans;
	Context context;
	boolean showTime;

	public PlanAdapter(ArrayList<PlanInfo> plans, Context context, boolean showTime) {
		this.plans = plans;
		this.context = context;
		this.showTime = showTime;
	}

	public abstract void onDataUpdateByInternalExecution();

	public abstract void onItemClick(PlanInfo planInfo);

	public void setPlanList(ArrayList<PlanInfo> plans) {
		this.plans = plans;
		notifyDataSetChanged();
	}

	/**
	 * Returns the first plan strictly later than now, or -1. That plan is the earliest upcoming
	 * one only because loaded lists are sorted by time.
	 */
	public int findFirstPositionInFuture() {
		for (int i = 0; i < plans.size(); i++)
			if (plans.get(i).time > System.currentTimeMillis())
				return i;
		return -1;
	}

	public int findPosById(long id) {
		for (int i = 0; i < plans.size(); i++)
			if (plans.get(i).id == id)
				return i;
		return -1;
	}

	@Override
	public int getItemCount() {
		return plans.size();
	}

	@Override
	public long getItemId(int position) {
		return plans.get(position).id;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return new RecyclerView.ViewHolder(LayoutInflater.from(context).inflate(R.layout.list_item,
				parent, false)) {
		};
	}

	@Override
	public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
		PlanInfo plan = plans.get(position);
		((TextView) holder.itemView.findViewById(R.id.title)).setText(plan.title);
		((TextView) holder.itemView.findViewById(R.id.time)).setText(showTime ? DateFormat
				.getDateTimeInstance().format(plan.time) : null);
		holder.itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The position is read at click time, so a row that has moved since binding still
				// opens its own plan.
				onItemClick(plans.get(holder.getAdapterPosition()));
			}
		});
	}

	/** A swiped plan of the database is deleted; a calendar event is left as it is. */
	@Override
	public void onItemDismiss(int position) {
		PlanInfo plan = plans.get(position);
		// A calendar event's id comes from the calendar provider and can equal a stored plan's id,
		// so deleting by that id would remove an unrelated row.
		if (plan.available)
			PlanManager.deletePlan(context, plan.id);
		// The list itself is not changed here; the subclass reloads it, so a swiped calendar event
		// reappears.
		onDataUpdateByInternalExecution();
	}
}
