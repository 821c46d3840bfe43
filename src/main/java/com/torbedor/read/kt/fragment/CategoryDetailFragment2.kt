/*
 * Shows one book-store category: a horizontal strip of sibling categories, a book list for the
 * chosen one, and a bottom dialog of filter tags and statuses. On view creation it observes
 * category data from an activity-scoped view model, marks the entry whose category_ids match the
 * categoryId argument, scrolls to it and asks the presenter for books. The presenter gets this
 * fragment and calls back into showBooks, showEmptyView, showErrorState, resetAdapterState and the
 * refresh methods. Category, tag and status taps each update the shared fields categoryIds,
 * selectedTag and selectedFilterStatu before asking for books again.
 */
package com.torbedor.read.kt.fragment

import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import com.torbedor.iReader.Platform.Collection.behavior.BEvent
import com.torbedor.iReader.app.APP
import com.torbedor.iReader.app.DeviceInfor
import com.torbedor.iReader.nativeBookStore.BookStoreFragmentManager
import com.torbedor.iReader.nativeBookStore.adapter.MoreListRecyclerAdapter
import com.torbedor.iReader.nativeBookStore.fragment.BookStoreFragmentBase
import com.torbedor.iReader.nativeBookStore.model.BookItemBean
import com.torbedor.iReader.nativeBookStore.ui.common.ExceptionLinearLayoutManager
import com.torbedor.iReader.tools.Util
import com.torbedor.iReader.ui.extension.view.FlowLayout
import com.torbedor.read.R
import com.torbedor.read.databinding.CategoryDetailFragmentLayout2Binding
import com.torbedor.read.kt.adapter.CategoryHorScrollableAdapter
import com.torbedor.read.kt.model.CategoryItemBean
import com.torbedor.read.kt.model.CategoryItemBeanWithSelected
import com.torbedor.read.kt.model.FilterStatu
import com.torbedor.read.kt.model.FromPage
import com.torbedor.read.kt.view.ScrollViewWithMaxHeight
import com.torbedor.read.kt.viewmodel.AllCategoryViewModel
import dialog.CommonDialog
import app.reader.presenter.CategoryDetailPresenter

class CategoryDetailFragment2 : BookStoreFragmentBase() {

    /**
     * Scoped to the host activity, so every fragment in that activity that asks for
     * AllCategoryViewModel gets this same instance.
     */
    private val viewModel by viewModels<AllCategoryViewModel>(ownerProducer = { requireActivity() })

    /**
     * Assigned in onCreateView and never cleared, so binding may only be read after onCreateView
     * has run.
     */
    private lateinit var _binding: CategoryDetailFragmentLayout2Binding

    val binding: CategoryDetailFragmentLayout2Binding
        get() = _binding

    private var fromPage : FromPage?=null

    private lateinit var presenter: CategoryDetailPresenter

    /**
     * Kept in step with the strip adapter's list, because both receive the same list in
     * populateCategoryList, so isSelected changes made here show up when that adapter is notified.
     */
    private var categoryItems: List<CategoryItemBeanWithSelected>? = null

    /**
     * Set only from a category's comma-separated filter_tags, and its first entry becomes
     * selectedTag.
     */
    var filterTags: List<String>? = null//过滤标签列表

    var filterStatus: List<FilterStatu>? = null//过滤状态

    var selectedFilterStatu: FilterStatu? = null//选中的过滤状态

    var bookAdapter: MoreListRecyclerAdapter? = null

    private var tagPopDialog: CommonDialog? = null

    var loadingErrorView: View? = null//加载错误显示视图

    private var pageId: String? = ""//二级频道
    /**
     * Becomes the category_ids of whichever category is selected. It is also concatenated into
     * tracking strings, so a null value appears there as the text "null".
     */
    var categoryIds: String? = ""//三级频道
    var selectedTag: String? = ""//过滤标签

