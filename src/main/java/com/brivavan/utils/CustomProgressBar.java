/*
 * Dialog that shows an animated spinner and an optional message. createProgressDialog builds it
 * with the ProgressHUD style and the progress_hud layout. The spinner's frame animation is started
 * when the window gains focus, because an AnimationDrawable does not run before its window is
 * attached.
 */
package com.brivavan.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.brivavan.R;

public class CustomProgressBar extends Dialog {
	public CustomProgressBar(Context context) {
		super(context);
	}

	public CustomProgressBar(Context context, int theme) {
		super(context, theme);
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {

		try {

			// Any failure, such as a missing view or a background that is not an
			// AnimationDrawable, is only printed.
			ImageView imageView = (ImageView) findViewById(R.id.spinnerImageView);
			AnimationDrawable spinner = (AnimationDrawable) imageView
					.getBackground();
			spinner.start();
		} catch (Throwable e) {
			e.printStackTrace();

		}

	}

	/**
	 * A null or empty message leaves the current text and visibility unchanged rather than hiding
	 * the view.
	 */
	public void setMessage(CharSequence message) {
		try {
			if (message != null && message.length() > 0) {
				findViewById(R.id.message).setVisibility(View.VISIBLE);
				TextView txt = (TextView) findViewById(R.id.message);
				txt.setText(message);
				txt.invalidate();
			}
		} catch (Throwable e) {
			e.printStackTrace();

		}

	}

	public static CustomProgressBar createProgressDialog(Context context,
			CharSequence message, boolean indeterminate, boolean cancelable,
			DialogInterface.OnCancelListener cancelListener, int Gravitys) {
		try {
			CustomProgressBar dialog = new CustomProgressBar(context,
					R.style.ProgressHUD);
			dialog.setTitle("");
			dialog.setContentView(R.layout.progress_hud);
			// With no message, the text view is hidden so the HUD shows only the spinner.
			if (message == null || message.length() == 0) {
				dialog.findViewById(R.id.message).setVisibility(View.GONE);
			} else {
				TextView txt = (TextView) dialog.findViewById(R.id.message);
				txt.setText(message);
			}

			dialog.setCancelable(cancelable);
			// The gravity is written into the window's attributes and then reapplied with
			// setAttributes so that the window picks up the change.
			dialog.getWindow().getAttributes().gravity = Gravitys;
			WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
			dialog.getWindow().setAttributes(lp);

			return dialog;
		} catch (Throwable e) {
			e.printStackTrace();

		}
		// Returns null when construction throws, so callers must check the result before calling
		// show.
		return null;
	}

}
