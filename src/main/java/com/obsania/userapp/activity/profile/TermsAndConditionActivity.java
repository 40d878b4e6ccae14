/*
 * Shows a screen of legal-document entries; tapping an entry opens a dialog whose body is a
 * WebView that loads that document's page, so the page is read inside the app. onCreate inflates
 * the layout first and then attaches the click handlers in initViews.
 */
package com.obsania.userapp.activity.profile;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.obsania.userapp.R;
import com.obsania.userapp.activity.base.BaseActivity;

public class TermsAndConditionActivity extends BaseActivity {


    private ProgressDialog dialog;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_terms_and_condition);
        // dialog
        dialog = new ProgressDialog(TermsAndConditionActivity.this);
        dialog.setMessage("Loading... Please wait!");
        // initViews must run after setContentView, because every findViewById inside it looks up
        // views in the inflated layout and would find nothing before it.
        initViews();
    }

    /**
     * Sets the toolbar title, sends the back icon to onBackPressed, and gives each of six text
     * entries a handler that opens its page through showWebView.
     */
    private void initViews(){
        ((TextView)findViewById(R.id.txtActivityName)).setText("Terms and Condition");
        findViewById(R.id.imgToolbarBack).setOnClickListener(view -> onBackPressed());

        findViewById(R.id.txtPrivacyPolicy).setOnClickListener(view ->{
            showWebView("https://company.example/privacy-policy", ((TextView)findViewById(R.id.txtPrivacyPolicy)));
        });
        findViewById(R.id.TermsAndCondition).setOnClickListener(view ->{
            showWebView("https://company.example/terms-and-conditions", ((TextView)findViewById(R.id.TermsAndCondition)));

        });
        findViewById(R.id.txtRefundAndCancellation).setOnClickListener(view ->{
            showWebView(" https://company.example/cancellation-and-refund", ((TextView)findViewById(R.id.txtRefundAndCancellation)));

        });
        findViewById(R.id.txtDisclaimer).setOnClickListener(view ->{
            showWebView(" https://company.example/disclaimer", ((TextView)findViewById(R.id.txtDisclaimer)));

        });
        findViewById(R.id.txtIntellectualProperty).setOnClickListener(view ->{
            showWebView("https://company.example/intellectual-property", ((TextView)findViewById(R.id.txtIntellectualProperty)));

        });
        findViewById(R.id.txtProcessFlow).setOnClickListener(view ->{
            showWebView("https://company.example/process-flow", ((TextView)findViewById(R.id.txtProcessFlow)));

        });
    }


    /**
     * Builds and shows a new dialog with a new WebView on every tap, so nothing is kept between
     * openings; closing one page and tapping another starts from scratch.
     */
    private void showWebView(String url, TextView v) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("");
        WebView wv = new WebView(this);
        // JavaScript is enabled so script-driven pages render; the plain WebViewClient keeps link
        // navigation inside this WebView instead of handing it to an external browser.
        wv.getSettings().setJavaScriptEnabled(true);
        wv.setWebViewClient(new WebViewClient());
        // Passing true also clears on-disk cached files, so each opening fetches the page again
        // rather than showing a cached copy.
        wv.clearCache(true);
        wv.loadUrl(url);
        builder.setView(wv);
        // CLOSE only dismisses the dialog, and the WebView is discarded with it.
        builder.setNegativeButton("CLOSE", (dialog, which) -> dialog.dismiss());
        builder.show();
    }


}
