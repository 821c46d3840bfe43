/*
 * Drives read-aloud as a small state machine over mStatus, with the engine's text fed through a
 * batch of pieces. start() checks the plugin and creates TextToSpeech lazily; once the engine
 * reports ready, begin() switches to Play and speakCurrent() speaks one piece, and each onDone
 * advances mUnitIndex and speaks the next. Pieces are fetched from the layout core in batches into
 * mUnits, and mNextPosition marks where the next batch starts. reload, syncPosition and
 * handleMessage jump by resetting that position and emptying the batch. Engine callbacks are
 * reposted to the main-looper handler, which also runs the sleep timer.
 */
package tts;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;
import android.speech.tts.Voice;

import com.torbedor.iReader.JNI.core;
import com.torbedor.iReader.JNI.engine.JNIPositionContent;
import com.torbedor.iReader.JNI.runtime.LayoutCore;
import com.torbedor.iReader.JNI.ui.JNIMessageStrs;
import com.torbedor.iReader.Platform.Collection.behavior.BEvent;
import com.torbedor.iReader.Platform.Collection.behavior.BID;
import com.torbedor.iReader.Plug.Tts.TTSStatus;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.app.ui.ActivityBase;
import com.torbedor.iReader.fileDownload.FileDownloadConfig;
import com.torbedor.iReader.plugin.PluginTTS;
import com.torbedor.iReader.read.Config.ConfigMgr;
import com.torbedor.iReader.read.Config.Config_Read;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

import book.BookSource;
import plugin.PdfPluginHelper;

/**
 * Reads the book aloud: takes the text from the engine a few pieces at a time (core.getTTSContent),
 * marks the piece being read on the page (core.addTTSMark) and speaks it. It needs the TTS plugin
 * ("plugin_tts"); without it, it offers to download the plugin. Also keeps the sleep timer of
 * read-aloud and the reader's rest reminder (message 451 to the reader).
 */
public class TtsController {

    /** What the reader hears from read-aloud. */
    public interface Callback {
        void onExit();

        void onShowPanel();

        void onHidePanel();

        void onStop();

        /**
         * Hears the new sleep-timer minutes whenever setTimeout is called.
         */
        void onTimeoutChanged(int timeout);

        void onVoiceChanged(int voiceId);
    }

    public static final String PLUGIN_ID = "plugin_tts";
    public static final int MSG_REST_MIND = 451;
    /**
     * At most this many pieces are requested per fetch; a shorter answer is used as it is, and an
     * empty one means the end of the book.
     */
    private static final int UNITS_PER_FETCH = 5;

    private final ActivityBase mActivity;
    private final BookSource mBookSource;
    /**
     * Engine callbacks and the sleep timer are posted here; destroy() clears everything still
     * queued.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private LayoutCore mCore;
    private Callback mCallback;
    private TextToSpeech mSpeech;
    private boolean mSpeechReady;
    private TTSStatus mStatus = TTSStatus.Uninit;
    /**
     * When false, record() reports only calls that pass force.
     */
    private boolean mRecordEnabled = true;
    /**
     * Lets restartTimer arm the sleep timer even when reading is not running.
     */
    private boolean mForceRestart;
    /** Sleep timer in minutes, 0 for none. */
    private int mTimeout;
    private int mEngine;
    private String mVoice;
    private int mSpeed;
    private final List<JNIPositionContent> mUnits = new ArrayList<>();
    /**
     * Index of the piece being spoken in mUnits; an index equal to the size means the batch is
     * used up, and the next speakCurrent fetches a new one.
     */
    private int mUnitIndex;
    /** Where the next fetch of text starts. */
    private String mNextPosition;
    /**
     * Set when Play begins or resumes and reset to 0 once record() reports, so one stretch is
     * never reported twice.
     */
    private long mStartTime;

    /**
     * When the sleep timer fires, reading ends as if closed from its panel, with the callback
     * notified.
     */
    private final Runnable mTimeoutRunnable = () -> exit(BID.ExitSource.menu, true);

    public TtsController(ActivityBase activity, LayoutCore layoutCore, BookSource bookSource) {
        mActivity = activity;
        mCore = layoutCore;
        mBookSource = bookSource;
        Config_Read read = ConfigMgr.getInstance().getReadConfig();
        mEngine = read.mTTSMode;
        mSpeed = read.mTTSSpeed;
        // Engine mode 0 takes the saved local voice, any other mode the saved online voice.
        mVoice = mEngine == 0 ? read.mTTSVoiceL : read.mTTSVoiceO;
    }

    public void setCallback(Callback callback) {
        mCallback = callback;
    }

