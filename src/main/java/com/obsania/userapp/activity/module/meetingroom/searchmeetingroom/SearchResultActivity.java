/*
 * Shows paged meeting-room search results. onCreate reads the search request from the launching
 * Intent, sets page 1 and asks the presenter for the first page, and the presenter answers through
 * renderList or onFailure. Later pages are requested when the endless scroll listener fires, and
 * each request raises pageNumber on the same request object. Two flags gate paging: gotResponce
 * blocks a second load while one is pending, and isResultRemainToFetch stops loading once
 * pageNumber times the page limit reaches the server total. Tapping a row's book button opens the
 * booking screen with the chosen room and the same request.
 */
package com.obsania.userapp.activity.module.meetingroom.searchmeetingroom;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obsania.userapp.R;
import com.obsania.userapp.activity.base.BaseActivity;
import com.obsania.userapp.activity.module.meetingroom.bookmeeting.BookMeetingActivity;
import com.obsania.userapp.activity.module.meetingroom.searchmeetingroom.adapter.SearchResultRecyclerAdapter;
import com.obsania.userapp.activity.module.meetingroom.searchmeetingroom.mvp.model.SearchMeetingRoomRequest;
import com.obsania.userapp.activity.module.meetingroom.searchmeetingroom.mvp.model.SearchMeetingRoomResponse;
import com.obsania.userapp.activity.module.meetingroom.searchmeetingroom.mvp.presenter.SearchResultPresenter;
import com.obsania.userapp.activity.module.meetingroom.searchmeetingroom.mvp.view.SearchResultView;
import com.obsania.userapp.extra.EndlessRecyclerViewScrollListener;
import com.obsania.userapp.retrofit.RetrofitClass;
import com.obsania.userapp.util.Constants;

import java.util.ArrayList;
import java.util.List;

public class SearchResultActivity extends BaseActivity implements SearchResultView, SearchResultRecyclerAdapter.MeetingRoomRecyclerClick {
    private RecyclerView searchRecycler;
    private SearchMeetingRoomRequest request;
    /**
     * Backing list shared by reference with the adapter, so addAll here followed by
     * notifyDataSetChanged is how new pages appear on screen.
     */
    private List<SearchMeetingRoomResponse.MeetingRoomList> meetingRoomLists = new ArrayList<>();
    private SearchResultRecyclerAdapter adapter;
    private SearchResultPresenter presenter;
    private TextView txtResult;
    /**
     * 1-based page index; it is raised before each follow-up request and lowered again in
     * onFailure when that request fails.
     */
    private int pageNumber = 1;
    private boolean isResultRemainToFetch = true;
    private boolean firstCall = true;
    /**
     * True when no follow-up page request is pending; it starts true, so a failed first-page call
     * is not rolled back.
     */
    private boolean gotResponce = true;
    private EndlessRecyclerViewScrollListener scrollListener;
    private ProgressBar progressbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_result);
        if (getIntent() != null) {
            request = (SearchMeetingRoomRequest) getIntent().getSerializableExtra("search_meeting_room_request");
        }
        initViews();
        presenter = new SearchResultPresenter(this, RetrofitClass.getInstance(this));
        // The request must carry a page before the first call; later pages reuse and change this
        // same object.
        request.setPage(pageNumber);
        presenter.getMeetingList(request);

    }


    private void initViews() {
        txtResult = findViewById(R.id.txtResult);
        txtResult.setText("Please wait... Fetching meeting room ");
        searchRecycler = findViewById(R.id.searchRecycler);
        progressbar = findViewById(R.id.progressBar);

        findViewById(R.id.imgToolbarBack).setOnClickListener(v -> onBackPressed());
        ((TextView) findViewById(R.id.txtActivityName)).setText("Search Result");


        searchRecycler.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        searchRecycler.setLayoutManager(layoutManager);
        adapter = new SearchResultRecyclerAdapter(this, meetingRoomLists);
        scrollListener = new EndlessRecyclerViewScrollListener(
                layoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount,
                                   RecyclerView view) {
                // Ignores the scroll event when all results are loaded or a page is still pending,
                // so at most one follow-up request is in flight.
                if (isResultRemainToFetch && gotResponce) {
                    gotResponce = false;
                    updateRecyclerView(false);
                    progressbar.setVisibility(View.VISIBLE);

                }
            }
        };
        searchRecycler.setOnScrollListener(scrollListener);
        searchRecycler.setAdapter(adapter);


    }

    private void updateRecyclerView(boolean scroll) {
        pageNumber += 1;
        request.setPage(pageNumber);
        presenter.getMeetingList(request);
    }


    @Override
    public void renderList(SearchMeetingRoomResponse response) {
        progressbar.setVisibility(View.GONE);
        // An empty page does not end paging by itself; the else branch compares against the total
        // and requests the next page at once if more remain.
        if (isResultRemainToFetch && response.getMeetingRoomList().size() > 0) {
            gotResponce = true;
            meetingRoomLists.addAll(response.getMeetingRoomList());
            if (firstCall) {
                LayoutAnimationController controller = AnimationUtils.loadLayoutAnimation(this, R.anim.layout_animation_fall_down);
                searchRecycler.setLayoutAnimation(controller);
                firstCall = false;
            }
            adapter.notifyDataSetChanged();
            // Example: with a page limit of 10 and a total of 25, page 3 gives 30 >= 25, so no
            // further loads are attempted.
            if (pageNumber * Constants.PAGE_LIMIT.intValue() >= response.getTotal().intValue()) {
                isResultRemainToFetch = false;
            }
        } else {
            if (pageNumber * Constants.PAGE_LIMIT.intValue() < response.getTotal().intValue()) {
                // Cleared so that a failure of this chained request rolls pageNumber back in
                // onFailure.
                gotResponce = false;
                updateRecyclerView(false);
            } else {
                isResultRemainToFetch = false;
            }
        }

        if (isResultRemainToFetch) {
            txtResult.setText("We found " + meetingRoomLists.size() + " ... Please scroll to load more");
        } else {
            txtResult.setText("We found " + meetingRoomLists.size() + " meeting room for your preference");
        }

    }

    @Override
    public void onFailure() {
        progressbar.setVisibility(View.GONE);
        // Only follow-up requests are undone: the page number returns to the one that failed, and
        // resetState lets the scroll listener fire onLoadMore for it again.
        if (!gotResponce) {
            pageNumber -= 1;
            gotResponce = true;
            scrollListener.resetState();
        }
        Toast.makeText(this, "Api failed", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void selectedMeetingRoom(SearchMeetingRoomResponse.MeetingRoomList meetingRoom) {
        // The request passed on still holds the page number of the last page requested.
        startActivity(new Intent(this, BookMeetingActivity.class)
                .putExtra("SelectedMeetingToBook", meetingRoom)
                .putExtra("search_meeting_room_request", request));
    }
}
