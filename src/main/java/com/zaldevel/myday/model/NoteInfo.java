/*
 * Holds one row of the notes table: its _id, title and content.
 */
package com.zaldevel.myday.model;

public class NoteInfo {
	public long id;
	public String title;
	public String content;
}
