/*
 * Starts ThemeActivity against the local content server, waits until the served screen shows,
 * prints its toolbar, tabs, theme titles and ad text, then renders the window into a PNG. It runs
 * as a test only so Robolectric can start the app; nothing is asserted beyond the wait.
 */
package com.lantavel.themestudio.common;

import static testsupport.Screens.texts;
import static testsupport.Screens.waitFor;
import static testsupport.Screens.withText;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import testsupport.Screens;

/**
 * The README's start: the content stand-in server, then RichThemeApp and ThemeActivity past the
 * splash; prints what the main screen shows and writes target/main-screen.png.
 * Run with: mvn -B test -Dtest=StartMainScreen
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartMainScreen {
    /**
     * Title view id of each theme row, read with texts() in view-tree order.
     */
    private static final int THEME_TITLE = com.lantavel.common.remotemodule.R.id.theme_item_title;

    @ClassRule
    public static final TestRule SERVER = Screens.contentServer();

    @Test
    public void start() throws Exception {
        final ThemeActivity activity = Robolectric.buildActivity(ThemeActivity.class).setup().get();
        final View screen = activity.getWindow().getDecorView();
        // Unlike MainScreenTest, any number of titles is enough, but some text containing "Test
        // ad" must be present.
        waitFor(() -> activity.findViewById(R.id.splash_container).getVisibility() == View.GONE
                && !texts(screen, THEME_TITLE).isEmpty() && withText(screen, "Test ad") != null);
        System.out.println("Toolbar: " + texts(screen, R.id.toolbar_title));
        System.out.println("Tabs:    " + texts(screen, R.id.tab_title));
        System.out.println("Themes:  " + texts(screen, THEME_TITLE));
        System.out.println("Ad:      " + withText(screen, "Test ad").getText());

        // 720x1280 px is the 360dp x 640dp screen of the config at xhdpi, density 2: 360 x 2 = 720
        // and 640 x 2 = 1280.
        screen.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        screen.layout(0, 0, 720, 1280);
        Bitmap bitmap = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
        // Native graphics mode makes this draw real pixels into the bitmap.
        screen.draw(new Canvas(bitmap));
        // The path is relative to the working directory, and the target folder must exist or the
        // stream throws.
        File png = new File("target/main-screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // Bitmap.compress ignores the quality value for PNG, which is lossless.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + png.getAbsolutePath());
    }
}
