package com.torbedor.iReader.JNI.ui;

import android.graphics.RectF;

import com.torbedor.iReader.JNI.controler.PageView;

/**
 * Calls from the native engine into the reading screen: the book opened and laid out, the ends of
 * the book reached, page changes, page ads and patch pages, fee pages, page events, the
 * information bar and the layout mode.
 */
public interface JNIEventCallback {

	/** The book opened by openBook is laid out and its first page can be drawn. */
	void onJNIEventBookOpenSuccess();

	/** The engine starts dividing the book into pages. */
	void onJNIEventDividePageStart();

	/** Every page of the book is counted. */
	void onJNIEventDividePageEnd();

	/** A turn back was asked for on the first page. */
	void onJNIEventReachFirstPage();

	/** A turn forward was asked for on the last page. */
	void onJNIEventReachLastPage();

	/** Another page is on screen. */
	void onJNIEventPageChange(int chapterIndex, int pageIndex);

	JNIAdItem onLoadPageAdItem(int chapterId, int catalogIndex, int pageIndex, int pageCount, RectF pageRect,
			RectF contentRect, int position, boolean landscape);

	JNIAdItem[] onLoadPagePatchAdItem(int chapterId, int catalogIndex, int pageIndex, int pageCount, boolean first,
			boolean last);

	void onDrawPageAdItem(PageView view, JNIAdItem item);

	void onPageEventChange(int event, int chapterIndex, int catalogIndex, int pageIndex, int pageCount);

	JNIHtmlItem onLoadFeeHtml(int chapIndex);

	JNIHtmlItem onLoadPagePatchHtml(int patchPageIndex, int chapIndex, boolean invalidate, boolean pos);

	JNIHtmlItem onLoadPageAdHtml(int chapIndex, int count, RectF recf, RectF rectf1, int adLoadType, boolean pos);

	void onPageRectChanged(RectF rect);

	String onLoadInformationIdeaCountEvent(int chapterIndex, float posX, int posY, float ideaH);

	int getLayoutMode();
}