    public void attachLayoutCore(LayoutCore layoutCore) {
        mCore = layoutCore;
    }

    public TTSStatus getStatus() {
        return mStatus;
    }

    public boolean isStatus(TTSStatus status) {
        return mStatus == status;
    }

    public boolean isRunning() {
        return mStatus == TTSStatus.Play || mStatus == TTSStatus.Pause;
    }

    public void setRecordEnabled(boolean enabled) {
        mRecordEnabled = enabled;
    }

    // ---------------------------------------------------------------- start and stop

    /** Starts reading at the page on screen. */
    public void start() {
        start(false);
    }

    /** fromMark: go on after the piece read last (the engine asks this after a chapter loads). */
    public void start(boolean fromMark) {
        // Without the plugin nothing starts: the download is offered and the status stays as it
        // was.
        if (!new PluginTTS(PLUGIN_ID).isInstall(0, false)) {
            updatePlugin();
            return;
        }
        // The old position is kept only when going on from the mark and one exists; otherwise
        // reading starts at the page on screen.
        if (!fromMark || mNextPosition == null) {
            mNextPosition = mCore.getPosition();
        }
        // Emptying the batch makes the first speakCurrent fetch from mNextPosition.
        mUnits.clear();
        mUnitIndex = 0;
        if (mSpeech == null) {
            // Reading begins only from this init callback, so a second start() while init is still
            // pending does nothing more.
            mSpeech = new TextToSpeech(mActivity.getApplicationContext(), status -> {
                mSpeechReady = status == TextToSpeech.SUCCESS;
                if (mSpeechReady) {
                    applyVoice();
                    // Posted so that begin runs on the main looper whichever thread reports init.
                    mHandler.post(this::begin);
                } else {
                    APP.showToast(com.torbedor.read.R.string.tts_init_fail);
                    stop();
                    // Posted: the engine may report the failure from inside its constructor.
                    mHandler.post(() -> {
                        if (mSpeech != null && !mSpeechReady) {
                            mSpeech.shutdown();
                            mSpeech = null;
                        }
                    });
                }
            });
            mSpeech.setOnUtteranceProgressListener(new UtteranceProgressListener() {
                @Override
                public void onStart(String utteranceId) {
                }

                @Override
                public void onDone(String utteranceId) {
                    // The index advances only while playing, so after a pause the unfinished piece
                    // stays current and resume speaks it again.
                    mHandler.post(() -> {
                        if (mStatus == TTSStatus.Play) {
                            mUnitIndex++;
                            speakCurrent();
                        }
                    });
                }

                @Override
                public void onError(String utteranceId) {
                    // Any utterance error stops reading altogether.
                    mHandler.post(() -> stop());
                }
            });
        } else if (mSpeechReady) {
            // If the engine is already up, reading begins at once; if it is still initialising,
            // its init callback will begin it.
            begin();
        }
    }

    private void begin() {
        mStatus = TTSStatus.Play;
        mStartTime = System.currentTimeMillis();
        // The core is told read-aloud is on before the first mark is drawn.
        mCore.startTTS();
        if (mCallback != null) {
            mCallback.onShowPanel();
        }
        // Armed here because isRunning() is now true, which restartTimer requires.
        restartTimer();
        speakCurrent();
    }

    /** Speaks the current piece, fetching more text from the engine when the pieces run out. */
    private void speakCurrent() {
        // With 5 pieces per fetch, finishing piece 4 moves the index to 5, which equals the size,
        // so the batch is replaced by one starting at the last batch's final posEnd.
        if (mUnitIndex >= mUnits.size()) {
            mUnits.clear();
            mUnitIndex = 0;
            JNIPositionContent[] more = mCore.getTTSContent(mNextPosition, 0, UNITS_PER_FETCH);
            // An empty answer means the end of the book, and reading exits through onReadEvent
            // with notify.
            if (more == null || more.length == 0) {
                onReadEvent(BID.ReadEvent.reachEnd, true);
                return;
            }
            for (JNIPositionContent unit : more) {
                mUnits.add(unit);
            }
            mNextPosition = more[more.length - 1].posEnd;
        }
        JNIPositionContent unit = mUnits.get(mUnitIndex);
        mCore.addTTSMark(unit.posStart, unit.posEnd, true);
        // QUEUE_FLUSH drops anything still queued; onDone ignores the utterance id, so the id is
        // only a label.
        mSpeech.speak(unit.content, TextToSpeech.QUEUE_FLUSH, new Bundle(), "tts" + mUnitIndex);
    }

