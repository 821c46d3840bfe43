/*
 * Renders a button whose rectangular outline and fill show download progress, with text that
 * reflects the download state. onDraw strokes the border, clips to the progress fraction, fills
 * that part, then draws the text, so the text appears only inside the filled part. In the in-use
 * state it draws only a grey border. setDownloadStatus and setUse change the text of this view and
 * of a companion TextView set through setBgText; that view must be set first, since both methods
 * use it without a check.
 */
package com.torbedor.iReader.guide;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import com.torbedor.iReader.app.APP;
import com.torbedor.read.R;

public class GuiSkinTextView extends AppCompatTextView
{
    /**
     * This is the view's own text paint, so colour, style and stroke changes here also apply when
     * super.onDraw draws the text.
     */
    public Paint paint;
    public Context context;
    public TextView bgText;

    public double progress;
    public double maxProgress = 100;
    public boolean used;
    
    /**
     * 0 gives a red border and fill and any other value a green one; setDownloadStatus handles 0
     * to 4 and for any other value only stores the number.
     */
    public int downloadStatus = 0;
    
    public GuiSkinTextView(Context context)
    {
        super(context);
        init(context);
    }

    public GuiSkinTextView(Context context,
            AttributeSet attrs)
    {
        super(context, attrs);
        init(context);
    }

    private void init(Context context)
    {
        this.context = context;
        paint = getPaint();
    }

    @Override
    public void onDraw(Canvas canvas)
    {
        if (!used)
        {
            paint.setAntiAlias(true);
            paint.setStrokeWidth(3);
            if (downloadStatus == 0)
                paint.setARGB(255, 232, 85, 77);
            else
                paint.setARGB(255, 139, 185, 0);

            paint.setStyle(Paint.Style.STROKE);
            canvas.drawRoundRect(new RectF(0, 0, getWidth(), getHeight()), 0f, 0f, paint);

            // Example: a width of 200 with progress 30 of 100 gives a clip 60 pixels wide; the
            // clip stays in force for the text drawn below.
            canvas.clipRect(0, 0, (int) (getWidth() * progress / maxProgress), getHeight());

            paint.setStyle(Paint.Style.FILL);
            canvas.drawRoundRect(new RectF(0, 0, getWidth(), getHeight()), 0f, 0f, paint);
            // Both branches leave the paint in FILL with zero stroke so the text is drawn
            // normally.
            paint.setStrokeWidth(0);
        }
        else
        {
            paint.setAntiAlias(true);
            paint.setStrokeWidth(3);
            paint.setARGB(255, 153, 153, 153);
            paint.setStyle(Paint.Style.STROKE);
            canvas.drawRoundRect(new RectF(0, 0, getWidth(), getHeight()), 0f, 0f, paint);
            paint.setStrokeWidth(0);
            paint.setStyle(Paint.Style.FILL);
        }
                
        super.onDraw(canvas);
             
    }

    public void setProgress(double progress)
    {
        this.progress = progress;
    }

    public void setMaxProgress(int maxProgress)
    {
        this.maxProgress = maxProgress;
    }

    public void setUse(boolean u)
    {
        used = u;
        if(u)
        {
        	this.setTextColor(APP.getResources().getColor(R.color.skin_list_usetext_color));
        	this.setText(APP.getString(R.string.skin_list_useing));
        	bgText.setText("");
        }
        else
        {
        	this.setTextColor(APP.getResources().getColor(R.color.public_white));
        	if(downloadStatus==0){
        		bgText.setTextColor(APP.getResources().getColor(R.color.skin_list_text_color2));
        	}else{
        		bgText.setTextColor(APP.getResources().getColor(R.color.skin_list_text_color));
        	}
        }
        invalidate();
    }
    
    public void setBgText(TextView text){
    	this.bgText = text;
    }
    
    public void setDownloadStatus(int status){
    	downloadStatus = status;
    	switch (status){
    	case 4://完成
    		// Finishing clears the progress so the fill bar disappears.
    		progress = 0;
    		this.setText(APP.getString(R.string.skin_list_use));
    		bgText.setText(APP.getString(R.string.skin_list_use));
    		break;
    	case 1://正在下载
    		this.setText(APP.getString(R.string.skin_list_pause));
    		bgText.setText(APP.getString(R.string.skin_list_pause));
    		bgText.setTextColor(APP.getResources().getColor(R.color.skin_list_text_color));
    		break;
    	case 2://暂停
    		this.setText(APP.getString(R.string.skin_list_resume));	
    		bgText.setText(APP.getString(R.string.skin_list_resume));
    		break;
    	case 0://初始化
    		this.setText(APP.getString(R.string.skin_list_free_download));
    		bgText.setText(APP.getString(R.string.skin_list_free_download));
    		break;
    	case 3: //等待下载
    		this.setText(APP.getString(R.string.skin_list_waiting));
    		bgText.setText(APP.getString(R.string.skin_list_waiting));
    		break;
    	}
    	
    	invalidate();
    }

}
