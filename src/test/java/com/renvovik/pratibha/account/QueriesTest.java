/*
 * Robolectric tests of the help-centre query screen for a seeded user. Each test signs in, reaches
 * FAQActivity through the drawer's FAQ item and the Help Centre button, and works on the query
 * list and the plus button's dialog. The first test reads the user's two seeded queries, toggles
 * their answers, submits a new query and checks it both on screen and in the backend's stored
 * record. The second test shows that empty text and an unchosen type each stop a submission before
 * any request is sent.
 */
package com.renvovik.pratibha.account;

import android.app.Dialog;
import android.support.design.widget.NavigationView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.renvovik.pratibha.Host;
import com.renvovik.pratibha.R;
import com.renvovik.pratibha.activity.FAQActivity;
import com.renvovik.pratibha.activity.HomeActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class QueriesTest {

    /**
     * Mobile number of the seeded user, used both to sign in and to look up that user's record in
     * the backend.
     */
    private static final String ASHA = "9876543210";

    @Before
    public void seed() {
        // Restores the seeded data so every test starts from the same two queries; the counts of 2
        // and 3 asserted below depend on it.
        Host.backend().reset();
    }

    @Test
    public void theUsersQueriesShowTheirAnswersAndANewQueryJoinsTheList() {
        Host.signIn(ASHA);
        FAQActivity help = helpCenter();
        RecyclerView list = help.findViewById(R.id.queryhandlingRecycle);
        // The list fills after a network reply, so the test waits until the row at position 1 is
        // bound; only then can both rows be read.
        Host.await(() -> list.getAdapter() != null && list.findViewHolderForAdapterPosition(1) != null);
        assertEquals(2, list.getAdapter().getItemCount());

        // In the seeded order, position 0 is the unanswered query and position 1 is the answered
        // one.
        View unanswered = Host.row(list, 0);
        View answered = Host.row(list, 1);
        assertEquals("Can I change my plan later?", Host.text(unanswered, R.id.lblQuestion));
        assertEquals("How do I download my certificate?", Host.text(answered, R.id.lblQuestion));
        // Tapping a card shows the answer only when one exists; the unanswered card's answer label
        // stays GONE after its tap.
        answered.findViewById(R.id.cardFaq).performClick();
        assertEquals(View.VISIBLE, answered.findViewById(R.id.lblAnswers).getVisibility());
        assertEquals("Open Profile, Achievements and tap the download icon.", Host.text(answered, R.id.lblAnswers));
        unanswered.findViewById(R.id.cardFaq).performClick();
        assertEquals(View.GONE, unanswered.findViewById(R.id.lblAnswers).getVisibility());

        Dialog ask = openQueryDialog(help);
        ((EditText) ask.findViewById(R.id.edtAuery)).setText("  Is there a live class on Sunday?  ");
        // The query text above is padded with spaces, so the checks at 66 and 70 show it is
        // trimmed both on screen and in the saved record.
        choose(ask, "Technical");
        ask.findViewById(R.id.btnQuerySubmit).performClick();
        // Success needs three things at once: the dialog closes, the list grows from 2 to 3, and
        // the new row at position 0 is bound.
        Host.await(() -> !ask.isShowing() && list.getAdapter().getItemCount() == 3
                && list.findViewHolderForAdapterPosition(0) != null);
        assertEquals("Your query has been sent. We will answer it soon.", ShadowToast.getTextOfLatestToast());
        assertEquals("Is there a live class on Sunday?", Host.text(Host.row(list, 0), R.id.lblQuestion));

        // The new query is appended at the end of the stored array, and choosing the "Technical"
        // label is saved as query_type "3".
        JsonArray saved = Host.backend().user(ASHA).getAsJsonArray("queries");
        JsonObject latest = saved.get(saved.size() - 1).getAsJsonObject();
        assertEquals("Is there a live class on Sunday?", latest.get("query").getAsString());
        assertEquals("3", latest.get("query_type").getAsString());
    }

    /**
     * Text is checked before the type: an empty submit reports the missing text first, and a
     * filled one then reports the missing type.
     */
    @Test
    public void aQueryNeedsTextAndAChosenType() {
        Host.signIn(ASHA);
        FAQActivity help = helpCenter();
        Dialog ask = openQueryDialog(help);

        ask.findViewById(R.id.btnQuerySubmit).performClick();
        assertEquals("Enter some query", ShadowToast.getTextOfLatestToast());

        ((EditText) ask.findViewById(R.id.edtAuery)).setText("What is the exam fee?");
        ask.findViewById(R.id.btnQuerySubmit).performClick();
        assertEquals("Please select querytype", ShadowToast.getTextOfLatestToast());
        // A failed check leaves the dialog open so the user can correct it.
        assertTrue(ask.isShowing());
        // Idling 500 ms gives any stray request time to reach the backend before the test asserts
        // that no save was posted and the count is still 2.
        Host.idleFor(500);
        assertFalse(Host.backend().requests().contains("POST /apis/query/saveQuery"));
        assertEquals(2, Host.backend().user(ASHA).getAsJsonArray("queries").size());
    }

    /** Signed-in home, the drawer's FAQ item, then "Help Centre". */
    private static FAQActivity helpCenter() {
        // setup() takes the home screen through its start-up lifecycle; the signed-in state comes
        // from Host.signIn, called before this.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ((NavigationView) home.findViewById(R.id.navigationView_Side)).getMenu().performIdentifierAction(R.id.nav_faq, 0);
        FAQActivity faq = Host.follow(home);
        faq.findViewById(R.id.btnHelpCenter).performClick();
        // The query list exists only after the Help Centre button has acted, so the helper waits
        // for it before returning.
        Host.await(() -> faq.findViewById(R.id.queryhandlingRecycle) != null);
        return faq;
    }

    /**
     * The plus button's dialog, once it lists the query types. The types arrive apart from the list, and a
     * dialog opened before them stays empty, so, as a user would, an empty one is closed and + tapped again.
     */
    private static Dialog openQueryDialog(FAQActivity help) {
        // The plus button must be visible before it can be tapped.
        Host.await(() -> help.findViewById(R.id.btnFLoat).getVisibility() == View.VISIBLE);
        // A one-element array lets the polling lambda replace the dialog it holds between passes.
        Dialog[] ask = new Dialog[1];
        // Each pass ends as soon as the open dialog's spinner has entries; otherwise it closes an
        // empty dialog, taps + again and keeps the newest dialog for the next check.
        Host.await(() -> {
            if (ask[0] != null) {
                if (((Spinner) ask[0].findViewById(R.id.spinnerQuery)).getCount() > 0) return true;
                ask[0].findViewById(R.id.applyDialogClose).performClick();
            }
            help.findViewById(R.id.btnFLoat).performClick();
            ask[0] = ShadowDialog.getLatestDialog();
            return false;
        });
        return ask[0];
    }

    private static void choose(Dialog ask, String type) {
        Spinner types = ask.findViewById(R.id.spinnerQuery);
        // Every position whose item equals the label is selected; if no item matches, the
        // selection is left as it was.
        for (int i = 0; i < types.getCount(); i++) {
            if (type.equals(types.getItemAtPosition(i))) types.setSelection(i);
        }
        // A short idle lets the spinner's selection reach the dialog before the caller submits.
        Host.idleFor(100);
    }
}
