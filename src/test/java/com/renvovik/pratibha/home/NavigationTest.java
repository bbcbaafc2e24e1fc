/*
 * Robolectric tests of HomeActivity's navigation: which fragment fills fragmentContainer_Home, the
 * toolbar title, whether the bottom bar, bell and login button are shown, and the drawer's header
 * and menu state. One test walks a guest through Our Courses, Back, Contact us, Choose a Course
 * and Gallery. Another signs in first and moves through the bottom bar, the drawer and the header.
 * Two more cover the exit dialog on Back and a drawer tap while offline. shown and title read the
 * current fragment and toolbar title after each step, and Host.idleFor gives fragment transactions
 * time to run before they are read.
 */
package com.renvovik.pratibha.home;

import android.app.AlertDialog;
import android.support.design.widget.BottomNavigationView;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import com.renvovik.pratibha.Host;
import com.renvovik.pratibha.R;
import com.renvovik.pratibha.activity.HomeActivity;
import com.renvovik.pratibha.fragment.ContestAndExamsFragment;
import com.renvovik.pratibha.fragment.HomeFragment;
import com.renvovik.pratibha.fragment.MainCoursesFragment;
import com.renvovik.pratibha.fragment.OurCoursesFragment;
import com.renvovik.pratibha.fragment.ProfileFragment;
import com.renvovik.pratibha.gallery.GalleryParentFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 3: the drawer and the bottom bar, as a guest and signed in; Back on the home page. */
@RunWith(RobolectricTestRunner.class)
public class NavigationTest {

    /**
     * Built fresh in each test after any Host.signIn, because the activity's layout depends on the
     * session it starts with.
     */
    private HomeActivity home;

    @Before
    public void seed() {
        Host.backend().reset();
    }

    @Test
    public void aGuestGetsTheHomePageAndTheDrawersScreensWithoutTheBottomBar() {
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        NavigationView drawer = home.findViewById(R.id.navigationView_Side);
        assertTrue(shown() instanceof HomeFragment);
        assertEquals(View.GONE, home.findViewById(R.id.navigationBottom).getVisibility());
        assertEquals(View.VISIBLE, home.findViewById(R.id.buttonHomeLogin).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.imgView_home_Bell).getVisibility());
        // For a guest the drawer header is hidden and logout is not in the menu.
        assertEquals(View.GONE, drawer.getHeaderView(0).getVisibility());
        assertFalse(drawer.getMenu().findItem(R.id.nav_logout).isVisible());
        // This same menu item is titled "My Courses" in the signed-in test.
        assertEquals("Choose a Course", drawer.getMenu().findItem(R.id.nav_choose_course).getTitle().toString());

        home.findViewById(R.id.btn_HomeFrag_OurCourses).performClick();
        Host.idleFor(100);
        assertTrue(shown() instanceof OurCoursesFragment);
        // Back pops Our Courses off the stack and returns to the home page.
        home.onBackPressed();
        Host.idleFor(100);
        assertTrue(shown() instanceof HomeFragment);

