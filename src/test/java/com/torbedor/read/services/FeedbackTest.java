/*
 * Runs one feedback conversation through the help center. A blank text is refused with a toast and
 * nothing reaches the server. A real text is sent and listed, and its row opens the detail, from
 * which replies are sent. The server's stored messages for the user are checked alongside the UI.
 * shown waits for a fragment of the wanted type in the page's root container, where the main and
 * detail fragments replace each other.
 */
package com.torbedor.read.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.torbedor.iReader.account.Account;
import com.torbedor.iReader.feedback.ActivityFeedBack;
import com.torbedor.iReader.feedback.fragment.FeedbackDetailFragment;
import com.torbedor.iReader.feedback.fragment.FeedbackMainFragment;
import com.torbedor.iReader.home.HomeActivity;
import com.torbedor.read.AppTestSupport;
import com.torbedor.read.R;
import com.torbedor.read.ServerTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

/** The help center, opened by its link: write, list, open one, reply; an empty text is refused. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackTest extends ServerTest {

    private static <T extends Fragment> T shown(ActivityFeedBack page, Class<T> type) {
        // The array carries the fragment out of the lambda. If the wait times out, the cast gets
        // whatever was last shown: it returns null for none and throws for a fragment of another
        // type.
        Fragment[] found = new Fragment[1];
        AppTestSupport.waitUntil(() -> {
            Fragment f = page.getSupportFragmentManager().findFragmentById(R.id.feedback_root_layout);
            found[0] = f;
            // A view is required too, since a fragment just added has none until it is created.
            return type.isInstance(f) && f.getView() != null;
        }, 20000);
        return type.cast(found[0]);
    }

    @Test
    public void feedbackIsSentListedOpenedAndAnswered() {
        HomeActivity home = Start.homeByLink("native://feedbackproblem");
        ActivityFeedBack page = Start.next(home, ActivityFeedBack.class);
        FeedbackMainFragment main = shown(page, FeedbackMainFragment.class);
        String user = Account.getInstance().getUserName();

        // Spaces only: the submit is refused just as for an empty box, so whitespace counts as
        // empty.
        main.contentEdit.setText("   ");
        main.submitButton.performClick();
        String refused = page.getString(R.string.feedback_content_empty);
        assertTrue(AppTestSupport.waitUntil(() -> refused.equals(ShadowToast.getTextOfLatestToast()), 5000));
        assertTrue(server.feedback(user).isEmpty());

        main.contentEdit.setText("The last chapter does not load");
        main.submitButton.performClick();
        assertTrue(AppTestSupport.waitUntil(() -> main.recordsLayout.getChildCount() == 1, 20000));
        // The server keeps each user's messages in order, with the original text first.
        assertEquals(Arrays.asList("The last chapter does not load"), server.feedback(user));
        TextView row = (TextView) main.recordsLayout.getChildAt(0);
        assertTrue(row.getText().toString().startsWith("The last chapter does not load"));

        row.performClick();
        FeedbackDetailFragment detail = shown(page, FeedbackDetailFragment.class);
        assertTrue(AppTestSupport.waitUntil(() -> detail.messagesLayout.getChildCount() > 0, 20000));
        detail.replyEdit.setText("It is chapter 3");
        detail.sendButton.performClick();
        assertTrue(AppTestSupport.waitUntil(() -> server.feedback(user).size() == 2, 20000));
        // The reply is the second message stored for the user.
        assertEquals("It is chapter 3", server.feedback(user).get(1));
        // After a reply the detail stays on screen instead of returning to the list.
        assertEquals(View.VISIBLE, detail.getView().getVisibility());

        detail.replyEdit.setText("And chapter 4");
        detail.sendButton.performClick();
        page.onBackPressed(); // leaves before the conversation is loaded again
        // The detail still reloads after back is pressed: three messages appear, the original and
        // both replies, though the page has gone back to the list.
        assertTrue(AppTestSupport.waitUntil(() -> detail.messagesLayout.getChildCount() == 3, 20000));
        assertTrue(shown(page, FeedbackMainFragment.class).isVisible());
    }
}
