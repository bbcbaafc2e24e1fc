/*
 * Posts the payment message, e-mail and mobile number as a form to the payment gateway inside a
 * web view, then waits for a gateway page to call back through a JavaScript bridge with the result
 * string. The web view client records the host of each page as it starts loading, and the bridge
 * compares that host with the one taken from the gateway URL, so only the gateway's own pages can
 * pass a result on. The result goes to StatusActivity for course payments or to
 * ExamPaymentStatusActivity for exam payments, and this screen then finishes.
 */
package com.renvovik.pratibha.payment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ProgressBar;

import com.renvovik.pratibha.R;

public class PaymentPageActivity extends AppCompatActivity {

    private String msg, user_email, user_mobile, paymentFrom;
    private ProgressBar progress;
    Button btnSend;
    WebView webView;
    private Context context;
    private String paymentTYPE;
    // Host of the gateway the form is posted to, and of the page the web view shows now.
    private String gatewayHost;
    private volatile String pageHost;

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment_page);
        context = this;

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            this.msg = "msg=" + Uri.encode(bundle.getString("Msg"));
            this.user_email = "user-email=" + Uri.encode(bundle.getString("userEmail"));
            this.user_mobile = "user-mobile=" + Uri.encode(bundle.getString("userMobile"));
            // payFrom picks the result screen in gotMsg; values other than PAY_Course and PAY_Exam
            // leave the result unhandled.
            this.paymentFrom = bundle.getString("payFrom");
            paymentTYPE = bundle.getString("buy_type");
        }

        btnSend = findViewById(R.id.btnPost);
        webView = findViewById(R.id.webBill);
        progress = findViewById(R.id.progress);

        // From Lollipop on, third-party cookies must be enabled for each web view; older versions
        // only have the global cookie switch.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
        } else {
            CookieManager.getInstance().setAcceptCookie(true);
        }

        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        // Gateway pages reach gotMsg through window.AndroidFunction.
        webView.addJavascriptInterface(new WebAppInterface(this), "AndroidFunction");
        webView.setWebViewClient(new MyWebViewClient());

        // FLAG_SECURE blocks screenshots and screen recording of the payment pages.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        postPayment();
    }

    private void postPayment() {
        // The gateway URL can be overridden with the pratibha.payment_url system property; its
        // host is kept for the check in gotMsg.
        String PAY_URL = System.getProperty("pratibha.payment_url", "https://pgi.billdesk.com/pgidsk/PGIMerchantPayment");
        gatewayHost = Uri.parse(PAY_URL).getHost();
        String postData = msg + "&" + user_email + "&" + user_mobile;
        webView.postUrl(PAY_URL, postData.getBytes());
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public class WebAppInterface {

        Context mContext;

        WebAppInterface(Context c) {

            mContext = c;
        }

        /**
         * Runs on the web view's JavaScript thread, not the UI thread, which is why pageHost is
         * volatile; the check is case-insensitive and fails while no page has started loading.
         */
        @JavascriptInterface
        public void gotMsg(final String jString) {
            // Only a page of the gateway may report the payment result.
            if (pageHost == null || !pageHost.equalsIgnoreCase(gatewayHost)) return;
            if (paymentFrom.equalsIgnoreCase("PAY_Course")) {
                Intent intent = new Intent(context, StatusActivity.class);
                intent.putExtra("status", jString);
                intent.putExtra("paymentTYPE", paymentTYPE);
                startActivity(intent);
                finish();
            } else if (paymentFrom.equalsIgnoreCase("PAY_Exam")) {
                Intent intent = new Intent(context, ExamPaymentStatusActivity.class);
                intent.putExtra("txtViewStatus", jString);
                startActivity(intent);
                finish();
            }
        }
    }

    private class MyWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            progress.setVisibility(View.VISIBLE);
            // Every link, including those to other hosts, loads in this web view, and each such
            // load shows the spinner until onPageFinished hides it.
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // Updated on each page start, so the bridge's check always uses the host of the page
            // now loading.
            pageHost = Uri.parse(url).getHost();
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            progress.setVisibility(View.GONE);
        }
    }
}
