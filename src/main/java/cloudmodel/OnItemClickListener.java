package cloudmodel;

/**
 * Told which cloud book row was tapped.
 */
public interface OnItemClickListener {
    void onItemClick(CloudBook book);
}
