/*
 * Inflates and finds views, shortens text that overflows a TextView, and checks how much of a view
 * is on screen. The inflate and find variants that take a ClickAreaType call setClickAreaType on
 * their result when the type is non-null. getClickAreaType reads such a tag back through
 * ClickAreaType.typeOf. The tag key is a resource id that ResourceIds.getColorId resolves by name.
 */
package app.ui.sizing;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import com.miui.zeus.mimo.sdk.click.ClickAreaType;

import stringcodec.runtime.support.common.decode.StringDecoder;
import stringcodec.runtime.support.common.decode.StringDecoder2;
import app.identifier.DeviceInfo;

public class ViewHelper {
    public static View inflate2(Context context, int layoutId, ViewGroup viewGroup) {
        return inflateWithGroupAndType(context, layoutId, viewGroup, null);
    }

    public static View inflateAttached(ViewGroup viewGroup, int layoutId, boolean attachToRoot) {
        return inflateAttachedWithType(viewGroup, layoutId, attachToRoot, null);
    }

    /**
     * Returns null for a null view, a missing tag, or a tag that is not a String.
     */
    public static <T extends View> ClickAreaType getClickAreaType(T view) {
        if (view == null) {
            return null;
        }
        Object tag = view.getTag(ResourceIds.getColorId(StringDecoder2.decode(new byte[0], 177)));
        if (!(tag instanceof String)) {
            return null;
        }
        return ClickAreaType.typeOf((String) tag);
    }

    // Shortens the text to six characters plus a suffix when it does not fit the view's width.
    public static void ellipsize(final TextView textView) {
        CharSequence text = textView.getText();
        if (text == null) {
            return;
        }
        String content = text.toString();
        if (TextUtils.isEmpty(content)) {
            return;
        }
        TextPaint paint = textView.getPaint();
        if (paint == null) {
            return;
        }
        int textWidth = (int) paint.measureText(content);
        // Returns only when the available width, minus horizontal padding, is strictly greater
        // than the text width, so equal widths still lead to shortening.
        if ((textView.getWidth() - textView.getPaddingLeft()) - textView.getPaddingRight() > textWidth) {
            return;
        }
        // Text of six characters or fewer keeps its content but is still resized below. For
        // example, "Download now" becomes "Downlo" followed by the suffix.
        if (content.length() > 6) {
            content = content.substring(0, 6) + StringDecoder.decode(new byte[0], 59);
        }
        int shortenedWidth = (int) paint.measureText(content);
        ViewGroup.LayoutParams layoutParams = textView.getLayoutParams();
        if (layoutParams != null) {
            // The new width is the shortened text width plus horizontal padding plus a 6dp margin.
            layoutParams.width = shortenedWidth + textView.getPaddingLeft() + textView.getPaddingRight() + DeviceInfo.dp2px(textView.getContext(), 6.0f);
        }
        textView.setLayoutParams(layoutParams);
        textView.setText(content);
    }

    public static <T extends View> T findActivityView(Activity activity, int id) {
        return activity.findViewById(id);
    }

    public static View inflateWithType(Context context, int layoutId, ClickAreaType clickAreaType) {
        return inflateWithGroupAndType(context, layoutId, null, clickAreaType);
    }

    public static void ellipsizeView(TextView textView) {
        ellipsize(textView);
    }

    /**
     * With a non-null group, LayoutInflater attaches the layout and returns the group itself, so a
     * given type tags the group, not the inflated layout.
     */
    public static View inflateWithGroupAndType(Context context, int layoutId, ViewGroup viewGroup, ClickAreaType clickAreaType) {
        View view = LayoutInflater.from(context).inflate(layoutId, viewGroup);
        if (view != null && clickAreaType != null) {
            setClickAreaType(view, clickAreaType);
        }
        return view;
    }

    // Ellipsizes right away when the view already has a width, otherwise after the first layout pass.
    public static void ellipsizeWhenLaidOut(final TextView textView) {
        // A width of 0 means the view has not been laid out yet.
        if (textView.getWidth() > 0) {
            ellipsize(textView);
        } else {
            textView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    if (textView.getWidth() > 0) {
                        // The listener removes itself on the first layout with a positive width,
                        // so ellipsize runs once. Layouts that still report width 0 leave it
                        // registered.
                        textView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        ViewHelper.ellipsizeView(textView);
                    }
                }
            });
        }
    }

    public static View inflateSimple(Context context, int layoutId) {
        return inflateWithGroupAndType(context, layoutId, null, null);
    }

    public static View inflateAttachedWithType(ViewGroup viewGroup, int layoutId, boolean attachToRoot, ClickAreaType clickAreaType) {
        // When attachToRoot is true the parent is returned, and the tag lands on the parent.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(layoutId, viewGroup, attachToRoot);
        if (view != null && clickAreaType != null) {
            setClickAreaType(view, clickAreaType);
        }
        return view;
    }

    public static View inflateIntoGroup(ViewGroup viewGroup, int layoutId) {
        return inflateAttachedWithType(viewGroup, layoutId, false, null);
    }

    public static <T extends View> T findActivityViewWithType(Activity activity, int id, ClickAreaType clickAreaType) {
        View view = findActivityView(activity, id);
        if (view != null && clickAreaType != null) {
            setClickAreaType(view, clickAreaType);
        }
        return (T) view;
    }

    public static <T extends View> T findView(View view, int id) {
        return view.findViewById(id);
    }

    public static boolean isAttached(View view) {
        // From KitKat on, the window attachment flag is used; older versions fall back to checking
        // for a window token.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            return view.isAttachedToWindow();
        }
        return view.getWindowToken() != null;
    }

    public static <T extends View> T findViewWithType(View view, int id, ClickAreaType clickAreaType) {
        View child = findView(view, id);
        if (child != null && clickAreaType != null) {
            setClickAreaType(child, clickAreaType);
        }
        return (T) child;
    }

    // True when the visible part of the view's height is at least the given share of its measured height.
    public static boolean isVisibleEnough(View view, double minVisibleRatio) {
        if (view == null) {
            return false;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (view.getWindowVisibility() != View.VISIBLE || !view.isAttachedToWindow()) {
                return false;
            }
        } else if (view.getWindowVisibility() != View.VISIBLE || !isAttached(view)) {
            return false;
        }
        Rect rect = new Rect();
        if (!view.getGlobalVisibleRect(rect)) {
            return false;
        }
        int measuredWidth = view.getMeasuredWidth();
        int measuredHeight = view.getMeasuredHeight();
        // Only the visible height is compared. With a measured height of 200 and a ratio of 0.5,
        // at least 100 pixels must be visible, while the width only has to be positive.
        return measuredHeight > 0 && measuredWidth > 0 && rect.bottom - rect.top >= measuredHeight * minVisibleRatio;
    }

    public static <T extends View> void setClickAreaType(T view, ClickAreaType clickAreaType) {
        // Stores clickAreaType.getTag() as the value, which getClickAreaType converts back with
        // ClickAreaType.typeOf.
        view.setTag(ResourceIds.getColorId(StringDecoder2.decode(new byte[0], 173)), clickAreaType.getTag());
    }
}
