/*
 * Supplies the cells of a fast-scroll index grid, made of a folder entry, the letters A to Z and
 * "#". Each cell is a bold TextView. Subclasses implement getSectionPosition, which returns a
 * value of 0 or more to show a label in white, or a negative value to give the cell a different
 * background.
 */
package app.bookshelf2;

import android.content.Context;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.tools.Util;
import com.torbedor.read.R;

public abstract class LetterIndexAdapter extends BaseAdapter{
	// 索引导航用
	public String[]	indexLabels	= new String[] { "文件夹", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
							"N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#" };
	public Context	context;
	
	public LetterIndexAdapter(Context c)
	{
		context = c;
	}

	@Override
	public int getCount() {
		return indexLabels.length;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public Object getItem(int position) {
		return indexLabels[position];
	}

	@Override
	public View getView(int position, View convertView, ViewGroup group) {
		
		TextView text;
		if (convertView == null)
		{
			text = new TextView(context);
			convertView = text;
		}
		else
			text = (TextView)(convertView.getTag());
		
		String value = indexLabels[position];
		// Only the first label, the folder entry, gets the smaller text size of 15 instead of 25.
		if(value.equals(indexLabels[0])){
			text.setTextSize(15);
		}else{
			text.setTextSize(25);
		}
		
		text.setText(indexLabels[position]);
		
		
		
		text.setGravity(Gravity.CENTER);
		convertView.setBackgroundResource(R.drawable.local_fast_item_s);
		// Gray by default; only labels with a section of 0 or more are turned white below.
		text.setTextColor(0xffb8b8b8);
		int section = getSectionPosition(value);
		if (section>=0) {
			//可以点击..
			text.setClickable(false);
			text.setTextColor(APP.getResources().getColor(R.color.public_white));
			
		} else {
			// 不可以点击,
			convertView.setClickable(true);
			convertView.setBackgroundResource(R.color.color_dialog_fast_enabled_no);
		}
		text.setTypeface(Typeface.DEFAULT_BOLD, Typeface.BOLD);
		text.setHeight( Util.dipToPixel(context,60));
		text.setWidth(Util.dipToPixel(context,50));
		
		convertView.setTag(text);
		return convertView;
	}
	
	public abstract int getSectionPosition(String value);
}
