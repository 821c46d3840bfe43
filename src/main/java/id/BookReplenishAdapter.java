/*
 * List adapter that binds ReplenishComment entries to text-only rows showing book name, author,
 * source and like count. getView reuses each row's views through a ViewHolder stored as the view's
 * tag. It sizes the book name to fit beside the author and installs two click listeners on every
 * bind: one opens the comment page and one opens the book. Both listeners log an analytics event
 * keyed by the list id.
 */
package id;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torbedor.iReader.Platform.Collection.behavior.BEvent;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.app.DeviceInfor;
import com.torbedor.iReader.tools.Util;
import com.torbedor.read.R;

import java.util.ArrayList;
import java.util.HashMap;

import n8.CommentNavigator;

public class BookReplenishAdapter extends BaseListAdapter<ReplenishComment>
{
    /**
     * 20 dp converted to pixels once, when the class loads; it is subtracted from the width left
     * for the book name.
     */
    public static int margin = Util.dipToPixel2(APP.getAppContext(), 20);
    private int displayWidth;
    String listId;
    String listName;

    /**
     * Stores the list id and name, which are passed on to the comment page, and the screen width
     * used to size the book name.
     */
    public BookReplenishAdapter(Context context, ArrayList<ReplenishComment> items, String method, String listId, String name)
    {
        super(context, items, method);
        this.listId = listId;
        this.listName = name;
        displayWidth = DeviceInfor.DisplayWidth();
    }

    @Override
    public int getCount()
    {
        return super.getCount();
    }

    @Override
    public Object getItem(int position)
    {
        return super.getItem(position);
    }

    @Override
    public long getItemId(int position)
    {
        return super.getItemId(position);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent)
    {
        // Views are looked up only when a row is first inflated; on reuse they come back from the
        // tag.
        ViewHolder item;
        if (convertView == null)
        {

            item = new ViewHolder();
            convertView = inflater.inflate(R.layout.booklist_detail_replenish_item, null);

            item.setBookNameText((TextView) convertView
                    .findViewById(R.id.replenish_book_tv));
            item.setAuthorText((TextView) convertView
                    .findViewById(R.id.replenish_author_tv));
            item.setFromText((TextView) convertView.findViewById(R.id.account_tv));
            item.setCommentText((TextView) convertView
                    .findViewById(R.id.read_comment_tv));
            item.setItemLayout((RelativeLayout) convertView
                    .findViewById(R.id.replenish_book_ll));
            item.setLikeCountText((TextView) convertView
                    .findViewById(R.id.like_number_comment_tv));

            convertView.setTag(item);
        } else
        {
            item = (ViewHolder) convertView.getTag();
        }
        final ReplenishComment comment = items.get(position);
        // A null entry skips all binding and returns the row as it stands.
        if (comment == null)
        {
            return convertView;
        }
        item.getBookNameText().setText(comment.bookName);
        item.getLikeCountText().setText(APP.getString(R.string.booklist_detail_replenish_dolike) + comment.likeCount);
        item.getAuthorText().setText("/ " + comment.authorName);
        // the book name gets the width left over by the author text
        float remindWidth = displayWidth - item.getAuthorText().getPaint().measureText(item.getAuthorText().getText().toString()) - margin;
        item.getBookNameText().setMaxWidth((int) remindWidth);

        item.getFromText().setText(APP.getString(R.string.booklist_detail_from) + comment.fromName);
        // Listeners are reassigned on every bind, so a recycled row does not keep the previous
        // item's click target.
        item.getCommentText().setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                HashMap<String, String > hashMap = new HashMap<String, String>();
                hashMap.put("bklist", bookListId);
                hashMap.put("bid", comment.bookId);
                BEvent.event("bkCommentView", hashMap);
                // Opens the comment page with the entry's detailUrl, the list id and name, and a
                // fixed request code.
                CommentNavigator.openCommentView(APP.getCurrActivity(), bookListId, comment.detailUrl,
                        listId, listName, 65541);
            }
        });
        item.getItemLayout().setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                HashMap<String, String> hashMap = new HashMap<String, String>();
                hashMap.put("bklist", bookListId);
                hashMap.put("ismine", "0");
                // Either exact-case substring marks an ISBN id, the form BookInfo2.getIsbnId
                // builds; a mixed-case form such as "Isbn:" goes to openBook instead. The event
                // stores the id under "ISBN" or "bid" to match the route taken.
                if (comment.bookId.contains("ISBN:") || comment.bookId.contains("isbn:"))
                {
                    BookOpener.openBookByIsbn(comment.bookId);
                    hashMap.put("ISBN", comment.bookId);

                } else
                {
                    BookOpener.openBook(comment.bookId);
                    hashMap.put("bid", comment.bookId);
                }

                BEvent.event("bookView",
                        hashMap);
            }
        });
        return convertView;
    }

    /**
     * Holds the six row views and is attached to the row as its tag.
     */
    public static class ViewHolder
    {
        private TextView authorText;

        private TextView bookNameText;

        private TextView commentText;

        private TextView fromText;
        private TextView likeCountText;

        private RelativeLayout itemLayout;

        public TextView getAuthorText()
        {
            return authorText;
        }

        public TextView getBookNameText()
        {
            return bookNameText;
        }

        public TextView getCommentText()
        {
            return commentText;
        }

        public TextView getFromText()
        {
            return fromText;
        }

        public RelativeLayout getItemLayout()
        {
            return itemLayout;
        }

        public TextView getLikeCountText()
        {
            return likeCountText;
        }

        public void setAuthorText(TextView authorText)
        {
            this.authorText = authorText;
        }

        public void setBookNameText(TextView bookNameText)
        {
            this.bookNameText = bookNameText;
        }

        public void setCommentText(TextView commentText)
        {
            this.commentText = commentText;
        }

        public void setFromText(TextView fromText)
        {
            this.fromText = fromText;
        }

        public void setLikeCountText(TextView likeCountText)
        {
            this.likeCountText = likeCountText;
        }

        public void setItemLayout(RelativeLayout layout)
        {
            this.itemLayout = layout;
        }
    }
}
