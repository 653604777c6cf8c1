/*
 * Gathers a native ad's root view and the ids of its text, content, action and image parts. A
 * caller sets ids on AdLayoutBuilder in any order, then calls build() to copy them into a holder.
 */
package app.ads.view;

import android.view.View;

/**
 * The views of a laid-out native ad: its root view and the ids of its parts.
 */
public class AdViewHolder {
    public View adView;
    public int textViewId;
    public int contentViewId;
    public int actionViewId;
    public int imageId;

    public AdViewHolder(AdLayoutBuilder builder) {
        this.adView = builder.rootView;
        this.textViewId = builder.textViewId;
        this.contentViewId = builder.contentViewId;
        this.actionViewId = builder.actionViewId;
        this.imageId = builder.imageId;
    }

    public View getAdView() {
        return adView;
    }

    /**
     * Collects the root view and the part ids of a native ad layout.
     */
    public static class AdLayoutBuilder {
        public View rootView;
        public int textViewId;
        public int contentViewId;
        public int actionViewId;
        public int imageId;

        /**
         * The root view is the only value the constructor takes; any id left unset stays 0.
         */
        public AdLayoutBuilder(View rootView) {
            this.rootView = rootView;
        }

        /**
         * Each setter returns the builder, so calls can be chained.
         */
        public AdLayoutBuilder setTextViewId(int id) {
            this.textViewId = id;
            return this;
        }

        public AdLayoutBuilder setContentViewId(int id) {
            this.contentViewId = id;
            return this;
        }

        public AdLayoutBuilder setActionViewId(int id) {
            this.actionViewId = id;
            return this;
        }

        public AdLayoutBuilder setImageId(int id) {
            this.imageId = id;
            return this;
        }

        public int titleId;
        public int descId;

        public AdLayoutBuilder setTitleId(int id) {
            this.titleId = id;
            return this;
        }

        public AdLayoutBuilder setDescId(int id) {
            this.descId = id;
            return this;
        }

        /**
         * Each call makes a new holder from the builder's current values, so later setter calls
         * don't change a holder already built; titleId and descId are not copied into it.
         */
        public AdViewHolder build() {
            return new AdViewHolder(this);
        }
    }
}
