/*
 * Reads and deletes notes. Each call opens its own database and closes it before returning.
 * Columns are read by index, so they must stay in DatabaseHelper's order.
 */
package com.zaldevel.myday.data;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.zaldevel.myday.model.NoteInfo;

import java.util.ArrayList;

public class NoteManager {
	public static ArrayList<NoteInfo> loadNotes(Context context, ShowRules showRules) {
		SQLiteDatabase db = new DatabaseHelper(context).getReadableDatabase();
		// With no selection, sort or limit, every note row is returned.
		Cursor cursor = db.query("notes", null, null, null, null, null, null);
		ArrayList<NoteInfo> notes = new ArrayList<NoteInfo>();
		while (cursor.moveToNext()) {
			NoteInfo note = new NoteInfo();
			note.id = cursor.getLong(0);
			note.title = cursor.getString(1);
			note.content = cursor.getString(2);
			notes.add(note);
		}
		cursor.close();
		db.close();
		return notes;
	}

	public static void deleteNote(Context context, long id) {
		SQLiteDatabase db = new DatabaseHelper(context).getWritableDatabase();
		// Deleting an id that is not present changes nothing.
		db.delete("notes", "_id = ?", new String[] { String.valueOf(id) });
		db.close();
	}
}
