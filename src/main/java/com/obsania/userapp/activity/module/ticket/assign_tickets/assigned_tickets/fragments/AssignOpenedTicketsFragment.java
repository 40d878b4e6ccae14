/*
 * Shows a paged list of assigned tickets with status 1, 2, 3 or 4, newest updatedAt first.
 * requestOpenedTicketList clears the list and asks for page 1; scrolling near the end calls
 * updateRecyclerView for the next page, and handleAllTicketsResponse appends results and judges
 * from the server total whether to keep paging. A failed request rolls pageNumber back for a
 * retry.
 */
package com.obsania.userapp.activity.module.ticket.assign_tickets.assigned_tickets.fragments;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obsania.userapp.R;
import com.obsania.userapp.activity.module.ticket.home.adapter.TicketsAdapter;
import com.obsania.userapp.activity.module.ticket.home.mvp.CreatedTicketsResponse;
import com.obsania.userapp.activity.module.ticket.home.mvp.Ticket;
import com.obsania.userapp.activity.module.ticket.home.mvp.TicketsPresenter;
import com.obsania.userapp.activity.module.ticket.home.mvp.TicketsView;
import com.obsania.userapp.extra.EndlessRecyclerViewScrollListener;
import com.obsania.userapp.retrofit.RetrofitClass;
import com.obsania.userapp.util.Constants;
import com.obsania.userapp.util.SharedUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AssignOpenedTicketsFragment extends Fragment implements TicketsView {

    private RecyclerView rvOpenedTicketsList;
    private ImageView imgNoInvitation;
    private ProgressBar progressBar;

    private SharedUtils sharedUtils;

    private TicketsPresenter ticketsPresenter;
    private TicketsAdapter ticketsAdapter;

    private List<Ticket> ticketList = new ArrayList<>();
    /**
     * One-based number of the page most recently requested.
     */
    private int pageNumber = 1;
    /**
     * Set false when pageNumber times the page limit reaches the reported total; from then on
     * onLoadMore does nothing until requestOpenedTicketList resets it.
     */
    private boolean isResultRemainToFetch = true;
    /**
     * Stays true until a non-empty page arrives after a reset; gates the one-time fall-down
     * animation and the empty-state image.
     */
    private boolean isFirstCall = true;
    private String TAG = "AssignOpenedTicketsFragment";
    /**
     * Acts as a "no scroll request outstanding" flag: false from sending a page until its response
     * or failure arrives.
     */
    private boolean gotResponse = true;
    private EndlessRecyclerViewScrollListener scrollListener;

    /**
     * Shared request map; requestOpenedTicketList fills every key and updateRecyclerView
     * overwrites only "page".
     */
    Map<String, Object> body = new HashMap<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_opened_issues, container, false);

        // Both must be ready before requestOpenedTicketList, which reads the default campus and
        // calls the presenter; views come from initView before the request so callbacks can update
        // them.
        ticketsPresenter = new TicketsPresenter(this, RetrofitClass.getInstance(getActivity()));
        sharedUtils = new SharedUtils(getActivity());

        initView(view);
        requestOpenedTicketList();

        return view;
    }

    private void initView(View view) {
        progressBar = view.findViewById(R.id.progressBar);
        imgNoInvitation = view.findViewById(R.id.imgNoInvitation);

        rvOpenedTicketsList = view.findViewById(R.id.visitorMeetingRecycler);

        rvOpenedTicketsList.setHasFixedSize(true);

        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        rvOpenedTicketsList.setLayoutManager(mLayoutManager);

        // Casting the host activity means this fragment needs a host implementing
        // TicketsAdapter.ClickCallback, or a ClassCastException is thrown here.
        ticketsAdapter = new TicketsAdapter(getActivity(), ticketList,
                (TicketsAdapter.ClickCallback) getActivity());

        scrollListener = new EndlessRecyclerViewScrollListener((LinearLayoutManager) mLayoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {

                Constants.printLog(TAG, "isResultRemainToFetch " + isResultRemainToFetch);
                Constants.printLog(TAG, "gotResponse " + gotResponse);

                if (isResultRemainToFetch && gotResponse) {
                    // Cleared before the request so repeated scroll callbacks cannot send the same
                    // page twice.
                    gotResponse = false;
                    updateRecyclerView();
                    progressBar.setVisibility(View.VISIBLE);
                }
            }
        };

        rvOpenedTicketsList.setOnScrollListener(scrollListener);
        rvOpenedTicketsList.setAdapter(ticketsAdapter);
    }

    public void requestOpenedTicketList() {
        if (ticketList != null) {
            ticketList.clear();
        }
        if (ticketsAdapter != null) {
            ticketsAdapter.notifyDataSetChanged();
        }
        pageNumber = 1;
        isFirstCall = true;
        isResultRemainToFetch = true;
        gotResponse = true;

        body.put("campusId", sharedUtils.getDefaultCampus());
        body.put("size", Constants.PAGE_LIMIT);
        body.put("page", pageNumber);
        // The status filter is the only entry that differs from the closed-ticket fragment's
        // request.
        body.put("status", Arrays.asList(1, 2, 3, 4));
        body.put("assigned", true);
        body.put("sortBy", "updatedAt");
        body.put("sortDirection", "desc");

        ticketsPresenter.getAllTickets(body);
    }

    private void updateRecyclerView() {
        // Pre-increment keeps pageNumber equal to the page being fetched, which onApiFail undoes
        // on failure.
        ++pageNumber;
        body.put("page", pageNumber);
        ticketsPresenter.getAllTickets(body);
    }

    @Override
    public void handleAllTicketsResponse(CreatedTicketsResponse createdTicketsResponse) {
        // Nothing happens for a response that arrives while the fragment is not visible.
        if (isVisible()) {
            progressBar.setVisibility(View.GONE);
            imgNoInvitation.setVisibility(View.GONE);

            Log.e("Jordan", "renderList: total " + createdTicketsResponse.getTotal());

            if (isResultRemainToFetch && !createdTicketsResponse.getTickets().isEmpty()) {
                gotResponse = true;
                Constants.printLog(TAG, "Before Add All : " + ticketList.size());
                ticketList.addAll(createdTicketsResponse.getTickets());
                Constants.printLog(TAG, "after Add All : " + ticketList.size());

                if (isFirstCall) {
                    LayoutAnimationController controller = AnimationUtils.loadLayoutAnimation(
                            getActivity(), R.anim.layout_animation_fall_down);
                    rvOpenedTicketsList.setLayoutAnimation(controller);
                    isFirstCall = false;
                }
                ticketsAdapter.notifyDataSetChanged();
                // With a page limit of 20 and a total of 45: page 2 gives 40, below 45, so more
                // pages follow; page 3 gives 60, at least 45, so paging stops.
                if ((pageNumber * Constants.PAGE_LIMIT) >= createdTicketsResponse.getTotal()) {
                    isResultRemainToFetch = false;
                }
            } else {
                // An empty page while the count says more exist requests the next page
                // immediately; otherwise paging ends, and the empty image appears only when no
                // page has loaded since the reset.
                if ((pageNumber * Constants.PAGE_LIMIT) < createdTicketsResponse.getTotal()) {
                    gotResponse = false;
                    updateRecyclerView();
                } else {
                    isResultRemainToFetch = false;
                    if (isFirstCall) {
                        imgNoInvitation.setVisibility(View.VISIBLE);
                    }
                }
            }
        }
    }

    @Override
    public void onApiFail() {
        if (isVisible()) {
            // Lets the scroll listener ask for the failed page again.
            gotResponse = true;
            // If page 4 failed, pageNumber drops to 3 and the next updateRecyclerView sends page 4
            // again.
            pageNumber--;
            scrollListener.resetState();
            progressBar.setVisibility(View.GONE);
            Toast.makeText(getActivity(), "Api failed", Toast.LENGTH_SHORT).show();
        }
    }
}
