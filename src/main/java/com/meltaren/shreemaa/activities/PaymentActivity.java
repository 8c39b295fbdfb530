/*
 * Collects a donation's details from the launching Intent and sends them down one of two paths.
 * Cash and Online payments, and every Donor payment, become a GET URL to the backend's
 * process_payment endpoint, which is loaded in a WebView. For non-Donor users, Cheque and UPI
 * payments are instead posted through Retrofit, with the attached image file sent as Base64 JPEG
 * text. A page in the WebView can call back through the "AndroidInterface" JavaScript bridge,
 * which re-reads the page's HTML, parses it with Jsoup for a transaction ID and routes to the cart
 * or to a donation list. Retrofit replies open a success or failure dialog whose button routes the
 * same way.
 */
package com.meltaren.shreemaa.activities;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;

import com.meltaren.shreemaa.R;
import com.meltaren.shreemaa.api.RetrofitClient;
import com.meltaren.shreemaa.constance.ConstanceMethod;
import com.meltaren.shreemaa.constance.SharedPref;
import com.meltaren.shreemaa.model.PaymentResponse;

import java.io.ByteArrayOutputStream;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PaymentActivity extends AppCompatActivity {

    /**
     * The WebView that loads the payment URL and whose rendered HTML is later read back to find
     * the transaction result.
     */
    private WebView webVideoView;
    private static final String TAG = "PaymentActivity";
    /**
     * Non-cancelable loading dialog, shown while a cheque or UPI request is in flight and hidden
     * in both Retrofit callbacks.
     */
    private Dialog ConfirmDialog;

    SharedPreferences sharedPreferences;
    /**
     * Filled from Intent extras in onCreate and read later by the URL building and both save
     * methods. bankname, chequenum and chequedate are set only for Cheque, and transid only for
     * UPI, so on other payment types they stay null.
     */
    String user_id, user_type,transid,bankname,chequenum,chequedate,
            onbehalfStr,familystr,familychildstr,familyid,familychildid,paymentstr,
            ocassionStr,behalfname,paymentUrl,paymentUrl1;
    /**
     * Starts empty, so a missing or undecodable image file is sent as an empty string rather than
     * null.
     */
    String chequeimage="";
    String upiimage="";
    /**
     * Both come from Intent extras and default to 0 when the caller omits them.
     */
    int amount,user_role;

    /**
     * Boxed Boolean; string concatenation appends it to URLs as "true" or "false".
     */
    Boolean is_selfDonor;

    private static final String PAYMENT_URL = "https://api.easebuzz.in/api/payment";
    private static final String MERCHANT_KEY = "your_merchant_key";
    private static final String MERCHANT_SALT = "your_merchant_salt";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment);

        sharedPreferences = SharedPref.getSharedPref(this);

        ConstanceMethod.Fullscreen(sharedPreferences,this);

        // Defaults to "" when nothing is stored, which would make member_id empty in every
        // request.
        user_id = sharedPreferences.getString("USER_ID", "");
        user_type = sharedPreferences.getString("USER_TYPE", "");

        ConfirmDialog = new Dialog(PaymentActivity.this);
        ConfirmDialog.setContentView(R.layout.loading_dialog_layout);
        ConfirmDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        ConfirmDialog.setCancelable(false);
        ConfirmDialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;

        Intent intent = getIntent();
        user_role = intent.getIntExtra("user_role", 0);
        amount = intent.getIntExtra("amount", 0);
        // Replaces the user_type read from preferences above, so all branching below follows the
        // caller's extra. paymentstr, onbehalfStr and user_type must be present, because .equals
        // is called on them directly.
        user_type = intent.getStringExtra("user_type");
        familyid = intent.getStringExtra("familyid");
        familystr = intent.getStringExtra("familystr");
        familychildid = intent.getStringExtra("familychildid");
        familychildstr = intent.getStringExtra("familychildstr");
        onbehalfStr = intent.getStringExtra("onbehalfStr");
        ocassionStr = intent.getStringExtra("ocassionStr");
        behalfname = intent.getStringExtra("behalfname");
        paymentstr = intent.getStringExtra("paymentstr");
        is_selfDonor = intent.getBooleanExtra("is_selfDonor", false);

        if (paymentstr.equals("Cheque")) {

            Log.e(TAG, "chequeimage: " + paymentstr);
            bankname = intent.getStringExtra("bankname");
            chequenum = intent.getStringExtra("chequenum");
            chequedate = intent.getStringExtra("chequedate");

            String imagePath = intent.getStringExtra("chequeimage");
            // decodeFile returns null for a null path or a file that is not a decodable image, and
            // then chequeimage keeps its empty default.
            Bitmap bitmap = BitmapFactory.decodeFile(imagePath);
            if (bitmap != null) {
                chequeimage = bitmapToBase64(bitmap);
                Log.e(TAG, "chequeimage: " + chequeimage);
            }

        }

        // Same pattern as the cheque block: the UPI screenshot path is decoded and re-encoded as
        // Base64 JPEG, and transid is taken only on this path.
        if (paymentstr.equals("UPI")) {
            transid = intent.getStringExtra("transid");
            String imagePath = intent.getStringExtra("upiimage");
            Bitmap bitmap = BitmapFactory.decodeFile(imagePath);

            if (bitmap != null) {
                upiimage = bitmapToBase64(bitmap);
                Log.e(TAG, "upiimage: " + upiimage);
            }

        }


        Log.e(TAG, "initiatePayment0 : " + user_id);
        Log.e(TAG, "initiatePayment1 : " + user_type);
        Log.e(TAG, "initiatePayment2 : " + amount);
        Log.e(TAG, "initiatePayment3 : " + familyid);
        Log.e(TAG, "initiatePayment4 : " + familystr);
        Log.e(TAG, "initiatePayment5 : " + onbehalfStr);
        Log.e(TAG, "initiatePayment6 : " + ocassionStr);
        Log.e(TAG, "initiatePayment7 : " + paymentstr);
        Log.e(TAG, "initiatePayment8 : " + behalfname);
        Log.e(TAG, "initiatePayment9 : " + chequeimage);
        Log.e(TAG, "initiatePayment10 : " + upiimage);
        Log.e(TAG, "initiatePayment11 : " + transid);
        Log.e(TAG, "initiatePayment12 : " + bankname);
        Log.e(TAG, "initiatePayment13 : " + chequenum);

        webVideoView = findViewById(R.id.webView);
        WebSettings webSettings = webVideoView.getSettings();

        // Installing a WebViewClient keeps redirects from the payment gateway inside this WebView
        // instead of handing them to an external browser.
        webVideoView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Let the WebView load every URL itself
                return false;
            }
        });
        // Enable JavaScript
        webSettings.setJavaScriptEnabled(true);
        // Overview mode with a wide viewport zooms the page out so its full width fits the screen.
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true);

        webVideoView.getSettings().setAllowFileAccess(true);
        webVideoView.getSettings().setJavaScriptEnabled(true);
        webVideoView.setDrawingCacheEnabled(true);
        webVideoView.buildDrawingCache();
        // Pages loaded in this WebView can call window.AndroidInterface.handlePageContent(...),
        // which is how the result page tells the app to read its contents.
        webVideoView.addJavascriptInterface(new WebAppInterface(), "AndroidInterface");

        // A three-level choice (on-behalf mode, then user type, then payment type) picks which
        // query parameters are sent. For non-Donor users, Cheque and UPI go through Retrofit,
        // while Cash and Online set paymentUrl for the WebView.
        if (onbehalfStr.equals("Self")){
            if (user_type.equals("Donor")){
                // A Donor paying for self sends no family or behalf parameters, whatever
                // paymentstr is.
                paymentUrl = RetrofitClient.BASE_URL + "App_Api/process_payment?" +
                        "member_id="+ user_id +
                        "&amount="+ amount +
                        "&onbehalfStr="+ onbehalfStr +
                        "&ocassionStr="+ ocassionStr +
                        "&paymentstr="+ paymentstr +
                        "&user_type="+ user_type +
                        "&is_selfDonor="+ is_selfDonor;
            } else if (user_type.equals("Karobari")) {
                // Cheque goes to the API instead of the WebView; paymentUrl is not assigned on
                // this branch.
                if (paymentstr.equals("Cheque")) {
                    saveChequePayment();
                } else if (paymentstr.equals("Cash")) {
                    // For Karobari in Self mode, the familyid parameter carries familychildid,
                    // unlike the other user types, which send familyid.
                    paymentUrl = RetrofitClient.BASE_URL + "App_Api/process_payment?" +
                            "member_id=" + user_id +
                            "&amount=" + amount +
                            "&onbehalfStr=" + onbehalfStr +
                            "&familyid=" + familychildid +
                            "&ocassionStr=" + ocassionStr +
                            "&paymentstr=" + paymentstr +
                            "&user_type=" + user_type +
                            "&is_selfDonor=" + is_selfDonor;
                } else if (paymentstr.equals("Online")) {
                    paymentUrl = RetrofitClient.BASE_URL + "App_Api/process_payment?" +
                            "member_id=" + user_id +
                            "&amount=" + amount +
                            "&onbehalfStr=" + onbehalfStr +
                            "&familyid=" + familychildid +
                            "&ocassionStr=" + ocassionStr +
                            "&paymentstr=" + paymentstr +
                            "&user_type=" + user_type +
                            "&is_selfDonor=" + is_selfDonor;
                } else if (paymentstr.equals("UPI")) {
                    saveUPIPayment();
                }
            }else {
                if (paymentstr.equals("Cheque")) {
                    saveChequePayment();
                } else if (paymentstr.equals("Cash")) {
                    // Non-Karobari, non-Donor users in Self mode send familyid as it is.
                    paymentUrl = RetrofitClient.BASE_URL + "App_Api/process_payment?" +
                            "member_id=" + user_id +
                            "&amount=" + amount +
                            "&onbehalfStr=" + onbehalfStr +
                            "&familyid=" + familyid +
                            "&ocassionStr=" + ocassionStr +
                            "&paymentstr=" + paymentstr +
                            "&user_type=" + user_type +
                            "&is_selfDonor=" + is_selfDonor;
                } else if (paymentstr.equals("Online")) {
                    paymentUrl = RetrofitClient.BASE_URL + "App_Api/process_payment?" +
                            "member_id=" + user_id +
                            "&amount=" + amount +
                            "&onbehalfStr=" + onbehalfStr +
                            "&familyid=" + familyid +
                            "&ocassionStr=" + ocassionStr +
                            "&paymentstr=" + paymentstr +
                            "&user_type=" + user_type +
                            "&is_selfDonor=" + is_selfDonor;


                } else if (paymentstr.equals("UPI")) {
                    saveUPIPayment();
                }
            }
        }else if (onbehalfStr.equals("On Behalf")) {
            if (user_type.equals("Donor")){
                // A Donor paying on behalf sends familyid but no familychildid or behalfname.
                paymentUrl = RetrofitClient.BASE_URL + "App_Api/process_payment?" +
                        "member_id="+ user_id +
                        "&amount="+ amount +
                        "&onbehalfStr="+ onbehalfStr +
                        "&familyid="+ familyid +
                        "&ocassionStr="+ ocassionStr +
                        "&paymentstr="+ paymentstr +
                        "&user_type="+ user_type +
                        "&is_selfDonor="+ is_selfDonor;
            } else if (user_type.equals("Karobari")) {
                if (paymentstr.equals("Cheque")) {
                    saveChequePayment();
                } else if (paymentstr.equals("Cash")) {
                    // Spaces in behalfname become hyphens so the name stays a single URL token,
                    // e.g. "Ram Kumar" is sent as "Ram-Kumar". Other characters are appended
                    // unchanged.
                    paymentUrl = RetrofitClient.BASE_URL + "App_Api/process_payment?" +
                            "member_id=" + user_id +
                            "&amount=" + amount +
                            "&onbehalfStr=" + onbehalfStr +
                            "&familyid=" + familyid +
                            "&familychildid=" + familychildid +
                            "&ocassionStr=" + ocassionStr +
                            "&behalfname=" + behalfname.replace(" ", "-") +
                            "&paymentstr=" + paymentstr +
                            "&user_type=" + user_type +
                            "&is_selfDonor=" + is_selfDonor;
                } else if (paymentstr.equals("Online")) {
                    paymentUrl = RetrofitClient.BASE_URL + "App_Api/process_payment?" +
                            "member_id=" + user_id +
                            "&amount=" + amount +
                            "&onbehalfStr=" + onbehalfStr +
                            "&familyid=" + familyid +
                            "&familychildid=" + familychildid +
                            "&ocassionStr=" + ocassionStr +
                            "&behalfname=" + behalfname.replace(" ", "-") +
                            "&paymentstr=" + paymentstr +
                            "&user_type=" + user_type +
                            "&is_selfDonor=" + is_selfDonor;
                } else if (paymentstr.equals("UPI")) {
                    saveUPIPayment();
                }
            }else {
                if (paymentstr.equals("Cheque")) {
                    saveChequePayment();
                } else if (paymentstr.equals("Cash")) {
                    paymentUrl = RetrofitClient.BASE_URL + "App_Api/process_payment?" +
                            "member_id=" + user_id +
                            "&amount=" + amount +
                            "&onbehalfStr=" + onbehalfStr +
                            "&familyid=" + familyid +
                            "&familychildid=" + familychildid +
                            "&ocassionStr=" + ocassionStr +
                            "&behalfname=" + behalfname.replace(" ", "-") +
                            "&paymentstr=" + paymentstr +
                            "&user_type=" + user_type +
                            "&is_selfDonor=" + is_selfDonor;
                } else if (paymentstr.equals("Online")) {
                    paymentUrl = RetrofitClient.BASE_URL + "App_Api/process_payment?" +
                            "member_id=" + user_id +
                            "&amount=" + amount +
                            "&onbehalfStr=" + onbehalfStr +
                            "&familyid=" + familyid +
                            "&familychildid=" + familychildid +
                            "&ocassionStr=" + ocassionStr +
                            "&behalfname=" + behalfname.replace(" ", "-") +
                            "&paymentstr=" + paymentstr +
                            "&user_type=" + user_type +
                            "&is_selfDonor=" + is_selfDonor;
                } else if (paymentstr.equals("UPI")) {
                    saveUPIPayment();
                }
            }
        } else if (onbehalfStr.equals("Other")) {
            if (user_type.equals("Donor")){
                // In Other mode a Donor sends behalfname but no family ids.
                paymentUrl = RetrofitClient.BASE_URL + "App_Api/process_payment?" +
                        "member_id="+ user_id +
                        "&amount="+ amount +
                        "&onbehalfStr="+ onbehalfStr +
                        "&ocassionStr="+ ocassionStr +
                        "&behalfname="+ behalfname.replace(" ", "-") +
                        "&paymentstr="+ paymentstr +
                        "&user_type="+ user_type +
                        "&is_selfDonor="+ is_selfDonor;
            } else if (user_type.equals("Karobari")) {
                if (paymentstr.equals("Cheque")) {
                    saveChequePayment();
                } else if (paymentstr.equals("Cash")) {
                    // Karobari in Other mode sends both familyid and behalfname, and no
                    // familychildid.
                    paymentUrl = RetrofitClient.BASE_URL + "App_Api/process_payment?" +
                            "member_id=" + user_id +
                            "&amount=" + amount +
                            "&onbehalfStr=" + onbehalfStr +
                            "&familyid=" + familyid +
                            "&ocassionStr=" + ocassionStr +
                            "&behalfname=" + behalfname.replace(" ", "-") +
                            "&paymentstr=" + paymentstr +
                            "&user_type=" + user_type +
                            "&is_selfDonor=" + is_selfDonor;
                } else if (paymentstr.equals("Online")) {
                    paymentUrl = RetrofitClient.BASE_URL + "App_Api/process_payment?" +
                            "member_id=" + user_id +
                            "&amount=" + amount +
                            "&onbehalfStr=" + onbehalfStr +
                            "&familyid=" + familyid +
                            "&ocassionStr=" + ocassionStr +
                            "&behalfname=" + behalfname.replace(" ", "-") +
                            "&paymentstr=" + paymentstr +
                            "&user_type=" + user_type +
                            "&is_selfDonor=" + is_selfDonor;
                } else if (paymentstr.equals("UPI")) {
                    saveUPIPayment();
                }
            }else {
                if (paymentstr.equals("Cheque")) {
                    saveChequePayment();
                } else if (paymentstr.equals("Cash")) {
                    // Same parameter set as the Karobari Other branch above.
                    paymentUrl = RetrofitClient.BASE_URL + "App_Api/process_payment?" +
                            "member_id=" + user_id +
                            "&amount=" + amount +
                            "&onbehalfStr=" + onbehalfStr +
                            "&familyid=" + familyid +
                            "&ocassionStr=" + ocassionStr +
                            "&behalfname=" + behalfname.replace(" ", "-") +
                            "&paymentstr=" + paymentstr +
                            "&user_type=" + user_type +
                            "&is_selfDonor=" + is_selfDonor;
                } else if (paymentstr.equals("Online")) {
                    paymentUrl = RetrofitClient.BASE_URL + "App_Api/process_payment?" +
                            "member_id=" + user_id +
                            "&amount=" + amount +
                            "&onbehalfStr=" + onbehalfStr +
                            "&familyid=" + familyid +
                            "&ocassionStr=" + ocassionStr +
                            "&behalfname=" + behalfname.replace(" ", "-") +
                            "&paymentstr=" + paymentstr +
                            "&user_type=" + user_type +
                            "&is_selfDonor=" + is_selfDonor;
                } else if (paymentstr.equals("UPI")) {
                    saveUPIPayment();
                }
            }
        }
        Log.e(TAG, "paymentUrl: " + paymentUrl);
        // The WebView requests the built URL from the backend, and the page it returns drives the
        // rest of the online flow.
        webVideoView.loadUrl(paymentUrl);
    }


    /**
     * Sends cheque details and the Base64 cheque image through the Retrofit cheque_payment call.
     * The result is shown in a dialog rather than in the WebView.
     */
    public void saveChequePayment() {
        ConfirmDialog.show();
        Log.e(TAG, "ChequeonResponse: " + "ChequeonResponseon");

        // This query-style string goes only to the log; the request itself receives the same
        // values as separate arguments below.
        paymentUrl1 = "member_id=" + user_id +
                "&amount=" + amount +
                "&onbehalfStr=" + onbehalfStr +
                "&familyid=" + familyid +
                "&familychildid=" + familychildid +
                "&ocassionStr=" + ocassionStr +
                "&behalfname=" + behalfname +
                "&paymentstr=" + paymentstr +
                "&user_type=" + user_type +
                "&bankname=" + bankname +
                "&chequenum=" + chequenum +
                "&chequeimage=" + chequeimage +
                "&chequedate=" + chequedate +
                "&is_selfDonor=" + is_selfDonor;
        Log.e(TAG, "saveChequePayment: " + paymentUrl1);


        // The argument order must match the cheque_payment declaration on the API interface; the
        // amount is passed as an int and is_selfDonor as a Boolean.
        Call call = RetrofitClient.getInstance().getApi().cheque_payment
                (user_id, amount, onbehalfStr, familyid, familychildid, ocassionStr, behalfname,
                        paymentstr, user_type, bankname, chequenum, chequeimage, chequedate, is_selfDonor);

        Log.e(TAG, "ChequeonResponse0: " + call);
        // enqueue runs the request off the main thread, and Retrofit on Android delivers these
        // callbacks on the main thread, so dialogs can be touched directly.
        call.enqueue(new Callback<PaymentResponse>() {
            @Override
            public void onResponse(Call<PaymentResponse> call, Response<PaymentResponse> response) {
                Log.e(TAG, "ChequeonResponse1: " + response.body());
                ConfirmDialog.hide();
                if (response.body() != null) {
                    Log.e(TAG, "ChequeonResponse2: " + response.body().getCode());
                    // Success is any code containing the digit 1, so "1" and "10" both count. A
                    // reply with a body but another code only shows a toast and leaves this screen
                    // open.
                    if (response.body().getCode().contains("1")) {
                        ShowSuccess(response.body().getMessage(), response.body().getOrderId());
                    } else {
                        Toast.makeText(getApplicationContext(), "Something went wrong, please try again.!", Toast.LENGTH_LONG).show();
                    }
                } else {
                    // A missing body (for example an error HTTP status) shows the failure dialog,
                    // which leads back to the cart.
                    ShowFailDialog("Something went wrong, please try again.!");
                }
            }

            @Override
            public void onFailure(Call<PaymentResponse> call, Throwable t) {
                // Network or conversion failures hide the loader first so the failure dialog is
                // not drawn under it.
                ConfirmDialog.hide();
                Log.e(TAG, "ChequeonResponseonFailure: " + t.getMessage());
                ShowFailDialog("Something went wrong, please try again.!");
            }
        });
    }

    /**
     * UPI counterpart of saveChequePayment: it sends transid and the Base64 screenshot through
     * upi_payment and handles the reply the same way.
     */
    public void saveUPIPayment() {
        ConfirmDialog.show();
        // Logged only. The cheque-related fields are never set on the UPI path, so they appear
        // here as the text "null".
        paymentUrl1 = "member_id=" + user_id +
                "&amount=" + amount +
                "&onbehalfStr=" + onbehalfStr +
                "&familyid=" + familyid +
                "&familychildid=" + familychildid +
                "&ocassionStr=" + ocassionStr +
                "&behalfname=" + behalfname +
                "&paymentstr=" + paymentstr +
                "&user_type=" + user_type +
                "&bankname=" + bankname +
                "&chequenum=" + chequenum +
                "&upiimage=" + upiimage +
                "&chequedate=" + chequedate +
                "&is_selfDonor=" + is_selfDonor;
        Log.e(TAG, "saveUPIPayment: " + paymentUrl1);

        // Unlike the cheque call, this one sends transid and upiimage and no bank or cheque
        // fields.
        Call call = RetrofitClient.getInstance().getApi().upi_payment
                (user_id, amount, onbehalfStr, familyid, familychildid, ocassionStr, behalfname, paymentstr,
                        user_type, transid, upiimage, is_selfDonor);

        call.enqueue(new Callback<PaymentResponse>() {
            @Override
            public void onResponse(@NonNull Call<PaymentResponse> call, @NonNull retrofit2.Response<PaymentResponse> response) {
                ConfirmDialog.hide();
                if (response.body() != null) {
                    Log.e(TAG, "RegisteronResponse: " + response.body().getCode());
                    // Uses the same "contains 1" success test as the cheque reply.
                    if (response.body().getCode().contains("1")) {
                        ShowSuccess(response.body().getMessage(), response.body().getOrderId());
                    } else {
                        Toast.makeText(getApplicationContext(), "Something went wrong, please try again.!", Toast.LENGTH_LONG).show();
                    }
                } else {
                    ShowFailDialog("Something went wrong, please try again.!");
                }
            }

            @Override
            public void onFailure(@NonNull Call<PaymentResponse> call, @NonNull Throwable t) {
                Log.e(TAG,"onFailure: "+t.getMessage());
                ConfirmDialog.hide();
                ShowFailDialog("Something went wrong, please try again.!");
            }
        });
    }

    /**
     * Turns on JavaScript for the given WebView, attaches a client that only logs load errors,
     * then loads the URL. setWebViewClient replaces any client already on that WebView.
     */
    private void loadWebView(WebView webView, String url) {

        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Page is fully loaded
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // Only logged; the page stays as the WebView left it, with no dialog or
                // navigation.
                Log.e("WebView", "Error: " + description + " URL: " + failingUrl);
            }
        });

        webView.loadUrl(url);
    }

    public class WebAppInterface {
        /**
         * Called from page JavaScript on the WebView's bridge thread, not the UI thread. The
         * htmlContent argument is not read; the HTML is fetched again from the WebView instead.
         */
        @JavascriptInterface
        public void handlePageContent(String htmlContent) {
            convertPageToString();
        }
    }

    /**
     * WebView methods must run on the UI thread, so the work is posted to the view's queue.
     * Measuring comes before reading the HTML.
     */
    private void convertPageToString() {
        webVideoView.post(() -> {
            captureWebView();
            getHtmlContent();
        });
    }

    private void captureWebView() {
        // UNSPECIFIED specs let the WebView report its full desired size instead of a size limited
        // by its parent.
        webVideoView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        // Laying out at the measured size gives the view bounds matching its whole content before
        // the drawing cache is built.
        webVideoView.layout(0, 0, webVideoView.getMeasuredWidth(), webVideoView.getMeasuredHeight());

        // The cache is built and then disabled at once; disabling releases the cached bitmap, and
        // nothing reads it in between.
        webVideoView.setDrawingCacheEnabled(true);
        webVideoView.buildDrawingCache();
        webVideoView.setDrawingCacheEnabled(false);

    }

    /**
     * PNG is lossless, so Android ignores the quality value 100 for it. Base64.DEFAULT wraps the
     * output with a line break every 76 characters.
     */
    private String convertBitmapToBase64(Bitmap bitmap) {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, byteArrayOutputStream);
        byte[] byteArray = byteArrayOutputStream.toByteArray();
        return Base64.encodeToString(byteArray, Base64.DEFAULT);
    }

    private void getHtmlContent() {
        // evaluateJavascript hands back the page's full outerHTML as a JSON string literal, and
        // the callback runs on the UI thread.
        webVideoView.evaluateJavascript("(function() { return document.documentElement.outerHTML; })();", new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String html) {
                // The result is still JSON-escaped, so it is unescaped before Jsoup parses it.
                String cleanedHtml = decodeHtml(html);

                extractTransactionAndAmount(cleanedHtml);
            }
        });
    }

    // Undo the escaping of the JSON string returned by evaluateJavascript
    private String decodeHtml(String html) {
        return html
                .replace("\\u003C", "<")
                .replace("\\u003E", ">")
                .replace("\\\"", "\"")
                .replace("\\t", " ")
                .replace("\\n", "\n");
    }

    /**
     * Returns the markup of the first table in the page. The html must contain a table, because
     * first() yields null otherwise.
     */
    private String extractTableContent(String html) {
        Document doc = Jsoup.parse(html);
        Element table = doc.select("table").first();
        return table.outerHtml();
    }

    private static String convertHtmlTableToString(String html) {

        // Parses the html and selects the rows of its first table, which again must exist for
        // select to be called on it.
        Document doc = Jsoup.parse(html);
        Element table = doc.select("table").first();
        Elements rows = table.select("tr");
        return "D";
    }

    /**
     * Reads the result page to decide where to go next. A missing or "Fail" transaction ID returns
     * to the cart; any other ID goes to the donation list for the user type.
     */
    private void extractTransactionAndAmount(String html) {
        Document doc = Jsoup.parse(html);
        String transactionId = null;
        String orderId = null;
        // The WebView is hidden before parsing, so its page is no longer visible whichever screen
        // follows.
        webVideoView.setVisibility(View.GONE);
        // Extract Transaction ID
        Element transactionIdElement = doc.select("strong:contains(Transaction ID)").first();
        // Jsoup's :contains matches case-insensitively against an element's text, including its
        // descendants, and first() takes the earliest match in document order.
        Element orderIdElement = doc.select("strong:contains(Order ID)").first();

        if (transactionIdElement != null) {
            // Takes the node right after the label, e.g. <strong>Transaction ID:</strong> TX123
            // yields "TX123". A label with no following node would make nextSibling() null.
            transactionId = transactionIdElement.nextSibling().toString().trim();
        } else {
            // Fallback for pages carrying the value in a hidden paragraph. The style attribute
            // must equal "display: none;" exactly, and "Transaction ID: TX123" is reduced to
            // "TX123".
            Element hiddenTransactionIdElement = doc.select("p[style='display: none;']:contains(Transaction ID)").first();
            if (hiddenTransactionIdElement != null) {
                transactionId = hiddenTransactionIdElement.text().replace("Transaction ID:", "").trim();
            }
        }

        // Order ID is found the same way: a strong label first, then a hidden paragraph.
        if (orderIdElement != null) {
            orderId = orderIdElement.nextSibling().toString().trim();
        } else {

            Element hiddenOrderIdElement = doc.select("p[style='display: none;']:contains(Order ID)").first();
            if (hiddenOrderIdElement != null) {
                orderId = hiddenOrderIdElement.text().replace("Order ID:", "").trim();
            }
        }

        if (transactionId == null) {
            System.out.println("Transaction ID not found.");
        } else {
            System.out.println("Transaction ID: " + transactionId);

        }

        // Both a missing ID and the literal "Fail" are treated as failure.
        if (transactionId == null || transactionId.equals("Fail")) {

            Intent intent = new Intent(PaymentActivity.this, CartActivity.class);
            // CLEAR_TOP closes any activities above an existing CartActivity in the task, and
            // finish() removes this screen too, so back cannot return to the payment page.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();

        }else{

            // Only Karobari users get their own list screen; Donor and any other type both go to
            // DonationList_Activity.
            if (user_type.equals("Karobari")) {
                Intent intent = new Intent(PaymentActivity.this, Karobari_DonationList_Activity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
            } else if (user_type.equals("Donor")) {
                Intent intent = new Intent(PaymentActivity.this, DonationList_Activity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
            }else{
                Intent intent = new Intent(PaymentActivity.this, DonationList_Activity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
            }

        }
    }

    /**
     * Shows the server message in a non-cancelable dialog, so the OK button is the only way out.
     * The button routes by user_type the same way as a successful page result.
     */
    public void ShowSuccess(String str, int ordid){

        Dialog Alertdialog = new Dialog(PaymentActivity.this);
        Alertdialog.setContentView(R.layout.layout_success_alert);
        Alertdialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        TextView Main = Alertdialog.findViewById(R.id.txtSuccessMain);
        Main.setText(str);
        AppCompatButton Close = Alertdialog.findViewById(R.id.btnSuccessOk);
        Close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Alertdialog.cancel();

                if (user_type.equals("Karobari")) {
                    Intent intent = new Intent(PaymentActivity.this, Karobari_DonationList_Activity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    finish();
                } else if (user_type.equals("Donor")) {
                    Intent intent = new Intent(PaymentActivity.this, DonationList_Activity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    finish();
                }else{
                    Intent intent = new Intent(PaymentActivity.this, DonationList_Activity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    finish();
                }
            }
        });

        Alertdialog.setCancelable(false);
        Alertdialog.show();
    }

    /**
     * Variant of the success dialog whose button is relabelled "View Receipt" and always opens
     * DonationList_Activity, whatever the user type.
     */
    public void ShowSuccessDialog(String str){

        Dialog Alertdialog = new Dialog(PaymentActivity.this);
        Alertdialog.setContentView(R.layout.layout_success_alert);
        Alertdialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        TextView Main = Alertdialog.findViewById(R.id.txtSuccessMain);
        Main.setText(str);
        AppCompatButton Close = Alertdialog.findViewById(R.id.btnSuccessOk);
        Close.setText("View Receipt");
        Close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Alertdialog.cancel();
                Intent intent = new Intent(PaymentActivity.this, DonationList_Activity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
            }
        });

        Alertdialog.setCancelable(false);
        Alertdialog.show();
    }

    /**
     * The failure layout must define txtSuccessMain and btnSuccessOk, because the same view IDs
     * are looked up here. Its button always returns to CartActivity.
     */
    public void ShowFailDialog(String str){

        Dialog Alertdialog = new Dialog(PaymentActivity.this);
        Alertdialog.setContentView(R.layout.layout_fail_alert);
        Alertdialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        TextView Main = Alertdialog.findViewById(R.id.txtSuccessMain);
        Main.setText(str);
        AppCompatButton Close = Alertdialog.findViewById(R.id.btnSuccessOk);
        Close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Alertdialog.cancel();
                Intent intent = new Intent(PaymentActivity.this, CartActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
            }
        });

        Alertdialog.setCancelable(false);
        Alertdialog.show();
    }

    // Method to convert Bitmap to Base64 String
    private String bitmapToBase64(Bitmap bitmap) {
        // JPEG at quality 100 still loses some detail, and any transparency is dropped.
        // Base64.DEFAULT inserts line breaks in the text sent to the server.
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, byteArrayOutputStream);
        byte[] byteArray = byteArrayOutputStream.toByteArray();
        return Base64.encodeToString(byteArray, Base64.DEFAULT);
    }

    /**
     * The empty body does not call super, so the back key does nothing while this screen is open;
     * leaving happens only through the dialogs or the page-result routing.
     */
    @Override
    public void onBackPressed() {

    }

}
