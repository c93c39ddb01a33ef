/*
 * Launches the splash screen from the app's launcher intent and prints its text. It then follows
 * each screen opened in turn, rebuilding every started intent as its activity class under
 * Robolectric. print walks the window's view tree depth first and lists the text of visible
 * TextViews, or their hint in brackets when the text is empty. Subtrees that are not visible are
 * skipped whole.
 */
package com.quarinex;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quarinex.ui.start.activity.SplashActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (README): starts the backend stand-in and runs the app from its launcher,
 * printing each screen that opens and the text it shows. Not part of the test run.
 */
public class AppStart extends AppTestCase {

    @Test
    public void start() {
        System.out.println("backend stand-in at " + backend.baseUrl());
        Activity screen = launch(SplashActivity.class, RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName()));
        print(screen);
        // Advances the main looper's clock by 2 seconds, so the splash screen's timed start runs.
        idleFor(2000);
        Intent next;
        // Each pass takes the next intent from the screen just opened, so a screen that opens
        // nothing ends the run.
        while ((next = shadowOf(screen).getNextStartedActivity()) != null) {
            try {
                screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
            // A condition that is already true still runs the looper once, letting pending work
            // from setup finish.
            waitFor(() -> true);
            idleFor(1000);
            print(screen);
        }
    }

    private static void print(Activity screen) {
        System.out.println("== " + screen.getClass().getSimpleName());
        StringBuilder text = new StringBuilder();
        collect(screen.getWindow().getDecorView(), text);
        System.out.println(text);
    }

    private static void collect(View view, StringBuilder text) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // length() > 0 selects fields with text; empty fields fall back to their hint, and fields
        // with neither add nothing.
        if (view instanceof TextView && ((TextView) view).length() > 0) {
            text.append("   ").append(((TextView) view).getText()).append('\n');
        } else if (view instanceof TextView && ((TextView) view).getHint() != null) {
            text.append("   [").append(((TextView) view).getHint()).append("]\n");
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), text);
            }
        }
    }
}