    /**
     * Book taps only react when the tapped view's tag holds a BookItemBean. The detail page gets a
     * source string built from the current categoryIds.
     */
    val itemClickListener = object : MoreListRecyclerAdapter.BookItemClickListener {

        override fun onItemClick(itemView: View?, position: Int) {
            val holder = itemView?.tag
            if (itemView != null && holder is BookItemBean) {
                BookStoreFragmentManager.getInstance()
                    .openBookDetail(
                        holder.bookId.toString(),
                        holder.coverUrl,
                        holder.bookName,
                        holder.author,
                        holder.isKrForbid,
                        "pp:categorylist_pt:pt_pi:" + categoryIds,
                        view
                    )
                BEvent.firebaseEventBook("category_click","category_click",categoryIds,holder.bookName)

            }
        }


        // Clears the adapter's loading flag and then loads the next page through the load-more
        // path.
        override fun onLogin() {
            bookAdapter?.setLoading(false)
            requestBooks(true)
        }

        override fun onLoadMore() {
            requestBooks(true)

        }

    }

    private fun showTagPopDialog() {
        // With neither statuses nor tags there is nothing to show, so no dialog is created.
        if (filterStatus.isNullOrEmpty() && filterTags.isNullOrEmpty()) {
            return
        }
        // The dialog object is reused across openings, but its content is inflated again each
        // time, so the chips always reflect the current selections.
        if (null == tagPopDialog) {
            tagPopDialog = CommonDialog(context, R.style.DialogYesDimEnabled)
        }

        val rootView = View.inflate(activity, R.layout.category_tag_pop_dialog_layout, null) as ViewGroup
        tagPopDialog?.let { dialog ->
            dialog.setContentView(rootView)
            /*******************渲染状态标签******************/
            val statusFlowLayout = rootView.findViewById<FlowLayout>(R.id.tag_dialg_status_flow_id)!!
            renderFilterStatus(statusFlowLayout, filterStatus)

            /*******************渲染过滤标签***********************/
            val flowLayout = rootView.findViewById<FlowLayout>(R.id.tag_dialg_tags_flow_id)!!
            renderFilterTags(flowLayout, filterTags)

            rootView.findViewById<TextView>(R.id.done_id)!!.setOnClickListener {
                tagPopDialog?.dismiss()
            }
            // Caps the scroll area at half the screen height minus 60dp. For example, on a
            // 2000px-tall display where 60dp is 180px, the cap is 820px.
            rootView.findViewById<ScrollViewWithMaxHeight>(R.id.tag_scroll_view_id)!!.mMaxHeight = DeviceInfor.DisplayHeight()/2 - Util.dipToPixel(rootView.resources, 60)

            dialog.setGravity(Gravity.BOTTOM)
            dialog.show()
        }
    }



    private fun selectCategory(selectedIndex: Int) {
        // Indexes at or past the end are ignored, and so is a list that was never built.
        if (categoryItems == null || selectedIndex >= (categoryItems!!.size)) {
            return
        }
        // 取消已选
        categoryItems!!.forEach {
            it.isSelected = false
        }
        // 选定分类
        val data = categoryItems!![selectedIndex]
        data.isSelected = true
        val itemBean = data.itemBean
        if (itemBean != null) {
            // 取得3级目录ID
            categoryIds = itemBean.category_ids

            // 设置标题
            binding.titleBar.setTitleText(itemBean.name)

            // 标签过滤
            applyFilterFromItem(itemBean)
        }
    }

    private fun populateCategoryList(initialCategories: List<CategoryItemBean>?) {
        if (initialCategories == null) return
        val binding = binding
        val categoryList = binding.categoryList
        // Called only with a non-null list, so the ViewModel observer has already filtered out a
        // null result.
        showContent(true)
        val context = categoryList.getContext()
        // Orientation 0 is horizontal, and the list is not laid out in reverse.
        categoryList.layoutManager = ExceptionLinearLayoutManager(context, 0, false)

        // 设置选定状态
        val items = mapToSelected(initialCategories, categoryIds)
        categoryItems = items
        // mapToSelected returns null only for null input, which the guard above already rejects,
        // so this branch is not normally reached.
        if (items == null) {
            showErrorState()
        } else {
            categoryList.visibility = View.VISIBLE
            categoryList.adapter = CategoryHorScrollableAdapter(
                categoryList.getContext(),
                items,
                object : CategoryHorScrollableAdapter.OnCategoryItemClickListener {

                    // Runs the same steps as initial selection, then redraws the strip so the old
                    // highlight clears before the book request goes out.
                    override fun onItemClick(categoryId: String, index: Int) {
                        selectCategory(index)
                        BEvent.firebaseEvent("category_click", "category_click", categoryIds)
                        val adapter = categoryList.adapter
                        if (adapter != null) {
                            adapter.notifyDataSetChanged()
                        }
                        presenter.loadPage(false)
                        requestBooks()
                    }

                }
            )
            // -1 when no category is selected
            val index = categoryItems?.indexOfFirst { it.isSelected } ?: 0
            val width = DeviceInfor.DisplayWidth()
            // Offsets by half of the screen width left over after a 105dp span. For example, with
            // a 1080px width and 105dp equal to 315px, the offset is (1080 − 315) / 2 = 382px.
            val offset = (width - Util.dipToPixel(categoryList.getResources(), 105)) / 2
            (categoryList.getLayoutManager() as LinearLayoutManager).scrollToPositionWithOffset(index, offset)
            requestBooks()
        }
    }

