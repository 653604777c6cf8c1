// Stand-in for the Unity engine's UnityPlayer: the view the game runs in. There is no engine
// here: each message sent to Unity is recorded in `sentMessages` (and logged), where the start
// and the tests read it; the lifecycle calls do nothing.
package com.unity3d.player;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.InputEvent;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class UnityPlayer extends FrameLayout {
    private static final String TAG = "UnityPlayer";

    public static Activity currentActivity;

    /** Every UnitySendMessage call, in order, as {gameObject, method, argument}. */
    public static final List<String[]> sentMessages = Collections.synchronizedList(new ArrayList<String[]>());

    public UnityPlayer(Context context) {
        super(context);
        if (context instanceof Activity) {
            currentActivity = (Activity) context;
        }
    }

    public static void UnitySendMessage(String gameObject, String method, String argument) {
        sentMessages.add(new String[]{gameObject, method, argument});
        Log.i(TAG, "UnitySendMessage(" + gameObject + ", " + method + ", " + argument + ")");
    }

    public void destroy() {
        Log.i(TAG, "destroy");
    }

    public void pause() {
    }

    public void resume() {
    }

    public void windowFocusChanged(boolean hasFocus) {
    }

    public void newIntent(Intent intent) {
    }

    public boolean injectEvent(InputEvent event) {
        return false;
    }

    public void quit() {
        Log.i(TAG, "quit");
    }
}
