/*
 * Drives the gallery reached from the home screen's navigation drawer under Robolectric, acting as
 * a user would: it picks from spinners, submits searches, taps rows and checks what the album
 * lists, media grids, photo pager and player show. Every test opens the gallery through
 * openGallery. The private helpers then find rows by their visible text through the shared
 * txtCompetitionName and cardChowCaseClick ids. Checks after an action wait on a condition through
 * Host.await instead of asserting at once, because the lists fill after the action returns.
 */
package com.renvovik.pratibha.gallery;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.support.design.widget.NavigationView;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import com.longtailvideo.jwplayer.JWPlayerView;
import com.renvovik.pratibha.Host;
import com.renvovik.pratibha.R;
import com.renvovik.pratibha.activity.HomeActivity;
import com.renvovik.pratibha.activity.SignInActivity;
import com.renvovik.pratibha.database.SessionManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The drawer's Gallery: student showcase albums per course and events, their media grids, pager and player. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1200dp")   // a tall screen, so every row of a list is laid out
public class GalleryTest {

    /**
     * Resetting the backend before every test stops one test's sign-ins and edits, such as the
     * stale-token case, from leaking into the next.
     */
    @Before
    public void seed() {
        Host.backend().reset();
    }

    @Test
    public void theCourseDropdownListsThatCoursesAlbumsAndTheSearchFindsAnAlbumByName() {
        HomeActivity home = openGallery();
        Spinner courses = home.findViewById(R.id.spiShowcase);
        // The first course is selected by default, and the album list shows that course's albums.
        assertEquals("Young Scientists", courses.getSelectedItem());
        RecyclerView albums = home.findViewById(R.id.recyShowCase);
        // rows reads only what is laid out now, so the count is awaited before the exact names are
        // compared.
        Host.await(() -> rows(albums, R.id.txtCompetitionName).size() == 2);
        assertEquals(Arrays.asList("Nature Journal", "Science Models"), rows(albums, R.id.txtCompetitionName));
        // The expected date is computed from today in dd-MM-yyyy form, ten days back, so the check
        // holds on any day the suite runs.
        assertEquals(LocalDate.now().minusDays(10).format(DateTimeFormatter.ofPattern("dd-MM-yyyy")), rows(albums, R.id.txtdate).get(0));

        // The upper-case query still finds the album, so the search ignores case.
        search(home, "MODELS");
        Host.await(() -> rows(albums, R.id.txtCompetitionName).equals(Arrays.asList("Science Models")));

        // The query is not cleared, yet the other course's only album appears, so a course change
        // reloads the list without the previous search.
        pick(courses, "Maths Wizards");
        Host.await(() -> rows(albums, R.id.txtCompetitionName).equals(Arrays.asList("Maths Art")));
    }

    @Test
    public void anAlbumFiltersAndSearchesItsMediaAndOpensThePagerAtTheTappedPhotoAndThePlayerForVideoAndAudio() {
        ShowCaseGalleryActivity album = openAlbum("Science Models");
        RecyclerView grid = album.findViewById(R.id.recyShowCaseGallery);
        // The four items come in server order: a video, a photo, an audio and a photo.
        Host.await(() -> rows(grid, R.id.txtCompetitionName).size() == 4);
        assertEquals(Arrays.asList("Pulley demo", "Lever crane", "Model explained", "Leaf press"), rows(grid, R.id.txtCompetitionName));
        assertEquals("Science Models", ((TextView) album.findViewById(R.id.toolbarHome_Title)).getText().toString());

        Spinner filter = album.findViewById(R.id.spinner_media_filter);
        // This album shows the media-type filter, while the single-item album in the last test
        // hides it.
        assertEquals(View.VISIBLE, album.findViewById(R.id.layout_filter).getVisibility());
        // Judging by the expected rows, filter positions are 0 all, 1 photos, 2 videos and 3
        // audio.
        filter.setSelection(1);
        Host.await(() -> rows(grid, R.id.txtCompetitionName).equals(Arrays.asList("Lever crane", "Leaf press")));
        filter.setSelection(2);
        Host.await(() -> rows(grid, R.id.txtCompetitionName).equals(Arrays.asList("Pulley demo")));
        filter.setSelection(3);
        Host.await(() -> rows(grid, R.id.txtCompetitionName).equals(Arrays.asList("Model explained")));
        filter.setSelection(0);
        Host.await(() -> rows(grid, R.id.txtCompetitionName).size() == 4);

        search(album, "leaf");
        Host.await(() -> rows(grid, R.id.txtCompetitionName).equals(Arrays.asList("Leaf press")));
        // After a search matched only one photo, the photo filter shows both photos, so choosing a
        // filter starts again from the whole album rather than from the searched rows.
        filter.setSelection(1);
        Host.await(() -> rows(grid, R.id.txtCompetitionName).equals(Arrays.asList("Lever crane", "Leaf press")));
        filter.setSelection(0);
        Host.await(() -> rows(grid, R.id.txtCompetitionName).size() == 4);

        // Video and audio both open the player, each with its own file under the backend's media
        // path.
        tap(grid, "Pulley demo");
        assertPlays(Host.follow(album), "album-models-demo.mp4");
        tap(grid, "Model explained");
        assertPlays(Host.follow(album), "album-models-talk.mp3");

        // A video comes before the photos: the pager (photos only) still opens on the tapped photo.
        tap(grid, "Lever crane");
        GalleryViewPagerCourses pager = Host.follow(album);
        // Only the two photos become pages. The tapped photo is grid row 1 but pager page 0, so an
        // index taken from the grid would land one page off.
        assertEquals(2, pageCount(pager));
        assertEquals("Lever crane", currentPage(pager));
        tap(grid, "Leaf press");
        // Each tap starts a new pager, which opens on the photo tapped last.
        assertEquals("Leaf press", currentPage(Host.follow(album)));
        // Back on the grid, the search still covers every medium, the audio too.
        search(album, "explained");
        Host.await(() -> rows(grid, R.id.txtCompetitionName).equals(Arrays.asList("Model explained")));
    }

