/*
 * Starts the app through the test's launch helper and idles the main looper so the first screen
 * settles. It then walks every window's view tree, dialogs included, and prints the text of each
 * visible TextView in tree order.
 */
package com.tg.app.qingyuxianzhi;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

// The start, not a test: launches the app as the launcher does and prints what it shows.
@RunWith(RobolectricTestRunner.class)
public class RunApp {

    @Test
    public void run() {
        MainActivityTest.launch();
        shadowOf(Looper.getMainLooper()).idle();
        for (View window : WindowManagerGlobal.getInstance().getWindowViews()) {
            print(window);
        }
    }

    private static void print(View view) {
        // isShown requires the view and all its ancestors to be visible, so text in hidden views
        // is skipped.
        if (view instanceof TextView && view.isShown()) {
            System.out.println(((TextView) view).getText());
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            print(((ViewGroup) view).getChildAt(i));
        }
    }
}
