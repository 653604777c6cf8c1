/*
 * Builds a dialog entirely in code: a vertical layout holding the given text and an OK button that
 * dismisses it, shown under the given title. Once the content view is set, onCreate hands the
 * dialog to the callback's onCreated.
 */
package app.router;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A plain popup with a title and a text, shown for the native library (SdkManager.showDialog).
 */
public class PopupDialog extends Dialog {

    public interface Callback {
        void onCreated(PopupDialog dialog);

        void onAction(String type, String content);
    }

    private final String title;
    private final String text;
    private Callback callback;

    public PopupDialog(Activity activity, String title, String text) {
        super(activity);
        this.title = title;
        this.text = text;
    }

    /**
     * Set this before show(), because onCreate runs once per dialog; a callback set later never
     * gets onCreated.
     */
    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(title);
        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        TextView content = new TextView(getContext());
        content.setText(text);
        root.addView(content);
        Button close = new Button(getContext());
        close.setText(android.R.string.ok);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        root.addView(close);
        setContentView(root);
        // This runs after setContentView, so the callback already sees the built views.
        if (callback != null) {
            callback.onCreated(this);
        }
    }
}
