package shelfgrid;

/**
 * A grid adapter that can leave one position empty (the cell being dragged).
 */
public interface HiddenPositionAware {
    void setHiddenPosition(int position);

    int getHiddenPosition();
}
