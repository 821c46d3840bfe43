package com.torbedor.read.links;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.torbedor.iReader.home.HomeActivity;
import com.torbedor.read.AppTestSupport;
import com.torbedor.read.R;
import com.torbedor.read.ServerTest;
import com.torbedor.read.services.Start;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import id.BookReplenishCoverAdapter;
import id.ReplenishItem;

/**
 * The like button of a book list's row. No screen of the app shows a book list with this
 * adapter, so its row is put on the home screen here. The list's base adapter takes the list id
 * as its third argument (the like request reads it from there).
 */
@RunWith(RobolectricTestRunner.class)
public class BookListLikeTest extends ServerTest {

    private static boolean toasted(HomeActivity home, int text) {
        String expected = home.getString(text);
        return AppTestSupport.waitUntil(() -> expected.equals(ShadowToast.getTextOfLatestToast()), 20000);
    }

    @Test
    public void likeCountsOnceAndASecondLikeIsRefused() {
        HomeActivity home = Start.home(null);
        ReplenishItem book = new ReplenishItem();
        book.title = "Letters to the Lighthouse";
        book.likeId = "10003";
        book.likeCount = 4;
        ArrayList<ReplenishItem> items = new ArrayList<>();
        items.add(book);
        BookReplenishCoverAdapter adapter = new BookReplenishCoverAdapter(home, items, "1", "1", "Cosy reads");
        FrameLayout parent = home.findViewById(android.R.id.content);
        View row = adapter.getView(0, null, parent);
        parent.addView(row);
        TextView count = row.findViewById(R.id.booklist_like_num_tv);

        row.findViewById(R.id.do_like_ll).performClick();
        assertTrue(toasted(home, R.string.booklist_detail_do_like_sucess));
        assertTrue(AppTestSupport.waitUntil(() -> "5".contentEquals(count.getText()), 5000));

        ShadowToast.reset();
        row.findViewById(R.id.do_like_ll).performClick();
        assertTrue(toasted(home, R.string.booklist_detail_has_do_like));
        assertEquals("5", count.getText().toString());
    }
}
