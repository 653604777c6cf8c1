/*
 * Polls a view on a Handler to decide when an ad counts as shown. Each run checks that at least
 * half of the view's measured height is on screen and records when that visible streak began. It
 * calls ShowListener.onAdShow once the streak has lasted requiredDurationMs. Every pass that does
 * not report reposts itself a tenth of TimeUtil.MILLIS_PER_SECOND later, and losing visibility
 * restarts the streak. The caller must post the first run. After a report, reported makes later
 * passes return at once.
 */
package app.ad.overlay;

import android.graphics.Rect;
import android.os.Build;
import android.os.Handler;
import android.view.View;

import app.ui.sizing.Logger;
import app.ui.sizing.TimeUtil;
import strings.codec.runtime.core.text.StringDecoder;
import strings.codec.runtime.core.text.StringDecoder2;

public class ExposureChecker implements Runnable {
    // 触发广告展示回调所需的连续曝光时间
    public final int requiredDurationMs;
    public Handler handler;
    public ShowListener listener;
    public View view;
    /**
     * Wall-clock start of the current visible streak in milliseconds; 0 means no streak is
     * running.
     */
    public long visibleSince = 0;
    public boolean reported = false;

    public ExposureChecker(Handler handler, View view, ShowListener listener) {
        requiredDurationMs = TimeUtil.MILLIS_PER_SECOND / 2;
        this.handler = handler;
        this.listener = listener;
        this.view = view;
    }

    public final void reportShow() {
        listener.onAdShow();
    }

    /**
     * @param minRatio 可见比例
     */
    public final boolean isVisibleEnough(View view, double minRatio) {
        if (view == null) {
            return false;
        }
        //判断view的可见性
        boolean visibleEnough = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (view.getWindowVisibility() != View.VISIBLE || !view.isAttachedToWindow()) {
                visibleEnough = false;
            } else {
                Rect rect = new Rect();
                if (view.getGlobalVisibleRect(rect)) {
                    int measuredWidth = view.getMeasuredWidth();
                    int measuredHeight = view.getMeasuredHeight();
                    // Only the visible height is compared with the measured height; the width only
                    // has to be positive. For example, with a measured height of 200 and minRatio
                    // 0.5, at least 100 visible pixels pass. A view with zero measured size never
                    // counts.
                    if (measuredHeight > 0 && measuredWidth > 0 && (rect.bottom - rect.top) >= measuredHeight * minRatio) {
                        visibleEnough = true;
                    }
                }
            }
        } else {
            // Below KitKat, attachment is judged by isAttached, which checks for a window token.
            if (view.getWindowVisibility() != View.VISIBLE || !isAttached(view)) {
                visibleEnough = false;
            } else {
                Rect rect = new Rect();
                if (view.getGlobalVisibleRect(rect)) {
                    int measuredWidth = view.getMeasuredWidth();
                    int measuredHeight = view.getMeasuredHeight();
                    if (measuredHeight > 0 && measuredWidth > 0 && (rect.bottom - rect.top) >= measuredHeight * minRatio) {
                        visibleEnough = true;
                    }
                }
            }
        }
        return visibleEnough;

    }

    public final boolean isAttached(View view) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            return view.isAttachedToWindow();
        } else {
            return view.getWindowToken() != null;
        }

    }

    @Override
    public void run() {
        if (reported) { //已经通知过了
            return;
        }

        Logger.info(StringDecoder2.decode(new byte[]{}, 177), StringDecoder.decode(new byte[]{}, 239));
        if (view == null) { //view被释放了
            visibleSince = 0;
            return;
        }

        if (isVisibleEnough(view, 0.5)) { //可见
            long now = System.currentTimeMillis();
            if (visibleSince == 0) {
                visibleSince = now;
            }
            // TimeUtil.isTimeout gets the streak start and the required duration. When it returns
            // true, the pending repost is cancelled and reported is set before the listener fires,
            // so a pass already queued returns without reporting again.
            if (TimeUtil.isTimeout(visibleSince, requiredDurationMs)) { //计入有效曝光
                handler.removeCallbacks(this);
                reported = true; //上报展示
                reportShow();
                return;
            }
            //继续检测
            handler.postDelayed(this, TimeUtil.MILLIS_PER_SECOND / 10);
        } else { //不可见
            //继续检测
            handler.postDelayed(this, TimeUtil.MILLIS_PER_SECOND / 10);
            // Any invisible pass resets the start time, so only continuous visibility adds up to a
            // report.
            visibleSince = 0;
            reported = false;
        }
    }

    public interface ShowListener {
        void onAdShow();
    }
}
