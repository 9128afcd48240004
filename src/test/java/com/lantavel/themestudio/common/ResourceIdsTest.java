/*
 * Checks that ids kept by hand in module R classes resolve, in the app's compiled resources, to
 * entries of the expected names. It also checks that the module's red is the app's red and that a
 * module layout inflates.
 */
package com.lantavel.themestudio.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Application;
import android.content.res.Resources;
import android.view.LayoutInflater;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The compiled resources give the ids of the hand-kept R classes the names they stand for. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ResourceIdsTest {

    @Test
    public void handKeptIdsResolveToTheirResources() {
        Application app = RuntimeEnvironment.getApplication();
        Resources res = app.getResources();

        assertEquals("red", res.getResourceEntryName(com.admob.module.R.color.red));
        // 0xFFF44336 is an int literal compared with getColor's int, so the alpha byte must match
        // too.
        assertEquals(0xFFF44336, res.getColor(com.admob.module.R.color.red));
        // Both R classes must reach the same color value, not just names.
        assertEquals(res.getColor(R.color.red), res.getColor(com.admob.module.R.color.red));
        assertEquals("theme_hint_title",
                res.getResourceEntryName(com.lantavel.oneemoji.appres.R.string.theme_hint_title));
        assertEquals("Semitransparent",
                res.getResourceEntryName(com.lantavel.theme.preview.module.R.style.Semitransparent));
        assertEquals("layoutManager",
                res.getResourceEntryName(android.support.v7.recyclerview.module.R.attr.layoutManager));
        // Passing null as parent inflates without layout params, which is enough to show the
        // layout id resolves.
        assertNotNull(LayoutInflater.from(app)
                .inflate(com.admob.module.R.layout.skip_countdown_view, null));
    }
}
