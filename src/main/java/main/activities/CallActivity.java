package main.activities;

import android.content.Context;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Chronometer;
import android.widget.EditText;

import org.json.JSONObject;

import main.MessageBox;
import main.R;
import main.data.CallingCardData;
import main.enums.CallFrom;
import main.enums.CallType;
import main.enums.Direction;
import main.enums.RecentCallStatus;
import main.enums.RecentCallType;
import main.tasks.CallStatusUpdateTask;
import main.tasks.DialVoIPTask;
import main.widgets.AlternateUnlocker;
import main.widgets.CallerInformation;
import main.widgets.DialpadView;
import main.widgets.IOnCallActionTrigger;
import main.widgets.IOnLeftRightChoice;

/**
 * The VoIP call screen, started by CallRunner. An outgoing call asks the server to start it
 * (DialVoIPTask) unless told to bypass that; an incoming call waits for the user to take or decline
 * it. The screen shows who is called, the call time, mute, speaker and an in-call dialpad, and logs
 * the call in recents when it ends.
 */
public class CallActivity extends BaseActivity implements IOnCallActionTrigger, IOnLeftRightChoice {

    public static final String EXTRA_DEST = "destination";
    public static final String EXTRA_TYPE = "callType";
    public static final String EXTRA_FROM = "callFrom";
    public static final String EXTRA_CONTACT_ID = "contactId";
    public static final String EXTRA_BYPASS_CALL_START_API_CALL = "bypassCallStartApiCall";

    /**
     * Set when the user ends an outgoing call, so a call start answered afterwards is dropped.
     * CallRunner clears it for every new outgoing call.
     */
    public static boolean STOP_OUTGOING = false;

