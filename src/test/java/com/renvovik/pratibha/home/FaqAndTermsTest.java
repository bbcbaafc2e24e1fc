/*
 * Robolectric tests of the FAQ and terms-of-use screens, run against the test backend that seed()
 * resets before each test. fromDrawer builds HomeActivity, taps a drawer item through Taps and
 * hands back the screen Host.follow returns, so each test begins where a user would. The tests
 * wait until the served FAQ and terms have been loaded before reading them. They also click the
 * help-centre button as a guest and after Host.signIn, and with the network off they check the
 * toast and the still-empty views.
 */
package com.renvovik.pratibha.home;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.renvovik.pratibha.Host;
import com.renvovik.pratibha.R;
import com.renvovik.pratibha.activity.FAQActivity;
import com.renvovik.pratibha.activity.HomeActivity;
import com.renvovik.pratibha.activity.TermsandUseActivity;
import com.renvovik.pratibha.fragment.QueryHandlingFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 5 and 6: FAQ and the help centre; the terms of use. */
@RunWith(RobolectricTestRunner.class)
public class FaqAndTermsTest {

    /**
     * Runs before every test, so each one starts from the backend's reset state and not from
     * whatever an earlier test left behind.
     */
    @Before
    public void seed() {
        Host.backend().reset();
    }

    @Test
    public void theDrawersFaqListsTheQuestionsAndATapShowsTheAnswer() {
        FAQActivity faq = fromDrawer(R.id.nav_faq);
        RecyclerView list = faq.findViewById(R.id.faqRecycle);
        // The list gets its adapter and rows only after the FAQ request answers, so rows are read
        // only once this condition holds; three rows are expected.
        Host.await(() -> list.getAdapter() != null && list.getChildCount() == 3);

        View first = list.getChildAt(0);
        assertEquals("How do I start a free trial?", Host.text(first, R.id.lblQuestion));
        TextView answer = first.findViewById(R.id.lblAnswers);
        assertEquals(View.GONE, answer.getVisibility());
        // The answer TextView held above is checked again after the click, which shows the row
        // expands in place, going from GONE to VISIBLE.
        first.findViewById(R.id.cardFaq).performClick();
        assertEquals(View.VISIBLE, answer.getVisibility());
        assertEquals("Open a course, tap a sample video and verify your mobile number with the OTP.", answer.getText().toString());
        // Index 2 is the third and last row, which pins the order of the questions.
        assertEquals("Where are my certificates?", Host.text(list.getChildAt(2), R.id.lblQuestion));
    }

    @Test
    public void signedInTheHelpCentreOpensTheQueryScreenAndAGuestGetsTheMailChooser() {
        // As a guest the button hands off to a mail app: the next started intent is a chooser that
        // wraps an ACTION_SENDTO mailto intent, and no fragment is placed in the help container.
        FAQActivity guest = fromDrawer(R.id.nav_faq);
        guest.findViewById(R.id.btnHelpCenter).performClick();
        Intent chooser = shadowOf(guest).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto", mail.getData().getScheme());
        assertEquals("connect@mail.example", mail.getData().getSchemeSpecificPart());
        assertNull(guest.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer_help));

        // A fresh FAQActivity is opened after signing in, because the guest one was built before
        // the session existed.
        Host.signIn("9876543210");
        FAQActivity faq = fromDrawer(R.id.nav_faq);
        TextView help = faq.findViewById(R.id.btnHelpCenter);
        assertEquals("Click Help Centre", help.getText().toString());
        help.performClick();
        // The fragment transaction is given 100 ms of idle time before the container is read.
        Host.idleFor(100);
        assertTrue(faq.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer_help) instanceof QueryHandlingFragment);
        // The signed-in path hides the FAQ list and retitles the toolbar; the query list should
        // then hold two items.
        assertEquals(View.GONE, faq.findViewById(R.id.faqRecycle).getVisibility());
        assertEquals("Query Handling", ((TextView) faq.findViewById(R.id.toolbarHome_Title)).getText().toString());
        RecyclerView queries = faq.findViewById(R.id.queryhandlingRecycle);
        Host.await(() -> queries.getAdapter() != null && queries.getAdapter().getItemCount() == 2);
    }

    @Test
    public void theDrawersTermsOfUseShowTheTermsTheServerServes() {
        TermsandUseActivity terms = fromDrawer(R.id.nav_terms_of_use);
        TextView text = terms.findViewById(R.id.txtTermsOfUse);
        // The text view stays empty until the terms response sets it, so the wait is on any
        // non-empty text.
        Host.await(() -> text.getText().length() > 0);

        // Three headed sections joined by blank lines: any change to how the served terms are
        // joined or trimmed fails here.
        assertEquals("Use of the service\nThe courses are for the personal learning of the registered student.\n\n"
                + "Payments\nFees are charged per plan or exam. A plan gives access to its topics for the course.\n\n"
                + "Contests and exams\nEntries must be the student's own work. Results are final.", text.getText().toString());
        assertEquals("Terms of Use", ((TextView) terms.findViewById(R.id.toolbarHome_Title)).getText().toString());
    }

    @Test
    public void offlineFaqAndTermsSayThereIsNoConnection() {
        // Going offline before either screen is built means both are created with no connection.
        Host.offline();
        FAQActivity faq = Robolectric.buildActivity(FAQActivity.class).setup().get();
        assertEquals("No internet connection. Please check your network and try again.", ShadowToast.getTextOfLatestToast());
        // A null adapter shows the list was never filled.
        assertNull(((RecyclerView) faq.findViewById(R.id.faqRecycle)).getAdapter());

        // Clearing the toast keeps the FAQ screen's message from satisfying the terms check below.
        ShadowToast.reset();
        TermsandUseActivity terms = Robolectric.buildActivity(TermsandUseActivity.class).setup().get();
        assertEquals("No internet connection. Please check your network and try again.", ShadowToast.getTextOfLatestToast());
        assertEquals("", ((TextView) terms.findViewById(R.id.txtTermsOfUse)).getText().toString());
    }

    /**
     * Generic so the caller's variable type picks the activity type given back by Host.follow.
     */
    private static <T extends android.app.Activity> T fromDrawer(int itemId) {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        Taps.drawer(home, itemId);
        return Host.follow(home);
    }

}
