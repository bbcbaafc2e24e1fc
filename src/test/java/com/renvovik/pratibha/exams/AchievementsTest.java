/*
 * Drives the profile's Achievements page through Robolectric against the backend that Host resets
 * before each test, reusing the user numbers and view helpers from ContestsTest. Each test signs a
 * user in, opens Home, taps the Profile item and selects the tab at index 1. It then checks the
 * rows, the no_data text and the trophy view on the course tab, and on the contest/exam tab
 * reached through txtResults. Certificate links are followed into PdfViewerActivity and fetched
 * over HTTP. Downloads are checked in the shadow DownloadManager queue before and after storage
 * permission is granted.
 */
package com.renvovik.pratibha.exams;

import android.Manifest;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.renvovik.pratibha.Host;
import com.renvovik.pratibha.R;
import com.renvovik.pratibha.activity.HomeActivity;
import com.renvovik.pratibha.activity.PdfViewerActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDownloadManager;

import java.io.IOException;
import java.util.Arrays;

import static com.renvovik.pratibha.exams.ContestsTest.ASHA;
import static com.renvovik.pratibha.exams.ContestsTest.RAVI;
import static com.renvovik.pratibha.exams.ContestsTest.fetch;
import static com.renvovik.pratibha.exams.ContestsTest.laidOut;
import static com.renvovik.pratibha.exams.ContestsTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The profile's Achievements tab: course certificates and contest/exam certificates, viewed and downloaded. */
@RunWith(RobolectricTestRunner.class)
public class AchievementsTest {

    @Before
    public void seed() {
        // The counts asserted below (one course row, then one contest row) hold only for the
        // backend data as reset here.
        Host.backend().reset();
    }

