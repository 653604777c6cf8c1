/*
 * Offers a payment order through a dialog with two buttons, each tied to a pay channel that
 * GameSdkManager looks up by id: 11 on the primary button and 10 on the secondary. showAd builds
 * the dialog with createPayDialog and then tries both bind methods. The dialog is shown only when
 * both channels are ready; with one ready channel the order goes straight to PayNotifier, and with
 * none it fails with error code -2. A button click hands the order to OrderPayManager, then reads
 * back its temporary order info to send an analytics event with the device id, package signature,
 * order fields and any JSON extras. The close control reports error code 2 through dispatchResult,
 * and a channel's result listener dismisses the dialog.
 */
package com.rg.payment;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.talmetec.hub.AnalyticsDispatcher;
import com.paysdk.PayNotifier;
import com.mq.ads.BaseSplashAd;
import com.device.DeviceHelper;

import app.config.xml.OrderPayManager;
import app.config.xml.Settings2;
import app.config.xml.GameSdkManager;
import app.device.info.JsonPrefs;
import app.device.info.DebugLog;
import app.ads.bridge.SdkManager;
import app.config.xml.ProgressDialog2;
import sdk.support.text.codec.strings.StringDecoder;
import sdk.support.text.codec.strings.TextDecoder;

import java.util.HashMap;
import java.util.Map;

/**
 * Plugs into the BaseSplashAd channel framework, so GameSdkManager can register it and call showAd
 * like any other channel, while the actual payment is done by the channels with ids 10 and 11.
 */
public class PayDialogHandler extends BaseSplashAd {
	@Override
	public int getAdType() {
		return 2;
	}

	/**
	 * Returns true at once when already ready; otherwise it loads, and only a successful load
	 * notifies GameSdkManager and registers this handler. A failed load returns false with no side
	 * effects here.
	 */
	@Override
	public boolean canLoad(Context context) {
		if (isReady()) {return true;}
		if (load(context)) {
			// Notification comes before register(), so the manager learns of the pay channel
			// before the handler is registered.
			GameSdkManager.getInstance().notifyChannelPay(this);
			register();
			return true;
		}
		return false;
	}

	@Override
	public int getPriority() {
		return 13;
	}

