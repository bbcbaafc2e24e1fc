/*
 * Exercises the contest list of the Contests / Exams tab, and holds the user numbers and helpers
 * that ExamsTest and AchievementsTest import. Tests sign in one of three users, open Home on the
 * contest tab and find rows by title. They then tap through to dialogs, QueList_ContestActivity,
 * the rules fragment, the file picker and PdfViewerActivity. Results are read from the UI (alert
 * dialogs, toasts, a shared dialog fragment) and cross-checked in the backend's per-user JSON,
 * such as its attempts and uploads arrays. Every test first resets the backend and registers the
 * PickedFiles provider so that picked content URIs resolve.
 */
package com.renvovik.pratibha.exams;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.renvovik.pratibha.Host;
import com.renvovik.pratibha.PickedFiles;
import com.renvovik.pratibha.R;
import com.renvovik.pratibha.activity.HomeActivity;
import com.renvovik.pratibha.activity.PdfViewerActivity;
import com.renvovik.pratibha.activity.QueList_ContestActivity;
import com.renvovik.pratibha.database.SessionManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The contests of the "Contests / Exams" tab: list and row states, rules, MCQ, upload and results. */
@RunWith(RobolectricTestRunner.class)
public class ContestsTest {
    /**
     * Mobile numbers that sign in the three users: ASHA can take part, RAVI has no date of birth
     * and MEERA fails the age limit, as the tests below check.
     */
    static final String ASHA = "9876543210", RAVI = "9123456780", MEERA = "9000000003";

    @Before
    public void seed() {
        Host.backend().reset();
        // Each test runs in a fresh Robolectric environment, so the provider is registered again;
        // URIs under PickedFiles.AUTHORITY handed to the app resolve through it.
        Robolectric.setupContentProvider(PickedFiles.class, PickedFiles.AUTHORITY);
    }

