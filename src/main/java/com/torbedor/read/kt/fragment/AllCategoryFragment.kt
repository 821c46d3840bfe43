/*
 * Shows a two-column grid of category cover images loaded through an activity-scoped
 * AllCategoryViewModel, with a tap-to-retry error text when loading fails. launchWithConfig
 * registers a bundle carrying a config id with FragmentRouter. onViewCreated reads that id back,
 * stores it on the view model, starts loading and observes the result. A null result switches to
 * the error state; otherwise a fresh AllCategoryAdapter is installed, and tapping an item opens a
 * category screen.
 */
package com.torbedor.read.kt.fragment

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.torbedor.iReader.app.APP
import com.torbedor.iReader.nativeBookStore.adapter.BaseRVHolder
import com.torbedor.iReader.nativeBookStore.ui.ItemDecoration.ItemSpaceDecor
import com.torbedor.iReader.ui.extension.view.ZYTitleBar
import com.torbedor.read.R
import com.torbedor.read.kt.model.CategoryItemBean
import com.torbedor.read.kt.viewmodel.AllCategoryViewModel
import app.download.FragmentRouter
import app.dialog.StoreImageLoader
import app.dialog.StoreNavigator

class AllCategoryFragment : BaseSingleFragment() {


    companion object {


        @JvmStatic
        fun launchWithConfig(configId: String?) {
            FragmentRouter.getInstance().put(
                AllCategoryFragment::class.java,
                Bundle().apply {
                    // This key must match the one read in onViewCreated; a null configId is stored
                    // as-is.
                    putString("KEY_ALL_CATEGORIES_CONFIG_ID", configId)
                }
            )
        }

    }


    /**
     * Scoped to the host activity, so other fragments of that activity using the same owner share
     * this instance and its categoryId.
     */
    private val viewModel: AllCategoryViewModel by viewModels({ requireActivity() })

    /**
     * Shows the error text and hides the grid. A tap on the text shows the progress dialog and
     * calls loadCategories again.
     */
    private fun displayNetError() {
        requireView().findViewById<TextView?>(R.id.tv_net_error)?.let {
            it.visibility = View.VISIBLE
            it.setOnClickListener {
                APP.showEmptyProgressDialog()
                viewModel.loadCategories()
            }
        }
        requireView().findViewById<RecyclerView?>(R.id.rv_container)?.let {
            it.visibility = View.GONE
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        rootView = inflater.inflate(R.layout.fragment_all_category, container, false)
        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<ZYTitleBar?>(R.id.zy_title)?.let {
            it.applyDefaultStyle()
            it.titleView.let {
                it.setTextSize(17.0f)
                it.setTextColor(APP.getColor(R.color.font_black))
            }
            it.setTitleText(R.string.all_genre)
            it.leftIconView.setImageResource(R.drawable.icon_back)
        }
        requireView().findViewById<RecyclerView?>(R.id.rv_container)?.let {
            it.layoutManager = GridLayoutManager(it.context, 2)
            it.addItemDecoration(ItemSpaceDecor())
        }
        // The dialog is hidden in the observer on every emission, whether or not the list is null.
        APP.showEmptyProgressDialog()

        // This is null when the fragment was started without a bundle or without this key.
        viewModel.categoryId = arguments?.getString("KEY_ALL_CATEGORIES_CONFIG_ID")

        viewModel.loadCategories()
            .observe(viewLifecycleOwner, { list ->
                APP.hideProgressDialog()
                if (list == null) {
                    displayNetError()
                    return@observe
                } else {
                    // Undoes what displayNetError set up: hides the error text and drops its retry
                    // listener.
                    requireView().findViewById<TextView?>(R.id.tv_net_error)?.let {
                        it.visibility = View.GONE
                        it.setOnClickListener(null)
                    }
                }
                // A new adapter is created for every emitted list rather than updating the
                // existing one.
                requireView().findViewById<RecyclerView?>(R.id.rv_container)?.let {
                    it.adapter = AllCategoryAdapter(
                        it.context,
                        list,
                        viewModel.categoryId
                    )
                }
            })


    }


    /**
     * A null datas shows as an empty grid. When configId is non-null, it replaces each item's own
     * id in the click navigation.
     */
    class AllCategoryAdapter(val context: Context, val datas: List<CategoryItemBean>?, val configId: String?) :
        RecyclerView.Adapter<BaseRVHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseRVHolder {
            return LayoutInflater.from(context).inflate(R.layout.item_all_category, parent, false)
                .apply {
                    // Every item view gets the same position-type tag of 7 when it is created.
                    setTag(R.id.store_home_page_position_type, 7)
                }.let {
                    BaseRVHolder.create(context, it)
                }
        }

        override fun getItemCount(): Int {
            return datas?.size ?: 0
        }

        override fun onBindViewHolder(holder: BaseRVHolder, position: Int) {
            datas?.let { cates ->
                if (cates.size > position) {
                    val data = cates[position]
                    holder.setText(R.id.tv_title, data.name)
                    (holder.findView<View>(R.id.tv_title) as TextView).visibility = View.GONE
                    StoreImageLoader.loadImage(
                        holder.findView<View>(R.id.iv_cover) as ImageView,
                        data.big_pic_url
                    )
                    holder.itemView.apply {
                        // Tags by index: 0 gets 1 and 1 gets 7. After that, even indexes get 5 and
                        // odd ones get 6, so index 4 is tagged 5 and index 5 is tagged 6.
                        setTag(
                            R.id.store_home_page_position,
                            when (position) {
                                0 -> {
                                    1
                                }
                                1 -> {
                                    7
                                }
                                else -> {
                                    when {
                                        position % 2 == 0 -> {
                                            5
                                        }
                                        else -> {
                                            6
                                        }
                                    }
                                }
                            }
                        )
                    }.setOnClickListener {
                        // The first argument is configId when set, otherwise the item's id as a
                        // string; the item's category ids and name follow.
                        StoreNavigator.openCategoryFragment(
                            configId ?: data.id.toString(),
                            data.category_ids,
                            data.name,
                            null
                        )
                    }
                }
            }
        }

    }
}
