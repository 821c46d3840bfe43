/*
 * Fetches a chain of message groups from the story database for the three given numbers and hands
 * the list straight to the view.
 */
package app.zaldavan.presenter;

import com.torbedor.iReader.ZaldaVan.fragment.ZaldaVanFragmentBase;

import app.zaldavan.view.RangeView;
import app.store.model.CharSequenceGroupItem;
import story.db.StoryDatabase;

import java.util.List;

public class RangePresenter extends ZaldaVanPresenter {

    public RangeView view;

    public RangePresenter(ZaldaVanFragmentBase chatstoryfragmentbase) {
        super(chatstoryfragmentbase);
        // The fragment passed in must also implement RangeView, or this cast throws at
        // construction.
        view = (RangeView) chatstoryfragmentbase;
    }

    public void loadRange(long i, long j, long len) {
        List<CharSequenceGroupItem> items = StoryDatabase.getInstance().getMessageChain(i, j, len);
        view.showRange(items);
    }
}
