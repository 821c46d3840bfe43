package app.invite;

/**
 * Parameter bean for share invitations.
 * Holds the fields for constructing a share,
 * including the title, thumbnail image, deep link, message text,
 * and button label.
 */
public class InviteShareParams {

    /** Title to display in the share UI. */
    public String title;

    /** Message body text accompanying the deep link. */
    public String message;

    /** Deep link URL embedded in the share. */
    public String link;

    /** Thumbnail image URL for the share preview card. */
    public String imageUrl;

    /** Call-to-action text shown alongside the invite. */
    public String callText;

    public String getCallText() {
        return callText;
    }

    public String getLink() {
        return link;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getTitle() {
        return title;
    }

    public String getMessage() {
        return message;
    }

    public void setCallText(String callText) {
        this.callText = callText;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
