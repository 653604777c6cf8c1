package com.ui;

import android.app.Activity;
import android.os.Bundle;

import app.device.info.DebugLog;

/**
 * The see-through activity PluginBridge.launchActivity starts with a value in its extra; it logs
 * the value and closes.
 */
public class TranslucentActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle extras = getIntent().getExtras();
        DebugLog.logDebug(TranslucentActivity.class.getSimpleName(), String.valueOf(extras));
        finish();
    }
}
