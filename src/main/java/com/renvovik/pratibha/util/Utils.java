package com.renvovik.pratibha.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;

import java.io.File;
import java.util.UUID;
import java.util.regex.Pattern;

/**
 * Shared helpers of the screens: network check, one modal progress dialog per instance, Glide image
 * loading, input validation, the pipe-separated gateway message and a device id.
 */
public class Utils {

    private static final String TAG = Utils.class.getSimpleName();

    /** Device id prefs; kept apart from the session prefs, which logout clears. */
    private static final String DEVICE_PREFS = "device_pref";
    private static final String KEY_DEVICE_UUID = "device_uuid";

    private static final Pattern MOBILE_PATTERN = Pattern.compile("\\d{10}");
    private static final Pattern EMAIL_PATTERN = Pattern.compile(
            "[a-zA-Z0-9+._%\\-]{1,256}@[a-zA-Z0-9][a-zA-Z0-9\\-]{0,64}(\\.[a-zA-Z0-9][a-zA-Z0-9\\-]{0,25})+");

    /** The one progress dialog of this instance (null when none is up). */
    private Dialog progressDialog;

    public Utils() {
    }

    /** True when the device has a connected network. */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * Shows a modal progress dialog on the given (activity) context. An instance holds one dialog:
     * while it is up, further calls reuse it.
     */
    public void showProgressbar(Context context) {
        if (progressDialog != null && progressDialog.isShowing()) {
            return;
        }
        Activity activity = findActivity(context);
        if (activity.isFinishing()) {
            return;
        }
        Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(new ProgressBar(activity));
        dialog.setCancelable(false);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();
        progressDialog = dialog;
    }

    /** Dismisses this instance's progress dialog; does nothing when none is up. */
    public void hideProgressbar() {
        Dialog dialog = progressDialog;
        progressDialog = null;
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * Loads url into imageView with Glide, showing placeholder meanwhile and on error. The
     * ProgressBar is shown while loading and hidden when the load ends. skipCache loads afresh
     * (for an image that may change under the same URL).
     */
    public static void loadImageFromUrl(Context context, ImageView imageView, String url, Drawable placeholder,
                                        boolean skipCache, final ProgressBar progressBar) {
        load(context, imageView, url, placeholder, skipCache, progressBar, false);
    }

    /** As loadImageFromUrl, cropped to a circle. */
    public static void loadImageFromUrlInCircle(Context context, ImageView imageView, String url, Drawable placeholder,
                                                boolean skipCache, final ProgressBar progressBar) {
        load(context, imageView, url, placeholder, skipCache, progressBar, true);
    }

    private static void load(Context context, ImageView imageView, String url, Drawable placeholder,
                             boolean skipCache, final ProgressBar progressBar, boolean circle) {
        if (!isValidContextForGlide(context)) {
            return;
        }
        progressBar.setVisibility(View.VISIBLE);
        RequestOptions options = new RequestOptions().placeholder(placeholder).error(placeholder);
        if (circle) {
            options = options.circleCrop();
        }
        if (skipCache) {
            options = options.skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE);
        }
        Glide.with(context)
                .load(url)
                .apply(options)
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target,
                                                boolean isFirstResource) {
                        progressBar.setVisibility(View.GONE);
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target,
                                                   DataSource dataSource, boolean isFirstResource) {
                        progressBar.setVisibility(View.GONE);
                        return false;
                    }
                })
                .into(imageView);
    }

    /** False when the context's activity is finishing or destroyed. */
    public static boolean isValidContextForGlide(Context context) {
        Activity activity = findActivity(context);
        if (activity == null) {
            return true;
        }
        return !activity.isDestroyed() && !activity.isFinishing();
    }

    /** A random id made once per install and kept, sent to the server as device_id. */
    public static String getUUID(Context context) {
        SharedPreferences prefs = context.getApplicationContext()
                .getSharedPreferences(DEVICE_PREFS, Context.MODE_PRIVATE);
        String id = prefs.getString(KEY_DEVICE_UUID, null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            prefs.edit().putString(KEY_DEVICE_UUID, id).apply();
        }
        return id;
    }

    /** True for exactly ten digits. */
    public static boolean isValidMobileNo(String mobileNo) {
        return MOBILE_PATTERN.matcher(mobileNo).matches();
    }

    /** True for a plain address of the form local@domain.tld. */
    public static boolean isValidEmail(String email) {
        return EMAIL_PATTERN.matcher(email).matches();
    }

    /**
     * Field number index (0-based) of a pipe-separated message, e.g. the payment gateway's reply.
     * Gives "" when the message has fewer fields.
     */
    public static String getSeperatedString(String msg, int index) {
        String[] fields = msg.split("\\|", -1);
        return index < fields.length ? fields[index] : "";
    }

    /** The file path behind a content Uri (its DATA column). */
    public static String getRealPathFromURI(Context context, Uri contentUri) {
        String[] proj = {MediaStore.Images.Media.DATA};
        Cursor cursor = context.getContentResolver().query(contentUri, proj, null, null, null);
        try {
            cursor.moveToFirst();
            return cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
        } finally {
            cursor.close();
        }
    }

    /** Rotation in degrees (0, 90, 180 or 270) from the EXIF orientation of the photo at imagePath. */
    public static int getCameraPhotoOrientation(Context context, Uri imageUri, String imagePath) {
        int rotate = 0;
        try {
            context.getContentResolver().notifyChange(imageUri, null);
            ExifInterface exif = new ExifInterface(new File(imagePath).getAbsolutePath());
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_270:
                    rotate = 270;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    rotate = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_90:
                    rotate = 90;
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            Log.w(TAG, "no EXIF orientation for " + imagePath, e);
        }
        return rotate;
    }

    private static Activity findActivity(Context context) {
        Context c = context;
        while (c instanceof ContextWrapper) {
            if (c instanceof Activity) {
                return (Activity) c;
            }
            c = ((ContextWrapper) c).getBaseContext();
        }
        return null;
    }
}
