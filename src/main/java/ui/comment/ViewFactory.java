/*
 * Contract for building a View from a Context; CommentItemView implements it.
 */
package ui.comment;

import android.content.Context;
import android.view.View;

public interface ViewFactory {
	public View createView(Context ctx);
}
