package com.solrino.umhs.adapters;

import android.content.Context;

import com.solrino.umhs.GlobalData;

/**
 * Lists the preparation types of the procedure at GlobalData.prepareid, each with its children
 * from GlobalData.preparechilds.
 */
public class ListExpandableAdapter1 extends ListExpandableAdapter {

	public ListExpandableAdapter1(Context context) {
		super(context, GlobalData.prepare_type[GlobalData.prepareid].split("\\|"), GlobalData.preparechilds);
	}
}
