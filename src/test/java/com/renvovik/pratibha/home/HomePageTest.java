/*
 * Robolectric tests of the guest home page in HomeActivity: the banner pager, the text sections,
 * the team, testimonial, partner and contact lists, pull-to-refresh, the Our Courses button, the
 * about-us video and the offline retry bar. openHome builds the activity and waits until the lists
 * and the pager have adapters, so views are read only after the home requests have answered. count
 * and text read from the held home field. requests counts the request lines the backend has
 * recorded, which lets the refresh test check that exactly one more banner request and one more
 * home-page request were made.
 */
package com.renvovik.pratibha.home;

import android.content.Intent;
import android.net.NetworkInfo;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.widget.TextView;

import com.longtailvideo.jwplayer.JWPlayerView;
import com.renvovik.pratibha.Host;
import com.renvovik.pratibha.R;
import com.renvovik.pratibha.activity.FullScreenVideoActivity;
import com.renvovik.pratibha.activity.HomeActivity;
import com.renvovik.pratibha.fragment.OurCoursesFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** Job 2: the guest home page. */
@RunWith(RobolectricTestRunner.class)
public class HomePageTest {

    /**
     * Set by openHome or by the offline tests, and read by count and text(int), so it must be
     * assigned before either helper is called.
     */
    private HomeActivity home;

    @Before
    public void seed() {
        Host.backend().reset();
    }

    @Test
    public void theGuestHomeShowsTheBannersAndEverySectionOfTheHomePage() {
        openHome();

        ViewPager banners = home.findViewById(R.id.viewPager_Home);
        assertEquals(3, banners.getAdapter().getCount());
        assertEquals("Summer science camp: enrol now",
                text(banners.getChildAt(0).findViewById(R.id.txtToDisplayonBanner)));
        assertEquals("Every child is a Pratibha: a talent waiting to shine.", text(R.id.txt_topic));
        assertEquals("Learn by curiosity", text(R.id.txt_enjoy_title));
        assertEquals("play", text(R.id.txt_enhance_type));
        assertEquals("Children present their work in the showcase.", text(R.id.txt_express_desc));
        assertEquals("Our vision", text(R.id.txt_vision_title));
        assertEquals("Sana, Class 8", text(R.id.txt_student_3_name));
        assertEquals("Short lessons made by teachers.", text(R.id.txt_achievment_desc_3));
        assertEquals("Bengaluru office", text(R.id.txt_location_2));
        assertEquals("2nd floor, 14 MG Road, Bengaluru 560001", text(R.id.txt_address_2));
        // count reads adapter sizes rather than laid-out children, so these checks hold even for
        // rows off screen.
        assertEquals(2, count(R.id.contactRecycle));
        assertEquals(2, count(R.id.rv_our_team));
        assertEquals(2, count(R.id.rv_testimonial));
        assertEquals(3, count(R.id.rv_our_partner));
        RecyclerView team = home.findViewById(R.id.rv_our_team);
        assertEquals("Dr. Nisha Menon", text(team.getChildAt(0).findViewById(R.id.txt_team_name)));
        RecyclerView partners = home.findViewById(R.id.rv_our_partner);
        assertEquals("Science Club", text(partners.getChildAt(0).findViewById(R.id.txt_partners_name)));
    }