    @Test
    public void certificatesOpenAsPdfAndDownload() throws IOException {
        HomeActivity home = achievementsTab(ASHA);
        RecyclerView list = home.findViewById(R.id.recycler_view_Achievement_List);
        // ASHA has a single course certificate, so row 0 is the only row to read.
        assertEquals(1, list.getAdapter().getItemCount());
        View course = laidOut(list, 0);
        assertEquals("Young Scientists", text(course, R.id.textView_result_Name));
        assertEquals("Simple Machines", text(course, R.id.textView_result_topic));
        // The trophy is shown when certificates exist; the RAVI test below expects it GONE.
        assertEquals(View.VISIBLE, home.findViewById(R.id.imgTrophyAch).getVisibility());

        course.findViewById(R.id.linLayoutAchievementPdf).performClick();
        PdfViewerActivity pdf = Host.follow(home);
        // The viewer gets the certificate address as the pdfLink extra; the same link is checked
        // below as the download source and supplies the expected file name.
        String link = pdf.getIntent().getStringExtra("pdfLink");
        assertTrue(fetch(link).contains("completed the topic Simple Machines"));

        DownloadManager downloads = (DownloadManager) home.getSystemService(Context.DOWNLOAD_SERVICE);
        ShadowDownloadManager queue = shadowOf(downloads);
        course.findViewById(R.id.imgView_download).performClick();      // asks for storage first
        // Nothing may be queued yet, because the first tap has no storage permission to use.
        assertEquals(0, queue.getRequestCount());
        assertTrue(Arrays.asList(shadowOf(home).getLastRequestedPermission().requestedPermissions)
                .contains(Manifest.permission.WRITE_EXTERNAL_STORAGE));
        // Both storage permissions are granted on the application shadow, so the second tap passes
        // the permission check and queues the request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        course.findViewById(R.id.imgView_download).performClick();
        assertEquals(1, queue.getRequestCount());
        DownloadManager.Request request = queue.getRequest(0);   // the first id the queue hands out
        assertEquals(link, shadowOf(request).getUri().toString());
        String saved = shadowOf(request).getDestination().getPath();
        // The destination must be the Downloads directory, then a time in the form hh:mm:ss, an
        // underscore and the link's last path segment; for a link ending in /cert.pdf, a name like
        // 10:42:07_cert.pdf passes.
        assertTrue(saved, saved.matches(".*/" + Environment.DIRECTORY_DOWNLOADS + "/\\d\\d:\\d\\d:\\d\\d_" + link.substring(link.lastIndexOf('/') + 1)));

        home.findViewById(R.id.txtResults).performClick();             // contest and exam certificates
        // The reload is asynchronous and both lists have one row, so the wait also checks row 0's
        // topic to tell the contest row from the old course row.
        Host.await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1
                && "Spring Maths Sprint".equals(text(laidOut(list, 0), R.id.textView_result_topic)));
        View contest = laidOut(list, 0);
        assertEquals("Maths Wizards", text(contest, R.id.textView_result_Name));
        contest.findViewById(R.id.linLayoutAchievementPdf).performClick();
        PdfViewerActivity certificate = Host.follow(home);
        assertTrue(fetch(certificate.getIntent().getStringExtra("pdfLink"))
                .contains("took part in Spring Maths Sprint"));
    }

    @Test
    public void noCertificatesYetIsSaidOnBothTabs() {
        HomeActivity home = profileAchievements(RAVI);
        // Each tab sets its own no_data text, so one wait per tab shows that both tabs reach their
        // empty state.
        Host.await(() -> home.getString(R.string.text_achievement_achievement).equals(text(home.getWindow().getDecorView(), R.id.no_data)));
        home.findViewById(R.id.txtResults).performClick();
        Host.await(() -> home.getString(R.string.text_achievement_contest_exam).equals(text(home.getWindow().getDecorView(), R.id.no_data)));
        assertEquals(View.GONE, home.findViewById(R.id.imgTrophyAch).getVisibility());
    }

    @Test
    public void leavingBeforeTheEmptyContestReplyIsNoCrash() {
        Host.signIn(RAVI);
        // The activity is built through a controller, rather than through ContestsTest.home, so
        // that it can be driven all the way to destroyed.
        ActivityController<HomeActivity> screen = Robolectric.buildActivity(HomeActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class)).setup();
        HomeActivity home = screen.get();
        openAchievements(home);
        TextView noData = home.findViewById(R.id.no_data);
        Host.await(() -> home.getString(R.string.text_achievement_achievement).equals(noData.getText().toString()));
        // The server holds the contest/exam reply while the user leaves.
        synchronized (Host.backend()) {
            // Holding the backend's monitor keeps its reply back until the tap, the finish and the
            // full teardown are done; the lock is released only after destroy.
            home.findViewById(R.id.txtResults).performClick();
            home.finish();
            screen.pause().stop().destroy();
        }
        // The late empty reply must still reach the captured no_data view without an exception,
        // which is what the test name asks.
        Host.await(() -> home.getString(R.string.text_achievement_contest_exam).equals(noData.getText().toString()));
    }

    // ---- helpers ----

    /** Home → Profile tab → its Achievements page. */
    private static HomeActivity profileAchievements(String mobile) {
        Host.signIn(mobile);
        HomeActivity home = ContestsTest.home();
        openAchievements(home);
        return home;
    }

    private static void openAchievements(HomeActivity home) {
        // Profile content appears only after its fragment has a view, so each step waits for the
        // next id before using it.
        home.findViewById(R.id.nav_bottom_profile).performClick();
        Host.await(() -> home.findViewById(R.id.tablayout_profile) != null);
        ((TabLayout) home.findViewById(R.id.tablayout_profile)).getTabAt(1).select();
        Host.await(() -> home.findViewById(R.id.recycler_view_Achievement_List) != null);
    }

    private static HomeActivity achievementsTab(String mobile) {
        HomeActivity home = profileAchievements(mobile);
        // The wait passes only once the first tab's adapter has rows, so callers use it only for
        // users that have a course certificate.
        Host.await(() -> {
            RecyclerView list = home.findViewById(R.id.recycler_view_Achievement_List);
            return list.getAdapter() != null && list.getAdapter().getItemCount() > 0;
        });
        return home;
    }
}
