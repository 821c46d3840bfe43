package touch;

/**
 * Implemented by view holders that react to being picked up and released by an item touch
 * helper.
 */
public interface ItemTouchViewHolder {
    void onItemSelected();

    void onItemClear();
}
