/*
 * Embeds a video player in a rectangle of a reading screen and manages its popup control bar,
 * full-screen switching, pinch gestures, orientation following, audio focus and headset unplug
 * handling. play decides whether to ask the user first, then startPlaying builds the view tree
 * once, wires the MediaView callbacks and starts playback; stopVideo tears it down again. A
 * main-looper Handler carries two messages: a delayed hide of the control bar and a 100 ms
 * progress loop. The control bar is built lazily by initControlView on first use, and its
 * full-screen flag is what isFullScreen, the orientation listener and showControlBar read. Callers
 * forward key events to handleKeyEvent and consumeKeyUp and may receive playback events through
 * setPlaybackCallback.
 */
package app.reader;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaPlayer.OnErrorListener;
import android.media.MediaPlayer.OnPreparedListener;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;

import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.app.DeviceInfor;
import com.torbedor.iReader.read.Config.ConfigMgr;
import com.torbedor.iReader.read.ui.Activity_BookBrowser_TXT;
import com.torbedor.iReader.tools.Util;
import com.torbedor.iReader.ui.extension.dialog.ListenerDialogEvent;
import com.torbedor.iReader.ui.extension.pop.BasePopupWindow;
import com.torbedor.iReader.ui.extension.view.IreaderVideoControler;
import com.torbedor.iReader.ui.extension.view.MediaView;
import com.torbedor.read.R;

import book.BookSource;
import server.AudioSource;

/**
 * One instance serves one video rectangle; startPlaying may be called again, which reuses the same
 * wrapper, video view and loading view.
 */
public class VideoController {

    /**
     * Handler message that dismisses the control popup if it is showing.
     */
    public static final int MSG_HIDE_CONTROLS = 1;
    /**
     * Handler message for the self-reposting progress loop; it keeps running only while the video
     * view is shown.
     */
    public static final int MSG_UPDATE_PROGRESS = 2;
    /**
     * Delay before the control bar hides itself after it is shown, a play/pause tap or a seek.
     */
    public static final int HIDE_DELAY_MS = 5000;

    public Activity activity;
    public Handler handler;
    public MediaView videoView;
    public IreaderVideoControler controlView;
    public PopupWindow controlPopup;
    public OrientationEventListener orientationListener;
    /**
     * Last orientation bucket seen by the listener: -1 before any reading, 0 for portrait, 1 for
     * landscape.
     */
    public int orientationState;
    public RelativeLayout videoWrapper;
    public RelativeLayout rootLayout;
    /**
     * True while the loading view covers the video; a tap then does not show the control bar.
     */
    public boolean loading;
    public View loadingView;
    /**
     * The video's on-page rectangle in parentView coordinates; it sizes and places the wrapper and
     * the non-full-screen control bar.
     */
    public Rect videoBounds;
    /**
     * Becomes true after the first headset broadcast following registration, so that first
     * delivery is ignored.
     */
    public boolean headsetPlugged;
    public ViewGroup parentView;
    public AudioManager audioManager;
    /**
     * Set when a second finger lands far enough from the first; cleared when a pointer lifts.
     */
    public boolean pinching;
    public float zoomStartDistance;
    /**
     * Music volume saved before ducking; -1 means nothing to restore.
     */
    public int savedVolume;
    public PopupCallback playbackCallback;
    public AudioFocusListener focusListener;
    public BroadcastReceiver headsetReceiver;
    public AudioSource proxyServer;
    public BookSource readerSession;

