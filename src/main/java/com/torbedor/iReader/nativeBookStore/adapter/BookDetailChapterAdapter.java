package com.torbedor.iReader.nativeBookStore.adapter;

import android.app.Activity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.nativeBookStore.model.ChapterBean;
import com.torbedor.iReader.tools.Util;
import com.torbedor.read.R;
import com.torbedor.read.databinding.BookStoreDetailChapterItemBinding;

import java.util.ArrayList;
import java.util.List;

/**
 * The catalog page of the book detail: a space as tall as the detail header, the range row
 * ("1-100 of 350", tap to choose another range), one row per chapter of the range (name, and
 * "free" or the price), and a footer that offers a reload when loading failed.
 */
public class BookDetailChapterAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public static final int TYPE_HEADER_SPACE = 0;
    public static final int TYPE_RANGE = 1;
    public static final int TYPE_CHAPTER = 2;
    public static final int TYPE_FOOTER = 3;

    /** The sizes of the detail header the list scrolls under. */
    public interface HeightProvider {
        int getHeaderHeight();

        int getStickyOffset();
    }

    /**
     * onSelectRange(pageCount, pageSize, page) asks for another range; onReload for the range
     * again; onChapterClick gets the chapter row, tagged with its ChapterBean.
     */
    public interface OnChapterListener {
        void onSelectRange(int volIndex, int chapIndex, int selectedIndex);

        void onReload();

        void onChapterClick(View v);
    }

    public final Activity activity;
    public HeightProvider heightProvider;
    public OnChapterListener listener;
    public final List<ChapterBean> chapters = new ArrayList<>();
    public int totalCount;
    public int pageSize = 100;
    public int page = 1;
    public int bookType;
    public int feeUnit;
    public boolean showReload;

    public BookDetailChapterAdapter(Activity activity) {
        this.activity = activity;
    }

    public void setHeightProvider(HeightProvider heightProvider) {
        this.heightProvider = heightProvider;
    }

    public void setOnChapterListener(OnChapterListener listener) {
        this.listener = listener;
    }

    /**
     * Shows one range of the catalog: its chapters, the book's chapter count, chapters per range,
     * the range (from 1), the book type and fee unit.
     */
    public void setChapters(List<ChapterBean> list, int total, int pageSize, int page, int type, int feeUnit) {
        chapters.clear();
        if (list != null) {
            chapters.addAll(list);
        }
        this.totalCount = total;
        this.pageSize = pageSize > 0 ? pageSize : this.pageSize;
        this.page = page;
        this.bookType = type;
        this.feeUnit = feeUnit;
        this.showReload = false;
        notifyDataSetChanged();
    }

    /**
     * Shows or hides the reload footer.
     */
    public void updateFooter(boolean show) {
        if (showReload != show) {
            showReload = show;
            notifyDataSetChanged();
        }
    }

    public int getPageCount() {
        return totalCount <= 0 ? 0 : (totalCount + pageSize - 1) / pageSize;
    }

    @Override
    public int getItemCount() {
        return 2 + chapters.size() + (showReload ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return TYPE_HEADER_SPACE;
        }
        if (position == 1) {
            return TYPE_RANGE;
        }
        if (position - 2 < chapters.size()) {
            return TYPE_CHAPTER;
        }
        return TYPE_FOOTER;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;
        if (viewType == TYPE_CHAPTER) {
            view = BookStoreDetailChapterItemBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false).getRoot();
        } else {
            TextView text = new TextView(parent.getContext());
            int padding = Util.dipToPixel(parent.getContext(), 15);
            text.setPadding(padding, padding / 2, padding, padding / 2);
            text.setGravity(viewType == TYPE_FOOTER ? Gravity.CENTER : Gravity.START);
            text.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            view = text;
        }
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        switch (getItemViewType(position)) {
            case TYPE_HEADER_SPACE: {
                // The list lies under the whole header, so its first row starts below it.
                int height = heightProvider == null ? 0 : heightProvider.getHeaderHeight();
                holder.itemView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
                break;
            }
            case TYPE_RANGE: {
                TextView text = (TextView) holder.itemView;
                int from = (page - 1) * pageSize + 1;
                int to = Math.min(page * pageSize, totalCount);
                text.setText(totalCount <= 0 ? "" : from + "-" + to + " / " + totalCount);
                text.setOnClickListener(v -> {
                    if (listener != null && getPageCount() > 1) {
                        listener.onSelectRange(getPageCount(), pageSize, page);
                    }
                });
                break;
            }
            case TYPE_CHAPTER: {
                ChapterBean chapter = chapters.get(position - 2);
                BookStoreDetailChapterItemBinding binding = BookStoreDetailChapterItemBinding.bind(holder.itemView);
                binding.nameView.setText(chapter.mName);
                if (chapter.mPrice == 0) {
                    binding.tagView.setText(R.string.free);
                    binding.tagView.setVisibility(View.VISIBLE);
                } else if (feeUnit == 20) {
                    binding.tagView.setText(formatPrice(chapter.mPrice) + " " + APP.getString(R.string.icoins));
                    binding.tagView.setVisibility(View.VISIBLE);
                } else {
                    binding.tagView.setVisibility(View.GONE);
                }
                holder.itemView.setTag(chapter);
                holder.itemView.setOnClickListener(v -> {
                    if (listener != null) {
                        listener.onChapterClick(v);
                    }
                });
                break;
            }
            default: {
                TextView text = (TextView) holder.itemView;
                text.setText(R.string.cartoon_chapter_load_error);
                text.setOnClickListener(v -> {
                    if (listener != null) {
                        listener.onReload();
                    }
                });
                break;
            }
        }
    }

    private static String formatPrice(double price) {
        return price == Math.floor(price) ? String.valueOf((long) price) : String.valueOf(price);
    }
}
