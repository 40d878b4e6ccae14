/*
 * Shows a paged list of the user's visitor requests for the default campus, asked for with status
 * 0 and sorted by time ascending. onCreateView sets up the presenter and views, then
 * requestFreshVisitorMeetingList asks for page 1 with a string map that later pages reuse. Pages
 * return through renderHasToApproveList and failures through onMeetingListfail. Scrolling to the
 * end fetches the next page only when no page is pending and more results remain.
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
import com.obsania.userapp.activity.module.vms.vistormamagement.adapter.VisitorRequestAdapter;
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
import java.util.Map;

public class VisitorRequestFragment extends Fragment implements VisitorManagementView {

    /**
     * Shared with the adapter, so rows added here show after notifyDataSetChanged.
     */
    private List<VisitorInstancesResponse.VisitorInstanceRequest> list = new ArrayList<>();
    private VisitorManagementPresenter presenter;
    /**
     * A single map is kept for the fragment's life. Each fresh request writes the same keys again,
     * so no value from an earlier load remains, and updateRecyclerView only replaces the page.
     */
    private Map<String, String> request = new HashMap<>();
    private SharedUtils utils;


    private RecyclerView visitorMeetingRecycler;
    private ProgressBar progressBar;
    private VisitorRequestAdapter adapter;
    private int pageNumber = 1;
    private boolean isResultRemainToFetch = true;
    private boolean isFirstCall = true;
    /**
     * False while a next page is pending. This blocks onLoadMore and lets onMeetingListfail roll
     * pageNumber back.
     */
    private boolean gotResponse = true;
    private EndlessRecyclerViewScrollListener scrollListener;
    private ImageView imgNoInvitation;

    public VisitorRequestFragment() {
        // Required empty public constructor
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_visitor_request, container, false);
        presenter = new VisitorManagementPresenter(this, RetrofitClass.getInstance(getActivity()));
        utils = new SharedUtils(getActivity());
        initView(view);
        // Runs after initView because it uses the adapter and progress bar created there.
        requestFreshVisitorMeetingList();
        return view;
    }

    /**
     * Left empty because rows here come only through renderHasToApproveList.
     */
    @Override
    public void renderList(VisitorMeetingListResponse visitorMeetingListResponse) {

    }

    /**
     * Clears the rows and resets the paging flags. With gotResponse true, a failure on page 1
     * leaves pageNumber unchanged.
     */
    public void requestFreshVisitorMeetingList() {
        list.clear();
        adapter.notifyDataSetChanged();
        pageNumber = 1;
        isFirstCall = true;
        isResultRemainToFetch = true;
        gotResponse = true;
        request.put("size", Constants.PAGE_LIMIT + "");
        request.put("page", pageNumber + "");
        request.put("sortBy", "time");
        request.put("sortDirection", "asc");
        request.put("campusId", utils.getDefaultCampus() + "");
        request.put("startDate", presenter.getStartDateForVisitorInstances());
        request.put("status", "0");
        presenter.getVisitorRequestByUser(request);
        progressBar.setVisibility(View.VISIBLE);
    }

    private void initView(View view) {

        progressBar = view.findViewById(R.id.progressBar);

        imgNoInvitation = view.findViewById(R.id.imgNoInvitation);
        visitorMeetingRecycler = view.findViewById(R.id.visitorMeetingRecycler);
        visitorMeetingRecycler.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        visitorMeetingRecycler.setLayoutManager(layoutManager);
        adapter = new VisitorRequestAdapter(list, getActivity());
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
     * Advances the page and resends the shared map. The argument is not read.
     */
    private void updateRecyclerView(boolean isSortby) {
        pageNumber++;
        request.put("page", pageNumber + "");
        presenter.getVisitorRequestByUser(request);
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
            // Rows are read with getVisitorMeetRequests from the instances response. For example,
            // with a limit of 10 and a total of 15, page 1 gives 10, which is below 15, so paging
            // stays open. Page 2 gives 20, which reaches 15, so paging closes.
            if (isResultRemainToFetch && !response.getVisitorMeetRequests().isEmpty()) {
                gotResponse = true;
                list.addAll(response.getVisitorMeetRequests());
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
                // An empty page that falls short of the total fetches the next one straight away,
                // leaving gotResponse false until that page answers.
                if (pageNumber * Constants.PAGE_LIMIT < response.getTotal()) {
                    gotResponse = false;
                    updateRecyclerView(false);
                } else {
                    // Unlike the other two lists, this branch clears the pending flag when paging
                    // ends, so a later failure callback does not step pageNumber back.
                    gotResponse = true;
                    isResultRemainToFetch = false;
                    if (!isAdded && isFirstCall) {
                        imgNoInvitation.setVisibility(View.VISIBLE);
                    }
                }
            }
        } else {
            // A response that arrives while the fragment is hidden is dropped through the failure
            // path, which rolls the page back if one was pending.
            onMeetingListfail();
        }
    }
}
