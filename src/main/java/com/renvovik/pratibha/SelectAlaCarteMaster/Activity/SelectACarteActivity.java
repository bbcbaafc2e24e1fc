/*
 * Hosts the paid-plan flow for one course. onCreate reads the course id, name and, when the
 * upgrade_plan session flag is set, a topics list from the intent, then places
 * SelectPlanHomeFragment in the container with those values as arguments. A fragment reaches
 * payment through onMakePaymentInteraction, which asks for two runtime permissions through Dexter
 * and opens PaymentPageActivity only once both are granted. The course fields, the step image
 * views and the back-mode counter i are static, so they are shared across instances. onBackPressed
 * picks its behaviour from i.
 */
package com.renvovik.pratibha.SelectAlaCarteMaster.Activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.renvovik.pratibha.R;
import com.renvovik.pratibha.SelectAlaCarteMaster.Adapter.MyPagerAdapter;
import com.renvovik.pratibha.SelectAlaCarteMaster.Fragment.ProceedToPayFragment;
import com.renvovik.pratibha.SelectAlaCarteMaster.Fragment.SelectPlanHomeFragment;
import com.renvovik.pratibha.api.Client;
import com.renvovik.pratibha.api.WebApis;
import com.renvovik.pratibha.database.SessionManager;
import com.renvovik.pratibha.payment.PaymentPageActivity;
import com.renvovik.pratibha.util.Utils;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.DexterError;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.PermissionRequestErrorListener;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;

import java.util.ArrayList;
import java.util.List;

public class SelectACarteActivity extends AppCompatActivity implements ProceedToPayFragment.OnProceedToPayFragmentInteractionListener {

   private  Context context;
    private static final String TAG = SelectACarteActivity.class.getSimpleName();
    /**
     * Static, so the value outlives this instance; a later launch without extras keeps the
     * previous course.
     */
    public static String strCourseID;
    public static String strCourseName;
    public static ArrayList<String> stringArrayList;
    /**
     * Set in initView and cleared in onDestroy only by the instance whose views they still hold.
     */
    public static ImageView imgSelectPay, imgPerInfo, imgProceedPay, imgSummary;
    public ViewPager pager;
    public MyPagerAdapter adapter;
    public ImageView imgView_Back_arrow;

    public static final int LOOPS = 1;
    public static int PAGES ;
    /**
     * Computed once at class initialization from PAGES as it is then; with PAGES at its default 0
     * this gives 0 * 1 / 3 = 0, and later writes to PAGES do not change it.
     */
    public static final int FIRST_PAGE = PAGES * LOOPS / 3;
    /**
     * Read by onBackPressed to choose how back behaves; this class never changes it.
     */
    public static int i = 1;
    private WebApis mWebApis;
    private Utils utils;
    SessionManager sessionManager;

