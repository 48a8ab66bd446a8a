/*
 * Runs ExampleActivity under Robolectric and sends the log to standard output. It advances the
 * main looper by one second so that the delayed showAds and the answers posted before it run, then
 * prints the screen's view tree. Next it plays the player: it closes the interstitial dialog,
 * whose close starts the reward video, then closes the reward video's dialog. Finally it prints
 * the tree again to show what remains.
 */
package com.obnorex.merge.example;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/**
 * Runs ExampleActivity under Robolectric and prints what it saw: the log of its callbacks and of
 * the library's reports, and the views on its screen. Not one of the tests: see README.
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleRun {

    @Test
    public void runExample() {
        ShadowLog.stream = System.out;
        // setup() takes the activity through its start-up lifecycle, so onCreate has built the
        // agents and posted showAds.
        ExampleActivity game = Robolectric.buildActivity(ExampleActivity.class).setup().get();
        // One second matches the 1000 ms postDelayed in onCreate; a shorter idle would leave
        // showAds unrun.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        System.out.println("-- on screen:");
        print(game.screen, "  ");
        System.out.println("-- the player closes the interstitial, then the reward video");
        closeLatestDialog();
        // The first close's onAdClosed opened the reward video dialog, which is now the latest
        // one.
        closeLatestDialog();
        System.out.println("-- on screen:");
        print(game.screen, "  ");
    }

    private static void closeLatestDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Expects the ad layout as the content's first child, with the ad text at index 0 and the
        // close button at index 1.
        ViewGroup ad = (ViewGroup) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
        ad.getChildAt(1).performClick();
        // Runs the callbacks posted by the close before the next dialog is looked up.
        ShadowLooper.idleMainLooper();
    }

    /**
     * Walks the tree depth-first, adding two spaces of indent per level.
     */
    private static void print(View view, String indent) {
        // Buttons are TextViews too, so their labels are printed as well.
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        System.out.println(indent + view.getClass().getSimpleName() + text);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}
