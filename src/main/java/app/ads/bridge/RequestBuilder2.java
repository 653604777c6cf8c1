/*
 * Application subclass that passes the attach-base-context and create lifecycle callbacks on to
 * AdRequest, each after the framework's own handling has run.
 */
package app.ads.bridge;

import android.app.Application;
import android.content.Context;

public class RequestBuilder2 extends Application {
	@Override
	public void attachBaseContext(Context base) {
		super.attachBaseContext(base);
		AdRequest.onAttachBaseContext(this, base);
	}

	@Override
	public void onCreate() {
		super.onCreate();
		AdRequest.onApplicationCreate(this);
	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();
	}
}