    ArrayList<String> strTopicsList;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        context=this;
        sessionManager = new SessionManager(context);
        utils = new Utils();
        mWebApis = Client.getClient(context).create(WebApis.class);
        Toolbar toolbar = findViewById(R.id.toolbar);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            strCourseID = bundle.getString("CourseId");
            strCourseName = bundle.getString("CourseName");
            // Without the upgrade_plan flag strTopicsList stays null, and that null is passed on
            // as arg3.
            if(sessionManager.getBooleanValue("upgrade_plan")) {
                strTopicsList = (ArrayList<String>) bundle.getSerializable("TopicsList");
            }
        }
        // Runs even when there were no extras, storing whatever strCourseName holds then, which
        // may be null or a value from an earlier launch.
        sessionManager.setStringValue("selected_course",strCourseName);
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            // getSupportActionBar is non-null only after setSupportActionBar, which is why this
            // call follows it.
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            final TextView toolbar_Title= findViewById(R.id.toolbarHome_Title);
            toolbar_Title.setText(strCourseName);
            // The back arrow is looked up only when the toolbar exists, so it stays null
            // otherwise; onHideBackButton checks for that.
            imgView_Back_arrow = findViewById(R.id.imgView_Back_arrow);
            imgView_Back_arrow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Both branches go back; the keyboard branch first closes the soft keyboard
                    // for this view's window.
                    if (isShowingKeyBoard(context)) {
                        InputMethodManager imm = (InputMethodManager) context
                                .getSystemService(INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                        onBackPressed();
                    } else {
                        onBackPressed();
                    }
                }
            });


        }
        initView();



        selectPlanHomeFragment= SelectPlanHomeFragment.newInstance("Id1","Id2");
        Bundle bundles = new Bundle();
        // The fragment reads these three keys, holding the course id, name and topics list, from
        // its arguments.
        bundles.putString("arg1", strCourseID);
        bundles.putString("arg2", strCourseName);
        bundles.putSerializable("arg3",strTopicsList);
        selectPlanHomeFragment.setArguments(bundles);
        // The home fragment is placed on the back stack, so a plain back press would pop it and
        // leave the container empty; onBackPressed finishes instead when i is 1.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.container, selectPlanHomeFragment)
                .addToBackStack(selectPlanHomeFragment.getClass().getSimpleName())
                .commit();
        // FLAG_SECURE blocks screenshots and hides the window content from non-secure displays.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
    }
    SelectPlanHomeFragment selectPlanHomeFragment;
    private void initView() {

        imgSelectPay = findViewById(R.id.imgSelectPay);
        imgPerInfo = findViewById(R.id.imgPerInfo);
        imgProceedPay = findViewById(R.id.imgProceedPay);
        imgSummary = findViewById(R.id.imgSummary);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The identity check skips clearing if the static image already points at a view of a
        // newer instance's layout.
        if (isFinishing() && imgSelectPay != null && imgSelectPay == findViewById(R.id.imgSelectPay)) {
            imgSelectPay = null;
            imgPerInfo = null;
            imgProceedPay = null;
            imgSummary = null;
        }



    }

    /**
     * InputMethodManager.isActive() reports whether any view is active in the input method, which
     * is used here as a sign that the keyboard is up.
     */
    public static boolean isShowingKeyBoard(Context context) {
        InputMethodManager imm = (InputMethodManager) context
                .getSystemService(INPUT_METHOD_SERVICE);
        return imm.isActive();
    }

    /**
     * Returns true without navigating; the custom back arrow handles going back.
     */
    @Override
    public boolean onSupportNavigateUp() {
        return true;
    }

    @Override
    public void onBackPressed() {
        // 1 closes the activity, 3 swallows the press, and 2 or any other value pops the fragment
        // back stack as usual.
        if (i == 1) {
            finish();
        }else if (i == 2) {
             super.onBackPressed();
        }
        else if (i == 3) {
            // Back is ignored on the third page.
        } else
        {
            super.onBackPressed();
        }

    }

    @Override
    public void onMakePaymentInteraction(String strMsg, String strEmail, String strMobile,String strBuyTYPE) {
        makePayment(strMsg,strEmail,strMobile,strBuyTYPE);
    }

    @Override
    public void onHideBackButton(boolean active) {
       // The arrow is null when the layout had no toolbar; GONE rather than INVISIBLE also frees
       // its space.
       if(imgView_Back_arrow!=null)
       {
           if (active) {
               imgView_Back_arrow.setVisibility(View.VISIBLE);
           } else {
               imgView_Back_arrow.setVisibility(View.GONE);
           }
       }
    }


    public void makePayment(String strMsg,String strEmail,String strMobile,String strBuyTYPE) {
        requestMultiplePermissions(strMsg,strEmail,strMobile,strBuyTYPE);
    }


    /**
     * The four values are captured by the listener and only reach PaymentPageActivity if both
     * permissions are granted; a denial of either just returns without opening it.
     */
    private void requestMultiplePermissions(final String strMsg, final String strEmail, final String strMobile, final String strBuyTYPE) {
        Dexter.withActivity(this)
                .withPermissions(
                        Manifest.permission.READ_PHONE_STATE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE

                )
                .withListener(new MultiplePermissionsListener() {
                    @Override
                    public void onPermissionsChecked(MultiplePermissionsReport report) {
                        // check if all permissions are granted
                        if (report.areAllPermissionsGranted()) {
                            // This local Intent shadows the static back-mode field i inside the
                            // listener.
                            Intent i = new Intent(context, PaymentPageActivity.class);
                            i.putExtra("Msg", strMsg);
                            i.putExtra("userEmail", strEmail);
                            i.putExtra("userMobile", strMobile);
                            // The extra keys and the fixed values orientation 1 and payFrom
                            // "PAY_Course" are what the payment screen receives for a course
                            // purchase.
                            i.putExtra("orientation", 1);
                            i.putExtra("payFrom", "PAY_Course");
                            i.putExtra("buy_type", strBuyTYPE);
                            startActivity(i);

                        }

                        // check for permanent denial of any permission
                        if (report.isAnyPermissionPermanentlyDenied()) {
                        }
                    }

                    @Override
                    public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
                        // Continues straight to the system prompt without showing any explanation
                        // first.
                        token.continuePermissionRequest();
                    }
                })
                .withErrorListener(new PermissionRequestErrorListener() {
                    @Override
                    public void onError(DexterError error) {
                        // Only Dexter request errors land here; denials go through
                        // onPermissionsChecked.
                        Toast.makeText(SelectACarteActivity.this,"Some Error! ",Toast.LENGTH_SHORT).show();
                    }
                })
                .onSameThread()
                .check();
    }



}