    public void pause() {
        if (mStatus != TTSStatus.Play) {
            return;
        }
        mStatus = TTSStatus.Pause;
        if (mSpeech != null) {
            mSpeech.stop();
        }
        // Pausing reports the stretch read so far; resume starts a new stretch with a new start
        // time.
        record(BID.ExitReason.notRecord, false);
    }

    public void resume() {
        if (mStatus != TTSStatus.Pause) {
            return;
        }
        mStatus = TTSStatus.Play;
        mStartTime = System.currentTimeMillis();
        speakCurrent();
    }

    public void togglePlay() {
        if (mStatus == TTSStatus.Play) {
            pause();
        } else if (mStatus == TTSStatus.Pause) {
            resume();
        }
    }

    /** Brings read-aloud to the given state (the reader pauses it when it goes away). */
    public void applyStatus(TTSStatus status) {
        // Each branch acts only from a suitable state: Play while stopped does not start reading,
        // since resume needs Pause.
        if (status == TTSStatus.Play) {
            resume();
        } else if (status == TTSStatus.Pause) {
            pause();
        } else if (status == TTSStatus.Stop) {
            stop();
        }
    }

    /** Reads again from the page on screen (after a jump or a new chapter). */
    public void reload() {
        if (!isRunning()) {
            return;
        }
        // Only the position and the batch are reset; while paused, the new place is fetched and
        // spoken on resume.
        mNextPosition = mCore.getPosition();
        mUnits.clear();
        mUnitIndex = 0;
        if (mStatus == TTSStatus.Play) {
            speakCurrent();
        }
    }

    /** The reader moved to another page: reading follows. */
    public void syncPosition() {
        reload();
    }

    public void stop() {
        // The engine is silenced even when not running, but the core cleanup and the time report
        // happen only from Play or Pause.
        if (mSpeech != null) {
            mSpeech.stop();
        }
        if (isRunning()) {
            record(BID.ExitReason.notRecord, false);
            mCore.clrTTSMark();
            mCore.stopTTS();
        }
        mStatus = TTSStatus.Stop;
        // Cancels the sleep timer so it cannot end a later session.
        mHandler.removeCallbacks(mTimeoutRunnable);
        if (mCallback != null) {
            mCallback.onStop();
        }
    }

    /** Ends read-aloud as the reader was left (back key and the like). */
    public void exit(BID.ExitMode mode, boolean notify) {
        finish(notify);
    }

    /** Ends read-aloud from its own panel or timer. */
    public void exit(BID.ExitSource source, boolean notify) {
        finish(notify);
    }

    private void finish(boolean notify) {
        // Read before stop() sets Stop, so the hide and exit callbacks fire only if reading was
        // on.
        boolean running = isRunning();
        stop();
        if (running && notify && mCallback != null) {
            mCallback.onHidePanel();
            mCallback.onExit();
        }
    }

    public void destroy() {
        stop();
        if (mSpeech != null) {
            mSpeech.shutdown();
            mSpeech = null;
        }
        // A null token removes every pending post, including queued onDone steps and the sleep
        // timer.
        mHandler.removeCallbacksAndMessages(null);
    }

    /** Reports how long was read aloud, and why it stopped. */
    public void record(BID.ExitReason reason, boolean force) {
        // There is nothing to report when recording is off and not forced, or when this stretch
        // was already reported (start time 0).
        if ((!mRecordEnabled && !force) || mStartTime == 0) {
            return;
        }
        HashMap<String, String> map = new HashMap<>();
        map.put("reason", reason.name());
        // Whole seconds, rounded down: 90,500 ms gives 90.
        map.put("time", String.valueOf((System.currentTimeMillis() - mStartTime) / 1000));
        if (mBookSource != null && mBookSource.getBookItem() != null) {
            map.put("bid", String.valueOf(mBookSource.getBookItem().mBookID));
        }
        BEvent.event("tts_time", map);
        mStartTime = 0;
    }

    // ---------------------------------------------------------------- engine events

    public void onTouchScreen() {
        if (isRunning() && mCallback != null) {
            mCallback.onShowPanel();
        }
    }

    public void onLoadChapterFail() {
        if (isRunning()) {
            exit(BID.ExitMode.notRecord, true);
        }
    }

    public void onReadEvent(BID.ReadEvent event, boolean notify) {
        if (event == BID.ReadEvent.reachEnd && isRunning()) {
            exit(BID.ExitMode.notRecord, notify);
        }
    }