    @Test
    public void theEventsListSearchesByNameAndAnEventOpensItsAlbum() {
        HomeActivity home = openGallery();
        RecyclerView events = openEvents(home);
        // The events keep the order the backend gives, not alphabetical order.
        assertEquals(Arrays.asList("Art Week", "Annual Science Fair", "Sports Day"), rows(events, R.id.txtCompetitionName));

        // The home screen's search box also filters the events list while the Events tab is shown.
        search(home, "sports");
        Host.await(() -> rows(events, R.id.txtCompetitionName).equals(Arrays.asList("Sports Day")));
        tap(events, "Sports Day");
        EventGalleryActivity album = Host.follow(home);
        assertEquals("Sports Day", ((TextView) album.findViewById(R.id.toolbarHome_Title)).getText().toString());
        RecyclerView grid = album.findViewById(R.id.recyShowCaseGallery);
        // An event album uses the same grid id and row layout as a course album.
        Host.await(() -> rows(grid, R.id.txtCompetitionName).size() == 3);
        assertEquals(Arrays.asList("Relay race", "Prize giving", "Medal table"), rows(grid, R.id.txtCompetitionName));

        Spinner filter = album.findViewById(R.id.spinner_media_filter);
        // Position 2 is videos here as well, leaving the one video.
        filter.setSelection(2);
        Host.await(() -> rows(grid, R.id.txtCompetitionName).equals(Arrays.asList("Relay race")));
        filter.setSelection(0);
        Host.await(() -> rows(grid, R.id.txtCompetitionName).size() == 3);
        search(album, "medal");
        Host.await(() -> rows(grid, R.id.txtCompetitionName).equals(Arrays.asList("Medal table")));
        // As in course albums, a filter chosen after a search covers the whole album again and
        // shows both photos.
        filter.setSelection(1);
        Host.await(() -> rows(grid, R.id.txtCompetitionName).equals(Arrays.asList("Prize giving", "Medal table")));
        filter.setSelection(0);
        Host.await(() -> rows(grid, R.id.txtCompetitionName).size() == 3);

        tap(grid, "Prize giving");
        // Event photos open GalleryViewPager, not the GalleryViewPagerCourses used for course
        // albums.
        GalleryViewPager pager = Host.follow(album);
        assertEquals(2, pageCount(pager));
        assertEquals("Prize giving", currentPage(pager));
        tap(grid, "Relay race");
        assertPlays(Host.follow(album), "event-sports-relay.mp4");
    }

    @Test
    public void anAlbumWithoutMediaASearchWithoutMatchesAndAStaleSessionOnTheEventsTab() {
        HomeActivity home = openGallery();
        Spinner courses = home.findViewById(R.id.spiShowcase);
        RecyclerView albums = home.findViewById(R.id.recyShowCase);
        pick(courses, "Maths Wizards");
        Host.await(() -> rows(albums, R.id.txtCompetitionName).equals(Arrays.asList("Maths Art")));
        // Tapping an album with no media shows a toast and starts no screen.
        tap(albums, "Maths Art");
        assertEquals("No gallery available for this as of now", ShadowToast.getTextOfLatestToast());
        assertEquals(null, Host.started(home));

        ShowCaseGalleryActivity album = openAlbum("Nature Journal");
        RecyclerView grid = album.findViewById(R.id.recyShowCaseGallery);
        Host.await(() -> rows(grid, R.id.txtCompetitionName).size() == 1);
        // This album has one item, and its filter bar is gone.
        assertEquals(View.GONE, album.findViewById(R.id.layout_filter).getVisibility());
        search(album, "volcano");
        // A query with no match hides the grid and shows the no-data text instead, so rows would
        // read an empty list here.
        assertEquals(View.GONE, grid.getVisibility());
        TextView noData = album.findViewById(R.id.text_no_data);
        assertEquals(View.VISIBLE, noData.getVisibility());
        assertEquals("Data not available.", noData.getText().toString());

        // A signed-in device sends a token with the events request, which the backend can later
        // reject.
        Host.signIn("9876543210");
        HomeActivity signedIn = openGallery();
        Host.backend().signIn("9876543210");   // signed in elsewhere: this device's token is no longer valid
        openEventsTab(signedIn);
        // The expired-session dialog appears after the events request answers, so this waits for
        // it to be showing.
        Host.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        AlertDialog expired = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Your session has expired. Please sign in again.", shadowOf(expired).getMessage().toString());
        // The negative button signs out: the local session is cleared, the screen finishes and
        // sign-in is started.
        expired.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        Host.idleFor(100);
        assertFalse(new SessionManager(signedIn).isLoggedIn());
        assertTrue(signedIn.isFinishing());
        Intent next = Host.started(signedIn);
        assertEquals(SignInActivity.class.getName(), next.getComponent().getClassName());
    }

