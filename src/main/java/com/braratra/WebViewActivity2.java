/*
 * Shows one web page, whose URL comes from the launching intent, in a WebView and reports outcomes
 * to the caller through activity result codes. onCreate configures the WebView, records the start
 * page's host in homeHost and installs PageClient, ChromeClient, DownloadHandler and the
 * RewardBridge JavaScript object; if the intent has no URL it finishes instead. PageClient
 * recomputes bridgeAllowed at each page start, so RewardBridge sets results only for pages on the
 * home host. PageClient also drives the loading view, error layout and errorState together with
 * the retry button. ChromeClient stores the page's file-chooser callback, which onActivityResult
 * later completes, and each download must be confirmed in a dialog before it is submitted to
 * DownloadScheduler.
 */
package com.braratra;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.yh.webapp.mig.R;

import app.device.info.DebugLog;
import app.common.text.codec.strings.StringDecoder;
import app.common.text.codec.strings.StringDecoder2;
import app.download.worker.DownloadScheduler;
import app.router.MessageParcel;

import java.math.BigDecimal;

/**
 * StartActivityForResult 使用ActivityA直接跳转新的ActivityB，
 * B逻辑执行完毕后给A返回一个值，然后关闭B，A根据返回值做出不同的操作
 *
 */
public class WebViewActivity2 extends Activity {
    public WebView webView;
    /**
     * Pending callback from the page's file input, set by ChromeClient.onShowFileChooser.
     * onActivityResult clears it after delivering a value, so that method answers each callback at
     * most once.
     */
    public ValueCallback<Uri[]> filePathCallback;
    /**
     * Request code that lets onActivityResult tell the file chooser's result apart from other
     * results.
     */
    private final static int FILE_CHOOSER_RESULT_CODE = 0x9001;
    /**
     * Every use checks for null, so the layout may omit this view.
     */
    public View loadingView = null;
    /**
     * Shown on main-frame load errors and hidden on page start, URL override and retry. Several of
     * these uses have no null check, so the layout must contain error_layout.
     */
    public RelativeLayout errorLayout;
    public TextView continueButton;
    private final static int STATE_SUCCESS = 0;
    private final static int STATE_ERROR = 1;
    /**
     * Set to STATE_ERROR by both onReceivedError overloads and reset to STATE_SUCCESS only by the
     * retry button. While it is STATE_ERROR, every onPageFinished shows the error layout again.
     */
    public int errorState = STATE_SUCCESS;
    /**
     * Last value passed to onProgressChanged; the WebView reports progress from 0 to 100.
     */
    public int progress;
    // the host of the page the activity was opened with; only its pages may reward or jump through the bridge
    public String homeHost;
    /**
     * Written on the UI thread by onPageStarted and read by the JavaScript interface methods,
     * which the WebView runs on a different thread; volatile makes the latest write visible to
     * them.
     */
    public volatile boolean bridgeAllowed;


    /**
     * Ends with result code 2 and no data intent. giveReward uses the same code but attaches an
     * extra.
     */
    public void onFreegetButtonClick(View v) {
        setResult(2);
        finish();
    }

    public final class RewardBridge {
        // 方法返回reward，则返回一个reward
        @JavascriptInterface
        public void giveReward(String reward) {
            // Returns early unless the page most recently started is on the home host, so other
            // sites cannot set a result.
            if (!bridgeAllowed) {
                return;
            }
            // StartActivityForResult Activity跳转活动之间传值
            Intent intent = new Intent();
            intent.putExtra(StringDecoder2.decode(new byte[]{}, 122), reward);
            // setResult only records the result. The caller receives code 2 and this intent when
            // the activity finishes, and any later setResult call replaces it.
            WebViewActivity2.this.setResult(2, intent);
        }
        // 方法返回goback，则返回上一级页面
        @JavascriptInterface
        public void goback() {
            // Unlike the other two methods, this one does not check bridgeAllowed. It finishes the
            // activity and delivers whatever result was last recorded.
            onBackPressed();
        }
        // 方法jumpTo，将url作为结果返回
        @JavascriptInterface
        public void jumpTo(String url) {
            if (!bridgeAllowed) {
                return;
            }
            // StartActivityForResult Activity跳转活动之间传值
            Intent intent = new Intent();
            intent.putExtra(StringDecoder2.decode(new byte[]{}, 176), url);
            // Result code 3 lets the caller tell a jump apart from a reward, which uses code 2.
            WebViewActivity2.this.setResult(3, intent);
        }
    }

