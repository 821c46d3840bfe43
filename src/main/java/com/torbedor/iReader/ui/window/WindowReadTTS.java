/*
 * A read-aloud panel built from state handed over by init: the local or online engine, a chosen
 * voice for each engine, the speed and the sleep time. init must come before build, because build
 * reads those fields and a later init does not update the views. The engine radio group, voice
 * spinner and speed slider keep the fields current and report changes to the TtsListener. An
 * engine change takes effect only when the listener accepts it, and the voice list is then
 * refilled for the new engine.
 */
package com.torbedor.iReader.ui.window;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.AdapterView;
import android.widget.TextView;

import com.torbedor.iReader.tools.Util;
import com.torbedor.read.R;

import ttswindow.TtsListener;
import ttswindow.TtsListener.Engine;

/** The read-aloud panel: engine (local/online), voice, speed, sleep timer and exit. */
public class WindowReadTTS extends WindowBase {

    private TtsListener mListener;
    private Engine mEngine = Engine.local;
    /**
     * The last voice id for each engine, kept apart so that switching back restores the earlier
     * choice.
     */
    private String mVoiceL;
    private String mVoiceO;
    private int mSpeed;
    private int mTimeout;
    /**
     * Names and ids are parallel arrays for each engine: the spinner shows the names, and the id
     * at the same position is what is stored and reported.
     */
    private String[] mLocalNames = new String[0];
    private String[] mLocalIds = new String[0];
    private String[] mOnlineNames = new String[0];
    private String[] mOnlineIds = new String[0];
    private TextView mTimeoutView;
    private Spinner mVoices;

    public WindowReadTTS(Context context) {
        super(context);
    }

    public void setListener(TtsListener listener) {
        mListener = listener;
    }

    public void init(Engine engine, String voiceLocal, String voiceOnline, int speed, int timeout,
            String[] localNames, String[] localIds, String[] onlineNames, String[] onlineIds) {
        mEngine = engine;
        mVoiceL = voiceLocal;
        mVoiceO = voiceOnline;
        mSpeed = speed;
        mTimeout = timeout;
        mLocalNames = localNames;
        mLocalIds = localIds;
        mOnlineNames = onlineNames;
        mOnlineIds = onlineIds;
    }

    /** Shows the sleep time in minutes (0: none). */
    public void setTTSTimeout(int minutes) {
        mTimeout = minutes;
        // Before build there is no view yet; build calls this again with the stored value.
        if (mTimeoutView != null) {
            mTimeoutView.setText(minutes > 0 ? getContext().getString(R.string.tts_timeout_minutes, minutes)
                    : getContext().getString(R.string.tts_timeout_off));
        }
    }

    @Override
    public void build(int id) {
        super.build(id);
        enableAnimation();
        Context context = getContext();
        LinearLayout panel = new LinearLayout(context);
        panel.setOrientation(LinearLayout.VERTICAL);
        panel.setBackgroundColor(Color.WHITE);
        int pad = Util.dipToPixel(context, 12);
        panel.setPadding(pad, pad, pad, pad);

        RadioGroup engines = new RadioGroup(context);
        engines.setOrientation(RadioGroup.HORIZONTAL);
        final RadioButton local = new RadioButton(context);
        local.setText(Engine.local.name());
        local.setId(View.generateViewId());
        final RadioButton online = new RadioButton(context);
        online.setText(Engine.online.name());
        online.setId(View.generateViewId());
        engines.addView(local);
        engines.addView(online);
        // Selects the engine from init before the listener is attached, so the starting state is
        // not reported.
        engines.check(mEngine == Engine.local ? local.getId() : online.getId());
        engines.setOnCheckedChangeListener((group, checkedId) -> {
            Engine wanted = checkedId == local.getId() ? Engine.local : Engine.online;
            // Setting the radio back below calls group.check, which runs this listener again with
            // the old engine; this return ends that second call without a report.
            if (wanted == mEngine) {
                return;
            }
            String[] ids = wanted == Engine.local ? mLocalIds : mOnlineIds;
            String voice = wanted == Engine.local ? mVoiceL : mVoiceO;
            // With no saved voice for the new engine, the first id is offered. Example: switching
            // to online with mVoiceO null and online ids {"a","b"} asks the listener for "a".
            if ((voice == null || voice.isEmpty()) && ids.length > 0) {
                voice = ids[0];
            }
            if (mListener != null && mListener.onEngineChanged(wanted, voice)) {
                mEngine = wanted;
                fillVoices();
            } else {
                // When the change is refused or there is no listener, the radio goes back to the
                // current engine and the voice list stays as it was.
                group.check(mEngine == Engine.local ? local.getId() : online.getId());
            }
        });
        panel.addView(engines);

        mVoices = new Spinner(context);
        fillVoices();
        mVoices.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long rowId) {
                String[] ids = mEngine == Engine.local ? mLocalIds : mOnlineIds;
                String current = mEngine == Engine.local ? mVoiceL : mVoiceO;
                // The spinner also fires for selections set in code, such as by fillVoices; a
                // position matching the stored id is not reported. position < ids.length guards
                // against a names array longer than ids.
                if (position < ids.length && !ids[position].equals(current)) {
                    if (mEngine == Engine.local) {
                        mVoiceL = ids[position];
                    } else {
                        mVoiceO = ids[position];
                    }
                    if (mListener != null) {
                        mListener.onVoiceChanged(mEngine, ids[position]);
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        panel.addView(mVoices);

        SeekBar speed = new SeekBar(context);
        // Speed is a progress from 0 to 100, and the value from init is shown as it is.
        speed.setMax(100);
        speed.setProgress(mSpeed);
        speed.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Reported once, when the drag ends, not at every step.
                mSpeed = seekBar.getProgress();
                if (mListener != null) {
                    mListener.onSpeedChanged(mSpeed);
                }
            }
        });
        panel.addView(speed);

        LinearLayout buttons = new LinearLayout(context);
        buttons.setGravity(Gravity.CENTER_VERTICAL);
        mTimeoutView = new TextView(context);
        mTimeoutView.setMinHeight(Util.dipToPixel(context, 44));
        mTimeoutView.setGravity(Gravity.CENTER);
        mTimeoutView.setOnClickListener(v -> {
            if (mListener != null) {
                mListener.onShowTimeout();
            }
        });
        setTTSTimeout(mTimeout);
        buttons.addView(mTimeoutView, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        TextView exit = new TextView(context);
        exit.setText(R.string.tts_exit);
        exit.setGravity(Gravity.CENTER);
        exit.setMinWidth(Util.dipToPixel(context, 44));
        exit.setOnClickListener(v -> {
            if (mListener != null) {
                mListener.onClose();
            }
        });
        buttons.addView(exit);
        panel.addView(buttons);
        addButtom(panel);
    }

    /**
     * Shows the names for the current engine and selects the position whose id matches that
     * engine's stored voice; with no match the spinner keeps the adapter's default selection.
     */
    private void fillVoices() {
        String[] names = mEngine == Engine.local ? mLocalNames : mOnlineNames;
        String[] ids = mEngine == Engine.local ? mLocalIds : mOnlineIds;
        String current = mEngine == Engine.local ? mVoiceL : mVoiceO;
        mVoices.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_spinner_item, names));
        for (int i = 0; i < ids.length; i++) {
            if (ids[i].equals(current)) {
                mVoices.setSelection(i);
            }
        }
    }
}
