package com.torbedor.iReader.ui.window;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

import com.torbedor.iReader.ui.extension.view.Slider;
import com.torbedor.read.R;

/**
 * Popup with four sliders for line spacing, paragraph spacing, top/bottom margin and left/right
 * margin, all reporting through one shared listener.
 */
public class WindowReadCustomDistance extends WindowBase {
    public Slider lineSpacingSlider;
    public Slider paragraphSpacingSlider;
    public Slider topBottomSlider;
    public Slider leftRightSlider;
    public Slider.OnPositionChangeListener positionListener;

    public WindowReadCustomDistance(Context context) {
        super(context);
    }

    public WindowReadCustomDistance(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WindowReadCustomDistance(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void build(int id) {
        super.build(id);
        enableAnimation();

        ViewGroup v = (ViewGroup) mInflater.inflate(R.layout.pop_read_distance_custom, null);
        lineSpacingSlider = (Slider) v.findViewById(R.id.read_line);
        paragraphSpacingSlider = (Slider) v.findViewById(R.id.read_duan);
        topBottomSlider = (Slider) v.findViewById(R.id.read_ud);
        leftRightSlider = (Slider) v.findViewById(R.id.read_lr);

        // positionListener is read here, so setListenerSeek must come before build. A later call
        // does not reach the sliders.
        lineSpacingSlider.setOnPositionChangeListener(positionListener);
        paragraphSpacingSlider.setOnPositionChangeListener(positionListener);
        leftRightSlider.setOnPositionChangeListener(positionListener);
        topBottomSlider.setOnPositionChangeListener(positionListener);

        addButtom(v);
    }

    /**
     * Must run after build, which creates the sliders. Arguments come as max, min, but the slider
     * takes min, max. Example: setLineSpacing(30, 10, 15) gives range 10..30 at 15.
     */
    public void setLineSpacing(int max, int min, int value) {
        lineSpacingSlider.setValueRange(min, max);
        lineSpacingSlider.setValue(value, false);
    }

    public void setParagraphSpacing(int max, int min, int value) {
        paragraphSpacingSlider.setValueRange(min, max);
        paragraphSpacingSlider.setValue(value, false);
    }

    public void setTopBottomMargin(int max, int min, int value) {
        topBottomSlider.setValueRange(min, max);
        topBottomSlider.setValue(value, false);
    }

    public void setLeftRightMargin(int max, int min, int value) {
        leftRightSlider.setValueRange(min, max);
        leftRightSlider.setValue(value, false);
    }

    public void setListenerSeek(Slider.OnPositionChangeListener listenerSeek) {
        this.positionListener = listenerSeek;
    }
}
