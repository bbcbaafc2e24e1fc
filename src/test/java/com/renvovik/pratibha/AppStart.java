/*
 * Launches the app through its launcher intent with the backend running, then follows each
 * activity that a screen starts and saves a PNG of each, until HomeActivity is reached. On Home it
 * waits for the team list to fill before saving the last screen.
 */
package com.renvovik.pratibha;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.renvovik.pratibha.activity.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The app's start, with Robolectric as the host (the README's start command; not part of the test run):
 * launches the launcher activity, follows each activity the app starts, and saves a PNG of each screen.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws IOException {
        Host.backend();
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName("com.renvovik.pratibha", SplashActivity.class.getName());
        Activity screen = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        // step numbers the saved files; if a screen starts no activity, Host.follow fails the run.
        for (int step = 1; !(screen instanceof HomeActivity); step++) {
            Activity current = screen;
            // Each check moves the looper clock 200 ms so delayed handlers can fire, and
            // Host.await gives up after 15 s of real time.
            Host.await(() -> {
                Host.idleFor(200);
                return Host.started(current) != null;
            });
            // The screen is saved before following, while it is still the one in front.
            save(current, step);
            screen = Host.follow(current);
        }
        Activity home = screen;
        Host.await(() -> {
            RecyclerView team = home.findViewById(R.id.rv_our_team);
            return team != null && team.getAdapter() != null && team.getAdapter().getItemCount() > 0;
        });
        save(home, 0);
    }

    private static void save(Activity screen, int step) throws IOException {
        View root = screen.getWindow().getDecorView();
        // Bitmap.createBitmap rejects a zero size, so a view that was never laid out still yields
        // a 1x1 image.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        dir.mkdirs();
        // Step 0 stands for Home, so the first screen is saved as 1-SplashActivity.png and Home as
        // home- plus its class name.
        File file = new File(dir, (step == 0 ? "home" : step) + "-" + screen.getClass().getSimpleName() + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen in front: " + screen.getClass().getName() + " -> " + file);
    }
}
