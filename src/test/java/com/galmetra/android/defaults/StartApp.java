/*
 * Runs the app headless from the command line. main passes optional credentials to the test as
 * system properties, runs the Run class through JUnit and turns its result into the exit code.
 * Run's single test starts the server, launches WelcomeActivity with a launcher intent and prints
 * its visible views. It then keeps waiting for the current screen to start another activity,
 * builds that activity from the started intent and prints it. On the first LoginActivity reached
 * with a login given, it fills both fields and taps the login button; later login screens are only
 * printed.
 */
package com.galmetra.android.defaults;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.galmetra.android.defaults.uc.ui.LoginActivity;
import com.galmetra.android.defaults.uc.ui.WelcomeActivity;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/**
 * The start command (README "Start"): starts the server stand-in and the launcher, WelcomeActivity,
 * under Robolectric, follows the screens it goes to and prints each with what it shows. Given a
 * login name and password, it signs in with them on the login screen.
 * Usage: StartApp [loginName password]
 */
public class StartApp {

    public static void main(String[] args) {
        // Credentials are used only when exactly two arguments come and the first is non-empty;
        // otherwise no property is set, and the walk just prints screens without signing in.
        if (args.length == 2 && !args[0].isEmpty()) {
            // the run below is in Robolectric's sandbox, with classes of its own: hand over by properties
            System.setProperty("start.login", args[0]);
            System.setProperty("start.password", args[1]);
        }
        // runClasses collects failures in the Result instead of throwing, so each trace must be
        // printed here or it would be lost.
        Result result = JUnitCore.runClasses(Run.class);
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        // Exit code 0 only when the run had no failures, 1 otherwise.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @RunWith(RobolectricTestRunner.class)
    public static class Run {
        @Test
        public void start() {
            TestSupport.server();
            Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
            Activity screen = Robolectric.buildActivity(WelcomeActivity.class, launcher).setup().get();
            show(screen);
            String login = System.getProperty("start.login");
            // Each round replaces screen with the activity just built, so next always watches the
            // most recent one; the walk ends when next returns null.
            for (Intent next = next(screen); next != null; next = next(screen)) {
                screen = Robolectric.buildActivity(activityClass(next), next).setup().get();
                show(screen);
                // The instanceof check limits sign-in to the login screen, and login != null
                // limits it to runs given credentials.
                if (screen instanceof LoginActivity && login != null) {
                    ((EditText) screen.findViewById(R.id.uc_login_username_edittext)).setText(login);
                    ((EditText) screen.findViewById(R.id.uc_login_password_edittext)).setText(System.getProperty("start.password"));
                    System.out.println("  -> signing in as " + login);
                    screen.findViewById(R.id.login_login_btn).performClick();
                    // Clearing login makes sign-in happen at most once, even if the login screen
                    // comes back.
                    login = null;
                }
            }
        }

        @SuppressWarnings("unchecked")
        private static Class<Activity> activityClass(Intent intent) {
            try {
                // The started intent is expected to name an explicit component; its class is
                // loaded so Robolectric can build that activity.
                return (Class<Activity>) Class.forName(intent.getComponent().getClassName());
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
        }

        /** The screen that this one starts within 5 s (the main looper's clock runs meanwhile), else null. */
        private static Intent next(Activity screen) {
            // 100 rounds of 100 ms looper time give the 5 s of simulated clock. Each round also
            // sleeps 50 ms of real time so background threads can post their results before the
            // next idle. An interrupt ends the wait as if nothing had started.
            for (int i = 0; i < 100; i++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                Intent next = shadowOf(screen).getNextStartedActivity();
                if (next != null) {
                    return next;
                }
                try {
                    Thread.sleep(50);
                } catch (InterruptedException e) {
                    return null;
                }
            }
            return null;
        }

        private static void show(Activity screen) {
            System.out.println("screen: " + screen.getClass().getName());
            // Printing starts from the decor view, so the whole window is covered, not just the
            // content layout.
            show(screen.getWindow().getDecorView());
        }

        private static void show(View view) {
            // A view that is not VISIBLE is skipped together with its whole subtree.
            if (view.getVisibility() != View.VISIBLE) {
                return;
            }
            if (view instanceof TextView) {
                TextView text = (TextView) view;
                // Text wins, and an empty text falls back to the hint in parentheses. An empty
                // EditText with hint "Password" prints "  EditText: (Password)". A view with
                // neither prints nothing. Buttons and edit fields are TextViews too, so they land
                // here.
                String shown = text.getText().length() > 0 ? text.getText().toString()
                        : text.getHint() == null ? "" : "(" + text.getHint() + ")";
                if (!shown.isEmpty()) {
                    System.out.println("  " + view.getClass().getSimpleName() + ": " + shown);
                }
            } else if (view instanceof ImageView && ((ImageView) view).getDrawable() != null) {
                // Only image views holding a drawable are reported, and only as present, with no
                // detail of the image.
                System.out.println("  ImageView: an image");
            } else if (view instanceof ViewGroup) {
                // Only groups that matched neither branch above are descended into, depth first in
                // child order.
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    show(((ViewGroup) view).getChildAt(i));
                }
            }
        }
    }
}
