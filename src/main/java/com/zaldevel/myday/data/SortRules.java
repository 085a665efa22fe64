/*
 * Sorts plans by time, earliest first. Long.compare avoids the overflow that subtracting two longs
 * could cause.
 */
package com.zaldevel.myday.data;

import com.zaldevel.myday.model.PlanInfo;

import java.util.Comparator;

public class SortRules implements Comparator<PlanInfo> {
	@Override
	public int compare(PlanInfo plan1, PlanInfo plan2) {
		return Long.compare(plan1.time, plan2.time);
	}
}
