/*
 * A phone sign-in form whose visible sections depend on an integer mode. refreshState drives it.
 * It runs from setMode, setErrorMsg, both text watchers, the send-code click and the end of
 * initView. It shows or hides the phone input, code input, tips and code-request sections for the
 * current mode and sets the submit label. It enables submit when the phone number is valid, and
 * also needs a non-empty code when the code input is shown. Requesting a code sends the phone text
 * to pcodeListener. Submitting sends the phone and code texts to loginListener as LoginType.Phone.
 */
package com.torbedor.iReader.account.Login.ui;

import account.LoginType;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.login.OnAccountResultListener;
import app.login.OnChoiceClickListener;
import app.login.OnLoginTypeSelectedListener;

import com.torbedor.iReader.Platform.Collection.behavior.BEvent;
import com.torbedor.iReader.tools.Util;
import com.torbedor.read.R;

public class LoginViewPhone extends LinearLayout {
	public EditText phoneEdit;
	public EditText pwdEdit;
	public TextView sendCodeView;
	public TextView errorView;
	public TextView pwdTitleView;
	public TextView sendMsgView;
	public TextView changePwdView;
	public Button submitButton;

	public OnAccountResultListener loginListener;
	public OnLoginTypeSelectedListener pcodeListener;
	public OnChoiceClickListener changePwdListener;

	/**
	 * The mode code that refreshState reads. It changes only through setMode and is 0 until
	 * setMode is called.
	 */
	public int mode;
	public boolean codeRequested;
	/**
	 * Follows the send-code control's enabled state. initView sets it to true, a send tap with a
	 * listener sets it to false, and updateSendCodeButton sets the caller's value.
	 */
	public boolean sendEnabled;
	public String errorMsg;
	public LinearLayout nameInputLayout;
	public LinearLayout pwdInputLayout;
	public LinearLayout tipsLayout;
	public LinearLayout pcodeLayout;

	public LoginViewPhone(Context context) {
		super(context);
		initView(context);
	}

