package main.widgets;

/**
 * Receives the numbered call actions of CallerInformation: 3 end call, 4/5 mute on/off, 8/9
 * speaker on/off, 23/24 dialpad on/off.
 */
public interface IOnCallActionTrigger {
    void onTrigger(int action);
}
