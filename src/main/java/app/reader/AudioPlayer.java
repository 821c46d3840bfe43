/*
 * Plays a book's audio through the shared player from MediaPlayerHolder and shows a small
 * play/close control at the bottom of a parent view. playUrl is the entry point: it tears down
 * earlier playback, takes audio focus, registers a receiver for headset and call events, and
 * points the player at a URL built from AudioSource's base URL. Only when preparation finishes
 * does it record the URL, show the control and call onStart. pause2 and play toggle the same
 * player and swap the button icon, and stop undoes what playUrl set up and calls onStop. Focus
 * changes, headset unplugging and calls are routed back into pause2 and play.
 */
package app.reader;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.tools.Util;
import com.torbedor.iReader.ui.extension.view.AuidoView;
import com.torbedor.read.R;

import book.BookSource;

import server.AudioSource;

import u9.MediaPlayerHolder;

public class AudioPlayer {

	/**
	 * Callback told when playback actually begins, after preparation in playUrl, and whenever stop
	 * runs, including on completion or error.
	 */
	public interface PlayerListener {
		public void onStart();
		public void onStop();
	}

	/**
	 * Id given to playerContainer so stop and playUrl can find it under parentView and detach it.
	 */
	public static int PLAYER_VIEW_ID = 2701234;

	/**
	 * Music stream volume saved before ducking; -1 means nothing is saved, so AUDIOFOCUS_GAIN
	 * restores a volume only after a duck.
	 */
	public int savedVolume = -1;

	
	public FrameLayout playerContainer = null;

	/**
	 * False until the first ACTION_HEADSET_PLUG after registration has been skipped; that sticky
	 * broadcast arrives at once on registerReceiver and reports the current state rather than a
	 * change.
	 */
	public boolean headsetReady = false;
	/**
	 * Tracks whether headsetReceiver is registered and focus is held, so stop unregisters at most
	 * once; unregistering a receiver that is not registered throws IllegalArgumentException.
	 */
	public boolean receiverRegistered = false;
	
	public AuidoView audioView;

	/**
	 * Set only in onPrepared and cleared by stop, so while a URL is still preparing, a repeat call
	 * with it starts over instead of toggling.
	 */
	public String currentUrl = null;
	public BookSource bookSource;

	public Activity activity;
	public ViewGroup parentView;
	public AudioManager audioManager;
	public AudioFocusListener focusListener;
	public PlayerListener listener = null;

	public AudioPlayer(Activity activity, ViewGroup parentView,
			BookSource bookSource) {
		super();
		this.activity = activity;
		this.parentView = parentView;
		audioManager = (AudioManager) APP.getAppContext().getSystemService(
				Context.AUDIO_SERVICE);
		focusListener = new AudioFocusListener();
		this.bookSource = bookSource;
		audioView =new AuidoView(activity);
		playerContainer = new FrameLayout(activity);
		playerContainer.setId(PLAYER_VIEW_ID);
	}

	/**
	 * Pauses without abandoning audio focus or unregistering the receiver, so play can resume the
	 * same stream; the icon switches to play even when nothing was playing.
	 */
	public void pause2()
	{
		if (MediaPlayerHolder.getInstance().getMediaPlayer() != null && MediaPlayerHolder.getInstance().getMediaPlayer().isPlaying()) {
			MediaPlayerHolder.getInstance().getMediaPlayer().pause();
		}
		if (audioView != null && audioView.playButton != null)
		{
			audioView.playButton.setBackgroundResource(R.drawable.book_view_audio_play);
		}
	}
	
	public void play()
	{
		// Focus is requested only when there is something to resume; if it is refused the method
		// returns before the icon changes, so the play icon stays.
		if (MediaPlayerHolder.getInstance().getMediaPlayer() != null && !MediaPlayerHolder.getInstance().getMediaPlayer().isPlaying()) {

			int ret = audioManager.requestAudioFocus(focusListener,
					AudioManager.STREAM_MUSIC,  AudioManager.AUDIOFOCUS_GAIN);
			if (ret != AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
				APP.showToast(R.string.book_video_trun_off_other);
				return;
			}
			MediaPlayerHolder.getInstance().getMediaPlayer().start();
		}
		// Also reached when the player is missing or already playing, so the icon shows pause in
		// those cases too.
		if (audioView != null && audioView.playButton != null)
		{
			audioView.playButton.setBackgroundResource(R.drawable.book_view_audio_pause);
		}		
	}
	