    private fun requestBooks(isLoadMore: Boolean=false) {
        this.presenter.loadPage(isLoadMore)
    }

    fun resetAdapterState() {
        // Posted to the list so it runs after any pending bookList.post from showBooks, which sets
        // hasMore to true, and so wins over it.
        this.binding.bookList.post(Runnable {
            if (this.bookAdapter != null) {
                this.bookAdapter!!.setShowNoMoreData(true)
                this.bookAdapter!!.setHasMore(false)
            }
        })
    }

    fun showEmptyView() {
        binding.emptyView.setVisibility(View.VISIBLE)
        // consumes clicks so they do not reach the views below
        binding.emptyView.setOnClickListener { }
    }

    /**
     * Modes for showErrorState. With mode 1 the category strip is hidden and retry reloads
     * categories. With mode 2 the error view is pushed down 123dp and retry reloads books.
     */
    val STATE_LIST_HIDDEN = 1
    val STATE_ERROR_WITH_MARGIN = 2

    fun showErrorState(state: Int= STATE_LIST_HIDDEN) {
        // The error view is inflated and wired only once per view. Its retry action therefore
        // keeps the state passed on that first call, while later calls change only the visibility
        // and margin.
        if (null == loadingErrorView) {
            loadingErrorView = binding.storeLoadingError.inflate()
            loadingErrorView?.apply {
                setBackgroundColor(APP.getColor(R.color.public_white))
                val winString = APP.getString(R.string.cartoon_chapter_load_error)
                val ssb = SpannableStringBuilder(winString)
                val span = ForegroundColorSpan(APP.getColor(R.color.md_text_color))
                // Colours the text after the first full-width comma. If there is no such comma,
                // indexOf gives -1, the start becomes 0, and the whole string is coloured.
                val spanPos = winString.indexOf('，') + 1
                ssb.setSpan(span, spanPos, winString.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                // An empty listener consumes taps, so they do not reach the views underneath.
                setOnClickListener { }
                findViewById<TextView>(R.id.online_error_btn_retry)!!.apply {
                    setTextColor(APP.getColor(R.color.cartoon_bookmark_page))
                    text = ssb
                    setOnClickListener {
                        if (STATE_ERROR_WITH_MARGIN == state) {
                            requestBooks()
                        } else {
                            subscribeCategories()
                        }
                    }
                }
            }
        }

        if (STATE_LIST_HIDDEN == state) {
            binding.categoryList.visibility = View.INVISIBLE
        }

        loadingErrorView?.apply {
            visibility = View.VISIBLE
            if (STATE_ERROR_WITH_MARGIN == state) {
                (layoutParams as ViewGroup.MarginLayoutParams).topMargin = Util.dipToPixel(context, 123)
            } else {
                (layoutParams as ViewGroup.MarginLayoutParams).topMargin = 0
            }
            showContent(true)
        }
    }

    private fun subscribeCategories() {
        // Each call adds another observer tied to the view lifecycle, and the progress dialog is
        // hidden whenever a value arrives.
        viewModel.loadCategories(pageId).observe(viewLifecycleOwner, Observer { categoryItemBeanList ->
            APP.hideProgressDialog()
            if (categoryItemBeanList != null) {
                populateCategoryList(categoryItemBeanList)
            } else {
                showErrorState()
            }
        })

    }

    /**
     * Always returns View.INVISIBLE, so callers can assign the result straight to another view's
     * visibility.
     */
    fun hideErrorView(): Int {
        loadingErrorView?.visibility = View.INVISIBLE
        return View.INVISIBLE
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // 不用传递的时候判断为空
        categoryIds = arguments?.getString("categoryId")
        pageId = arguments?.getString("id")
        // Only a FromPage value is kept. A missing argument or one of another type leaves fromPage
        // null.
        fromPage = arguments?.getSerializable("FROM_PAGE_INFO") as? FromPage
        // Created once per fragment instance, before any view exists, so its callbacks must not
        // arrive before onCreateView.
        presenter = CategoryDetailPresenter(this)
        BEvent.firebaseEvent("category_click","category_show",categoryIds)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        _binding = CategoryDetailFragmentLayout2Binding.inflate(inflater)
        // Stored in the base class's rootView as well as returned.
        rootView = _binding.root
        return rootView
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dismissed here because its content holds views from the view being destroyed.
        if (tagPopDialog != null && tagPopDialog!!.isShowing()) {
            tagPopDialog!!.dismiss()
        }
        // Clearing these makes the next view recreate the error view and the book adapter, since
        // showErrorState and showBooks both check for null.
        loadingErrorView = null
        bookAdapter = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding.titleBar.applyDefaultStyle()
        binding.titleBar.titleView.textSize = 17F
        binding.titleBar.titleView.setTextColor(APP.getColor(R.color.font_black))
        val text = arguments?.getString("TITLE_NAME")
        binding.titleBar.setTitleText(text)
        binding.titleBar.leftIconView.setImageResource(R.drawable.icon_back)
        binding.titleBar.setIconOnClickListener {
            BookStoreFragmentManager.getInstance().goBack(true)
        }
        binding.swipeRefresh.setColorSchemeColors(APP.getColor(R.color.bookshelf_top_bg))
        binding.swipeRefresh.setRefreshableView(binding.bookList)
        // The pull gesture is turned off, so refreshing happens only through startRefresh,
        // stopRefresh and the listener below.
        binding.swipeRefresh.setEnabled(false)
        binding.swipeRefresh.setOnRefreshListener {
            requestBooks()
        }
        binding.bookList.layoutManager = ExceptionLinearLayoutManager(
            activity
        )
        // Stays invisible until showBooks creates the adapter.
        binding.bookList.visibility = View.INVISIBLE
        binding.filterButton.setOnClickListener  { showTagPopDialog() }

        // Categories load last, after the list and title bar are set up, because their arrival
        // triggers the first book request.
        subscribeCategories()
    }

    fun showBooks(categoryBookBeanList: List<BookItemBean>, appended: Boolean=false) {

        binding.emptyView.setVisibility(View.GONE)

        // The first call builds the adapter and shows the list. Later calls reuse it until
        // onDestroyView clears it.
        if (this.bookAdapter == null) {

            bookAdapter = MoreListRecyclerAdapter(itemClickListener, null, false)
            binding.bookList.adapter = bookAdapter
            binding.bookList.visibility = View.VISIBLE
        }

        val adapter = this.bookAdapter
        if(adapter!=null) {
            // Posted so the data change runs after the current layout pass. The adapter captured
            // here is still updated even if bookAdapter is cleared before the post runs.
            binding.bookList.post {

                // Assumes more pages exist after each update; resetAdapterState turns this off
                // later.
                adapter.setHasMore(true)

                if(appended) {
                    adapter.appendBookList(categoryBookBeanList)
                }else {
                    adapter.setBookList(categoryBookBeanList)
                }
            }
        }

    }

    private fun renderFilterTags(flowLayout: FlowLayout, filterTags: List<String>?) {
        if (!filterTags.isNullOrEmpty()) {
            flowLayout.removeAllViews()
            for (i in filterTags) {
                // A chip is pre-selected only when its text equals selectedTag exactly.
                val isSelected = i == selectedTag
                val viewGroup = createTagView(i, isSelected)
                flowLayout.addView(viewGroup)
                /*****************标签点击事件**************************/
                viewGroup.setOnClickListener {
                    val map = HashMap<String, String>()
                    map["type"] = "category_click"
                    map["id"] = categoryIds.toString()
                    map["tagname"] = i
                    BEvent.firebaseEvent("category_click", map)
                    // Updates the shared field before the request, so the next load sees the newly
                    // chosen tag.
                    selectedTag = i
                    highlightTag(flowLayout, selectedTag)
                    requestBooks()
                }
            }
        }
    }

    private fun renderFilterStatus(flowLayout: FlowLayout, filterStatus: List<FilterStatu>?) {

        if (!filterStatus.isNullOrEmpty()){
            flowLayout.removeAllViews()
            filterStatus.forEach { statu ->
                val isSelected = (statu.status == selectedFilterStatu?.status)
                val viewGroup = createTagView(statu.name, isSelected)
                flowLayout.addView(viewGroup)
                viewGroup.setOnClickListener {
                    val map = HashMap<String, String>()
                    map["type"] = "category_click"
                    map["id"] = categoryIds.toString()
                    map["tagname"] = statu.name
                    BEvent.firebaseEvent("category_click", map)
                    selectedFilterStatu = statu
                    highlightTag(flowLayout, statu.name)
                    requestBooks()
                }
            }
        }
    }

    private fun createTagView(text: String?, isSelected: Boolean = false): ViewGroup {
        val viewGroup = View.inflate(activity, R.layout.category_tag_pop_dialog_item, null) as ViewGroup
        val textView = viewGroup.findViewById<TextView>(R.id.tag_id)!!
        textView.setText(text)
        textView.setBackground(ContextCompat.getDrawable(textView.context, R.drawable.bg_category_tag_selector))
        textView.setSelected(isSelected)
        return viewGroup
    }

    /**
     * Each part is replaced only when the item supplies a non-blank tag string or a non-empty
     * status list. For example, "a,b" gives filterTags ["a","b"] and selectedTag "a".
     */
    private fun applyFilterFromItem(itemBean: CategoryItemBean) {
        itemBean.filter_tags?.takeIf { it.isNotBlank() }
                ?.let {
                    filterTags = it.split(",")
                    selectedTag = filterTags?.get(0)
                }


        itemBean.filter_status?.takeIf { !it.isEmpty() }
            ?.let {
                filterStatus = it
                selectedFilterStatu = it.get(0)
            }
    }

    fun startRefresh() {
        binding.swipeRefresh.post {
            // The view may be gone by the time the posted block runs, so the view is checked again
            // before the refresh state is touched.
            if (!isViewDestroyed()) {
                binding.swipeRefresh.startRefreshing()
            }
        }
    }

    fun stopRefresh() {
        binding.swipeRefresh.post {
            if (!isViewDestroyed()) {
                binding.swipeRefresh.stopRefreshing()
            }
        }
    }

    /**
     * 依照给定列表和频道ID，设置列表选定状态
     */
    fun mapToSelected(initialCategories: List<CategoryItemBean>?, pageId: String?): List<CategoryItemBeanWithSelected>? {
        // Every input item is copied with isSelected set to false, unless its non-null
        // category_ids equals the id passed in. If several items match, all are marked selected,
        // and the filters from the last match are the ones kept.
        if (initialCategories == null) return null
        val categoryItems = ArrayList<CategoryItemBeanWithSelected>(initialCategories.size)
        initialCategories.forEach {
            val categoryItemBeanSelected = CategoryItemBeanWithSelected(it, false)
            val categoryIds = it.category_ids
            if (null != categoryIds && categoryIds == pageId) {

                // 标签过滤
                applyFilterFromItem(it)

                categoryItemBeanSelected.isSelected = true

            }
            categoryItems.add(categoryItemBeanSelected)
        }
        return categoryItems
    }

    /**
     * Compares each chip's current text with the name, so every chip with that text is selected
     * and all others are cleared.
     */
    private fun highlightTag(flowLayout: FlowLayout, tagName: String?) {
        val childCount = flowLayout.getChildCount()
        for (i in 0 until childCount) {
            val child = flowLayout.getChildAt(i)
            val textView = child.findViewById<TextView>(R.id.tag_id)!!
            textView.setSelected(textView.getText() == tagName)
        }
    }

}
