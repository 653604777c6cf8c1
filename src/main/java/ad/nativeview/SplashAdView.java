/*
 * Builds a full-screen splash ad on top of BannerView. buildLayout inflates one of two layouts
 * picked by the configured layout style, maps view ids into an AdLayoutBuilder, and fills the
 * title, tagline and button text from adModel. It also shows the host app's name, version and
 * icon, then attaches the layout to this view. Media comes later through setImage (a bitmap) or
 * addContent (a view); each puts it into imageContainer and pins footerLayout to the bottom-right
 * corner. loadAd starts a four-second countdown; when it finishes, or the countdown text is
 * tapped, release cancels the timer and then runs the superclass release.
 */
package ad.nativeview;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.widget.AdActionButton;
import com.widget.AspectRatioFrameLayout;
import com.yh.app.mig.R;

import ad.banner.core.ActivityViewBinder;
import ad.banner.core.AdRequest;
import app.ads.view.AdViewHolder;
import ads.nativead.view.base.BannerView;
import app.ads.view.AdContentView;
import app.config2.ConfigStore;
import app.device.info.DebugLog;
import app.image.cache.ImageCache;
import sdk.text.strings.codec.decode.StringDecoder;
import sdk.text.strings.codec.decode.StringDecoder2;

public class SplashAdView extends BannerView {

    /**
     * Made visible and rewritten on every timer tick; tapping it ends the splash through release.
     */
    public TextView countdownText;

    /**
     * Horizontal row created in buildLayout and filled by addSourceAndLogo; setImage or addContent
     * places it inside imageContainer, so its id is registered before the view is attached
     * anywhere.
     */
    public LinearLayout footerLayout;

    public ViewGroup rootView;

    /**
     * Holds the ad image or content view; buildLayout sets its orientation, and setImage or
     * addContent set its aspect ratio.
     */
    public AspectRatioFrameLayout imageContainer;

    /**
     * Created in buildLayout and started only by loadAd; stays null if buildLayout has not run,
     * which is why loadAd and release check it.
     */
    public CountDownTimer countDownTimer;

    public SplashAdView(Context context, AdContentView view) {
        super(context, view);
    }


    @Override
    public void buildLayout() {
        // Style 0 selects the p90 layout and a horizontal image container; any other value selects
        // ixj and a vertical container.
        int bannerStyle = ConfigStore.getInstance().getLayoutStyle();
        if (bannerStyle == 0) {
            rootView = (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.p90, null);
        } else {
            rootView = (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.ixj, null);
        }

        TextView titleTextView = rootView.findViewById(R.id.hy8);
        countdownText = rootView.findViewById(R.id.g79);
        imageContainer = rootView.findViewById(R.id.r1m);
        TextView adTagTextView = rootView.findViewById(R.id.g26);
        AdActionButton nativeAdCallToAction = rootView.findViewById(R.id.wqg);

        // Gives the button's inner label the id jav so the builder's text view id below resolves
        // to that label.
        nativeAdCallToAction.getLabel().setId(R.id.jav);

        footerLayout = new LinearLayout(getContext());
        footerLayout.setOrientation(LinearLayout.HORIZONTAL);
        footerLayout.setId(R.id.elm);


        AdViewHolder.AdLayoutBuilder viewBinderBuilder = new AdViewHolder.AdLayoutBuilder(rootView);
        viewBinderBuilder.setTextViewId(R.id.jav);
        viewBinderBuilder.setTitleId(R.id.hy8);
        viewBinderBuilder.setDescId(R.id.g26);
        viewBinderBuilder.setContentViewId(R.id.r1m);
        viewBinderBuilder.setActionViewId(R.id.elm);

        // Hands the id mapping to the inherited layoutBuilder field for use by the base class.
        layoutBuilder = viewBinderBuilder;


        //调整ImageView的方向
        if (bannerStyle == 0) {
            imageContainer.setOrientation(LinearLayout.HORIZONTAL);
        } else {
            imageContainer.setOrientation(LinearLayout.VERTICAL);
        }


        // Runs for 4000 ms and ticks every 100 ms.
        countDownTimer = new CountDownTimer(4000, 100) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division floors, so the +1 shows a rounded-up count: 3950 ms gives 3 and
                // displays 4, while 950 ms gives 0 and displays 1.
                long seconds = millisUntilFinished / 1000;
                if (countdownText != null && seconds < 4) {
                    countdownText.setVisibility(VISIBLE);
                    countdownText.setText(StringDecoder.decode(new byte[]{}, 240) + (seconds + 1) + StringDecoder2.decode(new byte[]{}, 75));
                }
            }

