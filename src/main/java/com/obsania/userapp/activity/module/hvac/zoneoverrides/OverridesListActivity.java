/*
 * Shows the HVAC overrides of one zone for a time window and lets the user select several of them
 * and cancel them together. On creation it reads the zone id from the intent and asks the
 * presenter for that zone's state from now until 24 hours later. The presenter answers through
 * onHvacState, onNoResultFound or onApiFail, and each of these hides the progress bar. A long
 * press starts an action mode; selections are then kept in selectedIds and handed to the adapter
 * for highlighting. The delete button sends the selected ids for cancelling, onCancelOverrides
 * clears the selection and reloads, and the filter screen's returned dates start a new query.
 */
package com.obsania.userapp.activity.module.hvac.zoneoverrides;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.view.ActionMode;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obsania.userapp.R;
import com.obsania.userapp.activity.base.BaseActivity;
import com.obsania.userapp.activity.module.hvac.zoneoverrides.adpter.OverridesAdapter;
import com.obsania.userapp.activity.module.hvac.zoneoverrides.adpter.RecyclerItemClickListener;
import com.obsania.userapp.activity.module.hvac.zoneoverrides.mvp.HvacZoneState;
import com.obsania.userapp.activity.module.hvac.zoneoverrides.mvp.OverridesListPresenter;
import com.obsania.userapp.activity.module.hvac.zoneoverrides.mvp.OverridesListView;
import com.obsania.userapp.retrofit.RetrofitClass;
import com.obsania.userapp.util.Constants;
import com.obsania.userapp.util.DialogUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class OverridesListActivity extends BaseActivity implements OverridesListView, OverridesAdapter.ClickCallback, ActionMode.Callback {

    /**
     * Formats request times in the device's zone with a numeric offset such as +0530 after the
     * seconds.
     */
    SimpleDateFormat sdfServerTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss Z", Locale.US);
    private static final String TAG = "OverridesListActivity";
    private Button btnDeleteOverride;
    private OverridesListPresenter overridesListPresenter;
    private RecyclerView rvOverrides;
    private OverridesAdapter overridesAdapter;
    private ImageView imgFilter;
    private int zoneId;
    private RelativeLayout rlNoBookingInfo;
    private LinearLayout llOverrideLayout;
    /**
     * Shared by reference with the adapter, so it is cleared and refilled in place and never
     * reassigned.
     */
    private List<HvacZoneState.Override> overrideList = new ArrayList<>();

    /**
     * True from the first long press until hideActionMode; while it is true, single taps toggle
     * selection.
     */
    private boolean isMultiSelect = false;
    /**
     * Overrides currently selected. It is replaced with a fresh list when multi-select starts or
     * ends, and the same reference is passed to the adapter.
     */
    private List<HvacZoneState.Override> selectedIds = new ArrayList<HvacZoneState.Override>();
    /**
     * Non-null only while the contextual bar is shown; multiSelect ignores toggles while it is
     * null.
     */
    private ActionMode actionMode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_overrides_list);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // Falls back to zone 0 when the extra is missing.
        zoneId = getIntent().getIntExtra("zone", 0);
        // Views and the presenter must exist before getHvacState, which shows the progress bar and
        // calls the presenter.
        initViews();
        getHvacState();
    }

    private void initViews() {
        TextView txtActivityName = findViewById(R.id.txtActivityName);
        txtActivityName.setText("Overrides List");
        ImageView imgBack = findViewById(R.id.imgToolbarBack);
        imgBack.setOnClickListener(v -> finish());
        overridesListPresenter = new OverridesListPresenter(this, RetrofitClass.getInstance(this));
        btnDeleteOverride = findViewById(R.id.btnDeleteOverride);
        rvOverrides = findViewById(R.id.rvOverrides);
        imgFilter = findViewById(R.id.imgFilter);
        rvOverrides.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        rvOverrides.setLayoutManager(layoutManager);
        overridesAdapter = new OverridesAdapter(this, overrideList, this);
        rvOverrides.setAdapter(overridesAdapter);
        llOverrideLayout = findViewById(R.id.llOverrideLayout);
        rlNoBookingInfo = findViewById(R.id.rlNoBookingInfo);

        // Selection is driven by this touch listener, not by the adapter's click callback, whose
        // handler below does nothing.
        rvOverrides.addOnItemTouchListener(new RecyclerItemClickListener(this, rvOverrides, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if (isMultiSelect)
                    //if multiple selection is enabled then select item on single click.
                    multiSelect(position);
            }

            @Override
            public void onItemLongClick(View view, int position) {
                Log.e(TAG, "onItemLongClick: isMultiSelect : "+ isMultiSelect);
                // Only the first long press resets the selection and opens the action mode; later
                // long presses just toggle like taps.
                if (!isMultiSelect) {
                    selectedIds = new ArrayList<>();
                    isMultiSelect = true;
                    if (actionMode == null) {
                        // startSupportActionMode calls onCreateActionMode, which inflates the
                        // bar's menu.
                        actionMode = startSupportActionMode(OverridesListActivity.this); //show ActionMode.
                        Log.e(TAG, "onItemLongClick: actionMode :"+ actionMode);
                    }
                }
                multiSelect(position);
            }
        }));
        btnDeleteOverride.setOnClickListener(v -> {
            // Ids are sent in the order the overrides were selected.
            if (selectedIds.size() > 0) {
                List<Integer> overrideIds = new ArrayList<>();
                for (HvacZoneState.Override override : selectedIds) {
                    overrideIds.add(override.getId());
                }
                overridesListPresenter.cancelOverrides(overrideIds);
            } else {
                Toast.makeText(this, "Please select override for cancel", Toast.LENGTH_SHORT).show();
            }
        });

        imgFilter.setOnClickListener(v -> {
            Intent intent = new Intent(this, OverrideFilterActivity.class);
            // Request code 2 is the one onActivityResult checks for.
            startActivityForResult(intent, 2);
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Toggles the touched override in selectedIds; contains and remove rely on Override equality.
     * After two picks the title reads "2", and removing the last pick ends the action mode.
     */
    private void multiSelect(int position) {
        HvacZoneState.Override override = overridesAdapter.getItem(position);
        if (override != null) {
            if (actionMode != null) {
                if (selectedIds.contains(override))
                    selectedIds.remove(override);
                else
                    selectedIds.add(override);

                if (selectedIds.size() > 0)
                    actionMode.setTitle(String.valueOf(selectedIds.size())); //show selected item count on action mode.
                else {
                    actionMode.setTitle(""); //remove item count from action mode.
                    // Finishing leads to onDestroyActionMode, which calls hideActionMode and
                    // resets the selection state.
                    actionMode.finish(); //hide action mode.
                }
                // Passing the list makes the adapter rebind every row with the new shading.
                overridesAdapter.setSelectedIds(selectedIds);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both dates must be present; a cancelled filter returns nothing and the list stays as it
        // is.
        if (requestCode == 2 && data != null
                && data.getStringExtra("startDate") != null && data.getStringExtra("endDate") != null) {

            Log.e(TAG, "onActivityResult: startDate : "+data.getStringExtra("startDate") );
            Log.e(TAG, "onActivityResult: endDate : "+data.getStringExtra("endDate") );

            try {
                // A date that fails to parse is caught and printed, so no request is sent.
                hvacState(Constants.DATE_TIME_SDF.parse(data.getStringExtra("startDate")), Constants.DATE_TIME_SDF.parse(data.getStringExtra("endDate")));
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Default window: from now to 24 hours later, so a call at 09:00 covers until 09:00 the next
     * day.
     */
    private void getHvacState() {
        Calendar calendar = Calendar.getInstance();
        Date startDate = calendar.getTime();
        calendar.add(Calendar.HOUR, 24);
        Date endDate = calendar.getTime();
        hvacState(startDate, endDate);
    }

    public void hvacState(Date start, Date end) {
        // The server takes a zone array, sent here with the single zone.
        int[] hvacZone = {zoneId};
        HashMap<String, Object> requestData = new HashMap<>();
        requestData.put("startTime", sdfServerTime.format(start));
        requestData.put("endTime", sdfServerTime.format(end));
        requestData.put("hvacZone", hvacZone);
        // Stays visible until one of the presenter callbacks hides it.
        showProgressBar("Connecting to server,please wait..");
        overridesListPresenter.getZoneState(requestData);
    }

    @Override
    public void onApiFail(String error) {
        hideProgressBar();
        Log.e(TAG, error);
        DialogUtil.showErrorDialog(this, "Something went wrong.\nPlease try again");
    }

    @Override
    public void onHvacState(List<HvacZoneState> hvacZones) {
        hideProgressBar();
        Log.e(TAG, "onHvacState: size :"+ hvacZones.size());
        // Cleared before refilling so earlier results do not linger; an empty answer leaves the
        // list empty.
        overrideList.clear();
        // Only the first returned zone is read, which matches the single zone in the request.
        if (hvacZones.get(0).getOverrides().size() > 0) {
            overrideList.addAll(hvacZones.get(0).getOverrides());
            rlNoBookingInfo.setVisibility(View.GONE);
            llOverrideLayout.setVisibility(View.VISIBLE);
        } else {
            rlNoBookingInfo.setVisibility(View.VISIBLE);
            llOverrideLayout.setVisibility(View.GONE);
        }
        // The adapter holds this same list, so a notify is enough to redraw it.
        overridesAdapter.notifyDataSetChanged();
    }

    @Override
    public void selectedOverrides(HvacZoneState.Override override) {
    }

    @Override
    public void onCancelOverrides() {
        Toast.makeText(this, "Selected Overrides canceled successfully.", Toast.LENGTH_SHORT).show();
        hideActionMode();
        getHvacState();
    }

    @Override
    public void onNoResultFound(String message) {
        hideProgressBar();
        rlNoBookingInfo.setVisibility(View.VISIBLE);
        llOverrideLayout.setVisibility(View.GONE);
    }

    @Override
    public boolean onCreateActionMode(ActionMode actionMode, Menu menu) {
        actionMode.getMenuInflater().inflate(R.menu.overrides_list_menu, menu);
        return true;
    }

    @Override
    public boolean onPrepareActionMode(ActionMode actionMode, Menu menu) {
        // False tells the framework the menu was not changed.
        return false;
    }

    @Override
    public boolean onActionItemClicked(ActionMode actionMode, MenuItem menuItem) {
        // No menu item is handled here; cancelling is done with the delete button.
        return false;
    }

    @Override
    public void onDestroyActionMode(ActionMode actionMode) {
        Log.e(TAG, "onDestroyActionMode: called" );
        // Runs when the bar is dismissed by the user and also after finish, so selection is
        // cleared either way.
        hideActionMode();
    }

    /**
     * Ends the action mode if one is showing and resets the multi-select flag and selection.
     * Giving the adapter an empty list removes all highlights.
     */
    public void hideActionMode() {
        if (actionMode != null)
            actionMode.finish();
        actionMode = null;
        isMultiSelect = false;
        selectedIds = new ArrayList<HvacZoneState.Override>();
        overridesAdapter.setSelectedIds(new ArrayList<HvacZoneState.Override>());
    }

}
