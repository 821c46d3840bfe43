package com.torbedor.iReader.ui.window;

import android.view.View;

import com.torbedor.iReader.ui.extension.view.Slider;

/** Helpers of the reading option panels. */
public class OptionUtils {

    /**
     * The icons at the two ends of a slider step it: the left one (minus) one step toward the
     * slider's start, the right one (plus) one step toward its end. The slider's listener hears the
     * new value.
     */
    public static void initSeekBarIcon(View minusIcon, View plusIcon, final Slider slider) {
        final int step = slider.maxValue >= slider.minValue ? 1 : -1;
        minusIcon.setOnClickListener(v -> slider.setValue(slider.value - step, false));
        plusIcon.setOnClickListener(v -> slider.setValue(slider.value + step, false));
    }
}
