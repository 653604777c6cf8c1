/*
 * Takes ad request entries, checks network state, and hands them to a load queue through one
 * shared dispatcher. With no connection, the request's listener gets an error and nothing is
 * queued. Without WiFi or 4G permission, a warning is logged but the request still goes ahead.
 */
package app.ad.dispatch;

import android.content.Context;

import com.miui.zeus.mimo.sdk.utils.network.AdNetType;

import ad.loader.AdLoadQueue;
import app.ad.error.AdErrorInfo;
import app.cache.journal.Entry;
import app.ui.sizing.SdkContext;
import app.ui.sizing.Logger;
import app.ui.sizing.units.NetworkUtils;
import strings.codec.core.text.decoder.StringDecoder;
import strings.codec.core.text.decoder.StringDecoder2;

/**
 * 广告请求分发器
 */
public class AdRequestDispatcher implements AdRequestHandler {
	
	public static AdRequestDispatcher instance = null;
	
	public AdLoadQueue sender = new AdLoadQueue();
	
	/**
	 * Double-checked locking: the outer test skips the lock once the dispatcher exists, and the
	 * inner test stops two racing threads from each building one.
	 */
	public static AdRequestHandler getInstance() {
		if (null == instance) {
			synchronized(AdRequestDispatcher.class) {
				if (null == instance) {
					instance = new AdRequestDispatcher();
				}
			}
		}
		return instance;
	}

	@Override
	public void handle(Entry request) {
		
		Logger.info(StringDecoder.decode(new byte[]{}, 233), StringDecoder.decode(new byte[]{}, 48));
		try {
			Context context = SdkContext.getContext();
			// 检测网络状态
			if (!NetworkUtils.checkNetState(context)) {
				Logger.error(StringDecoder.decode(new byte[]{}, 83), StringDecoder.decode(new byte[]{}, 66));
				AdErrorInfo error = new AdErrorInfo();
				error.setErrorMessage(StringDecoder.decode(new byte[]{}, 52));
				// Needs a non-null listener; returning here keeps the failed request off the
				// queue.
				request.listener.onError(error);
				return;
			}
			// 检测是否拥有 wifi 或 4g 网络许可
			boolean netAllowed = NetworkUtils.isNetAllowed(context, AdNetType.NETWORK_WIFI.value());
			if (!netAllowed) {
				netAllowed = NetworkUtils.isNetAllowed(context, AdNetType.NETWORK_4G.value());
			}
			// Only logs; the request is enqueued either way.
			if(!netAllowed) {
				Logger.warn(StringDecoder.decode(new byte[]{}, 167),
						StringDecoder.decode(new byte[]{}, 224));
			}
			
			Logger.info(StringDecoder2.decode(new byte[]{}, 138),
					StringDecoder2.decode(new byte[]{}, 233));
			sender.enqueue(request);
			
		} catch (Exception e) {
			Logger.errorWithThrowable(StringDecoder2.decode(new byte[]{}, 31),
					StringDecoder2.decode(new byte[]{}, 230), e);
		}
	}
}
