/*
 * Binds notes to the shared row layout and deletes a note when its row is swiped. The adapter
 * holds the caller's list itself, so removals change that list and setNoteList swaps the reference
 * and redraws everything.
 */
package com.zaldevel.myday.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zaldevel.myday.R;
import com.zaldevel.myday.adapter.itemTouchHelper.ItemTouchHelperAdapter;
import com.zaldevel.myday.data.NoteManager;
import com.zaldevel.myday.model.NoteInfo;

import java.util.ArrayList;

public class NoteAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
		implements ItemTouchHelperAdapter {
	ArrayList<NoteInfo> notes;
	Context context;

	public NoteAdapter(ArrayList<NoteInfo> notes, Context context) {
		this.notes = notes;
		this.context = context;
	}

	public void setNoteList(ArrayList<NoteInfo> notes) {
		this.notes = notes;
		notifyDataSetChanged();
	}

	/**
	 * This is a linear search by database id that returns -1 when the id is absent.
	 */
	public int findPosById(long id) {
		for (int i = 0; i < notes.size(); i++)
			if (notes.get(i).id == id)
				return i;
		return -1;
	}

	@Override
	public int getItemCount() {
		return notes.size();
	}

	@Override
	public long getItemId(int position) {
		return notes.get(position).id;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return new RecyclerView.ViewHolder(LayoutInflater.from(context).inflate(R.layout.list_item,
				parent, false)) {
		};
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		((TextView) holder.itemView.findViewById(R.id.title)).setText(notes.get(position).title);
		((TextView) holder.itemView.findViewById(R.id.content)).setText(notes.get(position).content);
	}

	@Override
	public void onItemDismiss(int position) {
		// The row is taken out of the list before the database delete and the notify call. This
		// keeps getItemCount in step with the removal animation that the notify call starts.
		NoteManager.deleteNote(context, notes.remove(position).id);
		notifyItemRemoved(position);
	}
}
