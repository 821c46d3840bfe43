package com.torbedor.iReader.ui.extension.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatCheckBox;

/**
 * A checkable text button (e.g. "apply" / "applied").
 */
public class CompoundButton_EX extends AppCompatCheckBox {

    private boolean styled;

    public CompoundButton_EX(Context context) {
        super(context);
    }

    public CompoundButton_EX(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CompoundButton_EX(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Shows the button as centred text without a check mark; the text is dimmed while unchecked.
     */
    public void applyStyle() {
        setButtonDrawable(null);
        setGravity(Gravity.CENTER);
        setAlpha(isChecked() ? 1f : 0.7f);
        styled = true;
    }

    @Override
    public void setChecked(boolean checked) {
        super.setChecked(checked);
        if (styled) {
            setAlpha(checked ? 1f : 0.7f);
        }
    }
}
