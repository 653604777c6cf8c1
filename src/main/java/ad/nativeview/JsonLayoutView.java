/*
 * Builds a banner ad whose three areas (a background view, a text view and a content frame) are
 * placed at absolute pixel positions read from a JSON configuration. buildLayout creates the views
 * and registers their ids with an AdViewHolder builder. applyConfig, which needs those views to
 * exist, reads the config, sizes this view to the bounding box of all areas and places each area
 * inside it. setImage and addContent then fill the content frame, which also holds the action row
 * that applyConfig adds at its end.
 */
package ad.nativeview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yh.wddwwg.mig.R;

import app.device.info.DebugLog;
import app.ads.view.AdContentView;
import app.ads.view.AdViewHolder;
import ads.nativead.view.base.BannerView;
import app.core.util.text.codec.StringDecoder;
import app.core.util.text.codec.StringDecoder2;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The view fields are set in buildLayout and stay null until it runs.
 */
public class JsonLayoutView extends BannerView {
    public FrameLayout root;
    public FrameLayout frameLayoutContent;
    public View viewBG;
    public TextView tvDesc;
    public LinearLayout linearActions;

    public JsonLayoutView(Context context, AdContentView content) {
        super(context, content);
        DebugLog.logWarning(StringDecoder2.decode(new byte[]{}, 150), StringDecoder2.decode(new byte[]{}, 204) + content);
    }

    @Override
    public String getTypeName() {
        return StringDecoder2.decode(new byte[]{}, 126);
    }

    @Override
    public void buildLayout() {
        frameLayoutContent = new FrameLayout(getContext());
        viewBG = new View(getContext());
        tvDesc = new TextView(getContext());
        root = new FrameLayout(getContext());

        linearActions = new LinearLayout(getContext());
        linearActions.setOrientation(LinearLayout.HORIZONTAL);

        // FrameLayout draws later children on top, so viewBG and tvDesc paint over the content
        // frame. Both are made transparent below, so the content shows through until a color is
        // configured.
        root.addView(frameLayoutContent);
        root.addView(viewBG);
        root.addView(tvDesc);
        this.addView(root, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));

        // These ids must match the ones handed to the builder below, which finds the text, content
        // and action views by id.
        frameLayoutContent.setId(R.id.r1m);
        viewBG.setId(R.id.mco);
        tvDesc.setId(R.id.jav);