	public LoginViewPhone(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public LoginViewPhone(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initView(context);
	}

	/**
	 * Clears the old error before refreshing, so a message from the previous step does not show in
	 * the new one.
	 */
	public void setMode(int modeInt) {
		mode = modeInt;
		errorMsg = null;
		errorView.setText("");
		errorView.setVisibility(GONE);
		refreshState();
	}

	public void setLoginListener(OnAccountResultListener listener) {
		loginListener = listener;
	}

	public void setOnUiChangePWDClickListener(OnChoiceClickListener listener) {
		changePwdListener = listener;
	}

	public void setPcodeListener(OnLoginTypeSelectedListener listener) {
		pcodeListener = listener;
	}

	public void setPhoneNum(String phoneNum) {
		if (!TextUtils.isEmpty(phoneNum)) {
			phoneEdit.setText(phoneNum);
			phoneEdit.setSelection(phoneNum.length());
		}
	}

	/**
	 * Disables the field's parent as well as the field. focusListener checks isEnabled, so the
	 * parent is not highlighted again later.
	 */
	public void lockPhoneInput() {
		phoneEdit.setEnabled(false);
		ViewGroup parent = (ViewGroup) phoneEdit.getParent();
		parent.setSelected(false);
		parent.setEnabled(false);
	}

	public void setSMSCode(String smsCode) {
		if (!TextUtils.isEmpty(smsCode)) {
			pwdEdit.setText(smsCode);
			pwdEdit.setSelection(smsCode.length());
		}
	}

	public void updateSendMsg(boolean visible, String mobile) {
		// mobile is used as the format pattern, with the phone field's text as its argument.
		// Example: the pattern "code sent to %s" and the field text "555" give "code sent to 555".
		String sendMsg = String.format(mobile, phoneEdit.getText().toString());
		sendMsgView.setText(sendMsg);

		if (visible) {
			sendMsgView.setVisibility(View.VISIBLE);
		} else {
			sendMsgView.setVisibility(View.GONE);
		}
	}

	/**
	 * Lets the caller set the send-code control's label, enabled state and visibility, for example
	 * after a send tap disabled it.
	 */
	public void updateSendCodeButton(boolean visible, boolean enable, String text) {
		sendEnabled = enable;
		sendCodeView.setEnabled(enable);
		sendCodeView.setText(text);

		if (visible) {
			sendCodeView.setVisibility(View.VISIBLE);
		} else {
			sendCodeView.setVisibility(View.GONE);
		}
	}

	private boolean isPwdFilled() {
		String password = pwdEdit.getText().toString();
		return !TextUtils.isEmpty(password);
	}

	/**
	 * An empty field returns false without calling Util.isPhoneNumber.
	 */
	private boolean isPhoneValid() {
		String phone = phoneEdit.getText().toString();
		if (TextUtils.isEmpty(phone)) {
			return false;
		}
		boolean validPhone = Util.isPhoneNumber(phone);
		return validPhone;
	}

	private void refreshState() {
		boolean enable = isPhoneValid();
		boolean filled = isPwdFilled();
		boolean getCode = false;

		switch (mode) {
		// These modes show only the phone input with a "next" label. The submit button then
		// depends only on the phone number being valid.
		case 10:
		case 12:
		case 101:
		case 1000:
			submitButton.setText(R.string.login_next);
			nameInputLayout.setVisibility(View.VISIBLE);
			tipsLayout.setVisibility(View.GONE);
			pwdInputLayout.setVisibility(View.GONE);
			pcodeLayout.setVisibility(View.GONE);
			submitButton.setVisibility(View.VISIBLE);
			break;
		// modes that ask for the SMS code
		case 1010:
		case 10000:
		case 10011:
			submitButton.setText(R.string.login_next);
			nameInputLayout.setVisibility(View.GONE);
			tipsLayout.setVisibility(View.VISIBLE);
			pwdInputLayout.setVisibility(View.VISIBLE);
			pcodeLayout.setVisibility(View.VISIBLE);
			submitButton.setVisibility(View.VISIBLE);
			getCode = true;
			pwdEdit.requestFocus();
			break;
		// Shows the same layout as the code-entry modes, but the button reads as a login instead
		// of "next".
		case 120:
			submitButton.setText(R.string.login_login);
			nameInputLayout.setVisibility(View.GONE);
			tipsLayout.setVisibility(View.VISIBLE);
			pwdInputLayout.setVisibility(View.VISIBLE);
			pcodeLayout.setVisibility(View.VISIBLE);
			submitButton.setVisibility(View.VISIBLE);
			getCode = true;
			pwdEdit.requestFocus();
			break;
		// Shows the same layout as the first group. The only difference is changePwdView, which
		// becomes visible further down.
		case 1001:
			submitButton.setText(R.string.login_next);
			nameInputLayout.setVisibility(View.VISIBLE);
			tipsLayout.setVisibility(View.GONE);
			pwdInputLayout.setVisibility(View.GONE);
			pcodeLayout.setVisibility(View.GONE);
			submitButton.setVisibility(View.VISIBLE);
			break;

		// Other modes, including the initial 0, keep the current section visibilities. They still
		// update the button's enabled state, changePwdView and the error line.
		default:
			break;
		}

		boolean showError = !TextUtils.isEmpty(errorMsg);

		// with the code input shown, submitting also needs a code
		if (getCode) {
			// Example: with a valid phone and an empty code, submit is disabled in mode 1010 but
			// enabled in mode 10.
			enable = enable && filled;
		}

		// Only mode 1001 shows the change-password link.
		int visible = mode == 1001 ? View.VISIBLE : View.GONE;
		changePwdView.setVisibility(visible);
		submitButton.setEnabled(enable);
		errorView.setVisibility(showError ? View.VISIBLE : View.GONE);
	}

	public void submitLogin() {
		if (loginListener != null) {
			// Sends the same values as loginClickListener. It does not check the button's enabled
			// state or the input's validity.
			loginListener.onAccountResult(LoginType.Phone, phoneEdit.getText().toString(), pwdEdit.getText().toString());
		}
	}

	public void setErrorMsg(String error) {
		this.errorMsg = error;
		errorView.setText(error);
		// The error line's visibility is left to refreshState. A null or empty error leaves it
		// hidden.
		refreshState();
	}

	private void initView(Context context) {
		((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.account_block_phonenum_login, this);
		phoneEdit = (EditText) findViewById(R.id.account_block_phonenum_login_name);
		pwdEdit = (EditText) findViewById(R.id.account_block_phonenum_login_password);
		sendCodeView = (TextView) findViewById(R.id.account_block_phonenum_login_getPassword);
		errorView = (TextView) findViewById(R.id.account_block_phonenum_login_errormsg);
		pwdTitleView = (TextView) findViewById(R.id.account_block_phonenum_login_password_title);
		sendMsgView = (TextView) findViewById(R.id.account_block_phonenum_login_sendmsg);
		submitButton = (Button) findViewById(R.id.account_block_phonenum_login_submit);
		nameInputLayout = (LinearLayout) findViewById(R.id.account_block_phonenum_login_layout_nameinput);
		pwdInputLayout = (LinearLayout) findViewById(R.id.account_block_phonenum_login_layout_passwordinput);
		pcodeLayout = (LinearLayout) findViewById(R.id.account_block_phonenum_login_layout_pcode);
		tipsLayout = (LinearLayout) findViewById(R.id.account_block_phonenum_login_layout_tips);
		changePwdView = (TextView) findViewById(R.id.account_block_phonenum_login_changepwd_pwd);
		sendEnabled = true;
		sendCodeView.setOnClickListener(sendCodeClickListener);
		submitButton.setOnClickListener(loginClickListener);
		phoneEdit.addTextChangedListener(phoneWatcher);
		pwdEdit.addTextChangedListener(pwdWatcher);
		phoneEdit.setOnFocusChangeListener(focusListener);
		pwdEdit.setOnFocusChangeListener(focusListener);
		changePwdView.setOnClickListener(changePwdClickListener);
		// With mode still 0 and both fields empty, this first pass disables submit and hides the
		// error line and the change-password link.
		refreshState();
	}

	public TextWatcher phoneWatcher = new TextWatcher() {
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {

		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}

		@Override
		public void afterTextChanged(Editable s) {
			// Every edit to the phone re-checks whether submit can be enabled.
			refreshState();
		}
	};

	public TextWatcher pwdWatcher = new TextWatcher() {
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {

		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}

		@Override
		public void afterTextChanged(Editable s) {
			// Every edit to the code re-checks submit too, which matters in the modes that need a
			// code.
			refreshState();
		}
	};

	public OnClickListener changePwdClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			if (changePwdListener != null) {
				// Always passes 0 as the choice index.
				changePwdListener.onClick(0);
			}
		}
	};

