package com.solrino.umhs;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * Custom progress dialog.
 */
public class MyProgressDialog extends ProgressDialog {
	/**
	 * Constructor.
	 * 
	 * @param context
	 *            Context.
	 */
	public MyProgressDialog(Context context) {
		// Every instance uses the R.style.NewDialog theme.
		super(context, R.style.NewDialog);
	}
}
