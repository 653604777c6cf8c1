/*
 * A PopupWindow whose dismiss can be redirected to a listener. When the method that called dismiss
 * has one specific name and a listener is set, the listener runs and the popup stays open. In
 * every other case the window closes through dismissDirect.
 */
package app.ad.overlay;

import android.content.Context;
import android.view.View;
import android.widget.PopupWindow;

import strings.codec.runtime.core.text.StringDecoder2;

public class DismissablePopup extends PopupWindow {

    public DismissListener dismissListener;

    // 构造函数，与父类构造函数一致
    public DismissablePopup(Context context) {
        super(context);
    }

    public DismissablePopup(View contentView) {
        super(contentView);
    }

    @Override
    public void dismiss() {
        // 根据调用方的方法名决定是否交给监听器处理
        StackTraceElement[] stackTrace = new Exception().getStackTrace();
        // Index 1 of a new stack trace is the method that called dismiss. It is compared with the
        // name returned by StringDecoder2.decode. A trace shorter than two entries goes straight
        // to closing.
        if (stackTrace.length >= 2 && StringDecoder2.decode(new byte[]{}, 111).equals(stackTrace[1].getMethodName())) {
            DismissListener listener = dismissListener;
            if (listener != null) {
                listener.onDismiss(); // 调用外部接口
                return; // 不再执行父类的dismiss方法
            }
        }
        // 调用方不匹配或dismissListener为null时，直接调用父类的dismiss方法
        dismissDirect();
    }

    /**
     * Closes the window through PopupWindow.dismiss directly and skips the caller check above.
     */
    public final void dismissDirect() {
        super.dismiss(); // 调用父类的dismiss方法
    }

    public void setDismissListener(DismissListener listener) {
        this.dismissListener = listener;
    }

    // 拦截dismiss时使用的回调接口
    public interface DismissListener {
        void onDismiss();
    }
}
