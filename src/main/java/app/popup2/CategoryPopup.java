/*
 * Shows a popup list of file-type filters. bindView builds the rows through buildItems and hands
 * them to CategoryAdapter, which draws each row's label. The first row covers every extension of
 * the current mode, and each later row covers one extension, except that EBK variants share one
 * row. Tapping a row dismisses the popup and passes that row's extension array to the
 * OnFilterSelectListener given to setItemSelectListener, if there is one.
 */
package app.popup2;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.torbedor.iReader.app.APP;
import com.torbedor.read.R;

import app.filebrowser2.FileNameFilter;
import app.filebrowser2.OnFilterSelectListener;

import java.util.ArrayList;

import app.view.BasePopupWindow2;

public class CategoryPopup extends BasePopupWindow2 {
	public OnFilterSelectListener itemSelectListener;
	public boolean mImageMode;
	public ListView listView;
	public LayoutInflater inflater;

	public CategoryAdapter adapter;

	public CategoryPopup(View parentView, boolean imageMode) {
		super(parentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		// mImageMode has to be set before bindView, because buildItems reads it to choose between
		// image and book extensions; the inflater is used later by CategoryAdapter.getView to
		// create rows.
		mImageMode = imageMode;
		inflater = (LayoutInflater) parentView.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		bindView(parentView);
	}

	public CategoryPopup(View parentView, int width, int height) {
		super(parentView, width, height);
	}

	public CategoryPopup(View parentView, int width, int height, boolean focusable) {
		super(parentView, width, height, focusable);
	}

	@Override
	public void bindView(View view) {
		view.setBackgroundResource(R.drawable.pop_default_bg_left);
		setBackgroundDrawable(new BitmapDrawable());
		listView = (ListView) view.findViewById(R.id.file_checked_list);
		// listView must be assigned before buildItems runs, since buildItems also installs the row
		// click listener on it.
		adapter = new CategoryAdapter(buildItems());
		listView.setAdapter(adapter);
	}

	private ArrayList<CategoryItem> buildItems() {
		ArrayList<CategoryItem> items = new ArrayList<CategoryItem>();

		String[] extensions = null;

		// 添加ALL
		CategoryItem allItem = new CategoryItem();
		allItem.label = APP.getString(R.string.all) ;
		// In book mode the All row filters on ALL_BOOK_EXTENSIONS while the single-extension rows
		// are built from TEXT_BOOK_EXTENSIONS, so the two sets need not match; in image mode both
		// come from IMAGE_EXTENSIONS.
		if (mImageMode) {
			extensions = FileNameFilter.IMAGE_EXTENSIONS;
			allItem.values = extensions;
		} else {
			extensions = FileNameFilter.TEXT_BOOK_EXTENSIONS;
			allItem.values = FileNameFilter.ALL_BOOK_EXTENSIONS;
		}

		items.add(allItem);

		// 添加特殊项EBK
		// 添加每一种格式 .epub .txt
		int length = extensions == null ? 0 : extensions.length;
		CategoryItem item;
		String extension;
		for (int i = 0; i < length; i++) {
			extension = extensions[i];
			item = new CategoryItem();
			// The test is a case-insensitive substring match, so an extension such as "ebk3" or
			// ".EBK2" becomes a row labelled EBK that filters on both EBK2 and EBK3; any other
			// extension becomes a row whose label and only value are the extension itself.
			if (extension.toUpperCase().indexOf("EBK") >= 0) {
				item.label = "EBK";
				item.values = new String[] { "EBK2","EBK3"};
			} else {
				item.values = new String[] { extension };
				item.label = extension;
			}

			items.add(item);
		}

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				CategoryItem item = ((CategoryItem) adapter.getItem(position));
				// The popup is dismissed before the listener runs, and a row whose item is null
				// only closes the popup without notifying anyone.
				dismiss();
				if (itemSelectListener != null && item != null) {
					itemSelectListener.onFilterSelected(item.values);
				}
			}
		});

		return items;
	}

	public void setItemSelectListener(OnFilterSelectListener listener) {
		this.itemSelectListener = listener;
	}

	@Override
	public void initContent() {
	}

	@Override
	public void handleTouch(View v, MotionEvent e) {
	}

	public class CategoryAdapter extends BaseAdapter {
		public ArrayList<CategoryItem> items;

		public CategoryAdapter(ArrayList<CategoryItem> itemList) {
			items = itemList;
		}

		@Override
		public int getCount() {
			// A null item list is treated as empty, and getItem then returns null for any
			// position.
			return items == null ? 0 : items.size();
		}

		@Override
		public Object getItem(int position) {
			return items == null ? null : items.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewGroup group;
			if (convertView == null) {
				convertView = (ViewGroup) inflater.inflate(R.layout.pop_check_item, null);
				group = (ViewGroup) convertView;
			} else {
				group = (ViewGroup) convertView.getTag();
			}

			TextView textView = ((TextView) convertView.findViewById(R.id.item_name));
			CategoryItem item = (CategoryItem) getItem(position);
			if (item != null) {
				textView.setText(item.label);
			}
			convertView.setTag(group);
			return convertView;
		}
	}

	public class CategoryItem {
		public String label;
		public String[] values;
	}
}
