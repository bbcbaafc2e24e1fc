/*
 * Exercises the exam list of the Contests / Exams tab with the users and helpers from
 * ContestsTest, and adds helpers for the exam tab, the fee and the payment gateway. Each test
 * resets the backend, opens Home on the contest item, selects the tab at index 1 and finds exam
 * rows by title. By its state a row leads to a toast, an alert, ExamPaymentActivity or
 * ExamMCQActivity. Payment goes from the pay screen to PaymentPageActivity: the test posts that
 * page's form to the payment URL from a system property and hands the reply to the page's
 * JavaScript interface, then reads ExamPaymentStatusActivity and the user's payments array. payFee
 * pays an exam over HTTP before the app opens it.
 */
package com.renvovik.pratibha.exams;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.design.widget.BottomNavigationView;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.renvovik.pratibha.ExamsAndResult.ExamMCQActivity;
import com.renvovik.pratibha.Host;
import com.renvovik.pratibha.PickedFiles;
import com.renvovik.pratibha.R;
import com.renvovik.pratibha.activity.ExamPaymentActivity;
import com.renvovik.pratibha.activity.HomeActivity;
import com.renvovik.pratibha.activity.PdfViewerActivity;
import com.renvovik.pratibha.database.SessionManager;
import com.renvovik.pratibha.fragment.ContestAndExams_ExamFragment;
import com.renvovik.pratibha.payment.ExamPaymentStatusActivity;
import com.renvovik.pratibha.payment.PaymentPageActivity;
import com.renvovik.pratibha.server.BackendServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import static com.renvovik.pratibha.exams.ContestsTest.ASHA;
import static com.renvovik.pratibha.exams.ContestsTest.MEERA;
import static com.renvovik.pratibha.exams.ContestsTest.RAVI;
import static com.renvovik.pratibha.exams.ContestsTest.answerPicker;
import static com.renvovik.pratibha.exams.ContestsTest.attempts;
import static com.renvovik.pratibha.exams.ContestsTest.dialogFragment;
import static com.renvovik.pratibha.exams.ContestsTest.dialogFragmentText;
import static com.renvovik.pratibha.exams.ContestsTest.fetch;
import static com.renvovik.pratibha.exams.ContestsTest.laidOut;
import static com.renvovik.pratibha.exams.ContestsTest.pick;
import static com.renvovik.pratibha.exams.ContestsTest.row;
import static com.renvovik.pratibha.exams.ContestsTest.rulesList;
import static com.renvovik.pratibha.exams.ContestsTest.score;
import static com.renvovik.pratibha.exams.ContestsTest.text;
import static com.renvovik.pratibha.exams.ContestsTest.tick;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The exams of the "Contests / Exams" tab: list and row states, rules, the fee, MCQ, upload and results. */
@RunWith(RobolectricTestRunner.class)
public class ExamsTest {

    @Before
    public void seed() {
        Host.backend().reset();
        Robolectric.setupContentProvider(PickedFiles.class, PickedFiles.AUTHORITY);
    }

