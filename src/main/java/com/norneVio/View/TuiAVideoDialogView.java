/*
 * Wraps a full-screen, JavaScript-enabled WebView in a Dialog and turns its events into
 * DialogVideoADListener callbacks: page finished to onADLoaded, load error to onADError, link
 * navigation to onADClicked, showing to onADPresent, and any dismissal to onADClosed. The caller
 * sets the listener, then calls showAD with the page URL.
 */
package com.norneVio.View;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.FrameLayout;

/** Full screen dialog that plays TuiA's web video page, with a close button. */
public class TuiAVideoDialogView extends Dialog {
    private final WebView mWebView;
    /**
     * Every callback reads this without a null check, so setAdListener has to be called before
     * showAD.
     */
    private DialogVideoADListener mListener;

    public TuiAVideoDialogView(Activity activity) {
        super(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        mWebView = new WebView(activity);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                mListener.onADLoaded(TuiAVideoDialogView.this);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                mListener.onADError(TuiAVideoDialogView.this, errorCode, description);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                mListener.onADClicked(TuiAVideoDialogView.this);
                // Returning false lets the WebView follow the link itself; the click is only
                // reported.
                return false;
            }
        });

        Button closeButton = new Button(activity);
        closeButton.setText("Close");
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        FrameLayout layout = new FrameLayout(activity);
        layout.addView(mWebView);
        layout.addView(closeButton, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        setContentView(layout);
        // Every way of closing, the close button, the back key or a dismiss call from outside,
        // ends here; Host.closeVideo dismisses the dialog to trigger this.
        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                mListener.onADClosed(TuiAVideoDialogView.this);
            }
        });
    }

    public void setAdListener(DialogVideoADListener listener) {
        mListener = listener;
    }

    public void showAD(String url) {
        // loadUrl returns at once while the page loads on its own, so onADPresent is reported
        // right after show, before onADLoaded can arrive.
        mWebView.loadUrl(url);
        show();
        mListener.onADPresent(this);
    }

    public interface DialogVideoADListener {
        void onADLoaded(TuiAVideoDialogView tuiAVideoDialogView);

        void onADError(TuiAVideoDialogView tuiAVideoDialogView, int errorCode, String description);

        void onADClosed(TuiAVideoDialogView tuiAVideoDialogView);

        void onADClicked(TuiAVideoDialogView tuiAVideoDialogView);

        void onADPresent(TuiAVideoDialogView tuiAVideoDialogView);
    }
}
