/*
 * Action-mode callback for the lighting zone list. It shows the zone_list menu, and when the mode
 * ends it calls hideActionMode on the fragment. Menu clicks are not handled here.
 */
package com.obsania.userapp.activity.module.lighting.zonedetails;

import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import androidx.appcompat.view.ActionMode;

import com.obsania.userapp.R;
import com.obsania.userapp.activity.module.lighting.zonedetails.fragment.ListLightingFragment;

public class ToolBarActionModeLight implements ActionMode.Callback {
    private ListLightingFragment listHvacFragment;

    public ToolBarActionModeLight(ListLightingFragment listHvacFragment) {
        this.listHvacFragment = listHvacFragment;
    }

    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {

        MenuInflater menuInflater = mode.getMenuInflater();
        menuInflater.inflate(R.menu.zone_list, menu);
        // Returning true lets the action mode start.
        return true;
    }

    @Override
    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        // False means the menu was not changed and needs no refresh.
        return false;
    }

    @Override
    public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
        // False means this callback does not handle the menu item.
        return false;
    }

    @Override
    public void onDestroyActionMode(ActionMode mode) {
        // Called whether the mode ends by the user or by code, so the fragment can reset its
        // selection state.
        listHvacFragment.hideActionMode();
    }
}