    // ---- the user's taps ----

    private static HomeActivity openGallery() {
        // setup takes the activity through create, start and resume, so its views exist before the
        // drawer is used.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        NavigationView drawer = home.findViewById(R.id.navigationView_Side);
        // Runs the drawer item's action as a tap would, without clicking the drawer view itself.
        drawer.getMenu().performIdentifierAction(R.id.nav_gallery, 0);
        // The gallery is ready once the course spinner exists and has items and at least one album
        // row is laid out. Before the gallery is shown, the spinner lookup returns null.
        Host.await(() -> {
            Spinner courses = home.findViewById(R.id.spiShowcase);
            RecyclerView albums = home.findViewById(R.id.recyShowCase);
            return courses != null && courses.getCount() > 0 && albums.getChildCount() > 0;
        });
        return home;
    }

    private static void openEventsTab(HomeActivity home) {
        TabLayout tabs = home.findViewById(R.id.tabs);
        // Tab 1 holds the events; tab 0 holds the course albums.
        tabs.getTabAt(1).select();
        Host.idleFor(500);
    }

    private static RecyclerView openEvents(HomeActivity home) {
        openEventsTab(home);
        RecyclerView events = home.findViewById(R.id.recyEvent);
        // Three is the seeded number of events, so a change to the seed data needs a change here.
        Host.await(() -> rows(events, R.id.txtCompetitionName).size() == 3);
        return events;
    }

    private static ShowCaseGalleryActivity openAlbum(String name) {
        HomeActivity home = openGallery();
        RecyclerView albums = home.findViewById(R.id.recyShowCase);
        tap(albums, name);
        return Host.follow(home);
    }

    /**
     * The true argument submits the query rather than only typing it. The short idle lets the list
     * update before the caller reads it.
     */
    private static void search(Activity screen, String text) {
        ((SearchView) screen.findViewById(R.id.searchViewHome)).setQuery(text, true);
        Host.idleFor(100);
    }

    /**
     * Matches the exact text of a laid-out row and clicks that row's card. A row that is not on
     * screen counts as absent, which is why the class uses a tall screen.
     */
    private static void tap(RecyclerView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (((TextView) row.findViewById(R.id.txtCompetitionName)).getText().toString().equals(text)) {
                row.findViewById(R.id.cardChowCaseClick).performClick();
                return;
            }
        }
        // The error lists the rows that were found, so a failed tap shows what the list held.
        throw new AssertionError("no row " + text + " in " + rows(list, R.id.txtCompetitionName));
    }

    /**
     * A hidden list reads as empty whatever children it still holds, so the no-data state gives no
     * rows.
     */
    private static List<String> rows(RecyclerView list, int textId) {
        List<String> out = new ArrayList<>();
        if (list.getVisibility() != View.VISIBLE) return out;
        for (int i = 0; i < list.getChildCount(); i++) {
            out.add(((TextView) list.getChildAt(i).findViewById(textId)).getText().toString());
        }
        return out;
    }

    private static void pick(Spinner spinner, String item) {
        for (int i = 0; i < spinner.getCount(); i++) {
            // Items are compared by their toString text, so each spinner item's toString must be
            // its course name.
            if (spinner.getItemAtPosition(i).toString().equals(item)) {
                spinner.setSelection(i);
                return;
            }
        }
        throw new AssertionError("no " + item + " in the spinner");
    }

    /** The number of pages of the full-screen pager. */
    private static int pageCount(Activity pager) {
        return ((ViewPager) pager.findViewById(R.id.view_pager)).getAdapter().getCount();
    }

    /** The description the pager's current page shows. */
    private static String currentPage(Activity pager) {
        ViewPager view = pager.findViewById(R.id.view_pager);
        // Instantiating the current position gives back that page's fragment, whose text_desc
        // holds the photo's description.
        Fragment page = (Fragment) view.getAdapter().instantiateItem(view, view.getCurrentItem());
        return ((TextView) page.getView().findViewById(R.id.text_desc)).getText().toString();
    }

    private static void assertPlays(VideoPlayActivityGallery player, String file) {
        JWPlayerView view = player.findViewById(R.id.jwplayer);
        // Only the first playlist entry is checked; its file is the backend's base url, then
        // media/, then the file name.
        assertEquals(Host.backend().url() + "media/" + file, view.getPlaylist().get(0).getFile());
    }
}
