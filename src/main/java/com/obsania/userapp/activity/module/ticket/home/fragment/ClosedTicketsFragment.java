/*
 * Shows the user's reported tickets with status codes 5 to 8 for the default campus as an
 * endlessly scrolling list, asking the server to sort by updatedAt descending.
 * requestClosedTicketList resets paging and asks the presenter for page one. Scrolling near the
 * end calls updateRecyclerView for the next page, and the presenter answers through
 * handleAllTicketsResponse or onApiFail. Three flags coordinate this: gotResponse blocks a second
 * page request while one is pending, isResultRemainToFetch stops paging once the server total is
 * covered, and isFirstCall records that no page has been shown yet.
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
public class ClosedTicketsFragment extends Fragment implements TicketsView {
    private SharedUtils sharedUtils;
    private TicketsPresenter ticketsPresenter;
    private ImageView imgNoInvitation;
    private ProgressBar progressBar;
    private RecyclerView rvClosedIssuesList;
    /**
     * Shared with ticketsAdapter by reference, so every change here must be followed by
     * notifyDataSetChanged.
     */
    private List<Ticket> ticketList = new ArrayList<>();
    private TicketsAdapter ticketsAdapter;
    /**
     * The page most recently requested. It is sent in each query and is also used to judge whether
     * the server total has been reached.
     */
    private int pageNumber = 1;
    private boolean isResultRemainToFetch = true;
    private boolean isFirstCall = true;
    /**
     * False while a follow-up page request is in flight, so repeated scroll callbacks do not send
     * duplicate requests.
     */
    private boolean gotResponse = true;
    private EndlessRecyclerViewScrollListener endlessRecyclerViewScrollListener;
    private String TAG = ClosedTicketsFragment.class.getSimpleName();

    public ClosedTicketsFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_closed_issues, container, false);
        // The presenter and sharedUtils must exist before requestClosedTicketList runs, because it
        // reads the default campus and calls the presenter.
        ticketsPresenter = new TicketsPresenter(this, RetrofitClass.getInstance(getActivity()));
        sharedUtils = new SharedUtils(getActivity());
        initViews(view);
        requestClosedTicketList();
        return view;
    }

    private void initViews(View view) {
        progressBar = view.findViewById(R.id.progressBar);
        imgNoInvitation = view.findViewById(R.id.imgNoInvitation);

        rvClosedIssuesList = view.findViewById(R.id.visitorMeetingRecycler);

        rvClosedIssuesList.setHasFixedSize(true);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        rvClosedIssuesList.setLayoutManager(layoutManager);
        ticketsAdapter = new TicketsAdapter(getActivity(), ticketList, (TicketsAdapter.ClickCallback) getActivity());
        endlessRecyclerViewScrollListener = new EndlessRecyclerViewScrollListener(layoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                Constants.printLog(TAG, "isResultRemainToFetch " + isResultRemainToFetch);
                Constants.printLog(TAG, "gotResponse " + gotResponse);
                // Allows one page request at a time and none after the last page. The flag is
                // cleared before the request, so later scroll events are ignored until a non-empty
                // response sets it again.
                if (isResultRemainToFetch && gotResponse) {
                    gotResponse = false;
                    updateRecyclerView();
                    progressBar.setVisibility(View.VISIBLE);
                }
            }
        };
        rvClosedIssuesList.setOnScrollListener(endlessRecyclerViewScrollListener);
        rvClosedIssuesList.setAdapter(ticketsAdapter);
    }

    /**
     * Resets all paging state and starts again from page one; it runs when the view is created and
     * when the activity resumes. The list is cleared and the adapter notified before the new
     * request, so old rows disappear right away.
     */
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
        // The first-page query carries the reported flag, the closed status set and the sort
        // order; updateRecyclerView must send the same filters, with only the page number changed.
        Map<String, Object> data = new HashMap<>();
        data.put("campusId", sharedUtils.getDefaultCampus());
        data.put("reported", true);
        data.put("size", Constants.PAGE_LIMIT);
        data.put("status", Arrays.asList(5, 6, 7, 8));
        data.put("sortBy", "updatedAt");
        data.put("sortDirection", "desc");
        data.put("page", pageNumber);
        ticketsPresenter.getAllCloseTickets(data);
    }

    private void updateRecyclerView() {
        // Incremented before the query is built, so each call asks for the page after the last one
        // requested.
        pageNumber++;
        Map<String, Object> data = new HashMap<>();
        data.put("campusId", sharedUtils.getDefaultCampus());
        data.put("size", Constants.PAGE_LIMIT);
        data.put("page", pageNumber);
        data.put("status", Arrays.asList(5, 6, 7, 8));
        data.put("reported", true);
        data.put("sortBy", "updatedAt");
        data.put("sortDirection", "desc");
        ticketsPresenter.getAllCloseTickets(data);
    }

    @Override
    public void handleAllTicketsResponse(CreatedTicketsResponse ticketsResponse) {
        // A response that arrives while the fragment is not visible is dropped, and the paging
        // flags stay as they were.
        if (isVisible()) {
            progressBar.setVisibility(View.GONE);
            imgNoInvitation.setVisibility(View.GONE);

            Log.e("Jordan", "renderList: total " + ticketsResponse.getTotal());

            // A non-empty page is appended to the list; an empty page goes to the branch below
            // instead.
            if (isResultRemainToFetch && ticketsResponse.getTickets().size() > 0) {
                gotResponse = true;
                Constants.printLog(TAG, "Before Add All : " + ticketList.size());
                ticketList.addAll(ticketsResponse.getTickets());
                Constants.printLog(TAG, "after Add All : " + ticketList.size());
                if (isFirstCall) {
                    LayoutAnimationController controller =
                            AnimationUtils.loadLayoutAnimation(getActivity(), R.anim.layout_animation_fall_down);
                    rvClosedIssuesList.setLayoutAnimation(controller);
                    isFirstCall = false;
                }
                ticketsAdapter.notifyDataSetChanged();

                // Paging ends once the requested pages cover the server total. With a page size of
                // 10 and a total of 25, page 2 gives 20, so more remain; page 3 gives 30, so
                // paging stops.
                if ((pageNumber * Constants.PAGE_LIMIT) >= ticketsResponse.getTotal()) {
                    isResultRemainToFetch = false;
                }
            } else {
                // When a page comes back empty but the total says more exist, the fragment
                // requests the next page itself instead of waiting for a scroll.
                if (pageNumber * Constants.PAGE_LIMIT < ticketsResponse.getTotal()) {
                    gotResponse = false;
                    updateRecyclerView();
                } else {
                    isResultRemainToFetch = false;
                    if (0 == 0) {
                        // isFirstCall is still true only when no page has been added yet, so the
                        // empty-state image appears only for a list with no tickets at all.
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
            // Re-arms paging so the next scroll can request again. pageNumber is rolled back,
            // so that request asks for the same page again.
            gotResponse = true;
            pageNumber--;
            endlessRecyclerViewScrollListener.resetState();
            progressBar.setVisibility(View.GONE);
            Toast.makeText(getActivity(), "Api failed", Toast.LENGTH_SHORT).show();
        }
    }
}
