/*
 * Loads a category's book list page by page into the attached fragment. loadPage builds the query
 * from the fragment's current filter, tag and category ids, derives the page number from
 * currentPage and enqueues a Retrofit call. Both callbacks go through handleResult, which stores
 * the new page info and updates the view. The atomic loading flag allows one request at a time and
 * is released either by the page-limit return or at the end of handleResult.
 */
package app.reader.presenter

import app.bookstore.presenter.BasePresenter
import app.home.CategoryBookRepository
import com.torbedor.iReader.app.APP
import com.torbedor.iReader.nativeBookStore.model.Result
import com.torbedor.read.R
import com.torbedor.read.kt.fragment.CategoryDetailFragment2
import com.torbedor.read.kt.model.CategoryBookList
import com.torbedor.read.kt.model.CategoryDetailPage
import java.util.concurrent.atomic.AtomicBoolean
import retrofit2.Callback
import retrofit2.Response

/**
 * 分类书籍列表 Presenter
 * 封装数据加载和状态管理
 */
class CategoryDetailPresenter(fragment: CategoryDetailFragment2) : BasePresenter(fragment) {

    private val post get() = getView().selectedFilterStatu?.status ?: "-1"// 列表类型，默认-1

    private val categoryIds get() = getView().categoryIds//分类ID

    private val tag get() = getView().selectedTag.let {
        // A null or empty tag, or one equal to the localized "all" label in any letter case, is
        // sent as an empty string, meaning no tag filter.
        if (it.isNullOrEmpty() || it.equals(APP.getString(R.string.all), true)) "" else it
    } //标签

    val pageSize = 10 // 每页数据量

    private val loading = AtomicBoolean(false)

    val firstPage = CategoryDetailPage(0,1,0,pageSize)

    var currentPage: CategoryDetailPage? = firstPage//当前页码信息

    override fun getView(): CategoryDetailFragment2 = super.getView() as CategoryDetailFragment2

    /**
     * 加载页面数据
     * @param isLoadMore 是否为加载更多
     */
    fun loadPage(isLoadMore: Boolean = false) {
        if (!loading.compareAndSet(false, true)) return

        if (!isLoadMore) {
            getView().stopRefresh()
            currentPage = null
        }

        // Refresh clears currentPage first, so it always requests page 1; load more asks for the
        // next page, e.g. current_page 2 gives 3.
        val requestPage  = if (isLoadMore) (currentPage?.current_page ?: 1) + 1 else currentPage?.current_page ?: 1
        // Past the last page nothing is fetched: current_page 3 with page_count 3 gives 4 > 3, so
        // the view is just restored and the flag released.
        if (requestPage  > (currentPage?.page_count ?: 1)) return getView().startRefresh().also {
            getView().resetAdapterState()
            loading.set(false)
        }

        val repository = CategoryBookRepository()
        repository.fetchCategoryBooks(
            categoryIds ?: "",
            tag,
            post,
            requestPage,
            pageSize
        ).enqueue(object : Callback<Result<CategoryBookList>> {
            override fun onResponse(call: retrofit2.Call<Result<CategoryBookList>>, response: Response<Result<CategoryBookList>>) {
                handleResult(response.body()?.takeIf { it.isOk }?.body, isLoadMore)
            }

            override fun onFailure(call: retrofit2.Call<Result<CategoryBookList>>, t: Throwable) {

                handleResult(null, isLoadMore)
            }
        })
    }

    /**
     * 处理数据结果
     * @param data 数据
     * @param isLoadMore 是否为加载更多
     */
    private fun handleResult(data: CategoryBookList?, isLoadMore: Boolean = false) {
        if (data != null) {
            currentPage = data.page

            if (data.data != null) {
                if (data.data!!.size > 0) {
                    getView().showBooks(data.data!!, isLoadMore)
                } else {
                    // An empty list means the category has no books when it is page 1, but only
                    // that the end was reached on a later page.
                    if (data.page?.current_page == 1) getView().showEmptyView() else getView().resetAdapterState()
                }
            } else getView().showEmptyView()

            getView().hideErrorView()
        } else getView().showErrorState(getView().STATE_ERROR_WITH_MARGIN)

        getView().startRefresh()
        loading.set(false)
    }
}
