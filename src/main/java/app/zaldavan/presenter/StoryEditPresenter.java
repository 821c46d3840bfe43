/*
 * Saves the story shown in a StoryEditView to the server and uploads its cover, reporting each
 * result back to the view. createStory posts the story's title and author text as a new story and,
 * on success, stores the returned story_id and the user name in the local story row; updateStory
 * resends both under that id. The public loading flag is set by createStory and uploadCover and
 * cleared by each callback on status 0 or 5, attached or not. The boolean passed to onSaved and
 * onSaveFailed is false for a create and true for an update.
 */
package app.zaldavan.presenter;

import com.torbedor.iReader.ZaldaVan.fragment.ZaldaVanFragmentBase;
import com.torbedor.iReader.account.Account;
import com.torbedor.iReader.tools.RequestUtil;
import com.torbedor.net.OnHttpEventListener;

import network.HttpEvent;
import story.db.StoryDatabase;
import app.telroza.StoryCoverHelper;
import ui.StoryEditView;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class StoryEditPresenter extends ZaldaVanPresenter {
    /**
     * Read through isLoading(); each callback clears it before its attach check.
     */
    public boolean loading = false;

    public StoryEditView view;

    public boolean isLoading() {
        return loading;
    }

    public StoryEditPresenter(ZaldaVanFragmentBase view) {
        super(view);
        // The fragment must also implement StoryEditView, or this cast throws ClassCastException.
        this.view = (StoryEditView) view;
    }

    public void createStory() {
        loading = true;
        Map<String, String> params = new HashMap<>();
        // The view's story supplies both fields: its title as story_name and its author field as
        // story_desc.
        params.put("story_name", view.getStory().title);
        params.put("story_desc", view.getStory().author);
        RequestUtil.onPostData("https://api.storyapp.example/zaldavan/story/create", params, new OnHttpEventListener() {
            @Override
            public void onHttpEvent(HttpEvent event, int status, Object object) {
                // status 0: the request failed; status 5: the response arrived
                if (status == 0) {
                    // Cleared before the attach check so the flag does not stay true after the
                    // view has gone.
                    loading = false;
                    if (!isAttached()) {
                        return;
                    }
                    view.onSaveFailed(false);
                    return;
                } else if (status == 5) {
                    loading = false;
                    if (!isAttached()) {
                        return;
                    }
                    try {
                        JSONObject json = new JSONObject((String) object);
                        int code = json.optInt("code");
                        if (code == 0) {
                            JSONObject body = json.optJSONObject("body");
                            // The server-assigned id replaces the story's index, which updateStory
                            // later sends as story_id, so an update needs a prior successful
                            // create.
                            view.getStory().index = body.optInt("story_id");
                            view.getStory().creator = Account.getInstance().getUserName();
                            // Persists the new id and creator locally before the view hears that
                            // the save succeeded.
                            StoryDatabase.getInstance().updateStoryInfo(view.getStory());
                            view.onSaved(false);
                            return;
                        }
                    } catch (Exception e) {
                    }
                    // Reached on a nonzero code or any parse error; the false argument marks a
                    // failed create.
                    view.onSaveFailed(false);
                }
            }
        });
    }


    public void updateStory() {
        Map<String, String> params = new HashMap<>();
        // The index must already hold the server id that createStory stored.
        params.put("story_id", String.valueOf(view.getStory().index));
        params.put("story_name", view.getStory().title);
        params.put("story_desc", view.getStory().author);
        RequestUtil.onPostData("https://api.storyapp.example/zaldavan/story/update", params, new OnHttpEventListener() {
            @Override
            public void onHttpEvent(HttpEvent event, int status, Object object) {
                // status 0: the request failed; status 5: the response arrived
                if (status == 0) {
                    loading = false;
                    if (!isAttached()) {
                        return;
                    }
                    view.onSaveFailed(true);
                    return;
                } else if (status == 5) {
                    loading = false;
                    if (!isAttached()) {
                        return;
                    }
                    try {
                        JSONObject json = new JSONObject((String) object);
                        int code = json.optInt("code");
                        if (code == 0) {
                            view.onSaved(true);
                            return;
                        }
                    } catch (Exception e) {
                    }
                    view.onSaveFailed(true);
                }
            }
        });
    }

    public void uploadCover(int story_id, String path) {
        loading = true;
        // StoryCoverHelper performs the upload; this listener only reads its status and JSON
        // reply.
        StoryCoverHelper.uploadCover(story_id, path, new OnHttpEventListener() {
            @Override
            public void onHttpEvent(HttpEvent event, int status, Object object) {
                // status 0: the request failed; status 5: the response arrived
                if (status == 0) {
                    loading = false;
                    if (!isAttached()) {
                        return;
                    }

                    view.showCoverUploadError();
                } else if (status == 5) {
                    loading = false;
                    if (!isAttached()) {
                        return;
                    }
                    try {
                        JSONObject json = new JSONObject((String) object);
                        int code = json.optInt("code");
                        if (code == 0) {
                            JSONObject body = json.optJSONObject("body");
                            // Both URLs come from the reply body; a missing key gives an empty
                            // string from optString rather than an error.
                            view.setCover(body.optString("cover_url"), body.optString("cover_small_url"));
                            return;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Reached on a nonzero code or a parse error, after the trace above is
                    // printed.
                    view.showCoverUploadError();
                }
            }
        });
    }

    @Override
    public void detach() {
        super.detach();
        view = null;
    }
}
