/*
 * A singleton keeps a reference to the last WebDialog it created. show always builds a fresh
 * fragment with the URL in its arguments and replaces that reference, so isShowing reflects only
 * the most recent dialog. The fragment creates its WebView in code, without a layout file.
 */
package unnamed;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Shows a web page (the app status notice) in a dialog.
 */
public class WebDialogManager {

    private static final WebDialogManager INSTANCE = new WebDialogManager();
    private WebDialog dialog;

    public static WebDialogManager getInstance() {
        return INSTANCE;
    }

    public boolean isShowing() {
        // False before the first show, and once the latest fragment's dialog is gone or hidden.
        return dialog != null && dialog.getDialog() != null && dialog.getDialog().isShowing();
    }

    public void show(FragmentManager fm, String tag, String url) {
        dialog = new WebDialog();
        Bundle args = new Bundle();
        args.putString("url", url);
        dialog.setArguments(args);
        dialog.show(fm, tag);
    }

    /** A WebView showing the page of its "url" argument. */
    public static class WebDialog extends DialogFragment {

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            WebView web = new WebView(getActivity());
            // 360 dp in pixels: at density 2.0 (xhdpi) the minimum height is 720 px.
            web.setMinimumHeight((int) (360 * getResources().getDisplayMetrics().density));
            // A plain WebViewClient keeps link navigation inside this WebView instead of handing
            // it to a browser.
            web.setWebViewClient(new WebViewClient());
            web.loadUrl(getArguments().getString("url"));
            return web;
        }
    }
}
