/*
 * Lets the user pick a building and then one of its floors, then opens HvacZoneDetailsActivity
 * with both ids. Buildings for the default campus are requested on create, and picking a building
 * requests its floors; the presenter fills the two lists through setBuilding and setFloors. An id
 * of 0 means nothing is chosen, and both the floor row and the search button refuse to continue
 * until the earlier choice has been made. Each request shows a progress bar that the matching
 * callback or onApiFailed hides.
 */
package com.obsania.userapp.activity.module.hvac.zonesearch;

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
import com.obsania.userapp.activity.module.hvac.zonedetails.HvacZoneDetailsActivity;
import com.obsania.userapp.activity.module.hvac.zonesearch.mvp.HvacPresenter;
import com.obsania.userapp.activity.module.hvac.zonesearch.mvp.HvacZoneSearchView;
import com.obsania.userapp.model.Building;
import com.obsania.userapp.model.Floor;
import com.obsania.userapp.retrofit.RetrofitClass;
import com.obsania.userapp.util.SharedUtils;

import java.util.ArrayList;
import java.util.List;

public class HvacZoneSearchActivity extends BaseActivity implements HvacZoneSearchView {

    private TextView tvSelectedBuilding, tvSelectedFloor;
    /**
     * 0 is the "not chosen" marker for both ids, so a real id of 0 can never count as a selection.
     */
    private int selectedBuildingId = 0, selectedFloorId = 0;
    private RelativeLayout rlSelectBuilding, rlSelectFloor;
    private LinearLayout rlSelectZone;
    private HvacPresenter presenter;
    /**
     * Both lists are created once and refilled in place by the presenter callbacks, so the dialogs
     * always read the latest data and never see a null list.
     */
    private List<Floor> floorList = new ArrayList<>();
    private List<Building> buildingList = new ArrayList<>();
    private SharedUtils utils;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hvac_zone_search);

        this.presenter = new HvacPresenter(this,
                RetrofitClass.getInstance(this));

        utils = new SharedUtils(this);

        // The progress bar stays up until setBuilding or onApiFailed hides it.
        this.showProgressBar("Please wait...");
        this.presenter.getAllBuildingInCampus(utils.getDefaultCampus());

        initViews();

    }

    private void initViews() {
        TextView title = findViewById(R.id.txtActivityName);
        title.setText("Search HVAC Zones");

        findViewById(R.id.imgToolbarBack).setOnClickListener(v -> onBackPressed());

        tvSelectedBuilding = findViewById(R.id.tvSelectedBuilding);
        tvSelectedFloor = findViewById(R.id.tvSelectedFloor);
        rlSelectZone = findViewById(R.id.rlSelectZone);
        rlSelectZone.setVisibility(View.GONE);

        rlSelectBuilding = findViewById(R.id.rlSelectBuilding);
        rlSelectFloor = findViewById(R.id.rlSelectFloor);

        rlSelectBuilding.setOnClickListener(v -> showBuildingsDialog());
        // Floors depend on the building, so the floor dialog is blocked until a building id is
        // set.
        rlSelectFloor.setOnClickListener(v -> {
            if (selectedBuildingId != 0) {
                showFloorDialog();
            } else {
                Toast.makeText(HvacZoneSearchActivity.this, "Please select building first", Toast.LENGTH_SHORT).show();
            }
        });

        findViewById(R.id.btnSearchZones).setOnClickListener(v -> validateAndProceed());
    }


    /**
     * Checks the building before the floor, so with neither chosen only the building message
     * shows; with building 7 and floor 3 chosen, the intent carries BUILDING=7 and FLOOR=3 as int
     * extras.
     */
    private void validateAndProceed() {
        if (selectedBuildingId == 0) {
            Toast.makeText(this, "Select Building First...", Toast.LENGTH_SHORT).show();
        } else if (selectedFloorId == 0) {
            Toast.makeText(this, "Select Floor First...", Toast.LENGTH_SHORT).show();
        } else {
            Intent intent = new Intent(HvacZoneSearchActivity.this, HvacZoneDetailsActivity.class)
                    .putExtra("BUILDING", selectedBuildingId)
                    .putExtra("FLOOR", selectedFloorId);
            startActivity(intent);
        }
    }

    private void showBuildingsDialog() {
        // Does nothing while the list is empty, for example before the buildings response arrives
        // or after it has failed, so the tap gives no feedback in that case.
        if (buildingList != null && buildingList.size() > 0) {

            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setCancelable(true);

            // ArrayAdapter labels each row with the item's toString() value.
            ArrayAdapter arrayAdapter = new ArrayAdapter(this, R.layout.support_simple_spinner_dropdown_item, buildingList);
            // Row 0 starts checked, and tapping any row, including that one, dismisses the dialog
            // and applies the choice.
            builder.setSingleChoiceItems(arrayAdapter, 0, (dialogInterface, i) -> {
                dialogInterface.dismiss();
                // An entry with a null id is ignored, which leaves the previous building, floor
                // and floor list unchanged.
                if (buildingList.get(i).getId() != null) {
                    selectedBuildingId = buildingList.get(i).getId();
                    tvSelectedBuilding.setText(buildingList.get(i).getName());
                    tvSelectedFloor.setText("Floor");
                    // the floor chosen before belongs to the previous building
                    selectedFloorId = 0;
                    // Emptying the list makes showFloorDialog a no-op until setFloors delivers the
                    // new building's floors, so a floor from the old building cannot be picked in
                    // the meantime.
                    floorList.clear();

                    // A building whose id is 0 is shown as selected but fetches no floors, and it
                    // still counts as "not chosen" for the checks above.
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
        // Stays silent while the floors for the current building have not arrived or the request
        // failed.
        if (floorList != null && floorList.size() > 0) {

            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setCancelable(true);

            ArrayAdapter arrayAdapter = new ArrayAdapter(this, R.layout.support_simple_spinner_dropdown_item, floorList);
            builder.setSingleChoiceItems(arrayAdapter, 0, (dialogInterface, i) -> {
                dialogInterface.dismiss();
                // As with buildings, a null-id floor leaves the earlier floor selection in place.
                if (floorList.get(i).getId() != null) {
                    selectedFloorId = floorList.get(i).getId();
                    tvSelectedFloor.setText(floorList.get(i).getName());
                }
            });
            builder.show();
        }
    }


    @Override
    public void setBuilding(List<Building> result) {
        hideProgressBar();
        buildingList.clear();
        buildingList.addAll(result);
    }

    @Override
    public void onApiFailed(String msg) {
        hideProgressBar();
        Toast.makeText(HvacZoneSearchActivity.this, msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void setFloors(List<Floor> listState) {
        hideProgressBar();
        floorList.clear();
        floorList.addAll(listState);
    }

}
