package request;

/**
 * A request a panel hands to its owner: an action number and what the action needs (for the
 * search panel: 1 search a keyword, 2 search on after a result, 3 search back before it).
 */
public abstract class LikeRequest {
    public abstract void onRequest(int action, Object obj);
}
