/*
 * Feeds a pinned-section ListView from one flat list of CommentTypeBean rows: comments, replies,
 * "more replies" rows, hot and all headers, a loading footer, topics and topic replies, with each
 * row's mType choosing its layout. The public methods change that list and most of them then
 * refresh the list view; when a footer is present it is kept as the last row, which is where
 * setLoadingStatus looks for it. getView sends each row to a bind method for its type. Those
 * methods reuse recycled views through holders stored as view tags and load avatars and covers
 * asynchronously. Likes, replies, deletions, reply paging and navigation are passed to the
 * CommentCallback. Reply grouping depends on row order: a comment is followed directly by its
 * reply rows and then, optionally, one more-reply row.
 */
package comment;

import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import util.BitmapUtil;

import com.torbedor.iReader.Platform.Collection.behavior.BEvent;
import com.torbedor.iReader.account.Account;
import com.torbedor.iReader.account.vip.view.VipAvatarCircleImageView;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.cache.ImageContainer;
import com.torbedor.iReader.cache.ImageListener;
import com.torbedor.iReader.cache.VolleyLoader;
import com.torbedor.iReader.cache.base.ErrorVolley;
import com.torbedor.iReader.fileDownload.FileDownloadConfig;
import com.torbedor.iReader.nativeBookStore.BookStoreFragmentManager;
import com.torbedor.iReader.nativeBookStore.model.CommentBean;
import com.torbedor.iReader.nativeBookStore.model.CommentMoreReplyBean;
import com.torbedor.iReader.nativeBookStore.model.CommentReplyBean;
import com.torbedor.iReader.nativeBookStore.model.CommentTopicBean;
import com.torbedor.iReader.nativeBookStore.model.CommentTypeBean;
import com.torbedor.iReader.nativeBookStore.model.StoryCoverItemBean;
import com.torbedor.iReader.nativeBookStore.ui.view.AgreeView;
import com.torbedor.iReader.nativeBookStore.ui.view.BottomLineLinearLayout;
import com.torbedor.iReader.tools.Util;
import com.torbedor.iReader.ui.extension.view.MaterialProgressBar;
import com.torbedor.iReader.ui.extension.view.PinnedSectionListView;
import com.torbedor.read.R;

import java.util.ArrayList;
import java.util.List;

import analytics.EventParams;

import app.bookstore.presenter.CommentCallback;

import app.dialog.ChatLinkHelper;
import app.dialog.LoginChecker;

/**
 * 书籍评论Adapter
 */
public class CommentListAdapter extends BaseAdapter implements PinnedSectionListView.PinnedSectionListAdapter {

	/**
	 * Row kinds double as ListView view-type ids, so each must be below TYPE_MAX for the recycler
	 * to accept it.
	 */
	public static final int TYPE_COMMENT = 0;
	public static final int TYPE_REPLY = 1;
	public static final int TYPE_MORE_REPLY = 2;
	public static final int TYPE_HOT_HEADER = 3;
	public static final int TYPE_ALL_HEADER = 4;
	public static final int TYPE_FOOTER = 5;
	// 吐槽
	public static final int TYPE_TOPIC = 6;
	/**
	 * A reply shown under a topic row; it is bound with the topic holder, not the reply holder.
	 */
	public static final int TYPE_TOPIC_REPLY = 7;
	/**
	 * Count of view types reported by getViewTypeCount; a new row kind needs a value below this or
	 * this raised.
	 */
	public static final int TYPE_MAX = 8;

	/**
	 * 头像和评论体左边距离
	 */
	public int avatarIndent = Util.dipToPixel(APP.getAppContext(), 54);
	/**
	 * 回复评论理论右边距 左边距由分隔线paddingleft决定
	 */
	public int replyLinePaddingRight = Util.dipToPixel(APP.getAppContext(), 16);
	/**
	 * 回复评论下方padding
	 */
	public int replyBottomPadding = Util.dipToPixel(APP.getAppContext(), 15);

	/**
	 * 评论理论下方padding
	 */
	public int bottomPadding = Util.dipToPixel(APP.getAppContext(), 9);
	/**
	 * 下方紧跟回复时评论的底部padding
	 */
	public int replyGroupBottomPadding = Util.dipToPixel(APP.getAppContext(), 5);

	/**
	 * Receives every user action from the rows (like, reply window, delete, load more) and
	 * supplies the book id for analytics events.
	 */
	public CommentCallback callback;
	/**
	 * Created in every constructor, even when not shown, so setItemsWithFooter can always add the
	 * same instance back as the last row.
	 */
	public CommentTypeBean footerBean;// FooterView的Bean
	/**
	 * Rows in display order. It is public and also returned by getItems, so anyone who changes it
	 * directly must call notifyDataSetChanged themselves.
	 */
	public List<CommentTypeBean> items = new ArrayList<>();
	/**
	 * When true, the comment and topic binders hide the rating bar instead of showing the vote.
	 */
	public boolean hideRating = false;

	// 吐槽相关变量
	public int coverWidth = Util.dipToPixel(APP.getAppContext(), 50);

	/**
	 * Shows the loading footer by default.
	 */
	public CommentListAdapter(CommentCallback callback) {
		this(callback, true);
	}

