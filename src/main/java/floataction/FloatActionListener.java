package floataction;

import android.widget.ImageView;

/**
 * Clicks on a floating icon or banner (ImageWithDelete): on the image itself, or on its close
 * button.
 */
public interface FloatActionListener {
    void onClick(ImageView imageView);

    void onDelete(ImageView deleteView);
}
