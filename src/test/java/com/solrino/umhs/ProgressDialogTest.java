package com.solrino.umhs;

import android.content.res.TypedArray;

import org.junit.Test;

import static org.junit.Assert.assertTrue;

public class ProgressDialogTest extends AppTestBase {

	@Test
	public void theProgressDialogShowsInTheNewDialogTheme() throws Exception {
		MyProgressDialog progress = new MyProgressDialog(home());
		progress.show();
		assertTrue(progress.isShowing());
		TypedArray theme = progress.getContext().obtainStyledAttributes(new int[] { android.R.attr.windowNoTitle });
		assertTrue(theme.getBoolean(0, false));
	}
}
