/*
 * Shared base for the app's screens: onCreate sets the subclass's layout through setContentView(),
 * then shows Up in the action bar only when the toolbar is enabled and a parent class can be
 * loaded. A tap on Up finds that parent through ParentChecker and starts it. Any other menu item,
 * or Up with no loadable parent, goes to the platform.
 */
package com.wellavio.nails.appp1;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

/**
 * Base of the app's screens. The subclass supplies its layout through setContentView(), which
 * runs in onCreate, so the subclass finds its views right after super.onCreate. Up opens the
 * first class of getParentClassNamesArray() that can be loaded.
 */
public abstract class AndromoActivity extends Activity {

    protected abstract String getActivityTitleForAnalytics();

    protected abstract String getActivityTypeForAnalytics();

    protected abstract boolean getHandleCustomWindowColor();

    public abstract String[] getParentClassNamesArray();

    protected abstract boolean isDetailActivity();

    protected abstract boolean isParentReachable();

    protected abstract boolean isToolbarEnabled();

    protected abstract void setContentView();

    // Called when a delayed ad may be loaded; the subclass loads it.
    public void onDelayedAdLoad() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView();
        // getActionBar is null under a theme without an action bar, and Up is then not configured
        // at all.
        ActionBar actionBar = getActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(isToolbarEnabled() && isParentReachable());
        }
    }

    protected void setToolbarTitle(int titleId) {
        setTitle(titleId);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Class<?> parent = item.getItemId() == android.R.id.home ? ParentChecker.findParent(this) : null;
        if (parent != null) {
            // With CLEAR_TOP, a parent already in the task comes forward and the screens above it
            // are finished, instead of a new copy stacking on top.
            Navigator.startActivity(this, new Intent(this, parent).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public static class ParentChecker {

        // The style names the look of the Up control; any parent that loads can be reached.
        public boolean isReachable(AndromoActivity activity, String style) {
            return findParent(activity) != null;
        }

        /**
         * Tries the names in order and returns the first that loads, so {missing, present} gives
         * present. An empty array, or no name that loads, gives null, which leaves Up to the
         * platform.
         */
        static Class<?> findParent(AndromoActivity activity) {
            for (String className : activity.getParentClassNamesArray()) {
                try {
                    return Class.forName(className);
                } catch (ClassNotFoundException e) {
                    // try the next one
                }
            }
            return null;
        }
    }
}
