/*
 * Offers two verification choices, a phone layout and an SMS layout, that share one click
 * listener. A tap on either one is reported to OnVerifyMethodListener as VerifyMethod.phone or
 * VerifyMethod.sms. requestPhoneFocus moves focus to the phone choice, but only while this view is
 * visible.
 */
package com.torbedor.iReader.account.Login.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import app.login.OnVerifyMethodListener;

import com.torbedor.read.R;

public class LoginViewResend extends LinearLayout {
	public LinearLayout phoneLayout;
	public LinearLayout smsLayout;
	public OnVerifyMethodListener listener;

	public LoginViewResend(Context context) {
		super(context);
		initView(context);
	}

	public LoginViewResend(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public LoginViewResend(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initView(context);
	}

	public void setListener(OnVerifyMethodListener listener) {
		this.listener = listener;
	}

	/**
	 * Checks only this view's own visibility, not its parents'. The argument is not read.
	 */
	public void requestPhoneFocus(int timeInSecond) {
		int visibility = getVisibility();
		if (visibility == VISIBLE) {
			phoneLayout.requestFocus();
		}
	}

	private void initView(Context context) {
		((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.account_block_phonenum_resend, this);
		phoneLayout = (LinearLayout) findViewById(R.id.account_block_phonenum_resend_phone);
		smsLayout = (LinearLayout) findViewById(R.id.account_block_phonenum_resend_sms);
		phoneLayout.setOnClickListener(clickListener);
		smsLayout.setOnClickListener(clickListener);
	}

	public OnClickListener clickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			// Any view other than phoneLayout maps to sms. setListener has to be called before the
			// first tap, because the listener is called without a null check.
			listener.onVerifyMethodSelected(v == phoneLayout ? OnVerifyMethodListener.VerifyMethod.phone : OnVerifyMethodListener.VerifyMethod.sms);
		}
	};
}
