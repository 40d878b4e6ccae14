/*
 * Shows the user's reported tickets with status codes 1 to 4 for the default campus as an
 * endlessly scrolling list, asking the server to sort by updatedAt descending.
 * requestOpenedTicketList resets the paging state and fetches page one through the presenter.
 * Scrolling near the bottom calls updateRecyclerView for each further page, and results come back
 * through handleAllTicketsResponse or onApiFail. Paging is coordinated by three flags. gotResponse
 * allows one follow-up request at a time, isResultRemainToFetch turns false once the server total
 * is covered, and isFirstCall stays true until the first non-empty page is shown.
 */
package com.obsania.userapp.activity.module.ticket.home.fragment;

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

/**
 * A simple {@link Fragment} subclass.
 */
public class OpenedTicketsFragment extends Fragment implements TicketsView {

    private SharedUtils sharedUtils;
    private TicketsPresenter ticketsPresenter;
    private ProgressBar progressBar;
    private ImageView imgNoInvitation;
    private RecyclerView rvOpenedIssuesList;
    /**
     * The adapter holds this same list object, so the fragment mutates it in place and then
     * notifies the adapter.
     */
    private List<Ticket> ticketList = new ArrayList<>();
    private TicketsAdapter ticketsAdapter;
    /**
     * The page last requested. It goes into each query and, multiplied by the page size, is
     * compared with the server total.
     */
    private int pageNumber = 1;
    private boolean isResultRemainToFetch = true;
    private boolean isFirstCall = true;
    /**
     * Cleared while a follow-up page request is pending and set again by a non-empty response or a
     * failure, which keeps scroll events from sending the same page twice.
     */
    private boolean gotResponse = true;
    private EndlessRecyclerViewScrollListener endlessRecyclerViewScrollListener;

    private String TAG = OpenedTicketsFragment.class.getSimpleName();

    public OpenedTicketsFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_opened_issues, container, false);
        // Created before requestOpenedTicketList runs, because that call needs both the presenter
        // and the default campus from sharedUtils.
        ticketsPresenter = new TicketsPresenter(this, RetrofitClass.getInstance(getActivity()));
        sharedUtils = new SharedUtils(getActivity());
        initView(view);
        requestOpenedTicketList();
        return view;
    }

    /**
     * Runs on view creation and on every activity resume. It empties the list, refreshes the
     * adapter so stale rows vanish, restores the starting flags and requests page one.
     */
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
        // These filters must match the ones in updateRecyclerView; only the page number differs
        // between the two requests.
        Map<String, Object> data = new HashMap<>();
        data.put("campusId", sharedUtils.getDefaultCampus());
        data.put("size", Constants.PAGE_LIMIT);
        data.put("page", pageNumber);
        data.put("status", Arrays.asList(1, 2, 3, 4));
        data.put("reported", true);
        data.put("sortBy", "updatedAt");
        data.put("sortDirection", "desc");
        ticketsPresenter.getAllTickets(data);
    }

    /**
     * init all the Views
     *
     * @param view
     */
    private void initView(View view) {
        progressBar = view.findViewById(R.id.progressBar);
        imgNoInvitation = view.findViewById(R.id.imgNoInvitation);

        rvOpenedIssuesList = view.findViewById(R.id.visitorMeetingRecycler);

        rvOpenedIssuesList.setHasFixedSize(true);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        rvOpenedIssuesList.setLayoutManager(layoutManager);
        // The host activity must implement TicketsAdapter.ClickCallback, or this cast throws a
        // ClassCastException.
        ticketsAdapter = new TicketsAdapter(getActivity(), ticketList, (TicketsAdapter.ClickCallback) getActivity());
        endlessRecyclerViewScrollListener = new EndlessRecyclerViewScrollListener(layoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {

                Constants.printLog(TAG, "isResultRemainToFetch " + isResultRemainToFetch);
                Constants.printLog(TAG, "gotResponse " + gotResponse);
                // Requests the next page only when more results remain and no request is pending;
                // gotResponse is cleared first to block duplicates.
                if (isResultRemainToFetch && gotResponse) {
                    gotResponse = false;
                    updateRecyclerView();
                    progressBar.setVisibility(View.VISIBLE);
                }
            }
        };
        rvOpenedIssuesList.setOnScrollListener(endlessRecyclerViewScrollListener);
        rvOpenedIssuesList.setAdapter(ticketsAdapter);
    }

    private void updateRecyclerView() {
        // Moves to the next page before the query is built, so page 1 is followed by 2, 3 and so
        // on.
        pageNumber++;
        Map<String, Object> data = new HashMap<>();
        data.put("campusId", sharedUtils.getDefaultCampus());
        data.put("size", Constants.PAGE_LIMIT);
        data.put("page", pageNumber);
        data.put("status", Arrays.asList(1, 2, 3, 4));
        data.put("reported", true);
        data.put("sortBy", "updatedAt");
        data.put("sortDirection", "desc");
        ticketsPresenter.getAllTickets(data);
    }

    @Override
    public void handleAllTicketsResponse(CreatedTicketsResponse ticketsResponse) {
        // If the fragment is not visible when the response arrives, the result is discarded and
        // the flags keep their values.
        if (isVisible()) {
            progressBar.setVisibility(View.GONE);
            imgNoInvitation.setVisibility(View.GONE);

            Log.e("Jordan", "renderList: total " + ticketsResponse.getTotal());

            // Only a non-empty page is appended and sets gotResponse again; an empty page takes
            // the else branch.
            if (isResultRemainToFetch && !ticketsResponse.getTickets().isEmpty()) {
                gotResponse = true;
                Constants.printLog(TAG, "Before Add All : " + ticketList.size());
                ticketList.addAll(ticketsResponse.getTickets());
                Constants.printLog(TAG, "after Add All : " + ticketList.size());
                if (isFirstCall) {
                    LayoutAnimationController controller =
                            AnimationUtils.loadLayoutAnimation(getActivity(), R.anim.layout_animation_fall_down);
                    rvOpenedIssuesList.setLayoutAnimation(controller);
                    isFirstCall = false;
                }
                ticketsAdapter.notifyDataSetChanged();

                // Stops paging when pageNumber times the page size reaches the total. For example,
                // with a page size of 10 and a total of 10, page 1 already gives 10, so scrolling
                // asks for nothing more.
                if ((pageNumber * Constants.PAGE_LIMIT) >= ticketsResponse.getTotal()) {
                    isResultRemainToFetch = false;
                }
            } else {
                // An empty page that still falls short of the total triggers an immediate request
                // for the following page, without any scroll.
                if (pageNumber * Constants.PAGE_LIMIT < ticketsResponse.getTotal()) {
                    gotResponse = false;
                    updateRecyclerView();
                } else {
                    isResultRemainToFetch = false;
                    if (0 == 0) {
                        // Shown only while isFirstCall is still true, meaning nothing was ever
                        // added, so an empty final page after earlier results does not show the
                        // empty image.
                        if (isFirstCall) {
                            imgNoInvitation.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }

        }
    }


    @Override
    public void onApiFail() {
        if (isVisible()) {
            // Lets the next scroll try again. pageNumber steps back, so that request asks for the
            // failed page again.
            gotResponse = true;
            pageNumber--;
            endlessRecyclerViewScrollListener.resetState();
            progressBar.setVisibility(View.GONE);
            Toast.makeText(getActivity(), "Api failed", Toast.LENGTH_SHORT).show();
        }
    }
}
