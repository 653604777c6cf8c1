/*
 * Loads one interstitial ad for a unit id and makes sure its image, video and icon are in the
 * shared cache before reporting success. loadAd resets three readiness flags and sends a request
 * through AdRequestDispatcher. The first ad of the returned list is prepared on a pool thread by
 * prepareTemplateAd or prepareAd, chosen by its template type. Assets already cached set their
 * flag at once, and the rest are downloaded through a MaterialCallback registered with the cache.
 * checkAllReady fires when all three flags are true, and show later passes the stored ad, plus a
 * frame taken from its video, to one of two UI controllers.
 */
package app.ad.interstitial;

import android.app.Activity;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.text.TextUtils;

import com.miui.zeus.mimo.sdk.InterstitialAd;
import com.miui.zeus.mimo.sdk.ad.interstitial.InterstitialTemplateType;
import com.miui.zeus.mimo.sdk.ad.interstitial.InterstitialUIController;
import com.miui.zeus.mimo.sdk.ad.interstitial.InterstitialUIControllerNew;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.utils.error.MimoAdError;

import ad.loader.AdRequestListener;
import ad.loader.cache.AdCache;
import ad.loader.cache.DownloadManager2;
import app.ad.dispatch.AdRequestDispatcher;
import app.cache.journal.Entry;
import app.ui.sizing.AdTemplateUtils;
import app.ui.sizing.AdSourceParam;
import app.ui.sizing.FastBlur;
import app.ui.sizing.Logger;
import app.ui.sizing.ThreadHelper;
import app.ui.sizing.ThreadPools;
import app.analytics.AnalyticsTracker;
import app.ad.error.AdErrorInfo;
import adsdk.lib.core.engine.internal.util.io.FileIo;

import textcodec.runtime.core.decode.impl.StringDecoder;
import textcodec.runtime.core.decode.impl.StringDecoder2;

import java.util.List;

import org.json.JSONArray;

public class InterstitialAdLoader {
   /**
    * The ad currently being prepared. It is set by both prepare methods and read by show,
    * extractVideoFrame and the success analytics event.
    */
   public BaseAdInfo adInfo;
   /**
    * Only prepareTemplateAd assigns this, so after prepareAd it keeps whatever an earlier load
    * left, which is null at first.
    */
   public InterstitialTemplateType templateType;
   public final InterstitialUIControllerNew uiControllerNew = new InterstitialUIControllerNew();
   /**
    * Filled by checkAllReady just before success is reported, and handed to the new UI controller
    * in show.
    */
   public Bitmap videoFrame;
   /**
    * A single download listener shared by every asset of one load. It is created on the first
    * download and cleared when all assets are ready or when one of them fails.
    */
   public MaterialCallback callback;
   public final InterstitialUIController uiController = new InterstitialUIController();
   /**
    * Readiness gates for checkAllReady. Any asset the ad does not need is marked true without a
    * download.
    */
   public boolean imageReady = false;
   public boolean videoReady = false;
   public boolean iconReady = false;
   public InterstitialAd.InterstitialAdLoadListener adListener;
   /**
    * A process-wide cache, so its listeners also hear about downloads that other loaders started.
    */
   public final DownloadManager2 resourceLoader = AdCache.getInstance();

   /**
    * Registers the callback only on the first missing asset; later calls reuse it.
    */
   public final void downloadAsset(String url) {
      if (this.callback == null) {
         this.callback = new MaterialCallback(this.adInfo);
         this.resourceLoader.addListener(this.callback);
      }
      // Refreshed on every call so the callback matches URLs against the ad now being prepared,
      // not the one it was built with.
      this.callback.adInfo = this.adInfo;

      this.resourceLoader.download(url);
   }

