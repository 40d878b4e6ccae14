/*
 * Lists a floor's HVAC zones, reloading them on every resume and on pull-to-refresh. Loading
 * happens in two steps: fetch the zone list, then fetch the mode labels, and only then build the
 * adapter, so rows always have labels to show. A long press starts a contextual action mode in
 * which taps toggle zones into a selection list shared with the adapter. The control button sends
 * every selected zone id in one allowed-controls request and opens the control screen for all of
 * them. Ending the action mode, by code or by the user, resets the selection through
 * hideActionMode.
 */
package com.obsania.userapp.activity.module.hvac.zonedetails.fragment;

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

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.view.ActionMode;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.obsania.userapp.R;
import com.obsania.userapp.activity.module.hvac.zonedetails.HvacZonesRVAdapter;
import com.obsania.userapp.activity.module.hvac.zonedetails.ToolBarActionMode;
import com.obsania.userapp.activity.module.hvac.zoneoverrides.adpter.RecyclerItemClickListener;
import com.obsania.userapp.activity.module.meetingroom.bookmeeting.mvp.model.Control;
import com.obsania.userapp.activity.module.meetingroom.bookmeeting.mvp.model.HvacControl;
import com.obsania.userapp.activity.module.meetingroom.bookmeeting.mvp.model.RoomAvailableControl;
import com.obsania.userapp.activity.module.meetingroom.meetingroomcontrol.MeetingRoomControlActivity;
import com.obsania.userapp.retrofit.RetrofitClass;
import com.obsania.userapp.util.DialogUtil;
import com.obsania.userapp.util.SharedUtils;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ListHvacFragment extends Fragment {

    private RecyclerView recyclerView;
    private ProgressBar progressBar;
    private SwipeRefreshLayout pullToRefresh;
    private HvacZonesRVAdapter hvacZonesRVAdapter;
    /**
     * Filled from the fragment arguments in onCreate, so the fragment must be created with a
     * bundle that holds "FLOOR" and "BUILDING".
     */
    private int floor, building;
    /**
     * Replaced with the zones of the last load that produced an adapter. The adapter itself holds
     * the list that was passed to it, not this field.
     */
    private List<HvacControl> list = new ArrayList<>();
    private ActionMode actionMode;
    private ToolBarActionMode toolBarActionMode;
    /**
     * True only during a swipe refresh, so that getZoneList skips the centre progress bar. Every
     * response or failure of the zone request sets it back to false.
     */
    private boolean pullingToRefresh = false;
    private Button btnToControl;
    private boolean isMultiSelect = false;
    /**
     * The same list object is handed to the adapter by setSelectedIds, so the adapter's highlight
     * and its tap guard follow this selection until hideActionMode replaces it.
     */
    private List<HvacControl> selectedHvacControl = new ArrayList<>();
    private static final String TAG = "ListHvacFragment";


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments must not be null here. The hosting activity always sets the arguments
        // before adding this fragment.
        floor = getArguments().getInt("FLOOR");
        building = getArguments().getInt("BUILDING");
        Log.e("DEV", "onCreate: buidling" + building + " floor" + floor + " campusid " + new SharedUtils(getContext()).getDefaultCampus());

    }


    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_list_hvac, container, false);

        initViews(view);
        return view;
    }


    private void initViews(View view) {
        recyclerView = view.findViewById(R.id.recyclerView);
        progressBar = view.findViewById(R.id.progressBar);
        pullToRefresh = view.findViewById(R.id.pullToRefresh);
        btnToControl = view.findViewById(R.id.btnToControl);

        //Pull to refresh
        pullToRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                pullingToRefresh = true;
                getZoneList();
                // The swipe spinner is hidden as soon as the request is queued, not when data
                // arrives.
                pullToRefresh.setRefreshing(false);
            }
        });


        //Item click
        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(getActivity(), recyclerView, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // A plain tap does nothing here outside multi-select. In that case the adapter's
                // own click listener opens the single-zone control screen.
                if (isMultiSelect) {
                    multiSelect(position);
                }
            }

            @Override
            public void onItemLongClick(View view, int position) {
                Log.e(TAG, "onItemLongClick: isMultiSelect : " + isMultiSelect);
                // Only the first long press enters multi-select: it starts a fresh selection and
                // starts the action mode if none is showing. Every long press, including that
                // first one, then toggles the pressed zone.
                if (!isMultiSelect) {
                    selectedHvacControl = new ArrayList<>();
                    isMultiSelect = true;
                    if (actionMode == null) {
                        toolBarActionMode = new ToolBarActionMode(ListHvacFragment.this);
                        actionMode = ((AppCompatActivity) getActivity()).startSupportActionMode(toolBarActionMode);
                        Log.e(TAG, "onItemLongClick: actionMode :"+ actionMode);
                    }
                }
                multiSelect(position);
            }
        }));

        // Pass the selected zones to the control page
        btnToControl.setOnClickListener(view1 -> {
            // The button does nothing but warn when no zone is selected, so gotoControl always has
            // at least one id to send.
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
        Log.e(TAG, "OnResume Called ");
        // Reloads on every resume, including the return from the control screen, so the rows show
        // the zones' current state.
        getZoneList();
    }


    public void gotoControl() {

        RoomAvailableControl roomAvailableControl = new RoomAvailableControl();

        // The request and the intent payload use this copy, so later changes to the selection
        // field do not reach the control screen.
        List<HvacControl> tempHvacControl = new ArrayList<>();

        tempHvacControl.addAll(selectedHvacControl);


        roomAvailableControl.setHvacControls(tempHvacControl);
        HashMap<String, Object> params = new HashMap<>();
        params.put("campus", new SharedUtils(getActivity()).getDefaultCampus());
        params.put("building", building);
        params.put("floor", floor);

        // One entry for each selected zone, in selection order. For example, selecting zones with
        // ids 4 and then 9 sends hvacZone [4, 9].
        int[] ids = new int[tempHvacControl.size()];

        for (int i = 0; i < ids.length; i++)
            ids[i] = tempHvacControl.get(i).getId();


        params.put("hvacZone", ids);

        final ProgressDialog dialog = new ProgressDialog(getActivity());
        dialog.setMessage("Please wait...");
        dialog.show();
        RetrofitClass.getInstance(getActivity())
                .getHvacZoneAllowedControl(params)
                .enqueue(new Callback<Control>() {
                    @Override
                    public void onResponse(Call<Control> call, Response<Control> response) {
                        dialog.dismiss();
                        if (response.isSuccessful()) {
                            if (response.body() != null) {
                                for (int i = 0; i < roomAvailableControl.getHvacControls().size(); i++) {
                                    // Every selected zone gets the same response object, since one
                                    // request covered all of them.
                                    roomAvailableControl.getHvacControls().get(i).setControl(response.body());
                                }
                                if (actionMode != null) {
                                    // Finishing the mode triggers
                                    // ToolBarActionMode.onDestroyActionMode, which calls
                                    // hideActionMode. The direct call that follows resets the
                                    // state even when no mode was showing.
                                    actionMode.finish();
                                }
                                hideActionMode();
                                // The response can arrive after the fragment has detached. In that
                                // case there is no activity to start the control screen from.
                                if (getActivity() == null) return;
                                getActivity().startActivity(new Intent(getActivity(), MeetingRoomControlActivity.class)
                                        .putExtra("Serilisable_extra", roomAvailableControl)
                                        .putExtra("multiple_zone", true)
                                        .putExtra("check_zone", 1));
                            } else {
                                Toast.makeText(getActivity(), "Something went wrong. Please try again latter", Toast.LENGTH_SHORT).show();
                            }

                        } else {
                            Toast.makeText(getActivity(), "Something went wrong. Please try again latter", Toast.LENGTH_SHORT).show();

                        }
                    }


                    @Override
                    public void onFailure(Call<Control> call, Throwable t) {
                        dialog.dismiss();
                        Toast.makeText(getActivity(), "Something went wrong. Please try again latter", Toast.LENGTH_SHORT).show();
                    }
                });

    }


    //Get Zone list
    private void getZoneList() {
        // The zone request is sent whether or not a swipe is in progress. Only the progress bar
        // depends on the refresh flag.
        if (!pullingToRefresh) progressBar.setVisibility(View.VISIBLE);
        RetrofitClass.getInstance(getContext())
                .getHvacZoneList(floor)
                .enqueue(new Callback<List<HvacControl>>() {
                    @Override
                    public void onResponse(Call<List<HvacControl>> call, Response<List<HvacControl>> response) {
                        // Responses that arrive after the fragment has detached are dropped, so no
                        // view or dialog is touched.
                        if (getActivity() == null) return;
                        pullingToRefresh = false;
                        progressBar.setVisibility(View.GONE);
                        if (response.isSuccessful()) {
                            if (response.body() != null) {
                                // An empty or missing body shows an info dialog and builds no
                                // adapter, so whatever rows were shown before stay on screen.
                                if (response.body().size() > 0) {
                                    Log.e(TAG, "getHvacZoneList: response " + new Gson().toJson(response.body()));
                                    getAcModes(response.body());
                                } else {
                                    DialogUtil.showInfoDialog((AppCompatActivity) getActivity(), "HVAC Zones",
                                            "No HVAC zones found.", true);
                                }

                            } else {
                                DialogUtil.showInfoDialog((AppCompatActivity) getActivity(), "HVAC Zones",
                                        "No HVAC zones found.", true);
                            }

                        } else {
                            showErrorMsg();
                        }
                    }

                    @Override
                    public void onFailure(Call<List<HvacControl>> call, Throwable t) {
                        if (getActivity() == null) return;
                        showErrorMsg();
                        pullingToRefresh = false;
                        progressBar.setVisibility(View.GONE);
                    }
                });

    }

    //Show error message
    private void showErrorMsg() {
        Toast.makeText(getContext(), "Something went wrong. Please try again latter", Toast.LENGTH_SHORT).show();
    }

    //Get AC modes, then show the zone list
    private void getAcModes(List<HvacControl> zoneList) {
        RetrofitClass.getInstance(getContext())
                .getAllACModes().enqueue(new Callback<HashMap<String, String>>() {
            @Override
            public void onResponse(Call<HashMap<String, String>> call, Response<HashMap<String, String>> response) {
                if (getActivity() == null) return;
                if (response.isSuccessful()) {
                    if (response.body() != null) {
                        Log.e(TAG, "getAcModes: response " + new Gson().toJson(response.body()));
                        // The adapter gets the response list itself. The field list only receives
                        // a copy of its entries.
                        setUpRecycleView(zoneList, response.body());
                        list.clear();
                        list.addAll(zoneList);
                    } else {
                        showErrorMsg();
                    }

                } else {
                    showErrorMsg();
                }
            }

            @Override
            public void onFailure(Call<HashMap<String, String>> call, Throwable t) {
                if (getActivity() == null) return;
                showErrorMsg();
            }
        });
    }

    /**
     * A new adapter is built on every successful load. It starts with its own empty selection
     * until setSelectedIds is next called.
     */
    private void setUpRecycleView(List<HvacControl> listData, HashMap<String, String> hashMapAcModes) {
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setHasFixedSize(true);
        hvacZonesRVAdapter = new HvacZonesRVAdapter(getContext(), listData, hashMapAcModes, building, floor);
        recyclerView.setAdapter(hvacZonesRVAdapter);
    }


    /**
     * Toggles the zone at the tapped position, but only while an action mode is active. The mode
     * title shows the selection count. For example, selecting two zones shows "2", and removing
     * the last one clears the title and finishes the mode, which resets the selection through
     * hideActionMode.
     */
    private void multiSelect(int position) {
        // Needs the adapter to exist, which holds once the first load has completed.
        HvacControl hvacControl = hvacZonesRVAdapter.getItem(position);
        if (hvacControl != null) {
            if (actionMode != null) {
                if (selectedHvacControl.contains(hvacControl))
                    selectedHvacControl.remove(hvacControl);
                else
                    selectedHvacControl.add(hvacControl);

                if (selectedHvacControl.size() > 0)
                    actionMode.setTitle(String.valueOf(selectedHvacControl.size()));
                else {
                    actionMode.setTitle("");
                    actionMode.finish();
                }

                hvacZonesRVAdapter.setSelectedIds(selectedHvacControl);

            }
        }
    }

    /**
     * Puts the fragment back in single-tap mode. The adapter gets its own new empty list rather
     * than the new selection field, so the two lists stay separate until multiSelect next calls
     * setSelectedIds. Like multiSelect, it needs the adapter to have been built.
     */
    public void hideActionMode() {
        actionMode = null;
        isMultiSelect = false;
        selectedHvacControl = new ArrayList<>();
        hvacZonesRVAdapter.setSelectedIds(new ArrayList<>());
    }


}
