/*
 * Builds the launcher list from the TITLES string ids at creation and maps a tapped row to the
 * gallery class at the same index.
 */
package com.wellavio.nails.appp1;

import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

/**
 * The launcher: lists the galleries by their titles and opens the one that is tapped. It is the
 * galleries' parent, named in activity_000_classes.
 */
public class MainActivity extends ListActivity {
    /**
     * GALLERIES and TITLES are parallel arrays: index i of each must name the same gallery,
     * because a row's position indexes both.
     */
    private static final Class<?>[] GALLERIES = {
            Gallery48610.class, Gallery48611.class, Gallery48613.class, Gallery48614.class };
    private static final int[] TITLES = {
            R.string.Gallery48610_activity_title, R.string.Gallery48611_activity_title,
            R.string.Gallery48613_activity_title, R.string.Gallery48614_activity_title };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String[] titles = new String[TITLES.length];
        for (int i = 0; i < TITLES.length; i++) {
            titles[i] = getString(TITLES[i]);
        }
        setListAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, titles));
    }

    @Override
    protected void onListItemClick(ListView list, View view, int position, long id) {
        // Starts the gallery with no extras; the gallery's Up later returns to this screen.
        Navigator.startActivity(this, new Intent(this, GALLERIES[position]));
    }
}
