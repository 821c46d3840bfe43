/*
 * Loads one book store channel page by page from AppConfigRepository and hands the books to the
 * PagedChannelFragment held in channel. requestPage is skipped when there is no channel id or a
 * load is already running. The response either replaces the list on the first page or appends to
 * it.
 */
package app.reader.presenter

import app.home.AppConfigRepository
import com.torbedor.iReader.nativeBookStore.fragment.BookStoreFragmentBase
import com.torbedor.iReader.nativeBookStore.model.Result
import com.torbedor.read.kt.fragment.PagedChannelFragment
import com.torbedor.read.kt.model.BookInfo
import com.torbedor.read.kt.model.PagedDataListItemBean
import store.fragment.BookStoreChannelView
import retrofit2.Callback
import retrofit2.Response

/**
 * 分页频道Presenter
 * 继承自BookStoreChannelView，负责频道分页数据加载
 */
class PagedChannelPresenter(view: BookStoreFragmentBase) : BookStoreChannelView(view) {

    val repository = AppConfigRepository()

    init {
        // The view must be a PagedChannelFragment, otherwise this cast throws during construction.
        channel = getView() as PagedChannelFragment
    }

    override fun requestPage(page: Int, isFirst: Boolean, isPlugin: Boolean) {
        if (mID.isNullOrEmpty() || loading.get()) return

        loading.set(true)
        channel.showLoading(isFirst)

        repository.fetchChannelBooks(
            mID,
            page,
            10
        ).enqueue(object : Callback<Result<PagedDataListItemBean<BookInfo>>> {
            override fun onResponse(
                call: retrofit2.Call<Result<PagedDataListItemBean<BookInfo>>>,
                response: Response<Result<PagedDataListItemBean<BookInfo>>>
            ) {
                loading.set(false)
                channel.hideLoading()

                val result = response.body()
                if (result != null && result.isOk) {
                    channel.clearError()
                    // A body without data counts as success with no books, so the list is shown or
                    // extended with nothing.
                    val bookList = result.body?.data ?: emptyList()
                    if (isFirst) {
                        channel.showData(page, true, bookList)
                    } else {
                        channel.addData(bookList)
                    }
                } else {
                    channel.showError(isFirst)
                }
            }

            override fun onFailure(call: retrofit2.Call<Result<PagedDataListItemBean<BookInfo>>>, t: Throwable) {
                // Failures reset the loading flag so that a later requestPage can retry.
                loading.set(false)
                channel.clearError()
                channel.showError(isFirst)
            }
        })
    }
}
