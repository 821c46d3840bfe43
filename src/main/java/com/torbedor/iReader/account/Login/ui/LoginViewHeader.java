/*
 * A header bar for the login screens. setMode maps an integer mode code to the title in the middle
 * view, and a tap on the left view is passed to the OnSideSelectedListener as Side.left. initView
 * attaches the click listener, so it has to run before taps are handled.
 */
package com.torbedor.iReader.account.Login.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.login.OnSideSelectedListener;

import com.torbedor.read.R;

public class LoginViewHeader extends RelativeLayout {
	public TextView leftView;
	public TextView middleView;
	public TextView rightView;

	public OnSideSelectedListener listener;

	public LoginViewHeader(Context context) {
		super(context);
		initView(context);
	}

	public LoginViewHeader(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public LoginViewHeader(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initView(context);
	}

	/**
	 * Several codes share each title. Example: 1001 and 10011 both show login_change_pwd, and 1200
	 * shows login_set_pwd. Every listed case also makes the left and middle views visible. An
	 * unlisted code leaves the header exactly as it was.
	 */
	public void setMode(int mode) {
		switch (mode) {
		case 1:
		case 10:
		case 12:
		case 120:
		case 100:
			leftView.setVisibility(View.VISIBLE);
			middleView.setVisibility(View.VISIBLE);
			middleView.setText(R.string.login_login);
			break;
		case 101:
		case 1010:
			leftView.setVisibility(View.VISIBLE);
			middleView.setVisibility(View.VISIBLE);
			middleView.setText(R.string.login_bund_phone);
			break;
		case 1000:
		case 10000:
			leftView.setVisibility(View.VISIBLE);
			middleView.setVisibility(View.VISIBLE);
			middleView.setText(R.string.login_forget);
			break;
		case 1001:
		case 10011:
			leftView.setVisibility(View.VISIBLE);
			middleView.setVisibility(View.VISIBLE);
			middleView.setText(R.string.login_change_pwd);
			break;
		case 1200:
		case 10100:
		case 100000:
		case 100110:
			leftView.setVisibility(View.VISIBLE);
			middleView.setVisibility(View.VISIBLE);
			middleView.setText(R.string.login_set_pwd);
			break;

		default:
			break;
		}
	}

	private void initView(Context context) {
		((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.account_block_header, this);
		leftView = (TextView) findViewById(R.id.account_block_header_left);
		middleView = (TextView) findViewById(R.id.account_block_header_middle);
		// Only the left view gets the click listener here.
		leftView.setOnClickListener(clickListener);
	}

	public void setListener(OnSideSelectedListener listener) {
		this.listener = listener;
	}

	public View.OnClickListener clickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			// Matches by view reference. When no listener is set, a tap is ignored.
			if (leftView == v && listener != null) {
				listener.onSideSelected(OnSideSelectedListener.Side.left);
			} else if (rightView == v && listener != null) {
				listener.onSideSelected(OnSideSelectedListener.Side.right);
			}
		}
	};
}