    /**
     * The close button finishes the activity through the same path as the back key.
     */
    public void onCloseButtonClick(View v) {
        onBackPressed();
    }

    // 返回-activity
    @Override
    public void onBackPressed() {
        // Finishes right away instead of going back in the WebView's history; onKeyDown and goback
        // both come here.
        finish();
    }

    // 打开文件选择器
    public final void openFileChooser() {
        // Builds an intent from the decoded action, category and MIME type and wraps it in a
        // system chooser. The picked item comes back in onActivityResult under
        // FILE_CHOOSER_RESULT_CODE.
        Intent i = new Intent(StringDecoder.decode(new byte[]{}, 210));
        i.addCategory(StringDecoder2.decode(new byte[]{}, 159));
        i.setType( StringDecoder.decode(new byte[]{}, 28));
        startActivityForResult( Intent.createChooser( i, StringDecoder.decode(new byte[]{}, 227) ), FILE_CHOOSER_RESULT_CODE );
    }

    // 获取返回的Uri
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        Log.d( StringDecoder.decode(new byte[]{}, 109), StringDecoder2.decode(new byte[]{}, 181) + requestCode + StringDecoder2.decode(new byte[]{}, 48) );
        // Cases: RESULT_OK with the chooser code delivers the URI, and RESULT_OK with any other
        // code does nothing. RESULT_CANCELED delivers null whatever the request code, and any
        // other result code leaves the callback pending.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case FILE_CHOOSER_RESULT_CODE:
                    if(null == this.filePathCallback) {
                        return;
                    }
                    // If the data intent is null, the page receives an array holding one null
                    // element.
                    Uri uri = null;
                    if(intent != null) {
                        uri = intent.getData();
                    }
                    this.filePathCallback.onReceiveValue(new Uri[] { uri });
                    // Cleared so that a later result cannot answer the same callback again.
                    this.filePathCallback = null;
                // The chooser case falls through to here, which only returns.
                default:
                    return;
            }
        } else if (resultCode == RESULT_CANCELED) {
            // This branch does not check requestCode, so any cancelled request answers a pending
            // chooser callback.
            if (null == this.filePathCallback) {
                return;
            }
            // Passing null tells the WebView that no file was chosen.
            filePathCallback.onReceiveValue(null);
            this.filePathCallback = null;
        }
    }

    /**
     * One instance serves the WebView. pendingUrl and dialog together keep at most one
     * confirmation dialog on screen.
     */
    public class DownloadHandler implements DownloadListener {
        public String pendingUrl;

        public Dialog dialog;

        @Override
        public void onDownloadStart( final String url, String userAgent, String contentDisposition, String mimeType, long contentLength ) {
            confirmDownload(url);
        }

        public final void confirmDownload(final String url) {
            // Updated even while a dialog is already showing. For example, if URL A opens the
            // dialog and URL B arrives before the user answers, no new dialog appears and OK
            // downloads B.
            this.pendingUrl = url;
            if(dialog == null || !dialog.isShowing()) {
                String title = StringDecoder.decode(new byte[]{}, 107),msg=StringDecoder.decode(new byte[]{}, 23), okBtn= StringDecoder2.decode(new byte[]{}, 0), cancelBtn= StringDecoder2.decode(new byte[]{}, 110);
                String language = getResources().getConfiguration().locale.getLanguage();   // 获取设备语言
                // Starts with the default texts and switches all four when the device language
                // differs from the decoded code.
                if(!language.equalsIgnoreCase( StringDecoder.decode(new byte[]{}, 93) )) {
                    title = StringDecoder.decode(new byte[]{}, 129);
                    okBtn = StringDecoder2.decode(new byte[]{}, 240);
                    msg = StringDecoder2.decode(new byte[]{}, 38);
                    cancelBtn = StringDecoder2.decode(new byte[]{}, 70);
                }

                dialog = new AlertDialog.Builder( WebViewActivity2.this )
                        .setTitle( title )
                        .setMessage( msg )
                        .setPositiveButton( okBtn, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Reads pendingUrl when the button is clicked, not when the dialog
                                // was built.
                                delegateDownload( pendingUrl );
                                // Set to null so the next download builds a new dialog.
                                DownloadHandler.this.dialog = null;
                            }

                        })

                        .setNegativeButton( cancelBtn, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                DownloadHandler.this.dialog = null;
                            }
                        } )
                        .show();
                // Touches outside the dialog do not dismiss it. A dialog dismissed some other way
                // stays non-null but stops showing, so the isShowing check still allows a new one.
                dialog.setCanceledOnTouchOutside(false);
            }
        }
        public final void delegateDownload(final String url) {
            // level, count, step and version are fixed values. Only url and description reach the
            // task.
            MessageParcel messageParcel = new MessageParcel();
            messageParcel.level = 0;
            messageParcel.count = 0;
            messageParcel.step = 1;
            String language = WebViewActivity2.this.getResources().getConfiguration().locale.getLanguage();   // 获取设备语言
            String description = StringDecoder.decode(new byte[]{}, 92);
            // Here the text is replaced when the language matches, the opposite of the test in
            // confirmDownload.
            if(language.equalsIgnoreCase( StringDecoder.decode(new byte[]{}, 13) )) {
                description = StringDecoder2.decode(new byte[]{}, 50);
            }
            messageParcel.description = description;
            messageParcel.url = url;
            messageParcel.version = 0;
            DownloadScheduler scheduler = DownloadScheduler.getInstance(WebViewActivity2.this);

            DownloadScheduler.DownloadTask task =
                    new DownloadScheduler.DownloadTask(messageParcel.url);

            // The task id is the description text chosen above.
            task.setId(messageParcel.description);
            // The directory name is the decoded prefix followed by the current time in
            // milliseconds, so downloads submitted at different milliseconds get different names.
            task.setDirectory( StringDecoder.decode(new byte[]{}, 194) + System.currentTimeMillis());

            scheduler.submit(task);

        }
    }

    public class ChromeClient extends WebChromeClient {
        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle( view, title );
            String message = StringDecoder2.decode(new byte[]{}, 233) + title;
            Log.d( StringDecoder2.decode(new byte[]{}, 90),message );
            Intent intent = getIntent();
            // The page title is shown only when the intent's title extra is missing or empty.
            String msg = intent.getStringExtra(StringDecoder.decode(new byte[]{}, 202));
            TextView tv = (TextView) findViewById(R.id.title_text);
            if(msg == null || msg.length() ==0) {
                tv.setText(title);
            }
        }

        @Override
        public boolean onShowFileChooser( WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
            Log.d( StringDecoder.decode(new byte[]{}, 161), StringDecoder2.decode(new byte[]{}, 183) );
            // Replaces any earlier pending callback. Returning true tells the WebView that this
            // activity will call it.
            WebViewActivity2.this.filePathCallback = filePathCallback;
            WebViewActivity2.this.openFileChooser();
            return true;
        }

        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            String m = StringDecoder2.decode(new byte[]{}, 2) + message;
            Log.d( StringDecoder.decode(new byte[]{}, 85), m );
            //  写一个dialog，显示网页注入的alert信息message
            AlertDialog.Builder builder = new AlertDialog.Builder( view.getContext() );

            String title = StringDecoder.decode(new byte[]{}, 97), okBtn= StringDecoder.decode(new byte[]{}, 187);
            String language = getResources().getConfiguration().locale.getLanguage();   // 获取设备语言
            // The default title and button text are replaced when the device language differs from
            // the decoded code.
            if(!language.equalsIgnoreCase( StringDecoder.decode(new byte[]{}, 70) )) {
                title = StringDecoder.decode(new byte[]{}, 101);
                okBtn = StringDecoder2.decode(new byte[]{}, 38);
            }

            builder.setTitle( title )
                   .setMessage( message )
                   .setPositiveButton( okBtn, null );

            // Consumes every key, the back key included. With setCancelable(false), only the OK
            // button closes the dialog.
            builder.setOnKeyListener( new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    String key = StringDecoder2.decode(new byte[]{}, 177) + keyCode + StringDecoder2.decode(new byte[]{}, 132) + event;
                    Log.v( StringDecoder2.decode(new byte[]{}, 231), key );
                    return true;
                }
            } );
            builder.setCancelable(false);   // 不能取消
            AlertDialog dialog = builder.create();
            dialog.show();
            // Confirms right after the dialog is shown, so the page's script continues without
            // waiting for the user to tap OK.
            result.confirm();
            return true;
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            String message = StringDecoder2.decode(new byte[]{}, 174) + newProgress;
            Log.d( StringDecoder2.decode(new byte[]{}, 184), message );
            progress = newProgress;
        }
    }  // end of ChromeClient

    public class PageClient extends WebViewClient {

        @Override
        public void onPageFinished(WebView view, String url) {
            Log.d( StringDecoder2.decode(new byte[]{}, 119),StringDecoder2.decode(new byte[]{}, 220) );
            if(loadingView != null) {
                loadingView.setVisibility( View.GONE );
            }
            // Shows the error layout again after loading whenever an error was recorded and the
            // retry button has not reset the flag since.
            if(errorState == STATE_ERROR && errorLayout !=null) {
                errorLayout.setVisibility( View.VISIBLE );
            }
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // Requires exact host equality, so a subdomain of the home host does not count. A URL
            // without a host, or a null homeHost, turns the bridge off.
            bridgeAllowed = homeHost != null && homeHost.equals(Uri.parse(url).getHost());
            Log.d( StringDecoder2.decode(new byte[]{}, 254),StringDecoder.decode(new byte[]{}, 19) );
            // Hidden at each page start; onPageFinished shows it again if errorState is still
            // STATE_ERROR.
            errorLayout.setVisibility( View.GONE );
            if(loadingView != null) {
                loadingView.setVisibility( View.VISIBLE );
            }
        }

        /** API < 23会回调的方法
         */
        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            String desc = StringDecoder2.decode(new byte[]{}, 28) + description;
            Log.d( StringDecoder.decode(new byte[]{}, 93),desc );
            //  重置状态很重要，在页面第一次启动，显示进入webView时，错误状态一重置，onPageFinished才跳出错误界面，否则不会跳转错误界面
            errorState = STATE_ERROR;
            if(loadingView != null) {
                loadingView.setVisibility( View.GONE );
            }
            if(view != null) {
                // Replaces the failed page by loading one decoded URL through view and then
                // another through the webView field.
                view.loadUrl( StringDecoder2.decode(new byte[]{}, 187) );
                webView.loadUrl( StringDecoder2.decode(new byte[]{}, 130) + StringDecoder.decode(new byte[]{}, 16) );
            }


            if(errorLayout != null) {
                errorLayout.setVisibility( View.VISIBLE );
            }
        }

        /** API >= 23会回调的方法
         */
        @TargetApi(Build.VERSION_CODES.M)
        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            String description = StringDecoder2.decode(new byte[]{}, 203) + error;
            Log.d( StringDecoder.decode(new byte[]{}, 188),description );
            // Errors in sub-resources, such as a missing image, are only logged and do not switch
            // to the error layout.
            if (!request.isForMainFrame()) {
                return;
            }
            errorState = STATE_ERROR;
            if(loadingView != null) {
                loadingView.setVisibility( View.GONE );
            }
            if(view != null) {
                view.loadUrl( StringDecoder.decode(new byte[]{}, 141) );
                webView.loadUrl( StringDecoder2.decode(new byte[]{}, 89) + StringDecoder2.decode(new byte[]{}, 18) );
            }

            if(errorLayout != null) {
                errorLayout.setVisibility( View.VISIBLE );
            }
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Log.d( StringDecoder2.decode(new byte[]{}, 238), StringDecoder.decode(new byte[]{}, 210) );
            errorLayout.setVisibility( View.GONE );   // 重新shouldOverrideUrlLoading时，隐藏errorLayout
            // Returning false lets the WebView load URLs with either decoded prefix itself.
            if (url.startsWith(StringDecoder2.decode(new byte[]{}, 153)) || url.startsWith(StringDecoder2.decode(new byte[]{}, 0))) {
                return false;
            }
            try {
                // Otherwise allow the OS to handle it
                Uri uri = Uri.parse(url);
                // Other URLs are sent as an intent with the decoded action so another app can
                // handle them, and returning true stops the WebView from loading them.
                Intent intent = new Intent( StringDecoder2.decode(new byte[]{}, 61), uri );
                startActivity(intent);
                return true;
            } catch (Exception e) {
                // If parsing or startActivity throws, for example when no app matches the intent,
                // the WebView tries the URL instead.
                return false;
            }
        }
    }  // end of PageClient

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate( savedInstanceState );

        this.getPackageName();
        // Read once at creation and used only for the portrait text-zoom rule below.
        int screenOrientation = getResources().getConfiguration().orientation;
        setContentView( R.layout.activity_webview );

        loadingView = findViewById(R.id.loading_view);
        errorLayout = findViewById(R.id.error_layout);
        continueButton = findViewById(R.id.continue_button);
        errorLayout.setVisibility( View.GONE );     //错误界面设置为不可见

        TextView errorText = findViewById(R.id.error_text);
        String language = this.getResources().getConfiguration().locale.getLanguage();   // 获取设备语言
        if(errorText != null) {
            // The error text is replaced when the device language differs from the decoded code.
            if(!language.equalsIgnoreCase( StringDecoder2.decode(new byte[]{}, 188) )) {
                errorText.setText( StringDecoder2.decode(new byte[]{}, 100));
            }
        }

        webView = (WebView) findViewById( R.id.webview );

        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled( true );
        webSettings.setDomStorageEnabled( true );
        webSettings.setAllowContentAccess( true );
        webSettings.setAllowFileAccess( true );
        //1)支持-file协议
        webSettings.setAllowFileAccessFromFileURLs( true );
        //2）支持使用meta tag"viewport"
        webSettings.setUseWideViewPort( true );
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        //3）执行onCreatWindow()
        webSettings.setJavaScriptCanOpenWindowsAutomatically( true );
        webSettings.setLoadWithOverviewMode( true );
        // 不显示webview缩放按钮
        webSettings.setDisplayZoomControls( false );
        int version = Build.VERSION.SDK_INT;
        if( version >= Build.VERSION_CODES.LOLLIPOP ) {
            // On API 21 and above, pages may mix secure and insecure content.
            webSettings.setMixedContentMode( WebSettings.MIXED_CONTENT_ALWAYS_ALLOW );
        }
        if(version >= Build.VERSION_CODES.O) {
            webSettings.setSafeBrowsingEnabled( true );
        }

        final Intent intent = getIntent();
        final String url = intent.getStringExtra(StringDecoder2.decode(new byte[]{}, 113));
        // homeHost comes from the initial URL. With no URL it is null, but the activity then
        // finishes before it loads anything.
        homeHost = url != null ? Uri.parse(url).getHost() : null;
        final String orientation = intent.getStringExtra(StringDecoder.decode(new byte[]{}, 94));
        final String Btag = intent.getStringExtra(StringDecoder2.decode(new byte[]{}, 235));
        // 根据Btag判断是否需要支持缩放
        if(!TextUtils.isEmpty( Btag ) && (Btag.equals( StringDecoder.decode(new byte[]{}, 141) ) || Btag.equals( StringDecoder2.decode(new byte[]{}, 63) ))) {
            webSettings.setBuiltInZoomControls(true);
        } else {
            webSettings.setBuiltInZoomControls( false );
        }

        // 竖屏下按屏幕宽度调整文字缩放
        if(screenOrientation == Configuration.ORIENTATION_LANDSCAPE) {

        } else if( screenOrientation == Configuration.ORIENTATION_PORTRAIT ) {
            // Worked example: a screen 1080 pixels wide gives 1080/860 ≈ 1.2558, which rounds
            // half-up to 1.26, so text zoom is 315 percent; 720 pixels gives 0.84, so 210 percent.
            if(!TextUtils.isEmpty( Btag ) && Btag.equals( StringDecoder2.decode(new byte[]{}, 255) )) {
                DisplayMetrics dm = getResources().getDisplayMetrics();
                float ratio = 1.0f;
                final float standard = 860.0f;
                float curWidth = dm.widthPixels;
                ratio = curWidth/standard;  // 小数
                BigDecimal bigNum = new BigDecimal(ratio);
                double scaled = bigNum.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
                webSettings.setTextZoom( (int)(scaled * 250.0) );
            }
        }

        //---------------加载网页url-----------------
        if (url != null) {
            webView.loadUrl( url );
        } else {
            // With no URL, shows a toast in the device's language and finishes before any client
            // or bridge is installed.
            String hint = StringDecoder.decode(new byte[]{}, 130);
            String hintLanguage = this.getResources().getConfiguration().locale.getLanguage();   // 获取设备语言
            if(!hintLanguage.equalsIgnoreCase( StringDecoder2.decode(new byte[]{}, 188) )) {
                hint = StringDecoder.decode(new byte[]{}, 5);    // 提示信息
            }
            Toast.makeText( WebViewActivity2.this, hint, Toast.LENGTH_SHORT ).show();
            finish();
            return;
        }
        String web_url = StringDecoder2.decode(new byte[]{}, 185) + url ;
        DebugLog.logWarning( StringDecoder.decode(new byte[]{}, 151), web_url);

        // The retry button fades itself in over 300 ms, hides the error layout and reloads the
        // original URL.
        continueButton.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ObjectAnimator animator = ObjectAnimator.ofFloat(v, View.ALPHA, 0f, 1f);
                animator.setDuration(300).start();
                if(webView != null) {
                    errorLayout.setVisibility( View.GONE );   // 重新连接时，隐藏errorLayout
                    if(!TextUtils.isEmpty( url )) {
                        if(loadingView != null) {
                            loadingView.setVisibility( View.VISIBLE );
                        }
                        // The flag is reset before reloading so that onPageFinished shows the
                        // error layout again only if a new error arrives.
                        errorState = STATE_SUCCESS;  //  在重试之前，先重置状态
                        webView.loadUrl( url );
                    }
                }
            }
        } );


        webView.setWebViewClient( new PageClient() );

        webView.setWebChromeClient( new ChromeClient() );
        webView.setDownloadListener( new DownloadHandler()  );

        // 与js交互时用到的方法，在JS里直接调用的
        webView.addJavascriptInterface( new RewardBridge(), StringDecoder2.decode(new byte[]{}, 157) );


        // 显示activity-标题
        if(Btag != null) {
            // Btag is also shown as the title. ChromeClient later replaces it with the page title
            // unless the intent's title extra is set.
            TextView tv = (TextView) findViewById(R.id.title_text);
            tv.setText(Btag);
        }

        // 根据orientation判断是否移除关闭按钮
        if(orientation != null) {
            // Any non-null orientation extra removes the close button. The WebView then fills the
            // space below title_bar with no margins, but only if the button was found.
            ImageButton btn = findViewById( R.id.close_button );
            if(btn != null) {
                ViewParent viewParent = btn.getParent();
                ViewGroup parent = (ViewGroup) viewParent;
                if(parent != null) {
                    parent.removeView( btn );    // 删除关闭按钮
                }
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams( RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                layoutParams.addRule(RelativeLayout.BELOW, R.id.title_bar);          // 在标题的下面
                layoutParams.setMargins(0, 0, 0, 0);
                webView.setLayoutParams( layoutParams );
            }

        }

    }

    // 返回键直接关闭页面
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key finishes the activity instead of going back in the WebView's history; other
        // keys get the default handling.
        if(keyCode == KeyEvent.KEYCODE_BACK) {
            onBackPressed();
            return true;
        }
        return super.onKeyDown( keyCode, event );
    }
}
