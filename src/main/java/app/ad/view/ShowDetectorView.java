package app.ad.view;

import android.view.View;
import android.view.ViewGroup;

/**
 * An empty 0x0 view put into an ad's container: it tells its listener when the container's window
 * becomes visible (onResume) and when it is hidden or the view leaves it (onPause).
 */
public class ShowDetectorView extends View {
    public OnShownListener listener;

    public ShowDetectorView(ViewGroup parent) {
        super(parent.getContext());
        setLayoutParams(new ViewGroup.LayoutParams(0, 0));
    }

    public void setOnShownListener(OnShownListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        if (listener == null) {
            return;
        }
        if (visibility == VISIBLE) {
            listener.onResume();
        } else {
            listener.onPause();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (listener != null) {
            listener.onPause();
        }
    }

    public interface OnShownListener {
        void onPause();

        void onResume();
    }
}
