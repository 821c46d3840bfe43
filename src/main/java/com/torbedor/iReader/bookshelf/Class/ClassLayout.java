/*
 * Shows the bookshelf classes from ClassManager as tappable rows inside body, and lets the user
 * add, rename or remove them in place. reload() fills inflater, body, editItem and classes, so it
 * must run before any listener here fires. A row tap passes the class name to callBack, either as
 * the target for the pending data set or as a class switch. A long press swaps a row for an inline
 * editor whose button saves a rename or asks to delete. Every change saves the whole list through
 * ClassManager, and each FileHeader.index holds that entry's child position in body.
 */
package com.torbedor.iReader.bookshelf.Class;

import app.common.FileHeader;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import app.bookshelf.ClassManager;

import com.torbedor.iReader.Platform.Collection.behavior.BEvent;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.read.Config.ConfigMgr;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.iReader.ui.extension.dialog.ListenerDialogEvent;
import com.torbedor.read.R;

import java.util.List;
import java.util.Set;

import callback.ClassCallBack;

public class ClassLayout extends LinearLayout {

	/**
	 * Fractions of the display size that ClassRootFrameLayout uses for this panel; for example, a
	 * 1080 px wide screen gives a 702 px wide panel.
	 */
	public static final float WIDTH_RATIO = 0.65f;
	public static final float HEIGHT_RATIO = 0.55f;

	public LinearLayout body;
	public TextView addLabel;
	public LinearLayout editItem;

	public LayoutInflater inflater;

	/**
	 * List shared with ClassManager; each entry's index is reused as its row position in body, so
	 * the list order and the row order must stay the same.
	 */
	public List<FileHeader> classes;
	public ClassCallBack callBack;
	/**
	 * When non-empty, a row tap adds these items to the tapped class instead of switching to it.
	 */
	public Set<String> data;

	public ClassLayout(Context context) {
		super(context);
	}

