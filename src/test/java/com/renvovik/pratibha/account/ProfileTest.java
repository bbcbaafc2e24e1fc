/*
 * Robolectric tests of the signed-in profile screen: the personal-info form loaded from and saved
 * to the backend, email validation, a gallery photo upload shown in the drawer, and the credit
 * points tab both offline and online. profileTab opens HomeActivity, taps the bottom bar's profile
 * item, and waits for the pager and the form; PaymentHistoryTest reuses it and text. The photo
 * test writes a noisy PNG through PickedFiles and registers that provider under the media store's
 * authority, so the gallery pick resolves to the file.
 */
package com.renvovik.pratibha.account;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.NetworkInfo;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.design.widget.NavigationView;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.renvovik.pratibha.Host;
import com.renvovik.pratibha.PickedFiles;
import com.renvovik.pratibha.R;
import com.renvovik.pratibha.activity.HomeActivity;
import com.renvovik.pratibha.database.SessionManager;
import com.renvovik.pratibha.dialogs.FormFillingAlertFragment;
import com.renvovik.pratibha.fragment.PersonalInfoFragment;
import com.renvovik.pratibha.fragment.ProfileFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Random;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

    /**
     * This seeded account has a full profile, and PaymentHistoryTest signs in with it too.
     */
    private static final String ASHA = "9876543210";

    @Before
    public void seed() {
        Host.backend().reset();
    }

    @Test
    public void personalInfoLoadsFromTheServerAndSavesTheEditedFields() {
        Host.signIn(ASHA);
        HomeActivity home = profileTab();
        // The city field is the one waited on as the sign that the server's profile has reached
        // the form.
        Host.await(() -> "Bengaluru".equals(text(home, R.id.edt_city)));
        assertEquals("Asha", text(home, R.id.edt_first_name));
        assertEquals("Asha Rao", text(home, R.id.textView_personal_info_user_name));
        assertEquals(ASHA, text(home, R.id.edt_mobile_no));
        assertEquals("Green Valley School", text(home, R.id.edt_school));
        assertEquals("8th", ((Spinner) home.findViewById(R.id.spinner_standard_class)).getSelectedItem());
        assertTrue(((RadioButton) home.findViewById(R.id.female)).isChecked());
        // The first name is shown in a disabled field.
        assertFalse(home.findViewById(R.id.edt_first_name).isEnabled());

        // Away to Settings and back: the tab's view is built again, with the same class list. (The pager
        // is moved without its scroll animation, which needs drawing to end.)
        ViewPager pager = home.findViewById(R.id.view_pager_profile);
        // Index 3 is Settings; when edt_city disappears, the personal-info view has been dropped.
        pager.setCurrentItem(3, false);
        Host.await(() -> home.findViewById(R.id.edt_city) == null);
        pager.setCurrentItem(0, false);
        Host.await(() -> home.findViewById(R.id.edt_city) != null && "Bengaluru".equals(text(home, R.id.edt_city)));
        // The rebuilt spinner is expected to hold 16 classes.
        assertEquals(16, ((Spinner) home.findViewById(R.id.spinner_standard_class)).getCount());

        ((EditText) home.findViewById(R.id.edt_city)).setText("Mysuru");
        ((EditText) home.findViewById(R.id.edt_address2)).setText("Gokulam");
        ((Spinner) home.findViewById(R.id.spinner_standard_class)).setSelection(9);
        // Spinner position 9 is expected to be saved as 9th, as asserted below.
        home.findViewById(R.id.btn_submit).performClick();
        Host.await(() -> "Profile saved successfully".equals(ShadowToast.getTextOfLatestToast()));

        // Fields that were not edited, such as gender and email, must keep their values in the
        // saved user.
        JsonObject asha = Host.backend().user(ASHA);
        assertEquals("Mysuru", asha.get("city").getAsString());
        assertEquals("Gokulam", asha.get("address2").getAsString());
        assertEquals("9th", asha.get("std_class").getAsString());
        assertEquals("female", asha.get("gender").getAsString());
        assertEquals("asha@mail.example", asha.get("email").getAsString());
    }

    @Test
    public void anInvalidEmailIsNotSentAndAnIncompleteAddressAsksToBeFilledIn() {
        Host.signIn("9123456780");
        HomeActivity home = profileTab();
        // The incomplete-address alert is a FormFillingAlertFragment among the personal-info tab's
        // child fragments.
        Host.await(() -> "Ravi".equals(text(home, R.id.edt_first_name)) && personalInfo(home)
                .getChildFragmentManager().getFragments().stream().anyMatch(f -> f instanceof FormFillingAlertFragment));

        ((EditText) home.findViewById(R.id.edt_email)).setText("ravi.mail.example");
        home.findViewById(R.id.btn_submit).performClick();
        assertEquals("Please enter Valid Email.", ((EditText) home.findViewById(R.id.edt_email)).getError().toString());
        // This pause gives any request time to go out before the test checks that no profile POST
        // was logged.
        Host.idleFor(500);
        assertTrue(Host.backend().requests().stream().noneMatch(r -> r.equals("POST /apis/user/profile")));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aPhotoPickedFromTheGalleryIsCompressedUploadedAndShownInTheDrawer() throws IOException {
        Host.signIn(ASHA);
        Glide.tearDown(); // Glide is a process-wide singleton: bind it to this test's application
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        Bitmap big = Bitmap.createBitmap(800, 600, Bitmap.Config.ARGB_8888);
        // Random(7) gives the same noise on every run; each pixel is a random RGB value with full
        // alpha.
        int[] grain = new Random(7).ints(800 * 600, 0, 0x1000000).map(c -> c | 0xff000000).toArray();
        big.setPixels(grain, 0, 800, 0, 0, 800, 600); // noise, as in a photo; real PNG would shrink one flat colour below the JPEG
        ByteArrayOutputStream photo = new ByteArrayOutputStream();
        // PNG at quality 100 is lossless, so its size is the size the uploaded file must come in
        // under.
        big.compress(Bitmap.CompressFormat.PNG, 100, photo);
        PickedFiles.make("IMG_0001.png", photo.toByteArray());
        // Registering under the media store's authority is what makes query return the file path
        // for the picked uri.
        Robolectric.setupContentProvider(PickedFiles.class, MediaStore.AUTHORITY);

        HomeActivity home = profileTab();
        // The drawer must first show the default picture, so that the later change can be seen.
        Host.await(() -> "Asha".equals(text(home, R.id.edt_first_name)) && isDefaultPicture(drawerPhoto(home)));
        home.findViewById(R.id.img_camera).performClick();
        Host.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog choose = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Profile Photo", shadowOf(choose).getTitle().toString());
        // Item 1 of the Profile Photo chooser is the gallery option, and it starts ACTION_PICK.
        shadowOf(choose).clickOnItem(1);
        Intent pick = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // A media store uri whose last segment is the file name, so PickedFiles maps it to the
        // file written above.
        Uri picked = Uri.parse(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/IMG_0001.png");
        shadowOf(home).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));
        Host.await(() -> "Profile picture updated".equals(ShadowToast.getTextOfLatestToast()));

        JsonArray uploads = Host.backend().user(ASHA).getAsJsonArray("uploads");
        assertEquals(1, uploads.size());
        String path = uploads.get(0).getAsJsonObject().get("path").getAsString();
        byte[] sent = Host.backend().upload(path);
        // The first two bytes 0xFF 0xD8 are the JPEG start-of-image marker: the upload was
        // re-encoded as JPEG and is smaller than the PNG.
        assertTrue(sent.length > 2 && (sent[0] & 0xff) == 0xff && (sent[1] & 0xff) == 0xd8);
        assertTrue(sent.length < photo.size());
        String url = Host.backend().url() + path;
        // The session stores the full image URL: the backend's base URL plus the upload path.
        assertEquals(url, new SessionManager(home).getStringValue("user_profile_image"));

        // The image URL is expected to be requested twice, and the drawer must stop showing the
        // default picture.
        Host.await(() -> Host.backend().requests().stream().filter(r -> r.equals("GET /" + path)).count() == 2
                && !isDefaultPicture(drawerPhoto(home)));
    }

    @Test
    public void creditPointsShowWhatTheServerComputesForTheUser() {
        Host.signIn(ASHA);
        HomeActivity home = profileTab();
        // Offline first: the coupon part is hidden; back online, Retry loads it and shows it all again.
        NetworkInfo wifi = Host.offline();
        ((TabLayout) home.findViewById(R.id.tablayout_profile)).getTabAt(2).select();
        Host.await(() -> home.findViewById(R.id.txt_discount) != null
                && home.findViewById(R.id.txt_discount).getVisibility() == View.GONE);
        Host.online(wifi);
        home.findViewById(android.support.design.R.id.snackbar_action).performClick();
        // 121 earned, 20 redeemed and 101 available are the figures the server reports for this
        // user, and 121 minus 20 gives 101.
        Host.await(() -> home.findViewById(R.id.txt_earned_points) != null
                && "121".equals(text(home, R.id.txt_earned_points)));
        assertEquals("20", text(home, R.id.txt_redeem_points));
        assertEquals("101", text(home, R.id.txt_available_points));
        assertEquals("Get 10% off", text(home, R.id.txt_discount));
        assertTrue(text(home, R.id.txt_last_redeem_date).startsWith("Last redeemed on "));
        assertTrue(text(home, R.id.txt_redeem_date).startsWith("Valid till "));
        assertEquals(View.VISIBLE, home.findViewById(R.id.txt_discount_notes).getVisibility());
        assertEquals(View.VISIBLE, home.findViewById(R.id.txt_discount).getVisibility());
        assertEquals(View.VISIBLE, home.findViewById(R.id.ll_redeemed).getVisibility());

        // Nothing paid yet: the server answers Status 0 and the coupon part is hidden without a word.
        Host.signIn("9000000003");
        // A fresh home screen is built after signing in the second number, so none of the first
        // user's views are reused.
        HomeActivity meera = profileTab();
        ((TabLayout) meera.findViewById(R.id.tablayout_profile)).getTabAt(2).select();
        Host.await(() -> meera.findViewById(R.id.txt_discount) != null
                && meera.findViewById(R.id.txt_discount).getVisibility() == View.GONE);
        assertEquals(View.GONE, meera.findViewById(R.id.img_redeem_points).getVisibility());
        assertEquals(View.GONE, meera.findViewById(R.id.ll_redeemed).getVisibility());
    }

    /** Signed-in home, then the bottom bar's Profile item, as the user taps it. */
    static HomeActivity profileTab() {
        // The wait also covers edt_first_name, so the personal-info tab's view exists by the time
        // this returns.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.nav_bottom_profile).performClick();
        Host.await(() -> home.findViewById(R.id.view_pager_profile) != null && home.findViewById(R.id.edt_first_name) != null);
        return home;
    }

    private static PersonalInfoFragment personalInfo(HomeActivity home) {
        // The personal-info tab is found among the child fragments of the fragment tagged Profile.
        ProfileFragment profile = (ProfileFragment) home.getSupportFragmentManager().findFragmentByTag("Profile");
        for (Fragment tab : profile.getChildFragmentManager().getFragments()) {
            if (tab instanceof PersonalInfoFragment) return (PersonalInfoFragment) tab;
        }
        throw new AssertionError("no Personal Info tab");
    }

    private static ImageView drawerPhoto(HomeActivity home) {
        NavigationView drawer = home.findViewById(R.id.navigationView_Side);
        return drawer.getHeaderView(0).findViewById(R.id.imageView_UserProfile_Photo);
    }

    /**
     * Drawables loaded from the same resource share one constant state, so this tells the
     * placeholder apart from a loaded photo without comparing pixels.
     */
    private static boolean isDefaultPicture(ImageView view) {
        Drawable shown = view.getDrawable();
        Drawable placeholder = view.getContext().getDrawable(R.drawable.ic_default_profile);
        return shown != null && shown.getConstantState() == placeholder.getConstantState();
    }

    /**
     * Reads a TextView's text; PaymentHistoryTest uses it too, and it fails with a
     * NullPointerException if the view is not present.
     */
    static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }
}
