package com.zaldevel.myday.model;

import java.io.Serializable;

/** A stored plan, or a calendar event, which is not available. */
public class PlanInfo implements Serializable {
	public long id;
	public String title;
	public String content;
	public long time;
	public boolean available = true;
	public int unsupportedReason;
}