    @Test
    public void examRowsTellTheirStateAndShowRules() {
        HomeActivity home = examsTab(ASHA);
        RecyclerView list = home.findViewById(R.id.recycler_view_Exams_List);
        // The four exams are one closed, one paid with its date ahead, one unpaid and one on
        // today.
        assertEquals(4, list.getAdapter().getItemCount());

        View closed = row(list, "General Knowledge Test");
        // A closed exam still shows both dates and the Proceed to Pay label; only the tap tells
        // that admission is closed.
        assertTrue(text(closed, R.id.txt_ContestDuration).matches("Exam Date: \\d\\d-\\d\\d-\\d{4}\nAdmission closure Date: \\d\\d-\\d\\d-\\d{4}"));
        assertEquals("Proceed to Pay", text(closed, R.id.button_item_proceed_to_pay));
        closed.findViewById(R.id.button_item_proceed_to_pay).performClick();
        assertEquals("Exam admission is closed", ShadowToast.getTextOfLatestToast());

        View later = row(list, "Science Aptitude Test");    // paid, admission closed, exam in four days
        // Takes the first line of the row text and strips the "Exam Date: " prefix, leaving just
        // the date the toast must repeat.
        String date = text(later, R.id.txt_ContestDuration).split("\n")[0].substring("Exam Date: ".length());
        later.findViewById(R.id.button_item_proceed_to_pay).performClick();
        assertEquals("Your exam is scheduled on " + date, ShadowToast.getTextOfLatestToast());

        View unpaid = row(list, "Maths Talent Search");
        // An unpaid row starts with the fee in rupees instead of the exam date.
        assertTrue(text(unpaid, R.id.txt_ContestDuration).startsWith("\u20B9 150\nAdmission closure Date: "));
        unpaid.findViewById(R.id.button_item_proceed_to_pay).performClick();
        Intent pay = shadowOf(home).getNextStartedActivity();
        assertEquals(ExamPaymentActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals("2", pay.getStringExtra("examid"));
        // The pay screen gets the exam id and the bare amount as strings, without the currency
        // sign.
        assertEquals("150", pay.getStringExtra("exam_amt"));

        View today = row(list, "Junior Science Olympiad");
        assertEquals("Participate Now", text(today, R.id.button_item_proceed_to_pay));
        today.findViewById(R.id.button_item_proceed_to_pay).performClick();
        Intent exam = shadowOf(home).getNextStartedActivity();
        assertEquals(ExamMCQActivity.class.getName(), exam.getComponent().getClassName());
        assertEquals("1", exam.getStringExtra("examid"));
        // The MCQ exam opens with exam_type "2"; after payment the upload exam below opens with
        // "3".
        assertEquals("2", exam.getStringExtra("exam_type"));

        today.findViewById(R.id.button_item_read_rules).performClick();
        Host.await(() -> rulesList(home) != null && rulesList(home).getAdapter() != null);
        RecyclerView rules = rulesList(home);
        // This exam has two rules; the second row carries the number "2".
        assertEquals(2, rules.getAdapter().getItemCount());
        assertEquals("2", text(laidOut(rules, 1), R.id.txtReadRule_Number));
        assertEquals("Answer every question.", text(laidOut(rules, 1), R.id.txtReadRule_Name));
    }

    @Test
    public void examNeedsDateOfBirthAndAge() {
        HomeActivity ravi = examsTab(RAVI);
        row(ravi.findViewById(R.id.recycler_view_Exams_List), "Maths Talent Search")
                .findViewById(R.id.button_item_proceed_to_pay).performClick();
        AlertDialog dob = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(ravi.getString(R.string.no_dob_profile_exam), shadowOf(dob).getMessage().toString());
        dob.getButton(DialogInterface.BUTTON_POSITIVE).performClick();   // "Update"
        // The wait passes once Update has moved the bottom navigation to the Profile item.
        Host.await(() -> ((BottomNavigationView) ravi.findViewById(R.id.navigationBottom)).getSelectedItemId() == R.id.nav_bottom_profile);

        HomeActivity meera = examsTab(MEERA);
        row(meera.findViewById(R.id.recycler_view_Exams_List), "Maths Talent Search")
                .findViewById(R.id.button_item_proceed_to_pay).performClick();
        assertEquals(meera.getString(R.string.age_limit_profile), ContestsTest.dialogMessage());
        // Past the age limit only the alert appears and no screen is started.
        assertEquals(null, Host.started(meera));
    }

    @Test
    public void examFeeStaysUnpaidUntilTheGatewaySaysPaid() throws Exception {
        HomeActivity home = examsTab(ASHA);
        RecyclerView list = home.findViewById(R.id.recycler_view_Exams_List);
        row(list, "Maths Talent Search").findViewById(R.id.button_item_proceed_to_pay).performClick();
        // Built through a controller so the pay screen can be stopped and resumed around each
        // gateway pass.
        ActivityController<ExamPaymentActivity> screen = Robolectric.buildActivity(ExamPaymentActivity.class,
                shadowOf(home).getNextStartedActivity()).setup();
        ExamPaymentActivity pay = screen.get();
        assertEquals("\u20B9 150", text(pay.getWindow().getDecorView(), R.id.textView_Payment_ExamAmt));
        pay.findViewById(R.id.btn_Exam_ProceedToPay).performClick();
        // Without a chosen gateway nothing is started and a toast asks for one.
        assertEquals("Please select the payment gateway.", ShadowToast.getTextOfLatestToast());

        // Tapping the gateway image selects it, so the next Proceed tap starts the payment page.
        pay.findViewById(R.id.imgBillDesk_Exam).performClick();
        pay.findViewById(R.id.btn_Exam_ProceedToPay).performClick();
        // The backend's gateway-paid flag is not set yet, so this pass ends on the not-completed
        // card.
        ExamPaymentStatusActivity failed = throughGateway(pay);
        assertEquals(View.VISIBLE, failed.findViewById(R.id.firstCard).getVisibility());
        assertEquals(View.GONE, failed.findViewById(R.id.secondCard).getVisibility());
        assertEquals("( Payment not completed )", text(failed.getWindow().getDecorView(), R.id.txtViewstatus));
        assertEquals("Maths Talent Search", text(failed.getWindow().getDecorView(), R.id.toolbarHome_Title));
        // No payment is recorded for exam 2 after the failed pass.
        assertFalse(paid(ASHA, "2"));
        screen.pause().stop().restart().start().resume();
        // After a failure the pay screen stays open when it resumes, so another try can start from
        // it.
        assertFalse(pay.isFinishing());                 // stays for another try

        // With the flag on, the next pass is recorded as paid.
        Host.backend().setGatewayPaid(true);
        pay.findViewById(R.id.btn_Exam_ProceedToPay).performClick();
        ExamPaymentStatusActivity done = throughGateway(pay);
        assertEquals(View.VISIBLE, done.findViewById(R.id.secondCard).getVisibility());
        assertEquals(View.GONE, done.findViewById(R.id.firstCard).getVisibility());
        assertTrue(paid(ASHA, "2"));
        // Proceed closes the status screen, and this time the pay screen finishes when it resumes.
        done.findViewById(R.id.txt_Exam_Payment_Proceed).performClick();
        assertTrue(done.isFinishing());
        screen.pause().stop().restart().start().resume();
        assertTrue(pay.isFinishing());

        RecyclerView.Adapter<?> before = list.getAdapter();
        home.findViewById(R.id.txtExamDetails).performClick();    // the list again: the exam opens on its day
        // The reload sets a new adapter, so identity with the old one marks that the fresh list
        // has arrived.
        Host.await(() -> list.getAdapter() != before);
        View row = row(list, "Maths Talent Search");
        assertEquals("Participate Now", text(row, R.id.button_item_proceed_to_pay));
        row.findViewById(R.id.button_item_proceed_to_pay).performClick();
        Intent exam = shadowOf(home).getNextStartedActivity();
        assertEquals(ExamMCQActivity.class.getName(), exam.getComponent().getClassName());
        assertEquals("3", exam.getStringExtra("exam_type"));
    }

    @Test
    public void mcqExamScoresTheAnswers() {
        HomeActivity home = examsTab(ASHA);
        row(home.findViewById(R.id.recycler_view_Exams_List), "Junior Science Olympiad")
                .findViewById(R.id.button_item_proceed_to_pay).performClick();
        ExamMCQActivity exam = Host.follow(home);
        RecyclerView questions = exam.findViewById(R.id.recyExams);
        Host.await(() -> questions.getAdapter() != null);
        // The exam has three questions: the first single choice, the second with two boxes, the
        // third single choice.
        assertEquals(3, questions.getAdapter().getItemCount());

        pick(laidOut(questions, 0), 0);                                 // Chlorophyll: right
        exam.findViewById(R.id.btnExamSubmit).performClick();
        // With questions two and three unanswered, submit is refused with a toast.
        assertEquals("Please fill all mcq", ShadowToast.getTextOfLatestToast());

        tick(laidOut(questions, 1), R.id.checkedOne, R.id.checkedTwo);  // Wheel, Rope: right
        pick(laidOut(questions, 2), 0);                                 // Pulley: wrong
        exam.findViewById(R.id.btnExamSubmit).performClick();
        Host.await(() -> score() != null);
        // The exam score text puts a space before the percent sign, unlike the contest's 66.67%.
        assertEquals("Your score is : 66.67 %", score());
        assertEquals("66.67", attempts(ASHA, "exam", "1").get(0).getAsJsonObject().get("percentage").getAsString());
        // The back button of the score dialog finishes the exam screen.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnBackToContestList).performClick();
        assertTrue(exam.isFinishing());
    }

    @Test
    public void mcqAnswersStayAfterTheTermsScreen() {
        HomeActivity home = examsTab(ASHA);
        row(home.findViewById(R.id.recycler_view_Exams_List), "Junior Science Olympiad")
                .findViewById(R.id.button_item_proceed_to_pay).performClick();
        ActivityController<ExamMCQActivity> screen = Robolectric.buildActivity(ExamMCQActivity.class,
                shadowOf(home).getNextStartedActivity()).setup();
        RecyclerView questions = screen.get().findViewById(R.id.recyExams);
        Host.await(() -> questions.getAdapter() != null);
        pick(laidOut(questions, 0), 0);
        tick(laidOut(questions, 1), R.id.checkedOne, R.id.checkedTwo);
        pick(laidOut(questions, 2), 0);
        // Answers set before the stop and restart must still count, so the score below stays
        // 66.67.
        screen.pause().stop().restart().start().resume();
        // Submit is tapped only once the latest dialog has closed.
        Host.await(() -> !ShadowDialog.getLatestDialog().isShowing());
        screen.get().findViewById(R.id.btnExamSubmit).performClick();
        Host.await(() -> score() != null);
        assertEquals("Your score is : 66.67 %", score());
    }

    @Test
    public void anUnreadablePickDropsTheFilePickedBefore() throws IOException {
        // The fee is paid first, so the row opens the upload exam instead of the pay screen.
        payFee(ASHA, "2", "150");
        HomeActivity home = examsTab(ASHA);
        row(home.findViewById(R.id.recycler_view_Exams_List), "Maths Talent Search")
                .findViewById(R.id.button_item_proceed_to_pay).performClick();
        ExamMCQActivity exam = Host.follow(home);
        answerPicker(exam, R.id.btnExamsUpload, PickedFiles.make("answers.jpg", new byte[]{1, 2, 3}));
        // The second pick cannot be read, and it must clear the answers.jpg picked before it.
        answerPicker(exam, R.id.btnExamsUpload, Uri.parse("content://" + PickedFiles.AUTHORITY + "/lost.pdf"));
        ((CheckBox) exam.findViewById(R.id.checkboxExams)).setChecked(true);
        exam.findViewById(R.id.btnExamSubmit).performClick();
        // Submit asks for a file again, and no attempt is stored for exam 2.
        assertEquals(exam.getString(R.string.select_file), ShadowToast.getTextOfLatestToast());
        assertEquals(0, attempts(ASHA, "exam", "2").size());
    }

    @Test
    public void uploadExamStoresTheAnswerSheet() throws IOException {
        payFee(ASHA, "2", "150");
        HomeActivity home = examsTab(ASHA);
        row(home.findViewById(R.id.recycler_view_Exams_List), "Maths Talent Search")
                .findViewById(R.id.button_item_proceed_to_pay).performClick();
        ExamMCQActivity exam = Host.follow(home);
        // The upload card is shown for this exam.
        assertEquals(View.VISIBLE, exam.findViewById(R.id.cardExamsUpload).getVisibility());

        // Arbitrary bytes that must come back unchanged from backend storage.
        byte[] sheet = {(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, 1, 2, 3};
        answerPicker(exam, R.id.btnExamsUpload, PickedFiles.make("answers.jpg", sheet));
        exam.findViewById(R.id.btnExamSubmit).performClick();
        // A file is chosen but the box is unticked, so the disclaimer toast comes.
        assertEquals(exam.getString(R.string.accept_disclaimer), ShadowToast.getTextOfLatestToast());

        ((CheckBox) exam.findViewById(R.id.checkboxExams)).setChecked(true);
        exam.findViewById(R.id.btnExamSubmit).performClick();
        Host.await(() -> "Thank You\nfor your participation".equals(dialogFragmentText(exam)));
        // The backend records the picked name, the content type image/jpeg and a storage path for
        // the sheet.
        JsonObject u = Host.backend().user(ASHA).getAsJsonArray("uploads").get(0).getAsJsonObject();
        assertEquals("answers.jpg", u.get("name").getAsString());
        assertEquals("image/jpeg", u.get("content_type").getAsString());
        assertArrayEquals(sheet, Host.backend().upload(u.get("path").getAsString()));
        assertEquals(1, attempts(ASHA, "exam", "2").size());
        // OK in the thank-you dialog finishes the exam screen.
        dialogFragment(exam).getView().findViewById(R.id.btn_Verify).performClick();
        assertTrue(exam.isFinishing());
    }

    @Test
    public void examResultOpensItsPdf() throws IOException {
        HomeActivity home = examsTab(ASHA);
        // The contest page also has a txtResults view, and home.findViewById would return
        // whichever comes first, so the exam page's own view is searched.
        examPage(home).findViewById(R.id.txtResults).performClick();
        RecyclerView list = home.findViewById(R.id.recycler_view_Exams_List);
        Host.await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1
                && laidOut(list, 0).findViewById(R.id.linLayoutOurCoursesItem) != null);
        View result = laidOut(list, 0);
        assertEquals("General Knowledge Test", text(result, R.id.textView_result_Name));
        result.findViewById(R.id.linLayoutOurCoursesItem).performClick();

        PdfViewerActivity pdf = Host.follow(home);
        assertEquals("General Knowledge Test", text(pdf.getWindow().getDecorView(), R.id.toolbarHome_Title));
        String doc = fetch(pdf.getIntent().getStringExtra("pdfLink"));
        // A PDF begins with the %PDF header.
        assertTrue(doc.startsWith("%PDF"));
        assertTrue(doc.contains("General Knowledge Test"));
    }

    // ---- helpers ----

    static HomeActivity examsTab(String mobile) {
        Host.signIn(mobile);
        HomeActivity home = ContestsTest.home();
        home.findViewById(R.id.nav_bottom_contest_exam).performClick();
        // The tab layout exists only after the contest page has a view, so it is awaited before
        // the exam tab is chosen.
        Host.await(() -> home.findViewById(R.id.tablayout_contest_exams) != null);
        ((TabLayout) home.findViewById(R.id.tablayout_contest_exams)).getTabAt(1).select();
        Host.await(() -> {
            RecyclerView list = home.findViewById(R.id.recycler_view_Exams_List);
            return list != null && list.getAdapter() != null && list.getAdapter().getItemCount() > 0;
        });
        return home;
    }

    static View examPage(HomeActivity home) {
        // Looks one level into the child fragments of each added top-level fragment, and fails the
        // test when no exam page is found.
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (!f.isAdded()) continue;
            for (Fragment c : f.getChildFragmentManager().getFragments()) {
                if (c instanceof ContestAndExams_ExamFragment) return c.getView();
            }
        }
        throw new AssertionError("no exam page");
    }

