/*
 * Contract that lets callers ask whether the bookshelf may be entered or is open, and set whether
 * it is visible.
 */
package app.callback;

/**
 * 书架回调
 */
public interface ShelfCallback {

    /**
     * 进入书架的事件
     */
    String GO_TO_BOOKSHELF = "com.torbedor.iReader.ui.go_to_bookshelf";

    /**
     * 是否可以进入书架
     */
    boolean canGoToBookshelf();

    /**
     * 是否打开了书架
     */
    boolean isShelfOpen();

    void setBookshelfVisible(boolean visible);
}
