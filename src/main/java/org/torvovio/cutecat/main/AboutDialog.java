/*
 * Dialog whose content view is inflated from the layout id given at construction, each time
 * onCreate runs; the id must name a layout resource.
 */
package org.torvovio.cutecat.main;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;

/**
 * Dialog showing the given layout.
 */
public class AboutDialog extends AlertDialog {
	private int mLayoutId;

	protected AboutDialog(Context context, int layoutId) {
		super(context);
		mLayoutId = layoutId;
	}

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(getLayoutInflater().inflate(mLayoutId, null));
	}
}