    static boolean paid(String mobile, String examId) {
        // True as soon as one payment has kind "exam" and the matching exam_id; an empty array
        // gives false.
        for (JsonElement e : Host.backend().user(mobile).getAsJsonArray("payments")) {
            JsonObject p = e.getAsJsonObject();
            if (p.get("kind").getAsString().equals("exam") && p.get("exam_id").getAsString().equals(examId)) return true;
        }
        return false;
    }

    /** The payment page the pay screen opened, with the WebView's part done by the test; returns the outcome screen. */
    static ExamPaymentStatusActivity throughGateway(Activity payScreen) throws IOException, ReflectiveOperationException {
        // The pay screen starts the payment page only after its own request returns, hence the
        // wait.
        Host.await(() -> Host.started(payScreen) != null);
        PaymentPageActivity page = Host.follow(payScreen);
        Intent i = page.getIntent();
        assertEquals("PAY_Exam", i.getStringExtra("payFrom"));
        // The customer id saved in SessionManager must equal the id of the newest backend order,
        // the one just created by the pay tap.
        assertEquals(Host.backend().orders().get(Host.backend().orders().size() - 1).getAsJsonObject().get("id").getAsString(),
                new SessionManager(page).getStringValue("exam_payment_cust_id"));
        // The form is built from the page's extras, joined as they are, without URL encoding.
        String form = "msg=" + i.getStringExtra("Msg") + "&user-email=" + i.getStringExtra("userEmail")
                + "&user-mobile=" + i.getStringExtra("userMobile");
        // The form goes straight to the payment URL; BackendServer.replyOf takes the reply text
        // out of the returned page.
        String reply = BackendServer.replyOf(post(System.getProperty("pratibha.payment_url"), form, null));
        WebView web = page.findViewById(R.id.webBill);
        // The test calls onPageStarted directly and then invokes gotMsg on the AndroidFunction
        // interface by reflection, with the gateway's reply.
        shadowOf(web).getWebViewClient().onPageStarted(web, System.getProperty("pratibha.payment_url"), null);
        Object js = shadowOf(web).getJavascriptInterface("AndroidFunction");
        js.getClass().getMethod("gotMsg", String.class).invoke(js, reply);
        // Handling the reply finishes the payment page and starts the status screen returned here.
        assertTrue(page.isFinishing());
        return Host.follow(page);
    }

