/*
 * Builds the standard popup from a PopupBean: the init block inflates the layout, loads the cover
 * image, picks the link to open and wires the cover and close buttons to navigation and click
 * tracking. show() adds the base exposure tracking, reports the popup id to the view model and
 * asks the downloader to prepare gift books. The link comes from bean.native_url, or, when that is
 * empty, from the first gift entry, which also decides whether the target is treated as a book.
 */
package app.popup

import android.view.LayoutInflater
import analytics.SensorsTracker
import app.backup.DeepLinkHandler
import app.dialog.StoreImageLoader
import app.download.BookDownloader
import app.track.EventTracker
import com.torbedor.iReader.home.HomeActivity
import com.torbedor.read.databinding.CommonPopupWindowBinding
import com.torbedor.read.kt.model.PopupBean
import com.torbedor.read.kt.statistic.model.ClickWindowEventModel
import com.torbedor.read.kt.statistic.model.ContentParam
import com.torbedor.read.kt.viewmodel.PopupSystemViewModel
import util.StringUtil

class CommonPopup(
    popup: PopupHost,
    val bean: PopupBean,
    private val viewModel: PopupSystemViewModel
) : BasePopup(popup) {


    init {
        CommonPopupWindowBinding.inflate(
            LayoutInflater.from(popup.activity),
            null,
            false
        ).apply {
            contentView = root
            StoreImageLoader.loadImageWithFlag(cover, bean.img_url, false)
            // If native_url is empty and gift_info is null or empty, nativeUrl stays empty, isBook
            // stays false and bookName stays empty.
            var nativeUrl: String? = bean.native_url
            var isBook: Boolean = false
            var bookName: String = ""
            if (StringUtil.isEmpty(nativeUrl)) {
                val gifts = bean.gift_info
                if (gifts != null && gifts.isNotEmpty()) {
                    nativeUrl = gifts[0].native_url
                    isBook = gifts[0].isBook //是否是书籍
                    bookName = gifts[0].book_full_name ?: "none"//跳转目标对应书籍名
                }
            }
            // This value lasts only until show(), where prepareFields replaces tip with
            // bean.bookId.
            tip = if (isBook) bean.bookId else nativeUrl//普通弹窗弹出时的书籍id或者跳转地址
            windowType = bean.pop_template.toString() //弹窗类型 type
            frameId = bean.id  //弹窗id
            // Dismisses, opens the link with the source "popup", then records the click. Example:
            // a first gift with isBook true and book_full_name null gives content with url "none",
            // the bean's bookId and type "book"; otherwise url is nativeUrl, id "none" and type
            // "link".
            cover.setOnClickListener {
                SensorsTracker.sourceToDetailOrReader = "弹窗_${bean.id}_${bean.position}"
                popup.dismiss()
                DeepLinkHandler.openDeepLink(nativeUrl, "popup")
                onConfirmClick()

                val model = ClickWindowEventModel()
                model.window_name = windowName ?: ""
                model.window_type = windowType ?: ""
                model.window_config_id = frameId.toString()
                model.page_key = frameId.toString()
                val url = if (isBook) bookName else nativeUrl
                val content =
                    ContentParam.toJsonStr(ContentParam(url, 0, if (isBook) bean.bookId else "none", if (isBook) "book" else "link"))
                model.content = content

                EventTracker.trackEvent(model)
            }
            close.setOnClickListener {
                onCloseClick()
                val model = ClickWindowEventModel()
                model.window_name = windowName ?: ""
                model.window_type = windowType ?: ""
                model.window_config_id = frameId.toString()
                model.page_key = frameId.toString()
                val content = ContentParam.toJsonStr(ContentParam("close", 0, "none", "button"))
                model.content = content
                EventTracker.trackEvent(model)
            }


        }

    }

    override fun prepareFields() {
        windowType = bean.pop_template.toString() //type
        frameId = bean.id
        windowName = bean.title
        position = HomeActivity.getTabTitle()
        tip = bean.bookId
    }


    /**
     * After the popup is shown, each gift whose gift_type is 1 or 4 is passed to ensureBookReady;
     * a null gift_info skips this.
     */
    override fun show() {
        super.show()
        viewModel.reportAction(bean.id)
        bean.gift_info?.let { list ->
            for (giftInfo in list) {
                if (giftInfo.gift_type == 1 || giftInfo.gift_type == 4) {
                    BookDownloader.getInstance()
                        .ensureBookReady(giftInfo.key, giftInfo.book_full_name, giftInfo.book_type, 0, "")
                }
            }
        }

    }


}
