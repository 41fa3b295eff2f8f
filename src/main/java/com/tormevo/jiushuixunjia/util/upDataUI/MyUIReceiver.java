/*
 * Broadcast receiver that hands the JSON text in each intent's "key" extra to one registered
 * UpdateUIListenner. That is the same extra name the WeChat entry activities fill, so a screen
 * that registers this receiver sees their results as raw JSON.
 */
package com.tormevo.jiushuixunjia.util.upDataUI;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class MyUIReceiver extends BroadcastReceiver {
    public static final String MY_ACTION = "cn.action.OutApp";
    public static final String MY_ACTION_PAY = "cn.action.MY_ACTION_PAY";
    private UpdateUIListenner updateUIListenner;
    public static int START_VIDEO = 1;
    public static int STOP_VIDEO = 2;

    @Override
    public void onReceive(Context context, Intent intent) {
        String json = intent.getStringExtra("key");
        updateUIListenner.UpdateUI(json);
    }


    public void SetOnUpdateUIListenner(UpdateUIListenner listenner){
        this.updateUIListenner = listenner;
    }

}