    @Test
    public void contestRowsTellTheirStateAndShowRules() {
        HomeActivity home = contestsTab(ASHA);
        RecyclerView list = home.findViewById(R.id.recycler_view_Contests_List);
        // The four contests are one already taken, one scheduled, one open MCQ and one upload
        // contest, each reached below by its title.
        assertEquals(4, list.getAdapter().getItemCount());

        // For a taken contest the main button opens an alert instead of starting a screen.
        row(list, "Spring Maths Sprint").findViewById(R.id.button_item_proceed_to_pay).performClick();
        assertEquals("You have already participated in this contest. Thank you! Watch out for future contests.", dialogMessage());

        View scheduled = row(list, "Young Authors Contest");
        String dates = text(scheduled, R.id.txt_ContestDuration);
        // The row shows two dates, each with a two-digit day and month and a four-digit year,
        // joined by " to ".
        assertTrue(dates.matches("\\d\\d-\\d\\d-\\d{4} to \\d\\d-\\d\\d-\\d{4}"));
        scheduled.findViewById(R.id.button_item_proceed_to_pay).performClick();
        // The scheduled dialog repeats the row's own date text, which is why it is read from the
        // row first.
        assertEquals("Your contest is scheduled on " + dates, dialogMessage());

        View open = row(list, "Science Quiz Challenge");
        open.findViewById(R.id.button_item_proceed_to_pay).performClick();
        // Only the open contest starts a screen; its extras are strings, so the id and type
        // compare as "1" and "2".
        Intent started = Host.started(home);
        assertEquals(QueList_ContestActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("1", started.getStringExtra("ContestId"));
        assertEquals("2", started.getStringExtra("ContestType"));

        open.findViewById(R.id.button_item_read_rules).performClick();
        // The rules open in a fragment that may be nested, so the wait searches every fragment
        // tree until both the list and its adapter exist.
        Host.await(() -> rulesList(home) != null && rulesList(home).getAdapter() != null);
        RecyclerView rules = rulesList(home);
        // Three rules, numbered from "1" in the first row.
        assertEquals(3, rules.getAdapter().getItemCount());
        View first = laidOut(rules, 0);
        assertEquals("1", text(first, R.id.txtReadRule_Number));
        assertEquals("Answer every question.", text(first, R.id.txtReadRule_Name));
    }

    @Test
    public void participationNeedsDateOfBirthAgeAndALiveSession() {
        HomeActivity ravi = contestsTab(RAVI);
        row(ravi.findViewById(R.id.recycler_view_Contests_List), "Science Quiz Challenge")
                .findViewById(R.id.button_item_proceed_to_pay).performClick();
        AlertDialog dob = ShadowAlertDialog.getLatestAlertDialog();
        // RAVI has no date of birth, so the alert asks for a profile update before any contest
        // opens.
        assertEquals(ravi.getString(R.string.no_dob_profile_contest), shadowOf(dob).getMessage().toString());
        dob.getButton(DialogInterface.BUTTON_POSITIVE).performClick();   // "Update"
        Host.await(() -> true);
        // Choosing Update switches the bottom navigation to the Profile item.
        assertEquals(R.id.nav_bottom_profile, ((BottomNavigationView) ravi.findViewById(R.id.navigationBottom)).getSelectedItemId());

        HomeActivity meera = contestsTab(MEERA);
        row(meera.findViewById(R.id.recycler_view_Contests_List), "Science Quiz Challenge")
                .findViewById(R.id.button_item_proceed_to_pay).performClick();
        assertEquals(meera.getString(R.string.age_limit_profile), dialogMessage());

        // The app signs in first; the second backend sign-in then replaces the session the app
        // holds.
        Host.signIn(ASHA);
        Host.backend().signIn(ASHA);          // a sign-in elsewhere ends the app's session
        HomeActivity expired = home();
        // Opening the contest tab makes the first request with the old session and brings up the
        // expiry alert.
        expired.findViewById(R.id.nav_bottom_contest_exam).performClick();
        Host.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Your session has expired. Please sign in again.", shadowOf(d).getMessage().toString());
        // The negative button signs the user out: the activity finishes and the stored user_token
        // is emptied.
        d.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Host.await(expired::isFinishing);
        assertEquals("", new SessionManager(expired).getStringValue("user_token"));
    }

    @Test
    public void mcqContestScoresTheAnswersAndIsThenTaken() {
        HomeActivity home = contestsTab(ASHA);
        row(home.findViewById(R.id.recycler_view_Contests_List), "Science Quiz Challenge")
                .findViewById(R.id.button_item_proceed_to_pay).performClick();
        QueList_ContestActivity quiz = Host.follow(home);
        RecyclerView questions = quiz.findViewById(R.id.recycler_exam_Que_list);
        Host.await(() -> questions.getAdapter() != null);
        assertEquals(3, questions.getAdapter().getItemCount());

        pick(laidOut(questions, 0), 1);                 // Leaf: right
        tick(laidOut(questions, 1), R.id.checkedOne, R.id.checkedTwo);   // Lever, Pulley: right
        // The third question is still unanswered, so submit is refused with a toast.
        quiz.findViewById(R.id.btnContestSubmit).performClick();
        assertEquals("Please fill all data", ShadowToast.getTextOfLatestToast());
        // A refused submit sends nothing, so no attempt is stored for contest 1.
        assertEquals(0, attempts(ASHA, "contest", "1").size());

        pick(laidOut(questions, 2), 0);                 // Oxygen: wrong
        quiz.findViewById(R.id.btnContestSubmit).performClick();
        Host.await(() -> score() != null);
        // Two of three questions right gives 2/3 = 66.666…, shown rounded to two decimals as 66.67
        // with no space before the percent sign.
        assertEquals("Your score is : 66.67%", score());
        // The backend stores the same rounded percentage as a string.
        assertEquals("66.67", attempts(ASHA, "contest", "1").get(0).getAsJsonObject().get("percentage").getAsString());
        ShadowDialog.getLatestDialog().findViewById(R.id.btnBackToContestList).performClick();
        assertTrue(quiz.isFinishing());

        RecyclerView list = home.findViewById(R.id.recycler_view_Contests_List);
        RecyclerView.Adapter<?> before = list.getAdapter();
        home.findViewById(R.id.txtContestDetails).performClick();      // the list again
        // A reload sets a new adapter, so the wait compares identity with the old adapter rather
        // than item counts.
        Host.await(() -> list.getAdapter() != before);
        row(list, "Science Quiz Challenge").findViewById(R.id.button_item_proceed_to_pay).performClick();
        // After the submit the contest counts as taken and shows the same alert as Spring Maths
        // Sprint.
        assertEquals("You have already participated in this contest. Thank you! Watch out for future contests.", dialogMessage());
    }

    @Test
    public void mcqAnswersStayAfterTheTermsScreen() {
        HomeActivity home = contestsTab(ASHA);
        row(home.findViewById(R.id.recycler_view_Contests_List), "Science Quiz Challenge")
                .findViewById(R.id.button_item_proceed_to_pay).performClick();
        // The intent HomeActivity just started is replayed through a controller so that the quiz
        // can be stopped and restarted.
        ActivityController<QueList_ContestActivity> screen = Robolectric.buildActivity(QueList_ContestActivity.class,
                shadowOf(home).getNextStartedActivity()).setup();
        RecyclerView questions = screen.get().findViewById(R.id.recycler_exam_Que_list);
        Host.await(() -> questions.getAdapter() != null);
        pick(laidOut(questions, 0), 1);
        tick(laidOut(questions, 1), R.id.checkedOne, R.id.checkedTwo);
        pick(laidOut(questions, 2), 0);
        // The answers set before this stop and restart must survive it, so the submit below still
        // scores 66.67%.
        screen.pause().stop().restart().start().resume();
        // Submit is tapped only once the latest dialog has closed.
        Host.await(() -> !ShadowDialog.getLatestDialog().isShowing());
        screen.get().findViewById(R.id.btnContestSubmit).performClick();
        Host.await(() -> score() != null);
        assertEquals("Your score is : 66.67%", score());
    }

    @Test
    public void anUnreadablePickDropsTheFilePickedBefore() throws IOException {
        HomeActivity home = contestsTab(ASHA);
        row(home.findViewById(R.id.recycler_view_Contests_List), "My Science Model")
                .findViewById(R.id.button_item_proceed_to_pay).performClick();
        QueList_ContestActivity upload = Host.follow(home);
        // A readable file is picked first, so the second pick has an earlier file it could keep.
        answerPicker(upload, R.id.btnContestBrowse, PickedFiles.make("volcano.pdf", new byte[]{1, 2, 3}));
        // The second pick points at lost.pdf under the same authority; it cannot be read and must
        // clear the earlier pick.
        answerPicker(upload, R.id.btnContestBrowse, Uri.parse("content://" + PickedFiles.AUTHORITY + "/lost.pdf"));
        ((CheckBox) upload.findViewById(R.id.checkboxContest)).setChecked(true);
        upload.findViewById(R.id.btnContestSubmit).performClick();
        // The toast is select_file even though a file was picked once, and no attempt is stored.
        assertEquals(upload.getString(R.string.select_file), ShadowToast.getTextOfLatestToast());
        assertEquals(0, attempts(ASHA, "contest", "2").size());
    }

    @Test
    public void resultsOpenedFromANotificationStayAndReload() {
        Host.signIn(ASHA);
        // Home opens with the FromNotification extra "Contest/result"; Host.list is given the list
        // id and the expected count of 1.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                HomeActivity.class).putExtra("FromNotification", "Contest/result")).setup().get();
        RecyclerView list = Host.list(home, R.id.recycler_view_Contests_List, 1);
        home.findViewById(R.id.txtResults).performClick();
        RecyclerView.Adapter<?> before = list.getAdapter();
        // A second tap on Results must put in a new adapter that still shows the same single
        // result.
        Host.await(() -> list.getAdapter() != before);
        assertEquals("Spring Maths Sprint", text(laidOut(list, 0), R.id.textView_result_Name));
    }

    @Test
    public void uploadEntryIsStoredAfterTheDisclaimer() throws IOException {
        HomeActivity home = contestsTab(ASHA);
        row(home.findViewById(R.id.recycler_view_Contests_List), "My Science Model")
                .findViewById(R.id.button_item_proceed_to_pay).performClick();
        QueList_ContestActivity upload = Host.follow(home);
        // The upload panel is shown for upload contests.
        assertEquals(View.VISIBLE, upload.findViewById(R.id.relaLay_Upload).getVisibility());

        ((CheckBox) upload.findViewById(R.id.checkboxContest)).setChecked(true);
        upload.findViewById(R.id.btnContestSubmit).performClick();
        // With the box ticked but no file yet, the check for a file fails first.
        assertEquals(upload.getString(R.string.select_file), ShadowToast.getTextOfLatestToast());

        answerPicker(upload, R.id.btnContestBrowse, PickedFiles.make("notes.txt", "plain text".getBytes()));
        // The plain-text pick is turned down, and the message comes in the shared dialog fragment
        // that dialogFragmentText reads.
        assertEquals(upload.getString(R.string.wrong_upload_file_size), dialogFragmentText(upload));

        // These bytes begin with a PDF header and must come back unchanged from backend storage.
        byte[] model = "%PDF-1.4 my volcano model".getBytes(StandardCharsets.UTF_8);
        answerPicker(upload, R.id.btnContestBrowse, PickedFiles.make("volcano.pdf", model));
        ((CheckBox) upload.findViewById(R.id.checkboxContest)).setChecked(false);
        upload.findViewById(R.id.btnContestSubmit).performClick();
        // With a file chosen but the box unticked, the toast is accept_disclaimer and not
        // select_file.
        assertEquals(upload.getString(R.string.accept_disclaimer), ShadowToast.getTextOfLatestToast());

        ((CheckBox) upload.findViewById(R.id.checkboxContest)).setChecked(true);
        upload.findViewById(R.id.btnContestSubmit).performClick();
        Host.await(() -> "Thank You\nfor your participation".equals(dialogFragmentText(upload)));
        // The thank-you dialog must span at least 90% of the screen width, e.g. 432 px or more on
        // a display 480 px wide.
        assertTrue(dialogFragment(upload).getView().getRootView().getWidth() >= 0.9 * upload.getResources().getDisplayMetrics().widthPixels);
        // For each upload the backend keeps the name, the content type and a storage path; the
        // stored bytes are read back by that path below.
        JsonArray uploads = Host.backend().user(ASHA).getAsJsonArray("uploads");
        assertEquals(1, uploads.size());
        JsonObject u = uploads.get(0).getAsJsonObject();
        assertEquals("volcano.pdf", u.get("name").getAsString());
        assertEquals("application/pdf", u.get("content_type").getAsString());
        assertArrayEquals(model, Host.backend().upload(u.get("path").getAsString()));
        assertEquals(1, attempts(ASHA, "contest", "2").size());

        dialogFragment(upload).getView().findViewById(R.id.btn_Verify).performClick();   // OK
        assertTrue(upload.isFinishing());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void contestResultOpensItsPdf() throws IOException {
        // Native graphics mode gives the viewer's page bitmap real rendered pixels for the count
        // at the end.
        HomeActivity home = contestsTab(ASHA);
        home.findViewById(R.id.txtResults).performClick();
        RecyclerView list = home.findViewById(R.id.recycler_view_Contests_List);
        // The wait also needs the row's clickable layout, so the tap below lands on a result row
        // and not on a contest row.
        Host.await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1
                && laidOut(list, 0).findViewById(R.id.linLayoutOurCoursesItem) != null);
        View result = laidOut(list, 0);
        assertEquals("Spring Maths Sprint", text(result, R.id.textView_result_Name));
        result.findViewById(R.id.linLayoutOurCoursesItem).performClick();

        PdfViewerActivity pdf = Host.follow(home);
        assertEquals("Spring Maths Sprint", text(pdf.getWindow().getDecorView(), R.id.toolbarHome_Title));
        String doc = fetch(pdf.getIntent().getStringExtra("pdfLink"));
        // The PDF must declare one page and carry the user's result line.
        assertTrue(doc.contains("/Count 1") && doc.contains("Asha Rao: 50%"));
        // The hidden progress bar marks that rendering has finished and the page views are added.
        Host.await(() -> pdf.findViewById(R.id.progress_bar_pdf).getVisibility() == View.GONE);
        LinearLayout pages = pdf.findViewById(R.id.linLayout_Pdf_Pages);
        assertEquals(1, pages.getChildCount());
        Bitmap page = ((BitmapDrawable) ((ImageView) pages.getChildAt(0)).getDrawable()).getBitmap();
        // 595 by 842 is A4 in PDF points, so the page is drawn at one pixel per point.
        assertEquals(595, page.getWidth());
        assertEquals(842, page.getHeight());
        // Counts pixels with luminance below 0.3 out of 595 × 842 = 500,990; between 200 and 20000
        // shows that text was drawn and the page is neither blank nor filled.
        int dark = 0;
        for (int y = 0; y < page.getHeight(); y++) {
            for (int x = 0; x < page.getWidth(); x++) {
                if (Color.luminance(page.getPixel(x, y)) < 0.3f) dark++;
            }
        }
        assertTrue(dark > 200 && dark < 20000);
    }

    // ---- helpers (also used by the exam and achievement tests) ----

    static HomeActivity home() {
        // Home is built with no extras through create, start and resume; the caller must sign in
        // first.
        return Robolectric.buildActivity(HomeActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class)).setup().get();
    }

