/*
 * Lets the user type a book request with an optional phone number and send it as a URL-encoded
 * form body to a feedback endpoint. onCreate sets the layout, then runs initViews,
 * initInputMethodManager and initListeners in that order, because the listeners use the views and
 * the input method manager that the earlier steps fill in. The top-right button opens an online
 * page, the top-left button closes the screen, and the confirm button sends the text built by
 * getFeedbackText.
 */
package com.torbedor.iReader.app.ui;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import com.torbedor.iReader.Entrance.Online;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.app.URL;
import com.torbedor.iReader.tools.Util;
import com.torbedor.iReader.ui.extension.view.GroupButtonUnSelected;
import com.torbedor.iReader.ui.extension.view.TitleTextView;
import com.torbedor.iReader.ui.extension.view.listener.Listener_CompoundChange;
import com.torbedor.read.R;

/**
 * 在线书，找书、留言的Activity
 */
public class ActivityAskBook extends ActivityBase {
	/**
	 * Reaching this length only shows a toast; nothing here stops further typing.
	 */
	public static final int MAX_MESSAGE_LENGTH = 200;
	
	public EditText               phoneNumberBox; 
	public EditText               messageBox;
	public GroupButtonUnSelected  groupButton;
	public TitleTextView          rightTopButton;
	public TextView               titleText;
	
	public InputMethodManager     inputMethodManager;
	
	private void initViews() {
		this.phoneNumberBox    = (EditText)findViewById(R.id.phonenumbox);
		this.messageBox        = (EditText)findViewById(R.id.messagebox);
		this.rightTopButton    = (TitleTextView) findViewById(R.id.public_top_btn_r);
		this.titleText         = (TextView) findViewById(R.id.public_top_text_Id);
		this.groupButton    = (GroupButtonUnSelected) findViewById(R.id.buttom_unselected);
		
		messageBox.setHint(APP.getString(R.string.ask_book_hint));
		
		titleText.setText(APP.getString(R.string.dialog_menu_online_use_book));
		titleText.setVisibility(View.VISIBLE);
		rightTopButton.setText(APP.getString(R.string.ask_book_response));
		
		groupButton.setColor(R.color.public_white);
		groupButton.setItemBackgrounds(R.drawable.select_btn_selector,
				R.drawable.select_btn_selector,
				R.drawable.select_btn_selector);
		// The single button is given value 1, which the compound-change listener below treats as
		// confirm.
		Integer[] index = new Integer[]{1};
		groupButton.setItemNames(R.array.ok);
		groupButton.setItemValue(index);
		
	}
	
	private void initInputMethodManager() {
		this.inputMethodManager = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
	}
	
	private void initListeners() {
		messageBox.addTextChangedListener(new TextWatcher(){
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Checks the whole box, not the changed slice, so every edit at or past 200
				// characters shows the toast again.
				if (messageBox.getText().length() >= MAX_MESSAGE_LENGTH){
					APP.showToast(R.string.feedback_max);
				}
			}

			@Override
			public void afterTextChanged(Editable s) {
				
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
		});
		
		rightTopButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// URL.processAndAppendParams adds its parameters to the page address before
				// Online.startOnlineURL opens it.
				Online.startOnlineURL(URL.processAndAppendParams("https://books.example/u/p/feedback.php?key=1U10&random=1"), 
						4,"");
			}
		});
		
		findViewById(R.id.public_top_btn_l).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		groupButton.setCompoundChangeListener(new Listener_CompoundChange() {
			
			@Override
			public void onCompoundChangeListener(View v, CharSequence text, int i, Object extra) {
				// extra is the value given through setItemValue, so it holds 1 for the only
				// button.
				int index = ((Integer)extra).intValue();
				
				switch(index) {
				case 1: //"确定"
					String feedbackText = getFeedbackText();
					// On an empty result the return keeps the screen open for more typing; any
					// index other than 1 falls through to finish.
					if (feedbackText != null && !feedbackText.equals("")){
						APP.sendFeedback("https://books.example/u/p/api.php?key=1U10&Act=findBook", feedbackText);
					}else{
						APP.showToast(R.string.feedback_no_message);
						return;
					}
				}
				finish();
			}
		}); 
		
		// Posted so that the keyboard request runs after the box is attached and laid out, not
		// during onCreate.
		messageBox.post(new Runnable(){
			@Override
			public void run() {
				inputMethodManager.showSoftInput(messageBox, 0);
			}
		});
		
	}
	
	public String getFeedbackText() {
		// Carriage returns are dropped and line feeds become spaces, so "a\r\nb" becomes "a b".
		String message = messageBox.getText().toString().replace("\r", "").replace("\n", " ");
		if (message.length() <= 0){
			return null;
		}
		// Rejects a message made only of whitespace, which the length check above lets through.
		if (messageBox.getText().toString().trim().equals("")){
			return null;
		}
		
		StringBuffer sb = new StringBuffer();
		String phone = phoneNumberBox.getText().toString().trim();
		// Builds a body such as "telphone=123&message=hello+world&qq=", with qq always empty and
		// an empty phone giving "telphone=".
		sb.append("telphone=").append(encodeParam(phone));
		sb.append("&message=").append(encodeParam(message.trim()));
		sb.append("&").append("qq=");
		String mbody = sb.toString().trim();
		return mbody;
	}
	
	private static String encodeParam(String value) {
		try {
			return URLEncoder.encode(value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			// UTF-8 is always supported on Java, so in practice this raw fallback is not reached.
			return value;
		}
	}
	
	@Override
	public void finish() {
		super.finish();
		// Runs after super.finish, so every call to finish here, from the left button or confirm,
		// slides the screen out to the right.
		Util.overridePendingTransition(this, R.anim.push_right_in,
				R.anim.push_right_out);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before initViews, because findViewById only finds views in the
		// content view.
		setContentView(R.layout.alert_ask_confirm);
		
		initViews();
		initInputMethodManager();
		initListeners();
	}

}
