package u9;

import android.media.MediaPlayer;

/** The one MediaPlayer the reader plays in-book audio with; made on first use. */
public class MediaPlayerHolder {

    private static MediaPlayerHolder sInstance;

    private MediaPlayer mPlayer;

    public static synchronized MediaPlayerHolder getInstance() {
        if (sInstance == null) {
            sInstance = new MediaPlayerHolder();
        }
        return sInstance;
    }

    public synchronized MediaPlayer getMediaPlayer() {
        if (mPlayer == null) {
            mPlayer = new MediaPlayer();
        }
        return mPlayer;
    }

    public synchronized boolean isPlaying() {
        return mPlayer != null && mPlayer.isPlaying();
    }

    /** Stops and frees the player; the next getMediaPlayer makes a new one. */
    public synchronized void stop() {
        if (mPlayer != null) {
            try {
                if (mPlayer.isPlaying()) {
                    mPlayer.stop();
                }
            } catch (IllegalStateException e) {
                // a player not yet prepared has nothing to stop
            }
            mPlayer.release();
            mPlayer = null;
        }
    }
}
