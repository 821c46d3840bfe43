/*
 * Turns raw sensor angles from OrientationEventListener into one of four snapped rotations held in
 * the public degrees field, which getOrientationLabel maps to portrait or landscape. Android
 * delivers angles only after the inherited enable() is called; until then degrees stays 0 and
 * reads as portrait.
 */
package app.orientation;

import android.content.Context;
import android.view.OrientationEventListener;

/**
 * 方向跟踪器
 */
public class OrientationTracker extends OrientationEventListener {
    // 设备方向角度 范围： 0, 90, 180, 270
    public int degrees;

    /**
     * rate is handed to the base class as the sensor delay.
     */
    public OrientationTracker(Context context, int rate) {
        super(context, rate);
    }

    /**
     * @return 手机当前方向：竖屏(portrait)或者横屏(landscape)，为null则未定义
     */
    public String getOrientationLabel() {
        String str=null;
        // Any value other than 0, 90, 180 or 270 leaves the label null.
        switch (degrees) {
            case 0:
            case 180:
                str = "portrait"; // 竖屏
                break;
            case 90:
            case 270:
                str = "landscape"; // 横屏
                break;
        }
        return str;
    }

    /**
     * 监测手机当前方向，根据手机方向，计算手机是处于横屏还是竖屏
     *
     * @param orientation 0~359，传感器返回的角度
     */
    @Override
    public void onOrientationChanged(int orientation) {
        // Unknown readings, such as a device lying flat, are ignored and the last snapped value is
        // kept.
        if (orientation == OrientationEventListener.ORIENTATION_UNKNOWN) {
            return;
        }
        // 根据角度范围来判断，当前手机横屏还是竖屏的方向
        if (orientation >= 45 && orientation <= 315) {
            // Example: 100 gives 90, 200 gives 180 and 300 gives 270; angles below 45 or above 315
            // fall to the else branch and give 0.
            if (orientation > 45 && orientation < 135) {
                degrees = 90;
            } else if (orientation > 135 && orientation < 225) {
                degrees = 180;
            } else if (orientation > 225 && orientation < 315) {
                degrees = 270;
            }
        } else {
            degrees = 0;
        }
    }
}
