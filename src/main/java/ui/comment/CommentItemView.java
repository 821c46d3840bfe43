/*
 * Builds in code the view tree for one comment row: an avatar on the left, then a vertical panel
 * with a title line (user name and rating bar), the comment text, and an info line holding a
 * status label, a hidden delete button, an agree control with its count and a reply control.
 * Nothing is filled in or wired here; callers find children through the ids set on them and bind
 * text and listeners themselves. Each call creates an entirely new tree and returns its root.
 */
package ui.comment;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.torbedor.iReader.account.vip.view.VipAvatarCircleImageView;
import com.torbedor.iReader.nativeBookStore.ui.view.AgreeView;
import com.torbedor.iReader.nativeBookStore.ui.view.BottomLineLinearLayout;
import com.torbedor.iReader.tools.Util;
import com.torbedor.read.R;

public class CommentItemView implements ViewFactory {
	@Override
	public View createView(Context ctx) {

		System.currentTimeMillis();

		BottomLineLinearLayout layout_root = new BottomLineLinearLayout(ctx);
		layout_root.setId(R.id.comment_root_layout);
		layout_root.setOrientation(LinearLayout.HORIZONTAL);
		int padding_H = Util.dipToPixel2(ctx, 16);
		layout_root.setPadding(padding_H, Util.dipToPixel2(ctx, 14), padding_H, Util.dipToPixel2(ctx, 5));
		layout_root.setLineEnable(false);
		layout_root.setLineHeight(1);
		// 54dp is the 16dp side padding plus the 30dp avatar plus the 8dp panel margin, so the
		// divider would start under the text column; the line is configured here but left
		// disabled.
		layout_root.setLinePaddingLeft(Util.dipToPixel2(ctx, 54));
		layout_root.setLineColor(Color.parseColor("#eeeeee"));

		// icon
		int icon_wh = Util.dipToPixel2(ctx, 30);
		
		LinearLayout.LayoutParams icon_LayoutParams = new LinearLayout.LayoutParams(icon_wh, icon_wh);
		icon_LayoutParams.topMargin = Util.dipToPixel2(ctx, 3);

		VipAvatarCircleImageView icon = new VipAvatarCircleImageView(ctx);
		icon.setId(R.id.comment_icon);
		icon.setLayoutParams(icon_LayoutParams);
	    icon.setImageResource(R.drawable.comment_item_user_icon);
	    
		layout_root.addView(icon);

		// mainPanel
		LinearLayout mainPanel = new LinearLayout(ctx);
		// -1 and -2 are MATCH_PARENT and WRAP_CONTENT throughout; the panel takes the width left
		// after the avatar and its 8dp margin.
		LinearLayout.LayoutParams mainPanel_LayoutParams = new LinearLayout.LayoutParams(-1, -2);
	    mainPanel_LayoutParams.leftMargin = Util.dipToPixel2(ctx, 8);
		mainPanel.setLayoutParams(mainPanel_LayoutParams);
		mainPanel.setOrientation(LinearLayout.VERTICAL);
		layout_root.addView(mainPanel);

		// title
		LinearLayout title = new LinearLayout(ctx);
		title.setLayoutParams(new LinearLayout.LayoutParams(-2, -2));
		title.setGravity(Gravity.CENTER_VERTICAL);
		title.setOrientation(LinearLayout.HORIZONTAL);
		mainPanel.addView(title);
 
		// textName
		TextView textName = new TextView(ctx);
		textName.setId(R.id.comment_user_name);
		textName.setLayoutParams(new LinearLayout.LayoutParams(-2, -2));
		textName.setTextColor(Color.parseColor("#666666"));
		textName.setTextSize(12);
		title.addView(textName);
		
		//rating
		RatingBar view = (RatingBar)View.inflate(ctx,R.layout.comment_rating_layout,null);
		LinearLayout.LayoutParams rating_LayoutParams = new LinearLayout.LayoutParams(-2, -2);
		rating_LayoutParams.leftMargin = Util.dipToPixel2(ctx, 5);
		view.setLayoutParams(rating_LayoutParams);		
		title.addView(view);
		
		
		// textContent
		TextView textContent = new TextView(ctx);
		textContent.setId(R.id.comment_text);
		LinearLayout.LayoutParams textContent_LayoutParams = new LinearLayout.LayoutParams(-1, -2);
		textContent_LayoutParams.topMargin = Util.dipToPixel2(ctx, 5);
		textContent.setLayoutParams(textContent_LayoutParams);
		textContent.setGravity(Gravity.CENTER_VERTICAL);
		float spacingMult = 1f;
		// getLineSpacingMultiplier exists only from API 16, so older versions use 1; either way
		// setLineSpacing adds 5dp of extra spacing while keeping the current multiplier.
		if (Build.VERSION.SDK_INT >= 16) {
			spacingMult = textContent.getLineSpacingMultiplier();
		}
		textContent.setLineSpacing(Util.dipToPixel2(ctx, 5), spacingMult);
		textContent.setTextColor(Color.parseColor("#999999"));
		textContent.setTextSize(14);
		mainPanel.addView(textContent);

		// infoLayout
		LinearLayout infoLayout = new LinearLayout(ctx);
		infoLayout.setLayoutParams(new LinearLayout.LayoutParams(-1, -2));
		infoLayout.setGravity(Gravity.CENTER_VERTICAL);
		infoLayout.setOrientation(LinearLayout.HORIZONTAL);
		mainPanel.addView(infoLayout);

		// status
		TextView textTimestamp = new TextView(ctx);
		textTimestamp.setId(R.id.comment_status);
		textTimestamp.setLayoutParams(new LinearLayout.LayoutParams(-2, -2));
		textTimestamp.setTextColor(Color.parseColor("#cccccc"));
		textTimestamp.setTextSize(12);
		infoLayout.addView(textTimestamp);
		
		//delete
        TextView delView =  new TextView(ctx);
        delView.setId(R.id.comment_delete);
        LinearLayout.LayoutParams del_lp = new LinearLayout.LayoutParams(-2, -2);
        del_lp.rightMargin = Util.dipToPixel2(ctx, 15);
        delView.setLayoutParams(del_lp);
        
        int pad = Util.dipToPixel2(ctx, 5);
        delView.setPadding(pad, pad, pad, pad);
        delView.setTextColor(Color.parseColor("#507DAF"));
        delView.setTextSize(12);
        delView.setText(R.string.local_item_delete);
        delView.setBackgroundResource(R.drawable.category_item_bg);
        // GONE takes no space, so the status label and spacer fill the line until the delete
        // button is made visible.
        delView.setVisibility(View.GONE);
        infoLayout.addView(delView);
      
		
      		// spacer  
		View spacer = new View(ctx);
		// The empty spacer with weight 1 absorbs the remaining width, pushing the agree and reply
		// controls to the right end of the line.
		LinearLayout.LayoutParams sp_LayoutParams = new LinearLayout.LayoutParams(-2, -1);
		sp_LayoutParams.weight = 1f;
		spacer.setLayoutParams(sp_LayoutParams);
		infoLayout.addView(spacer);

		// agree
		LinearLayout agreeLayout = new LinearLayout(ctx);
		// The agree group is 30dp high, the same as the agree view and the reply icon, so the info
		// line's controls share one height.
		agreeLayout.setLayoutParams(new LinearLayout.LayoutParams(-2, Util.dipToPixel2(ctx, 30)));
		agreeLayout.setGravity(Gravity.CENTER_VERTICAL);
		agreeLayout.setOrientation(LinearLayout.HORIZONTAL);

		infoLayout.addView(agreeLayout);
		AgreeView textAgree = new AgreeView(ctx);
		textAgree.setId(R.id.comment_agreeview);
		textAgree.setLayoutParams(new LinearLayout.LayoutParams(Util.dipToPixel2(ctx, 22), Util.dipToPixel2(ctx, 30)));
		agreeLayout.addView(textAgree);

		// textZan
		TextView textZan = new TextView(ctx);
		textZan.setId(R.id.comment_zan);
		textZan.setLayoutParams(new LinearLayout.LayoutParams(-2, -2));
		textZan.setTextColor(Color.parseColor("#bbbbbb"));
		textZan.setTextSize(12);
		agreeLayout.addView(textZan);

		// reply
		LinearLayout layout_Reply = new LinearLayout(ctx);
		layout_Reply.setId(R.id.comment_reply);
		LinearLayout.LayoutParams replyParams = new LinearLayout.LayoutParams(-2, -2);
		replyParams.leftMargin = Util.dipToPixel2(ctx, 10);
		layout_Reply.setLayoutParams(replyParams);
		// pad is reused: 10dp of left padding plus the 10dp left margin separate the reply control
		// from the agree count.
		pad = Util.dipToPixel2(ctx, 10);
		layout_Reply.setPadding(pad, 0, 0, 0);
		layout_Reply.setGravity(Gravity.CENTER_VERTICAL);
		layout_Reply.setOrientation(LinearLayout.HORIZONTAL);
		infoLayout.addView(layout_Reply);

		ImageView icon_Reply = new ImageView(ctx);
		// CENTER_INSIDE keeps the reply icon at its own size, or shrinks it to fit, inside the 22
		// by 30dp box.
		icon_Reply.setLayoutParams(new LinearLayout.LayoutParams(Util.dipToPixel2(ctx, 22), Util.dipToPixel2(ctx, 30)));
		icon_Reply.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		icon_Reply.setImageResource(R.drawable.book_comment_reply);
		layout_Reply.addView(icon_Reply);

		TextView textReply_Reply = new TextView(ctx);
		textReply_Reply.setId(R.id.comment_reply_text);
		textReply_Reply.setLayoutParams(new LinearLayout.LayoutParams(-2, -2));
		textReply_Reply.setTextColor(Color.parseColor("#bbbbbb"));
		textReply_Reply.setTextSize(12);
		layout_Reply.addView(textReply_Reply);

		return layout_root;

	}

}
