/*
 * Maps a style string to one of two popup kinds, each building its own PopupController.
 */
package com.miui.zeus.mimo.sdk.activate;

import android.text.TextUtils;

import app.ui.activate.popup.NativeCardView;
import app.ui.activate.popup.PopupController;
import app.ui.activate.popup.ImagePopupDialog;

public enum ActivatePopupStyleType {
    POPUP_A("") {
        @Override
        public PopupController create() {
            return new NativeCardView();
        }
    },
    POPUP_B("") {
        @Override
        public PopupController create() {
            return new ImagePopupDialog();
        }
    };

    public String mStyle;

    private ActivatePopupStyleType(String style) {
        this.mStyle = style;
    }

    /**
     * Both constants carry an empty style, so an empty string matches POPUP_A first in declaration
     * order, while null or any other string falls back to POPUP_B.
     */
    public static ActivatePopupStyleType typeOf(String style) {
        for (ActivatePopupStyleType t : ActivatePopupStyleType.values()) {
            if (!TextUtils.equals(style, t.getStyle())) continue;
            return t;
        }
        return POPUP_B;
    }

    public abstract PopupController create();

    public String getStyle() {
        return this.mStyle;
    }
}
