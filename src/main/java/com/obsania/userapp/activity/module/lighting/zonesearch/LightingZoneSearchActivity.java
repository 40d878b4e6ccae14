/*
 * Lets the user pick a building of the default campus and then one of its floors, and opens the
 * zone-details screen for that pair. On creation it asks LightingPresenter for the buildings. The
 * presenter answers asynchronously through setBuilding, setFloors or onApiFailed, and each of
 * these hides the progress bar. Picking a building clears the floor choice and fetches that
 * building's floors. The search button checks both choices first. An id of 0 marks "nothing
 * chosen" throughout, so a building or floor whose real id is 0 would count as unselected.
 */
package com.obsania.userapp.activity.module.lighting.zonesearch;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.obsania.userapp.R;
import com.obsania.userapp.activity.base.BaseActivity;
import com.obsania.userapp.activity.module.lighting.zonedetails.LightingZoneDetailsActivity;
import com.obsania.userapp.activity.module.lighting.zonesearch.mvp.LightingPresenter;
import com.obsania.userapp.activity.module.lighting.zonesearch.mvp.LightingZoneSearchView;
import com.obsania.userapp.model.Building;
import com.obsania.userapp.model.Floor;
import com.obsania.userapp.retrofit.RetrofitClass;
import com.obsania.userapp.util.SharedUtils;

import java.util.ArrayList;
import java.util.List;

public class LightingZoneSearchActivity extends BaseActivity implements LightingZoneSearchView {

    private int selectedBuildingId = 0;
    private int selectedFloorId = 0;
    private TextView tvSelectedBuilding;
    private TextView tvSelectedFloor;
    private LinearLayout rlSelectZone;
    private TextView txtzones;
    private RelativeLayout rlSelectBuilding;
    private RelativeLayout rlSelectFloor;
    private SharedUtils utils;
    private LightingPresenter presenter;
    /**
     * Both lists are cleared and refilled in place, never replaced, so the dialogs always read the
     * latest contents.
     */
    private List<Floor> floorList = new ArrayList<>();
    private List<Building> buildingList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hvac_zone_search);
        presenter = new LightingPresenter(this, RetrofitClass.getInstance(this));
        utils = new SharedUtils(this);
        // The progress bar shown here stays up until setBuilding or onApiFailed hides it.
        // Retrofit's enqueue delivers those callbacks later on the main thread, so initViews below
        // binds the views before they can run.
        showProgressBar("Please wait...");
        presenter.getAllBuildingInCampus(utils.getDefaultCampus());
        initViews();
    }

    private void initViews() {
        ((TextView) findViewById(R.id.txtActivityName)).setText("Search Light Zones");
        findViewById(R.id.imgToolbarBack).setOnClickListener(v -> onBackPressed());
        tvSelectedBuilding = findViewById(R.id.tvSelectedBuilding);
        tvSelectedFloor = findViewById(R.id.tvSelectedFloor);
        rlSelectZone = findViewById(R.id.rlSelectZone);
        // The zone row is not used on this screen; only building and floor are picked here.
        rlSelectZone.setVisibility(View.GONE);
        txtzones = findViewById(R.id.txtzones);
        rlSelectBuilding = findViewById(R.id.rlSelectBuilding);
        rlSelectFloor = findViewById(R.id.rlSelectFloor);
        txtzones.setText("Light Zones");

        rlSelectBuilding.setOnClickListener(v -> showBuildingsDialog());
        rlSelectFloor.setOnClickListener(v -> {
            // Even with a building chosen, showFloorDialog opens nothing while the floor list is
            // empty, for example while the fetch is pending or after it failed.
            if (selectedBuildingId != 0) {
                showFloorDialog();
            } else {
                Toast.makeText(this, "Please select building first", Toast.LENGTH_SHORT).show();
            }
        });

        findViewById(R.id.btnSearchZones).setOnClickListener(v -> validateAndProceed());
    }

    /**
     * Checks run in order: building 5 with floor 0 shows the floor message, and building 0 shows
     * the building message whatever the floor is.
     */
    private void validateAndProceed() {
        if (selectedBuildingId == 0) {
            Toast.makeText(this, "Select Building First...", Toast.LENGTH_SHORT).show();
        } else if (selectedFloorId == 0) {
            Toast.makeText(this, "Select Floor First...", Toast.LENGTH_SHORT).show();
        } else {
            // Both ids are passed as int extras under the keys "BUILDING" and "FLOOR".
            startActivity(new Intent(this, LightingZoneDetailsActivity.class)
                    .putExtra("BUILDING", selectedBuildingId)
                    .putExtra("FLOOR", selectedFloorId));
        }
    }

    private void showBuildingsDialog() {
        // With no buildings loaded yet, or after the request failed, a tap does nothing.
        if (buildingList != null && buildingList.size() > 0) {
            AlertDialog.Builder builder = new AlertDialog.Builder(LightingZoneSearchActivity.this);
            builder.setCancelable(true);
            // Index 0 is only highlighted. A choice is recorded only when the user taps an item.
            builder.setSingleChoiceItems(new ArrayAdapter(LightingZoneSearchActivity.this, R.layout.support_simple_spinner_dropdown_item, buildingList), 0, (dialog, which) -> {
                dialog.dismiss();
                // An item with a null id just closes the dialog and keeps the earlier choice.
                if (buildingList.get(which).getId() != null) {
                    selectedBuildingId = buildingList.get(which).getId();
                    tvSelectedBuilding.setText(buildingList.get(which).getName());
                    tvSelectedFloor.setText("Floor");
                    // A floor chosen for the previous building no longer applies
                    selectedFloorId = 0;
                    // Without this clear, the floor dialog could offer the previous building's
                    // floors until the new fetch returns.
                    floorList.clear();
                    if (selectedBuildingId != 0) {
                        showProgressBar("Getting Floor.Please wait..");
                        presenter.getAllFloors(selectedBuildingId);
                    }
                }
            });
            builder.show();
        }
    }

    public void showFloorDialog() {
        if (floorList != null && floorList.size() > 0) {
            AlertDialog.Builder builder = new AlertDialog.Builder(LightingZoneSearchActivity.this);
            builder.setCancelable(true);
            builder.setSingleChoiceItems(new ArrayAdapter(LightingZoneSearchActivity.this, R.layout.support_simple_spinner_dropdown_item, floorList), 0, (dialog, which) -> {
                dialog.dismiss();
                if (floorList.get(which).getId() != null) {
                    // getId() gives an Integer here; the null check above keeps the unboxing from
                    // failing.
                    selectedFloorId = floorList.get(which).getId();
                    tvSelectedFloor.setText(floorList.get(which).getName());
                }
            });
            builder.show();
        }
    }

    @Override
    public void setBuilding(List<Building> buildings) {
        // The list is fully replaced, so reloading never duplicates buildings.
        hideProgressBar();
        buildingList.clear();
        buildingList.addAll(buildings);
    }

    @Override
    public void onApiFailed(String msg) {
        // A single handler serves both the building and the floor requests, so it must hide the
        // progress bar for either one.
        hideProgressBar();
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void setFloors(List<Floor> floors) {
        hideProgressBar();
        // The presenter calls this only with a non-empty list; an empty floor result arrives
        // through onApiFailed instead.
        floorList.clear();
        floorList.addAll(floors);
    }
}
