/*
 * Shows an age-rating and user-agreement screen and reports the user's choice through the
 * AppStateManager listener for this activity. onCreate reads ConfigStore and RemoteConfig to
 * decide which age-level lines, rating badge and buttons appear, builds the clickable agreement
 * text, and routes the three buttons through onClick by their tags. Accepting calls dismiss and
 * the listener's onFinished; closing or declining either calls closeDialog (release and
 * onCloseRequested) or first opens a confirmation dialog, depending on the agreement flag from
 * getAgreementFlag. rootView is hidden while that dialog is up, and companyIndex from the intent
 * is passed to every link target.
 */
package com.pelnefen;

import base.ui.activity.Record;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import com.yh.game.mig.R;

import app.device.info.DebugLog;
import app.device.info.DeviceUtil2;
import app.ads.bridge.StatsReporter;
import app.config2.ConfigStore;
import app.config.net.RemoteConfig;
import app.state.AppStateManager;
import app.state.dialog.CenterDialog;
import app.common.text.codec.strings.StringDecoder;
import app.common.text.codec.strings.StringDecoder2;

/**
 * Button clicks all arrive in onClick and are told apart by the integer tags set in onCreate (1
 * close, 2 positive, 3 negative). The rating badge has no tag and is recognised by its view id
 * instead.
 */
