// Stand-in for the MiMo ad SDK's view.MimoTemplateFiveElementsView: the row of an app ad's five elements
// (app name, developer, version, privacy link, permissions link), a LinearLayout of TextViews. a(...) fills it;
// a click on the privacy link is told as g.a(view, url), on the permissions link as g.b(view, url).
package com.miui.zeus.mimo.sdk.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public class MimoTemplateFiveElementsView extends LinearLayout {
    public interface g {
        // The privacy link was clicked.
        void a(View view, String url);

        // The permissions link was clicked.
        void b(View view, String url);
    }

    private int textColor = 0xFF808080;
    private g listener;

    public MimoTemplateFiveElementsView(Context context) {
        super(context);
    }

    public MimoTemplateFiveElementsView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MimoTemplateFiveElementsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setTextColor(int color) {
        this.textColor = color;
        for (int i = 0; i < getChildCount(); i++) {
            ((TextView) getChildAt(i)).setTextColor(color);
        }
    }

    public void setOnItemClickListener(g listener) {
        this.listener = listener;
    }

    // linksClickable: the privacy and permissions links take clicks; shadowLayer: the texts get a shadow.
    public void a(String appName, String developer, String version, final String privacyUrl, final String permissionUrl,
                  boolean linksClickable, boolean shadowLayer) {
        removeAllViews();
        addText(appName, shadowLayer);
        addText(developer, shadowLayer);
        addText(version, shadowLayer);
        TextView privacy = addText(privacyUrl, shadowLayer);
        TextView permission = addText(permissionUrl, shadowLayer);
        if (linksClickable && privacy != null) {
            privacy.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.a(v, privacyUrl);
                    }
                }
            });
        }
        if (linksClickable && permission != null) {
            permission.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.b(v, permissionUrl);
                    }
                }
            });
        }
    }

    private TextView addText(String text, boolean shadowLayer) {
        if (TextUtils.isEmpty(text)) {
            return null;
        }
        TextView view = new TextView(getContext());
        view.setText(text);
        view.setTextColor(textColor);
        if (shadowLayer) {
            view.setShadowLayer(2f, 0f, 1f, 0x80000000);
        }
        addView(view);
        return view;
    }
}
