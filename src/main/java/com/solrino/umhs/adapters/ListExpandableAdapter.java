/*
 * Serves a two-level list from a group array and a parallel array of child arrays, where the
 * children at index i belong to group i. Group and child rows are the same inflated TextView,
 * reused when the list passes one back, and differ only in typeface, size and colour. The adapter
 * keeps the arrays it was given, so reassigning the GlobalData fields later does not reach an
 * adapter already built.
 */
package com.solrino.umhs.adapters;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.solrino.umhs.GlobalData;
import com.solrino.umhs.R;

/**
 * Lists the procedures loaded into GlobalData, each with its children from GlobalData.childs.
 */
public class ListExpandableAdapter extends BaseExpandableListAdapter {

	Context context;
	String[] groups;
	String[][] children;
	Typeface tfname, tfaddress;

	public ListExpandableAdapter(Context context) {
		this(context, GlobalData.procedureName, GlobalData.childs);
	}

	ListExpandableAdapter(Context context, String[] groups, String[][] children) {
		this.context = context;
		this.groups = groups;
		this.children = children;
		// Both typefaces are loaded once here and shared by every row this adapter draws.
		tfname = Typeface.createFromAsset(context.getAssets(), "fonts/helveticabold.ttf");
		tfaddress = Typeface.createFromAsset(context.getAssets(), "fonts/arial.ttf");
	}

	public int getGroupCount() {
		return groups.length;
	}

	/**
	 * children needs an entry for every group index; a shorter array throws for the groups beyond
	 * it.
	 */
	public int getChildrenCount(int groupPosition) {
		return children[groupPosition].length;
	}

	public Object getGroup(int groupPosition) {
		return groups[groupPosition];
	}

	public Object getChild(int groupPosition, int childPosition) {
		return children[groupPosition][childPosition];
	}

	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	/**
	 * Ids are plain positions, so they shift whenever the arrays change; false keeps the list from
	 * relying on them.
	 */
	public boolean hasStableIds() {
		return false;
	}

	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		TextView row = row(convertView, groups[groupPosition]);
		row.setTypeface(tfname);
		row.setTextSize(15);
		row.setTextColor(Color.parseColor("#044b89"));
		return row;
	}

	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		TextView row = row(convertView, children[groupPosition][childPosition]);
		row.setTypeface(tfaddress);
		row.setTextSize(14);
		row.setTextColor(Color.parseColor("#161616"));
		return row;
	}

	/**
	 * The cast requires the expandrow layout's root to be a TextView, and any recycled view passed
	 * in must be one of these rows.
	 */
	private TextView row(View convertView, String text) {
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.expandrow, null);
		}
		TextView row = (TextView) convertView;
		row.setText(text);
		return row;
	}
}