	/**
	 * With showFooterView false the list starts empty; the footer bean still exists but is not a
	 * row until setItemsWithFooter adds it.
	 */
	public CommentListAdapter(CommentCallback callback, boolean showFooterView) {
		this.callback = callback;
		this.footerBean = new CommentTypeBean();
		if (showFooterView) {
			footerBean.mType = TYPE_FOOTER;
			items.add(footerBean);
		}
	}

	/**
	 * Does not refresh; the new value takes effect the next time rows are bound.
	 */
	public void setHideRating(boolean hideRating) {
		this.hideRating = hideRating;
	}

	/**
	 * Does nothing when the list is empty or the footer has been removed. It refreshes only when
	 * the status really changes, so repeated calls with the same status cost nothing.
	 */
	public void setLoadingStatus(int status) {
		// 最后一条是footer时才更新状态
		if (items.size() > 0 && items.get(items.size() - 1).mType == TYPE_FOOTER) {
			CommentTypeBean bean = items.get(items.size() - 1);
			int lastStatus = bean.mLoadingStatus;
			bean.mLoadingStatus = status;
			if (lastStatus != status) {
				notifyDataSetChanged();
			}
		}
	}

	/**
	 * A null list is ignored without a refresh.
	 */
	public void appendItems(List<CommentTypeBean> list) {
		if (list != null) {
			// Inserting at size - 1 puts the new rows just before the footer, so the footer stays
			// last. Without a footer the rows are simply appended.
			if (!items.isEmpty() && items.get(items.size() - 1).mType == TYPE_FOOTER) {
				items.addAll(items.size() - 1, list);
			} else {
				items.addAll(list);
			}
			notifyDataSetChanged();
		}
	}

	/**
	 * Unlike setItemsWithFooter, this drops the footer, so after it setLoadingStatus has no effect
	 * until a footer row is added again.
	 */
	public void replaceItems(List<CommentTypeBean> list) {
		items.clear();
		if (list != null) {
			items.addAll(list);
		}
		notifyDataSetChanged();
	}

	/**
	 * Does not notify the list view; callers must call notifyDataSetChanged after adding.
	 */
	public void addItem(CommentTypeBean item) {
		items.add(item);
	}

	/**
	 * 在“全部评论”标题后插入评论
	 */
	public void insertCommentAfterHeader(CommentBean bean) {
		// Only the first all-comments header is used. If there is none, the comment is not added
		// and nothing is refreshed.
		for (int i = 0; i < items.size(); i++) {
			if (items.get(i).mType == TYPE_ALL_HEADER) {
				CommentTypeBean commentTypeBean = CommentTypeBean.create(bean);
				// Both branches put the row at index i + 1; the else branch covers a header that
				// is the last row.
				if (i + 1 < items.size()) {
					items.add(i + 1, commentTypeBean);
				} else {
					items.add(commentTypeBean);
				}
				notifyDataSetChanged();
				break;
			}
		}
	}

	/**
	 * Only a footer in the last position is removed; a footer anywhere else stays.
	 */
	public void removeFooter() {
		if (items.size() > 0 && items.get(items.size() - 1).mType == TYPE_FOOTER) {
			items.remove(items.size() - 1);
			notifyDataSetChanged();
		}
	}

	/**
	 * Re-adds the shared footerBean, which keeps whatever loading status it last had.
	 */
	public void setItemsWithFooter(List<CommentTypeBean> list) {
		items.clear();
		if (list != null) {
			items.addAll(list);
		}
		items.add(footerBean);
		notifyDataSetChanged();
	}

	/**
	 * Returns the live list, not a copy.
	 */
	public List<CommentTypeBean> getItems() {
		return items;
	}

	/**
	 * 在评论后插入新回复，回复超过5条时添加“更多回复”并移除最后一条回复
	 */
	public void addReply(CommentReplyBean reply, int commentPosition) {
		// A position past the end is ignored; negative positions are not checked.
		if (commentPosition >= items.size()) {
			return;
		}
		// The count shown on the comment's reply button goes up even if the new reply later gets
		// trimmed from view below.
		if (items.get(commentPosition).mCommentBean != null) {
			items.get(commentPosition).mCommentBean.mReplyAll++;
		}
		CommentTypeBean replyItem = CommentTypeBean.create(reply);
		// New replies go straight under the comment, so the newest one is shown first.
		int firstReply = commentPosition + 1;
		items.add(firstReply, replyItem);
		int end = firstReply;
		// Walks past every consecutive reply row; end ends up at the first row after the group, or
		// at the list size.
		while (end < items.size() && items.get(end).mCommentReplyBean != null) {
			end++;
		}
		// When the reply group is the very last row, nothing is trimmed.
		if (end < items.size()) {
			if (items.get(end).mCommentMoreReplyBean == null) {
				// Example: comment at 3, replies at 4..8, another comment at 9. The new reply goes
				// to 4, end becomes 10, and 10 - 4 = 6 is more than 5. So a more row is added at
				// 10 and the reply at 9 is removed, which leaves five replies plus "more". Paging
				// starts at page 2 because the first five replies are already visible.
				if (end - firstReply > 5) {
					CommentMoreReplyBean moreBean = new CommentMoreReplyBean();
					moreBean.isLoadingMore = false;
					moreBean.page = 2;
					moreBean.pageSize = 5;
					// Assumes the row at commentPosition is a comment; a null mCommentBean here
					// would throw.
					moreBean.parentId = items.get(commentPosition).mCommentBean.mId;
					items.add(end, CommentTypeBean.create(moreBean));
					items.remove(end - 1);
				}
			} else if (end > firstReply) {
				// 已有“更多回复”时移除末尾一条回复
				items.remove(end - 1);
			}
		}
		notifyDataSetChanged();
	}

