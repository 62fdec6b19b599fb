/*
 * Runs the KZ platform's exitGame on the activity's UI thread with the caller's callback. exit
 * returns before that runnable executes.
 */
package com.miviren.commonsdk.platform;

import android.app.Activity;

import com.miviren.commonsdk.WFExitCallback;
import com.miviren.commonsdk.WFExiter;
import com.miviren.commonsdk.utils.WFPlatformFactory;

public class WFExiterImpl implements WFExiter {

    @Override
    public void exit(final Activity context, final WFExitCallback callback) {
        context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                WFPlatformFactory.getInstance(context).getKZPlatform().exitGame(callback);
            }
        });
    }
}
