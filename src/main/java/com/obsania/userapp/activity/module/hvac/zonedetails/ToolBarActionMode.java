/*
 * Runs the contextual action bar used while zones are being multi-selected. It inflates the zone
 * list menu when the mode starts, and hands back to the list fragment to clear its selection state
 * when the mode ends.
 */
package com.obsania.userapp.activity.module.hvac.zonedetails;

import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.view.ActionMode;

import com.obsania.userapp.R;
import com.obsania.userapp.activity.module.hvac.zonedetails.fragment.ListHvacFragment;

public class ToolBarActionMode implements ActionMode.Callback {

    private ListHvacFragment listHvacFragment;

    public ToolBarActionMode(ListHvacFragment listHvacFragment) {
        this.listHvacFragment = listHvacFragment;
    }

    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
        mode.getMenuInflater().inflate(R.menu.zone_list, menu);
        // Returning true is what lets the action mode actually start.
        return true;
    }

    @Override
    public boolean onPrepareActionMode(ActionMode actionMode, Menu menu) {
        // False means the menu is never refreshed after creation.
        return false;
    }

    @Override
    public boolean onActionItemClicked(ActionMode actionMode, MenuItem menuItem) {
        // Menu item clicks are not handled here, so returning false passes them on unconsumed.
        return false;
    }

    @Override
    public void onDestroyActionMode(ActionMode mode) {
        // Runs whenever the mode ends, whether finished in code or dismissed by the user, so the
        // fragment's selection is reset either way.
        listHvacFragment.hideActionMode();
    }
}