	public ClassLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ClassCallBack getClassCallBack() {
		return callBack;
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	public void setData(Set<String> data) {
		this.data = data;
	}

	/**
	 * Rebuilds every row from the manager's list and inflates a new add editor, so text typed into
	 * an earlier editor and any row in edit mode are discarded.
	 */
	public void reload() {
		inflater = (LayoutInflater) APP.getAppContext().getSystemService(android.content.Context.LAYOUT_INFLATER_SERVICE);
		editItem = (LinearLayout) inflater.inflate(R.layout.bookshelf_class_item_edit, null);

		body = (LinearLayout) this.findViewById(R.id.class_body);

		addLabel = (TextView) this.findViewById(R.id.Class_add);

		classes =ClassManager.getInstance().getClassList();
		// A null list counts as empty and leaves body with no rows.
		int len = classes == null ? 0 : classes.size();

		body.removeAllViews();

		for (int i = 0; i < len; ++i) {
			ViewGroup vg = null;
			FileHeader clazz = classes.get(i);

			vg = (ViewGroup) inflater.inflate(R.layout.pop_check_item, null);
			// Records the row position so that edit, rename and delete can reach this view through
			// removeViewAt.
			clazz.index = i;
			vg.setTag(clazz);
			body.addView(vg);
			bindItemView(vg);

			vg.setOnClickListener(itemClickListener);
			vg.setOnLongClickListener(itemLongClickListener);
		}


		// 添加分类
		ViewGroup parent = (ViewGroup) addLabel.getParent();
		// Puts the listener on the label's parent so the whole add row reacts to taps.
		parent.setOnClickListener(addClickListener);
	}

	public View.OnClickListener addClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// The "1 " tag marks the add editor, so repeated taps never stack a second one; the
			// editor is appended after a fresh reload so it sits below every row.
			if (body.findViewWithTag("1 ") == null) {// 增加编辑item
				reload();
				editItem.setTag("1 ");
				((EditText) editItem.findViewById(R.id.class_edit_t)).setText("");
				body.addView(editItem, body.getChildCount());
				// 滚动到底部，以免被键盘挡住
				APP.getCurrHandler().post(new Runnable() {

					@Override
					public void run() {
						// Posted so it runs after the new child is laid out; body's direct parent
						// must be a ScrollView or this cast fails.
						ScrollView sv = (ScrollView) body.getParent();
						sv.fullScroll(View.FOCUS_DOWN);
						sv.postInvalidate();
					}
				});

			} 
			// Runs on every tap, so it also re-focuses an editor that is already showing.
			showEditorView();
		}
	};

	public OnClickListener itemClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			FileHeader ci = (FileHeader) v.getTag();
			if (callBack != null&& ci != null) {
				if (data != null && !data.isEmpty()) {
					callBack.onAddToClass(ci.name, data);
				} else {
					callBack.onSwitchClass(ci.name);
				}
			}
		}
	};

	public OnLongClickListener itemLongClickListener = new OnLongClickListener() {

		@Override
		public boolean onLongClick(View v) {
			reload(); 
			FileHeader item = (FileHeader) v.getTag();
			editClassItem(item);
			return true;
		}
	};

	/**
	 * Sets the editor button to its finish state; on click it hides the keyboard, removes the
	 * editor, then adds the trimmed name unless it is blank or already taken.
	 */
	private void showEditorView() { 
		final EditText editText = (EditText) editItem.findViewById(R.id.class_edit_t);
		final Button btn = (Button) editItem.findViewById(R.id.class_remove);
		editText.setFocusable(true);
		editText.requestFocus();
		editText.setFocusableInTouchMode(true);
		btn.setText(R.string.plugin_finish);
		btn.setBackgroundResource(R.drawable.select_btn_selector);
		btn.setTextColor(APP.getResources().getColor(R.color.public_white));
		btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				 
				hideKeyboard(editText);
				String text = editText.getText().toString();
				body.removeView(editItem);
				editText.clearFocus();
				String className = text.trim();
				// The duplicate check runs first, so "  " trims to "" and shows the empty-name
				// toast unless a class named "" exists.
				if (findClassByName(className) != null) {
					APP.showToast(R.string.Bookshelf_class_exsit);
				} else if (!TextUtils.isEmpty(className)) {
					addClass(className);
				} else {
					APP.showToast(R.string.Bookshelf_class_null);
				}
				BEvent.event("head02", className);
			}
		});
		InputMethodManager inputManager = (InputMethodManager) getContext().getSystemService(
				Context.INPUT_METHOD_SERVICE);
		inputManager.showSoftInput(editText, 0);
	}

	/** 增加一个分类 */
	private void addClass(String text) {
		BEvent.event("head02", text);
		FileHeader item = new FileHeader();
		item.name = text;
		item.type = 1;
		item.index = text.hashCode();
		classes.add(item);
		ViewGroup cls = (ViewGroup) inflater.inflate(R.layout.pop_check_item, null);
		// The editor was already removed from body, so the child count equals the row count; with
		// 3 rows the new class gets index 3, replacing the hash value set above.
		item.index = body.getChildCount();
		cls.setTag(item);
		bindItemView(cls);
		body.addView(cls);
		cls.setOnClickListener(itemClickListener);
		cls.setOnLongClickListener(itemLongClickListener);
		ClassManager.getInstance().saveClassList(classes);
	}

	/**
	 * Exact, case-sensitive linear search that returns the first match; a null or empty list gives
	 * null.
	 */
	private FileHeader findClassByName(String className) {
		int len = classes == null ? 0 : classes.size();
		for (int i = 0; i < len; ++i) {
			if (classes.get(i).name.equals(className)) {
				return classes.get(i);
			}
		}
		return null;
	}

	/** 编辑方式显示分类条目 */
	private void editClassItem(FileHeader item) {
		// Entries of type 0 cannot be edited; classes created by addClass get type 1.
		if(item.type == 0){
			return;
		}
		int index = item.index;
		// Replaces the row at the same position, so the indexes of the other rows stay valid.
		body.removeViewAt(index);
		ViewGroup vg = null;
		vg = (ViewGroup) inflater.inflate(R.layout.bookshelf_class_item_edit, null);
		vg.setTag(item);
		body.addView(vg, index);
		setupEditItem(vg);
	}

	
	/** 编辑模式下显示一个分类条目 */
	private void setupEditItem(ViewGroup vg) {
		final FileHeader item = (FileHeader) vg.getTag();
		final EditText editText = (EditText) vg.findViewById(R.id.class_edit_t);
		final Button btn = (Button) vg.findViewById(R.id.class_remove);
		editText.setFocusableInTouchMode(true);
		editText.setText(item.name);
		editText.setSelection(item.name.length());
		// The button only turns into a finish button once the text gains focus; until then it
		// keeps its layout text, which the click handler treats as delete.
		editText.setOnFocusChangeListener(new OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				LOG.I("LOG","-------onFocusChange-------"+hasFocus);
				if(hasFocus){
					if (editText.isFocused() && hasFocus) {
						btn.setText(R.string.plugin_finish);
						btn.setBackgroundResource(R.drawable.select_btn_selector);
						btn.setTextColor(APP.getResources().getColor(R.color.public_white));
					}
					btn.postInvalidate();
				}
			}
		});
		btn.setTag(item);
		btn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Button b = (Button) v;
				final FileHeader cls = (FileHeader) v.getTag();
				final String oldName = cls.name;
				editText.clearFocus();
				// The button label chooses the action: finish text saves the rename, and any other
				// text asks for confirmation to delete.
				if (b.getText().equals(APP.getString(R.string.plugin_finish))) {
					hideKeyboard(editText);
					String name = editText.getText().toString().trim();

					if (TextUtils.isEmpty(name)) {
						APP.showToast(R.string.Bookshelf_class_null);
					}else{
						FileHeader item = findClassByName(name);
						// Comparing indexes lets a class keep its own name, while a match at
						// another position counts as a duplicate.
						if (item != null && item.index != cls.index) {
							APP.showToast(R.string.Bookshelf_class_exsit);
						} else { // 更新分类
							cls.name = name;
							updateClassItem(oldName, cls);
						}
						
					}

				} else {

					APP.showTwoLineDialog(APP.getString(R.string.Bookshelf_class_remove_title),
							APP.getString(R.string.Bookshelf_class_remove), new ListenerDialogEvent() {

								@Override
								public void onEvent(int which, Object msg, Object msg2, int flag) {
									switch (flag) {
									// Flag 4097 does nothing; for other flags, removal happens
									// only when which is 1 and msg is Boolean true.
									case 4097:
										break;
									default:
										if (1 == which) {
											boolean selected = (Boolean) msg;
											if (!selected) {
												return;
											}
											// 界面移除
											body.removeViewAt(cls.index);
											// 文件移除
											removeClassByName(cls.name);
										}
									}
								}
							}, null);

				}
			}
		});
	}

	/** 将classes中className类的分类更名为item中的新名称*/
	private void updateClassItem(String className, FileHeader item) {
		// Swaps the row for a plain row built from the same FileHeader at the same position; the
		// callback receives the old and new names, plus a current-class notice if the renamed
		// class was the selected one.
		body.removeViewAt(item.index);
		ViewGroup cls = (ViewGroup) inflater.inflate(R.layout.pop_check_item, null);

		if (null != callBack) {
			callBack.onClassRenamed(className, item.name);
			if (className.equals(ConfigMgr.getInstance().getGeneralConfig().mBookShlefCurrClass)) {
				callBack.onCurrentClassRenamed(className, item.name);
			}
		}

		cls.setTag(item);
		bindItemView(cls);
		cls.setOnClickListener(itemClickListener);
		cls.setOnLongClickListener(itemLongClickListener);
		// Looks up the list entry by the row index, which relies on index and list position
		// matching.
		classes.get(item.index).name=item.name;
		ClassManager.getInstance().saveClassList(classes);
		body.addView(cls, item.index);
	}

	private void hideKeyboard(View view) {
		InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(
				Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}

	/**
	 * Colours the currently configured class differently and, for one fixed stored name, shows a
	 * localized default label instead of the stored text.
	 */
	private void bindItemView(ViewGroup cls) {
		TextView label = (TextView) cls.findViewById(R.id.item_name);
		FileHeader clazz = (FileHeader) cls.getTag();

		if (clazz.name.equals(ConfigMgr.getInstance().getGeneralConfig().mBookShlefCurrClass)) {
			label.setTextColor(APP.getResources().getColor(R.color.color_font_default_title));
		} else {
			label.setTextColor(APP.getResources().getColor(R.color.color_class_font));
		}
		if ("\u5168\u90e8\u56fe\u4e66".equals(clazz.name)) {
			label.setText(APP.getString(R.string.bookshelf_class_default_name));
		} else {
			label.setText(clazz.name);
		}
	}

	/**
	 * Removes only the first matching entry, then notifies, saves, and calls reload, which
	 * renumbers every remaining index.
	 */
	private void removeClassByName(String name) {
		int len = classes == null ? 0 : classes.size();
		for (int i = 0; i < len; ++i) {
			if (classes.get(i).name.equals(name)) {
				classes.remove(i);
				break;
			}
		}
		if (callBack != null) {
			callBack.onClassRemoved(name);
		}
		ClassManager.getInstance().saveClassList(classes);
		reload();
	}
	
	public void setListener_ClassCallBack(ClassCallBack callBack) {
		this.callBack = callBack;
	}
}
