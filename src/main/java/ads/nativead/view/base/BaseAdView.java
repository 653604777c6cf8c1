package ads.nativead.view.base;

import android.animation.Animator;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import ad.banner.core.ActivityViewBinder;
import ad.banner.core.AdRequest;
import app.ads.view.AdContentView;
import app.ads.view.AdViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the self-rendered native ad views: holds the ad's content and slot request, builds its
 * layout when created, and shows itself through {@link #display} when attached.
 */
public abstract class BaseAdView extends FrameLayout implements BannerListener {
    public AdRequest tracker;
    public AdContentView adModel;
    public AdViewHolder.AdLayoutBuilder layoutBuilder;
    public List<View> childViews = new ArrayList<>();
    public boolean isLoaded;
    public CloseCallback closeListener;
    public Bitmap cachedBitmap;
    public Animator animator;

    public BaseAdView(Context context, AttributeSet attrs, int defStyleAttr, AdContentView model) {
        super(context, attrs, defStyleAttr);
        this.adModel = model;
        if (model != null) {
            this.tracker = model.getAdSpec();
        }
        buildLayout();
    }

    public abstract String getTypeName();

    public abstract void buildLayout();

    public abstract boolean applyConfig();

    public abstract void display(ActivityViewBinder binder);

    public abstract void addContent(View view);

    public abstract void setImage(Bitmap bitmap);

    @Override
    public void attachTo(ActivityViewBinder binder) {
        applyConfig();
        display(binder);
    }

    @Override
    public void setCloseListener(CloseCallback l) {
        this.closeListener = l;
    }

    @Override
    public void onShow() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        release();
    }

    @Override
    public void onClick() {
        if (tracker != null) {
            tracker.onAdClicked();
        }
    }

    /**
     * Takes the view down and tells the close listener.
     */
    public void release() {
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
        if (closeListener != null) {
            closeListener.onClose();
        }
    }

    /**
     * Delay in ms before the view's content is made visible; the base view shows it at once.
     */
    public int getDelay(AdRequest request) {
        return 0;
    }
}