    /**
     * Copies videoBounds so later changes to the caller's Rect do not move the player. Only the
     * containers and the MediaView are created here; the control bar, popup, listeners and
     * receiver are made on first use.
     */
    public VideoController(Activity activity, BookSource readerSession, ViewGroup parentView, Rect videoBounds) {
        this.videoView = null;
        this.controlView = null;
        this.controlPopup = null;
        this.orientationState = -1;
        this.videoWrapper = null;
        this.rootLayout = null;
        this.headsetPlugged = false;
        this.pinching = false;
        this.savedVolume = -1;
        this.headsetReceiver = null;

        this.activity = activity;
        this.readerSession = readerSession;
        this.parentView = parentView;
        this.videoBounds = new Rect(videoBounds);
        audioManager = (AudioManager) APP.getAppContext().getSystemService(Context.AUDIO_SERVICE);
        focusListener = new AudioFocusListener();
        rootLayout = new RelativeLayout(this.activity);
        videoWrapper = new RelativeLayout(this.activity);
        videoWrapper.setBackgroundColor(Color.BLACK);
        videoView = new MediaView(this.activity);
        // Runs on the activity's main looper, so both messages touch views on the UI thread.
        handler = new Handler(this.activity.getMainLooper(), new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                switch (msg.what) {
                    case MSG_HIDE_CONTROLS:
                        if (isControllerShowing()) {
                            controlPopup.dismiss();
                        }
                        break;
                    // Reposts itself every 100 ms while the video is shown but only refreshes the
                    // played time in full screen; once the view is no longer shown the loop ends.
                    case MSG_UPDATE_PROGRESS:
                        if (isVideoShown()) {
                            if (isFullScreen()) {
                                updatePlayedTime();
                                handler.sendEmptyMessageDelayed(MSG_UPDATE_PROGRESS, 100);
                            } else {
                                handler.sendEmptyMessageDelayed(MSG_UPDATE_PROGRESS, 100);
                            }
                        }
                        break;
                }
                return false;
            }
        });

    }

    /**
     * Builds the control bar and its popup once, and only while the video view is shown; otherwise
     * controlView stays null and callers must check it. The popup is as wide as videoBounds.
     */
    private void initControlView() {
        if (controlView == null) {
            if (videoView != null && videoView.isShown()) {
                controlView = new IreaderVideoControler(activity);
                // Sets the seek bar range to the duration in milliseconds, so seek bar progress
                // maps straight to a seekTo position.
                final int duration = videoView.getDuration();
                controlView.seekBar.setMax(duration);
                controlView.seekBar.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {

                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {
                        videoView.seekTo(seekBar.getProgress());
                        handler.sendEmptyMessageDelayed(MSG_HIDE_CONTROLS, HIDE_DELAY_MS);
                        handler.sendEmptyMessage(MSG_UPDATE_PROGRESS);
                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {
                        handler.removeMessages(MSG_HIDE_CONTROLS);
                        handler.removeMessages(MSG_UPDATE_PROGRESS);
                    }

                    @Override
                    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    }
                });
                controlView.seekBar.setOnTouchListener(new OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        return false;
                    }
                });
                // Milliseconds to h:mm:ss; e.g. 3725000 gives d=3725, min=62, h=1, then d=5,
                // min=2, shown as "01:02:05", while 95000 gives "01:35" with no hour field.
                int d = duration / 1000;
                int min = d / 60;
                int h = min / 60;
                d = d % 60;
                min = min % 60;
                if (h == 0) {
                    controlView.setDurationTime(String.format("%02d:%02d", min, d));
                } else {
                    controlView.setDurationTime(String.format("%02d:%02d:%02d", h, min, d));
                }
                controlView.setIsFull(false);
                controlView.playButton.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (videoView.isPlaying()) {
                            videoView.pause();
                            controlView.playButton.setImageResource(R.drawable.book_video_controler_play);
                        } else {
                            startPlaybackInternal();
                        }
                        hideControlsDelayed(HIDE_DELAY_MS);
                    }
                });
                controlView.fullScreenButton.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (controlView.getIsFull()) {
                            exitFullScreen();
                        } else {
                            enterFullScreen();
                        }
                    }
                });
                if (videoView.isPlaying()) {
                    controlView.playButton.setImageResource(R.drawable.book_video_controler_pause);
                } else {
                    controlView.playButton.setImageResource(R.drawable.book_video_controler_play);
                }
                // Starts at the video rectangle's width; showControlBar later resizes it to the
                // screen width in full screen.
                controlPopup = new BasePopupWindow(controlView, videoBounds.right - videoBounds.left, android.widget.RelativeLayout.LayoutParams.WRAP_CONTENT);
                // setAttachedInDecor exists from API level 22, so older systems skip the call.
                if (Build.VERSION.SDK_INT >= 22) {
                    //同步setAttachedInDecor这个属性
                    controlPopup.setAttachedInDecor(false);
                }
            }
        }
    }

    private boolean isControllerShowing() {
        return controlPopup != null && controlPopup.isShowing();
    }

    /**
     * Creates the sensor listener on first use; on later calls, if the last bucket was landscape,
     * it requests landscape at once, because the listener only acts when the bucket flips. Also
     * starts the progress loop.
     */
    private void enableOrientationListener() {
        if (orientationListener == null) {
            orientationListener = new OrientationEventListener(activity) {
                @Override
                public void onOrientationChanged(int r) {
                    if (videoView == null || !videoView.isShown() || controlView == null) {
                        return;
                    }
                    // The listener reports 0 to 359, or -1 when the angle is unknown; -1 matches
                    // neither bucket below and is ignored.
                    if (r >= 360) {
                        r = r % 360;
                    }
                    // Portrait covers 0 to 45, 315 to 359 and 135 to 225 degrees; landscape covers
                    // the two bands between. For example 90 is landscape and 180 is portrait.
                    if ((r >= 0 && r <= 45) || (r >= 315) || (r >= 135 && r <= 225)) {
                        //竖屏
                        if (orientationState == 1 || orientationState == -1) {
                            // The bucket is tracked even outside full screen, but orientation is
                            // only requested while full screen.
                            orientationState = 0;
                            // That activity type is switched through its own setOrientation; any
                            // other activity gets setRequestedOrientation directly.
                            if (controlView.getIsFull()) {
                                if (activity instanceof Activity_BookBrowser_TXT) {
                                    ((Activity_BookBrowser_TXT) activity).setOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
                                } else {
                                    activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
                                }
                            }
                        }
                    } else if ((r > 225 && r < 315) || (r > 45 && r < 135)) {
                        //横屏
                        if (orientationState == 0 || orientationState == -1) {
                            orientationState = 1;
                            if (controlView.getIsFull()) {
                                if (activity instanceof Activity_BookBrowser_TXT) {
                                    ((Activity_BookBrowser_TXT) activity).setOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
                                } else {
                                    activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
                                }
                            }
                        }
                    }
                }
            };
        } else {
            // Re-applies landscape when full screen is entered again while the device is still
            // held sideways, since no flip event would arrive.
            if (orientationState == 1){
                if (videoView == null || !videoView.isShown()) {
                    return;
                }
                if (controlView == null) {
                    return;
                }
                if (controlView.getIsFull()) {
                    if (activity instanceof Activity_BookBrowser_TXT) {
                        ((Activity_BookBrowser_TXT) activity).setOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
                    } else {
                        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
                    }
                }
            }
        }
        // Turns on the sensor and kicks off the progress loop; disableOrientationListener undoes
        // both.
        orientationListener.enable();
        handler.sendEmptyMessage(MSG_UPDATE_PROGRESS);
    }

    /**
     * Leaves the listener object and orientationState in place so a later enable can reuse them.
     */
    private void disableOrientationListener() {
        if (orientationListener != null) {
            orientationListener.disable();
        }
        handler.removeMessages(MSG_UPDATE_PROGRESS);
    }

    /**
     * Resumes playback only after audio focus is granted; if denied, a toast is shown and the
     * video stays paused.
     */
    private void startPlaybackInternal() {
        if (videoView == null || !videoView.isShown()) {
            return;
        }
        // Requests full, permanent focus on the music stream; focusListener then reacts to later
        // losses and gains.
        int ret = audioManager.requestAudioFocus(focusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
        if (ret != AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
            APP.showToast(R.string.book_video_trun_off_other);
            return;
        }
        videoView.start();
        controlView.playButton.setImageResource(R.drawable.book_video_controler_pause);
    }

    /**
     * Wires the wrapper's touch and click handling and the MediaView show/hide hooks; it runs on
     * every startPlaying, and each setter replaces the previous listener.
     */
    private void bindListeners() {
        videoWrapper.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction() & MotionEvent.ACTION_MASK;
                int pointCount = event.getPointerCount();
                switch (action) {
                    case MotionEvent.ACTION_MOVE:
                        break;
                    case MotionEvent.ACTION_DOWN:
                        break;
                    case MotionEvent.ACTION_POINTER_DOWN:
                        // Records the starting span of the two fingers; a span of 10 pixels or
                        // less does not count as a pinch.
                        zoomStartDistance = measureFingerSpan(event);
                        if (zoomStartDistance > 10f) {
                            pinching = true;
                        }
                        break;
                    case MotionEvent.ACTION_POINTER_UP:
                    // A pinch is judged when a finger lifts: with two pointers, a span more than
                    // 20 pixels wider than the start enters full screen, more than 20 narrower
                    // exits. E.g. start 100, end 130 enters; end 90 does nothing.
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        if (pinching) {
                            // On a final ACTION_UP only one pointer remains, so this check is
                            // skipped and the pinch is simply cleared.
                            if (pointCount == 2) {
                                if (measureFingerSpan(event) > zoomStartDistance + 20) { //放大
                                    enterFullScreen();
                                } else if (measureFingerSpan(event) < zoomStartDistance - 20) { //缩小
                                    exitFullScreen();
                                }
                            }
                            pinching = false;
                        }
                        break;
                }
                // Returning false leaves the event to the view itself, so the click listener below
                // still fires on taps.
                return false;
            }
        });
        videoWrapper.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap toggles the control bar, building it first if needed; while loading, a
                // tap that would show it does nothing.
                initControlView();
                if (isControllerShowing()) {
                    try {
                        if (controlPopup != null && controlPopup.isShowing()) {
                            controlPopup.dismiss();
                        }
                    } catch (Throwable throwable) {
                    }
                } else {
                    if (loading)
                        return;
                    showControlBar();
                }
            }
        });
        videoView.setVideoShowHideListener(new MediaView.VideoShowHideListener() {

            @Override
            public void onVideoShown() {
                // The receiver is created once and registered on the application context each time
                // the video appears.
                if (headsetReceiver == null) {
                    headsetReceiver = new BroadcastReceiver() {
                        @Override
                        public void onReceive(Context context, Intent intent) {
                            if (intent != null) {
                                String action = intent.getAction();
                                if (TextUtils.isEmpty(action))
                                    return;
                                if (action.equals(Intent.ACTION_HEADSET_PLUG)) {
                                    // ACTION_HEADSET_PLUG is a sticky broadcast, so registering
                                    // delivers the current state right away; that first delivery
                                    // is skipped.
                                    if (!headsetPlugged) {
                                        headsetPlugged = true;
                                        return;
                                    }
                                    // A state extra of 0 means the headset was unplugged, which
                                    // pauses the video.
                                    int state = intent.getIntExtra("state", -1);
                                    if (state == 0)
                                        VideoController.this.pauseVideo();
                                }
                            }
                        }
                    };
                }
                IntentFilter filter = new IntentFilter();
                filter.addAction(Intent.ACTION_HEADSET_PLUG);
                APP.getAppContext().registerReceiver(headsetReceiver, filter);
                // Reset after registering so the sticky delivery of this registration is the one
                // skipped.
                headsetPlugged = false;
            }

            // When the video disappears: stop the sensor and progress loop, return to the reading
            // orientation from the read config, and unregister the headset receiver.
            @Override
            public void onVideoHidden() {
                disableOrientationListener();
                activity.setRequestedOrientation(ConfigMgr.getInstance().getReadConfig().mScreenDirection);
                APP.getAppContext().unregisterReceiver(headsetReceiver);
            }
        });
    }

    /**
     * Reads the current position in milliseconds, moves the seek bar to it and formats it in the
     * same way as the duration, e.g. 61000 as "01:01".
     */
    private void updatePlayedTime() {
        final int progress = videoView.getCurrentPosition();
        controlView.setProgress(progress);
        int d = progress / 1000;
        int min = d / 60;
        int h = min / 60;
        d = d % 60;
        min = min % 60;
        if (h == 0) {
            controlView.setPlayedTime(String.format("%02d:%02d", min, d));
        } else {
            controlView.setPlayedTime(String.format("%02d:%02d:%02d", h, min, d));
        }
    }

    public boolean isVideoShown() {
        return videoView != null && videoView.isShown();
    }

    /**
     * Pauses only if playing, and only then notifies playbackCallback; the control bar is shown
     * either way so the user can resume.
     */
    public void pauseVideo() {
        if (videoView != null && videoView.isShown()) {
            if (videoView.isPlaying()) {
                videoView.pause();
                if (playbackCallback != null) {
                    playbackCallback.onHide();
                }
            }
            showControlBar();
        }
    }

    /**
     * Re-fits the video to the current display size while in full screen, for instance after a
     * rotation; outside full screen it does nothing.
     */
    public void fitVideoToScreen() {
        if (videoView == null || !videoView.isShown()) {
            return;
        }
        if (controlView == null || !controlView.getIsFull()) {
            return;
        }
        LayoutParams rwvlp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        videoWrapper.setLayoutParams(rwvlp);
        LayoutParams rvlp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        rvlp.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
        videoView.setLayoutParams(rvlp);
        int videoWidth = videoView.getVideoWidth();
        int videoHeight = videoView.getVideoHeight();
        int screenWidth = activity.getWindowManager().getDefaultDisplay().getWidth();
        int screenHeight = activity.getWindowManager().getDefaultDisplay().getHeight();
        // Letterboxes to keep the aspect ratio: a 1920x1080 video on a 1080x1920 display has
        // 1920*1920 > 1080*1080, so the height becomes 1080*1080/1920 = 607. When either video
        // dimension is 0 the whole display size is used.
        if (videoWidth > 0 && videoHeight > 0) {
            if (videoWidth * screenHeight > screenWidth * videoHeight) {
                screenHeight = screenWidth * videoHeight / videoWidth;
            } else if (videoWidth * screenHeight < screenWidth * videoHeight) {
                screenWidth = screenHeight * videoWidth / videoHeight;
            }
        }
        videoView.setVideoSize(screenWidth, screenHeight);
        controlPopup.dismiss();
        showControlBar();
    }

    /**
     * Shows the control bar at the bottom of the screen in full screen, or under the video
     * rectangle otherwise, with the play icon matching the current state, then schedules the
     * auto-hide. Any error while showing is swallowed.
     */
    public void showControlBar() {
        try {
            if (videoView == null || !videoView.isShown()) {
                return;
            }
            initControlView();
            if (controlView == null)
                return;
            Display display = activity.getWindowManager().getDefaultDisplay();
            int screenWidth = display.getWidth();
            int screenHeight = display.getHeight();
            if (controlView.getIsFull()) {
                // When landscape has been requested but the display still reports portrait
                // dimensions, the height is used as the width so the bar spans the landscape
                // screen.
                if ((activity.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE || activity.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE) && screenWidth <= screenHeight) {
                    screenWidth = screenHeight;
                }
                if (videoView.isPlaying()) {
                    controlView.playButton.setImageResource(R.drawable.book_video_controler_pause);
                } else {
                    controlView.playButton.setImageResource(R.drawable.book_video_controler_play);
                }
                controlPopup.showAtLocation(parentView, Gravity.BOTTOM, 0, 0);
                controlPopup.update(screenWidth, controlPopup.getHeight());
            } else {
                if (videoView.isPlaying()) {
                    controlView.playButton.setImageResource(R.drawable.book_video_controler_pause);
                } else {
                    controlView.playButton.setImageResource(R.drawable.book_video_controler_play);
                }
                // With BOTTOM gravity the y offset is measured up from the bottom, so parent
                // height minus videoBounds.bottom lines the bar up with the video's lower edge;
                // e.g. height 1800 and bottom 900 give 900.
                controlPopup.showAtLocation(parentView, Gravity.BOTTOM | Gravity.LEFT, videoBounds.left, parentView.getHeight() - videoBounds.bottom);
                controlPopup.update(videoBounds.right - videoBounds.left, controlPopup.getHeight());
            }
            hideControlsDelayed(HIDE_DELAY_MS);
        } catch (Throwable e) {
        }
    }

    /**
     * Stops playback and gives up audio focus, then hides the bar, detaches the player from
     * parentView, clears the full-screen flag and stops the orientation listener and progress loop
     * before notifying playbackCallback. Does nothing if the video is not shown.
     */
    public void stopVideo() {
        if (videoView == null || !videoView.isShown()) {
            return;
        }
        videoView.stopPlayback();
        audioManager.abandonAudioFocus(focusListener);
        if (controlPopup != null && controlPopup.isShowing()) {
            controlPopup.dismiss();
        }
        // Detaching rootLayout makes the video view no longer shown, which also ends any progress
        // loop still queued.
        parentView.removeView(rootLayout);
        if (controlView != null) {
            controlView.setIsFull(false);
        }
        disableOrientationListener();
        if (playbackCallback != null) {
            playbackCallback.onShow();
        }
    }

    /**
     * False until the control bar exists, since the full-screen flag lives on controlView.
     */
    public boolean isFullScreen() {
        if (controlView == null) {
            return false;
        }
        return controlView.getIsFull();
    }

    /**
     * Distance between the first two pointers; the caller must ensure at least two are down.
     */
    private float measureFingerSpan(MotionEvent event) {
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }

    /**
     * Returns the wrapper to the on-page rectangle and the reading orientation, clears the
     * full-screen flag and shows the bar again after 200 ms.
     */
    public void exitFullScreen() {
        initControlView();
        if (isControllerShowing()) {
            controlPopup.dismiss();
        }
        LayoutParams rvlp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        rvlp.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
        LayoutParams rwvlp = new LayoutParams(videoBounds.right - videoBounds.left, videoBounds.bottom - videoBounds.top);
        rwvlp.setMargins(videoBounds.left, videoBounds.top, 0, 0);
        // Orientation comes from the reading config, so the page returns to its own setting rather
        // than the sensor's.
        activity.setRequestedOrientation(ConfigMgr.getInstance().getReadConfig().mScreenDirection);
        videoWrapper.setLayoutParams(rwvlp);
        videoView.setLayoutParams(rvlp);
        controlView.setIsFull(false);
        controlPopup.dismiss();
        // The bar is shown on a later main-thread message so it is placed using the layout just
        // requested, not the full-screen one.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                showControlBar();
            }
        }, 200);
        disableOrientationListener();
    }

    /**
     * Expands the wrapper to fill its parent, sizes the video to the display with its aspect ratio
     * kept, sets the full-screen flag and starts following the sensor.
     */
    public void enterFullScreen() {
        initControlView();
        if (isControllerShowing()) {
            controlPopup.dismiss();
        }
        LayoutParams rwvlp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        videoWrapper.setLayoutParams(rwvlp);
        int videoWidth = videoView.getVideoWidth();
        int videoHeight = videoView.getVideoHeight();
        Display display = activity.getWindowManager().getDefaultDisplay();
        int screenWidth = display.getWidth();
        int screenHeight = display.getHeight();
        // Same fit as fitVideoToScreen: a 640x480 video on a 1920x1080 display gives 640*1080 <
        // 1920*480, so the width becomes 1080*640/480 = 1440.
        if (videoWidth > 0 && videoHeight > 0) {
            if (videoWidth * screenHeight > screenWidth * videoHeight) {
                screenHeight = screenWidth * videoHeight / videoWidth;
            } else if (videoWidth * screenHeight < screenWidth * videoHeight) {
                screenWidth = screenHeight * videoWidth / videoHeight;
            }
        }
        videoView.setVideoSize(screenWidth, screenHeight);
        controlView.setIsFull(true);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                showControlBar();
            }
        }, 100);
        // Also starts the progress loop, which only updates the played time in full screen.
        enableOrientationListener();
    }

    /**
     * Routes local sources through the proxy, gets audio focus, wires the MediaView callbacks,
     * builds or resets the view tree and starts playback. Any exception during setup is printed
     * and ignored.
     */
    private void startPlaying(String sourceUrl) {
        Uri videoUri = Uri.parse(sourceUrl);
        if(proxyServer == null){
            proxyServer = AudioSource.getInstance();
        }
        // A source with no host is taken as a path inside the book; the proxy is initialised with
        // the book file and the path is passed URL-encoded as a query parameter.
        if (TextUtils.isEmpty(videoUri.getHost())) {
            proxyServer.init(readerSession.getFilePath(), 0);
            videoUri = Uri.parse(proxyServer.getBaseUrl() + "/?path=" + Util.urlEncode(sourceUrl));
        }
        loading = false;
        // Without focus, playback is refused before any view is added, so nothing appears on
        // screen.
        int ret = audioManager.requestAudioFocus(focusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
        if (ret != AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
            APP.showToast(R.string.book_video_trun_off_other);
            return;
        }
        LayoutParams rlp = new LayoutParams(videoBounds.right - videoBounds.left, videoBounds.bottom - videoBounds.top);
        rlp.setMargins(videoBounds.left, videoBounds.top, 0, 0);
        LayoutParams rwvlp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        rwvlp.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
        try {
            FrameLayout.LayoutParams wlp = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            // Puts the surface above the window with a translucent format so it shows over the
            // page content.
            videoView.setZOrderOnTop(true);
            videoView.getHolder().setFormat(PixelFormat.TRANSLUCENT);
            // Once prepared, the real duration is known, so an existing control bar gets its range
            // and duration text; the loading view is hidden and playback begins.
            videoView.setOnPreparedListener(new OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    if (controlView != null) {
                        final int duration = videoView.getDuration();
                        controlView.seekBar.setMax(duration);
                        int d = duration / 1000;
                        int min = d / 60;
                        int h = min / 60;
                        d = d % 60;
                        min = min % 60;
                        if (h == 0) {
                            controlView.setDurationTime(String.format("%02d:%02d", min, d));
                        } else {
                            controlView.setDurationTime(String.format("%02d:%02d:%02d", h, min, d));
                        }
                        controlView.playButton.setImageResource(R.drawable.book_video_controler_pause);
                    }
                    loadingView.setVisibility(View.GONE);
                    loading = false;
                    mp.start();
                }
            });
            // The URI is set after the prepared listener so the duration update is in place before
            // preparation can finish.
            videoView.setVideoURI(videoUri);
            // Both completion and error end in stopVideo, which removes the player from the page.
            videoView.setOnCompletionListener(new OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    stopVideo();
                }
            });
            videoView.setOnErrorListener(new OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    loading = false;
                    stopVideo();
                    APP.showToast(APP.getString(R.string.book_video_failure));
                    return false;
                }
            });
            // Listeners are rebound on every start; the headset receiver and orientation listener
            // objects are reused.
            bindListeners();
            // The wrapper is filled once with the video view and the loading view. Later calls
            // only reset the wrapper's and the video's layouts.
            if (videoWrapper.getChildCount() == 0) {
                videoWrapper.addView(videoView, rwvlp);
                RelativeLayout.LayoutParams rlp2 = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
                rlp2.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
                loadingView = View.inflate(activity, R.layout.base_text_progress, null);
                loadingView.setBackgroundColor(Color.BLACK);
                TextView tv = (TextView) loadingView.findViewById(R.id.alert_text_show_id);
                tv.setText(APP.getString(R.string.dealing_tip));
                videoWrapper.addView(loadingView, rlp2);
                loadingView.setVisibility(View.VISIBLE);
                loading = true;
                rootLayout.addView(videoWrapper, rlp);
            } else {
                videoWrapper.setLayoutParams(rlp);
                videoView.setLayoutParams(rwvlp);
            }
            // rootLayout is attached only if it has no parent, so a second start does not add it
            // twice.
            if (rootLayout.getParent() == null) {
                parentView.addView(rootLayout, wlp);
            }
            // The view takes focus so key events reach it.
            videoView.start();
            videoView.requestFocus();
            if (playbackCallback != null) {
                playbackCallback.onShareToggle();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A source with no host plays at once; for a remote one the network type decides between
     * playing directly and asking the user first.
     */
    public void play(final String sourceUrl) {
        Uri videoUri = Uri.parse(sourceUrl);
        String host = videoUri.getHost();
        if (TextUtils.isEmpty(host)) {
            startPlaying(sourceUrl);
        } else {
            videoUri = Uri.parse(Util.urlEncode(sourceUrl));
            int netType = DeviceInfor.getNetType(activity);
            // Ask for confirmation before streaming over a non-Wi-Fi connection
            if (netType == -1 || netType == 3) {
                startPlaying(sourceUrl);
            } else {
                APP.showDialog_custom(APP.getString(R.string.tanks_tip),
                        APP.getString(R.string.video_network_not_wifi),
                        R.array.alert_btn_d,
                        new ListenerDialogEvent() {

                            @Override
                            public void onEvent(int whichButton, Object data, Object extra, int which) {
                                // The dialog reports the user's choice as a Boolean in data: true
                                // starts playback, false runs stopVideo.
                                if ((Boolean) data) {
                                    startPlaying(sourceUrl);
                                } else {
                                    stopVideo();
                                }
                            }
                        }, false, null);
            }
        }
    }

    /**
     * Removes any pending hide first so only one is queued; a zero or negative delay hides the bar
     * on the next message.
     */
    public void hideControlsDelayed(int delayMs) {
        if (delayMs > 0) {
            handler.removeMessages(MSG_HIDE_CONTROLS);
            handler.sendEmptyMessageDelayed(MSG_HIDE_CONTROLS, HIDE_DELAY_MS);
        } else {
            handler.removeMessages(MSG_HIDE_CONTROLS);
            handler.sendEmptyMessage(MSG_HIDE_CONTROLS);
        }
    }

    /**
     * Returns true when the key was handled here, so the caller should not process it further.
     */
    public boolean handleKeyEvent(int keyCode, KeyEvent event) {
        switch (keyCode) {
            // Back first leaves full screen, then on a second press stops the video; with no video
            // shown it is left to the caller.
            case KeyEvent.KEYCODE_BACK:
                if (isFullScreen()) {
                    exitFullScreen();
                    return true;
                } else if (isVideoShown()) {
                    stopVideo();
                    return true;
                }
                break;
            // Menu toggles the control bar and is always reported as handled.
            case KeyEvent.KEYCODE_MENU:
                if (isControllerShowing()) {
                    hideControlsDelayed(0);
                } else {
                    showControlBar();
                }
                return true;
            // Search is swallowed so it does nothing while this controller gets keys.
            case KeyEvent.KEYCODE_SEARCH:
                return true;
            // Volume keys change the music stream with the system volume panel, and only while the
            // video is shown.
            case KeyEvent.KEYCODE_VOLUME_UP:
                if (!isVideoShown()) {
                    return false;
                }
                AudioManager audioManager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
                audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI);
                return true;
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                if (!isVideoShown()) {
                    return false;
                }
                AudioManager audioManager1 = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
                audioManager1.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI);
                return true;
        }
        return false;
    }

    public void setPlaybackCallback(PopupCallback playbackCallback) {
        this.playbackCallback = playbackCallback;
    }

    /**
     * Reacts to audio focus changes for the video: pauses on loss, halves volume on ducking and
     * restores it when focus returns.
     */
    public class AudioFocusListener implements AudioManager.OnAudioFocusChangeListener {

        @Override
        public void onAudioFocusChange(int focusChange) {
            switch (focusChange) {
                // Both permanent and transient loss pause the video and show the control bar.
                case AudioManager.AUDIOFOCUS_LOSS:
                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                    pauseVideo();
                    break;
                // Halves the music volume only if the video is playing; e.g. 7 becomes 3 through
                // integer division, and 7 is kept in savedVolume.
                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                case AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK:
                    if (videoView.isPlaying()) {
                        savedVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, savedVolume / 2, 0);
                    }
                    break;
                // Restores the saved volume once and resets the sentinel, so a second gain leaves
                // the volume alone.
                case AudioManager.AUDIOFOCUS_GAIN:
                    if (savedVolume != -1) {
                        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, savedVolume, 0);
                        savedVolume = -1;
                    }
                    break;
            }
        }
    }

    /**
     * Both branches return true, so every key-up passed here is reported as handled, volume keys
     * included.
     */
    public boolean consumeKeyUp(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_VOLUME_UP:
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                return true;
        }
        return true;
    }
}
