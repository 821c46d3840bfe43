package app.filebrowser2;

/**
 * Told which file extensions the user picked as the filter.
 */
public interface OnFilterSelectListener {
    void onFilterSelected(String[] extensions);
}
