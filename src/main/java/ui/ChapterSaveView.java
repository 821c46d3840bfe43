package ui;

/**
 * A chapter editor as ChapterSaver reports to it.
 */
public interface ChapterSaveView {
    void onSaveSuccess();

    void onSaveFailed();
}
