/*
 * Shows one web page under a title. The two static starters pass a fixed URL and title as "url"
 * and "title" extras, and initContent reads them back, sets the title and loads the URL. A plain
 * WebViewClient keeps link navigation inside this WebView rather than handing it to another app.
 * The on-screen back button follows the same path as the system back key.
 */
package com.melvalia.find.hidden.objects.puzzle.game;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

public class WebActivity extends BaseActivity {

    @BindView(R.id.title_view)
    public TextView mTitleTv;
    @BindView(R.id.web_view)
    public WebView mWebView;

    public static final String TERMS_URL = "https://legal.example/terms";
    public static final String PRIVACY_URL = "https://legal.example/privacy";

    public static void startPrivacyPolicy(Context context) {
        Intent intent = new Intent(context, WebActivity.class);
        intent.putExtra("url", PRIVACY_URL);
        intent.putExtra("title", "Privacy Policy");
        context.startActivity(intent);
    }

    public static void startTerms(Context context) {
        Intent intent = new Intent(context, WebActivity.class);
        intent.putExtra("url", TERMS_URL);
        intent.putExtra("title", "Terms of User");
        context.startActivity(intent);
    }

    @OnClick(R.id.back_btn)
    public void onBackClick() {
        // Delegates to onBackPressed, so the button and the system key behave the same.
        onBackPressed();
    }

    @Override
    public void initContent(@Nullable Bundle savedInstanceState) {
        setContentView(R.layout.activity_web);
        ButterKnife.bind(this);
        String url = getIntent().getStringExtra("url");
        String title = getIntent().getStringExtra("title");
        mTitleTv.setText(title);
        // Set before loadUrl, so the first page also loads inside this WebView.
        mWebView.setWebViewClient(new WebViewClient());
        mWebView.loadUrl(url);
    }
}
