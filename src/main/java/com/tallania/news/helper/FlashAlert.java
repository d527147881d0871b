package com.tallania.news.helper;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import com.tallania.news.dingxing.R;

/**
 * Message dialogs. A null title shows none, a null okText keeps the default text and iconRes 0
 * shows no icon. A button tap closes the dialog and hands the button to the listener.
 */
public class FlashAlert {

	/** A question with OK and cancel buttons. */
	public static Dialog showAsk(Context context, String content, String title, String okText, int iconRes,
			View.OnClickListener listener, DialogInterface.OnCancelListener cancelListener) {
		return show(context, content, title, okText, iconRes, listener, cancelListener, true);
	}

	/** A message with an OK button only. */
	public static Dialog showAlert(Context context, String content, String title, int iconRes,
			View.OnClickListener listener, DialogInterface.OnCancelListener cancelListener) {
		return show(context, content, title, null, iconRes, listener, cancelListener, false);
	}

	private static Dialog show(Context context, String content, String title, String okText, int iconRes,
			final View.OnClickListener listener, DialogInterface.OnCancelListener cancelListener, boolean ask) {
		final Dialog dialog = new Dialog(context, R.style.custom_dialog);
		dialog.setContentView(R.layout.dialog_alert);
		TextView titleView = (TextView) dialog.findViewById(R.id.alert_title);
		titleView.setText(title);
		titleView.setCompoundDrawablesWithIntrinsicBounds(iconRes, 0, 0, 0);
		titleView.setVisibility(null == title && 0 == iconRes ? View.GONE : View.VISIBLE);
		((TextView) dialog.findViewById(R.id.alert_content)).setText(content);
		TextView ok = (TextView) dialog.findViewById(R.id.btn_ok);
		if (null != okText) ok.setText(okText);
		View cancel = dialog.findViewById(R.id.btn_cancel);
		cancel.setVisibility(ask ? View.VISIBLE : View.GONE);
		View.OnClickListener onButton = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				if (null != listener) listener.onClick(v);
			}
		};
		ok.setOnClickListener(onButton);
		cancel.setOnClickListener(onButton);
		dialog.setOnCancelListener(cancelListener);
		dialog.show();
		return dialog;
	}
}
