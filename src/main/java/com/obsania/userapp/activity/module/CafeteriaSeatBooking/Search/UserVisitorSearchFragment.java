/*
 * A people search screen. It first lists the recent coworker and participant searches stored as
 * JSON by SharedUtils. Once two or more characters are typed, it asks the presenter to search the
 * default campus and replaces the list with the results. The fragment and its
 * SearchRecyclerAdapter share one list instance, so every change here is made in place and
 * followed by notifyDataSetChanged. The NeedCallback argument, read in onCreate before the view is
 * built, decides whether a tap returns the person to the host or opens a detail screen. Presenter
 * results come back through the three SearchUserVisitorView methods.
 */
package com.obsania.userapp.activity.module.CafeteriaSeatBooking.Search;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obsania.userapp.R;
import com.obsania.userapp.activity.module.CafeteriaSeatBooking.CafeteriaSeatBookingActivity;
import com.obsania.userapp.activity.module.CafeteriaSeatBooking.Model.UserVisitorModel;
import com.obsania.userapp.activity.module.CafeteriaSeatBooking.mvp.SearchUserVisitorPresenter;
import com.obsania.userapp.activity.module.CafeteriaSeatBooking.mvp.SearchUserVisitorView;
import com.obsania.userapp.retrofit.RetrofitClass;
import com.obsania.userapp.util.Constants;
import com.obsania.userapp.util.DialogUtil;
import com.obsania.userapp.util.SharedUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class UserVisitorSearchFragment extends Fragment implements SearchUserVisitorView {

    private static final String TAG = "SearchFragment";
    private RelativeLayout rlBack, rlShowActionBar, rlSearch, rlCloseSearchBar, rlParentLayout;
    private boolean needCallBack = false;
    private ProgressDialog progressDialog;
    private SharedUtils sharedUtils;
    private CardView cvSearchBar;
    private EditText etSearch;
    private RecyclerView coworkerRecyclerview;
    /**
     * list is the instance handed to the adapter and is only ever cleared and refilled, never
     * reassigned. The two recent lists start empty so they stay non-null when nothing was stored.
     */
    private List<UserVisitorModel> list,
            recentCoworkerList = new ArrayList<>(),
            recentParticipantList = new ArrayList<>();
    private SearchRecyclerAdapter searchRecyclerAdapter;
    private TextView tvCount, tvSearchColleague;
    private LinearLayout llNewVisitor;
    private SearchUserVisitorPresenter presenter;

    /**
     * Creating the list here ensures it exists before initViews passes it to the adapter.
     */
    public UserVisitorSearchFragment() {
        // Required empty public constructor
        list = new ArrayList<>();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // The flag defaults to false when the key is absent, which makes a tap open the
            // colleague detail screen.
            needCallBack = getArguments().getBoolean("NeedCallback");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_search, container, false);
        this.sharedUtils = new SharedUtils(getContext());
        // The presenter is built before initViews because the text watcher registered there calls
        // it.
        presenter = new SearchUserVisitorPresenter(this, RetrofitClass.getInstance(getContext()));
        initViews(view);
        return view;
    }

    private void initViews(View view) {

        rlBack = (RelativeLayout) view.findViewById(R.id.rlBack);
        rlShowActionBar = (RelativeLayout) view.findViewById(R.id.rlShowActionBar);
        rlSearch = (RelativeLayout) view.findViewById(R.id.rlSearch);
        cvSearchBar = (CardView) view.findViewById(R.id.cvSearchBar);
        rlCloseSearchBar = (RelativeLayout) view.findViewById(R.id.rlCloseSearchBar);
        etSearch = (EditText) view.findViewById(R.id.etSearch);
        rlParentLayout = (RelativeLayout) view.findViewById(R.id.activity_user_profile_rl_parent_layout);
        tvCount = (TextView) view.findViewById(R.id.tvCount);
        llNewVisitor = (LinearLayout) view.findViewById(R.id.llNewVisitor);
        tvSearchColleague = (TextView) view.findViewById(R.id.tvSearchColleague);
        coworkerRecyclerview = (RecyclerView) view.findViewById(R.id.coworkerRecyclerview);
        coworkerRecyclerview.setLayoutManager(new LinearLayoutManager(getContext()));
        searchRecyclerAdapter = new SearchRecyclerAdapter(getActivity(), list, needCallBack);
        coworkerRecyclerview.setAdapter(searchRecyclerAdapter);

        llNewVisitor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        // With no stored recent coworker searches there is nothing to show, so the field takes
        // focus and the keyboard is requested 500 ms later.
        if (sharedUtils.getRecentCoworkerSearch().isEmpty()) {
            etSearch.requestFocus();
            new Handler().postDelayed(() -> Constants.showKeyboard(getActivity()), 500);
        }

        // Each stored JSON string is parsed twice, once for the check and once for the value. A
        // null parse keeps the empty list from the field initializer.
        if (getCoworkerRecentSearch() != null)
            recentCoworkerList = this.getCoworkerRecentSearch();

        if (getRecentParticipantSearch() != null)
            recentParticipantList = this.getRecentParticipantSearch();

        if (recentCoworkerList != null && recentCoworkerList.size() > 0) {
            tvCount.setText("Recent Search");
            // The recent lists are reversed in place, so the later refills in onTextChanged reuse
            // this same reversed order. Coworkers come before participants: two coworkers and one
            // participant give three rows under Recent Search.
            Collections.reverse(recentCoworkerList);
            list.addAll(recentCoworkerList);
        }

        if (recentParticipantList != null && recentParticipantList.size() > 0) {
            tvCount.setText("Recent Search");
            Collections.reverse(recentParticipantList);
            list.addAll(recentParticipantList);
        }

        searchRecyclerAdapter.notifyDataSetChanged();


        rlSearch.setOnClickListener(v -> {
            // Show search bar
            showSearchBar();
        });

        rlShowActionBar.setOnClickListener(v -> {
            // Inside CafeteriaSeatBookingActivity, the back control hides the keyboard and then
            // closes the whole fragment through the activity. In any other host it only collapses
            // the search bar.
            if ((AppCompatActivity) getActivity() instanceof CafeteriaSeatBookingActivity) {
                Constants.hideKeyboard(getActivity());
                ((CafeteriaSeatBookingActivity) getActivity()).hideFragment();
            } else {
                hideSearchBar();
            }
        });

        rlCloseSearchBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting empty text fires onTextChanged with length 0, which restores the recent
                // list.
                if (etSearch.getText().toString().length() > 0) {
                    etSearch.setText("");
                }
            }
        });

        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String searchText = s.toString();
                // A request goes out on every change once the text is 2 or more characters long.
                // At 0 or 1 character the list goes back to the recent coworker searches,
                // followed by the recent participant searches.
                if (searchText.length() > 1) {
                    presenter.getUserVisitor(sharedUtils.getDefaultCampus(), searchText);
                } else {
                    // The list is refilled from the in-memory recent lists rather than re-read
                    // from storage, so it matches what initViews loaded when the fragment's view
                    // was created.
                    list.clear();
                    tvCount.setText("");
                    if (recentCoworkerList != null && recentCoworkerList.size() > 0) {
                        tvCount.setText("Recent Search");
                        list.addAll(recentCoworkerList);
                    }
                    if (recentParticipantList != null && recentParticipantList.size() > 0) {
                        tvCount.setText("Recent Search");
                        list.addAll(recentParticipantList);
                    }

                    searchRecyclerAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    public void showSearchBar() {
        // The bar is made visible before the slide-in animation starts so the animation runs on a
        // shown view.
        cvSearchBar.setVisibility(View.VISIBLE);
        etSearch.requestFocus();
        showSoftKeyboard(etSearch);
        final Animation myAnim = AnimationUtils.loadAnimation(getContext(), R.anim.slide_to_left);
        cvSearchBar.startAnimation(myAnim);
    }

    public void hideSearchBar() {
        Constants.hideKeyboard(getActivity());
        final Animation myAnim = AnimationUtils.loadAnimation(getContext(), R.anim.slide_to_right);
        cvSearchBar.startAnimation(myAnim);
        cvSearchBar.setVisibility(View.GONE);
    }

    public void showSoftKeyboard(View view) {
        // The keyboard is requested only when the view actually takes focus.
        if (view.requestFocus()) {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    @Override
    public void getUserVisitorSuccess(List<UserVisitorModel> userVisitorModels) {
        // A response can arrive after the text has been cut back to one character or cleared.
        // Dropping it here keeps the recent list that onTextChanged already restored.
        if (etSearch.getText().toString().length() <= 1) {
            return;
        }
        list.clear();
        searchRecyclerAdapter.notifyDataSetChanged();
        list.addAll(userVisitorModels);
        // The heading shows the result count: three results give "3 Found", and an empty result
        // gives "0 Found" with no rows.
        tvCount.setText(list.size() + " Found");
        searchRecyclerAdapter.notifyDataSetChanged();
    }

    /**
     * Error and failure are reported separately: an error shows a fixed message about colleagues,
     * and a failure shows the generic failure dialog. Neither changes the list or the heading.
     */
    @Override
    public void getUserVisitorError(String s) {
        Log.e(TAG, "getCoworkerError() " + s);
        DialogUtil.showErrorDialog(getContext(), "Oops! Some Error Occurred to get colleagues.Please try again..");
    }

    @Override
    public void getUserVisitorFailure(String s) {
        Log.e(TAG, "getCoworkerFailure() " + s);
        DialogUtil.showFailureDialog(getContext());
    }

    /**
     * Parses the stored coworker JSON into models, with the TypeToken carrying the generic element
     * type to Gson. The result is null when the stored string parses to nothing.
     */
    public List<UserVisitorModel> getCoworkerRecentSearch() {
        return new Gson().fromJson(sharedUtils.getRecentCoworkerSearch(),
                new TypeToken<List<UserVisitorModel>>() {
                }.getType());
    }

    /**
     * Parses the stored participant searches in the same way as the coworker searches.
     */
    private List<UserVisitorModel> getRecentParticipantSearch() {
        return new Gson().fromJson(sharedUtils.getRecentParticipantSearch(),
                new TypeToken<List<UserVisitorModel>>() {
                }.getType());
    }
}
