/*
 * Lists promoted books from a load-more base adapter, all with one cell layout, and wires a tap on
 * the cell or its read button to either a book download or a deep link. Show and click events go
 * to Firebase under channel_click, but only while the attached RecyclerView is idle. The scroll
 * listener added in init keeps isScrolling current, and sendChannelClick drops events while it is
 * set. With a null RecyclerView no listener is added, so isScrolling stays false and every event
 * is sent.
 */
package com.torbedor.read.kt.adapter

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import app.dialog.StoreImageLoader
import com.torbedor.iReader.Platform.Collection.behavior.BEvent
import com.torbedor.iReader.nativeBookStore.adapter.BaseRVHolder
import com.torbedor.iReader.nativeBookStore.adapter.BaseRVLoadMoreAdapter
import com.torbedor.read.R
import com.torbedor.read.kt.model.BookInfo
import app.backup.DeepLinkHandler
import app.download.BookDownloader

class FbAdBooksAdapter(activity: Activity, recycleView: RecyclerView?) : BaseRVLoadMoreAdapter<BookInfo>(activity) {
    private val adItemViewType = 1
    private var isScrolling = false

    init {
        showNoMoreHint = true
        recycleView?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                // Dragging and settling both count as scrolling; only SCROLL_STATE_IDLE clears the
                // flag.
                isScrolling = newState != RecyclerView.SCROLL_STATE_IDLE
            }
        })
    }

    override fun getRealItemViewType(position: Int): Int {
        // Every real position gets the same view type, so all book cells share the one layout.
        return adItemViewType
    }

    override fun newLoadMoreItem(): BookInfo {
        val item = BookInfo()
        return item
    }

    override fun createItemViewHolder(group: ViewGroup?, position: Int): BaseRVHolder {
        val view = activity.layoutInflater.inflate(R.layout.store_item_fb_ads, group, false)
        val holder = BaseRVHolder.create(activity, view)
        return holder
    }

    override fun bindItemViewHolder(holder: BaseRVHolder?, position: Int) {
        // Positions past the end of the current list are left unbound.
        if (items!!.size <= position) return
        val info = items!![position] as BookInfo?
        info?.let {
            holder?.let {
                holder.setText(R.id.tv_desc, info.content)
                holder.setText(R.id.tv_title, info.book_name)

                StoreImageLoader.loadImage(holder.findView<View>(R.id.iv_cover) as ImageView?, info.image_url)

                val clickListener = object : View.OnClickListener {
                    override fun onClick(view: View?) {
                        // With no jump link, the book is downloaded directly from its id, full
                        // name and type.
                        if (info.jump_url.isNullOrEmpty()) {
                            val type = info.book_type
                            val id = info.book_id
                            BookDownloader.getInstance().download(id, info.book_full_name, type, 0)
                        } else {
                            when {
                                // 试读链接直接下载书籍，其余链接按深链打开
                                info.jump_url?.startsWith("native://trialread") == true -> {
                                    BookDownloader.getInstance().download(info.book_id, info.book_full_name, info.book_type, 0)
                                }

                                else -> {
                                    DeepLinkHandler.openDeepLink(info.jump_url, "fb_channel")
                                }

                            }

                        }
                        // Location is one-based, so the first cell (position 0) reports 1.
                        sendChannelClick("cellclick", "fb_ads", "", 0, position + 1, info.book_id.toString(), info.book_name)
                    }

                }
                holder.itemView.setOnClickListener(clickListener)
                holder.findView<View>(R.id.mbtn_read).setOnClickListener(clickListener)

                // Sent on each bind, but binds that happen during a scroll are dropped by the
                // isScrolling check, so only cells bound while the list is idle are reported.
                sendChannelClick("cellshow", "fb_ads", "", 0, position + 1, info.book_id.toString(), info.book_name)
            }


        }


    }

    private fun sendChannelClick(type: String, celltype: String?, cellstyle: String, showhot: Int, location: Int = 0, id: String? = "", name: String? = "") {
        if (isScrolling) return
        // A LinkedHashMap keeps the parameters in insertion order. A null celltype becomes an
        // empty string, while id and name are stored as given, including null.
        val par: MutableMap<String?, String?> = LinkedHashMap()

        par["type"] = type
        par["celltype"] = celltype ?: ""
        par["cellstyle"] = cellstyle
        par["location"] = location.toString()
        par["id"] = id
        par["name"] = name
        par["showhot"] = showhot.toString()
        BEvent.firebaseEvent("channel_click", par)
    }


}