public class PelneFenActivity
        extends Record
        implements View.OnClickListener {

    // 布局中的根视图
    private View rootView = null;

    // 关闭
    private Button closeBtn;
    // 取消
    private Button negativeBtn;
    // 继续
    private Button positiveBtn;

    // 需要根据不同标识显示不同图片
    private ImageView ageAppropriateTips;

    // 点击关闭按钮二次弹窗
    private Dialog cancelDialog;

    // 年龄分级类型，默认0不展示标识
    public int flag = 0;

    /**
     * Read from the launching intent in onCreate, default 0, and passed unchanged to each
     * RemoteConfig page-opening call made from the agreement links.
     */
    public int companyIndex = 0;
    private final String TAG = StringDecoder.decode(
            new byte[]{},
            176
    );

    /**
     * Decline path. It releases this activity's AppStateManager state, calls onCloseRequested when
     * a listener is registered, then finishes. The accept path differs because it calls dismiss
     * and onFinished instead.
     */
    private void closeDialog() {
        AppStateManager.forActivity(this).release();
        // A null listener only skips the callback, so release and finish still happen when no one
        // is listening.
        if (AppStateManager.forActivity(this).listener != null) {
            AppStateManager.forActivity(this).listener.onCloseRequested();
        }
        finish();
    }

    // 生成弹框
    private Dialog createMyDialog(Context context, String content, String positiveText, String negativeText,
                                  View.OnClickListener positiveListener,
                                  View.OnClickListener negativeListener,
                                  View.OnClickListener closeListener) {

        Dialog myDialog = new CenterDialog(context, 330.0F, -2.0F, R.layout.dialog_cancel_confirm, R.style.center_dialog);
        // The view lookups below depend on this layout being set, since each view is looked up in
        // the dialog's own content.
        myDialog.setContentView(R.layout.dialog_cancel_confirm);

        // 获取控件
        TextView txContent = (TextView) myDialog.findViewById(R.id.dialog_content);
        Button btnPositive = (Button) myDialog.findViewById(R.id.dialog_positive_btn);
        Button btnNegative = (Button) myDialog.findViewById(R.id.dialog_negative_btn);
        ImageView imClose = (AppCompatImageView) myDialog.findViewById(R.id.dialog_close_image);

        // ClickableSpan.onClick only fires on taps when the TextView uses LinkMovementMethod.
        // Without it the links would show their colours but do nothing.
        txContent.setMovementMethod(LinkMovementMethod.getInstance());
        // The body always comes from the dialog variant of the agreement text (argument 1), not
        // from the content argument.
        SpannableStringBuilder span = createSpannableString(1);
        txContent.setText(span, TextView.BufferType.SPANNABLE);

        // 设置显示文本
        btnPositive.setText(positiveText);
        btnNegative.setText(negativeText);

        // 设置按钮监听器
        if (positiveListener != null) {
            btnPositive.setOnClickListener(positiveListener);
        }
        if (negativeListener != null) {
            btnNegative.setOnClickListener(negativeListener);
        }
        if (closeListener != null) {
            imClose.setOnClickListener(closeListener);
        }

        return myDialog;
    }

    /**
     * Builds the agreement text with coloured, clickable ranges. An argument of 1 selects the
     * dialog strings and offsets, and any other value selects the screen ones. Each range is a
     * start plus a length. On the screen they are [7,13), [14,20) and [21,29), and in the dialog
     * [2,6), [7,11) and [12,18). The third range is used only when an age code is configured. The
     * offsets are fixed, so they must fit the string resources, or setSpan throws
     * IndexOutOfBoundsException.
     */
    private SpannableStringBuilder createSpannableString(int dialog) {
        String text;

        String ageCode = ConfigStore.getInstance().getAgeCode();

        if (TextUtils.isEmpty(ageCode)) {
            text = getResources().getString(R.string.agreement_text);
        } else {
            text = getResources().getString(R.string.agreement_text_with_age_code);
        }

        // The endIndex values are lengths, not end positions. Each span ends at begin plus length,
        // for example 7 + 6 = 13.
        int beginIndex = 7;
        int endIndex = 6;
        int beginIndex2 = 14;
        int endIndex2 = 6;
        int beginIndex3 = 21;
        int endIndex3 = 8;

        // The dialog variant replaces both the text and all six offsets, so the two sets must stay
        // paired with their own strings.
        if (dialog == 1) {
            if (TextUtils.isEmpty(ageCode)) {
                text = getResources().getString(R.string.dialog_agreement_text);
            } else {
                text = getResources().getString(R.string.dialog_agreement_text_with_age_code);
            }
            beginIndex = 2;
            endIndex = 4;
            beginIndex2 = 7;
            endIndex2 = 4;
            beginIndex3 = 12;
            endIndex3 = 6;
        }


        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append(text);

        // With no age code only two ranges are coloured; with an age code all three are.
        // Color.parseColor throws IllegalArgumentException if the decoded text is not a colour.
        if (TextUtils.isEmpty(ageCode)) {
            builder.setSpan(
                    new ForegroundColorSpan(Color.parseColor(StringDecoder.decode(
                            new byte[]{},
                            79
                    ))),
                    beginIndex,
                    beginIndex + endIndex,
                    Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

            builder.setSpan(
                    new ForegroundColorSpan(Color.parseColor(StringDecoder.decode(
                            new byte[]{},
                            96
                    ))),
                    beginIndex2,
                    beginIndex2 + endIndex2,
                    Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        } else {
            builder.setSpan(
                    new ForegroundColorSpan(Color.parseColor(StringDecoder.decode(
                            new byte[]{},
                            100
                    ))),
                    beginIndex,
                    beginIndex + endIndex,
                    Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

            builder.setSpan(
                    new ForegroundColorSpan(Color.parseColor(StringDecoder2.decode(
                            new byte[]{},
                            106
                    ))),
                    beginIndex2,
                    beginIndex2 + endIndex2,
                    Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

            builder.setSpan(
                    new ForegroundColorSpan(Color.parseColor(StringDecoder.decode(
                            new byte[]{},
                            246
                    ))),
                    beginIndex3,
                    beginIndex3 + endIndex3, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        }

        // First link. It reports an event, then opens the secondary page for companyIndex.
        // updateDrawState sets its own colour and removes the default link underline.
        builder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                StatsReporter.reportEvent(StringDecoder.decode(
                        new byte[]{},
                        6
                ));
                RemoteConfig.obtain().openSecondaryPage(PelneFenActivity.this, companyIndex);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(Color.parseColor(StringDecoder2.decode(
                        new byte[]{},
                        49
                )));
                ds.setUnderlineText(false);
            }
        }, beginIndex, beginIndex + endIndex, 0);

        builder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // This link opens the web page before reporting its event, which is the reverse of
                // the order used by the first link.
                RemoteConfig.obtain().openWebPage(PelneFenActivity.this, companyIndex);
                StatsReporter.reportEvent(StringDecoder2.decode(
                        new byte[]{},
                        156
                ));
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(Color.parseColor(StringDecoder2.decode(
                        new byte[]{},
                        34
                )));
                ds.setUnderlineText(false);
            }
        }, beginIndex2, beginIndex2 + endIndex2, 0);


        // This matches the age-code condition of the colour spans above. Without an age code the
        // third range is never touched, so the shorter text needs no third link.
        if (!TextUtils.isEmpty(ageCode)) {
            builder.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                RemoteConfig.obtain().openTertiaryPage(PelneFenActivity.this, companyIndex);
                    StatsReporter.reportEvent(StringDecoder2.decode(
                            new byte[]{},
                            134
                    ));
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setColor(Color.parseColor(StringDecoder2.decode(
                            new byte[]{},
                            241
                    )));
                    ds.setUnderlineText(false);
                }
            }, beginIndex3, beginIndex3 + endIndex3, 0);
        }

        return builder;

    }

    /**
     * Reads the configuration version from RemoteConfig on every call and maps -1 to 6. For
     * example, -1 becomes 6, so the negative button is shown and both close and negative open the
     * confirmation dialog.
     */
    private int getAgreementFlag() {
        int version = RemoteConfig.obtain().getConfigVersion();
        if (version == -1) version = 6;
        return version;
    }

    /**
     * Shows the confirmation dialog and hides rootView underneath it. Its positive button accepts
     * exactly as tag 2 does. Its negative button calls closeDialog for flags 3 and 6 and otherwise
     * returns to the screen. The close icon always returns to the screen. The dialog is kept in
     * cancelDialog so that its own listeners can cancel it.
     */
    private void showCancelDialog(final int agreementFlag) {
        StatsReporter.reportEvent(StringDecoder.decode(
                new byte[]{},
                80
        ));

        cancelDialog = createMyDialog(this, "",
                getString(R.string.cancel_dialog_positive), getString(R.string.cancel_dialog_negative),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        StatsReporter.reportEvent(StringDecoder.decode(
                                new byte[]{},
                                64
                        ));
                        // The dialog is cancelled before finish so that it is not left attached to
                        // the finishing activity.
                        cancelDialog.cancel();

                        AppStateManager.forActivity(PelneFenActivity.this).dismiss();
                        if (AppStateManager.forActivity(PelneFenActivity.this).listener != null) {
                            AppStateManager.forActivity(PelneFenActivity.this).listener.onFinished();
                        }
                        finish();
                    }
                },
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        StatsReporter.reportEvent(StringDecoder.decode(
                                new byte[]{},
                                119
                        ));
                        if (agreementFlag == 3 || agreementFlag == 6) {
                            closeDialog();
                        } else {
                            cancelDialog.cancel();
                            // Undoes the INVISIBLE set after show, bringing the screen back so the
                            // user can choose again.
                            rootView.setVisibility(View.VISIBLE);
                        }
                    }
                },
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        StatsReporter.reportEvent(StringDecoder2.decode(
                                new byte[]{},
                                199
                        ));
                        cancelDialog.cancel();
                        rootView.setVisibility(View.VISIBLE);
                    }
                });
        // Together these block the back key and outside taps, so the dialog closes only through
        // its three controls.
        cancelDialog.setCancelable(false);
        cancelDialog.setCanceledOnTouchOutside(false);
        cancelDialog.show();

        // INVISIBLE rather than GONE keeps the screen's layout space while only the dialog is
        // visible.
        rootView.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onClick(View v) {
        Object obj = v.getTag();
        if (obj != null) {
            // The tags were set as int and autoboxed to Integer, so this unboxing works. A tag of
            // any other type would throw ClassCastException.
            int tag = (int) obj;
            switch (tag) {
                case 1:
                    // 关闭
                    StatsReporter.reportEvent(StringDecoder2.decode(
                            new byte[]{},
                            239
                    ));

                    // On close, flags 2, 3, 5 and 6 ask for confirmation and every other flag
                    // closes directly. For example, flag 2 opens the dialog, whose negative button
                    // then returns to the screen.
                    final int agreementFlag = getAgreementFlag();
                    if (agreementFlag == 2 || agreementFlag == 3 || agreementFlag == 5 || agreementFlag == 6) {
                        showCancelDialog(agreementFlag);
                    } else {
                        closeDialog();
                    }
                    break;
                case 2:
                    // 正向监听
                    StatsReporter.reportEvent(StringDecoder.decode(
                            new byte[]{},
                            129
                    ));

                    // Same accept sequence as the dialog's positive button: dismiss, notify
                    // onFinished if a listener exists, then finish.
                    AppStateManager.forActivity(this).dismiss();
                    if (AppStateManager.forActivity(this).listener != null) {
                        AppStateManager.forActivity(this).listener.onFinished();
                    }
                    finish();
                    break;
                case 3:
                    // 反向监听
                    StatsReporter.reportEvent(StringDecoder.decode(
                            new byte[]{},
                            153
                    ));

                    final int flag2 = getAgreementFlag();
                    // On negative, only flags 5 and 6 ask for confirmation. The button is visible
                    // only for flags 4, 5 and 6, so flag 4 closes directly.
                    if (flag2 == 5 || flag2 == 6) {
                        showCancelDialog(flag2);
                    } else {
                        closeDialog();
                    }
                    break;
            }
        } else {
            // 点击标识跳转
            if (v.getId() == R.id.age_tips) {
                // The URL depends on the badge type stored in flag during onCreate. An empty URL
                // makes the tap do nothing.
                final String url = ConfigStore.getInstance().getTipsUrl(this, flag);
                if (!TextUtils.isEmpty(url)) {
                    ConfigStore.getInstance().openUrl(this, url);
                }
            }
        }
    }

    /**
     * When targeting API 28 or higher on Android 8.0 or 8.1 (API 26–27), orientation is never
     * requested and only a warning is logged. ConfigStore.onActivityCreate runs before
     * super.onCreate. setContentView must come before every findViewById, and rootView must be set
     * before showCancelDialog can use it.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {

        // 目标 API level 28+ 时, 在Android 8.0, 8.1系统上不请求改变Activity的方向, 只记录日志
        if (getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.P && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            final String logTag = StringDecoder.decode(
                    new byte[]{},
                    193
            );
            final String warning = StringDecoder2.decode(
                    new byte[]{},
                    98
            );
            DebugLog.logWarning(logTag, warning);
        } else {
            setRequestedOrientation(ConfigStore.getInstance().getOrientation());
        }

        ConfigStore.getInstance().onActivityCreate(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_age_gate);

        rootView = findViewById(R.id.root_view);

        // Full width, content height and centred, so the screen sits as a panel in the middle of
        // the display.
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        getWindow().setGravity(Gravity.CENTER);

        // 分级文案
        TextView item1 = findViewById(R.id.age_level_item1);
        TextView item2 = findViewById(R.id.age_level_item2);
        TextView item3 = findViewById(R.id.age_level_item3);
        // 不同级别分开展示
        item1.setVisibility(View.GONE);
        item2.setVisibility(View.GONE);
        item3.setVisibility(View.GONE);
        // 进行是否有分级选择的判断
        String[] ageLabels = ConfigStore.getInstance().getAgeLabels();
        // Each label is matched by substring against three markers, so one label can reveal
        // several items. A null or empty label list falls back to showing item2 alone.
        if (ageLabels != null && ageLabels.length > 0) {
            for (int i = 0; i < ConfigStore.getInstance().getAgeLabels().length; i++) {
                String childLevel = ConfigStore.getInstance().getAgeLabels()[i];
                if (childLevel.contains(StringDecoder.decode(
                        new byte[]{},
                        20
                ))) {
                    item2.setVisibility(View.VISIBLE);
                    item2.setText(getResources().getString(R.string.age_level_item2_title) + getResources().getString(R.string.age_level_item2_content));
                }
                if (childLevel.contains(StringDecoder.decode(
                        new byte[]{},
                        246
                ))) {
                    item1.setVisibility(View.VISIBLE);
                    item1.setText(getResources().getString(R.string.age_level_item1_title) + getResources().getString(R.string.age_level_item1_content));
                }
                if (childLevel.contains(StringDecoder.decode(
                        new byte[]{},
                        193
                ))) {
                    item3.setVisibility(View.VISIBLE);
                    item3.setText(getResources().getString(R.string.age_level_item3_title) + getResources().getString(R.string.age_level_item3_content));
                }
            }
        } else {
            item2.setVisibility(View.VISIBLE);
            item2.setText(getResources().getString(R.string.age_level_item2_title) + getResources().getString(R.string.age_level_item2_content));
        }

        Intent intent = getIntent();
        // 查看对应的开发者索引
        companyIndex = intent.getIntExtra(StringDecoder2.decode(
                new byte[]{},
                171
        ), 0);

        TextView agreementText = findViewById(R.id.agreement_text);
        agreementText.setMovementMethod(LinkMovementMethod.getInstance());
        // Screen variant (argument 0), using the longer text and the larger offsets.
        SpannableStringBuilder span = createSpannableString(0);
        agreementText.setText(span, TextView.BufferType.SPANNABLE);

        closeBtn = findViewById(R.id.close_btn);
        // These tags are the values that onClick switches on, so changing one requires changing
        // its case there.
        closeBtn.setTag(1);
        negativeBtn = findViewById(R.id.negative_btn);
        negativeBtn.setTag(3);
        positiveBtn = findViewById(R.id.positive_btn);
        positiveBtn.setTag(2);

        ageAppropriateTips = findViewById(R.id.age_tips);

        // 设置年龄分级
        DebugLog.logWarning(StringDecoder.decode(
                new byte[]{},
                146
        ), StringDecoder.decode(
                new byte[]{},
                161
        ) + ConfigStore.getInstance().getAgeType());
        // Kept in a field because onClick passes it to getTipsUrl. Values 1 to 3 choose the badge
        // image, and any other value, including the default 0, hides it.
        flag = ConfigStore.getInstance().getAgeType();
        switch (flag) {
            case 1:
                ageAppropriateTips.setVisibility(View.VISIBLE);
                ageAppropriateTips.setImageDrawable(getResources().getDrawable(R.drawable.age_tips_type1));
                break;
            case 2:
                ageAppropriateTips.setVisibility(View.VISIBLE);
                ageAppropriateTips.setImageDrawable(getResources().getDrawable(R.drawable.age_tips_type2));
                break;
            case 3:
                ageAppropriateTips.setVisibility(View.VISIBLE);
                ageAppropriateTips.setImageDrawable(getResources().getDrawable(R.drawable.age_tips_type3));
                break;
            default:
                // 不展示
                ageAppropriateTips.setVisibility(View.GONE);
                break;
        }

        closeBtn.setOnClickListener(this);
        negativeBtn.setOnClickListener(this);
        positiveBtn.setOnClickListener(this);
        // The badge gets a listener even when hidden, but a GONE view receives no clicks.
        ageAppropriateTips.setOnClickListener(this);

        final int agreementFlag = getAgreementFlag();
        // The negative button exists only for flags 4, 5 and 6. This is why the tag 3 branch of
        // onClick never runs for the other flags.
        if (agreementFlag == 4 || agreementFlag == 5 || agreementFlag == 6) {
            negativeBtn.setVisibility(View.VISIBLE);
        } else {
            negativeBtn.setVisibility(View.GONE);
        }

        DeviceUtil2.setImmersiveMode(this);

        // Reported once, after the screen is fully set up.
        StatsReporter.reportEvent(StringDecoder2.decode(
                new byte[]{},
                134
        ));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false without calling super skips Activity's default touch handling, which can
        // finish a dialog-style activity when the user touches outside it. The screen can then be
        // left only through its controls.
        return false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed by returning true so it cannot leave the screen, while every
        // other key keeps its default handling.
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return super.onKeyDown(keyCode, event);
        } else {
            return true;
        }

    }
}
