/*
 * Shows a paged list of meetings booked by the user for the default campus, sorted by time
 * ascending, with initiator type 0. After onCreateView wires the presenter and views, page 1 is
 * requested through a MeetingListRequest. Later pages reuse that request with only the page
 * changed. Results come back through renderList and failures through onMeetingListfail. The scroll
 * listener, both callbacks and the paging fields share state so that only one scroll-triggered
 * page is awaited at a time.
 */
package com.obsania.userapp.activity.module.vms.vistormamagement.fragment;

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
import com.obsania.userapp.activity.module.vms.invitevisitor.mvp.model.VisitorInstancesResponse;
import com.obsania.userapp.activity.module.vms.vistormamagement.adapter.VisitorMeetingListAdapter;
import com.obsania.userapp.activity.module.vms.vistormamagement.mvp.MeetingListRequest;
import com.obsania.userapp.activity.module.vms.vistormamagement.mvp.VisitorManagementPresenter;
import com.obsania.userapp.activity.module.vms.vistormamagement.mvp.VisitorManagementView;
import com.obsania.userapp.activity.module.vms.vistormamagement.mvp.VisitorMeetingListResponse;
import com.obsania.userapp.extra.EndlessRecyclerViewScrollListener;
import com.obsania.userapp.retrofit.RetrofitClass;
import com.obsania.userapp.util.Constants;
import com.obsania.userapp.util.SharedUtils;

import java.util.ArrayList;
import java.util.List;

public class MyInvitationFragment extends Fragment implements VisitorManagementView {
    private List<VisitorMeetingListResponse.VisitorMeetRequest> list = new ArrayList<>();
    private VisitorManagementPresenter presenter;
    /**
     * This one object lives as long as the fragment. requestFreshVisitorMeetingList sets all its
     * fields, and updateRecyclerView changes only the page.
     */
    private MeetingListRequest request = new MeetingListRequest();
    private SharedUtils utils;


    private RecyclerView visitorMeetingRecycler;
    private ProgressBar progressBar;
    private VisitorMeetingListAdapter adapter;
    private int pageNumber = 1;
    private boolean isResultRemainToFetch = true;
    private boolean isFirstCall = true;
    /**
     * Cleared while a next page is pending. This blocks onLoadMore and tells onMeetingListfail to
     * step pageNumber back.
     */
    private boolean gotResponse = true;
    private EndlessRecyclerViewScrollListener scrollListener;
    private ImageView imgNoInvitation;

    public MyInvitationFragment() {
        // Required empty public constructor
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_invitation, container, false);
        presenter = new VisitorManagementPresenter(this, RetrofitClass.getInstance(getActivity()));
        utils = new SharedUtils(getActivity());
        initView(view);
        // This call needs presenter, utils, adapter and progressBar to be set already, which fixes
        // the order of the calls above.
        requestFreshVisitorMeetingList();
        return view;
    }

    /**
     * Left empty because rows for this fragment are added only in renderList.
     */
    @Override
    public void renderHasToApproveList(VisitorInstancesResponse visitorInstancesResponse) {

    }

    /**
     * Empties the list and resets the paging flags before asking for page 1, so it doubles as a
     * reload. Because gotResponse is true afterwards, a failure of page 1 leaves pageNumber at 1.
     */
    public void requestFreshVisitorMeetingList() {
        list.clear();
        adapter.notifyDataSetChanged();
        pageNumber = 1;
        isFirstCall = true;
        isResultRemainToFetch = true;
        gotResponse = true;
        request.setCampusId(utils.getDefaultCampus() + "");
        request.setPage(pageNumber);
        request.setSortBy("time");
        request.setSortDirection("asc");
        request.setSize(Constants.PAGE_LIMIT);
        request.setInitiatorType(0);
        // Uses getStartDate, while the other two lists in this package use
        // getStartDateForVisitorInstances.
        request.setStartDate(presenter.getStartDate());
        progressBar.setVisibility(View.VISIBLE);
        presenter.getMeetingListBookedByUser(request);
    }

    private void initView(View view) {

        progressBar = view.findViewById(R.id.progressBar);

        imgNoInvitation = view.findViewById(R.id.imgNoInvitation);
        visitorMeetingRecycler = view.findViewById(R.id.visitorMeetingRecycler);
        visitorMeetingRecycler.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        visitorMeetingRecycler.setLayoutManager(layoutManager);
        adapter = new VisitorMeetingListAdapter(list, getActivity());
        scrollListener = new EndlessRecyclerViewScrollListener(layoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                if (isResultRemainToFetch && gotResponse) {
                    gotResponse = false;
                    updateRecyclerView(false);
                    progressBar.setVisibility(View.VISIBLE);
                }
            }
        };
        visitorMeetingRecycler.setOnScrollListener(scrollListener);
        visitorMeetingRecycler.setAdapter(adapter);
    }


    /**
     * Steps to the next page and resends the shared request. The flag argument has no effect.
     */
    private void updateRecyclerView(boolean isSortby) {
        pageNumber++;
        request.setPage(pageNumber);
        presenter.getMeetingListBookedByUser(request);
    }

    @Override
    public void renderList(VisitorMeetingListResponse visitorMeetingListResponse) {
        // A response that arrives while the fragment is hidden is not shown; its page is asked
        // for again.
        if (isVisible()) {
            boolean isAdded = false;
            progressBar.setVisibility(View.GONE);
            imgNoInvitation.setVisibility(View.GONE);
            Log.e("VMS", "renderList: total " + visitorMeetingListResponse.getTotal());
            // New rows are appended only while paging is still open. The list is at its end once
            // pageNumber times PAGE_LIMIT reaches the total. For example, with a limit of 10 and
            // 20 meetings, page 2 gives 20, so later scrolls ask for nothing.
            if (isResultRemainToFetch && !visitorMeetingListResponse.getVisitorMeetRequests().isEmpty()) {
                gotResponse = true;
                list.addAll(visitorMeetingListResponse.getVisitorMeetRequests());
                if (isFirstCall) {
                    LayoutAnimationController controller = AnimationUtils.loadLayoutAnimation(getActivity(), R.anim.layout_animation_fall_down);
                    visitorMeetingRecycler.setLayoutAnimation(controller);
                    isFirstCall = false;
                }
                adapter.notifyDataSetChanged();
                if (pageNumber * Constants.PAGE_LIMIT >= visitorMeetingListResponse.getTotal()) {
                    isResultRemainToFetch = false;
                    isAdded = true;
                }
            } else {
                // An empty page while the total still expects more triggers the next page at once.
                // Otherwise paging closes and, if no rows were ever shown (isFirstCall still
                // true), the empty-state image appears.
                if (pageNumber * Constants.PAGE_LIMIT < visitorMeetingListResponse.getTotal()) {
                    gotResponse = false;
                    updateRecyclerView(false);
                } else {
                    isResultRemainToFetch = false;
                    if (!isAdded && isFirstCall) {
                        imgNoInvitation.setVisibility(View.VISIBLE);
                    }
                }
            }
        } else {
            // A hidden fragment treats the response as a failure. The toast is skipped because
            // isVisible is false.
            onMeetingListfail();
        }
    }


    @Override
    public void onMeetingListfail() {
        // A failed page, or one dropped while the fragment was not visible, is asked for again
        // by the next scroll.
        if (!gotResponse) {
            gotResponse = true;
            pageNumber -= 1;
            scrollListener.resetState();
        }
        if (isVisible()) {
            progressBar.setVisibility(View.GONE);
            Toast.makeText(getActivity(), "Api failed", Toast.LENGTH_SHORT).show();
        }
    }
}
