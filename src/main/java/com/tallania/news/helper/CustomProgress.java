package com.tallania.news.helper;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.TextView;

import com.tallania.news.dingxing.R;

/**
 * A spinner with a message, shown while a request runs.
 */
public class CustomProgress extends Dialog {

	public CustomProgress(Context context) {
		super(context, R.style.custom_dialog);
	}

	/** Shows the dialog; cancelling it calls cancelListener. */
	public static CustomProgress show(Context context, String message, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
		CustomProgress dialog = new CustomProgress(context);
		dialog.setContentView(R.layout.dialog_progress);
		((TextView) dialog.findViewById(R.id.progress_message)).setText(message);
		dialog.setCancelable(cancelable);
		dialog.setOnCancelListener(cancelListener);
		dialog.show();
		return dialog;
	}
}
