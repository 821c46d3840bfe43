package fee;

import org.json.JSONObject;

/**
 * A way of paying (a payment channel). A web page that starts a payment hands its parameters to
 * {@link #initParams(JSONObject)}, and {@link #pay()} then starts it.
 */
public abstract class FeeBase {

    /** The campaign the payment belongs to, and its kind (from the web page's ActId/ActType). */
    protected String actId = "";
    protected String actType = "";

    /** The page the payment was started from, reported to the server with the order. */
    protected String rechargePage = "";

    /**
     * Takes the payment's parameters. Returns false when the payment cannot be made with them.
     */
    @Deprecated
    public abstract boolean initParams(JSONObject params);

    /**
     * Starts the payment prepared by initParams.
     */
    @Deprecated
    public abstract void pay();
}