    @Test
    public void pullingDownReloadsTheBannersAndTheHomePage() {
        openHome();
        // Counts are taken before the pull, so the later check looks for one new request of each
        // and not for a fixed total.
        int banners = requests("POST /apis/home/banner");
        int pages = requests("POST /apis/home/homepage");

        SwipeRefreshLayout pull = home.findViewById(R.id.swipeRefreshHome);
        long t = SystemClock.uptimeMillis();
        float x = pull.getWidth() / 2f;
        // A press near the top, then moves in 60 px steps from y=40 to y=1000 (17 moves: 40, 100,
        // … 1000), then a release at 1000, drag far enough down for the layout to start
        // refreshing.
        pull.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 10, 0));
        for (int y = 40; y <= 1000; y += 60) {
            pull.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        pull.dispatchTouchEvent(MotionEvent.obtain(t, t + 1100, MotionEvent.ACTION_UP, x, 1000, 0));
        assertTrue(pull.isRefreshing());
        // Without this the refresh listener is never called, because the spinner animation does
        // not finish here.
        spinnerSettles(pull);
        // Idling inside the condition lets the posted requests and their callbacks run between
        // checks; the wait ends only when each endpoint has been hit exactly once more.
        Host.await(() -> {
            Host.idleFor(100);
            return requests("POST /apis/home/banner") == banners + 1 && requests("POST /apis/home/homepage") == pages + 1;
        });
        // The refresh must have stopped and the page must still show its data after the reload.
        assertFalse(pull.isRefreshing());
        assertEquals("Learn by curiosity", text(R.id.txt_enjoy_title));
        assertEquals(3, ((ViewPager) home.findViewById(R.id.viewPager_Home)).getAdapter().getCount());
    }

    @Test
    public void ourCoursesOpensTheCatalogue() {
        openHome();
        home.findViewById(R.id.btn_HomeFrag_OurCourses).performClick();
        // The catalogue loads after the click, so the wait is on a non-empty course list.
        Host.await(() -> count(R.id.recycler_our_courses) > 0);

        Fragment shown = home.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer_Home);
        assertTrue(shown instanceof OurCoursesFragment);
        assertEquals("Our Courses", text(R.id.toolbarHome_Title));
        assertEquals(3, count(R.id.recycler_our_courses));
        RecyclerView courses = home.findViewById(R.id.recycler_our_courses);
        assertEquals("Young Scientists",
                text(courses.getChildAt(0).findViewById(R.id.textView_item_our_courses_name)));
    }

    @Test
    public void theAboutUsVideoPlaysFullScreen() {
        openHome();
        home.findViewById(R.id.jwplayerThumnail).performClick();

        // The intent is read from home with Host.started before Host.follow builds the screen it
        // names.
        Intent intent = Host.started(home);
        assertEquals(FullScreenVideoActivity.class.getName(), intent.getComponent().getClassName());
        FullScreenVideoActivity video = Host.follow(home);
        assertEquals("Our vision", text(video.findViewById(R.id.txtTitle)));
        assertEquals("Joyful learning for every child, at home and at school.", text(video.findViewById(R.id.outputs)));
        JWPlayerView player = video.findViewById(R.id.jwplayer);
        // The file must be the backend's base url plus the media path, so the player is fed from
        // the test backend.
        assertEquals(Host.backend().url() + "media/about-us.mp4", player.getPlaylist().get(0).getFile());
        assertTrue(player.getFullscreen());
    }

    @Test
    public void offlineTheHomePageShowsTheRetryBarAndRetryLoadsIt() {
        // Offline before the build, so the first load fails; the NetworkInfo returned here is
        // passed back to Host.online later.
        NetworkInfo wifi = Host.offline();
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Idle time lets the no-connection snackbar appear before it is looked up.
        Host.idleFor(500);

        assertEquals("No internet connection", text(home.findViewById(android.support.design.R.id.snackbar_text)));
        assertEquals(0, count(R.id.rv_our_team));

        Host.online(wifi);
        // The snackbar's action button is the retry, clicked only after coming back online so that
        // the reload can succeed.
        home.findViewById(android.support.design.R.id.snackbar_action).performClick();
        Host.await(() -> count(R.id.rv_our_team) > 0);
        assertEquals("Learn by curiosity", text(R.id.txt_enjoy_title));
    }

    @Test
    public void theContactArrowBeforeTheContactsHaveLoadedDoesNothing() {
        NetworkInfo wifi = Host.offline();
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        Host.idleFor(500);
        // The arrow is clicked while the contact list is unloaded; the later retry filling it with
        // two contacts shows the click left the screen usable.
        home.findViewById(R.id.imageArrow_Right).performClick();

        Host.online(wifi);
        home.findViewById(android.support.design.R.id.snackbar_action).performClick();
        Host.await(() -> count(R.id.contactRecycle) == 2);
    }

    private void openHome() {
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // All three must be ready, because tests read the team and partner lists and the banner
        // pager straight after this.
        Host.await(() -> count(R.id.rv_our_team) > 0 && count(R.id.rv_our_partner) > 0
                && ((ViewPager) home.findViewById(R.id.viewPager_Home)).getAdapter() != null);
        // Extra idle time lets the rows lay out, since tests read child views and not only adapter
        // counts.
        Host.idleFor(100);
    }

    /**
     * Robolectric runs no view animation to its end, so the end of the spinner's move is signalled here as
     * the layout's own animation would (it then calls the refresh listener when a pull started it).
     */
    private static void spinnerSettles(SwipeRefreshLayout pull) {
        // Reaches SwipeRefreshLayout's private mRefreshListener by reflection, so a rename of that
        // field makes this throw.
        try {
            Field f = SwipeRefreshLayout.class.getDeclaredField("mRefreshListener");
            f.setAccessible(true);
            ((Animation.AnimationListener) f.get(pull)).onAnimationEnd(null);
        } catch (ReflectiveOperationException e) {
            // Any reflection failure is rethrown unchecked, which fails the calling test.
            throw new IllegalStateException(e);
        }
    }

    private int count(int id) {
        RecyclerView list = home.findViewById(id);
        // A missing view or an unset adapter both count as 0, so this can be polled before the
        // list exists.
        return list == null || list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    private String text(int id) {
        return text(home.findViewById(id));
    }

    private static String text(View view) {
        // A view missing from the current layout fails as an assertion here, not as a
        // NullPointerException on the cast.
        assertNotNull(view);
        return ((TextView) view).getText().toString();
    }

    private static int requests(String line) {
        List<String> all = Host.backend().requests();
        int n = 0;
        for (String r : all) {
            // Matched by prefix, so a request line is counted when it starts with the given method
            // and path, whatever follows.
            if (r.startsWith(line)) {
                n++;
            }
        }
        return n;
    }
}
