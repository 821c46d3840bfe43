/*
 * Renders the sections of a bookstore channel page as rows of a RecyclerView, choosing a row type
 * from each item's style string and binding it by casting the item to the model that type expects.
 * Horizontal rows host nested RecyclerViews whose child adapters receive the item, a
 * BlockEventParam built from its rank fields, and the page tracking params on every bind. Ad rows
 * are banner pagers that are also registered with the outer adapter, and countdown titles remove
 * themselves and the next row when their timer ends. Click and show handlers navigate through
 * StoreNavigator and report through reportChannelClick, which drops events while the outer list is
 * scrolling. activity must be set before any holder is created, and attaching to a RecyclerView
 * supplies the width used to size ad rows.
 */
package com.torbedor.read.kt.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.ImageView
import android.widget.TextView

import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import androidx.viewpager.widget.ViewPager

import com.google.android.flexbox.FlexboxLayout
import com.google.android.flexbox.JustifyContent
import com.torbedor.iReader.Platform.Collection.behavior.BEvent
import com.torbedor.iReader.app.APP
import com.torbedor.iReader.nativeBookStore.adapter.BaseRVHolder
import com.torbedor.iReader.nativeBookStore.adapter.StoreHomePageRVAdapter
import com.torbedor.iReader.nativeBookStore.model.BaseStoreItemBean
import com.torbedor.iReader.nativeBookStore.model.MenuItemsBean
import com.torbedor.iReader.nativeBookStore.model.SingleBookEntity
import com.torbedor.iReader.nativeBookStore.model.StoreADBean
import com.torbedor.iReader.nativeBookStore.model.StoreBookMulItemBean
import com.torbedor.iReader.nativeBookStore.model.StoreImageBean
import com.torbedor.iReader.nativeBookStore.model.StoreItemGridBean
import com.torbedor.iReader.nativeBookStore.model.BaseEntity
import com.torbedor.iReader.nativeBookStore.ui.ItemDecoration.ItemSpaceDecor
import com.torbedor.iReader.nativeBookStore.ui.common.ExceptionLinearLayoutManager
import com.torbedor.iReader.nativeBookStore.ui.view.BannerLayout
import com.torbedor.iReader.nativeBookStore.ui.view.StoreFlexGridView
import com.torbedor.iReader.tools.Util
import com.torbedor.read.R
import com.torbedor.read.kt.helper.LeftPagerSnapHelper
import com.torbedor.read.kt.helper.LeftSnapHelper
import com.torbedor.read.kt.model.ActiveTimeBean
import com.torbedor.read.kt.model.TagsBean
import com.torbedor.read.kt.statistic.model.BlockEventParam
import com.torbedor.read.kt.statistic.model.ClickFreqContent
import com.torbedor.read.kt.statistic.model.ContentParam
import com.torbedor.read.kt.statistic.model.FromPageParam
import com.torbedor.read.kt.statistic.model.PageEventParam
import com.torbedor.read.kt.view.CountDownView
import com.torbedor.read.kt.view.ZYHorRecyclerView

import app.track.EventTracker
import app.dialog.StoreNavigator
import app.dialog.StoreImageLoader
import analytics.SensorsTracker
import display.DisplayUtil

/**
 * channelId is what the grid-image and single-book click handlers pass to StoreNavigator, while
 * the tag and banner handlers pass channelKey; outAdapter receives every banner layout and the
 * countdown binding.
 */
