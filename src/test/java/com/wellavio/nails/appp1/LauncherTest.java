/*
 * Checks that the package's launch intent resolves to MainActivity, that its list shows the four
 * gallery titles in order, and that tapping one starts that gallery.
 */
package com.wellavio.nails.appp1;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.widget.ListAdapter;
import android.widget.ListView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LauncherTest {
    @Test
    public void listsTheFourGalleriesAndOpensTheTappedOne() {
        Context app = RuntimeEnvironment.getApplication();
        // The launch intent comes from the manifest's launcher entry, so the next assertion also
        // checks that MainActivity is declared as the launcher.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
        // setup() takes the activity through create, start and resume, so the list and its adapter
        // are filled before they are read.
        MainActivity launcher = Robolectric.buildActivity(MainActivity.class, launch).setup().get();

        ListView list = launcher.getListView();
        ListAdapter entries = list.getAdapter();
        assertEquals(4, entries.getCount());
        assertEquals(app.getString(R.string.Gallery48610_activity_title), entries.getItem(0));
        assertEquals(app.getString(R.string.Gallery48611_activity_title), entries.getItem(1));
        assertEquals(app.getString(R.string.Gallery48613_activity_title), entries.getItem(2));
        assertEquals(app.getString(R.string.Gallery48614_activity_title), entries.getItem(3));

        // Position 2 is the third entry, the Gallery48613 title, so the started activity must be
        // Gallery48613. The shadow only records the intent, and getNextStartedActivity reads it
        // back.
        shadowOf(list).performItemClick(2);
        assertEquals(Gallery48613.class.getName(), shadowOf(launcher).getNextStartedActivity().getComponent().getClassName());
    }
}
