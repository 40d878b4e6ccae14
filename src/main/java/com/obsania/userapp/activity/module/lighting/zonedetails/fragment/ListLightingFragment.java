/*
 * Shows the light zones of one floor in a list, lets the user pick several of them, and opens the
 * room control screen for the picked zones. Floor and building come from the fragment arguments in
 * onCreate. The zone list is fetched on every onResume and on every pull to refresh, and each
 * non-empty reply builds a new adapter. Selection state lives in isMultiSelect, actionMode and
 * selectedHvacControl: multiSelect changes them while the action mode is open, and hideActionMode
 * resets all three. gotoControl asks the server which controls the picked zones allow, copies that
 * answer onto each zone and passes the zones to the next screen.
 */
package com.obsania.userapp.activity.module.lighting.zonedetails.fragment;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.view.ActionMode;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.obsania.userapp.R;
import com.obsania.userapp.activity.module.lighting.zonedetails.LightingZonesRVAdapter;
import com.obsania.userapp.activity.module.hvac.zoneoverrides.adpter.RecyclerItemClickListener;
import com.obsania.userapp.activity.module.lighting.zonedetails.ToolBarActionModeLight;
import com.obsania.userapp.activity.module.meetingroom.bookmeeting.mvp.model.LightControl;
import com.obsania.userapp.activity.module.meetingroom.bookmeeting.mvp.model.LightZoneScenes;
import com.obsania.userapp.activity.module.meetingroom.bookmeeting.mvp.model.RoomAvailableControl;
import com.obsania.userapp.activity.module.meetingroom.meetingroomcontrol.MeetingRoomControlActivity;
import com.obsania.userapp.retrofit.RetrofitClass;
import com.obsania.userapp.util.DialogUtil;
import com.obsania.userapp.util.SharedUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ListLightingFragment extends Fragment {
    private static final String TAG = "ListLightingFragment";
    private List<LightControl> list = new ArrayList<>();
    private RecyclerView recyclerView;
    private LightingZonesRVAdapter lightZonesRVAdapter;
    private int building;
    /**
     * Set by the pull to refresh listener so that getZoneList does not show the progress bar;
     * every reply or failure clears it again.
     */
    private boolean pullingToRefresh = false;
    private ProgressBar progressBar;
    private int floor;
    private SwipeRefreshLayout pullToRefresh;
    private Button btnToControl;

    //ActionMode action for multiple selection
    private ActionMode actionMode;
    private ToolBarActionModeLight toolBarActionMode;
    /**
     * True from the first long press until hideActionMode runs. While it is true, a plain tap
     * toggles a zone; while it is false, a tap does nothing.
     */
    private boolean isMultiSelect = false;
    /**
     * Holds the zones picked in the current selection. contains and remove match by equals, so
     * what counts as the same zone depends on LightControl.equals. The list is replaced with a new
     * one, not cleared, when a selection starts or ends.
     */
    private List<LightControl> selectedHvacControl = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The arguments must be present or this line throws; a missing FLOOR or BUILDING key reads
        // as 0.
        floor = getArguments().getInt("FLOOR");
        building = getArguments().getInt("BUILDING");
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState) {
        // Reuses the HVAC list layout, which must contain the recyclerView, progressBar,
        // pullToRefresh and btnToControl ids that initViews looks up.
        View view = inflater.inflate(R.layout.fragment_list_hvac, container, false);
        initViews(view);
        return view;
    }

    private void initViews(View view) {
        recyclerView = view.findViewById(R.id.recyclerView);
        progressBar = view.findViewById(R.id.progressBar);
        pullToRefresh = view.findViewById(R.id.pullToRefresh);
        btnToControl = view.findViewById(R.id.btnToControl);

        pullToRefresh.setOnRefreshListener(() -> {
            pullingToRefresh = true;
            getZoneList();
            // The swipe spinner stops at once, before the request returns, and pullingToRefresh
            // keeps the progress bar hidden, so a refresh shows no loading indicator.
            pullToRefresh.setRefreshing(false);
        });

        //Recycleview onclick listerer for click and long click events
        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(getActivity(), recyclerView,
                new RecyclerItemClickListener.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        //if multiple selection is enabled then select item on single click
                        if (isMultiSelect)
                            multiSelect(position);
                    }

                    @Override
                    public void onItemLongClick(View view, int position) {
                        //select item on long click
                        Log.e(TAG, "onItemLongClick: isMultiSelect : " + isMultiSelect);
                        // Only the first long press of a selection starts the action mode; later
                        // long presses toggle the item just as a tap does.
                        if (!isMultiSelect) {
                            selectedHvacControl = new ArrayList<>();
                            isMultiSelect = true;
                            if (actionMode == null) {
                                toolBarActionMode = new ToolBarActionModeLight(ListLightingFragment.this);
                                // The cast requires the host activity to be an AppCompatActivity.
                                // If startSupportActionMode returns null, actionMode stays null
                                // and multiSelect ignores every item.
                                actionMode = ((AppCompatActivity) getActivity()).startSupportActionMode(toolBarActionMode);
                                Log.e(TAG, "onItemLongClick: actionMode :" + actionMode);
                            }
                        }
                        // Runs after the mode has started, because multiSelect does nothing while
                        // actionMode is null; this is how the long-pressed item becomes the first
                        // one selected.
                        multiSelect(position);
                    }
                }));

        btnToControl.setOnClickListener(view1 -> {
            // An empty selection never leaves this screen; the user gets a toast instead.
            if (selectedHvacControl.size() > 0) {
                gotoControl();
            } else {
                Toast.makeText(getActivity(), "Please select zones", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        getZoneList();
    }

    public void gotoControl() {
        RoomAvailableControl body = new RoomAvailableControl();
        // The selection is copied so that taps during the request, which change
        // selectedHvacControl, do not change the zones sent to the next screen.
        List<LightControl> hvacZones = new ArrayList<>();
        hvacZones.addAll(selectedHvacControl);
        body.setLightControls(hvacZones);
        HashMap params = new HashMap();
        params.put("campus", new SharedUtils(getActivity()).getDefaultCampus());
        params.put("building", building);
        params.put("floor", floor);
        // Holds the zone ids in selection order. For example, picking zones with ids 4 and 9 sends
        // lightZone [4, 9].
        int zones[] = new int[hvacZones.size()];
        for (int i = 0; i < zones.length; i++) {
            zones[i] = hvacZones.get(i).getId();
        }
        params.put("lightZone", zones);

        // A modal wait dialog; every callback path dismisses it before doing anything else.
        ProgressDialog dialog = new ProgressDialog(getActivity());
        dialog.setMessage("Please wait...");
        dialog.show();
        RetrofitClass.getInstance(getActivity()).getLightZoneAllowedControl(params).enqueue(new Callback<LightControl.Control>() {
            @Override
            public void onResponse(Call<LightControl.Control> call, Response<LightControl.Control> response) {
                dialog.dismiss();
                if (response.isSuccessful()) {
                    if (response.body() != null) {
                        // The single Control answer is set on every selected zone, so all of them
                        // open with the same allowed controls.
                        for (int a = 0; a < body.getLightControls().size(); a++) {
                            body.getLightControls().get(a).setControl(response.body());
                        }

                        // Finishes the toolbar mode first and then resets the selection;
                        // hideActionMode runs even when no mode is held.
                        if (actionMode != null) {
                            actionMode.finish();
                        }
                        hideActionMode();
                        // Checked after the reset, so a detached fragment still loses its
                        // selection but skips starting the activity.
                        if (getActivity() == null) return;
                        getActivity().startActivity(new Intent(getActivity(), MeetingRoomControlActivity.class)
                                .putExtra("Serilisable_extra", body)
                                .putExtra("multiple_zone", true)
                                .putExtra("check_zone", 2)
                        );
                    } else {
                        Toast.makeText(getActivity(), "Something went wrong. Please try again latter", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(getActivity(), "Something went wrong. Please try again latter", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<LightControl.Control> call, Throwable t) {
                dialog.dismiss();
                Toast.makeText(getActivity(), "Something went wrong. Please try again latter", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /*
       Get all light zones of the floor
    */
    private void getZoneList() {
        // The progress bar appears only for loads that were not started by pull to refresh.
        if (!pullingToRefresh) {
            progressBar.setVisibility(View.VISIBLE);
        }
        RetrofitClass.getInstance(getContext())
                .getLightZoneList(floor)
                .enqueue(new Callback<List<LightControl>>() {
                    @Override
                    public void onResponse(Call<List<LightControl>> call, Response<List<LightControl>> response) {
                        // Returns at once if the fragment is detached when the reply arrives, so
                        // no view or dialog is touched without an activity.
                        if (getActivity() == null) return;
                        pullingToRefresh = false;
                        progressBar.setVisibility(View.GONE);
                        if (response.isSuccessful()) {
                            if (response.body() != null) {
                                // An empty or null list only shows an info dialog;
                                // setUpRecycleView is not called, so the previous adapter and its
                                // zones stay on screen.
                                if (response.body().size() > 0) {
                                    setUpRecycleView(response.body());
                                } else {
                                    DialogUtil.showInfoDialog(((AppCompatActivity) getActivity()), "Light Zones", "No Light zones found.", true);
                                }
                            } else {
                                DialogUtil.showInfoDialog(((AppCompatActivity) getActivity()), "Light Zones", "No Light zones found.", true);
                            }
                        } else {
                            showErrorMsg();
                        }
                    }

                    @Override
                    public void onFailure(Call<List<LightControl>> call, Throwable t) {
                        if (getActivity() == null) return;
                        showErrorMsg();
                        pullingToRefresh = false;
                        progressBar.setVisibility(View.GONE);
                    }
                });
    }

    private void showErrorMsg() {
        Toast.makeText(getContext(), "Something went wrong. Please try again latter", Toast.LENGTH_SHORT).show();
    }

    /**
     * Each call replaces the adapter with a new one built from this response; selectedHvacControl
     * is not reset here.
     */
    private void setUpRecycleView(List<LightControl> response) {
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setHasFixedSize(true);
        List<LightZoneScenes> scenes = getActiveLightZoneScenes(response);
        lightZonesRVAdapter = new LightingZonesRVAdapter(getContext(), response, scenes, building, floor);
        recyclerView.setAdapter(lightZonesRVAdapter);
    }

    /**
     * Collects the scenes of all zones into one list and keeps those whose active flag is 1. For
     * example, zone A with scenes flagged 1 and 0 and zone B with one scene flagged 1 give two
     * scenes. If getLightZoneScenes returns null, the size call throws.
     */
    private List<LightZoneScenes> getActiveLightZoneScenes(List<LightControl> response) {
        List<LightZoneScenes> lightZoneScenes = new ArrayList<>();
        for (int a = 0; a < response.size(); a++) {
            List<LightZoneScenes> ls = response.get(a).getLightZoneScenes();
            for (int b = 0; b < ls.size(); b++) {
                if (ls.get(b).getActive() == 1) {
                    lightZoneScenes.add(ls.get(b));
                }
            }
        }
        return lightZoneScenes;
    }

    //Toggle the selection of the zone
    private void multiSelect(int position) {
        // A null item from the adapter means the tap is ignored.
        LightControl data = lightZonesRVAdapter.getItem(position);
        if (data != null) {
            // Toggles only while an action mode is held, so taps before the mode starts change
            // nothing.
            if (actionMode != null) {
                if (selectedHvacControl.contains(data)) {
                    selectedHvacControl.remove(data);
                } else {
                    selectedHvacControl.add(data);
                }
                // The title shows the count, for example 3 after three picks. Deselecting the last
                // zone clears the title and closes the mode.
                if (selectedHvacControl.size() > 0) {
                    actionMode.setTitle(String.valueOf(selectedHvacControl.size())); //show selected item count on action mode.
                } else {
                    actionMode.setTitle(""); //remove item count from action mode.
                    actionMode.finish(); //hide action mode.
                }
                // Passes the whole current list to the adapter so it can redraw the highlights.
                lightZonesRVAdapter.setSelectedIds(selectedHvacControl);
            }
        }
    }

    /**
     * Resets all selection state and clears the highlights. It uses the adapter, so it must not
     * run before the first non-empty zone load has built one.
     */
    public void hideActionMode() {
        // Only drops the reference and does not finish the mode, so a caller that needs the
        // toolbar gone must finish it first, as gotoControl does.
        actionMode = null;
        isMultiSelect = false;
        selectedHvacControl = new ArrayList<>();
        lightZonesRVAdapter.setSelectedIds(new ArrayList<>());
    }
}