	public void insertItemsAfter(List<CommentTypeBean> list, int position) {
		items.addAll(position + 1, list);
		notifyDataSetChanged();
	}

	public void removeItem(int position) {
		items.remove(position);
		notifyDataSetChanged();
	}

	/**
	 * Counts every row, including headers and the footer.
	 */
	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	/**
	 * Ids are just positions, so they change whenever rows are inserted or removed.
	 */
	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Every type id from 0 to TYPE_MAX - 1 must be possible for convertView recycling to keep row
	 * layouts apart.
	 */
	@Override
	public int getViewTypeCount() {
		return TYPE_MAX;
	}

	@Override
	public int getItemViewType(int position) {
		// Known types map to themselves; any other value falls back to 0 and is recycled as a
		// comment row.
		int type = items.get(position).mType;
		int targetType = 0;
		switch (type) {
			case TYPE_COMMENT:
				targetType = TYPE_COMMENT;
				break;
			case TYPE_REPLY:
				targetType = TYPE_REPLY;
				break;
			case TYPE_MORE_REPLY:
				targetType = TYPE_MORE_REPLY;
				break;
			case TYPE_HOT_HEADER:
				targetType = TYPE_HOT_HEADER;
				break;
			case TYPE_ALL_HEADER:
				targetType = TYPE_ALL_HEADER;
				break;
			case TYPE_FOOTER:
				targetType = TYPE_FOOTER;
				break;
			case TYPE_TOPIC:
				targetType = TYPE_TOPIC;
				break;
			case TYPE_TOPIC_REPLY:
				targetType = TYPE_TOPIC_REPLY;
				break;
		}
		return targetType;
	}

	/**
	 * Only the two section headers stick to the top of the list while scrolling.
	 */
	@Override
	public boolean isItemViewTypePinned(int viewType) {
		if (viewType == TYPE_ALL_HEADER || viewType == TYPE_HOT_HEADER) {
			return true;
		}
		return false;
	}

