package com.cyderix.framework.authorization;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.cyderix.mobile.AMError;
import com.cyderix.mobile.CyderixMobile;

/**
 * The web sign-in: loads the authorize URL (extra AMAuthorizationServiceImp.INTENT_URL_EXTRA) in a
 * WebView and catches the redirect to "{scheme}://authorize" (scheme from INTENT_SCHEMA_EXTRA).
 * Its code is exchanged for tokens by the SDK, which reports to the session delegate that
 * AMAuthorizationServiceImp set; that delegate completes the sign-in (profile, then
 * handleLoginSuccess), and this screen closes.
 */
public class AMWebViewWrapper extends Activity {

    /**
     * The authorization service that started this screen.
     */
    public static AMAuthorizationServiceImp authorizeService;

    private String redirectPrefix;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);

        String url = getIntent().getStringExtra(AMAuthorizationServiceImp.INTENT_URL_EXTRA);
        redirectPrefix = getIntent().getStringExtra(AMAuthorizationServiceImp.INTENT_SCHEMA_EXTRA)
                + "://authorize";

        WebView webView = (WebView) findViewById(R.id.webView);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return handleRedirect(url);
            }
        });
        webView.loadUrl(url);
    }

    /**
     * Takes the code of the "{scheme}://authorize?code=..." redirect to the SDK, when it brings
     * back the state that the sign-in sent, else tells the session delegate that the sign-in
     * failed, and closes the screen; other URLs load in the WebView.
     *
     * @return "true" if the URL was the redirect
     */
    boolean handleRedirect(String url) {
        if (url == null || !url.startsWith(redirectPrefix)) {
            return false;
        }
        Uri uri = Uri.parse(url);
        String code = uri.getQueryParameter("code");
        String state = authorizeService != null ? authorizeService.state : null;
        if (code != null && TextUtils.equals(state, uri.getQueryParameter("state"))) {
            CyderixMobile.getInstance().getAuthorizationManager().authenticateWithCode(code);
        } else if (authorizeService != null) {
            authorizeService.sessionDelegate.amDidLoginFailure(new AMError(0, uri.getQueryParameter("error"),
                    null, uri.getQueryParameter("error_description"), null));
        }
        finish();
        return true;
    }
}
