package app.state.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

/**
 * A dialog centred on screen, sized in dp; a negative size is a layout constant
 * (-1 match parent, -2 wrap content).
 */
public class CenterDialog extends Dialog {

    public CenterDialog(Context context, float widthDp, float heightDp, int layout, int style) {
        super(context, style);
        setContentView(layout);
        Window window = getWindow();
        if (window != null) {
            float density = context.getResources().getDisplayMetrics().density;
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = widthDp < 0 ? (int) widthDp : (int) (widthDp * density + 0.5f);
            params.height = heightDp < 0 ? (int) heightDp : (int) (heightDp * density + 0.5f);
            params.gravity = Gravity.CENTER;
            window.setAttributes(params);
        }
    }
}
