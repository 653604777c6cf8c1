// Stand-in for the social SDK's agent base class (WeChat/QQ-style login, user info, share, invite).
// Agents are plugins named in the app's assets; the stand-in signs no one in: login and user-info
// requests answer with no payload (not signed in), share/invite/ask answer with none either, and
// isLogined/isSupported are false. No network.
package com.s.zd;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import java.util.HashMap;

import app.sdk.bridge2.ApplicationCallback;
import app.sdk.bridge2.Payload;

public abstract class SocialAgent {
    private boolean inited = false;

    public SocialAgent() {
    }

    // The agent is ready: it tells the manager by running onReady.
    public void attach(Context context, Runnable onReady) {
        inited = true;
        if (onReady != null) {
            onReady.run();
        }
    }

    public abstract int getType();

    public void onCreate(Activity activity) {
    }

    public void onStart(Activity activity) {
    }

    public void onRestart(Activity activity) {
    }

    public void onResume(Activity activity) {
    }

    public void onPause(Activity activity) {
    }

    public void onStop(Activity activity) {
    }

    public void onDestroy(Activity activity) {
    }

    public void onNewIntent(Activity activity, Intent intent) {
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }

    public void onConfigurationChanged(Activity activity, Configuration newConfig) {
    }

    public void onSaveInstanceState(Activity activity, Bundle outState) {
    }

    public void login(ApplicationCallback callback) {
        callback.onResult(null);
    }

    public void loginWithType(int loginType, ApplicationCallback callback) {
        callback.onResult(null);
    }

    public void logout() {
    }

    public void refreshUserInfo(ApplicationCallback callback) {
        callback.onResult(null);
    }

    public void refreshUserInfoWithType(ApplicationCallback callback, int type) {
        callback.onResult(null);
    }

    public Payload getLoginPayload() {
        return null;
    }

    public Payload getUserInfoPayload() {
        return null;
    }

    public void setUserInfo(HashMap<String, String> userInfo) {
    }

    public void share(HashMap<String, String> params, ApplicationCallback callback) {
        callback.onResult(null);
    }

    public void invite(HashMap<String, String> params, ApplicationCallback callback) {
        callback.onResult(null);
    }

    public boolean isInviteEnabled() {
        return false;
    }

    public boolean isInited() {
        return inited;
    }

    public boolean isLogined() {
        return false;
    }

    public boolean isSupported() {
        return false;
    }

    public void launchMiniProgram(String id, String path) {
    }

    public void openApplication() {
    }

    public void openWxCustomer(String articleId, String state, ApplicationCallback callback) {
        callback.onResult(null);
    }

    public void ask(int requestCode, String[] permissions, String desc, String title, ApplicationCallback callback) {
        callback.onResult(null);
    }
}