        // Contact us keeps the current fragment: HomeFragment stays, the back stack stays empty
        // and only one HomeFragment exists, so the tap scrolls the page already shown.
        Taps.drawer(home, R.id.nav_contact_us);
        assertTrue(shown() instanceof HomeFragment);
        assertEquals(0, home.getSupportFragmentManager().getBackStackEntryCount());
        assertEquals(1, home.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof HomeFragment).count());
        assertEquals(View.GONE, home.findViewById(R.id.searchViewHome).getVisibility());
        Host.await(() -> ((RecyclerView) home.findViewById(R.id.contactRecycle)).getChildCount() > 0);
        // Waits for the contacts to load, then idles 1500 ms so the scroll to them has been
        // posted.
        Host.idleFor(1500);
        ScrollView page = home.findViewById(R.id.scroll);
        page.computeScroll();   // the frame that moves a smooth scroll on; Robolectric draws none
        // Scrolled to the end, scrollY equals content height minus viewport height; for example a
        // 3000 px page in a 1000 px ScrollView ends at 2000.
        assertEquals(page.getChildAt(0).getHeight() - page.getHeight(), page.getScrollY());
        // The drawer must be closed again after the tap.
        assertFalse(((DrawerLayout) home.findViewById(R.id.drawer_layout)).isDrawerOpen(GravityCompat.START));

        Taps.drawer(home, R.id.nav_choose_course);
        assertTrue(shown() instanceof OurCoursesFragment);
        assertEquals("Our Courses", title());
        // The drawer marks the chosen item as checked.
        assertTrue(drawer.getMenu().findItem(R.id.nav_choose_course).isChecked());

        Taps.drawer(home, R.id.nav_gallery);
        assertTrue(shown() instanceof GalleryParentFragment);
        assertEquals("Gallery", title());
        // The search view shows on Gallery but not on Contact us, and the bottom bar stays hidden
        // for a guest.
        assertEquals(View.VISIBLE, home.findViewById(R.id.searchViewHome).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.navigationBottom).getVisibility());
    }

    @Test
    public void signedInTheBottomBarAndTheDrawerLeadToTheUsersScreensAndBackReturnsHome() {
        // Signing in before the build makes the activity start signed in, with My Courses instead
        // of the home page.
        Host.signIn("9876543210");
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        NavigationView drawer = home.findViewById(R.id.navigationView_Side);
        BottomNavigationView bottom = home.findViewById(R.id.navigationBottom);
        assertTrue(shown() instanceof MainCoursesFragment);
        assertEquals("My Courses", title());
        assertEquals(View.VISIBLE, bottom.getVisibility());
        assertEquals(View.VISIBLE, home.findViewById(R.id.imgView_home_Bell).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.buttonHomeLogin).getVisibility());
        // The signed-in header greets the user by name, and logout is now listed.
        assertEquals("Welcome Asha", ((TextView) drawer.getHeaderView(0).findViewById(R.id.text_UserProfile_Name)).getText().toString());
        assertTrue(drawer.getMenu().findItem(R.id.nav_logout).isVisible());
        assertEquals("My Courses", drawer.getMenu().findItem(R.id.nav_choose_course).getTitle().toString());

        // Taps.item selects a bottom-bar entry; the title and the selected id must follow it.
        Taps.item(bottom, R.id.nav_bottom_contest_exam);
        assertTrue(shown() instanceof ContestAndExamsFragment);
        assertEquals("Contests / Exams", title());
        assertEquals(R.id.nav_bottom_contest_exam, bottom.getSelectedItemId());

        Taps.item(bottom, R.id.nav_bottom_profile);
        assertTrue(shown() instanceof ProfileFragment);
        assertEquals("Profile", title());

        Taps.drawer(home, R.id.nav_home);
        assertTrue(shown() instanceof HomeFragment);
        // Home from the drawer hides the bottom bar even when signed in, while the bell stays
        // visible.
        assertEquals(View.GONE, bottom.getVisibility());
        assertEquals(View.VISIBLE, home.findViewById(R.id.imgView_home_Bell).getVisibility());

        Taps.drawer(home, R.id.nav_choose_course);
        assertTrue(shown() instanceof MainCoursesFragment);
        assertEquals(View.VISIBLE, bottom.getVisibility());
        // Going back to courses brings the bar back with its courses item selected.
        assertEquals(R.id.nav_bottom_courses, bottom.getSelectedItemId());

        // A click on the drawer header opens the profile.
        drawer.getHeaderView(0).performClick();
        Host.idleFor(100);
        assertTrue(shown() instanceof ProfileFragment);

        // Back from the profile returns to the home page and checks the Home item in the drawer.
        home.onBackPressed();
        Host.idleFor(100);
        assertTrue(shown() instanceof HomeFragment);
        assertTrue(drawer.getMenu().findItem(R.id.nav_home).isChecked());
    }

    @Test
    public void backOnTheHomePageAsksBeforeLeavingTheApp() {
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Back on the home page with nothing to pop asks before leaving.
        home.onBackPressed();

        AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Do you want exit?", shadowOf(exit).getMessage().toString());
        // The negative button closes the dialog and leaves the activity running.
        exit.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        Host.idleFor(100);
        assertFalse(exit.isShowing());
        assertFalse(home.isFinishing());

        home.onBackPressed();
        // Each Back builds a new dialog, so the latest one is read again before its positive
        // button is clicked.
        exit = ShadowAlertDialog.getLatestAlertDialog();
        exit.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Host.idleFor(100);
        assertTrue(home.isFinishing());
    }

    @Test
    public void offlineADrawerItemShowsTheNoConnectionBarAndKeepsTheScreen() {
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Going offline after the build lets the activity start normally, so only the drawer tap
        // meets the missing connection.
        Host.offline();

        Taps.drawer(home, R.id.nav_gallery);
        TextView bar = home.findViewById(android.support.design.R.id.snackbar_text);
        assertNotNull(bar);
        assertEquals("No internet connection", bar.getText().toString());
        assertTrue(shown() instanceof HomeFragment);
        NavigationView drawer = home.findViewById(R.id.navigationView_Side);
        // The refused tap must not move the drawer's check: Gallery stays unchecked and Home stays
        // checked.
        assertFalse(drawer.getMenu().findItem(R.id.nav_gallery).isChecked());
        assertTrue(drawer.getMenu().findItem(R.id.nav_home).isChecked());
    }

    private Fragment shown() {
        return home.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer_Home);
    }

    private String title() {
        // Trimmed, so spaces around a title do not affect the comparisons.
        return ((TextView) home.findViewById(R.id.toolbarHome_Title)).getText().toString().trim();
    }
}
