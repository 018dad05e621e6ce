package com.valdano.android.arm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Some vendors have their own flavors of HDMI in their devices so the intents don't match
 * the default specification. This receiver helps to monitor different action names and parse
 * the state of HDMI/TV-Out.
 *
 */
public class DisplayOutputReceiver extends BroadcastReceiver {
    // actions whose 'state' extra is 0 when the output is off
    public static String[] stateActions = { "none" };

    // 'tvout' and 'hdmi' values should be checked for 0 for off states
    public static String[] hdmiActions = { "none" };

    private Listener listener;
    
    /**
     * The listener must be non-null. Each non-null intent triggers exactly one onStateChanged
     * call.
     */
    public DisplayOutputReceiver(Listener listener) {
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The result is false only for a state action whose "state" is 0, or for an HDMI action
        // whose four readings are all false or 0. Every other action reports true.
        boolean hdmiVisible = false;
        if (intent != null) {
            String action = intent.getAction();
            if (isStateAction(action)) {
                if (intent.getIntExtra("state", 0) == 0) {
                    listener.onStateChanged(hdmiVisible);
                    return;
                }
            } else if (isHdmiAction(action)) {
                // Each key is read both as boolean and as int. A Bundle returns the default for a
                // key of the other type, so either vendor form counts.
                boolean hdmiIsAvailable = intent.getBooleanExtra("hdmi", false);
                int hdmiIfaceType = intent.getIntExtra("hdmi", 0);
                boolean tvoutIsAvailable = intent.getBooleanExtra("tvout", false);
                int tvoutIfaceType = intent.getIntExtra("tvout", 0);
                hdmiVisible = hdmiIsAvailable || hdmiIfaceType != 0 || tvoutIsAvailable || tvoutIfaceType != 0;
                if (!hdmiVisible) {
                    listener.onStateChanged(hdmiVisible);
                    return;
                }
            }
            listener.onStateChanged(true);
        }
    }
    
    public interface Listener {
        public void onStateChanged(boolean hdmiVisible);
    }
    
    /**
     * Matching ignores case. A null action never matches, and with the default lists only the
     * literal action "none" does.
     */
    private static boolean isStateAction(String action) {
        boolean found = false;
        for (String stateAction : stateActions) {
            if (stateAction.equalsIgnoreCase(action)) {
                found = true;
                break;
            }
        }
        return found;
    }
    
    private static boolean isHdmiAction(String action) {
        boolean found = false;
        for (String hdmiAction : hdmiActions) {
            if (hdmiAction.equalsIgnoreCase(action)) {
                found = true;
                break;
            }
        }
        return found;
    }
}
