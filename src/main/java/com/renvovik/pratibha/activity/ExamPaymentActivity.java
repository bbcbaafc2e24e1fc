/*
 * Activity where the user picks one of two payment gateways for an exam and starts payment. The
 * exam id, name and amount arrive as intent extras; tapping a gateway image marks it and sets a
 * payment type code, and the pay button posts exam id, amount and type as JSON, with the stored
 * user token, to the exam checksum endpoint. A successful reply stores the subscriber exam id and
 * a transaction id taken from the returned message in the session, then opens PaymentPageActivity.
 * On return, onRestart closes this screen when the session shows that same transaction id with the
 * success status.
 */
package com.renvovik.pratibha.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.renvovik.pratibha.R;
import com.renvovik.pratibha.api.Client;
import com.renvovik.pratibha.api.WebApis;
import com.renvovik.pratibha.api.response.ExamChecksumResponse;
import com.renvovik.pratibha.database.SessionManager;
import com.renvovik.pratibha.payment.PaymentPageActivity;
import com.renvovik.pratibha.util.Utils;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ExamPaymentActivity extends AppCompatActivity implements View.OnClickListener {

    private static final int EXAM_RESULT_ID = 121;
    private static final String TAG = "ExamPaymentActivity";


    Button btnPay;

    TextView txtExamName, txtExamAmt;
    private ImageView imgBillDesk;
    private ImageView imgPayTm;
    private Context context;
    private ImageView imgBack;
    private Utils utils;
    /**
     * Empty until a gateway image is tapped; the pay button refuses to continue while it is empty.
     */
    private String selectedPaymentType = "";
    private SessionManager sessionManager;
    private String strExamID;
    private WebApis mWebApis;
    private String strExamName;
    private String strExamAmt;
    private String subscriber_exam_id;
    private String status;
    /**
     * Null until makePayment runs, so onRestart does nothing before a payment has been started
     * from this instance.
     */
    private String transaction_ID;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exam_payment);

        Toolbar toolbar = findViewById(R.id.toolbarX);
        // The toolbar title is taken straight from the exam_name extra, and only when the layout
        // has a toolbar.
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            ((TextView) findViewById(R.id.toolbarHome_Title)).setText(getIntent().getStringExtra("exam_name"));
        }

        context = ExamPaymentActivity.this;
        utils = new Utils();
        sessionManager = new SessionManager(context);
        mWebApis = Client.getClient(context).create(WebApis.class);

        strExamID = getIntent().getStringExtra("examid");
        strExamName = getIntent().getStringExtra("exam_name");
        strExamAmt = getIntent().getStringExtra("exam_amt");

        imgBillDesk = findViewById(R.id.imgBillDesk_Exam);
        imgPayTm = findViewById(R.id.imgPayTm_Exam);
        txtExamName = findViewById(R.id.textView_Payment_ExamName);
        txtExamAmt = findViewById(R.id.textView_Payment_ExamAmt);
        btnPay = findViewById(R.id.btn_Exam_ProceedToPay);
        imgBack = findViewById(R.id.imgView_Back_arrow);


        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ExamPaymentActivity.this.finish();
            }
        });

        txtExamName.setText(strExamName);
        // Shows the amount string exactly as received, after a rupee sign.
        txtExamAmt.setText("\u20B9 " + strExamAmt);

        imgBillDesk.setOnClickListener(this);
        imgPayTm.setOnClickListener(this);
        btnPay.setOnClickListener(this);

        //Disabled screen capture
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,WindowManager.LayoutParams.FLAG_SECURE);
    }

    @Override
    public void onClick(View v) {

        int id = v.getId();
        if (id == R.id.btn_Exam_ProceedToPay) {
            if (selectedPaymentType.isEmpty()) {
                Toast.makeText(context, "Please select the payment gateway." , Toast.LENGTH_SHORT).show();
            } else {
                // The amount goes into the request as the string from the intent, not as a number.
                JSONObject jsonObjectExamPayment = new JSONObject();
                try {
                    jsonObjectExamPayment.put("exam_id", strExamID);
                    jsonObjectExamPayment.put("payment_amount", strExamAmt);
                    jsonObjectExamPayment.put("payment_type", selectedPaymentType);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                callCheckSumAPI(jsonObjectExamPayment);
            }
        } else if (id == R.id.imgBillDesk_Exam) {
            // Each gateway tap swaps both images so just one looks selected, and overwrites the
            // type code the next request will carry.
            imgBillDesk.setImageResource(R.drawable.billdesk_selected);
            imgPayTm.setImageResource(R.drawable.paytm);
            selectedPaymentType = "2";
        } else if (id == R.id.imgPayTm_Exam) {
            imgBillDesk.setImageResource(R.drawable.billdesk);
            imgPayTm.setImageResource(R.drawable.paytm_selected);
            selectedPaymentType = "3";
        }
    }

    public void callCheckSumAPI(JSONObject jsonObject) {
        // The progress dialog is skipped when the activity is already finishing, so no dialog is
        // attached to a closing screen.
        if (!((Activity) context).isFinishing()) {
            utils.showProgressbar(context);
        }

        // Concatenating with an empty string serialises the JSONObject through its toString.
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), "" + jsonObject);
        // The token is read from the session on every call, so the current login is always used.
        String authToken = sessionManager.getStringValue("user_token");
        Call<ExamChecksumResponse> call = mWebApis.getExamPaymentChecksum(authToken, body);
        call.enqueue(new Callback<ExamChecksumResponse>() {
            @Override
            public void onResponse(Call<ExamChecksumResponse> call, Response<ExamChecksumResponse> response) {
                utils.hideProgressbar();
                if (response.code() == 200) {
                    ExamChecksumResponse examChecksumResponse = response.body();
                    if (examChecksumResponse != null && examChecksumResponse.getStatus() == 1) {
                        // Only the first data entry is used; its message is later handed unchanged
                        // to the payment page.
                        String Msg = examChecksumResponse.getData().get(0).getMsg();
                        subscriber_exam_id = examChecksumResponse.getData().get(0).getSubscriberExamId();
                        sessionManager.setStringValue("subscriber_exam_id", subscriber_exam_id);
                        String mobileNumber = sessionManager.getStringValue("user_mobile_no");
                        // The email is passed as NA and the mobile number comes from the session.
                        makePayment(Msg, "NA", mobileNumber, 2.0, "");
                    } else if (examChecksumResponse == null) {
                        Toast.makeText(context, "We are unable to process your request at this time. Please try again after sometime", Toast.LENGTH_SHORT).show();
                    } else if (examChecksumResponse.getStatus() == 2) {
                        AlertDialog.Builder alerBuilder = new AlertDialog.Builder(context);
                        alerBuilder.setMessage(examChecksumResponse.getMessage())
                                .setNegativeButton(R.string.ok, new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        ExamPaymentActivity.this.finish();
                                        sessionManager.logoutUser();
                                    }
                                });
                        AlertDialog alertDialog = alerBuilder.create();
                        alertDialog.setCancelable(false);
                        alertDialog.show();
                    } else {
                        Toast.makeText(context, "" + examChecksumResponse.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // Any non-200 code ends here with the code shown in the toast; the progress
                    // dialog has already been hidden above.
                    Toast.makeText(context, "Server down: " + response.code(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<ExamChecksumResponse> call, Throwable t) {
                // Covers network and conversion failures; the progress dialog is hidden here just
                // as in onResponse.
                Toast.makeText(context, "We are unable to process your request at this time. Please try again after sometime", Toast.LENGTH_SHORT).show();
                utils.hideProgressbar();
            }
        });
    }

    public void makePayment(String MSG, String userEmail, String
            userMobile, double totalAmount, String purchaseOrderId) {
        // The transaction id is whatever Utils.getSeperatedString returns for index 1 of the
        // message; it is kept both in this instance and in the session so onRestart can compare
        // the two.
        transaction_ID = Utils.getSeperatedString(MSG, 1);
        sessionManager.setStringValue("exam_payment_cust_id", transaction_ID);
        Intent intent = new Intent(context, PaymentPageActivity.class);
        intent.putExtra("Msg", MSG);
        intent.putExtra("userEmail", userEmail);
        intent.putExtra("userMobile", userMobile);
        // The page is started with startActivity rather than for a result, so the outcome comes
        // back only through the session values that onRestart reads.
        intent.putExtra("orientation", 1);
        intent.putExtra("payFrom", "PAY_Exam");
        intent.putExtra("buy_type", "");
        startActivity(intent);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Runs when the user comes back to this screen, for example from the payment page, and
        // reads the stored id and auth status afresh each time.
        String cust_id = sessionManager.getStringValue("exam_payment_cust_id");
        String authStatus = sessionManager.getStringValue("exam_payment_auth_status");
        // Matching the stored id against this instance's transaction_ID ties the status to the
        // payment started here; a null transaction_ID skips the check.
        if (transaction_ID != null && transaction_ID.equalsIgnoreCase(cust_id)) {
            // Only status 0300 closes the screen; any other status leaves it open so the user can
            // choose a gateway and pay again.
            if (authStatus.equalsIgnoreCase("0300")) {//Success
                finish();
            }
        }
    }
}