	public OnClickListener sendCodeClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			// Only disables and relabels the send control when a pcodeListener is set. It stays
			// disabled until updateSendCodeButton enables it again.
			if (pcodeListener != null) {
				sendEnabled = false;
				sendCodeView.setText(R.string.login_tip_sending);
				sendCodeView.setEnabled(false);
				String phone = phoneEdit.getText().toString();
				pcodeListener.onLoginTypeSelected(phone);
			}
			// These steps run whether or not a listener is set. Focus moves to the code field and
			// the form is refreshed.
			codeRequested = true;
			pwdEdit.requestFocus();
			refreshState();
			// Reports a fixed event name to BEvent on every send tap.
			BEvent.event("FeatureCode.Unreach");
		}
	};

	public OnClickListener loginClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			if (loginListener != null) {
				// Sends the raw texts. Validity is enforced only by refreshState keeping the
				// button disabled.
				loginListener.onAccountResult(LoginType.Phone, phoneEdit.getText().toString(), pwdEdit.getText().toString());
			}
		}
	};

	public OnFocusChangeListener focusListener = new OnFocusChangeListener() {
		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			// Highlights the field's container only while that field is both enabled and focused.
			ViewGroup parent = (ViewGroup) v.getParent();
			parent.setSelected(v.isEnabled() && hasFocus);
		}
	};

}
