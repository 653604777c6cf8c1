/*
 * Callbacks a banner ad exposes for showing, attaching to an activity, closing and clicks.
 */
package ads.nativead.view.base;

import ad.banner.core.ActivityViewBinder;

public interface BannerListener {

    void onShow();

    void attachTo(ActivityViewBinder binder);

    void setCloseListener(CloseCallback l);

    void onClick();

}
