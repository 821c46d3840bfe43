package readstyle;

import skin.SkinItem;

/** A theme (type 1), layout (type 2) or style picked in a reading settings window. */
public interface StyleSelectListener {
    void onStyleSelected(SkinItem item, int type);
}
