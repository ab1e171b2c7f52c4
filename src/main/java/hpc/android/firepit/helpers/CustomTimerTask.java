/*
 * Adapts a TimerCallBack to java.util.Timer: each run calls onTimerRunning on the timer thread,
 * then posts onTimerCompleted to the activity's UI thread.
 */
package hpc.android.firepit.helpers;

import android.app.Activity;

import hpc.android.firepit.interfaces.TimerCallBack;

import java.util.TimerTask;

public class CustomTimerTask extends TimerTask {
    private TimerCallBack callBack;
    private Activity activity;

    public CustomTimerTask(TimerCallBack callBack, Activity activity) {
        this.callBack = callBack;
        this.activity = activity;
    }

    @Override
    public void run() {
        // This runs on the timer's background thread, so it must not touch views.
        callBack.onTimerRunning();

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                callBack.onTimerCompleted();

            }
        });

    }


}
