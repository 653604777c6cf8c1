// Stand-in for the MiMo ad SDK's view.WebViewActivity: the activity ads start to show a web page (landing
// page, privacy, permissions); the stand-in loads nothing, so it opens no connection.
package com.miui.zeus.mimo.sdk.view;

import android.app.Activity;

public class WebViewActivity extends Activity {
}
