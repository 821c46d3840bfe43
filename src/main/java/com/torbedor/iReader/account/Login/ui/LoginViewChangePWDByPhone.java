/*
 * Shows a single text field, a submit button and an error line, all taken from an inflated layout.
 * Each edit re-runs a length check, and that check enables the button only when the field holds at
 * least six characters. Tapping the button, or calling submit(), hands the field's text to the
 * registered OnRegionSelectedListener. setErrorMsg shows the error line. clearError hides it, and
 * through resetInput it also empties the field and disables the button.
 */
package com.torbedor.iReader.account.Login.ui;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.login.OnRegionSelectedListener;

import com.torbedor.read.R;

public class LoginViewChangePWDByPhone extends LinearLayout {
	public EditText oldPwdEdit;
	public TextView errorView;
	public Button submitButton;
	public OnRegionSelectedListener listener;
	public String errorMsg;

	public LoginViewChangePWDByPhone(Context context) {
		super(context);
		initView(context);
	}

	public LoginViewChangePWDByPhone(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public LoginViewChangePWDByPhone(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initView(context);
	}

	/**
	 * Fills the field and moves the cursor to the end of the text. A null or empty code leaves the
	 * current text as it is.
	 */
	public void setSMSCode(String smsCode) {
		if (!TextUtils.isEmpty(smsCode)) {
			oldPwdEdit.setText(smsCode);
			oldPwdEdit.setSelection(smsCode.length());
		}
	}

	private boolean checkInput() {
		String pwdOld = oldPwdEdit.getText().toString();
		// Example: "12345" has five characters and returns false, while "123456" returns true. The
		// isEmpty test also keeps a null result from being measured.
		if (TextUtils.isEmpty(pwdOld) || pwdOld.length() < 6) {
			return false;
		}
		return true;
	}

	private void resetInput() {
		// showError is worked out before the field is cleared. When this runs from clearError,
		// errorMsg is already null, so the error line ends hidden.
		boolean showError = !TextUtils.isEmpty(errorMsg);
		// Emptying the field also fires textWatcher, which disables the button through checkInput.
		oldPwdEdit.setText("");
		submitButton.setEnabled(false);
		errorView.setVisibility(showError ? View.VISIBLE : View.GONE);
	}

	public void submit() {
		if (listener != null) {
			// Does nothing when no listener is set. The field's text is not checked again here.
			listener.onRegionSelected(oldPwdEdit.getText().toString());
		}
	}

	public void setListener(OnRegionSelectedListener listener) {
		this.listener = listener;
	}

	public void setErrorMsg(String error) {
		errorMsg = error;
		errorView.setText(error);
		errorView.setVisibility(View.VISIBLE);
	}

	/**
	 * Clears the stored message first, so the resetInput call that follows keeps the error line
	 * hidden.
	 */
	public void clearError(int index) {
		errorMsg = null;
		errorView.setText("");
		errorView.setVisibility(View.GONE);
		resetInput();
	}

	private void initView(Context context) {
		((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.account_block_password_change, this);
		oldPwdEdit = (EditText) findViewById(R.id.account_block_password_change_oldpwd);
		submitButton = (Button) findViewById(R.id.account_block_password_change_submit);
		errorView = (TextView) findViewById(R.id.account_block_password_change_errormsg);
		oldPwdEdit.addTextChangedListener(textWatcher);
		submitButton.setOnClickListener(clickListener);
	}

	public TextWatcher textWatcher = new TextWatcher() {
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {

		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}

		@Override
		public void afterTextChanged(Editable s) {
			// Runs after every edit, so the button's enabled state always follows the field's
			// current length.
			boolean enable = checkInput();
			if (enable) {
				submitButton.setEnabled(true);
			} else {
				submitButton.setEnabled(false);
			}
		}
	};

	public OnClickListener clickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			// Hides any earlier error before the text is handed on. A later setErrorMsg call shows
			// the line again.
			errorView.setVisibility(GONE);
			if (listener != null) {
				listener.onRegionSelected(oldPwdEdit.getText().toString());
			}
		}
	};

}
