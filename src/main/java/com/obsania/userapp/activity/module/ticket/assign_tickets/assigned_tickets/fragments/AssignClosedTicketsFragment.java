/*
 * Shows a paged list of assigned tickets with status 5, 6, 7 or 8, sorted by updatedAt descending.
 * requestClosedTicketList resets state and asks for page 1, scrolling asks for later pages through
 * updateRecyclerView, and handleAllTicketsResponse appends each page and decides whether more
 * remain. onApiFail steps the page back so it can be retried.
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

public class AssignClosedTicketsFragment extends Fragment implements TicketsView {

    private RecyclerView rvClosedTicketsList;
    private ImageView imgNoInvitation;
    private ProgressBar progressBar;

    private SharedUtils sharedUtils;

    private TicketsPresenter ticketsPresenter;
    private TicketsAdapter ticketsAdapter;

    private List<Ticket> ticketList = new ArrayList<>();
    /**
     * Turns false once pageNumber times the page limit reaches the server total; scrolling then
     * requests nothing until the next reset.
     */
    private boolean isResultRemainToFetch = true;
    /**
     * True until the first non-empty page arrives after a reset; drives the one-time layout
     * animation and the empty-state image.
     */
    private boolean isFirstCall = true;
    private String TAG = "AssignClosedTicketsFragment";
    /**
     * False while a scroll-triggered or automatic page request is outstanding, so further scroll
     * events send no duplicates.
     */
    private boolean gotResponse = true;
    private EndlessRecyclerViewScrollListener scrollListener;
    private int pageNumber = 1;

    /**
     * Request body reused for every page; only the "page" entry changes between calls.
     */
    Map<String, Object> body = new HashMap<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_closed_issues, container, false);

        // Presenter and SharedUtils must exist before requestClosedTicketList reads the campus and
        // sends; initView runs first so responses find their views.
        ticketsPresenter = new TicketsPresenter(this, RetrofitClass.getInstance(getActivity()));
        sharedUtils = new SharedUtils(getActivity());

        initView(view);
        requestClosedTicketList();

        return view;
    }

    private void initView(View view) {
        progressBar = view.findViewById(R.id.progressBar);
        imgNoInvitation = view.findViewById(R.id.imgNoInvitation);

        rvClosedTicketsList = view.findViewById(R.id.visitorMeetingRecycler);

        rvClosedTicketsList.setHasFixedSize(true);

        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        rvClosedTicketsList.setLayoutManager(mLayoutManager);

        // The hosting activity is cast to the adapter's click callback, so this fragment works
        // only inside an activity implementing TicketsAdapter.ClickCallback, as
        // AssignTicketsActivity does.
        ticketsAdapter = new TicketsAdapter(getActivity(), ticketList,
                (TicketsAdapter.ClickCallback) getActivity());

        scrollListener = new EndlessRecyclerViewScrollListener((LinearLayoutManager) mLayoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {

                Constants.printLog(TAG, "isResultRemainToFetch " + isResultRemainToFetch);
                Constants.printLog(TAG, "gotResponse " + gotResponse);

                if (isResultRemainToFetch && gotResponse) {
                    // Cleared before sending so scroll events arriving before the response do not
                    // request the same page again.
                    gotResponse = false;
                    updateRecyclerView();
                    progressBar.setVisibility(View.VISIBLE);
                }
            }
        };

        rvClosedTicketsList.setOnScrollListener(scrollListener);
        rvClosedTicketsList.setAdapter(ticketsAdapter);
    }

    public void requestClosedTicketList() {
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
        // Only this status list differs from the opened-ticket fragment's request.
        body.put("status", Arrays.asList(5, 6, 7, 8));
        body.put("assigned", true);
        body.put("sortBy", "updatedAt");
        body.put("sortDirection", "desc");

        ticketsPresenter.getAllTickets(body);
    }

    private void updateRecyclerView() {
        // Increments before sending, so pageNumber names the page in flight; onApiFail relies on
        // this.
        ++pageNumber;
        body.put("page", pageNumber);
        ticketsPresenter.getAllTickets(body);
    }

    @Override
    public void handleAllTicketsResponse(CreatedTicketsResponse createdTicketsResponse) {
        // Responses arriving while the fragment is not visible are dropped without touching any
        // state or view.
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
                    rvClosedTicketsList.setLayoutAnimation(controller);
                    isFirstCall = false;
                }
                ticketsAdapter.notifyDataSetChanged();
                // With a page limit of 10 and a total of 25: page 2 gives 20, below 25, so paging
                // continues; page 3 gives 30, at least 25, so it stops.
                if ((pageNumber * Constants.PAGE_LIMIT) >= createdTicketsResponse.getTotal()) {
                    isResultRemainToFetch = false;
                }
            } else {
                // An empty page while the count says more remain fetches the next page at once
                // instead of waiting for a scroll; otherwise paging ends, with the empty image
                // shown only if nothing loaded since the reset.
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
        // Re-enables scroll paging so a later scroll asks for the failed page again.
        if (isVisible()) {
            gotResponse = true;
            // A failed page 3 leaves pageNumber at 2, so the next updateRecyclerView sends page 3
            // again.
            pageNumber--;
            scrollListener.resetState();
            progressBar.setVisibility(View.GONE);
            Toast.makeText(getActivity(), "Api failed", Toast.LENGTH_SHORT).show();
        }
    }
}
