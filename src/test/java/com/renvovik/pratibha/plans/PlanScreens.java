package com.renvovik.pratibha.plans;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.renvovik.pratibha.Host;
import com.renvovik.pratibha.R;
import com.renvovik.pratibha.SelectAlaCarteMaster.Activity.SelectACarteActivity;
import com.renvovik.pratibha.SelectAlaCarteMaster.Fragment.ProceedToPayFragment;
import com.renvovik.pratibha.SelectAlaCarteMaster.Fragment.ProceedToPayWelComeFragment;
import com.renvovik.pratibha.SelectAlaCarteMaster.Fragment.SelectAlacartePersonalInfoFragment;
import com.renvovik.pratibha.activity.HomeActivity;
import com.renvovik.pratibha.database.SessionManager;
import com.renvovik.pratibha.payment.PaymentPageActivity;
import com.renvovik.pratibha.payment.StatusActivity;
import com.renvovik.pratibha.server.BackendServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/** The taps a user makes on the plan, checkout and payment screens, shared by this area's tests. */
final class PlanScreens {

    private PlanScreens() {
    }

    /** A guest opens "Choose a course" in the drawer and taps the course's "Enroll". */
    static SelectACarteActivity enrolFromCatalogue(String courseName) {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        NavigationView drawer = home.findViewById(R.id.navigationView_Side);
        drawer.getMenu().performIdentifierAction(R.id.nav_choose_course, 0);
        Host.await(() -> {
            RecyclerView list = home.findViewById(R.id.recycler_our_courses);
            return list != null && list.getChildCount() > 0;
        });
        RecyclerView list = home.findViewById(R.id.recycler_our_courses);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (text(row, R.id.textView_item_our_courses_name).equals(courseName)) {
                row.findViewById(R.id.button_item_our_courses_Enroll).performClick();
                return loaded(Host.follow(home));
            }
        }
        throw new AssertionError("no course " + courseName + " in the catalogue");
    }

    /** The plan screen opened as the enrol dialogs open it (a plain enrolment, not an upgrade). */
    static SelectACarteActivity enrol(String courseId, String courseName) {
        return loaded(open(courseId, courseName));
    }

    /** As enrol, without waiting for the plans. */
    static SelectACarteActivity open(String courseId, String courseName) {
        return launch(courseId, courseName).get();
    }

    /** As open, returning the screen's controller (to take it through leaving). */
    static ActivityController<SelectACarteActivity> launch(String courseId, String courseName) {
        new SessionManager(RuntimeEnvironment.getApplication()).setBooleanValue("upgrade_plan", false);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SelectACarteActivity.class);
        intent.putExtra("CourseId", courseId);
        intent.putExtra("CourseName", courseName);
        return Robolectric.buildActivity(SelectACarteActivity.class, intent).setup();
    }

    /** Waits until the plan pager holds its pages. */
    static SelectACarteActivity loaded(SelectACarteActivity plans) {
        Host.await(() -> {
            ViewPager pager = plans.findViewById(R.id.myviewpagers);
            return pager.getAdapter() != null && page(plans, pager.getAdapter().getCount() - 1) != null;
        });
        return plans;
    }

    /** The pager page at the position (a plan, or the comparison after the last plan); null before it exists. */
    static Fragment page(SelectACarteActivity plans, int pos) {
        Fragment home = plans.getSupportFragmentManager().findFragmentById(R.id.container);
        for (Fragment f : home.getChildFragmentManager().getFragments()) {
            if (f.getArguments().getInt("pos") == pos && f.getView() != null) {
                return f;
            }
        }
        return null;
    }

    /** The list of a plan page's tab: 0 = Topic, 1 = Features. */
    static RecyclerView tab(Fragment page, int tab) {
        Fragment f = page.getChildFragmentManager().getFragments().get(tab);
        return f.getView().findViewById(tab == 0 ? R.id.topicRecycle : R.id.artFragmentHome);
    }

    /** The screen on top of the plan activity's stack. */
    static Fragment top(SelectACarteActivity plans) {
        List<Fragment> all = plans.getSupportFragmentManager().getFragments();
        return all.get(all.size() - 1);
    }

    /** Taps the page's Proceed and returns the details screen. */
    static View proceed(SelectACarteActivity plans, Fragment page) {
        page.getView().findViewById(R.id.btnProceed).performClick();
        Host.await(() -> top(plans) instanceof SelectAlacartePersonalInfoFragment);
        return top(plans).getView();
    }

    /** Fills the buyer's fields (first, last, mobile, pin) of the details screen. */
    static void buyer(View details, String first, String last, String mobile, String pin) {
        type(details, R.id.edtUserFirstname, first);
        type(details, R.id.edtUserLastname, last);
        type(details, R.id.edtUserMobileNO, mobile);
        type(details, R.id.edtUserPinCOde, pin);
    }

    /** Taps Proceed on the details screen and returns the OTP screen. */
    static View sendDetails(SelectACarteActivity plans, View details) {
        details.findViewById(R.id.btnProceed).performClick();
        Host.await(() -> top(plans) instanceof ProceedToPayWelComeFragment);
        return top(plans).getView();
    }

    /** Types the OTP the mobile received, taps Verify and returns the checkout screen. */
    static View verify(SelectACarteActivity plans, View otpScreen, String mobile) {
        type(otpScreen, R.id.txt_otp, Host.backend().lastOtp(mobile));
        otpScreen.findViewById(R.id.btnVerify).performClick();
        Host.await(() -> top(plans) instanceof ProceedToPayFragment);
        return top(plans).getView();
    }

    /** The phone grants the permissions the payment page asks for (as a user allowing them would). */
    static void allowPaymentPermissions() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * Picks BillDesk, taps Proceed and, on the payment page, does the WebView's part: posts the page's
     * form to the gateway stand-in, tells the page's client that the gateway's page has started, and hands
     * the gateway's reply to the page's AndroidFunction.gotMsg.
     * Returns the result screen the page opens.
     */
    static StatusActivity payWithBillDesk(SelectACarteActivity plans, View checkout) throws IOException {
        allowPaymentPermissions();
        checkout.findViewById(R.id.imgBillDesk).performClick();
        checkout.findViewById(R.id.btnProceedPay).performClick();
        Host.await(() -> Host.started(plans) != null);
        Intent form = Host.started(plans);
        PaymentPageActivity page = Host.follow(plans);
        String reply = BackendServer.replyOf(post(System.getProperty("pratibha.payment_url"),
                "msg=" + form.getStringExtra("Msg") + "&user-email=" + form.getStringExtra("userEmail")
                        + "&user-mobile=" + form.getStringExtra("userMobile")));
        WebView web = page.findViewById(R.id.webBill);
        shadowOf(web).getWebViewClient().onPageStarted(web, System.getProperty("pratibha.payment_url"), null);
        ((PaymentPageActivity.WebAppInterface) shadowOf(web).getJavascriptInterface("AndroidFunction")).gotMsg(reply);
        return Host.follow(page);
    }

    private static String post(String url, String form) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        c.setDoOutput(true);
        c.setRequestMethod("POST");
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = c.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = c.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** Taps the link part of a text (its clickable span). */
    static void tapLink(TextView view) {
        Spanned s = (Spanned) view.getText();
        s.getSpans(0, s.length(), ClickableSpan.class)[0].onClick(view);
    }

    static void type(View root, int id, String text) {
        ((EditText) root.findViewById(id)).setText(text);
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }
}