   /**
    * Works on ThreadPools.scheduler, so preparing and any cache lookups stay off the caller's
    * thread.
    */
   public final void onAdListLoaded(final List<BaseAdInfo> adList) {
      ThreadPools.scheduler.submit(new Runnable() {
         @Override
         public void run() {
            // A null list, an empty list or a null first entry all fail with ERROR_2001. Only
            // index 0 is used, so in a list of three ads the other two are ignored.
            if (adList != null && adList.size() != 0) {
               BaseAdInfo firstInfo = adList.get(0);
               if (firstInfo != null) {
                  // Request success is reported before any asset is checked, so the listener can
                  // see onAdRequestSuccess and then still get a load failure.
                  InterstitialAdLoader.this.notifyRequestSuccess();
                  InterstitialAdLoader.this.reportDspWeight(firstInfo);
                  // show uses the same isUnknownParam test to pick its controller, so the prepare
                  // path and the display path stay paired.
                  if (AdSourceParam.isUnknownParam(firstInfo.getTemplateType())) {
                     InterstitialAdLoader.this.prepareTemplateAd(firstInfo);
                  } else {
                     InterstitialAdLoader.this.prepareAd(firstInfo);
                  }

               } else {
                  InterstitialAdLoader.this.dispatchLoadFailed(new AdErrorInfo(MimoAdError.ERROR_2001));
               }
            } else {
               InterstitialAdLoader.this.dispatchLoadFailed(new AdErrorInfo(MimoAdError.ERROR_2001));
            }
         }
      });
   }

   /**
    * Calls the listener directly on the current thread, which here is the pool thread.
    */
   public final void notifyRequestSuccess() {
      Logger.debug(StringDecoder2.decode(new byte[]{}, 26), StringDecoder2.decode(new byte[]{}, 133));
      if (this.adListener != null) {
         this.adListener.onAdRequestSuccess();
      }

   }

   /**
    * With no listener set, the failure is dropped. postLoadFailed is the variant that posts to the
    * UI thread.
    */
   public final void dispatchLoadFailed(AdErrorInfo errorInfo) {
      if (this.adListener != null) {
         this.adListener.onAdLoadFailed(errorInfo.getErrorCode(), errorInfo.getErrorMessage());
      }

   }

   public void destroy() {
      this.uiController.e();
   }

   /**
    * Called after each prepare pass and after each download success, so whichever of the three
    * assets arrives last triggers completion. For example, with the image cached, the video
    * downloading and no icon URL, the flags are true, false, true; the video's onSuccess sets the
    * last one and fires.
    */
   public final void checkAllReady() {
      if (this.imageReady && this.videoReady && this.iconReady) {
         // The frame is extracted on whatever thread delivered the last ready signal, before
         // success is posted.
         this.videoFrame = this.extractVideoFrame();
         this.notifyAdLoadSuccess();
         // Detaching and nulling the callback makes the next load register a fresh listener.
         this.resourceLoader.removeListener(this.callback);
         this.callback = null;
      }

   }

   public void loadAd(String unitId, InterstitialAd.InterstitialAdLoadListener loadListener) {
      // Resetting the flags first stops readiness left over from a previous ad from satisfying
      // checkAllReady early.
      this.imageReady = false;
      this.videoReady = false;
      this.iconReady = false;
      this.adListener = loadListener;
      Entry request = new Entry();
      request.type = 1;
      request.key = unitId;
      request.listener = new AdRequestListener() {
         @Override
         public void onSuccess(List<BaseAdInfo> adList) {
            InterstitialAdLoader.this.onAdListLoaded(adList);
         }

         @Override
         public void onError(AdErrorInfo errorInfo) {
            InterstitialAdLoader.this.dispatchLoadFailed(errorInfo);
         }
      };
      // Results come back through the anonymous listener: a list goes to onAdListLoaded, and an
      // error goes straight to dispatchLoadFailed.
      AdRequestDispatcher.getInstance().handle(request);
   }

