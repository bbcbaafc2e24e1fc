/*
 * Robolectric tests of the payment history tab, the fifth tab of the profile pager, reached
 * through ProfileTest.profileTab. The first test signs in a user with purchases and checks the
 * name, buyer type, price and pack type of each row. It then opens the first invoice in
 * PdfViewerActivity, confirms the server returns a PDF, and taps the second row's PDF icon to
 * queue a download. The second test checks the message shown to a user without payments. It also
 * checks that after going offline and back, the snackbar's Retry loads that message again.
 */
package com.renvovik.pratibha.account;

import android.Manifest;
import android.app.DownloadManager;
import android.content.Context;
import android.net.NetworkInfo;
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
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PaymentHistoryTest {

    @Before
    public void seed() {
        Host.backend().reset();
    }

    @Test
    public void theUsersCourseAndExamPaymentsOpenAndDownloadTheirInvoices() throws IOException {
        Host.signIn("9876543210");
        // Storage permissions are granted beforehand so that the download runs without a
        // permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        HomeActivity home = ProfileTest.profileTab();
        ((TabLayout) home.findViewById(R.id.tablayout_profile)).getTabAt(4).select();
        // The test waits for the second row to be laid out, because rows 0 and 1 are both read
        // below.
        Host.await(() -> list(home) != null && list(home).getAdapter() != null
                && list(home).findViewHolderForAdapterPosition(1) != null);
        RecyclerView list = list(home);
        assertEquals(3, list.getAdapter().getItemCount());

        View course = Host.row(list, 0);
        assertEquals("Young Scientists", Host.text(course, R.id.txt_course_name));
        assertEquals("Bought for self", Host.text(course, R.id.txt_brought_type));
        // Prices show the rupee sign and two decimals.
        assertEquals("₹ 999.00", Host.text(course, R.id.txt_pack_price));
        assertTrue(Host.text(course, R.id.txt_pack_type).length() > 0);
        View exam = Host.row(list, 1);
        assertEquals("₹ 100.00", Host.text(exam, R.id.txt_pack_price));
        // Unlike the course row, the exam row's pack type is empty.
        assertEquals("", Host.text(exam, R.id.txt_pack_type));

        String invoice = Host.backend().url() + "invoices/1.pdf";
        course.findViewById(R.id.card_view).performClick();
        assertEquals(invoice, Host.started(home).getStringExtra("pdfLink"));
        PdfViewerActivity viewer = Host.follow(home);
        assertEquals("Young Scientists", ((TextView) viewer.findViewById(R.id.toolbarHome_Title)).getText().toString());
        assertEquals(invoice, viewer.getIntent().getStringExtra("pdfLink"));
        // The invoice URL is fetched directly to confirm the served file is a PDF, by its content
        // type and its first five bytes.
        HttpURLConnection pdf = (HttpURLConnection) new URL(invoice).openConnection();
        try (InputStream in = pdf.getInputStream()) {
            assertEquals("application/pdf", pdf.getContentType());
            byte[] head = new byte[5];
            assertEquals(5, in.read(head));
            assertEquals("%PDF-", new String(head, "US-ASCII"));
        }

        exam.findViewById(R.id.img_pdf).performClick();
        assertEquals("Downloading file...", ShadowToast.getTextOfLatestToast());
        // The shadow download manager records requests instead of downloading them.
        ShadowDownloadManager downloads = shadowOf((DownloadManager) home.getSystemService(Context.DOWNLOAD_SERVICE));
        assertEquals(1, downloads.getRequestCount());
        DownloadManager.Request queued = null;
        // The request's id is not known here, so ids 0 to 4 are tried until one returns a request.
        for (long id = 0; queued == null && id < 5; id++) queued = downloads.getRequest(id);
        ShadowDownloadManager.ShadowRequest request = shadowOf(queued);
        assertEquals(Host.backend().url() + "invoices/2.pdf", request.getUri().toString());
        assertEquals("2.pdf", request.getDescription().toString());
        assertTrue(request.getDestination().getPath().contains(Environment.DIRECTORY_DOWNLOADS));
        // The destination lies in the Downloads directory, and its name ends in _2.pdf after a
        // prefix.
        assertTrue(request.getDestination().getLastPathSegment().endsWith("_2.pdf"));
    }

    @Test
    public void aUserWithoutPaymentsIsToldSo() {
        Host.signIn("9000000003");
        HomeActivity home = ProfileTest.profileTab();
        ((TabLayout) home.findViewById(R.id.tablayout_profile)).getTabAt(4).select();
        Host.await(() -> home.findViewById(R.id.txt_null) != null
                && home.findViewById(R.id.txt_null).getVisibility() == View.VISIBLE);
        assertEquals("No payments yet", ((TextView) home.findViewById(R.id.txt_null)).getText().toString());
        assertEquals(View.GONE, list(home).getVisibility());

        // Back offline: the no-internet text; online again, Retry loads the history and says so again.
        TabLayout tabs = home.findViewById(R.id.tablayout_profile);
        // The test leaves for tab 3 first, so that going back to tab 4 loads the history again,
        // this time with no network.
        tabs.getTabAt(3).select();
        NetworkInfo wifi = Host.offline();
        tabs.getTabAt(4).select();
        Host.await(() -> home.getString(R.string.no_internet).equals(ProfileTest.text(home, R.id.txt_null)));
        Host.online(wifi);
        // Retry is the snackbar's action button; with the network back, it loads the history
        // again.
        home.findViewById(android.support.design.R.id.snackbar_action).performClick();
        Host.await(() -> "No payments yet".equals(ProfileTest.text(home, R.id.txt_null)));
        assertEquals(View.GONE, list(home).getVisibility());
    }

    private static RecyclerView list(HomeActivity home) {
        return home.findViewById(R.id.recycler_view_payment_history);
    }
}
