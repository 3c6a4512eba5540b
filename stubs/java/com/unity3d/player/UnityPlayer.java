/*
 * Stand-in for the Unity engine's UnityPlayer view, which no registry serves. It renders no 3D:
 * it is a plain text view that shows the last model path sent to it through
 * UnitySendMessage(..., "loadModel", path), so the viewer screen shows what it would load.
 * Other messages and the life-cycle calls have no engine to reach and do nothing.
 */
package com.unity3d.player;

import android.content.ContextWrapper;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Looper;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.TextView;

public class UnityPlayer extends TextView {
    private static UnityPlayer sCurrent;

    public UnityPlayer(ContextWrapper context) {
        super(context);
        setGravity(Gravity.CENTER);
        // The viewer's page is black.
        setTextColor(Color.WHITE);
        sCurrent = this;
    }

    public static void UnitySendMessage(String gameObject, String method, final String arg) {
        final UnityPlayer player = sCurrent;
        if (player == null || !"loadModel".equals(method)) {
            return;
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            player.setText(arg);
        } else {
            player.post(new Runnable() {
                @Override
                public void run() {
                    player.setText(arg);
                }
            });
        }
    }

    /**
     * The engine would end its process here; the stand-in has nothing to end.
     */
    protected void kill() {
    }

    public void quit() {
        if (sCurrent == this) {
            sCurrent = null;
        }
        kill();
    }

    public void pause() {
    }

    public void resume() {
    }

    public void configurationChanged(Configuration newConfig) {
    }

    public void windowFocusChanged(boolean hasFocus) {
    }

    /**
     * No engine takes input, so no event is consumed.
     */
    public boolean injectEvent(KeyEvent event) {
        return false;
    }

    public boolean injectEvent(MotionEvent event) {
        return false;
    }
}