    private String destination;
    private CallType callType;
    private CallFrom callFrom;
    private CallerInformation callerInformation;
    private AlternateUnlocker unlocker;
    private Chronometer callTimer;
    private AudioManager audioManager;
    /**
     * The number the call is connected to; null until then.
     */
    private String numToCall;
    private String messageId;
    private long callStartTimestamp;
    private boolean ended = false;
    /**
     * DTMF digits sent during the call. The app holds no SIP/media stack that could carry them to
     * the far end; this is where that stack would take them from.
     */
    private final StringBuilder dtmfDigits = new StringBuilder();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_call);

        destination = getIntent().getStringExtra(EXTRA_DEST);
        callType = (CallType) getIntent().getSerializableExtra(EXTRA_TYPE);
        // Incoming calls carry no origin.
        callFrom = (CallFrom) getIntent().getSerializableExtra(EXTRA_FROM);
        String contactId = getIntent().getStringExtra(EXTRA_CONTACT_ID);
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

        callTimer = findViewById(R.id.call_timer);
        callerInformation = findViewById(R.id.caller_information);
        callerInformation.setOnTriggerListener(this);
        // The name field doubles as the display of the digits typed on the in-call dialpad.
        callerInformation.setCallerNameView((EditText) findViewById(R.id.txt_destination_name));
        DialpadView dialpad = findViewById(R.id.dialpad);
        dialpad.setTargetActivity(this);
        dialpad.enableTones();
        // Opened with the dialpad button.
        dialpad.setVisibility(View.GONE);
        unlocker = findViewById(R.id.alternate_unlocker);
        unlocker.setOnLeftRightListener(this);

        if (contactId != null)
            callerInformation.findDestinationViaContactId(this, destination, contactId);
        else
            callerInformation.findDestinationLookupKey(this, destination);

        if (callType == CallType.VOIP_INCOME) {
            callerInformation.setIncomingCallScreen();
            callerInformation.showInCallButton(false);
            unlocker.setVisibility(View.VISIBLE);
        } else if (getIntent().getBooleanExtra(EXTRA_BYPASS_CALL_START_API_CALL, false)) {
            // Support and top-up numbers are called directly.
            onCallStarted(destination, null);
        } else {
            startCall();
        }
    }

    /**
     * Runs the call start. Its result is dropped once this call has ended.
     */
    private void startCall() {
        new DialVoIPTask(this, destination, callType) {
            @Override
            protected void onPostExecute(JSONObject object) {
                super.onPostExecute(object);
                if (ended || (callType != CallType.VOIP_INCOME && STOP_OUTGOING))
                    return;

                if (numToCall == null) {
                    // Refused or no answer: logged as cancelled, and the screen closes after the
                    // message.
                    ended = true;
                    logCall(RecentCallStatus.CANCELLED, 0);
                    new MessageBox(CallActivity.this)
                            .withMessage(R.string.call_start_failed)
                            .setCancelable(false)
                            .then(new Runnable() {
                                @Override
                                public void run() {
                                    finish();
                                }
                            })
                            .show();
                } else {
                    onCallStarted(numToCall, getMessageId());
                }
            }
        }.execute();
    }

    private void onCallStarted(String number, String mid) {
        numToCall = number;
        messageId = mid;
        callStartTimestamp = System.currentTimeMillis();
        callTimer.setBase(SystemClock.elapsedRealtime());
        callTimer.setVisibility(View.VISIBLE);
        callTimer.start();
    }

    /**
     * Action codes of CallerInformation: 3 end, 4/5 mute on/off, 8/9 speaker on/off. The dialpad
     * (23/24) is opened and closed by CallerInformation itself.
     */
    @Override
    public void onTrigger(int action) {
        switch (action) {
            case 3:
                endCall();
                break;
            case 4:
                audioManager.setMicrophoneMute(true);
                break;
            case 5:
                audioManager.setMicrophoneMute(false);
                break;
            case 8:
                audioManager.setSpeakerphoneOn(true);
                break;
            case 9:
                audioManager.setSpeakerphoneOn(false);
                break;
        }
    }

    /**
     * 0 takes the incoming call, 1 declines it.
     */
    @Override
    public void onLeftRightChoice(int choice) {
        unlocker.setVisibility(View.GONE);
        if (choice == 0) {
            callerInformation.showIncallButtons();
            // An incoming call needs no server call; the task connects it to its caller.
            startCall();
        } else {
            endCall();
        }
    }

    /**
     * Called by the dialpad keys (Key) with KEYCODE_0..9, STAR or POUND while the call is up.
     * Other keys and keys pressed before the call is connected are ignored.
     */
    public void sendDTMFToServer(int keyCode) {
        if (numToCall == null || ended)
            return;

        char digit;
        if (keyCode == KeyEvent.KEYCODE_STAR)
            digit = '*';
        else if (keyCode == KeyEvent.KEYCODE_POUND)
            digit = '#';
        else if (keyCode >= KeyEvent.KEYCODE_0 && keyCode <= KeyEvent.KEYCODE_9)
            digit = (char) ('0' + keyCode - KeyEvent.KEYCODE_0);
        else
            return;

        dtmfDigits.append(digit);
    }

    /**
     * Ends the call once: stops an outgoing call start still running, restores the audio
     * settings, logs the call and closes the screen. A connected call with a server message id is
     * logged as connected when the server knows its status, and as cancelled otherwise.
     */
    private void endCall() {
        if (ended)
            return;
        ended = true;

        if (callType != CallType.VOIP_INCOME)
            STOP_OUTGOING = true;
        callTimer.stop();
        audioManager.setMicrophoneMute(false);
        audioManager.setSpeakerphoneOn(false);

        if (numToCall == null) {
            // Never connected: an incoming call counts as missed, an outgoing one as cancelled.
            logCall(callType == CallType.VOIP_INCOME ? RecentCallStatus.MISSED : RecentCallStatus.CANCELLED, 0);
            finish();
            return;
        }

        final long seconds = (System.currentTimeMillis() - callStartTimestamp) / 1000;
        if (messageId == null) {
            logCall(RecentCallStatus.CONNECTED, seconds);
            finish();
            return;
        }

        new CallStatusUpdateTask(messageId) {
            @Override
            protected void onPostExecute(String status) {
                logCall(status != null ? RecentCallStatus.CONNECTED : RecentCallStatus.CANCELLED, seconds);
                finish();
            }
        }.execute();
    }

    /**
     * Writes the recents row, which also fetches the call's details for the after-call screen.
     * Support, top-up and airtime calls are not logged, as for carrier calls.
     */
    private void logCall(RecentCallStatus status, long seconds) {
        if (callFrom == CallFrom.TOPUP || callFrom == CallFrom.SUPPORT || callFrom == CallFrom.IMTU)
            return;

        new CallingCardData(this).createRecentCall(
                callStartTimestamp != 0 ? callStartTimestamp : System.currentTimeMillis(),
                destination,
                callType == CallType.VOIP ? RecentCallType.PAID : RecentCallType.P2P,
                callType == CallType.VOIP_INCOME ? Direction.INCOMING : Direction.OUTGOING,
                status,
                seconds + "");
    }
}
