/*
 * Builds a dialog with no title that onStart stretches to full width. Its cancel image dismisses
 * the dialog, and its submit image runs validateFields on the current text of the four fields.
 */
package com.brivavan.fragments;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.fragment.app.DialogFragment;

import com.brivavan.R;
import com.brivavan.utils.Utils;

/**
 * Collects the email or username, the OTP and the new password twice. validateFields shows a toast
 * for only the first failing check, in field order.
 */
public class ForgotPasswordOTP extends DialogFragment {

	private Activity activity;
	private EditText emailOrUsernameEditText, otpEditText, newpasswordEditText,retypenewpasswordEditText;

	public ForgotPasswordOTP() {
	}

	@Override
	public View onCreateView(LayoutInflater inflator, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflator.inflate(R.layout.forgot_password_otp,
				container, false);
		// This runs in onCreateView because the window feature has to be requested before the
		// dialog receives its content view.
		getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		activity = getActivity();

		emailOrUsernameEditText = (EditText) rootView.findViewById(R.id.dragonapaEditText);
		otpEditText = (EditText) rootView.findViewById(R.id.otpEditText);

		newpasswordEditText = (EditText) rootView.findViewById(R.id.newpasswordEditText);
		retypenewpasswordEditText = (EditText) rootView.findViewById(R.id.retypenewpasswordEditText);


		ImageView loginB = (ImageView) rootView.findViewById(R.id.loginBtn);
		ImageView dialogCancel = (ImageView) rootView.findViewById(R.id.dialogCancel);

		dialogCancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				getDialog().dismiss();
			}
		});
		loginB.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				validateFields();
			}
		});

		return rootView;
	}

	@Override
	public void onStart() {
		super.onStart();

		Dialog dialog = getDialog();
		// getDialog returns null when the fragment is not being shown as a dialog, and then no
		// layout is set.
		if (dialog != null) {
			int width = ViewGroup.LayoutParams.MATCH_PARENT;
			int height = ViewGroup.LayoutParams.WRAP_CONTENT;
			dialog.getWindow().setLayout(width, height);
		}
	}

	public boolean isEmpty(String str) {
		return TextUtils.isEmpty(str);
	}

	public boolean isValidEmail(String email) {
		// This is a full match of the whole string against Android's built-in email pattern, not a
		// search inside it.
		return Patterns.EMAIL_ADDRESS.matcher(email).matches();
	}

	private void validateFields() {

		// Email or username validation
		if (isEmpty(emailOrUsernameEditText.getText().toString())
				|| emailOrUsernameEditText.getText().toString().length() <= 0) {
			// A field that is empty or has zero length stops validation at this first check.
			Utils.getInstance().createToast(activity, getString(R.string.invalid_dragonapa));
		}

		// Otp Validation
		else if (isEmpty(otpEditText.getText().toString())
				|| otpEditText.getText().toString().length() <= 0) {
			Utils.getInstance().createToast(activity, getString(R.string.invalid_otp));
		} else if (isEmpty(newpasswordEditText.getText().toString())
				|| newpasswordEditText.getText().toString().length() < 6) {
			// The new password needs at least 6 characters, so a 5-character entry such as abcde
			// shows invalid_password.
			Utils.getInstance().createToast(activity, getString(R.string.invalid_password));
		} else if (isEmpty(retypenewpasswordEditText.getText().toString())
				|| retypenewpasswordEditText.getText().toString().length() < 6) {
			// The retyped password gets the same 6-character minimum before the two are compared.
			Utils.getInstance().createToast(activity, getString(R.string.invalid_retype_password));
		}  else if (!newpasswordEditText.getText().toString().equals(retypenewpasswordEditText.getText().toString())) {
			// This is only reached when both passwords have 6 or more characters, and equals is
			// case-sensitive, so abc123 and ABC123 fail here.
			Utils.getInstance().createToast(activity, getString(R.string.pass_and_confirm_pass_not_same));
		}

	}




}
