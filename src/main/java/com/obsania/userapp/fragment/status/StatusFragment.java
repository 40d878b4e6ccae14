/*
 * Loads the user's current bookings and orders and shows them in one list. Each onResume hides the
 * list, shows the spinner and starts a strictly ordered chain of asynchronous calls: today's desk
 * reservation, then the user's meetings, then the user's orders. Each step starts the next from
 * both its success and failure callbacks. All steps append into the shared userMeetingsList, and
 * only the last one hides the spinner and calls handleUi, which shows either the empty-state
 * layout or a newly built adapter. The refreshGeneration counter lets callbacks from an older
 * chain see that a newer refresh began and stop before touching the list or views.
 */
package com.obsania.userapp.fragment.status;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obsania.userapp.R;
import com.obsania.userapp.activity.module.cafeteria.orderhistory.mvp.model.UsersOrder;
import com.obsania.userapp.model.DeskStatus;
import com.obsania.userapp.retrofit.RetrofitClass;
import com.obsania.userapp.retrofit.RetrofitInterface;
import com.obsania.userapp.util.Constants;
import com.obsania.userapp.util.SharedUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class StatusFragment extends Fragment {

    private RetrofitInterface retrofitInterface;
    private SharedUtils sharedUtils;
    private UserStatusAdapter adapter;
    private RecyclerView rvUsersMeetings;
    private ProgressBar progressBar;
    private RelativeLayout rlNoBookingInfo;
    /**
     * Mixed result list filled across all three calls, with desk bookings, meetings and orders all
     * added as StatusModel items. It is only appended to between clears, so its order follows the
     * call chain.
     */
    private List<StatusModel> userMeetingsList = new ArrayList<>();
    /**
     * Number of the latest refresh, bumped only in getReservedDeskStatus. Every callback compares
     * its captured value with this and returns early on a mismatch, so a slower response from a
     * superseded refresh cannot append duplicates to the list.
     */
    private int refreshGeneration;

    public StatusFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created here because onCreate runs before onResume, which starts the first request with
        // both of them.
        retrofitInterface = RetrofitClass.getInstance(getActivity());
        sharedUtils = new SharedUtils(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_status, container, false);

        initView(view);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        // The list stays hidden until showUserData makes it visible, so an empty result leaves
        // only the empty-state layout. The spinner is hidden again only in the orders callbacks.
        rvUsersMeetings.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);

        getReservedDeskStatus();
    }

    private void initView(View view) {
        progressBar = view.findViewById(R.id.progressBar);
        rvUsersMeetings = view.findViewById(R.id.rvUsersMeetings);
        rlNoBookingInfo = view.findViewById(R.id.rlNoBookingInfo);
    }

    // ----------------------- API Calling ----------------------

    public void getReservedDeskStatus() {
        // Each step only appends, so the list must be emptied at the start of a refresh or the
        // previous results would show twice.
        userMeetingsList.clear();
        // Pre-increment gives this chain a number no earlier chain holds. The later steps reuse it
        // instead of incrementing, so they must only be started from within this chain.
        final int generation = ++refreshGeneration;

        // Today's date as four-digit year, month and day separated by hyphens. Locale.US keeps the
        // digits ASCII whatever the device language is.
        String sDate = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
        retrofitInterface.getReservedDeskStatus(sharedUtils.getDefaultCampus(), sDate).enqueue(new Callback<List<DeskStatus>>() {
            @Override
            public void onResponse(Call<List<DeskStatus>> call, Response<List<DeskStatus>> response) {
                // A newer refresh has started, so this result belongs to a stale chain and is
                // dropped without continuing it.
                if (generation != refreshGeneration) return;
                if (response.isSuccessful()) {
                    if (response.body() != null && !response.body().isEmpty()) {
                        // Only the first entry is used, and it is added only when it has a
                        // non-null id. An empty or unsuccessful response adds nothing but still
                        // moves on.
                        DeskStatus deskBooking = response.body().get(0);

                        if (deskBooking != null && deskBooking.getId() != null) {
                            userMeetingsList.add(deskBooking);
                        }
                    }
                }
                // Runs on every non-stale outcome, so the chain always reaches the orders step and
                // the spinner is eventually hidden.
                getUserAllMeetings();
            }

            @Override
            public void onFailure(Call<List<DeskStatus>> call, Throwable t) {
                if (generation != refreshGeneration) return;
                getUserAllMeetings();
            }
        });
    }

    public void getUserAllMeetings() {
        // Reads the counter without bumping it, so this step stays in the same generation as the
        // desk call that started it.
        final int generation = refreshGeneration;
        retrofitInterface.getUserAllMeetings().enqueue(new Callback<List<UserMeetingStatus>>() {
            @Override
            public void onResponse(Call<List<UserMeetingStatus>> call, Response<List<UserMeetingStatus>> response) {
                if (generation != refreshGeneration) return;
                if (response.isSuccessful()) {
                    if (response.body() != null) {
                        userMeetingsList.addAll(response.body());

                        getUserAllOrders();
                    } else {
                        getUserAllOrders();
                    }
                } else {
                    getUserAllOrders();
                }
            }

            @Override
            public void onFailure(Call<List<UserMeetingStatus>> call, Throwable t) {
                if (generation != refreshGeneration) return;
                // A failure here empties the list, which also removes any desk booking added by
                // the previous step, and the chain continues with orders only.
                userMeetingsList.clear();

                getUserAllOrders();
            }
        });
    }

    public void getUserAllOrders() {
        final int generation = refreshGeneration;
        HashMap<Object, Object> map = new HashMap<>();
        // Order query: the first page of at most 50 orders created no earlier than
        // Constants.getStartDate(), limited to the status codes listed below.
        map.put("page", 1);
        map.put("size", 50);
        map.put("minCreatedAt", Constants.getStartDate());
        map.put("status", Arrays.asList(new Integer[]{2, 3, 4, 5, 7, 9}));

        retrofitInterface.getUsersOrder(map).enqueue(new Callback<UsersOrder>() {
            @Override
            public void onResponse(Call<UsersOrder> call, Response<UsersOrder> response) {
                if (generation != refreshGeneration) return;
                // The spinner is hidden only in this last step, on both the success and the
                // failure path.
                progressBar.setVisibility(View.GONE);

                if (response.isSuccessful()) {
                    if (response.body() != null) {
                        userMeetingsList.addAll(response.body().getOrders());

                        handleUi();
                    } else {
                        handleUi();
                    }
                } else {
                    handleUi();
                }
            }

            @Override
            public void onFailure(Call<UsersOrder> call, Throwable t) {
                if (generation != refreshGeneration) return;
                progressBar.setVisibility(View.GONE);

                handleUi();
            }
        });
    }

    private void handleUi() {
        // None of the three calls produced anything, so the empty-state layout is shown. The list
        // view is still GONE from onResume.
        if (userMeetingsList.isEmpty()) {
            rlNoBookingInfo.setVisibility(View.VISIBLE);
        } else {
            rlNoBookingInfo.setVisibility(View.GONE);
            showUserData(); // show data on UI
        }
    }

    /**
     * Builds a new layout manager and adapter on each non-empty refresh rather than updating an
     * existing adapter.
     */
    public void showUserData() {
        rvUsersMeetings.setVisibility(View.VISIBLE);
        rvUsersMeetings.setHasFixedSize(true);

        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        rvUsersMeetings.setLayoutManager(manager);
        adapter = new UserStatusAdapter(getActivity(), userMeetingsList);
        rvUsersMeetings.setAdapter(adapter);
    }
}