	public void stop() {
		
		// The container is removed from whichever group actually holds it, which need not be
		// parentView itself.
		if(parentView.findViewById(PLAYER_VIEW_ID) != null)
		{
			View v = parentView.findViewById(PLAYER_VIEW_ID);
			ViewGroup pv = (ViewGroup)v.getParent();
			pv.removeView(v);
		}
		MediaPlayerHolder.getInstance().stop();
		// Focus is abandoned together with unregistering, because playUrl takes focus just before
		// registering.
		if (receiverRegistered) {
			audioManager.abandonAudioFocus(focusListener);
			APP.getAppContext().unregisterReceiver(headsetReceiver);
			receiverRegistered = false;
		}
		// Clearing the URL makes the next playUrl with the same address start a new session rather
		// than resume.
		currentUrl = null;
		if (listener != null)
			listener.onStop();
	}

	public void setListener(PlayerListener listener) {
		this.listener = listener;
	}

	
	public void playUrl(final String url) {
		
		// A repeated URL acts as a toggle: pause if playing, otherwise resume through play.
		if(url.equals(currentUrl) && isPlaying2())
		{
			pause2();
			return;
		}
		else if(url.equals(currentUrl) && !isPlaying2())
		{
			play();
			return;
		}	
		
		if(parentView.findViewById(PLAYER_VIEW_ID) != null)
		{
			View v = parentView.findViewById(PLAYER_VIEW_ID);
			ViewGroup pv = (ViewGroup)v.getParent();
			pv.removeView(v);
		}
		
		// The earlier stream is stopped before reset, and the control was removed first so it does
		// not linger while the new stream prepares.
		MediaPlayerHolder.getInstance().stop();

		int ret = audioManager.requestAudioFocus(focusListener,
				AudioManager.STREAM_MUSIC,  AudioManager.AUDIOFOCUS_GAIN);
		// On refusal nothing is registered and currentUrl keeps its old value.
		if (ret != AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
			APP.showToast(R.string.book_video_trun_off_other);
			return;
		}

		IntentFilter filter = new IntentFilter();
		filter.addAction(Intent.ACTION_HEADSET_PLUG);
		filter.addAction(Intent.ACTION_NEW_OUTGOING_CALL);
		filter.addAction(TelephonyManager.ACTION_PHONE_STATE_CHANGED);

		headsetReady = false;
		APP.getAppContext().registerReceiver(headsetReceiver, filter);
		receiverRegistered = true;

		AudioSource source = AudioSource.getInstance();
		// AudioSource is started for the book's file before its base URL is read; the requested
		// audio path travels URL-encoded in the path query parameter.
		source.start(bookSource.getFilePath(), 0);

		try {

			MediaPlayer player = MediaPlayerHolder.getInstance().getMediaPlayer();
			// reset returns the shared player to the idle state so setDataSource can be called
			// again after an earlier session.
			player.reset();
			final AudioSource as = source;
			player.setDataSource(activity, Uri.parse(as.getBaseUrl()
					+ "/?path=" + Util.urlEncode(url)));
			player.setAudioStreamType(AudioManager.STREAM_MUSIC);

			player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

				@Override
				public void onPrepared(MediaPlayer arg0) {
					MediaPlayerHolder.getInstance().getMediaPlayer().start();
					// Recorded only here, so the toggle at the top of playUrl applies only once
					// playback has really begun.
					currentUrl = url;
					// 已经开始播放
					FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
					lp .gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
					audioView.playButton.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							if (MediaPlayerHolder.getInstance().getMediaPlayer().isPlaying()) {
								pause2();
							} else {
								play();
							}
						}
					});
					audioView.closeButton.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							stop();
						}
					});
					// audioView keeps its place in playerContainer across sessions; adding it a
					// second time would throw because it already has a parent.
					if(playerContainer.getChildCount() == 0)
					{
						playerContainer.addView(audioView);
					}
					// playerContainer was detached earlier in playUrl or stop, so it can be
					// attached again here, centered along the bottom.
					parentView.addView(playerContainer,lp);	
					if (listener != null)
						listener.onStart();
				}
			});

			player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				@Override
				public void onCompletion(MediaPlayer arg0) {
					stop();
				}
			});

			player.setOnErrorListener(new MediaPlayer.OnErrorListener() {

				@Override
				public boolean onError(MediaPlayer arg0, int arg1, int arg2) {
					stop();
					// Returning false makes MediaPlayer also call OnCompletionListener, so stop
					// can run twice; the second run skips unregistering because receiverRegistered
					// is already false.
					return false;
				}
			});
			// Preparation runs asynchronously and all UI work waits for onPrepared; exceptions
			// from setDataSource and the other setup calls are only printed.
			player.prepareAsync();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/** The player's view is on screen. */
	public boolean isShowing() {
		// True from onPrepared until stop or the next playUrl detaches the container.
		return playerContainer.getParent() != null;
	}

	public boolean isPlaying2() {
		return MediaPlayerHolder.getInstance().isPlaying();
	}



	public final BroadcastReceiver headsetReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent != null) {
				String action = intent.getAction();
				if (!TextUtils.isEmpty(action)) {
					if (action
							.equals(Intent.ACTION_HEADSET_PLUG)) { // HEADSET Plug
						if (!headsetReady) {
							headsetReady = true;
							return;
						}
						// State 0 means unplugged and pauses; 1 (plugged) and a missing extra,
						// which reads as -1, are ignored.
						int state = intent.getIntExtra("state", -1);
						intent.getStringExtra("name");
						if (state == 0) {
							pause2();
						}
					} else if (action
							.equals(Intent.ACTION_NEW_OUTGOING_CALL)
							|| action
									.equals(TelephonyManager.ACTION_PHONE_STATE_CHANGED)) {
						// Any outgoing call or phone state change pauses, including a change back
						// to idle; nothing resumes automatically.
						pause2();
					}
				}
			}

		}
	};

	public class AudioFocusListener implements AudioManager.OnAudioFocusChangeListener {

		@Override
		public void onAudioFocusChange(int focusChange) {
			switch (focusChange) {
			// On regaining focus, play resumes (requesting focus again), then any volume saved
			// while ducking is restored and the saved value reset.
			case AudioManager.AUDIOFOCUS_GAIN:	
				play();
		        if(savedVolume != -1)
		        {
			        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, savedVolume, 0);	//恢复音量
			        savedVolume = -1;
		        }
				break;
			case AudioManager.AUDIOFOCUS_LOSS:
				pause2();
				break;
			case AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK:
			case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
				// Ducking halves the music volume with integer division, e.g. a volume of 7 is
				// saved and set to 3; nothing changes if the player is not playing.
				if (MediaPlayerHolder.getInstance().getMediaPlayer() != null && MediaPlayerHolder.getInstance().getMediaPlayer().isPlaying()) {
		        	savedVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);		//临时保存音量
			        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, savedVolume/2, 0);
				}
				break;
			case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
				pause2();
				break;
			default:
				break;
			}
		}

	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Both volume keys adjust the music stream with the system volume UI and return true so
		// the key is consumed; any other key returns false.
		switch (keyCode) {
		case 25:/* 音量减 */
		{
			AudioManager am = (AudioManager) activity.
					getSystemService(Context.AUDIO_SERVICE);
			am.adjustStreamVolume(AudioManager.STREAM_MUSIC,
					AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI);
		}
			return true;
		case 24:/* 音量加 */
		{
			AudioManager am = (AudioManager) activity.
					getSystemService(Context.AUDIO_SERVICE);
			am.adjustStreamVolume(AudioManager.STREAM_MUSIC,
					AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI);
		}
			return true;
		}
		return false;
	}
	
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// Every key-up is reported as handled.
		return true;
	}

}
