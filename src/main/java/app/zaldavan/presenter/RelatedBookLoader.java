/*
 * Fetches the book linked to a given book id and reports it to the RelatedBookView. The request is
 * sent only while the fragment is attached; the callback does not check this again. A reply with
 * code 0 fills a LabeledItem from the body and marks it checked, code 100019 delivers an empty
 * item marked unchecked, and any other code delivers an item with its default fields. A transport
 * failure or unparsable JSON goes to onRelatedBookFailed.
 */
package app.zaldavan.presenter;

import com.torbedor.iReader.ZaldaVan.fragment.ZaldaVanFragmentBase;
import com.torbedor.iReader.httpCache.OnHttpsEventCacheListener;
import com.torbedor.iReader.tools.RequestUtil;

import app.store.model.LabeledItem;

import ui.RelatedBookView;

import org.json.JSONException;
import org.json.JSONObject;

public class RelatedBookLoader extends ZaldaVanPresenter{
    public RelatedBookView relatedBookView;
    public RelatedBookLoader(ZaldaVanFragmentBase view) {
        super(view);
        relatedBookView = (RelatedBookView) view;
    }

    public void loadRelatedBook(String bookId) {
        // A detached presenter sends no request, so the view gets no callback at all.
        if (!isAttached()) return;
        RequestUtil.onGetData(false, "https://api.novelapp.example/zaldavan/related_book?book_id=" + bookId, new OnHttpsEventCacheListener() {
            @Override
            public void onHttpEvent(boolean cache, int event, Object obj) {
                switch (event) {
                    case 0:
                        // on failed
                        relatedBookView.onRelatedBookFailed();
                        break;
                    case 5:
                        // on request success
                        String json = (String) obj;
                        try {
                            JSONObject jsonobj = new JSONObject(json);
                            // The item is created before the code is checked, so every reply that
                            // parses yields an item for the view, whatever its code.
                            LabeledItem relatedBook = new LabeledItem();
                            int returnCode = jsonobj.getInt("code");
                            if (returnCode == 0) {
                                JSONObject body = jsonobj.getJSONObject("body");
                                relatedBook.setName(body.getString("id"));
                                relatedBook.setLabel(body.getString("cover"));
                                relatedBook.setCover(body.getString("name"));
                                relatedBook.setChecked(true);
                            } else if (returnCode == 100019) {
                                relatedBook.setChecked(false);
                            }
                            relatedBookView.onRelatedBookLoaded(relatedBook);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            relatedBookView.onRelatedBookFailed();
                        }
                        break;
                }
            }
        });
    }
}