   /**
    * Returns null unless the template is GH, DEFAULT_GH or a CD template and the cached video file
    * exists. GH templates get a blurred frame from the start of the video; CD templates get the
    * sync frame nearest the end.
    */
   public final Bitmap extractVideoFrame() {
      if (this.templateType != InterstitialTemplateType.TEMPLATE_GH && this.templateType != InterstitialTemplateType.TEMPLATE_DEFAULT_GH && !AdTemplateUtils.isCdTemplate(this.adInfo)) {
         return null;
      } else {
         String videoPath = this.adInfo.getVideoLocalPath();
         if (!FileIo.fileExists(videoPath)) {
            return null;
         } else {
            Bitmap frame = null;

            try {
               MediaMetadataRetriever retriever = new MediaMetadataRetriever();
               retriever.setDataSource(videoPath);
               String logTag;
               String logMessage;
               if (this.templateType == InterstitialTemplateType.TEMPLATE_GH || this.templateType == InterstitialTemplateType.TEMPLATE_DEFAULT_GH) {
                  // GH templates use a blurred first frame as background
                  frame = FastBlur.fastBlur(retriever.getFrameAtTime(0L, MediaMetadataRetriever.OPTION_CLOSEST_SYNC));
                  logTag = StringDecoder2.decode(new byte[]{}, 226);
                  logMessage = StringDecoder2.decode(new byte[]{}, 225);
               } else {
                  long duration;
                  try {
                     // The duration metadata is in milliseconds. A null or non-numeric value
                     // throws and falls back to 0, which asks for the frame nearest the start; a
                     // value of 15000 becomes 15,000,000 microseconds.
                     duration = Long.parseLong(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
                  } catch (Exception parseError) {
                     duration = 0L;
                  }

                  // Last frame of the video (duration is in ms, frame time in us)
                  frame = retriever.getFrameAtTime(duration * 1000L, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
                  logTag = StringDecoder.decode(new byte[]{}, 143);
                  logMessage = StringDecoder2.decode(new byte[]{}, 240);
               }

               Logger.debug(logTag, logMessage);
               retriever.release();
            } catch (Exception retrieveError) {
               // If retrieval throws, whatever frame was obtained so far is returned, which is
               // null when getFrameAtTime never completed.
               return frame;
            }

            return frame;
         }
      }
   }

   /**
    * Ads without DSP weights are only logged. Otherwise the weights reach the listener only when
    * its class name matches one of two strings.
    */
   public final void reportDspWeight(BaseAdInfo adInfo) {
      if (adInfo.getDspWeight() == null) {
         Logger.debug(StringDecoder2.decode(new byte[]{}, 112), StringDecoder2.decode(new byte[]{}, 107));
      } else {
         try {
            // Hands the DSP weights to the listener by reflection when its class matches
            if (this.adListener.getClass().toString().contains(StringDecoder2.decode(new byte[]{}, 96)) || this.adListener.getClass().toString().contains(StringDecoder2.decode(new byte[]{}, 119))) {
               String nameString = StringDecoder2.decode(new byte[]{}, 107);
               Class<?> nameClass = Class.forName(nameString);
               String methodName = StringDecoder.decode(new byte[]{}, 227);
               // A public method taking a JSONArray is looked up and invoked on adListener. Any
               // failure, including a null adListener, is caught and logged, so the load
               // continues.
               java.lang.reflect.Method method = nameClass.getMethod(methodName, JSONArray.class);
               method.setAccessible(true);
               method.invoke(adListener, adInfo.getDspWeight());
            }
         } catch (Exception paramError) {
            Logger.debugWithThrowable(StringDecoder2.decode(new byte[]{}, 10), StringDecoder.decode(new byte[]{}, 116), paramError);
         }
      }

   }

   /**
    * Prepares an ad that has a known template type. The image is always checked, while the video
    * and icon are only needed for video ads; an empty icon URL counts as ready.
    */
   public final void prepareAd(BaseAdInfo baseAdInfo) {
      this.adInfo = baseAdInfo;
      String imageUrl = baseAdInfo.getAssetImageUrl();
      String imagePath = this.resourceLoader.getLocalPath(imageUrl);
      if (!TextUtils.isEmpty(imagePath)) {
         Logger.debugVarargs(StringDecoder.decode(new byte[]{}, 206));
         baseAdInfo.setImgLocalPath(imagePath);
         this.imageReady = true;
      } else {
         Logger.debugVarargs(StringDecoder.decode(new byte[]{}, 213));
         // If this download finishes before the video and icon flags are set, its checkAllReady is
         // a no-op, and the final call below still completes the load.
         this.downloadAsset(imageUrl);
      }

      if (baseAdInfo.isVideoAd()) {
         String videoUrl = baseAdInfo.getVideoUrl();
         String videoPath = this.resourceLoader.getLocalPath(videoUrl);
         if (!TextUtils.isEmpty(videoPath)) {
            Logger.debugVarargs(StringDecoder.decode(new byte[]{}, 245));
            baseAdInfo.setVideoLocalPath(videoPath);
            this.videoReady = true;
         } else {
            Logger.debugVarargs(StringDecoder2.decode(new byte[]{}, 245));
            this.downloadAsset(videoUrl);
         }

         String iconUrl = baseAdInfo.getIconUrl();
         if (!TextUtils.isEmpty(iconUrl)) {
            String iconPath = this.resourceLoader.getLocalPath(iconUrl);
            if (TextUtils.isEmpty(iconPath)) {
               Logger.debugVarargs(StringDecoder2.decode(new byte[]{}, 196));
               this.downloadAsset(iconUrl);
            } else {
               Logger.debugVarargs(StringDecoder.decode(new byte[]{}, 85));
               baseAdInfo.setIconLocalPath(iconPath);
               this.iconReady = true;
            }
         } else {
            this.iconReady = true;
         }
      } else {
         // Ads without video need neither video nor icon here.
         this.iconReady = true;
         this.videoReady = true;
      }

      // A fully cached ad completes within this call, with no download.
      this.checkAllReady();
   }

   /**
    * Download failures go through this method, so the listener's onAdLoadFailed runs on the UI
    * thread.
    */
   public final void postLoadFailed(final AdErrorInfo errorInfo) {
      ThreadHelper.runOnUiThread(new Runnable() {
         @Override
         public void run() {
            InterstitialAdLoader.this.dispatchLoadFailed(errorInfo);
         }
      });
   }

   /**
    * Differs from prepareAd in that the icon depends on the template type's own need flag rather
    * than on the ad having video, and the video is checked for any video ad.
    */
   public final void prepareTemplateAd(BaseAdInfo baseAdInfo) {
      this.adInfo = baseAdInfo;
      this.templateType = InterstitialTemplateType.typeOf(baseAdInfo);
      String assetImgUrl = baseAdInfo.getAssetImageUrl();
      String imageLocalPath = this.resourceLoader.getLocalPath(assetImgUrl);
      if (!TextUtils.isEmpty(imageLocalPath)) {
         Logger.debugVarargs(StringDecoder2.decode(new byte[]{}, 68));
         baseAdInfo.setImgLocalPath(imageLocalPath);
         this.imageReady = true;
      } else {
         Logger.debugVarargs(StringDecoder2.decode(new byte[]{}, 91));
         this.downloadAsset(assetImgUrl);
      }

      // Templates that do not need an app icon, and ads with an empty icon URL, count as
      // icon-ready.
      if (this.templateType.isNeedDownloadAppIconResource()) {
         String iconUrl = baseAdInfo.getIconUrl();
         if (!TextUtils.isEmpty(iconUrl)) {
            String iconLocalPath = this.resourceLoader.getLocalPath(iconUrl);
            if (TextUtils.isEmpty(iconLocalPath)) {
               Logger.debugVarargs(StringDecoder2.decode(new byte[]{}, 89));
               this.downloadAsset(iconUrl);
            } else {
               Logger.debugVarargs(StringDecoder2.decode(new byte[]{}, 197));
               baseAdInfo.setIconLocalPath(iconLocalPath);
               this.iconReady = true;
            }
         } else {
            this.iconReady = true;
         }
      } else {
         this.iconReady = true;
      }

      if (baseAdInfo.isVideoAd()) {
         String videoUrl = baseAdInfo.getVideoUrl();
         String videoLocalPath = this.resourceLoader.getLocalPath(videoUrl);
         if (TextUtils.isEmpty(videoLocalPath)) {
            Logger.debugVarargs(StringDecoder.decode(new byte[]{}, 152));
            this.downloadAsset(videoUrl);
         } else {
            Logger.debugVarargs(StringDecoder.decode(new byte[]{}, 237));
            baseAdInfo.setVideoLocalPath(videoLocalPath);
            this.videoReady = true;
         }
      } else {
         this.videoReady = true;
      }

      this.checkAllReady();
   }

   /**
    * adInfo is read when the runnable runs, so the analytics event records the ad current at that
    * moment with the post time in milliseconds.
    */
   public final void notifyAdLoadSuccess() {
      ThreadHelper.runOnUiThread(new Runnable() {
         @Override
         public void run() {
            if (InterstitialAdLoader.this.adListener != null) {
               InterstitialAdLoader.this.adListener.onAdLoadSuccess();
            }
            if (InterstitialAdLoader.this.adInfo != null) {
               String upId = InterstitialAdLoader.this.adInfo.getUpId();
               BaseAdInfo loadedInfo = InterstitialAdLoader.this.adInfo;
               long currentTimeMillis = System.currentTimeMillis();
               AnalyticsTracker.trackAdEvent(upId, loadedInfo, StringDecoder2.decode(new byte[]{}, 213), null, currentTimeMillis, null);
            }

         }
      });
   }

   public void show(Activity activity, InterstitialAd.InterstitialAdInteractionListener interactionListener) {
      // The new controller is used only when activity and adInfo are both non-null and the
      // template type passes isUnknownParam; in every other case, including a null activity or ad,
      // the old controller gets the call.
      if (activity != null && this.adInfo != null && AdSourceParam.isUnknownParam(this.adInfo.getTemplateType())) {
         this.uiControllerNew.a(this.videoFrame);
         this.uiControllerNew.a(activity, this.adInfo, interactionListener);
      } else {
         this.uiController.a(activity, this.adInfo, interactionListener);
      }

   }

   /**
    * A single instance listens for all three asset URLs of one load.
    */
   public class MaterialCallback implements DownloadManager2.DownloadListener2 {
      public BaseAdInfo adInfo;

      public MaterialCallback(BaseAdInfo adInfo) {
         this.adInfo = adInfo;
      }

      /**
       * Since the cache is shared, errors for unrelated URLs arrive here too. Only a URL matching
       * this ad's image, video or icon fails the load, with ERROR_3000, and then the listener
       * detaches so later results cannot complete it.
       */
      @Override
      public void onError(String url) {
         Logger.error(StringDecoder2.decode(new byte[]{}, 226), StringDecoder2.decode(new byte[]{}, 64) + url);
         // A failed image, video or icon of the ad ends the load
         if (this.adInfo != null && (TextUtils.equals(url, this.adInfo.getAssetImageUrl())
               || TextUtils.equals(url, this.adInfo.getVideoUrl()) || TextUtils.equals(url, this.adInfo.getIconUrl()))) {
            InterstitialAdLoader.this.postLoadFailed(new AdErrorInfo(MimoAdError.ERROR_3000));
            InterstitialAdLoader.this.resourceLoader.removeListener(this);
            InterstitialAdLoader.this.callback = null;
         }

      }

      /**
       * URLs are compared in the order image, video, icon, and the first match sets its flag and
       * stores the cached path on the ad.
       */
      @Override
      public void onSuccess(String url) {
         Logger.debugVarargs(StringDecoder2.decode(new byte[]{}, 207));
         if (this.adInfo != null) {
            if (TextUtils.equals(url, this.adInfo.getAssetImageUrl())) {
               InterstitialAdLoader.this.imageReady = true;
               this.adInfo.setImgLocalPath(InterstitialAdLoader.this.resourceLoader.getLocalPath(url));
            } else if (TextUtils.equals(url, this.adInfo.getVideoUrl())) {
               InterstitialAdLoader.this.videoReady = true;
               InterstitialAdLoader.this.adInfo.setVideoLocalPath(InterstitialAdLoader.this.resourceLoader.getLocalPath(url));
            } else if (TextUtils.equals(url, InterstitialAdLoader.this.adInfo.getIconUrl())) {
               InterstitialAdLoader.this.iconReady = true;
               InterstitialAdLoader.this.adInfo.setIconLocalPath(InterstitialAdLoader.this.resourceLoader.getLocalPath(url));
            }
         }

         // Runs for every reported URL, including unrelated ones; the flags alone decide whether
         // the load completes.
         InterstitialAdLoader.this.checkAllReady();
      }
   }
}