        viewBG.setBackgroundColor(Color.TRANSPARENT);
        tvDesc.setBackgroundColor(Color.TRANSPARENT);
        linearActions.setId(R.id.elm);
        AdViewHolder.AdLayoutBuilder builder = new AdViewHolder.AdLayoutBuilder(root);
        builder.setTextViewId(R.id.jav);
        builder.setContentViewId(R.id.r1m);
        builder.setActionViewId(R.id.elm);
        layoutBuilder = builder;
    }


    @Override
    public boolean applyConfig() {
        try {
            // If the config string is not valid JSON, the constructor below throws JSONException.
            // The catch then skips all positioning, but the action row and child list are still
            // set up.
            String configJson = tracker.getConfigJson(StringDecoder.decode(new byte[]{}, 206));
            JSONObject jsonObject = new JSONObject(configJson);
            DebugLog.logWarning(StringDecoder.decode(new byte[]{}, 178), StringDecoder.decode(new byte[]{}, 98) + configJson);

            JSONObject jsonObjectDesc = jsonObject.optJSONObject(StringDecoder2.decode(new byte[]{}, 158));
            JSONArray jsonArray = jsonObject.optJSONArray(StringDecoder.decode(new byte[]{}, 21));
            // Positioning happens only when the array has at least one element and the content
            // object is present. Otherwise the views keep the layout params set in buildLayout or
            // none.
            if (jsonArray != null && jsonArray.length() > 0) {
                if (jsonObjectDesc != null) {
                    // Element 0 gives the background area, and the optional element 1 gives the
                    // text area.
                    JSONObject bg = jsonArray.optJSONObject(0);
                    JSONObject desc = null;
                    if (jsonArray.length() > 1) {
                        desc = jsonArray.optJSONObject(1);
                        if (desc != null) {
                            String bgColor = desc.optString(StringDecoder2.decode(new byte[]{}, 25));
                            // The color is applied only when it is non-empty and contains the
                            // marker string. Color.parseColor throws IllegalArgumentException on
                            // an unparsable value, which is caught below and aborts every later
                            // positioning step.
                            if (!TextUtils.isEmpty(bgColor) && bgColor.contains(StringDecoder2.decode(new byte[]{}, 96))) {
                                tvDesc.setBackgroundColor(Color.parseColor(bgColor));
                            }
                        }
                    }

                    String viewBgColor = bg.optString(StringDecoder.decode(new byte[]{}, 146));
                    if (!TextUtils.isEmpty(viewBgColor) && viewBgColor.contains(StringDecoder.decode(new byte[]{}, 45))) {
                        viewBG.setBackgroundColor(Color.parseColor(viewBgColor));
                    }

                    // optInt yields 0 for absent keys, so a missing coordinate puts that edge at 0
                    // and a missing size leaves the area empty.
                    int left = bg.optInt(StringDecoder.decode(new byte[]{}, 167));
                    int top = bg.optInt(StringDecoder2.decode(new byte[]{}, 107));
                    int width = bg.optInt(StringDecoder.decode(new byte[]{}, 152));
                    int height = bg.optInt(StringDecoder.decode(new byte[]{}, 112));

                    int right = left + width;
                    int bottom = top + height;

                    // With no text element, the text view takes the background's box and sits
                    // exactly over it.
                    int descleft = left, descright = right, descwidth = width;
                    int desctop = top, descbottom = bottom, descheight = height;
                    if (desc != null) {
                        descleft = desc.optInt(StringDecoder2.decode(new byte[]{}, 113));
                        desctop = desc.optInt(StringDecoder2.decode(new byte[]{}, 163));
                        descwidth = desc.optInt(StringDecoder2.decode(new byte[]{}, 61));
                        descheight = desc.optInt(StringDecoder2.decode(new byte[]{}, 117));

                        descright = descleft + descwidth;
                        descbottom = desctop + descheight;
                    }

                    int leftContent = jsonObjectDesc.optInt(StringDecoder.decode(new byte[]{}, 130));
                    int topContent = jsonObjectDesc.optInt(StringDecoder.decode(new byte[]{}, 210));
                    int widthContent = jsonObjectDesc.optInt(StringDecoder.decode(new byte[]{}, 175));
                    int heightContent = jsonObjectDesc.optInt(StringDecoder2.decode(new byte[]{}, 147));

                    int rightContent = leftContent + widthContent;
                    int bottomContent = topContent + heightContent;

                    // This view spans the bounding box of the background, text and content areas
                    int maxright = Math.max(Math.max(right, descright), rightContent);
                    int maxbottom = Math.max(Math.max(bottom, descbottom), bottomContent);

                    int minleft = Math.min(Math.min(left, descleft), leftContent);
                    int mintop = Math.min(Math.min(top, desctop), topContent);

                    // Example: the background is at left 40, top 20, size 100×50 (right 140,
                    // bottom 70). There is no text element. The content is at left 60, top 10,
                    // size 60×40 (right 120, bottom 50). This gives minleft 40, mintop 10,
                    // maxright 140 and maxbottom 70, so this view is 100×60 with margins left 40,
                    // top 10.
                    FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams((maxright - minleft), (maxbottom - mintop));
                    layoutParams.topMargin = mintop;
                    layoutParams.leftMargin = minleft;

                    setLayoutParams(layoutParams);


                    // Child margins are offsets from this view's top-left corner rather than
                    // absolute positions. In the example above, the background gets left 0, top 10
                    // and the content frame gets left 20, top 0.
                    layoutParams = new FrameLayout.LayoutParams(width, height);
                    layoutParams.topMargin = top - mintop;
                    layoutParams.leftMargin = left - minleft;

                    viewBG.setLayoutParams(layoutParams);


                    layoutParams = new FrameLayout.LayoutParams(descwidth, descheight);
                    layoutParams.topMargin = desctop - mintop;
                    layoutParams.leftMargin = descleft - minleft;

                    tvDesc.setLayoutParams(layoutParams);

                    layoutParams = new FrameLayout.LayoutParams(widthContent, heightContent);
                    layoutParams.topMargin = topContent - mintop;
                    layoutParams.leftMargin = leftContent - minleft;

                    frameLayoutContent.setLayoutParams(layoutParams);
                }
            }
        } catch (JSONException | IllegalArgumentException e) {
            e.printStackTrace();
        }

        // Runs whether or not the config was applied. It pins the action row to the content
        // frame's bottom-right corner.
        FrameLayout.LayoutParams params1 = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        params1.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        frameLayoutContent.addView(linearActions, params1);

        addSourceAndLogo(linearActions);

        // The three areas are appended to the inherited childViews list in background, content,
        // text order.
        childViews.add(viewBG);
        childViews.add(frameLayoutContent);
        childViews.add(tvDesc);

        // Returns true even when the config could not be parsed or applied.
        return true;
    }


    @Override
    public void setImage(Bitmap img) {
        // Each call adds another image view that fills the content frame. FIT_CENTER scales the
        // bitmap to fit inside it while keeping its aspect ratio, centered.
        ImageView imgView = new ImageView(getContext());
        imgView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imgView.setId(R.id.t24);
        imgView.setImageBitmap(img);

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER;

        frameLayoutContent.addView(imgView, params);
    }

    @Override
    public void addContent(View view) {
        // Uses the same full-size, centered placement as setImage, for any view the caller
        // supplies.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER;
        frameLayoutContent.addView(view, params);
    }


}
