/*
 * Lists a channel's books page by page, starting at page 1, through a PagedChannelPresenter and an
 * FbAdBooksAdapter. A null or empty result shows a lazily inflated no-data view and a toast. A
 * non-empty result hides that view and passes the list to the parent.
 */
package com.torbedor.read.kt.fragment

import android.view.View
import android.view.ViewStub
import app.reader.presenter.PagedChannelPresenter
import com.torbedor.iReader.app.APP
import com.torbedor.iReader.nativeBookStore.adapter.BaseRVLoadMoreAdapter
import com.torbedor.iReader.nativeBookStore.fragment.BaseListItemFragment
import com.torbedor.read.R
import com.torbedor.read.kt.adapter.FbAdBooksAdapter
import com.torbedor.read.kt.model.BookInfo
import store.fragment.BookStoreChannelView

class PagedChannelFragment : BaseListItemFragment<BookStoreChannelView, BookInfo?>() {

    init {
        startPage = 1
    }

    override fun createAdapter(): BaseRVLoadMoreAdapter<*> {
        // Falls back to the app's current activity when the fragment has no activity.
        activity?.let { return FbAdBooksAdapter(it, recyclerView) }
        return FbAdBooksAdapter(APP.getCurrActivity(), recyclerView)
    }

    override fun createPresenter(): BookStoreChannelView {
        return PagedChannelPresenter(this)
    }

    private var emptyView: View? = null

    override fun onBooksLoaded(list: MutableList<BookInfo?>?) {
        if (list.isNullOrEmpty()) {
            // The stub is inflated only on the first empty result; later empty results reuse
            // emptyView.
            handler?.post {
                if (emptyView == null) {
                    val vs =
                        view?.findViewById<ViewStub>(R.id.vs_no_data)
                    emptyView = vs?.inflate()
                }
                emptyView?.visibility = View.VISIBLE
            }
            APP.showToast(R.string.tips_no_books)
        } else {
            handler?.post {
                // Hides a no-data view left over from an earlier empty result; if none was
                // inflated, this does nothing.
                emptyView?.visibility = View.GONE
            }
            super.onBooksLoaded(list)
        }

    }
    override fun onDestroyView() {
        // Drops the reference to the old view, so a new view hierarchy inflates its own stub.
        emptyView = null
        super.onDestroyView()
    }
}