            @Override
            public void onFinish() {
                // Release also calls cancel on the already finished timer before the superclass
                // release.
                release();
            }
        };

        //设置启动页面背景色
        View bgView = rootView.findViewById(R.id.mco);
        // Forces a white background with no padding and no margins, regardless of what the
        // inflated layout declares.
        bgView.setBackgroundColor(Color.WHITE);
        bgView.setPadding(0, 0, 0, 0);

        // The cast requires the background view's parent in both layouts to be a FrameLayout; any
        // other parent throws ClassCastException.
        FrameLayout.LayoutParams bgLP = (FrameLayout.LayoutParams) bgView.getLayoutParams();
        bgLP.setMargins(0, 0, 0, 0);
        bgView.setLayoutParams(bgLP);
        childViews.add(bgView);


        // Without an ad model, the method stops after the background step. Texts, app info and
        // click bindings are skipped, and rootView is never added to this view.
        if (adModel == null) {
            return;
        }

        //设置按钮颜色
        if (nativeAdCallToAction != null) {
            nativeAdCallToAction.setNormalColor(Color.parseColor(StringDecoder2.decode(new byte[]{}, 17)));
            nativeAdCallToAction.setPressedColor(Color.parseColor(StringDecoder2.decode(new byte[]{}, 170)));
        }

        // Starts empty so that a missing tagline falls through to the title below.
        String tagline = "";
        if (!TextUtils.isEmpty(adModel.getTagline())) {
            tagline = adModel.getTagline();
        }

        String title;
        // A missing title or subtitle is replaced by a fixed default string; the subtitle becomes
        // the button label.
        if (!TextUtils.isEmpty(adModel.getAdTitle())) {
            title = adModel.getAdTitle();
        } else {
            title = StringDecoder.decode(new byte[]{}, 33);
        }

        String buttonContent;
        if (!TextUtils.isEmpty(adModel.getSubtitle())) {
            buttonContent = adModel.getSubtitle();
        } else {
            buttonContent = StringDecoder2.decode(new byte[]{}, 62);
        }

        //设置标题内容
        if (titleTextView != null && !TextUtils.isEmpty(title)) {
            titleTextView.setText(title);
        }

        //tagLine不存在，tagLine设置为标题内容
        if (!TextUtils.isEmpty(tagline) || !TextUtils.isEmpty(title)) {
            if (TextUtils.isEmpty(tagline)) {
                tagline = title;
            }
            adTagTextView.setVisibility(VISIBLE);
            adTagTextView.setText(tagline);
        }

        // The image container and button join the background in childViews.
        childViews.add(imageContainer);
        childViews.add(nativeAdCallToAction);
        nativeAdCallToAction.getLabel().setText(buttonContent);

        //获取应用信息
        bindAppInfo();


        bindActions(nativeAdCallToAction);

        FrameLayout.LayoutParams fl = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        // rootView fills this view completely; this is the last step, so the layout only appears
        // after every binding above has succeeded.
        addView(rootView, fl);
    }

    @Override
    public boolean applyConfig() {
        // Makes this view fill its parent, centred; it always reports success.
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        lp.gravity = Gravity.CENTER;
        setLayoutParams(lp);

        return true;
    }


    @Override
    public void setImage(Bitmap bitmap) {
        // A null bitmap adds nothing and marks the ad as not loaded. It reports through a tracker
        // event when the status code is not -1, and otherwise sends a MISSING_IMAGE report with
        // the tracker's URL and request id.
        if (bitmap == null) {
            DebugLog.logMessage(StringDecoder.decode(new byte[]{}, 93), StringDecoder.decode(new byte[]{}, 182));
            if (tracker.getStatusCode() != -1) {
                tracker.trackEvent(StringDecoder.decode(new byte[]{}, 31), "");
            } else {
                AdRequest.sendReport(tracker.buildUrl(StringDecoder.decode(new byte[]{}, 60)), AdRequest.ErrorType.MISSING_IMAGE, tracker.getRequestId());
            }
            isLoaded = false;
            return;
        }
        ImageView imageView = new ImageView(getContext());
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setImageBitmap(bitmap);
        imageView.setId(R.id.t24);

        int imageWidth = bitmap.getWidth();
        int imageHeight = bitmap.getHeight();

        FrameLayout.LayoutParams layoutImageLP = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        layoutImageLP.gravity = Gravity.CENTER;
        // Images at least 150 px on both sides fill the container; smaller ones keep their pixel
        // size, so a 100x200 bitmap stays 100x200 and is centred.
        if (imageWidth >= 150 && imageHeight >= 150) {
            // MATCH
        } else {
            layoutImageLP.width = imageWidth;
            layoutImageLP.height = imageHeight;
        }

        // Only landscape images change the ratio: a 1200x628 bitmap gives about 1.911. The 1.0f
        // forces float division; square or portrait images leave the previous ratio.
        if (imageWidth > imageHeight) {
            imageContainer.setAspectRatio(imageWidth * 1.0f / imageHeight);
        }

        imageContainer.addView(imageView, layoutImageLP);


        FrameLayout.LayoutParams fl = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        fl.gravity = Gravity.BOTTOM | Gravity.RIGHT;

        // Added after the image so the footer sits on top of it in the bottom-right corner.
        imageContainer.addView(footerLayout, fl);
        addSourceAndLogo(footerLayout);
    }

    public final void bindActions(AdActionButton actionButton) {
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        countdownText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                release();
            }
        });

        bindCloseButton((actionButton.getLabel()));
    }

    /**
     * With a bitmap, adds the cover image and then a stretched mask over it. Without one, it
     * treats getSourceText as an image URL: it adds an empty cover and mask at once, then fills
     * the cover when the fetch succeeds. An empty URL adds nothing.
     */
    public final void fillCover(final AspectRatioFrameLayout imageContainer, Bitmap bitmap) {
        ImageView coverImageView = null;

        if (bitmap != null) {
            coverImageView = createImageView(getContext(), bitmap);
            imageContainer.addView(coverImageView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

            //遮罩
            ImageView mask = new ImageView(getContext());
            mask.setScaleType(ImageView.ScaleType.FIT_XY);
            mask.setImageResource(R.drawable.qfo);
            imageContainer.addView(mask, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        } else {
            final String imageUrl = getSourceText();
            if (!TextUtils.isEmpty(imageUrl)) {
                coverImageView = createImageView(getContext(), null);
                imageContainer.addView(coverImageView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

                //遮罩
                ImageView mask = new ImageView(getContext());
                mask.setScaleType(ImageView.ScaleType.FIT_XY);
                mask.setImageResource(R.drawable.qfo);
                imageContainer.addView(mask, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

                final ImageView finalCoverImageView = coverImageView;
                fetchImage(imageUrl, new ImageCache.Callback() {
                    @Override
                    public void onSuccess(String url, Bitmap bitmap) {
                        // If the tracker is gone by the time the image arrives, the cover is left
                        // empty and only a warning is logged.
                        if (SplashAdView.this.tracker == null) {
                            DebugLog.logWarning(StringDecoder.decode(new byte[]{}, 84), StringDecoder2.decode(new byte[]{}, 83));
                            return;
                        }
                        if (bitmap == null) {
                            DebugLog.logMessage(StringDecoder.decode(new byte[]{}, 177), StringDecoder.decode(new byte[]{}, 128));
                            return;
                        }
                        DebugLog.logMessage(StringDecoder.decode(new byte[]{}, 129), StringDecoder.decode(new byte[]{}, 178));
                        finalCoverImageView.setImageBitmap(bitmap);
                    }

                    @Override
                    public void onError(String imageUrl, String msg) {
                        // A failed fetch is only logged; the cover and mask stay in place.
                        DebugLog.logMessage(StringDecoder.decode(new byte[]{}, 129), StringDecoder2.decode(new byte[]{}, 124) + msg);
                    }
                });
            }
        }

        DebugLog.logMessage(StringDecoder.decode(new byte[]{}, 160), StringDecoder2.decode(new byte[]{}, 1));
    }


    /**
     * Uses a fixed 1.6 ratio, the value setImage would compute for a 1600x1000 bitmap. The cover
     * and mask are added first, then the content view above them, then the footer on top.
     */
    @Override
    public void addContent(View view) {
        FrameLayout.LayoutParams layoutImageLP = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutImageLP.gravity = Gravity.CENTER;
        imageContainer.setAspectRatio(1.6f);
        DebugLog.logMessage(StringDecoder.decode(new byte[]{}, 156), StringDecoder.decode(new byte[]{}, 184) + 1.6f);

        fillCover(imageContainer, null);
        imageContainer.addView(view, layoutImageLP);

        FrameLayout.LayoutParams fl = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        fl.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        imageContainer.addView(footerLayout, fl);
        addSourceAndLogo(footerLayout);
    }


    /**
     * Reads the host app's own package info to show its label, version name and icon. Only
     * NameNotFoundException is caught, in which case the three views keep their layout values.
     */
    public final void bindAppInfo() {
        TextView appNameTextView = rootView.findViewById(R.id.ihc);
        TextView appVersionTextView = rootView.findViewById(R.id.r4);
        ImageView appIconImageView = rootView.findViewById(R.id.x0u);

        try {
            PackageManager packageManager = getContext().getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(getContext().getPackageName(), 0);
            int labelRes = packageInfo.applicationInfo.labelRes;
            appNameTextView.setText(getContext().getResources().getString(labelRes));
            appVersionTextView.setText(packageInfo.versionName);
            Drawable icon = packageInfo.applicationInfo.loadIcon(packageManager);
            appIconImageView.setImageDrawable(icon);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }


    @Override
    public void loadAd(ActivityViewBinder activityViewBinder, String sourceId) {
        // The countdown starts only after the superclass load has run.
        super.loadAd(activityViewBinder, sourceId);
        if (countDownTimer != null) {
            countDownTimer.start();
        }
    }

    @Override
    public void release() {
        // Cancels the countdown first so no further ticks or onFinish fire once the superclass has
        // released the view.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.release();
    }

    @Override
    public String getTypeName() {
        // Returns a fixed decoded string as this view's type name.
        return StringDecoder2.decode(new byte[]{}, 51);
    }

}
