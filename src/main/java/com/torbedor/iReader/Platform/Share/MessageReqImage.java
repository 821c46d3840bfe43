package com.torbedor.iReader.Platform.Share;

/**
 * A shared picture saved on the device, with its caption.
 */
public class MessageReqImage extends MessageReq {

    public String mImagePath;

    public MessageReqImage(String title, String summary, String content, String pos, String type, String imagePath) {
        super(title, summary, content, pos, type);
        this.mImagePath = imagePath;
    }
}