class StoreAdapterExtension(
    val channelId: String,
    private val outAdapter: StoreHomePageRVAdapter
) : RecyclerView.Adapter<BaseRVHolder>() {
    /**
     * View type ids returned by getItemViewType and switched on in onCreateViewHolder and
     * onBindViewHolder; they must stay distinct because RecyclerView pools recycled holders by
     * type, and -1 is used for unknown styles.
     */
    companion object {
        const val TYPE_COUNT_DOWN_TITLE = 48       //带倒计时的标题

        const val TYPE_DOUBLE_ROW_VERTICAL = 36

        const val TYPE_SINGLE_BOOK_HORIZON_ROW = 37

        const val TYPE_SINGLE_ROW_HORIZON = 38

        const val TYPE_POPULAR_LIST = 39

        const val TYPE_TAGS = 40

        const val TYPE_SMALL_IMG_AD = 41

        const val TYPE_IMG_345_175_AD = 42

        const val TYPE_SINGLE_BANNER_HORIZON = 43

        const val TYPE_MORE_ROW_165_93 = 44

        const val TYPE_MORE_ROW_165_165 = 45

        const val TYPE_MORE_ROW_165_220 = 46

        const val TYPE_CATEGORY = 47


    }

    /**
     * Each countdown bean that has been bound is added here; being a set, adding the same bean
     * again leaves it unchanged.
     */
    private val activeTimeBeans = mutableSetOf<ActiveTimeBean>()

    /**
     * Precondition: must be assigned before onCreateViewHolder runs, since every holder is built
     * with it and reading an unset lateinit throws UninitializedPropertyAccessException.
     */
    lateinit var activity: FragmentActivity

    /**
     * Kept from onAttachedToRecyclerView so ad rows can scale their height to the list's measured
     * width; while null the scale factor is 1.
     */
    private var recyclerView: RecyclerView? = null

    /**
     * Shared with the countdown finish handler, which removes entries from this same list in
     * place, so any list assigned here can be modified by the adapter.
     */
    var items: MutableList<BaseStoreItemBean>? = null

    /**
     * The custom getter ignores the backing field: every read builds an inflater from
     * APP.getCurrentContext(), so assigning this property has no effect on what later reads
     * return.
     */
    var layoutInflater: LayoutInflater? = null
        get() = LayoutInflater.from(APP.getCurrentContext())

    /**
     * Set by the scroll listener added in onAttachedToRecyclerView; while true, reportChannelClick
     * discards click and show events.
     */
    var isRecyclerScrolling: Boolean = false
    /**
     * Set by each ad banner's page listener; while true, trackBannerExposure reports nothing, so
     * only the page a swipe settles on is counted.
     */
    var isPageScrolling: Boolean = false
    /**
     * Passed as the first page name to the single-book and ranking child adapters on each bind.
     */
    var storeTitle = "书城"

    /**
     * Passed as the second page name alongside storeTitle.
     */
    var sourceTag = ""

    /**
     * Copied into child adapters and views at bind time, so a new value reaches a row only when
     * that row is bound again.
     */
    var pageEventParam: PageEventParam? = null

    var fromPageParam: FromPageParam? = null

    /**
     * 频道Id
     */
    var channelKey = ""

    /**
     * An unset list counts as zero rows.
     */
    override fun getItemCount(): Int {
        return items?.size ?: 0
    }

    /**
     * A null item or a style not listed below yields -1, which onCreateViewHolder turns into a
     * blank View; for example "AD_STYLE_IMG_345_175" gives 42, and both "category" and
     * "base_category" give 47.
     */
    override fun getItemViewType(position: Int): Int {
        val bean = items?.get(position)
        return when (bean?.mStyle) {
            "SECTION_STYLE_SINGLE_BOOK_HORIZON_ROW" -> TYPE_SINGLE_BOOK_HORIZON_ROW   //显示1本图书
            "SECTION_STYLE_DOUBLE_ROW_VERTICAL" -> TYPE_DOUBLE_ROW_VERTICAL     //两行书籍
            "SECTION_STYLE_SINGLE_ROW_HORIZON" -> TYPE_SINGLE_ROW_HORIZON      //一行书籍
            "SECTION_STYLE_POPULAR_LIST" -> TYPE_POPULAR_LIST            //排行榜
            "tag" -> TYPE_TAGS                           //标签
            "AD_STYLE_SMALL_IMG" -> TYPE_SMALL_IMG_AD            //小尺寸图片广告
            "AD_STYLE_IMG_345_175" -> TYPE_IMG_345_175_AD       //大尺寸图片广告
            "SECTION_STYLE_SINGLE_BANNER_HORIZON" -> TYPE_SINGLE_BANNER_HORIZON //Banner
            "SECTION_STYLE_MORE_ROW_PIC_165_93" -> TYPE_MORE_ROW_165_93
            "SECTION_STYLE_MORE_ROW_PIC_165_165" -> TYPE_MORE_ROW_165_165
            "SECTION_STYLE_MORE_ROW_PIC_165_220" -> TYPE_MORE_ROW_165_220

            "category" -> TYPE_CATEGORY
            "base_category" -> TYPE_CATEGORY

            "TITLE_TYPE_WITH_COUNT_DOWN" -> TYPE_COUNT_DOWN_TITLE

            else -> -1
        }
    }

    /**
     * Keeps the list reference for ad sizing and installs the listener that drives
     * isRecyclerScrolling.
     */
    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        this.recyclerView = recyclerView
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                // Any state other than idle, dragging or settling, counts as scrolling.
                isRecyclerScrolling = newState != RecyclerView.SCROLL_STATE_IDLE
            }
        })

    }

    /**
     * Each branch builds an empty container; the data arrives later in onBindViewHolder, which
     * casts itemView back to the same class, so the two switches must agree on the view class per
     * type.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseRVHolder {
        return when (viewType) {
            TYPE_COUNT_DOWN_TITLE -> {
                createActiveTimeHolder(parent)
            }

            TYPE_DOUBLE_ROW_VERTICAL -> {
                val rv = StoreFlexGridView(activity)
                rv.apply {
                    // Gives the grid view a reference back to this adapter.
                    adapterExtension = this@StoreAdapterExtension
                    layoutParams = RecyclerView.LayoutParams(MATCH_PARENT, WRAP_CONTENT)
                }
                BaseRVHolder.create(activity, rv)
            }
            TYPE_SINGLE_BOOK_HORIZON_ROW -> {
                val rv = ZYHorRecyclerView(activity)
                rv.apply {
                    layoutParams =
                        ViewGroup.LayoutParams(MATCH_PARENT, WRAP_CONTENT)
                    // Horizontal list whose LeftSnapHelper snaps items to the left edge after a
                    // fling.
                    layoutManager = ExceptionLinearLayoutManager(activity, RecyclerView.HORIZONTAL, false)
                    val rvHelper = LeftSnapHelper()
                    rvHelper.attachToRecyclerView(rv)
                    addItemDecoration(ItemSpaceDecor())
                    // The child adapter is created once per holder and reused; onBindViewHolder
                    // only swaps its data.
                    adapter = StoreItemHorVerScrollableAdapter(channelKey, this@StoreAdapterExtension)
                }
                BaseRVHolder.create(activity, rv)
            }
            TYPE_SINGLE_ROW_HORIZON -> {
                val rv = ZYHorRecyclerView(activity)
                rv.apply {
                    setLayoutParams(ViewGroup.LayoutParams(MATCH_PARENT, WRAP_CONTENT))
                    layoutManager = ExceptionLinearLayoutManager(activity, RecyclerView.HORIZONTAL, false)
                    val rvHelper = LeftSnapHelper()
                    rvHelper.attachToRecyclerView(rv)
                    addItemDecoration(ItemSpaceDecor())
                    adapter = StoreItemHorHorScrollableAdapter(channelKey, this@StoreAdapterExtension)

                }
                BaseRVHolder.create(activity, rv)
            }
            TYPE_POPULAR_LIST -> {
                val rv = ZYHorRecyclerView(activity)
                rv.apply {
                    layoutParams = ViewGroup.LayoutParams(
                        MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                    )

                    // Three rows laid out horizontally, so ranking entries fill columns of three,
                    // and LeftPagerSnapHelper snaps to the left edge.
                    layoutManager = StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.HORIZONTAL)
                    // Turns off nested scrolling for this inner list.
                    isNestedScrollingEnabled = false
                    val rvHelper = LeftPagerSnapHelper()
                    rvHelper.attachToRecyclerView(rv)
                    adapter = StoreItemTopNAdapter(channelKey, this@StoreAdapterExtension)
                }
                BaseRVHolder.create(activity, rv)
            }
            TYPE_TAGS -> {
                // The tags row is filled later by bindTags, which clears it and inflates one
                // TextView per tag.
                val view = layoutInflater?.inflate(
                    R.layout.store_item_view_tags,
                    parent, false
                )
                BaseRVHolder.create(activity, view)
            }
            TYPE_CATEGORY -> {
                // Unlike the other horizontal rows this uses a plain RecyclerView without a snap
                // helper.
                val rv = RecyclerView(activity)
                rv.apply {
                    layoutParams = ViewGroup.LayoutParams(MATCH_PARENT, WRAP_CONTENT)
                    layoutManager = ExceptionLinearLayoutManager(activity, RecyclerView.HORIZONTAL, false)
                    addItemDecoration(ItemSpaceDecor())
                    adapter = StoreItemCategoryScrollableAdapter(channelKey)
                }
                BaseRVHolder.create(activity, rv)
            }
            TYPE_SMALL_IMG_AD, TYPE_IMG_345_175_AD -> {
                // Banners are registered with the outer adapter when created here and again on
                // every bind in bindAdBanner.
                val bannerLayup = BannerLayout(activity)
                outAdapter.addBanner(bannerLayup)
                bannerLayup.setChannelID(channelKey)
                bannerLayup.pager?.addOnPageChangeListener(object :
                    ViewPager.SimpleOnPageChangeListener() {
                    override fun onPageScrollStateChanged(state: Int) {
                        isPageScrolling = (state != ViewPager.SCROLL_STATE_IDLE)
                    }

                    override fun onPageSelected(position: Int) {
                        trackBannerExposure(bannerLayup, position)
                    }
                })
                // 按列表宽度的比例换算广告高度
                val factor = if (recyclerView != null)
                    (recyclerView!!.measuredWidth - DisplayUtil.dp2px(30)).toFloat() / activity.resources.getDimension(
                        R.dimen.store_top_ad_width
                    )
                else 1f
                // Marks the banner view with a true tag under the store_item_hide_head_offset key.
                bannerLayup.setTag(R.id.store_item_hide_head_offset, true)
                // The large ad type uses the 175 height dimen; the small ad type uses the 115 one.
                val height = when (viewType) {
                    TYPE_IMG_345_175_AD -> activity.resources.getDimension(R.dimen.store_top_ad_height_175) * factor
                    else -> activity.resources.getDimension(R.dimen.store_top_ad_height_115) * factor
                }
                val lP = RecyclerView.LayoutParams(MATCH_PARENT, height.toInt())
                // This 3.5dp bottom margin applies only until the first bind, when bindAdBanner
                // replaces the margins with 20dp top and 10dp bottom.
                lP.setMargins(0, 0, 0, Util.dipToPixel(activity, 3.5f))
                BaseRVHolder.createWithParams(activity, bannerLayup, lP)
            }

            TYPE_SINGLE_BANNER_HORIZON -> {
                val view = layoutInflater?.inflate(
                    R.layout.store_item_view_hor_single_big,
                    parent, false
                )
                BaseRVHolder.create(activity, view)
            }

            TYPE_MORE_ROW_165_93, TYPE_MORE_ROW_165_165, TYPE_MORE_ROW_165_220 -> {
                val view = layoutInflater?.inflate(
                    R.layout.store_item_view_multi_image_container,
                    parent, false
                )
                BaseRVHolder.create(activity, view)
            }
            else -> {
                // Fallback for view type -1, an empty View with nothing bound to it.
                BaseRVHolder.create(activity, View(activity))
            }
        }
    }

    override fun onBindViewHolder(holder: BaseRVHolder, i: Int) {
        // Reads the list once into a local so the null check and the index below see the same
        // list.
        val items = items

        if (items.isNullOrEmpty()) {
            return
        }

        val bean = items[i]
        // The type is recomputed from the style string, so the cast in each branch relies on the
        // style matching the bean's class; a mismatch throws ClassCastException.
        val type = getItemViewType(i)
        if (bean == null)
            return
        when (type) {
            TYPE_SINGLE_BOOK_HORIZON_ROW -> {
                val rv = holder.itemView as RecyclerView
                val adapter = rv.adapter as StoreItemHorVerScrollableAdapter?
                adapter?.firstPageName = storeTitle
                adapter?.secondPageName = sourceTag
                // Holders are recycled between rows, so the inner list is reset to its first item
                // instead of keeping the scroll offset of the row it showed before.
                rv.layoutManager?.scrollToPosition(0)
                adapter?.itemBean = bean as StoreBookMulItemBean
                // Each bind builds a fresh BlockEventParam from the bean's rank id, data position,
                // rank type and rank name for the child adapter's tracking.
                adapter?.blockEventParam = BlockEventParam(bean.mRankID, bean.mDataPosition, bean.mRankType, bean.mRankName)
                adapter?.pageEventParam = pageEventParam
                adapter?.fromPageParam = fromPageParam
            }
            TYPE_DOUBLE_ROW_VERTICAL -> {
                val flex = holder.itemView as StoreFlexGridView
                flex.setChannelKey(channelKey)
                // The grid view receives the channel key before its data and tracking params.
                flex.bindData(bean as StoreItemGridBean, false)
                flex.blockEventParam = BlockEventParam(bean.mRankID, bean.mDataPosition, bean.mRankType, bean.mRankName)
                flex.pageEventParam = pageEventParam
                flex.fromPageParam = fromPageParam
            }
            TYPE_COUNT_DOWN_TITLE -> {
                // Countdown titles get their data and timer from bindActiveTime.
                bindActiveTime(i, holder)
            }
            TYPE_SINGLE_ROW_HORIZON -> {
                val rv = holder.itemView as RecyclerView
                val adapter = rv.adapter as StoreItemHorHorScrollableAdapter?
                rv.layoutManager?.scrollToPosition(0)
                // The single-row adapter takes the bean through its mulItemBean property.
                adapter?.mulItemBean = bean as StoreBookMulItemBean?
                adapter?.blockEventParam = BlockEventParam(bean.mRankID, bean.mDataPosition, bean.mRankType, bean.mRankName)
                adapter?.pageEventParam = pageEventParam
                adapter?.fromPageParam = fromPageParam
            }
            TYPE_POPULAR_LIST -> {
                val rv = holder.itemView as RecyclerView
                val adapter = rv.adapter as StoreItemTopNAdapter?
                adapter?.topFirstPageName = storeTitle
                adapter?.topSecondPageName = sourceTag
                rv.layoutManager?.scrollToPosition(0)
                // The ranking adapter also receives the page names used for its own tracking.
                adapter?.mulItemBean = bean as StoreBookMulItemBean?
                adapter?.blockEventParam = BlockEventParam(bean.mRankID, bean.mDataPosition, bean.mRankType, bean.mRankName)
                adapter?.pageEventParam = pageEventParam
                adapter?.fromPageParam = fromPageParam
            }
            TYPE_CATEGORY -> {
                val rv = holder.itemView as RecyclerView
                val adapter = rv.adapter as StoreItemCategoryScrollableAdapter?
                rv.layoutManager?.scrollToPosition(0)
                // Category rows take a MenuItemsBean rather than a book bean.
                adapter?.menuItems = bean as MenuItemsBean?
                adapter?.blockEventParam = BlockEventParam(bean.mRankID, bean.mDataPosition, bean.mRankType, bean.mRankName)
                adapter?.pageEventParam = pageEventParam
                adapter?.fromPageParam = fromPageParam
            }
            TYPE_TAGS -> {
                // The tags row's root is used directly as the container for the tag views.
                bindTags(holder.itemView as ViewGroup, bean as TagsBean)
            }
            TYPE_SINGLE_BANNER_HORIZON -> {
                // Large single-book banners bind directly onto the inflated layout.
                bindSingleBook(holder, bean as SingleBookEntity)
            }
            TYPE_SMALL_IMG_AD, TYPE_IMG_345_175_AD -> {
                // Ad rows pass the untyped item; bindAdBanner does its own cast.
                bindAdBanner(holder, i, bean)
            }
            TYPE_MORE_ROW_165_93,
            TYPE_MORE_ROW_165_165, TYPE_MORE_ROW_165_220 -> {
                // The view type is forwarded so bindGridItems can pick the image layout for that
                // size.
                bindGridItems(holder.itemView as ViewGroup, bean as StoreItemGridBean, type)
            }
            else -> {

            }
        }

    }

    /**
     * Inflates with the activity's inflater instead of the layoutInflater property, keeping the
     * result as a ViewGroup.
     */
    private fun createActiveTimeHolder(group: ViewGroup): BaseRVHolder {
        val itemView = activity.layoutInflater.inflate(
            R.layout.store_item_active_time_layout,
            group, false
        ) as ViewGroup

        val title = itemView.findViewById<CountDownView>(R.id.tv_store_item_active_time)
        return BaseRVHolder.create(activity, itemView)
    }

    /**
     * The timer state lives in the bean: each tick decrements element.time, so when the row is
     * rebound view.start resumes from the remaining time instead of the original value.
     */
    private fun bindActiveTime(position: Int, holder: BaseRVHolder) {
        val itemBean = items?.get(position) as ActiveTimeBean?
        itemBean?.let { element ->
            activeTimeBeans.add(element)
            // The outer adapter performs the title binding before the timer is started here.
            outAdapter.bindActiveTime(holder, position, element)
            val view = holder.findView<CountDownView>(R.id.tv_store_item_active_time)
            // Assigning the listener on each bind replaces the one from the holder's previous
            // bean, so a recycled view reports ticks only for its current element.
            view.onTickListener = (object : CountDownView.OnTickListener {
                override fun onTick(time: Long) {
                    element.time = element.time - 1
                }

                override fun onFinish() {
                    val items = items
                    // Matches by identity, so a different bean that compares equal is never
                    // removed; items is read at finish time, not bind time.
                    val current = items?.indexOfFirst { it === element } ?: -1
                    // Removal needs both the title and a following row; for example, with 5 items
                    // and the title at index 2 the two removals take indices 2 and 3, while a
                    // title at index 4 removes nothing.
                    if (items != null && current >= 0 && items.size > current + 1) {
                        // 移除倒计时标题及其后面的一项
                        items.removeAt(current)
                        // The same index is removed twice because after the first removal the
                        // following item shifts into it.
                        items.removeAt(current)
                        notifyItemRangeRemoved(current, 2)
                    }
                }

            })
            view.start(element.time)
        }

    }


    /**
     * Clears the container first so a recycled holder does not keep images from its previous row;
     * an empty or null item list leaves it empty.
     */
    private fun bindGridItems(group: ViewGroup, bean: StoreItemGridBean, type: Int) {
        group.removeAllViews()
        bean.items?.let { list ->
            if (list.isEmpty())
                return

            // Picks the image layout by size type, falling back to the 165x165 layout for any
            // other type.
            val resId = when (type) {
                TYPE_MORE_ROW_165_93 -> {
                    R.layout.store_item_view_multi_item_165_93
                }
                TYPE_MORE_ROW_165_165 -> {
                    R.layout.store_item_view_multi_item_165_165
                }
                TYPE_MORE_ROW_165_220 -> {
                    R.layout.store_item_view_multi_item_165_220
                }
                else -> R.layout.store_item_view_multi_item_165_165
            }
            list.forEachIndexed { index, item ->
                val ivImage = layoutInflater?.inflate(resId, group, false) as ImageView
                // Precondition: the multi-image container layout must have a FlexboxLayout root,
                // otherwise this cast throws.
                val flex = group as FlexboxLayout
                // A single image is left-aligned with 15dp of left padding; two or more are spread
                // evenly without padding. The same values are reapplied on each loop pass.
                if (list.size == 1) {
                    flex.justifyContent = JustifyContent.FLEX_START
                    flex.setPadding(APP.getResources().getDimensionPixelOffset(R.dimen.dp_15), 0, 0, 0)
                } else {
                    flex.justifyContent = JustifyContent.SPACE_EVENLY
                    flex.setPadding(0, 0, 0, 0)
                }
                StoreImageLoader.loadImage(ivImage, item.cartoonImageUrl)
                ivImage.setOnClickListener(object : View.OnClickListener{
                    override fun onClick(v : View) {
                        EventTracker.trackEvent(
                                ClickFreqContent.getClickFreqContent(pageEventParam, BlockEventParam(bean.mRankID, bean.mDataPosition, bean.mRankType, bean.mRankName),
                                        fromPageParam, ContentParam(item.text, index, item.value, "book")
                                ))
                        // Navigation uses the constructor's channelId, and the click is reported
                        // with a 1-based location.
                        StoreNavigator.dispatchStoreClick(channelId, item.getValueType(), item, null)

                        trackCellClick(bean.mRankType, bean.rankStyle, bean.mPopularCountShow, index + 1, item.value, item.text)
                    }

                })
                group.addView(ivImage)

                // A show event is sent for each image on every bind, unless the list is scrolling.
                trackCellShow(bean.mRankType, bean.rankStyle, bean.mPopularCountShow, index + 1, item.value, item.text)
            }
        }
    }

    private fun bindSingleBook(holder: BaseRVHolder, book: SingleBookEntity) {
        holder.setText(R.id.tv_title, book.text)
        holder.setText(R.id.tv_desc, book.ext?.description)
        StoreImageLoader.loadImage(holder.findView<ImageView>(R.id.iv_cover), book.cartoonImageUrl)
        val tvHot = holder.findView<TextView>(R.id.tv_hot)
        // The hot label appears only when mPopularCountShow is exactly 1; any other value hides
        // it.
        if (book.mPopularCountShow == 1) {
            tvHot.visibility = View.VISIBLE
            tvHot.text = book.ext?.popularCount
        } else {
            tvHot.visibility = View.GONE
        }
        // Setting the listener on each bind replaces the one left by the holder's previous book.
        holder.itemView.setOnClickListener {
            EventTracker.trackEvent(
                    ClickFreqContent.getClickFreqContent(pageEventParam, BlockEventParam(book.mRankID, book.mDataPosition, book.mRankType, book.mRankName), fromPageParam, ContentParam(book.text, book.position, book.getBookID(), "book")))
            StoreNavigator.dispatchStoreClick(channelId, book.getValueType(), book, null)

            // The tracked location is mIndexInRank plus one, while the click-frequency event uses
            // book.position.
            trackCellClick(book.mRankType, book.rankStyle, book.mPopularCountShow, book.mIndexInRank + 1, book.value, book.text)
        }
        trackCellShow(book.mRankType, book.rankStyle, book.mPopularCountShow, book.mIndexInRank + 1, book.value, book.text)
    }

    /**
     * Clears old tags first; a null tag list leaves the row empty.
     */
    private fun bindTags(group: ViewGroup, bean: TagsBean) {
        group.removeAllViews()
        bean.tagList?.forEachIndexed { index, tag ->
            val tvTag = layoutInflater?.inflate(
                R.layout.store_item_view_tags_item, group, false
            ) as TextView
            tvTag.text = tag

            tvTag.setOnClickListener {
                // The entity carries only the tag text, and it is dispatched with the "tag" value
                // type.
                val entity = BaseEntity()
                entity.text = tag
                EventTracker.trackEvent(
                        ClickFreqContent.getClickFreqContent(pageEventParam, BlockEventParam(bean.mRankID, bean.mDataPosition, bean.mRankType, bean.mRankName),
                                fromPageParam, ContentParam(tag, index, tag, "button")
                        ))
                StoreNavigator.dispatchStoreClick(channelKey, "tag", entity, null)

                trackCellClick("tag", "tag", bean.mPopularCountShow, index + 1, tag, tag)

                // Besides the Firebase report, each tag click sends a SensorsTracker event
                // describing the module, with the data position converted to a string.
                SensorsTracker.trackEvent("channel_recommend_click",
                        "module_name",bean.mRankName,
                        "module_id",bean.mRankID,
                        "module_type",bean.rankTypeForSA,
                        "module_style",bean.mRankStyle,
                        "module_position",bean.mDataPosition.toString(),
                        "button_type",tag
                )
            }
            group.addView(tvTag)
            trackCellShow("tag", "tag", bean.mPopularCountShow, index + 1, tag, tag)
        }
    }

    /**
     * Re-applies the margins on every bind, 20dp top and 10dp bottom, overwriting those set at
     * creation.
     */
    private fun bindAdBanner(holder: BaseRVHolder, position: Int, item: BaseStoreItemBean) {
        val bean = item as StoreADBean<*>

        val bannerLayup = holder.itemView as BannerLayout

        val lp = bannerLayup.layoutParams as RecyclerView.LayoutParams
        val offset = Util.dipToPixel(
            APP.getAppContext(),
            20
        )
        lp.setMargins(0, offset, 0, Util.dipToPixel(activity, 10))
        bannerLayup.layoutParams = lp

        if (bean.items != null && bean.items.isNotEmpty()) {
            bannerLayup.visibility = View.VISIBLE
            bannerLayup.setDatas(bean.items)
            // The index from the banner maps straight into bean.items, and that entry must be a
            // StoreImageBean.
            bannerLayup.setOnBannerItemClickListener { index ->

                val imgBean = bean.items[index] as StoreImageBean

                // Records the previous-page info on the image bean, built from the banner's rank
                // id, before dispatching.
                imgBean.setPrePageInfo("pp:channel_pt:banner_pi:" + item.mRankID)

                StoreNavigator.dispatchStoreClick(channelKey, imgBean.valueType, imgBean, null)
                trackCellClick(
                        imgBean.mRankType,
                        imgBean.rankStyle,
                        imgBean.mPopularCountShow,
                        index + 1,
                        imgBean.value,
                        imgBean.text
                )
            }
        } else {
            bannerLayup.visibility = View.GONE
            // An empty listener replaces any earlier one, so a recycled banner hidden for lack of
            // data does not open its previous row's target.
            bannerLayup.setOnBannerItemClickListener { }

        }
        // Called in both branches, so the outer adapter is told about every bind, including hidden
        // banners. A banner kept from before the rows were replaced is registered again.
        outAdapter.addBanner(bannerLayup)
        outAdapter.onBannerBound()
    }

    /**
     * Reports a show event for the banner page that was selected, skipping it while the pager is
     * still moving or has no data.
     */
    private fun trackBannerExposure(layout: BannerLayout, position: Int) {
        if (isPageScrolling) {
            return
        }
        if (layout.datas == null) {
            return
        }
        // Maps the pager position onto the data list by modulo; for example, with 3 items position
        // 7 becomes index 1 and is reported as location 2.
        val index = position % layout.datas.size
        if (layout.datas.size <= index) {
            return
        }
        val item = layout.datas[index]
        // Only StoreImageBean entries are reported.
        if (item is StoreImageBean) {
            trackCellShow(item.mRankType, item.rankStyle, item.mPopularCountShow, index + 1, item.value, item.text)
        }
    }


    /**
     * Public wrappers fix the event type: cellclick here, cellshow and moreclick below; moreclick
     * sends location 0 with an empty id and name.
     */
    fun trackCellClick(cellType: String?, cellStyle: String, showHot: Int, location: Int, id: String = "", name: String = "") {
        reportChannelClick("cellclick", cellType, cellStyle, showHot, location, id, name)
    }

    fun trackCellShow(cellType: String?, cellStyle: String, showHot: Int, location: Int, id: String = "", name: String = "") {
        reportChannelClick("cellshow", cellType, cellStyle, showHot, location, id, name)
    }

    fun trackMoreClick(cellType: String?, cellStyle: String, showHot: Int) {
        reportChannelClick("moreclick", cellType, cellStyle, showHot)
    }

    /**
     * 埋点上报
     *
     * @param type cellclick moreclick cellshow
     * */

    private fun reportChannelClick(type: String, cellType: String?, cellStyle: String, showHot: Int, location: Int = 0, id: String = "", name: String = "") {
        // Events raised while the outer list is scrolling are discarded rather than queued.
        if (isRecyclerScrolling) {
            return
        }
        // All values are sent as strings: a null cellType becomes "", and location and showHot are
        // converted with string templates.
        val params = mutableMapOf<String, String>()
        params["type"] = type
        params["celltype"] = cellType ?: ""
        params["cellstyle"] = cellStyle
        params["location"] = "${location}"
        params["id"] = id
        params["name"] = name
        params["showhot"] = "${showHot}"  //1 显示热度，0 不显示
        // The map is handed to BEvent.firebaseEvent under the event name channel_click.
        BEvent.firebaseEvent("channel_click", params)
    }

}