    /** Pays the exam fee over the backend's own endpoints, with the billing stand-in switched to paid for it. */
    static void payFee(String mobile, String examId, String fee) throws IOException {
        String token = Host.backend().signIn(mobile);
        // The JSON body is built by concatenation, so the id and fee must contain no quotes.
        JsonObject r = new JsonParser().parse(post(Host.backend().url() + "apis/exam/examPaymentChecksum",
                "{\"exam_id\":\"" + examId + "\",\"payment_amount\":\"" + fee + "\",\"payment_type\":\"2\"}", token)).getAsJsonObject();
        // The checksum reply carries the gateway message in the first element of its Data array.
        String msg = r.getAsJsonArray("Data").get(0).getAsJsonObject().get("msg").getAsString();
        // The paid flag is on only for this post and goes back off after it, so later gateway
        // passes in the app fail unless a test sets it again.
        Host.backend().setGatewayPaid(true);
        post(System.getProperty("pratibha.payment_url"), "msg=" + msg + "&user-email=NA&user-mobile=" + mobile, null);
        Host.backend().setGatewayPaid(false);
        assertTrue(paid(mobile, examId));
    }

    private static String post(String url, String body, String token) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        // Without a token the body is posted as a form; with one it is JSON and the token goes in
        // a header.
        c.setRequestProperty("Content-Type", token == null ? "application/x-www-form-urlencoded" : "application/json");
        if (token != null) c.setRequestProperty("token", token);
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.getBytes(StandardCharsets.UTF_8));
        }
        // A non-success status makes getInputStream throw an IOException, which fails the calling
        // test; otherwise the whole body is read as UTF-8.
        try (InputStream in = c.getInputStream()) {
            java.io.ByteArrayOutputStream b = new java.io.ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) b.write(buf, 0, n);
            return new String(b.toByteArray(), StandardCharsets.UTF_8);
        }
    }
}