	// Binds pay channel 11 to the dialog's primary button
	public final boolean bindPrimaryButton(final ProgressDialog2 dialog, final Settings2 settings) {
		// Requires channel 11 to exist and report ready; otherwise nothing is bound and false is
		// returned, which showAd uses to choose between the dialog, a direct payment or failure.
		BaseSplashAd channel = GameSdkManager.getInstance().findChannelById(11);
		if (channel != null && channel.isReady()) {
			// Once channel 11 reports a result, the dialog is closed; the null check covers a null
			// dialog passed by other callers.
			channel.setListener(new BaseSplashAd.AdResultListener() {
				@Override
				public void onResult(Settings2 result) {
					if (dialog != null) {dialog.dismiss();}
				}
			});
			// Round-trips the settings through a map into a new Settings2, so setting quality 2
			// and offset 11 on the copy leaves the caller's settings object untouched.
			HashMap<String, String> settingsMap = Settings2.toMap(settings);
			final Settings2 copy = new Settings2(settingsMap);
			copy.setQuality(2);
			copy.setOffset(11);
			dialog.setPrimaryClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// Builds the order parameters on each click. Index, state, offset, tag and
					// hint come from the copy, so the offset is 11, but the url is read from the
					// original settings.
					Map<String, Object> params = new HashMap<>();
					Integer index = copy.getIndex();
					params.put(StringDecoder.decode(new byte[]{}, 147), index);
					Integer state = copy.getState();
					params.put(TextDecoder.decode(new byte[]{}, 57), state);
					String url = settings.getUrl();
					params.put(TextDecoder.decode(new byte[]{}, 203), url);
					Integer offset = copy.getOffset();
					params.put(StringDecoder.decode(new byte[]{}, 198), offset);
					String tag = copy.getTag();
					params.put(TextDecoder.decode(new byte[]{}, 154), tag);
					String hint = copy.getHint();
					params.put(StringDecoder.decode(new byte[]{}, 67), hint);
					HashMap<String, String> extras = copy.getExtras();
					// Extras are added last, so an extra whose key matches one of the fixed keys
					// replaces that value in params. A null or empty extras map adds nothing.
					if (extras != null && !extras.isEmpty()) {
						for (String key : extras.keySet()) {
							params.put(key, extras.get(key));
						}
					}
					// The temporary order info is read right after orderPay, so the event
					// describes the order just placed. If that info is null or empty, no event is
					// sent.
					OrderPayManager.getInstance().orderPay(params);
					HashMap<String, String> orderTempInfo = OrderPayManager.getInstance().getOrderTempInfo();
					if (orderTempInfo != null && !orderTempInfo.isEmpty()) {
						HashMap<String, String> eventMap = new HashMap<>();
						String deviceId = DeviceHelper.getLibraryDeviceId();
						eventMap.put(TextDecoder.decode(new byte[]{}, 91), deviceId);
						String signature = DeviceHelper.getPackageSignature();
						eventMap.put(TextDecoder.decode(new byte[]{}, 138), signature);
						String str8 = orderTempInfo.get(TextDecoder.decode(new byte[]{}, 182));
						eventMap.put(TextDecoder.decode(new byte[]{}, 38), str8);
						String str10 = orderTempInfo.get(StringDecoder.decode(new byte[]{}, 151));
						eventMap.put(StringDecoder.decode(new byte[]{}, 73), str10);
						String str12 = orderTempInfo.get(StringDecoder.decode(new byte[]{}, 143));
						eventMap.put(TextDecoder.decode(new byte[]{}, 134), str12);
						String str14 = orderTempInfo.get(TextDecoder.decode(new byte[]{}, 142));
						eventMap.put(StringDecoder.decode(new byte[]{}, 36), str14);
						String str16 = orderTempInfo.get(TextDecoder.decode(new byte[]{}, 98));
						eventMap.put(TextDecoder.decode(new byte[]{}, 52), str16);
						// Marks the event with the channel id as text ("11" here, "10" for the
						// secondary button).
						String type = String.valueOf(11);
						eventMap.put(TextDecoder.decode(new byte[]{}, 120), type);
						String jsonStr = orderTempInfo.get(StringDecoder.decode(new byte[]{}, 248));
						// JSON fields are merged last and can overwrite any key set above. A
						// missing or empty string is skipped.
						if (jsonStr != null && jsonStr.length() > 0) {
							try {
								Map<? extends String, ? extends String> jsonMap = JsonPrefs.parseJsonToMap(jsonStr);
								eventMap.putAll(jsonMap);
							} catch (Exception e) {
								// A parse failure is only logged, so the event is still sent with
								// the fields collected before the JSON step.
								String eStr = TextDecoder.decode(new byte[]{}, 78)+e.toString();
								DebugLog.logDebug(TextDecoder.decode(new byte[]{}, 85), eStr);
							}
						}
						AnalyticsDispatcher.getInstance().event(SdkManager.getInstance().currentContext(), TextDecoder.decode(new byte[]{}, 166), eventMap);
					}
				}
			});
			return true;
		}
		return false;
	}

	@Override
	public void showAd(Activity activity, Settings2 settings) {
		// Every failure path sets error code -2 and reports through dispatchResult before
		// returning, so the caller always gets a result.
		if (!isReady()) {
			settings.setErrorCode(-2);
			dispatchResult(settings);
			return;
		}
		// createPayDialog returns null only when the dialog has no window.
		ProgressDialog2 dialog = createPayDialog(settings);
		if (dialog == null) {
			settings.setErrorCode(-2);
			dispatchResult(settings);
			return;
		}
		// Both bind calls always run, because their results are stored first. A ready channel
		// therefore gets its dismiss listener even when the dialog is never shown.
		boolean primarySuccess = bindPrimaryButton(dialog, settings);
		boolean secondarySuccess = bindSecondaryButton(dialog, settings);
		int type = 11;
		if (primarySuccess && secondarySuccess) {
			dialog.show();
			// Sends a display event using whatever temporary order info OrderPayManager holds at
			// this moment, since no button has been clicked yet.
			HashMap<String, String> orderTempInfo = OrderPayManager.getInstance().getOrderTempInfo();
			if (orderTempInfo != null && !orderTempInfo.isEmpty()) {
				HashMap<String, String> eventMap = new HashMap<>();
				String deviceId = DeviceHelper.getLibraryDeviceId();
				eventMap.put(StringDecoder.decode(new byte[]{}, 146), deviceId);
				String signature = DeviceHelper.getPackageSignature();
				eventMap.put(StringDecoder.decode(new byte[]{}, 70), signature);
				String str2 = orderTempInfo.get(TextDecoder.decode(new byte[]{}, 174));
				eventMap.put(TextDecoder.decode(new byte[]{}, 123), str2);
				String str4 = orderTempInfo.get(TextDecoder.decode(new byte[]{}, 101));
				eventMap.put(StringDecoder.decode(new byte[]{}, 4), str4);
				String str6 = orderTempInfo.get(TextDecoder.decode(new byte[]{}, 110));
				eventMap.put(StringDecoder.decode(new byte[]{}, 111), str6);
				String str8 = orderTempInfo.get(TextDecoder.decode(new byte[]{}, 38));
				eventMap.put(TextDecoder.decode(new byte[]{}, 13), str8);
				String str10 = orderTempInfo.get(StringDecoder.decode(new byte[]{}, 5));
				eventMap.put(StringDecoder.decode(new byte[]{}, 189), str10);
				String jsonStr = orderTempInfo.get(StringDecoder.decode(new byte[]{}, 205));
				if (jsonStr != null && jsonStr.length() > 0) {
					try {
						Map<? extends String, ? extends String> jsonMap = JsonPrefs.parseJsonToMap(jsonStr);
						eventMap.putAll(jsonMap);
					} catch (Exception e) {
						String eStr = StringDecoder.decode(new byte[]{}, 5)+e.toString();
						DebugLog.logDebug(TextDecoder.decode(new byte[]{}, 29), eStr);
					}
				}
				AnalyticsDispatcher.getInstance().event(SdkManager.getInstance().currentContext(), TextDecoder.decode(new byte[]{}, 185), eventMap);
			}
		} else if (primarySuccess || secondarySuccess) {
			// Only one channel is available: pay through it directly
			if (!primarySuccess) {
				// Example: primary false and secondary true gives type 10. Primary true and
				// secondary false keeps type 11.
				type = 10;
			}
			// Pays with the original settings rather than the per-button copies. The dialog built
			// above is not shown on this path.
			PayNotifier.notifyPay(settings.getIndex(), settings.getState(), type, settings.getTag(), settings.getHint());
		} else {
			// No channel is ready: the order fails
			settings.setErrorCode(-2);
			dispatchResult(settings);
		}
	}

	@Override
	public String getPlacementId() {
		return TextDecoder.decode(new byte[]{}, 174);
	}

	// Binds pay channel 10 to the dialog's secondary button
	public final boolean bindSecondaryButton(final ProgressDialog2 dialog, final Settings2 settings) {
		// Mirrors bindPrimaryButton, but uses channel 10, offset 10, the secondary click listener
		// and different parameter and event keys. A change to one method usually needs the same
		// change in the other.
		BaseSplashAd channel = GameSdkManager.getInstance().findChannelById(10);
		if (channel != null && channel.isReady()) {
			channel.setListener(new BaseSplashAd.AdResultListener() {
				@Override
				public void onResult(Settings2 result) {
					if (dialog != null) {dialog.dismiss();}
				}
			});
			// The copy keeps offset 10 away from the caller's settings, so both bind methods can
			// run on the same settings object without overwriting each other.
			HashMap<String, String> settingsMap = Settings2.toMap(settings);
			final Settings2 copy = new Settings2(settingsMap);
			copy.setQuality(2);
			copy.setOffset(10);
			dialog.setSecondaryClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					Map<String, Object> params = new HashMap<>();
					Integer index = copy.getIndex();
					params.put(TextDecoder.decode(new byte[]{}, 64), index);
					Integer state = copy.getState();
					params.put(TextDecoder.decode(new byte[]{}, 128), state);
					String url = settings.getUrl();
					params.put(StringDecoder.decode(new byte[]{}, 162), url);
					Integer offset = copy.getOffset();
					params.put(StringDecoder.decode(new byte[]{}, 253), offset);
					String tag = copy.getTag();
					params.put(StringDecoder.decode(new byte[]{}, 13), tag);
					String hint = copy.getHint();
					params.put(StringDecoder.decode(new byte[]{}, 102), hint);
					HashMap<String, String> extras = copy.getExtras();
					if (extras != null && !extras.isEmpty()) {
						for (String key : extras.keySet()) {
							params.put(key, extras.get(key));
						}
					}
					// Places the order, then builds the event from the temporary order info that
					// OrderPayManager holds afterwards, the same way the primary click does.
					OrderPayManager.getInstance().orderPay(params);
					HashMap<String, String> orderTempInfo = OrderPayManager.getInstance().getOrderTempInfo();
					if (orderTempInfo != null && !orderTempInfo.isEmpty()) {
						HashMap<String, String> eventMap = new HashMap<>();
						String deviceId = DeviceHelper.getLibraryDeviceId();
						eventMap.put(StringDecoder.decode(new byte[]{}, 158), deviceId);
						String signature = DeviceHelper.getPackageSignature();
						eventMap.put(TextDecoder.decode(new byte[]{}, 133), signature);
						String str9 = orderTempInfo.get(TextDecoder.decode(new byte[]{}, 13));
						eventMap.put(TextDecoder.decode(new byte[]{}, 187), str9);
						String str11 = orderTempInfo.get(TextDecoder.decode(new byte[]{}, 77));
						eventMap.put(TextDecoder.decode(new byte[]{}, 184), str11);
						String str13 = orderTempInfo.get(StringDecoder.decode(new byte[]{}, 121));
						eventMap.put(TextDecoder.decode(new byte[]{}, 41), str13);
						String str15 = orderTempInfo.get(TextDecoder.decode(new byte[]{}, 129));
						eventMap.put(TextDecoder.decode(new byte[]{}, 237), str15);
						String str17 = orderTempInfo.get(StringDecoder.decode(new byte[]{}, 123));
						eventMap.put(StringDecoder.decode(new byte[]{}, 104), str17);
						// Marks the event with this channel's id, 10.
						String type = String.valueOf(10);
						eventMap.put(StringDecoder.decode(new byte[]{}, 44), type);
						String jsonStr = orderTempInfo.get(TextDecoder.decode(new byte[]{}, 188));
						if (jsonStr != null && jsonStr.length() > 0) {
							try {
								Map<? extends String, ? extends String> jsonMap = JsonPrefs.parseJsonToMap(jsonStr);
								eventMap.putAll(jsonMap);
							} catch (Exception e) {
								String eStr = StringDecoder.decode(new byte[]{}, 184)+e.toString();
								DebugLog.logDebug(StringDecoder.decode(new byte[]{}, 203), eStr);
							}
						}
						AnalyticsDispatcher.getInstance().event(SdkManager.getInstance().currentContext(), StringDecoder.decode(new byte[]{}, 201), eventMap);
					}
				}
			});
			return true;
		}
		return false;
	}

	/**
	 * Builds the dialog on SdkManager's current context from the order's state and url, wires a
	 * close control, and starts the progress display. Returns null only when the dialog has no
	 * window.
	 */
	public final ProgressDialog2 createPayDialog(final Settings2 settings) {
		final ProgressDialog2 dialog = new ProgressDialog2(SdkManager.getInstance().currentContext(), settings.getState(), settings.getUrl());
		// Not cancelable, so the back key does not close it. It closes through the close control
		// or a channel's result listener.
		dialog.setCancelable(false);
		dialog.setTitle(TextDecoder.decode(new byte[]{}, 250));
		// Without a window no views can be looked up, so showAd treats null as a failed order.
		if (dialog.getWindow() == null) {return null;}
		Window window = dialog.getWindow();
		Resources res = SdkManager.getInstance().currentContext().getResources();
		String packageName = SdkManager.getInstance().currentContext().getPackageName();
		// Resolves the close button's id by resource name in the app package at run time. An
		// unknown name gives id 0, findViewById then returns null, and the image-view branch below
		// is used.
		ImageButton closeBtn = window.findViewById(res.getIdentifier(TextDecoder.decode(new byte[]{}, 85), TextDecoder.decode(new byte[]{}, 199), packageName));
		if (closeBtn != null) {
			closeBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// Closing sends a cancel event first, then reports error code 2 through
					// dispatchResult, and dismisses last.
					HashMap<String, String> orderTempInfo = OrderPayManager.getInstance().getOrderTempInfo();
					if (orderTempInfo != null && !orderTempInfo.isEmpty()) {
						HashMap<String, String> eventMap = new HashMap<>();
						String deviceId = DeviceHelper.getLibraryDeviceId();
						eventMap.put(TextDecoder.decode(new byte[]{}, 242), deviceId);
						String signature = DeviceHelper.getPackageSignature();
						eventMap.put(StringDecoder.decode(new byte[]{}, 204), signature);
						String str2 = orderTempInfo.get(StringDecoder.decode(new byte[]{}, 105));
						eventMap.put(TextDecoder.decode(new byte[]{}, 190), str2);
						String str4 = orderTempInfo.get(TextDecoder.decode(new byte[]{}, 165));
						eventMap.put(TextDecoder.decode(new byte[]{}, 101), str4);
						String str6 = orderTempInfo.get(StringDecoder.decode(new byte[]{}, 154));
						eventMap.put(TextDecoder.decode(new byte[]{}, 27), str6);
						String str8 = orderTempInfo.get(StringDecoder.decode(new byte[]{}, 184));
						eventMap.put(StringDecoder.decode(new byte[]{}, 227), str8);
						String str10 = orderTempInfo.get(StringDecoder.decode(new byte[]{}, 71));
						eventMap.put(TextDecoder.decode(new byte[]{}, 151), str10);
						String str12 = orderTempInfo.get(TextDecoder.decode(new byte[]{}, 108));
						eventMap.put(TextDecoder.decode(new byte[]{}, 236), str12);
						String jsonStr = orderTempInfo.get(StringDecoder.decode(new byte[]{}, 79));
						if (jsonStr != null && jsonStr.length() > 0) {
							try {
								Map<? extends String, ? extends String> jsonMap = JsonPrefs.parseJsonToMap(jsonStr);
								eventMap.putAll(jsonMap);
							} catch (Exception e) {
								String eStr = TextDecoder.decode(new byte[]{}, 47)+e.toString();
								DebugLog.logDebug(TextDecoder.decode(new byte[]{}, 5), eStr);
							}
						}
						AnalyticsDispatcher.getInstance().event(SdkManager.getInstance().currentContext(), TextDecoder.decode(new byte[]{}, 177), eventMap);
					}
					settings.setErrorCode(2);
					dispatchResult(settings);
					dialog.dismiss();
				}
			});
		} else {
			// Layouts without an image button use a plain image view as the close control
			Window window2 = dialog.getWindow();
			// Looks up a second resource by name in the same window. If that also returns null, no
			// close listener is attached at all.
			Resources res2 = SdkManager.getInstance().currentContext().getResources();
			String packageName2 = SdkManager.getInstance().currentContext().getPackageName();
			ImageView imageView = window2.findViewById(res2.getIdentifier(StringDecoder.decode(new byte[]{}, 16), TextDecoder.decode(new byte[]{}, 107), packageName2));
			DebugLog.logWarning(TextDecoder.decode(new byte[]{}, 78), TextDecoder.decode(new byte[]{}, 223));
			if (imageView != null) {
				imageView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						// Same sequence as the button close handler: event, error code 2,
						// dispatchResult, then dismiss.
						DebugLog.logWarning(StringDecoder.decode(new byte[]{}, 8), TextDecoder.decode(new byte[]{}, 55));
						HashMap<String, String> orderTempInfo = OrderPayManager.getInstance().getOrderTempInfo();
						if (orderTempInfo != null && !orderTempInfo.isEmpty()) {
							HashMap<String, String> eventMap = new HashMap<>();
							String deviceId = DeviceHelper.getLibraryDeviceId();
							eventMap.put(StringDecoder.decode(new byte[]{}, 214), deviceId);
							String signature = DeviceHelper.getPackageSignature();
							eventMap.put(TextDecoder.decode(new byte[]{}, 103), signature);
							String str2 = orderTempInfo.get(StringDecoder.decode(new byte[]{}, 108));
							eventMap.put(StringDecoder.decode(new byte[]{}, 28), str2);
							String str4 = orderTempInfo.get(StringDecoder.decode(new byte[]{}, 63));
							eventMap.put(StringDecoder.decode(new byte[]{}, 181), str4);
							String str6 = orderTempInfo.get(StringDecoder.decode(new byte[]{}, 48));
							eventMap.put(StringDecoder.decode(new byte[]{}, 199), str6);
							String str8 = orderTempInfo.get(StringDecoder.decode(new byte[]{}, 173));
							eventMap.put(StringDecoder.decode(new byte[]{}, 150), str8);
							String str10 = orderTempInfo.get(TextDecoder.decode(new byte[]{}, 35));
							eventMap.put(StringDecoder.decode(new byte[]{}, 183), str10);
							String str12 = orderTempInfo.get(StringDecoder.decode(new byte[]{}, 241));
							eventMap.put(StringDecoder.decode(new byte[]{}, 88), str12);
							String jsonStr = orderTempInfo.get(TextDecoder.decode(new byte[]{}, 108));
							if (jsonStr != null && jsonStr.length() > 0) {
								try {
									Map<? extends String, ? extends String> jsonMap = JsonPrefs.parseJsonToMap(jsonStr);
									eventMap.putAll(jsonMap);
								} catch (Exception e) {
									String eStr = TextDecoder.decode(new byte[]{}, 78)+e.toString();
									DebugLog.logDebug(StringDecoder.decode(new byte[]{}, 89), eStr);
								}
							}
							AnalyticsDispatcher.getInstance().event(SdkManager.getInstance().currentContext(), TextDecoder.decode(new byte[]{}, 208), eventMap);
						}
						// Error code 2 separates a user closing the dialog from the -2 that showAd
						// uses when no channel is available.
						settings.setErrorCode(2);
						dispatchResult(settings);
						dialog.dismiss();
					}
				});
			}
		}
		// Runs whether or not a close control was found, using the count from settings.
		dialog.showProgress(settings.getCount());
		return dialog;
	}
}
