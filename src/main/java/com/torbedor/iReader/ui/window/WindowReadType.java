/*
 * Builds the reading-settings popup: an auto-read row, a screen-adjust row and four page-turn
 * effect icons, all inflated in build and wired to listeners that callers must supply beforehand.
 * The two rows carry string tags and the effect icons carry their integer effect values as tags,
 * so one shared listener per group can tell which view was clicked. After build,
 * setPageItemSelector or updateEffectIcons mark the active effect, and updateAdjustScreen swaps
 * the screen row's icon and label. Effect values come from string resources parsed with
 * Integer.parseInt, so a non-numeric resource value would throw NumberFormatException.
 */
package com.torbedor.iReader.ui.window;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.read.Config.ConfigChanger;
import com.torbedor.read.R;

/**
 * 阅读设置界面
 *
 */
public class WindowReadType extends WindowBase {
    /**
     * Receives clicks from both the auto-read and screen-adjust rows; it is only read inside
     * build, so it must be set before build to take effect.
     */
    public View.OnClickListener itemClickListener;
    public ConfigChanger configChanger;
    /**
     * Shared by all four effect icons; like itemClickListener it is only attached inside build.
     */
    public View.OnClickListener readTypeClickListener;
    public ImageView pageTurnPageIv;
    public ImageView pageTurnFullIv;
    public ImageView pageTurnScrollIv;
    public ImageView pageTurnNullIv;
    public ImageView adjustScreenIv;
    public TextView adjustScreenTv;
    public WindowReadType(Context context) {
        super(context);
    }

    public WindowReadType(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WindowReadType(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    // 先全部重置为未选中图标，再高亮当前翻页效果
    public void updateEffectIcons(View view, int effect){
    	// The icons are assigned in build, so calling this earlier throws NullPointerException.
    	// Giving every icon its "1" drawable first means at most one icon is highlighted
    	// afterwards.
    	pageTurnPageIv.setImageResource(R.drawable.icon_pageturn_effect_page1);
    	pageTurnFullIv.setImageResource(R.drawable.icon_pageturn_effect_full1);
    	pageTurnScrollIv.setImageResource(R.drawable.icon_pageturn_effect_scroll1);
    	pageTurnNullIv.setImageResource(R.drawable.icon_pageturn_effect_null1);

    	// The effect is compared with each parsed resource value in turn; a value that matches
    	// none leaves every icon unselected.
    	if(effect == Integer.parseInt(APP.getString(R.string.pageturn_effect_page_value))) {
    			pageTurnPageIv.setImageResource(R.drawable.icon_pageturn_effect_page2);
		}else if (effect == Integer.parseInt(APP.getString(R.string.pageturn_effect_full_value))) {
            pageTurnFullIv.setImageResource(R.drawable.icon_pageturn_effect_full2);
		}else if (effect == Integer.parseInt(APP.getString(R.string.pageturn_effect_scroll_value))) {
            pageTurnScrollIv.setImageResource(R.drawable.icon_pageturn_effect_scroll2);
		}else if (effect == Integer.parseInt(APP.getString(R.string.pageturn_effect_null_value))) {
            pageTurnNullIv.setImageResource(R.drawable.icon_pageturn_effect_null2);
		}
    }


    public void updateAdjustScreen(int resId, String str)
    {
        // Both views exist only after build; before that the call does nothing.
        if(adjustScreenIv!=null&&adjustScreenTv!=null)
        {
            adjustScreenIv.setImageResource(resId);
            adjustScreenTv.setText(str);
        }
    }

    @Override
    public void build(int type) {
        super.build(type);
        enableAnimation();
        ViewGroup contentView = (ViewGroup) mInflater.inflate(R.layout.pop_read_type, null);
        View autoReadLL = contentView.findViewById(R.id.auto_read_ll);
        // String tags let the single itemClickListener branch on "AUTO" versus "SCREEN" through
        // getTag.
        autoReadLL.setTag("AUTO");
        View adjustScreenLL = contentView.findViewById(R.id.adjust_screen_ll);
        adjustScreenIv = contentView.findViewById(R.id.adjust_screen_iv);
        adjustScreenTv = contentView.findViewById(R.id.adjust_screen_tv);
        adjustScreenLL.setTag("SCREEN");
        autoReadLL.setOnClickListener(itemClickListener);
        adjustScreenLL.setOnClickListener(itemClickListener);

        pageTurnPageIv = contentView.findViewById(R.id.pageturn_effect_page_id);
        pageTurnFullIv = contentView.findViewById(R.id.pageturn_effect_full_id);
        pageTurnScrollIv = contentView.findViewById(R.id.pageturn_effect_scroll_id);
        pageTurnNullIv = contentView.findViewById(R.id.pageturn_effect_null_id);
        // Each icon's tag is an Integer equal to its effect value, so the click handler can
        // compare the tag with the same resource values that updateEffectIcons uses.
        pageTurnPageIv.setTag(Integer.parseInt(APP.getString(R.string.pageturn_effect_page_value)));
        pageTurnFullIv.setTag(Integer.parseInt(APP.getString(R.string.pageturn_effect_full_value)));
        pageTurnScrollIv.setTag(Integer.parseInt(APP.getString(R.string.pageturn_effect_scroll_value)));
        pageTurnNullIv.setTag(Integer.parseInt(APP.getString(R.string.pageturn_effect_null_value)));

        pageTurnPageIv.setOnClickListener(readTypeClickListener);
        pageTurnFullIv.setOnClickListener(readTypeClickListener);
        pageTurnScrollIv.setOnClickListener(readTypeClickListener);
        pageTurnNullIv.setOnClickListener(readTypeClickListener);

        addButtom(contentView);
    }

    @Override
    public void setOnClickListener(View.OnClickListener listener) {
        itemClickListener = listener;
    }

    public void setOnReadTypeClickListener(View.OnClickListener listener) {
        readTypeClickListener = listener;
    }

    /**
     * Uses the same four-way comparison as updateEffectIcons; a mode that matches none of the
     * resources changes nothing, not even the reset to unselected icons.
     */
    public void setPageItemSelector(int _PageMode){
		if (_PageMode == Integer.parseInt(APP.getString(R.string.pageturn_effect_page_value))) {
			updateEffectIcons(pageTurnPageIv, _PageMode);
		} else if (_PageMode == Integer.parseInt(APP.getString(R.string.pageturn_effect_full_value))) {
            updateEffectIcons(pageTurnFullIv, _PageMode);
		} else if (_PageMode == Integer.parseInt(APP.getString(R.string.pageturn_effect_scroll_value))) {
            updateEffectIcons(pageTurnScrollIv, _PageMode);
		} else if (_PageMode == Integer.parseInt(APP.getString(R.string.pageturn_effect_null_value))) {
            updateEffectIcons(pageTurnNullIv, _PageMode);
		}
    }
}
