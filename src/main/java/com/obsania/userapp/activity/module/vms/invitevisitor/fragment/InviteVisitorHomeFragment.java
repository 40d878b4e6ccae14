/*
 * Lists the visitor instances of one visitor meet in a RecyclerView, one page at a time. Pages are
 * fetched through InviteVisitorFragmentPresenter, which reports back through
 * renderVisitorInstances or onFailure. Every onResume starts over from page 1 with a new request
 * body, and scrolling to the end asks for the next page. Paging is gated by pageNumber,
 * gotResponse and isResultRemainToFetch, which the request, the scroll listener and the callbacks
 * all share. Back and Done close the activity, and Search swaps in SearchFragment.
 */
package com.obsania.userapp.activity.module.vms.invitevisitor.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obsania.userapp.R;
import com.obsania.userapp.activity.module.vms.invitevisitor.InviteVisitorActivity;
import com.obsania.userapp.activity.module.vms.invitevisitor.adapter.InviteVisitorAdapter;
import com.obsania.userapp.activity.module.vms.invitevisitor.mvp.InviteVisitorFragmentPresenter;
import com.obsania.userapp.activity.module.vms.invitevisitor.mvp.InviteVisitorFragmentView;
import com.obsania.userapp.activity.module.vms.invitevisitor.mvp.model.VisitorInstancesResponse;
import com.obsania.userapp.extra.EndlessRecyclerViewScrollListener;
import com.obsania.userapp.fragment.search.SearchFragment;
import com.obsania.userapp.retrofit.RetrofitClass;
import com.obsania.userapp.util.Constants;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class InviteVisitorHomeFragment extends Fragment implements InviteVisitorFragmentView {

  private InviteVisitorAdapter adapter;
  private List<VisitorInstancesResponse.VisitorInstanceRequest> list;
  private RecyclerView recyclerView;
  private InviteVisitorFragmentPresenter presenter;
  /**
   * This is the 1-based page last requested. renderVisitorInstances compares replies against it.
   */
  private int pageNumber = 1;
  private Map<String, Object> requestBody;
  /**
   * Becomes false once the loaded pages cover the server's total.
   */
  private boolean isResultRemainToFetch = true;
  private ProgressBar progressBar;
  /**
   * After a reset, the first non-empty page clears the list and sets the fall-down layout
   * animation.
   */
  private boolean isFirstCall = true;
  private String visitorMeetId;
  /**
   * False while a page request started by scrolling is pending, which blocks further onLoadMore
   * requests. A reply or a failure sets it back to true.
   */
  private boolean gotResponse = true;
  private EndlessRecyclerViewScrollListener scrollListener;

  public InviteVisitorHomeFragment() {
    list = new ArrayList<>();
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    visitorMeetId = getArguments().getString("VisitorMeetId");
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_invite_vistor_home, container, false);
    initView(view);
    // The presenter is created here, before onResume first uses it.
    presenter = new InviteVisitorFragmentPresenter(this, RetrofitClass.getInstance(getActivity()));
    return view;
  }

  @Override
  public void onResume() {
    super.onResume();
    // Reloads on every resume, so returning from editing or searching shows current data.
    requestFreshVisitorInstancesList();
  }

  private void requestFreshVisitorInstancesList() {
    // Clears the rows before fetching, so stale rows are not shown. Resetting pageNumber makes
    // renderVisitorInstances drop late replies for older pages.
    list.clear();
    adapter.notifyDataSetChanged();
    pageNumber = 1;
    isFirstCall = true;
    isResultRemainToFetch = true;
    gotResponse = true;
    requestBody = new HashMap<>();
    // Page size and page number are sent as strings.
    requestBody.put("size", Constants.PAGE_LIMIT + "");
    requestBody.put("page", "" + pageNumber);
    requestBody.put("sortDirection", "asc");
    requestBody.put("visitorMeetId", visitorMeetId);
    presenter.getAllVisitorInstances(requestBody);
  }

  private void initView(View view) {
    view.findViewById(R.id.imgToolbarBack).setOnClickListener(v -> getActivity().finish());
    ((TextView) view.findViewById(R.id.txtActivityName)).setText("Invite Visitor");
    view.findViewById(R.id.btnDone).setOnClickListener(v -> getActivity().finish());
    progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
    setRecyclerView(view);
    view
      .findViewById(R.id.btnSearch)
      .setOnClickListener(
        v -> {
          ((InviteVisitorActivity) getActivity()).loadFragment(new SearchFragment(), "SearchFragment");
        }
      );
  }

  private void setRecyclerView(View view) {
    recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);

    recyclerView.setHasFixedSize(true);
    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
    recyclerView.setLayoutManager(linearLayoutManager);
    adapter = new InviteVisitorAdapter(list, getActivity());

    scrollListener = new EndlessRecyclerViewScrollListener(linearLayoutManager) {
      @Override
      public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
        // onLoadMore can fire many times while scrolling. The guard allows only one pending page
        // request, and none once every page is loaded.
        if (isResultRemainToFetch && gotResponse) {
          gotResponse = false;
          updateRecyclerView(false);
          progressBar.setVisibility(View.VISIBLE);
        }
      }
    };
    recyclerView.setOnScrollListener(scrollListener);
    recyclerView.setAdapter(adapter);
  }

  /**
   * Advances the page and reuses the same request body, so only "page" changes. For example, after
   * page 1 the next request asks for page 2.
   */
  private void updateRecyclerView(boolean isFreshUrlNeedToLoad) {
    pageNumber += 1;
    requestBody.put("page", "" + pageNumber);
    presenter.getAllVisitorInstances(requestBody);
  }

  @Override
  public void onFailure() {
    // Only a request started by scrolling rolls the page back. For example, a failed page 3
    // returns pageNumber to 2, and resetState lets the listener try again on the next scroll.
    if (!gotResponse) {
      gotResponse = true;
      pageNumber -= 1;
      scrollListener.resetState();
    }
    progressBar.setVisibility(View.GONE);
    if (getContext() != null) {
      Toast.makeText(getContext(), "Api call failed", Toast.LENGTH_SHORT).show();
    }
  }

  @Override
  public void renderVisitorInstances(VisitorInstancesResponse response) {
    // A page asked for before the list was last started afresh is dropped.
    if (!isVisible() || (response.getPage() != null && response.getPage() != pageNumber)) {
      return;
    }
    progressBar.setVisibility(View.GONE);
    // A non-empty page is appended. Paging stops when pageNumber times PAGE_LIMIT reaches the
    // total. For example, if PAGE_LIMIT were 10 and the total 25, page 3 gives 30 and ends paging.
    if (isResultRemainToFetch && !response.getVisitorInstanceRequests().isEmpty()) {
      gotResponse = true;
      if (isFirstCall) {
        LayoutAnimationController animation = AnimationUtils.loadLayoutAnimation(getContext(), R.anim.layout_animation_fall_down);
        recyclerView.setLayoutAnimation(animation);
        isFirstCall = false;
        list.clear();
      }
      list.addAll(response.getVisitorInstanceRequests());
      adapter.notifyDataSetChanged();
      if (pageNumber * Constants.PAGE_LIMIT >= response.getTotal()) {
        isResultRemainToFetch = false;
      }
    } else if (pageNumber * Constants.PAGE_LIMIT < response.getTotal()) {
      gotResponse = false;
      updateRecyclerView(false);
    } else {
      // An empty page with nothing left to fetch ends paging.
      isResultRemainToFetch = false;
    }
  }
}
