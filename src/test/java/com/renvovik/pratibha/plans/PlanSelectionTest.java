/*
 * Robolectric tests that drive the plan-selection screen through PlanScreens helpers against
 * Host's backend, which is reset before each test. They check the plan pages and the comparison
 * page, ticking à-la-carte topics with a running total through to checkout, a course with no
 * plans, and leaving the screen while the plans request is held. Private helpers change backend
 * data before a screen opens, and read visible feature rows and image resource ids back from the
 * views.
 */
package com.renvovik.pratibha.plans;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.google.gson.JsonElement;
import com.renvovik.pratibha.Host;
import com.renvovik.pratibha.R;
import com.renvovik.pratibha.SelectAlaCarteMaster.Activity.SelectACarteActivity;
import com.renvovik.pratibha.database.SessionManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static com.renvovik.pratibha.plans.PlanScreens.page;
import static com.renvovik.pratibha.plans.PlanScreens.tab;
import static com.renvovik.pratibha.plans.PlanScreens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PlanSelectionTest {

    @Before
    public void seed() {
        // Resetting before every test keeps data changes, such as a price set by topicCost, from
        // leaking into the next test.
        Host.backend().reset();
    }

    @Test
    @Config(qualifiers = "h1400dp") // a tall phone, so that every row of the feature and comparison lists is on screen
    public void theCataloguesEnrollShowsEachPlanWithItsFeaturesAndTheComparison() {
        // The pages are read by index: 0 and 1 are the priced packs, 2 is à la carte and 3 is the
        // comparison.
        SelectACarteActivity plans = PlanScreens.enrolFromCatalogue("Young Scientists");

        assertEquals("Young Scientists", text(plans, R.id.toolbarHome_Title));
        View value = page(plans, 0).getView();
        assertEquals("Value Pack", text(value, R.id.textTitlePack));
        assertEquals("999", text(value, R.id.txtRupee));
        assertEquals("1499", text(page(plans, 1).getView(), R.id.txtRupee));
        View alaCarte = page(plans, 2).getView();
        assertEquals("A la Carte", text(alaCarte, R.id.textTitlePack));
        // The à-la-carte page hides the price field; the next test checks its running total of
        // ticked topics.
        assertEquals(View.GONE, alaCarte.findViewById(R.id.txtRupee).getVisibility());

        // Features tab: a plan shows the course features it includes.
        assertEquals(List.of("All topic videos", "Quizzes after each topic"), shownFeatures(tab(page(plans, 0), 1)));
        // shownFeatures keeps only rows whose text is visible, so each pack lists just its own
        // features even when the list has a row for every feature.
        assertEquals(List.of("All topic videos", "Quizzes after each topic", "Live web sessions", "Certificate of completion"),
                shownFeatures(tab(page(plans, 1), 1)));

        // The last page compares the plans: names, videos, and a tick where a plan has the feature.
        View compare = page(plans, 3).getView();
        // The comparison page is informational, with no proceed button.
        assertEquals(View.GONE, compare.findViewById(R.id.btnProceed).getVisibility());
        assertEquals("Value Pack", text(compare, R.id.txtCompareFirst));
        assertEquals("Super Value Pack", text(compare, R.id.txtCompareSecond));
        assertEquals("A la Carte", text(compare, R.id.txtCompareThird));
        assertEquals("4", text(compare, R.id.txtCompareFirstVideos));
        assertEquals("4 / topic", text(compare, R.id.txtCompareThirdVideos));
        RecyclerView grid = compare.findViewById(R.id.recycleForCompare);
        // getChildAt indexes laid-out rows, so child 2 is the third feature only while the whole
        // list fits on screen.
        View live = grid.getChildAt(2);
        assertEquals("Live web sessions", text(live, R.id.txtComName));
        // drawable() compares the resource id each icon was created from, so a tick and a cross
        // are told apart without reading pixels.
        assertEquals(R.drawable.seect_a_plan_close, drawable(live, R.id.imgComValue));
        assertEquals(R.drawable.select_a_plan_tick, drawable(live, R.id.imgComAlaCarte));
        assertEquals(R.drawable.seect_a_plan_close, drawable(live, R.id.imgComMini));
        assertEquals(R.drawable.select_a_plan_tick, drawable(grid.getChildAt(0), R.id.imgComMini));

        // The page indicator marks the first plan in the first plan's colour.
        List<Integer> dots = new ArrayList<>();
        // This Canvas subclass records the paint colour of every circle the indicator draws. The
        // 1×1 bitmap only gives the canvas something to draw on.
        plans.findViewById(R.id.pageIndicatorViews).draw(new Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawCircle(float cx, float cy, float radius, Paint paint) {
                dots.add(paint.getColor());
            }
        });
        // Four dots means one dot per page, with the comparison page included.
        assertEquals(4, dots.size());
        assertEquals(plans.getResources().getColor(R.color.firstposition), (int) dots.get(0));
    }

    @Test
    public void ticksTopicsOfTheALaCartePlanWithARunningTotalAndNeedsOneToProceed() {
        // The price is changed before the screen opens, so the activity loads the new value from
        // the backend.
        topicCost("106", "349.50");   // the second à-la-carte topic has a price with paise
        SelectACarteActivity plans = PlanScreens.enrol("1", "Young Scientists");
        Fragment alaCarte = page(plans, 2);
        RecyclerView topics = tab(alaCarte, 0);
        View plantsRow = topics.getChildAt(0);
        assertEquals("Plants and Photosynthesis", text(plantsRow, R.id.lblListHeader));
        // The row shows a whole-rupee price after the rupee sign, while the total below uses two
        // decimals.
        assertEquals("\u20B9 299", text(plantsRow, R.id.lblListRupees));

        // Proceeding with nothing ticked only shows a toast and stays on the page.
        alaCarte.getView().findViewById(R.id.btnProceed).performClick();
        assertEquals(plans.getString(R.string.atleast_select_a_plan), ShadowToast.getTextOfLatestToast());

        // The arrow expands the row to show its subtopics joined by newlines. The row is looked up
        // again afterwards because the adapter may bind a new view.
        plantsRow.findViewById(R.id.imageViewArrow).performClick();
        View plantsRowNow = topics.getChildAt(0);
        assertEquals(View.VISIBLE, plantsRowNow.findViewById(R.id.childLinear).getVisibility());
        assertEquals("How leaves make food\nSunlight and chlorophyll", text(plantsRowNow, R.id.lblListItem));

        // The total is shown by the first child fragment of the à-la-carte page.
        View total = alaCarte.getChildFragmentManager().getFragments().get(0).getView();
        // Trace of the total: ticking 299 gives 299.00; adding 349.50 gives 648.50; unticking the
        // first topic through its tick icon leaves 349.50.
        topics.getChildAt(0).findViewById(R.id.imgCheck).performClick();
        assertEquals("299.00", text(total, R.id.txtTotalCount));
        topics.getChildAt(1).findViewById(R.id.imgCheck).performClick();
        assertEquals("648.50", text(total, R.id.txtTotalCount));
        topics.getChildAt(0).findViewById(R.id.imgCheckTick).performClick();
        assertEquals("349.50", text(total, R.id.txtTotalCount));

        View details = PlanScreens.proceed(plans, alaCarte);
        SessionManager session = new SessionManager(plans);
        // Plan id 3 is the à-la-carte plan, and the ticked topics are stored as a bracketed list
        // of ids.
        assertEquals("3", session.getStringValue("selected_plan_id"));
        assertEquals("[106]", session.getStringValue("selected_topics_id"));

        // The checkout charges the exact total, paise included.
        PlanScreens.buyer(details, "Kiran", "Rao", "9000011113", "560001");
        // sendDetails submits the buyer form, and verify confirms it with the same phone number to
        // reach checkout.
        View checkout = PlanScreens.verify(plans, PlanScreens.sendDetails(plans, details), "9000011113");
        assertEquals("349.50", text(checkout, R.id.txtPlanRupees));
        assertEquals("Rs.349.50", text(checkout, R.id.txtTotalPayable));
    }

    @Test
    public void aCourseWithoutPlansSaysSo() {
        SelectACarteActivity plans = PlanScreens.open("3", "Creative Writing");
        // The plans arrive asynchronously, so the test polls until the no-plan view shows rather
        // than checking at once.
        Host.await(() -> plans.findViewById(R.id.no_plan).getVisibility() == View.VISIBLE);
        assertEquals("No Plan", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, plans.findViewById(R.id.relativeSwipeChild).getVisibility());
    }

    @Test
    public void leavingThePlanScreenBeforeThePlansArriveIsNoCrashAndItOpensAgain() {
        // The server holds the plans request while the user goes back out of the plan screen.
        synchronized (Host.backend()) {
            // Inside the block the backend's monitor is held, so the plans reply waits until the
            // activity has been destroyed.
            ActivityController<SelectACarteActivity> screen = PlanScreens.launch("1", "Young Scientists");
            screen.get().findViewById(R.id.imgView_Back_arrow).performClick();
            assertTrue(screen.get().isFinishing());
            // The controller takes the finishing activity through pause, stop and destroy while
            // the request is still open.
            screen.pause().stop().destroy();
        }
        // The late reply only takes the progress spinner away.
        Host.await(() -> ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing));

        // A fresh enrolment loads the plans again, which shows the late reply left nothing behind
        // that breaks the screen.
        SelectACarteActivity again = PlanScreens.enrol("1", "Young Scientists");
        assertEquals("Value Pack", text(page(again, 0).getView(), R.id.textTitlePack));
    }

    /** Sets the price of an à-la-carte plan topic in the stand-in's data. */
    private static void topicCost(String planTopicId, String cost) {
        // Every plan's topics are walked, and each topic whose id matches as a string gets the new
        // cost. If no id matches, nothing changes.
        for (JsonElement plan : Host.backend().data("plans")) {
            for (JsonElement topic : plan.getAsJsonObject().getAsJsonArray("topics")) {
                if (topic.getAsJsonObject().get("id").getAsString().equals(planTopicId)) {
                    topic.getAsJsonObject().addProperty("cost", cost);
                }
            }
        }
    }

    /**
     * Reads only the laid-out children, so rows scrolled off screen are not counted.
     */
    private static List<String> shownFeatures(RecyclerView features) {
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < features.getChildCount(); i++) {
            View row = features.getChildAt(i);
            if (row.findViewById(R.id.txtFeatures).getVisibility() == View.VISIBLE) {
                shown.add(text(row, R.id.txtFeatures));
            }
        }
        return shown;
    }

    private static int drawable(View row, int id) {
        // getCreatedFromResId gives the drawable's source resource id, for comparison with
        // R.drawable constants.
        return shadowOf(((ImageView) row.findViewById(id)).getDrawable()).getCreatedFromResId();
    }
}
