/*
 * Shows a paged list of visitor instances for the default campus, requested with status 2 and item
 * approval required. onCreateView builds the presenter, then the views, then asks for page 1. Rows
 * come back through renderHasToApproveList, and later pages are asked for as the list is scrolled
 * to its end. The fields pageNumber, gotResponse, isResultRemainToFetch and isFirstCall are shared
 * by the scroll listener, the render callback and the failure callback, and keep at most one
 * scroll-triggered page awaited at a time.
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
import com.obsania.userapp.activity.module.vms.vistormamagement.adapter.ApproveItemListAdapter;
import com.obsania.userapp.activity.module.vms.vistormamagement.mvp.MeetingListRequest;
import com.obsania.userapp.activity.module.vms.vistormamagement.mvp.VisitorManagementPresenter;
import com.obsania.userapp.activity.module.vms.vistormamagement.mvp.VisitorManagementView;
import com.obsania.userapp.activity.module.vms.vistormamagement.mvp.VisitorMeetingListResponse;
import com.obsania.userapp.extra.EndlessRecyclerViewScrollListener;
import com.obsania.userapp.retrofit.RetrofitClass;
import com.obsania.userapp.util.Constants;
import com.obsania.userapp.util.SharedUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ApprovalFragment extends Fragment implements VisitorManagementView {
    /**
     * The same list object is handed to the adapter, so changes to it appear once
     * notifyDataSetChanged is called.
     */
    private List<VisitorInstancesResponse.VisitorInstanceRequest> list = new ArrayList<>();
    private VisitorManagementPresenter presenter;
    private MeetingListRequest request = new MeetingListRequest();
    private SharedUtils utils;
    /**
     * Built anew by requestFreshVisitorMeetingList and reused by updateRecyclerView, which only
     * swaps the page entry, so a later page can only be asked for after a fresh request has built
     * this map.
     */
    private HashMap<String, Object> requestBody;


    private RecyclerView visitorMeetingRecycler;
    private ProgressBar progressBar;
    private ApproveItemListAdapter adapter;
    private int pageNumber = 1;
    private boolean isResultRemainToFetch = true;
    private boolean isFirstCall = true;
    /**
     * False while a follow-up page is awaited. onLoadMore asks for nothing more until it is true
     * again, and onMeetingListfail undoes the page increment only while it is false.
     */
    private boolean gotResponse = true;
    private EndlessRecyclerViewScrollListener scrollListener;
    private ImageView imgNoInvitation;

    public ApprovalFragment() {
        // Required empty public constructor
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_approval, container, false);
        presenter = new VisitorManagementPresenter(this, RetrofitClass.getInstance(getActivity()));
        utils = new SharedUtils(getActivity());
        // initView must run before the first request, which uses the adapter and progress bar it
        // creates. The request also needs presenter and utils, set just above.
        initView(view);
        requestFreshVisitorMeetingList();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Left empty because this fragment adds rows only in renderHasToApproveList.
     */
    @Override
    public void renderList(VisitorMeetingListResponse visitorMeetingListResponse) {

    }

    /**
     * Clears the shown rows and resets paging to page 1, so it also works as a reload. gotResponse
     * is set true here, so a failure of this first page does not step pageNumber back.
     */
    public void requestFreshVisitorMeetingList() {
        list.clear();
        adapter.notifyDataSetChanged();
        pageNumber = 1;
        isFirstCall = true;
        isResultRemainToFetch = true;
        gotResponse = true;
        requestBody = new HashMap<>();
        requestBody.put("size", Constants.PAGE_LIMIT + "");
        requestBody.put("page", pageNumber + "");
        requestBody.put("sortDirection", "asc");
        requestBody.put("sortBy", "time");
        requestBody.put("view", "1");
        requestBody.put("campusId", utils.getDefaultCampus() + "");
        requestBody.put("status", "2");
        requestBody.put("startDate", presenter.getStartDateForVisitorInstances());
        // This is the only value that is not a string, which is why the map holds Object values.
        requestBody.put("isItemApprovalRequired", true);
        progressBar.setVisibility(View.VISIBLE);
        presenter.getAllVisitorInstances(requestBody);
    }

    private void initView(View view) {

        progressBar = view.findViewById(R.id.progressBar);

        imgNoInvitation = view.findViewById(R.id.imgNoInvitation);
        visitorMeetingRecycler = view.findViewById(R.id.visitorMeetingRecycler);
        visitorMeetingRecycler.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        visitorMeetingRecycler.setLayoutManager(layoutManager);
        adapter = new ApproveItemListAdapter(list, getActivity());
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
     * Moves to the next page and resends the body built by the fresh request. The flag argument is
     * not read.
     */
    private void updateRecyclerView(boolean isSortby) {
        pageNumber++;
        requestBody.put("page", pageNumber + "");
        presenter.getAllVisitorInstances(requestBody);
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

    @Override
    public void renderHasToApproveList(VisitorInstancesResponse response) {
        if (isVisible()) {
            boolean isAdded = false;
            progressBar.setVisibility(View.GONE);
            imgNoInvitation.setVisibility(View.GONE);
            Log.e("VMS", "renderList: total " + response.getTotal());
            // A non-empty page is appended, and the end is judged by comparing page count times
            // page size with the total. With a PAGE_LIMIT of 10 and a total of 25, page 2 gives 20
            // and paging stays open, while page 3 gives 30 and closes it.
            if (isResultRemainToFetch && !response.getVisitorInstanceRequests().isEmpty()) {
                gotResponse = true;
                list.addAll(response.getVisitorInstanceRequests());
                if (isFirstCall) {
                    LayoutAnimationController controller = AnimationUtils.loadLayoutAnimation(getActivity(), R.anim.layout_animation_fall_down);
                    visitorMeetingRecycler.setLayoutAnimation(controller);
                    isFirstCall = false;
                }
                adapter.notifyDataSetChanged();
                if (pageNumber * Constants.PAGE_LIMIT >= response.getTotal()) {
                    isResultRemainToFetch = false;
                    isAdded = true;
                }
            } else {
                // An empty page while the total says more items remain leads straight to the next
                // page, with gotResponse false so that a failure steps back. Otherwise paging
                // ends, and the empty-state image shows only if isFirstCall is still true, meaning
                // no rows were ever added.
                if (pageNumber * Constants.PAGE_LIMIT < response.getTotal()) {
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
            // A response that arrives while the fragment is hidden is dropped and handled as a
            // failure, with no toast.
            onMeetingListfail();
        }
    }
}
