/*
 * Alert dialog built entirely in its constructor: a title and message from string resources, a
 * positive button that starts a view intent for a market URI with this app's package name, and a
 * negative button with no listener, which only dismisses the dialog.
 */
package org.torvovio.cutecat.main;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import org.torvovio.cutecat.R;

/**
 * Asks the user to rate the app; yes opens its store page, no closes the dialog.
 */
public class RateDialog extends AlertDialog {

	protected RateDialog(final Context context) {
		super(context);
		setTitle(R.string.rate_title);
		setMessage(context.getText(R.string.rate_message));
		setButton(BUTTON_POSITIVE, context.getText(R.string.dialog_positive),
				new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(
						"market://details?id=" + context.getPackageName())));
			}
		});
		setButton(BUTTON_NEGATIVE, context.getText(R.string.dialog_negative),
				(DialogInterface.OnClickListener) null);
	}
}
