package com.torbedor.read.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Spanned;
import android.widget.Toast;

import com.torbedor.iReader.DB.DBAdapter;
import com.torbedor.iReader.DB.SPHelper;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.app.Device;
import com.torbedor.iReader.fcm.FcmMessagingService;
import com.torbedor.iReader.home.HomeActivity;

import analytics.AppConfig;
import analytics.DataMigrator;
import analytics.SensorsTracker;
import app.track.EventTracker;

/**
 * The launcher. It runs the one-shot app init (APP.initApp) on a worker thread, then opens the
 * home screen, handing on the push extras, a new user's picks and the data uri it was started
 * with, and finishes.
 */
public class WelcomeActivity extends Activity {

    /** Extras a push click (PushActionReceiver) starts this activity with. */
    private static final String[] PUSH_EXTRAS = {"action", "pushId", "data"};

    /** The gender and tags a new user picked (a HashMap of strings), kept by the home screen on a first run. */
    private static final String NEW_USER_PICKS = "newUserSelectedParams";

    /**
     * Shows the toasts APP sends while this activity is current (2 text, 9 string id, 20 styled
     * text).
     */
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            CharSequence text = null;
            switch (msg.what) {
                case 2:
                    text = (String) msg.obj;
                    break;
                case 9:
                    text = getString((Integer) msg.obj);
                    break;
                case 20:
                    text = (Spanned) msg.obj;
                    break;
                default:
                    break;
            }
            if (text != null) {
                Toast.makeText(WelcomeActivity.this, text, Toast.LENGTH_SHORT).show();
            }
        }
    };

    public Handler getHandler() {
        return handler;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        APP.addActivity(this);
        APP.setCurrActivity(this);
        new Thread(new Runnable() {
            @Override
            public void run() {
                APP.initApp();
                startTasks();
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        openHome();
                    }
                });
            }
        }, "app-init").start();
    }

    @Override
    public void onResume() {
        super.onResume();
        APP.setCurrActivity(this);
    }

    @Override
    public void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        APP.removeActivity(this);
        super.onDestroy();
    }

    /**
     * What the start does once the app is initialised and before home opens: this page is the
     * start-up notice; a first start marks a new user; storage migration (it reads the version
     * that home then records); the push token, channel and shelf go to the server and analytics;
     * the start event with this launch's intent.
     */
    private void startTasks() {
        APP.hasShownNotice = true;
        if (SPHelper.getInstance().getString("iReader_version", "").isEmpty()) {
            AppConfig.INSTANCE.putBoolean("IS_NEW_USER_FROM_VERSION_862", true);
        }
        new DataMigrator().migrateData();
        FcmMessagingService.refreshToken();
        SensorsTracker.recordChannel(Device.getChannelId());
        SensorsTracker.uploadBookShelf(DBAdapter.queryALLBook());
        EventTracker.trackAppStart(this, getIntent());
    }

    /**
     * Skipped when init ran out of storage and finished this activity.
     */
    private void openHome() {
        if (isFinishing() || isDestroyed()) {
            return;
        }
        Intent from = getIntent();
        Intent intent = new Intent(this, HomeActivity.class);
        intent.putExtra("is_from_welcome_page", true);
        if (from != null) {
            Bundle extras = from.getExtras();
            if (extras != null) {
                for (String key : PUSH_EXTRAS) {
                    if (extras.containsKey(key)) {
                        intent.putExtra(key, extras.getString(key));
                    }
                }
                if (extras.containsKey(NEW_USER_PICKS)) {
                    intent.putExtra(NEW_USER_PICKS, extras.getSerializable(NEW_USER_PICKS));
                }
            }
            if (from.getData() != null) {
                intent.setData(from.getData());
            }
        }
        startActivity(intent);
        finish();
    }
}
