/*
 * A Dialog built from the pay_dialog layout that shows an order's price, text, an optional title
 * and a bought count. The two pay buttons start hidden and appear only once a click listener is
 * set. The close button dismisses the dialog until a caller replaces its listener. ActionDialog
 * builds on it with price 0 and empty text.
 */
package app.config.xml;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.yh.wddwwg.mig.R;

/**
 * The pay chooser: the order's price and text, one button per pay channel (primary: channel 11,
 * secondary: channel 10) and a close button. A button without a listener is hidden.
 */
public class ProgressDialog2 extends Dialog {
    private final TextView titleView;
    private final TextView countView;
    private final View primaryButton;
    private final View secondaryButton;
    private final View closeButton;

    public ProgressDialog2(Context context, int price, String desc) {
        super(context);
        setContentView(R.layout.pay_dialog);
        titleView = findViewById(R.id.pay_dialog_title);
        countView = findViewById(R.id.pay_dialog_count);
        primaryButton = findViewById(R.id.pay_dialog_primary);
        secondaryButton = findViewById(R.id.pay_dialog_secondary);
        closeButton = findViewById(R.id.pay_dialog_close);
        TextView priceView = findViewById(R.id.pay_dialog_price);
        // The price is in hundredths, so 150 is passed to the format as 1.5. A price of 0 or less
        // hides the price view.
        priceView.setText(context.getString(R.string.pay_dialog_price, price / 100.0f));
        priceView.setVisibility(price > 0 ? View.VISIBLE : View.GONE);
        ((TextView) findViewById(R.id.pay_dialog_desc)).setText(desc);
        // The buttons stay hidden until a setter gives them a listener, so the dialog shows only
        // the channels a caller has wired.
        primaryButton.setVisibility(View.GONE);
        secondaryButton.setVisibility(View.GONE);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    @Override
    public void setTitle(CharSequence title) {
        super.setTitle(title);
        // A null or empty title leaves the layout's title text unchanged, though the window title
        // is still set.
        if (title != null && title.length() > 0) {
            titleView.setText(title);
        }
    }

    public void setPrimaryClickListener(View.OnClickListener listener) {
        primaryButton.setOnClickListener(listener);
        primaryButton.setVisibility(View.VISIBLE);
    }

    public void setSecondaryClickListener(View.OnClickListener listener) {
        secondaryButton.setOnClickListener(listener);
        secondaryButton.setVisibility(View.VISIBLE);
    }

    public void setCloseClickListener(View.OnClickListener listener) {
        // The new listener replaces the default dismiss, so this button closes the dialog only if
        // the new listener dismisses it.
        closeButton.setOnClickListener(listener);
    }

    // Shows how many of the item are bought (nothing for one).
    public void showProgress(int count) {
        // A count of 1 or less hides the count view; a count of 3 fills the pay_dialog_count text
        // with 3 and shows it.
        if (count > 1) {
            countView.setText(getContext().getString(R.string.pay_dialog_count, count));
            countView.setVisibility(View.VISIBLE);
        } else {
            countView.setVisibility(View.GONE);
        }
    }
}
