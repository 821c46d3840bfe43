/*
 * List adapter that binds ReplenishItem entries to rows with a cover image, book details, a short
 * comment, a like button and an optional hottest/newest tag. getView reuses views through
 * CoverViewHolder. It then takes the cover from the in-memory cache or requests it from coverUrl,
 * checking the async result against the holder's current cover key. Clicks on the comment, the
 * center block and the like block open the comment page, open the book, or send a like through
 * LikeClickListener. setLatestIndex decides which row updateTagLabel marks as newest.
 */
package id;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torbedor.iReader.Platform.Collection.behavior.BEvent;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.app.DeviceInfor;
import com.torbedor.iReader.app.PATH;
import com.torbedor.iReader.cache.ImageContainer;
import com.torbedor.iReader.cache.ImageListener;
import com.torbedor.iReader.cache.VolleyLoader;
import com.torbedor.iReader.cache.base.ErrorVolley;
import com.torbedor.iReader.tools.MD5;
import com.torbedor.iReader.tools.Util;
import com.torbedor.read.R;

import java.util.ArrayList;
import java.util.HashMap;

import util.BitmapUtil;
import hd.BookComment;
import n8.CommentNavigator;
import cover.CoverDrawable;

public class BookReplenishCoverAdapter extends BaseListAdapter<ReplenishItem>
{

	public BookReplenishCoverAdapter(Context context, ArrayList<ReplenishItem> items, String mthod, String bookListId,
			String listName)
	{

		super(context, items, mthod);
		this.context = context;
		listId = bookListId;
		this.listName = listName;
		displayWidth = DeviceInfor.DisplayWidth();
	}

	private Context context;
	private String listId;
	private String listName;
	/**
	 * Row index that gets the newest tag; a value of 0 or less makes row 0 the newest row instead.
	 */
	private int latestIndex = 0;
	private int displayWidth;
	public static int margin = Util.dipToPixel2(APP.getAppContext(), 20);

	public int getCount()
	{
		return super.getCount();
	}

	public Object getItem(int position)
	{
		return super.getItem(position);
	}

	public long getItemId(int position)
	{
		return super.getItemId(position);
	}

