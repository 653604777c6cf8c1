/*
 * Dialog with a text field plus submit and close buttons, built from a layout in onCreate.
 * onCreate also sizes the window to 90% of the screen width and lets outside touches cancel it.
 * Submitting non-empty text hands it to the listener, and empty text shows a toast. Submitting
 * does not dismiss the dialog, so the listener decides whether to close it.
 */
package app.sdk.bridge;

import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.yh.wddwwg.mig.R;

import app.common.strings.StringDecoder;
import app.common.strings.StringDecoder2;

public class InputDialog extends Dialog implements View.OnClickListener {

    public OnSubmitListener listener;
    public EditText inputField;
    public ImageView closeButton;
    public ImageView submitButton;
    public LayoutInflater inflater;

    public interface OnSubmitListener {
        void onSubmit(String text);
    }

    public InputDialog(Context context, int theme) {
        super(context, theme);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
        // Runs after initViews has set the content, so the width applies to the built window. On a
        // 1080-pixel-wide screen this gives 972 pixels.
        setWidthRatio(0.9f);
        setCanceledOnTouchOutside(true);
    }

    public void initViews() {
        Context context = getContext();
        context.getPackageName();

        inflater = (LayoutInflater) context.getSystemService(StringDecoder.decode(new byte[]{}, 149));
        // Inflating with a null parent drops the root's layout params, so window size comes from
        // setWidthRatio instead.
        ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.yak, null);

        closeButton = rootView.findViewById(R.id.inv);
        inputField = rootView.findViewById(R.id.yri);
        submitButton = rootView.findViewById(R.id.cpo);

        submitButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);

        setContentView(rootView);
        // A transparent window background hides the default dialog frame, leaving only the
        // layout's own drawing.
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
    }

    public void setWidthRatio(float ratio) {
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        double screenWidth = getContext().getResources().getDisplayMetrics().widthPixels;
        // The cast truncates, so 1081 × 0.9 = 972.9 becomes 972.
        params.width = (int) (screenWidth * ratio);
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
    }

    public void setListener(OnSubmitListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // Every click, including close, restarts a 300 ms fade-in on the tapped view as visual
        // feedback.
        ObjectAnimator.ofFloat(v, View.ALPHA, 0f, 1f).setDuration(300).start();

        if (v.getId() == R.id.cpo) { // 提交按钮
            String input = inputField.getText().toString();
            // Only zero-length input is rejected, so whitespace-only text still reaches the
            // listener.
            if (TextUtils.isEmpty(input)) {
                Toast.makeText(getContext(), StringDecoder2.decode(new byte[]{}, 171), Toast.LENGTH_SHORT).show();
                return;
            }
            if (listener != null) listener.onSubmit(input);

        } else if (v.getId() == R.id.inv) { // 关闭按钮
            dismiss();
        }
    }
}
