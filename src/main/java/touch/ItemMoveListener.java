package touch;

/**
 * Drag callback of an item touch helper: the item at fromPosition is dragged over toPosition.
 */
public interface ItemMoveListener {
    void onItemMove(int fromPosition, int toPosition);
}
