/*
 * Shows a book list filtered by tag, with a row of chips built from the tags delivered on the
 * first load of each view. onCreate reads the keyword from the arguments. onBooksLoaded hands the
 * data to the parent list, then builds the chips once on the main thread. Picking a chip sets the
 * presenter's tag and reloads page 1. chipsShown and chipsById persist until onDestroyView resets
 * them.
 */
package com.torbedor.read.kt.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.google.android.material.chip.Chip
import com.google.android.material.chip.ChipGroup
import com.torbedor.iReader.app.APP
import com.torbedor.iReader.nativeBookStore.fragment.MoreListFragment
import com.torbedor.iReader.nativeBookStore.model.BookItemBean
import com.torbedor.read.R
import com.torbedor.read.databinding.FragmentMoreBooksTagBinding

class MoreBooksTagFragment : MoreListFragment() {
    companion object {
        const val TAG_INDEX_ARG_KEY = "ARGUMENTS_TAG_INDEX"
    }

    private lateinit var binding: FragmentMoreBooksTagBinding
    /**
     * Set once the chips are built, so later calls to onBooksLoaded leave the chip row untouched;
     * onDestroyView clears it.
     */
    private var chipsShown = false
    /**
     * Holds the view id of the selected chip, not a list position; -1 means no chip has been
     * selected yet.
     */
    private var checkedIndex: Int = -1
    /**
     * Maps generated view ids to their chips, so the listener can look up the tag text for a
     * checked id.
     */
    private val chipsById = mutableMapOf<Int, Chip>()

    override fun getFragmentTag(): String {
        return this.javaClass.simpleName
    }

    override fun showLoadError() {
        super.showLoadError()
        // Hides the list along with the parent's error display; onBooksLoaded makes it visible
        // again.
        binding.moreListRecyclerview.visibility = View.GONE
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without arguments, keyword keeps whatever value the parent gave it.
        keyType = KEYWORD_KEY
        arguments?.apply {
            keyword = getString(KEYWORD_KEY, "")
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentMoreBooksTagBinding.inflate(inflater, container, false)
        rootView = binding.root

        return wrapRootView(rootView)
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews()
        initRecyclerView()
        adapter.setListType("tag")
    }

    override fun onBooksLoaded(books: MutableList<BookItemBean>?, tags: MutableList<String>?) {
        super.onBooksLoaded(books, tags)
        // The fragment state is re-checked inside the posted block because the fragment may have
        // been detached by the time it runs.
        APP.postToMainHandler(Runnable {
            if (chipsShown) {
                return@Runnable
            }

            if (activity?.isFinishing == true || !isAdded) {
                return@Runnable
            }
            binding.moreListRecyclerview.visibility = View.VISIBLE
            chipsShown = true
            // Removes any chips left in the group before the new ones are added.
            binding.chipGroup.removeAllViews()
            tags?.forEachIndexed { index, tag ->
                val chip = layoutInflater.inflate(
                    R.layout.more_book_tag_item,
                    binding.chipGroup,
                    false
                ) as Chip
                chip.text = tag
                // Generated ids are unique, so both chipsById and ChipGroup.check can key on them.
                chip.id = View.generateViewId()
                // The first tag starts out selected; for example, tags [A, B] leave A checked and
                // checkedIndex equal to A's id.
                if (index == 0) {
                    chip.isChecked = true
                    checkedIndex = chip.id
                }
                chipsById[chip.id] = chip
                val tagGroup = binding.chipGroup
                tagGroup.addView(chip)
                // The listener is set again on every pass of the loop; each copy behaves the same,
                // and the last one stays.
                tagGroup.setOnCheckedChangeListener(object : ChipGroup.OnCheckedChangeListener {
                    override fun onCheckedChanged(group: ChipGroup, checkedId: Int) {
                        // Keep a chip selected: restore the current one when the selection is cleared
                        if (checkedIndex != -1) {
                            // NO_ID means the selected chip was unchecked. Re-checking it keeps
                            // one tag active, and if that re-check calls the listener again with
                            // the same id, it returns at the next test.
                            if (checkedId == View.NO_ID) {
                                tagGroup.check(checkedIndex)
                                return
                            }
                            if (checkedIndex == checkedId) {
                                return
                            }
                        }
                        // A different chip was picked. For example, moving from A to B stores B's
                        // id, scrolls the list to the top and asks the presenter for page 1 of tag
                        // B.
                        checkedIndex = checkedId
                        val chip = chipsById[checkedId]
                        val tagName = chip?.text.toString()
                        binding.moreListRecyclerview.scrollTo(0, 0)
                        if (tagName.isNotEmpty()) {
                            presenter?.setTag(tagName)
                            presenter.loadPage(1)
                        }
                    }
                })
            }

            // The first chip's id already equals checkedIndex, so if the listener is called here
            // it returns without loading a page.
            if (binding.chipGroup.childCount > 0) {
                binding.chipGroup.check(binding.chipGroup.getChildAt(0).id)
            }
        })


    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Resetting this lets the next view rebuild its chips from its own first load.
        chipsShown = false
        chipsById.clear()
    }

}