	public View getView(final int position, View convertView, ViewGroup parent)
	{

		CoverViewHolder item;
		if (convertView == null)
		{

			item = new CoverViewHolder();
			convertView = inflater.inflate(R.layout.booklist_detail_replenish_item2, null);

			item.setTagText((TextView) convertView.findViewById(R.id.tag_tv));
			item.coverImage = (ImageView) convertView.findViewById(R.id.booklist_replenish_iv);

			item.centerLayout = (LinearLayout) convertView.findViewById(R.id.booklist_repelenish_center_ll);

			item.setBookNameText((TextView) convertView.findViewById(R.id.booklist_replenish_bookname));
			item.setAuthorText((TextView) convertView.findViewById(R.id.booklist_author_name));
			item.fromText = ((TextView) convertView.findViewById(R.id.booklist_from_name));
			item.commentText = ((TextView) convertView.findViewById(R.id.replenish_comment_tv));
			item.likeCountText = ((TextView) convertView.findViewById(R.id.booklist_like_num_tv));
			item.likeLayout = (LinearLayout) convertView.findViewById(R.id.do_like_ll);
			// The default cover bitmap and its CoverDrawable are created only when a row is
			// inflated; later binds only swap the bitmap inside that same drawable.
			Bitmap bitmap = VolleyLoader.getInstance().get(context, R.drawable.booklist_channel_cover);
			CoverDrawable cover = new CoverDrawable(context, null, bitmap, null, -1);
			item.coverImage.setImageDrawable(cover);

			convertView.setTag(item);
		} else
		{
			item = (CoverViewHolder) convertView.getTag();
		}
		final ReplenishItem comment = items.get(position);
		if (comment == null)
		{
			return convertView;
		}

		updateTagLabel(position, item);

		// The cover key is the image save directory plus an MD5 of bookName followed by bookId. It
		// names the cache entry and records which item the holder currently shows.
		item.setCoverKey(PATH.getImageSaveDir() + MD5.md5(comment.bookName + comment.bookId));
		Bitmap bitmap = VolleyLoader.getInstance().getCachedBitmap(item.getCoverKey());
		final Drawable drawable = item.coverImage.getDrawable();
		// Only a CoverDrawable can have its bitmap swapped; any other drawable is left untouched.
		if (drawable instanceof CoverDrawable)
		{

			final CoverDrawable cover = (CoverDrawable) drawable;
			// On a cache miss the default cover is shown first, so a recycled row does not keep
			// the previous book's cover while the download runs.
			if (BitmapUtil.isInvalid(bitmap))
			{
				cover.showDefaultCover(item.coverImage);
				final CoverViewHolder captured = item;
				// The holder is captured as a final local so the callback can compare the returned
				// key with whatever key the holder carries when the response arrives.
				VolleyLoader.getInstance().get(comment.coverUrl, item.getCoverKey(), new ImageListener()
				{

					@Override
					public void onResponse(ImageContainer imageContainer, boolean isImmediate)
					{

						// An invalid bitmap in the response is dropped and the default cover
						// stays.
						if (BitmapUtil.isInvalid(imageContainer.bitmap))
						{
							return;
						}
						// the holder may have been recycled for another item meanwhile
						if (imageContainer.cacheKey.equals(captured.getCoverKey()))
						{
							cover.setCover(imageContainer.bitmap, captured.coverImage);
							cover.invalidateSelf();
						}

					}

					// Download errors are ignored, which leaves the default cover in place.
					@Override
					public void onErrorResponse(ErrorVolley volleyError)
					{

					}

				});
			} else
			{
				// On a cache hit the bitmap is set at once and the drawable is redrawn.
				cover.setCover(bitmap);
				cover.invalidateSelf();
			}
		}

		item.getBookNameText().setText(PATH.getBookNameNoQuotation(comment.bookName));
		item.getAuthorText().setText(APP.getString(R.string.book_detail_author) + comment.authorName);
		item.fromText.setText(APP.getString(R.string.booklist_detail_from) + comment.fromName);
		item.likeCountText.setText(comment.likeCount + "");

        BookComment comment1 = comment.comment;
        // With no comment, or an empty one, the label keeps only its prefix and colon. Its
        // listener is cleared so a recycled row stops opening another item's comments.
        if (comment1 == null || TextUtils.isEmpty(comment1.content))
        {
            item.commentText.setText(APP.getString(R.string.booklist_detail_comment_reduce) + "：");
            item.commentText.setOnClickListener(null);
        }else
        {
            item.commentText.setText(APP.getString(R.string.booklist_detail_comment_reduce) + "：" + comment.comment.content);
            item.commentText.setOnClickListener(new View.OnClickListener()
            {

                @Override
                public void onClick(View v)
                {
                    HashMap<String, String> hashMap = new HashMap<String, String>();
                    hashMap.put("bklist", bookListId);
                    hashMap.put("bid", comment.bookId);
                    BEvent.event("bkCommentView", hashMap);
                    // Opens the comment page with the list id, the item's title, the list name and
                    // a fixed request code.
                    CommentNavigator.openCommentView(APP.getCurrActivity(), bookListId, comment.title,
                            listId, listName, 65541);
                }
            });
        }
		item.centerLayout.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{

				HashMap<String, String> hashMap = new HashMap<String, String>();
				hashMap.put("bklist", bookListId);
				hashMap.put("ismine", "0");
				// Same ISBN test as the text-only adapter: either exact-case substring routes to
				// openBookByIsbn and anything else to openBook, and the logged key follows the
				// route.
				if (comment.bookId.contains("ISBN:") || comment.bookId.contains("isbn:"))
				{
					hashMap.put("ISBN", comment.bookId);
					BookOpener.openBookByIsbn(comment.bookId);
				} else
				{
					hashMap.put("bid", comment.bookId);
					BookOpener.openBook(comment.bookId);
				}
				BEvent.event("bookView",
						hashMap);
			}
		});

		// A new listener is made on every bind and ties the like to this row's item and holder;
		// the reply updates that holder's count view.
		item.likeLayout.setOnClickListener(new LikeClickListener(this, comment, item));
		return convertView;
	}

	/**
	 * With latestIndex 3, row 0 shows the hottest label, row 3 shows the newest label and every
	 * other row hides the tag; with latestIndex 0, only row 0 shows newest. Each branch sets
	 * visibility because recycled rows keep their previous state.
	 */
	private void updateTagLabel(final int position, CoverViewHolder item)
	{
		if (latestIndex > 0)
		{
			if (position == 0)
			{
				item.getTagText().setText(APP.getString(R.string.booklist_detail_replenish_hotest));
				item.getTagText().setVisibility(View.VISIBLE);
			} else if (position == latestIndex)
			{
				item.getTagText().setText(APP.getString(R.string.booklist_detail_replenish_newest));
				item.getTagText().setVisibility(View.VISIBLE);
			} else
			{
				item.getTagText().setVisibility(View.GONE);
			}
		} else
		{
			if (position == 0)
			{
				item.getTagText().setText(APP.getString(R.string.booklist_detail_replenish_newest));
				item.getTagText().setVisibility(View.VISIBLE);
			} else
			{
				item.getTagText().setVisibility(View.GONE);
			}
		}
	}

    /**
     * Holds the row views plus the cover key of the item last bound to the row.
     */
    public static class CoverViewHolder {
        public ImageView coverImage;
        public LinearLayout centerLayout;
        private TextView bookNameText;
        private TextView authorText;
        public TextView fromText;
        public TextView likeCountText;
        private TextView tagText;
        public TextView commentText;
        public LinearLayout likeLayout;

        private String coverKey;

        public TextView getBookNameText() {
            return bookNameText;
        }

        public TextView getAuthorText() {
            return authorText;
        }

        public TextView getTagText() {
            return tagText;
        }

        public String getCoverKey() {
            return coverKey;
        }

        public void setTagText(TextView tag) {
            this.tagText = tag;
        }

        public void setBookNameText(TextView bookNameText) {
            this.bookNameText = bookNameText;
        }

        public void setAuthorText(TextView authorText) {
            this.authorText = authorText;
        }

        public void setCoverKey(String coverKey) {
            this.coverKey = coverKey;
        }
    }

	/**
	 * Tags are applied only in getView, so a new index shows up as each row is next bound.
	 */
	public void setLatestIndex(int size)
	{
		latestIndex = size;
	}
}