    static HomeActivity contestsTab(String mobile) {
        Host.signIn(mobile);
        HomeActivity home = home();
        home.findViewById(R.id.nav_bottom_contest_exam).performClick();
        // The list id is null until the contest page has a view, and its adapter is set only after
        // the reply arrives.
        Host.await(() -> {
            RecyclerView list = home.findViewById(R.id.recycler_view_Contests_List);
            return list != null && list.getAdapter() != null && list.getAdapter().getItemCount() > 0;
        });
        return home;
    }

    /** The item view at the position, after scrolling it into a laid-out list. */
    static View laidOut(RecyclerView list, int position) {
        // The scroll, then a measure and layout at exactly 480×1600, lets findViewByPosition
        // return the row at once; it returns null for a position that is not laid out.
        list.scrollToPosition(position);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 1600);
        return list.getLayoutManager().findViewByPosition(position);
    }

    /** The row whose name (title text) is the given one. */
    static View row(RecyclerView list, String name) {
        // Rows are laid out one at a time and their titles compared until one matches; when none
        // does the test fails.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View v = laidOut(list, i);
            TextView t = v.findViewById(R.id.txt_ContestName);
            // Contest rows title with txt_ContestName and result rows with textView_result_Name,
            // so the second id is tried when the first is missing.
            if (t == null) t = v.findViewById(R.id.textView_result_Name);
            if (t.getText().toString().equals(name)) return v;
        }
        throw new AssertionError("no row " + name);
    }

    static String text(View root, int id) {
        // A missing id gives a NullPointerException, which fails the test.
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static void pick(View question, int index) {
        // index counts the group's children from zero, so the buttons must be direct children of
        // ansradioGp.
        RadioGroup g = question.findViewById(R.id.ansradioGp);
        ((RadioButton) g.getChildAt(index)).performClick();
    }

    static void tick(View question, int... boxes) {
        // Each box is clicked once, in the given order, so a box that is already ticked would be
        // unticked.
        for (int b : boxes) question.findViewById(b).performClick();
    }

    static String score() {
        android.app.Dialog latest = ShadowDialog.getLatestDialog();
        // Returns null until a shown dialog holds txtScore, so it can serve as an await condition;
        // other dialogs are ignored.
        if (latest == null || !latest.isShowing() || latest.findViewById(R.id.txtScore) == null) return null;
        return ((TextView) latest.findViewById(R.id.txtScore)).getText().toString();
    }

    static JsonArray attempts(String mobile, String kind, String id) {
        JsonArray out = new JsonArray();
        // Keeps attempts whose kind ("contest" or "exam") and ref_id both match as strings; an
        // empty array means nothing was stored.
        for (com.google.gson.JsonElement e : Host.backend().user(mobile).getAsJsonArray("attempts")) {
            JsonObject a = e.getAsJsonObject();
            if (a.get("kind").getAsString().equals(kind) && a.get("ref_id").getAsString().equals(id)) out.add(a);
        }
        return out;
    }

    static RecyclerView rulesList(FragmentActivity a) {
        // Returns the first rules list found in any top-level fragment tree, or null while none
        // exists yet.
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            RecyclerView r = find(f);
            if (r != null) return r;
        }
        return null;
    }

    private static RecyclerView find(Fragment f) {
        // Depth-first: the fragment's own view is checked first, then the child fragments of an
        // added fragment.
        if (f.getView() != null && f.getView().findViewById(R.id.recycler_read_rules) != null) {
            return f.getView().findViewById(R.id.recycler_read_rules);
        }
        if (f.isAdded()) {
            for (Fragment c : f.getChildFragmentManager().getFragments()) {
                RecyclerView r = find(c);
                if (r != null) return r;
            }
        }
        return null;
    }

    /** The message of the latest alert dialog, which is then closed. */
    static String dialogMessage() {
        // Fails at once when no alert was created.
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(d);
        String m = shadowOf(d).getMessage().toString();
        // The alert is dismissed so that it does not stay over the screen for the next tap.
        d.dismiss();
        return m;
    }

    static DialogFragment dialogFragment(FragmentActivity a) {
        Host.await(() -> true);
        // The file-type message and the thank-you text both come through one fragment tagged
        // otp_fragment; the result is null when none was added.
        return (DialogFragment) a.getSupportFragmentManager().findFragmentByTag("otp_fragment");
    }

    static String dialogFragmentText(FragmentActivity a) {
        DialogFragment f = dialogFragment(a);
        // Returns null unless the fragment is added and has a view, which makes it usable inside
        // awaits.
        return f == null || f.getView() == null || !f.isAdded() ? null : text(f.getView(), R.id.labelKids);
    }

    /** Taps the browse button and answers the file picker it opens with the file. */
    static void answerPicker(Activity a, int browse, Uri file) {
        a.findViewById(browse).performClick();
        // Browse must start a chooser for a result, and the chooser must wrap a GET_CONTENT
        // intent.
        Intent chooser = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent content = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_GET_CONTENT, content.getAction());
        // The picker's answer is delivered as RESULT_OK with the file as the data URI.
        shadowOf(a).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(file));
        Host.await(() -> true);
    }

    static String fetch(String link) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL(link).openConnection();
        try (InputStream in = c.getInputStream()) {
            // ISO-8859-1 maps each byte to one char, so binary PDF content can still be searched
            // with contains.
            return new String(readAll(in), StandardCharsets.ISO_8859_1);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        byte[] b = new byte[8192];
        // Reads in 8 KB blocks until read returns -1 at the end of the stream.
        for (int n; (n = in.read(b)) > 0; ) out.write(b, 0, n);
        return out.toByteArray();
    }
}