	/**
	 * Sends the row to a binder for its type. Because getItemViewType matches the type, a
	 * convertView handed in here always has the holder that binder expects.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CommentTypeBean bean = items.get(position);
		View targetView = convertView;
		switch (bean.mType) {
			case TYPE_COMMENT:
				targetView = bindCommentView(convertView, position, bean.mCommentBean);
				break;
			case TYPE_REPLY:
				targetView = bindReplyView(convertView, position, bean.mCommentReplyBean);
				break;
			case TYPE_MORE_REPLY:
				targetView = bindMoreReplyView(convertView, position, bean.mCommentMoreReplyBean);
				break;
			case TYPE_HOT_HEADER:
			case TYPE_ALL_HEADER:
				targetView = bindHeaderView(convertView, bean);
				break;
			case TYPE_FOOTER:
				// A recycled footer view is reused as is; only the visibility of the progress and
				// error views changes below.
				if (convertView == null) {
					targetView = View.inflate(APP.getAppContext(), R.layout.book_detail_list_footer, null);
				}
				// 2：加载失败
				if (bean.mLoadingStatus == 2) {
					targetView.findViewById(R.id.loading_progress).setVisibility(View.GONE);
					targetView.findViewById(R.id.loading_net_error).setVisibility(View.VISIBLE);
				} else {
					targetView.findViewById(R.id.loading_progress).setVisibility(View.VISIBLE);
					targetView.findViewById(R.id.loading_net_error).setVisibility(View.GONE);
				}
				break;
			case TYPE_TOPIC:
				targetView = bindTopicView(convertView, bean.mCommentTopicBean);
				break;
			case TYPE_TOPIC_REPLY:
				targetView = bindTopicReplyView(convertView, bean.mCommentReplyBean);
				break;
		}
		return targetView;
	}

	/**
	 * Binds a reply under a topic: the name line, time and text, a tap that opens the reply
	 * window, and the avatar.
	 */
	private View bindTopicReplyView(View convertView, final CommentReplyBean bean) {
		TopicViewHolder holder;
		View view = convertView;
		if (convertView == null) {
			holder = new TopicViewHolder();
			view = View.inflate(APP.getAppContext(), R.layout.comment_topic_reply_item_layout, null);
			holder.avatar = (VipAvatarCircleImageView) view.findViewById(R.id.comment_icon);
			holder.userName = (TextView) view.findViewById(R.id.comment_user_name);
			holder.status = (TextView) view.findViewById(R.id.comment_status);
			holder.text = (TextView) view.findViewById(R.id.comment_text);
			view.setTag(holder);
		} else {
			holder = (TopicViewHolder) convertView.getTag();
		}

		// A different parentId means this replies to another reply, so both nicknames are put into
		// an HTML template. They are escaped first because Html.fromHtml would otherwise read
		// markup in user names.
		if (bean.parentId != null && !bean.parentId.equals(bean.parentCommentId)) {
			holder.userName.setText(Html.fromHtml(String.format(APP.getString(R.string.comment_topic_reply_other_name), htmlEncode(bean.nickName), htmlEncode(bean.repliedNickName))));
		} else {
			holder.userName.setText(bean.nickName);
		}
		holder.status.setText(bean.getShowTime());
		holder.text.setText(bean.isDeleted() ? APP.getString(R.string.comment_is_deleted_text) : bean.content);
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (LoginChecker.checkLogin(APP.getCurrActivity())) {
					String name = String.format(APP.getString(R.string.comment_reply_window_title), bean.nickName);
					// Passes 0 as the comment position, unlike book-comment rows, which pass their
					// real position.
					callback.showReplyWindow(name, bean.parentCommentId, bean.id, bean, 0);
					BEvent.gaEvent("mycomment", "mycomment_click", null, null);
				}
			}
		});
		// Resetting the image and tag first stops a recycled row from showing the last user's
		// avatar while the new one loads.
		holder.avatar.setImageResource(R.drawable.comment_item_user_icon);
		holder.avatar.setTag(null);
		if (!TextUtils.isEmpty(bean.userAvatar)) {
			final String downloadFullIconPathHashCode = FileDownloadConfig.getDownloadFullIconPathHashCode(bean.userAvatar);
			final TopicViewHolder finalHolder = holder;
			holder.avatar.setTag(downloadFullIconPathHashCode);
			// The response is used only if the cache key matches and the view's tag still holds
			// this key. If the row was rebound to another user before the image arrived, the tag
			// differs and the bitmap is dropped. Load errors leave the default icon.
			VolleyLoader.getInstance().get(bean.userAvatar, downloadFullIconPathHashCode, new ImageListener() {
				@Override
				public void onResponse(ImageContainer container, boolean isImmediate) {
					if (!BitmapUtil.isBitmapNull(container.bitmap) && container.cacheKey.equals(downloadFullIconPathHashCode)) {
						if (downloadFullIconPathHashCode.equals(finalHolder.avatar.getTag())) {
							finalHolder.avatar.setImageBitmap(container.bitmap);
						}
					}
				}

				@Override
				public void onErrorResponse(ErrorVolley error) {

				}
			});
		}
		return view;
	}

	/**
	 * Binds a topic row: the embedded comment's author, text, likes and rating, plus a linked book
	 * or story card with its own cover.
	 */
	private View bindTopicView(View convertView, final CommentTopicBean bean) {
		TopicViewHolder holder;
		View view = convertView;
		if (convertView == null) {
			holder = new TopicViewHolder();
			view = View.inflate(APP.getAppContext(), R.layout.comment_topic_item_layout, null);
			holder.avatar = (VipAvatarCircleImageView) view.findViewById(R.id.comment_icon);
			holder.userName = (TextView) view.findViewById(R.id.comment_user_name);
			holder.status = (TextView) view.findViewById(R.id.comment_status);
			holder.text = (TextView) view.findViewById(R.id.comment_text);
			holder.zan = (TextView) view.findViewById(R.id.comment_zan);
			holder.ratingBar = (RatingBar) view.findViewById(R.id.comment_ratingbar);
			holder.agreeView = (AgreeView) view.findViewById(R.id.comment_agreeview);
			holder.topicLinkLayout = (FrameLayout) view.findViewById(R.id.comment_topic_link_layout);
			holder.topicCover = (ImageView) view.findViewById(R.id.comment_topic_cover);
			holder.topicName = (TextView) view.findViewById(R.id.comment_topic_name);
			holder.topicAuthor = (TextView) view.findViewById(R.id.comment_topic_author);
			view.setTag(holder);
		} else {
			holder = (TopicViewHolder) convertView.getTag();
		}

		final CommentBean commentBean = bean.mCommentBean;
		// The clicked comment is read back from the view tag rather than captured. After liking,
		// the row switches at once to the liked state (count + 1, not clickable, new colour) and
		// then reports the like.
		if (commentBean.mIsCanAgree) {
			holder.agreeView.setTag(commentBean);
			holder.agreeView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					CommentBean bean = (CommentBean) v.getTag();
					bean.mAgree++;
					bean.mIsCanAgree = false;
					holder.agreeView.setClickable(false);
					holder.zan.setText(String.valueOf(bean.mAgree));
					holder.zan.setTextColor(APP.getResources().getColor(R.color.md_text_color));
					holder.agreeView.startAgree();
					callback.likeComment(bean.mId);
					BEvent.umEvent("book_detail_operation", EventParams.buildParams("operation", "click_all_comment_like", "comment_id", bean.mId, "book_id", callback.getBookId()));
				}
			});
		}
		// Runs on every bind, so a recycled AgreeView shows this comment's state even when no
		// listener was set above.
		holder.agreeView.reset(commentBean.mIsCanAgree);
		holder.agreeView.setClickable(commentBean.mIsCanAgree);
		holder.zan.setTextColor(APP.getResources().getColor(commentBean.mIsCanAgree ? R.color.book_detail_comment_text_def : R.color.md_text_color));
		holder.userName.setText(commentBean.mUserNick);
		holder.status.setText(commentBean.getShowTime());
		holder.text.setText(commentBean.isDeleted() ? APP.getString(R.string.comment_is_deleted_text) : commentBean.mContent);
		holder.zan.setText(String.valueOf(commentBean.mAgree));
		if (hideRating) {
			holder.ratingBar.setVisibility(View.GONE);
		} else {
			holder.ratingBar.setVisibility(View.VISIBLE);
			holder.ratingBar.setRating(commentBean.mVote);
		}
		holder.avatar.setVip(commentBean.mIsVip);
		holder.avatar.setImageResource(R.drawable.comment_item_user_icon);
		holder.avatar.setTag(null);
		if (!TextUtils.isEmpty(commentBean.mUserAvatar)) {
			final String avatarKey = FileDownloadConfig.getDownloadFullIconPathHashCode(commentBean.mUserAvatar);
			holder.avatar.setTag(avatarKey);
			final TopicViewHolder avatarHolder = holder;
			VolleyLoader.getInstance().get(commentBean.mUserAvatar, avatarKey, new ImageListener() {
				@Override
				public void onResponse(ImageContainer container, boolean isImmediate) {
					if (!BitmapUtil.isBitmapNull(container.bitmap) && container.cacheKey.equals(avatarKey)) {
						if (avatarKey.equals(avatarHolder.avatar.getTag())) {
							avatarHolder.avatar.setImageBitmap(container.bitmap);
						}
					}
				}

				@Override
				public void onErrorResponse(ErrorVolley error) {

				}
			});
		}
		holder.topicName.setText(bean.name);
		holder.topicAuthor.setText(bean.author);

		// The target cover size is stored on the view as id-keyed tags at a 3:4 width-to-height
		// ratio; with integer math, 150 px wide gives 150 * 4 / 3 = 200 px high.
		holder.topicCover.setTag(R.id.book_detail_tag_width, coverWidth);
		holder.topicCover.setTag(R.id.book_detail_tag_height, coverWidth * 4 / 3);
		holder.topicCover.setTag(R.id.book_detail_tag_offset_left, 0);
		if (!TextUtils.isEmpty(bean.cover)) {
			final String coverKey = FileDownloadConfig.getDownloadFullIconPathHashCode(bean.cover);
			// Uses the same tag-matching guard as the avatars, so a late cover response cannot
			// replace the cover of a row that has since been rebound.
			holder.topicCover.setTag(coverKey);
			final TopicViewHolder coverHolder = holder;
			VolleyLoader.getInstance().get(bean.cover, coverKey, new ImageListener() {
				@Override
				public void onResponse(ImageContainer container, boolean isImmediate) {
					if (!BitmapUtil.isBitmapNull(container.bitmap) && container.cacheKey.equals(coverKey)) {
						if (coverKey.equals(coverHolder.topicCover.getTag())) {
							coverHolder.topicCover.setImageBitmap(container.bitmap);
						}
					}
				}

				@Override
				public void onErrorResponse(ErrorVolley error) {

				}
			});
		}
		final TopicViewHolder linkHolder = holder;
		holder.topicLinkLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// topicType为0时打开书籍，否则打开对话故事
				if (bean.topicType == 0) {
					// The cover view is passed along with the book data to the book-detail opener.
					BookStoreFragmentManager.getInstance().openBookDetail(bean.id, bean.cover, bean.name, bean.author, bean.isKrForbid, linkHolder.topicCover);
					BEvent.gaEvent("mycomment", "mycomment_book_link", "id_" + bean.id, null);
				} else {
					// Story links go through a StoryCoverItemBean built from the topic's fields.
					StoryCoverItemBean chatLinkBean = new StoryCoverItemBean();
					chatLinkBean.setId(bean.id);
					chatLinkBean.setName(bean.name);
					chatLinkBean.setAuthor(bean.author);
					chatLinkBean.setDes(bean.desc);
					chatLinkBean.setNormalImageUrl(bean.cover);
					ChatLinkHelper.openStoryChat(chatLinkBean, linkHolder.topicCover, "MsgComment");
					BEvent.gaEvent("mycomment", "mycomment_chat_link", "id_" + bean.id, null);
				}
			}
		});
		return view;
	}

	/**
	 * Binds a top-level comment: its text, rating, like state, reply count and reply button,
	 * delete button for the user's own comment, and avatar, with the bottom line and padding set
	 * by the row that follows.
	 */
	private View bindCommentView(View convertView, final int position, final CommentBean bean) {
		CommentViewHolder holder;
		View view = convertView;
		if (convertView == null) {
			holder = new CommentViewHolder();
			view = View.inflate(APP.getAppContext(), R.layout.book_detail_comment_item, null);
			holder.rootLayout = (BottomLineLinearLayout) view.findViewById(R.id.comment_root_layout);
			holder.avatar = (VipAvatarCircleImageView) view.findViewById(R.id.comment_icon);
			holder.userName = (TextView) view.findViewById(R.id.comment_user_name);
			holder.status = (TextView) view.findViewById(R.id.comment_status);
			holder.text = (TextView) view.findViewById(R.id.comment_text);
			holder.zan = (TextView) view.findViewById(R.id.comment_zan);
			holder.ratingBar = (RatingBar) view.findViewById(R.id.comment_ratingbar);
			holder.agreeView = (AgreeView) view.findViewById(R.id.comment_agreeview);
			holder.replyLayout = (LinearLayout) view.findViewById(R.id.comment_reply);
			holder.replyText = (TextView) view.findViewById(R.id.comment_reply_text);
			holder.deleteView = view.findViewById(R.id.comment_delete);
			view.setTag(holder);
		} else {
			holder = (CommentViewHolder) convertView.getTag();
		}

		// When replies or a more row follow, the divider is hidden and the smaller bottom padding
		// used, so the comment and its replies read as one block. Otherwise the comment ends with
		// a divider and normal padding. Padding is only reset when it differs, since recycled
		// views keep the padding of the row they last showed.
		if (items.size() > position + 1 && (items.get(position + 1).mType == TYPE_REPLY || items.get(position + 1).mType == TYPE_MORE_REPLY)) { // 下一个是回复
			holder.rootLayout.setLineEnable(false);
			if (holder.rootLayout.getPaddingBottom() != replyGroupBottomPadding) {
				holder.rootLayout
						.setPadding(holder.rootLayout.getPaddingLeft(), holder.rootLayout.getPaddingTop(), holder.rootLayout.getPaddingRight(), replyGroupBottomPadding);
			}
		} else {
			holder.rootLayout.setLineEnable(true);
			if (holder.rootLayout.getPaddingBottom() != bottomPadding) {
				holder.rootLayout
						.setPadding(holder.rootLayout.getPaddingLeft(), holder.rootLayout.getPaddingTop(), holder.rootLayout.getPaddingRight(), bottomPadding);
			}
		}

		if (bean.mIsCanAgree) {
			// Unlike the topic binder, this listener captures the bean itself, so it always acts
			// on the comment bound here.
			holder.agreeView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					bean.mAgree++;
					bean.mIsCanAgree = false;
					holder.agreeView.setClickable(false);
					holder.zan.setText(String.valueOf(bean.mAgree));
					holder.zan.setTextColor(APP.getResources().getColor(R.color.md_text_color));
					holder.agreeView.startAgree();
					callback.likeComment(bean.mId);
				}
			});
		}
		holder.agreeView.reset(bean.mIsCanAgree);
		holder.agreeView.setClickable(bean.mIsCanAgree);
		holder.zan.setTextColor(APP.getResources().getColor(bean.mIsCanAgree ? R.color.book_detail_comment_text_def : R.color.md_text_color));
		holder.userName.setText(bean.mUserNick);
		holder.status.setText(bean.getShowTime());
		holder.text.setText(bean.isDeleted() ? APP.getString(R.string.comment_is_deleted_text) : bean.mContent);
		holder.zan.setText(String.valueOf(bean.mAgree));
		if (hideRating) {
			holder.ratingBar.setVisibility(View.GONE);
		} else {
			holder.ratingBar.setVisibility(View.VISIBLE);
			holder.ratingBar.setRating(bean.mVote);
		}
		holder.avatar.setImageResource(R.drawable.comment_item_user_icon);
		holder.replyText.setText(String.valueOf(bean.mReplyAll));
		holder.replyLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (LoginChecker.checkLogin(APP.getCurrActivity())) {
					String name = String.format(APP.getString(R.string.comment_reply_window_title), bean.mUserNick);
					// A comment is both the parent and the target of a direct reply, so its id is
					// passed twice with no reply bean. The position lets addReply later place the
					// new reply right below this row.
					callback.showReplyWindow(name, bean.mId, bean.mId, null, position);
					BEvent.umEvent("book_detail_operation", EventParams.buildParams("operation", "click_all_comment_reply", "repley_id", bean.mId, "book_id", callback.getBookId()));
				}
			}
		});

		// 是自己的评论
		if (!bean.isDeleted() && bean.mUserName != null && bean.mUserName.equals(Account.getInstance().getUserName())) {
			holder.deleteView.setVisibility(View.VISIBLE);
			holder.deleteView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The callback gets both the server id and the row position so it can remove
					// the right row after deleting.
					callback.deleteAt(bean.mId, position);
				}
			});
		} else {
			holder.deleteView.setVisibility(View.GONE);
		}

		holder.avatar.setVip(bean.mIsVip);
		// The default icon was already set above; clearing the tag makes a late response for the
		// previous occupant fail the tag check.
		holder.avatar.setTag(null);
		if (!TextUtils.isEmpty(bean.mUserAvatar)) {
			final String downloadFullIconPathHashCode = FileDownloadConfig.getDownloadFullIconPathHashCode(bean.mUserAvatar);
			holder.avatar.setTag(downloadFullIconPathHashCode);
			final CommentViewHolder avatarHolder = holder;
			VolleyLoader.getInstance().get(bean.mUserAvatar, downloadFullIconPathHashCode, new ImageListener() {
				@Override
				public void onResponse(ImageContainer container, boolean isImmediate) {
					if (!BitmapUtil.isBitmapNull(container.bitmap) && container.cacheKey.equals(downloadFullIconPathHashCode)) {
						if (downloadFullIconPathHashCode.equals(avatarHolder.avatar.getTag())) {
							avatarHolder.avatar.setImageBitmap(container.bitmap);
						}
					}
				}

				@Override
				public void onErrorResponse(ErrorVolley error) {

				}
			});
		}

		return view;
	}

	/**
	 * Binds one reply: its spacing within the group, a delete button for the user's own reply, the
	 * name and text line, and a tap that replies to this reply under its parent comment.
	 */
	private View bindReplyView(View convertView, final int position, final CommentReplyBean bean) {
		ReplyViewHolder holder;
		View view = convertView;
		if (convertView == null) {
			holder = new ReplyViewHolder();
			view = View.inflate(APP.getAppContext(), R.layout.book_detail_comment_reply_item, null);
			holder.replyRootLayout = (BottomLineLinearLayout) view.findViewById(R.id.reply_comment_root_layout);
			holder.replyViewLayout = (LinearLayout) view.findViewById(R.id.reply_comment_view_layout);
			holder.replyContentText = (TextView) view.findViewById(R.id.reply_content_text);
			holder.replyDeleteButton = (ImageView) view.findViewById(R.id.comment_reply_delete);
			view.setTag(holder);
		} else {
			holder = (ReplyViewHolder) convertView.getTag();
		}
		// A reply that is last in the list, or followed by another reply or a more row, gets an
		// inset divider and no bottom padding. The final reply before any other kind of row gets a
		// full-width divider and bottom padding to close the group.
		if (items.size() <= position + 1 || items.get(position + 1).mType == TYPE_REPLY || items.get(position + 1).mType == TYPE_MORE_REPLY) {
			holder.replyRootLayout.setLinePaddingRight(replyLinePaddingRight);
			if (holder.replyRootLayout.getPaddingBottom() != 0) {
				holder.replyRootLayout.setPadding(0, 0, 0, 0);
			}
		} else {
			holder.replyRootLayout.setLinePaddingRight(0);
			if (holder.replyRootLayout.getPaddingBottom() != replyBottomPadding) {
				holder.replyRootLayout.setPadding(0, 0, 0, replyBottomPadding);
			}
		}
		// 是自己的评论
		if (!bean.isDeleted() && bean.userName != null && bean.userName.equals(Account.getInstance().getUserName())) {
			holder.replyDeleteButton.setVisibility(View.VISIBLE);
			holder.replyDeleteButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					callback.deleteAt(bean.id, position);
				}
			});
		} else {
			holder.replyDeleteButton.setVisibility(View.GONE);
		}
		String content;
		// Replies to another reply use the "A replied to B" template. Names and content are
		// HTML-escaped before formatting because the result goes through Html.fromHtml; the
		// deleted placeholder comes from resources and is not escaped.
		if (bean.parentId != null && !bean.parentId.equals(bean.parentCommentId)) {
			content = String.format(APP.getString(R.string.comment_reply_other_name), htmlEncode(bean.nickName), htmlEncode(bean.repliedNickName), bean.isDeleted() ? APP.getString(R.string.comment_is_deleted_text) : htmlEncode(bean.content));
		} else {
			content = String.format(APP.getString(R.string.comment_reply_name), htmlEncode(bean.nickName), bean.isDeleted() ? APP.getString(R.string.comment_is_deleted_text) : htmlEncode(bean.content));
		}
		holder.replyContentText.setText(Html.fromHtml(content));
		holder.replyViewLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//自己的回复不能回复
				if (Account.getInstance().getUserName().equals(bean.userName)) return;
				// Walks up past the sibling replies to the owning comment row, since the reply
				// window needs that comment's position. With no comment above, the tap is ignored.
				int index = position - 1; //评论的位置
				while (index >= 0 && items.get(index).mType != TYPE_COMMENT) {
					index--;
				}
				if (index >= 0) {
					if (LoginChecker.checkLogin(APP.getCurrActivity())) {
						String name = String.format(APP.getString(R.string.comment_reply_window_title), bean.nickName);
						callback.showReplyWindow(name, bean.parentCommentId, bean.id, bean, index);
					}
					// The analytics event fires whenever a parent comment is found, even when the
					// login check fails.
					BEvent.umEvent("book_detail_operation", EventParams.buildParams("operation", "click_all_comment_reply", "repley_id", bean.id, "book_id", callback.getBookId()));
				}
			}
		});

		return view;
	}

	/**
	 * Lets null names or content through unchanged instead of passing null to
	 * TextUtils.htmlEncode.
	 */
	private static String htmlEncode(String text) {
		return text == null ? null : TextUtils.htmlEncode(text);
	}

	/**
	 * Binds the row that closes a reply group: a spinner while loading, "show more" or "no more",
	 * and a collapse link once extra pages have been loaded.
	 */
	private View bindMoreReplyView(View convertView, final int position, final CommentMoreReplyBean bean) {
		MoreReplyViewHolder holder;
		View view = convertView;
		if (convertView == null) {
			holder = new MoreReplyViewHolder();
			view = View.inflate(APP.getAppContext(), R.layout.book_detail_comment_more_reply_item, null);
			holder.moreReplyText = (TextView) view.findViewById(R.id.more_reply_text);
			holder.collapseText = (TextView) view.findViewById(R.id.collapse_text);
			holder.loadingBar = (MaterialProgressBar) view.findViewById(R.id.comment_loading_bar);
			view.setTag(holder);
		} else {
			holder = (MoreReplyViewHolder) convertView.getTag();
		}

		// While loading, the click handler is removed as well as the text hidden, so the same page
		// cannot be requested twice.
		if (bean.isLoadingMore) {
			holder.moreReplyText.setVisibility(View.GONE);
			holder.moreReplyText.setOnClickListener(null);
			holder.collapseText.setVisibility(View.GONE);
			holder.loadingBar.setVisibility(View.VISIBLE);
		} else {
			holder.moreReplyText.setVisibility(View.VISIBLE);
			holder.loadingBar.setVisibility(View.GONE);
			// A negative pageCount is treated as unknown, so more can still be requested. Example:
			// pageCount 3 and page 4 shows "no more".
			if (bean.pageCount >= 0 && bean.page > bean.pageCount) {
				holder.moreReplyText.setText(R.string.comment_no_more_reply);
				holder.moreReplyText.setOnClickListener(null);
			} else {
				holder.moreReplyText.setText(R.string.comment_show_more_reply);
				holder.moreReplyText.setTag(bean);
				holder.moreReplyText.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						CommentMoreReplyBean replyBean = (CommentMoreReplyBean) v.getTag();
						// The row is flagged and redrawn as a spinner before the request starts.
						// The row above this one, position - 1, is passed to the callback as the
						// insertion point for the new page.
						replyBean.isLoadingMore = true;
						notifyDataSetChanged();
						callback.loadMoreReplies(replyBean.parentId, replyBean.page, replyBean.pageSize, position - 1);
					}
				});
			}
			// 收起
			if (bean.page == 2) {
				holder.collapseText.setVisibility(View.INVISIBLE);
			} else {
				holder.collapseText.setVisibility(View.VISIBLE);
				holder.collapseText.setTag(bean);
				holder.collapseText.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						CommentMoreReplyBean replyBean = (CommentMoreReplyBean) v.getTag();
						int commentPosition = position - 1;
						// Each loaded page added pageSize rows above this one, so this estimates
						// where the comment is. The backward scan then settles on the comment row
						// whether or not the estimate was exact.
						if (replyBean.page > 2 && replyBean.pageSize > 0) {
							commentPosition = position - (replyBean.page - 2) * replyBean.pageSize;
						}
						while (commentPosition >= 0 && items.get(commentPosition).mType != TYPE_COMMENT) {
							commentPosition--;
						}
						if (commentPosition >= 0) {
							// Keeps the first pageSize replies and removes the rest up to this
							// row. Example: comment at 10, pageSize 5, this row at 21 on page 3.
							// start = 16, so 21 - 16 = 5 removals at index 16 drop replies 16..20,
							// and this row moves to 16. All removals use one fixed index because
							// each removal shifts the next row into it.
							int start = commentPosition + replyBean.pageSize + 1;
							int end = start; // 从该位置起删除多余的回复
							for (int i = start; i < position; i++) {
								items.remove(end);
							}
							// Returns the paging state to its first-page values, so the row again
							// shows "more" without collapse.
							replyBean.resetMoreReply();
							notifyDataSetChanged();
						}
					}
				});
			}
		}
		return view;
	}

	/**
	 * Both header types share one layout; only the title text differs.
	 */
	private View bindHeaderView(View convertView, CommentTypeBean bean) {
		HeaderViewHolder holder;
		View view = convertView;
		if (convertView == null) {
			holder = new HeaderViewHolder();
			view = View.inflate(APP.getAppContext(), R.layout.comment_detail_header_item, null);
			holder.titleText = (TextView) view.findViewById(R.id.comment_header_title);
			view.setTag(holder);
		} else {
			holder = (HeaderViewHolder) convertView.getTag();
		}
		if (bean.mType == TYPE_HOT_HEADER) {
			holder.titleText.setText(R.string.book_detail_hot_comment);
		} else if (bean.mType == TYPE_ALL_HEADER) {
			holder.titleText.setText(R.string.comment_detail_all_title);
		}
		return view;
	}

	/**
	 * Views of a comment row, cached in the row's tag at inflation.
	 */
	public static class CommentViewHolder {
		public BottomLineLinearLayout rootLayout;
		public VipAvatarCircleImageView avatar;
		public TextView userName;
		public TextView status;
		public TextView text;
		public TextView zan;
		public RatingBar ratingBar;
		public AgreeView agreeView;
		public LinearLayout replyLayout;
		public TextView replyText;
		public View deleteView;
	}

	/**
	 * Views of a reply row; replyRootLayout carries the divider and padding that mark the end of a
	 * reply group.
	 */
	public static class ReplyViewHolder {
		public BottomLineLinearLayout replyRootLayout;
		public LinearLayout replyViewLayout;
		public TextView replyContentText;
		public ImageView replyDeleteButton;
	}

	/**
	 * Views of the more-replies row; the text and collapse link are hidden while loadingBar shows.
	 */
	public static class MoreReplyViewHolder {
		public TextView moreReplyText;
		public TextView collapseText;
		public MaterialProgressBar loadingBar;
	}

	public static class HeaderViewHolder {
		public TextView titleText;
	}

	/**
	 * Shared by topic rows and topic-reply rows; the topic-reply layout fills only avatar,
	 * userName, status and text, and leaves the other fields null.
	 */
	public static class TopicViewHolder {
		public VipAvatarCircleImageView avatar;
		public TextView userName;
		public TextView status;
		public TextView text;
		public TextView zan;
		public RatingBar ratingBar;
		public AgreeView agreeView;
		// 话题链接相关视图
		public FrameLayout topicLinkLayout;
		public ImageView topicCover;
		public TextView topicName;
		public TextView topicAuthor;
	}
}
