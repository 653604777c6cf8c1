package app.config.xml;

import android.content.Context;
import android.view.View;

/**
 * The pay-fail dialog: pay again with channel 11 (positive) or 10 (negative), or give up (neutral,
 * the close button).
 */
public class ActionDialog extends ProgressDialog2 {

    public ActionDialog(Context context) {
        super(context, 0, "");
        setCancelable(false);
    }

    public void setNeutralListener(View.OnClickListener listener) {
        setCloseClickListener(listener);
    }

    public void setPositiveListener(View.OnClickListener listener) {
        setPrimaryClickListener(listener);
    }

    public void setNegativeListener(View.OnClickListener listener) {
        setSecondaryClickListener(listener);
    }
}