    /** The engine points read-aloud at a paragraph of a chapter: reading goes on from there. */
    public void handleMessage(JNIMessageStrs strs, int paragraphIndex, int chapterIndex) {
        if (!isRunning()) {
            return;
        }
        // The paragraph's start position is used, or the chapter's start when the core gives none.
        String position = mCore.getTwsParaPosition(paragraphIndex, 0, 0);
        if (position == null) {
            position = core.createPosition(chapterIndex, 0, false);
        }
        mNextPosition = position;
        mUnits.clear();
        mUnitIndex = 0;
        if (mStatus == TTSStatus.Play) {
            speakCurrent();
        }
    }

    // ---------------------------------------------------------------- plugin

    public void showVersionTooLow() {
        APP.showToast(com.torbedor.read.R.string.tts_plugin_version_low);
        updatePlugin();
    }

    /** Downloads the TTS plugin (it is installed when the download is done). */
    public void updatePlugin() {
        APP.showToast(com.torbedor.read.R.string.tts_plugin_downloading);
        PdfPluginHelper.downloadPlugin(PLUGIN_ID, new String[]{FileDownloadConfig.getPluginDownloadUrl(PLUGIN_ID)});
    }

    // ---------------------------------------------------------------- timers

    public void setTimeout(int minutes) {
        mTimeout = minutes;
        if (mCallback != null) {
            mCallback.onTimeoutChanged(minutes);
        }
    }

    public int getTimeout() {
        return mTimeout;
    }

    public void setForceRestart(boolean force) {
        mForceRestart = force;
    }

    /** Starts the sleep timer again from now, while reading aloud (or when forced). */
    public void restartTimer() {
        mHandler.removeCallbacks(mTimeoutRunnable);
        if (mTimeout > 0 && (isRunning() || mForceRestart)) {
            // Minutes become milliseconds: 30 gives 1,800,000.
            mHandler.postDelayed(mTimeoutRunnable, mTimeout * 60000L);
        }
    }

    /** Reminds the reader to rest after the configured minutes of reading (message 451). */
    public void startRestMindTimer() {
        int minutes = ConfigMgr.getInstance().getReadConfig().mRestMindTime;
        // Posted on the activity's handler, so the reader handles message 451; rearming first
        // drops any reminder still pending.
        Handler handler = mActivity.getHandler();
        handler.removeMessages(MSG_REST_MIND);
        if (minutes > 0) {
            handler.sendEmptyMessageDelayed(MSG_REST_MIND, minutes * 60000L);
        }
    }

    // ---------------------------------------------------------------- voices

    /** Speed from 0 to 100, 50 being normal. */
    public void setSpeed(int speed) {
        mSpeed = speed;
        if (mSpeech != null) {
            // At 50 the rate is 1.0 and at 100 it is 2.0; anything below 10 is held at 0.2.
            mSpeech.setSpeechRate(Math.max(10, speed) / 50f);
        }
    }

    /** 0 local voices, 1 online voices. */
    public void setEngine(int engine) {
        mEngine = engine;
    }

    public void setVoice(String voiceId) {
        mVoice = voiceId;
        applyVoice();
    }

    private void applyVoice() {
        // Until the engine is ready there is nothing to set; the init callback calls this again.
        if (mSpeech == null || !mSpeechReady) {
            return;
        }
        mSpeech.setSpeechRate(Math.max(10, mSpeed) / 50f);
        Set<Voice> voices = mSpeech.getVoices();
        if (voices == null || mVoice == null) {
            return;
        }
        for (Voice voice : voices) {
            // Voices are matched by name, and an unknown name leaves the engine's current voice in
            // place.
            if (voice.getName().equals(mVoice)) {
                mSpeech.setVoice(voice);
                return;
            }
        }
    }

    private List<Voice> voices(boolean online) {
        List<Voice> list = new ArrayList<>();
        if (mSpeech == null || !mSpeechReady || mSpeech.getVoices() == null) {
            return list;
        }
        for (Voice voice : mSpeech.getVoices()) {
            // Local lists hold voices that need no network, and online lists those that do.
            if (voice.isNetworkConnectionRequired() == online) {
                list.add(voice);
            }
        }
        return list;
    }

    private static String[] names(List<Voice> voices) {
        String[] names = new String[voices.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = voices.get(i).getName();
        }
        return names;
    }

    public String[] getLocalVoiceNames() {
        return names(voices(false));
    }

    /**
     * Ids are the voice names, the same values that applyVoice matches.
     */
    public String[] getLocalVoiceIds() {
        return names(voices(false));
    }

    public String[] getOnlineVoiceNames() {
        return names(voices(true));
    }

    public String[] getOnlineVoiceIds() {
        return names(voices(true));
    }
}
