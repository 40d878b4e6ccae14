/*
 * Shows a search screen for colleagues or visitors. It first lists recent searches stored as JSON
 * through SharedUtils, then shows live results from SearchColleaguePresenter. Arguments read in
 * onCreate set the mode: visitor invitation, meeting-room participant, callback on select, and an
 * optional visitor meeting id. The single list field is shared with CoworkerRecyclerAdapter, and
 * every change to it is followed by notifyDataSetChanged. Typing two or more characters queries
 * the presenter, while shorter text restores the recent entries.
 */
package com.obsania.userapp.fragment.search;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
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
import com.obsania.userapp.activity.colleagueinfo.mvp.SearchColleaguePresenter;
import com.obsania.userapp.activity.colleagueinfo.mvp.SearchColleagueView;
import com.obsania.userapp.activity.home.HomeActivity;
import com.obsania.userapp.activity.module.CafeteriaSeatBooking.CafeteriaSeatBookingActivity;
import com.obsania.userapp.activity.module.deskbooking.DeskBookingActivity;
import com.obsania.userapp.activity.module.meetingroom.bookmeeting.BookMeetingActivity;
import com.obsania.userapp.activity.module.ticket.assign_tickets.edit_assign_tickets.EditAssignedTickets;
import com.obsania.userapp.activity.module.vms.addvisitor.AddNewVisitorActivity;
import com.obsania.userapp.activity.module.vms.invitevisitor.InviteVisitorActivity;
import com.obsania.userapp.model.CoworkerModel;
import com.obsania.userapp.retrofit.RetrofitClass;
import com.obsania.userapp.util.Constants;
import com.obsania.userapp.util.DialogUtil;
import com.obsania.userapp.util.SharedUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SearchFragment extends Fragment implements SearchColleagueView {
    private RelativeLayout rlBack;
    private EditText etSearch;
    private TextView tvCount;
    private TextView tvSearchColleague;
    private LinearLayout llNewVisitor;
    private SharedUtils sharedUtils;
    private RecyclerView coworkerRecyclerview;
    private CardView cvSearchBar;
    private RelativeLayout rlShowActionBar;
    private RelativeLayout rlCloseSearchBar;
    private RelativeLayout rlParentLayout;
    private RelativeLayout rlSearch;
    private ProgressDialog progressDialog;
    private CoworkerRecyclerAdapter coworkerRecyclerAdapter;
    private SearchColleaguePresenter presenter;
    private boolean isMeetingRoomParticipant = false;
    private static final String TAG = "SearchFragment";
    private boolean isSearchVisitor = false;
    private boolean needCallBack = false;
    private boolean isAddInvitationVisitor = false;
    /**
     * Empty means no visitor meeting. A non-empty id is sent with every search and turns on the
     * new-visitor prompt when a search finds nothing.
     */
    private String visitorMeetId = "";
    private List<CoworkerModel> recentCoworkerList = new ArrayList<>();
    private List<CoworkerModel> recentParticipantList = new ArrayList<>();

    /**
     * Handed to the adapter by reference, so it is cleared and refilled in place rather than
     * replaced.
     */
    private List<CoworkerModel> list = new ArrayList<>();

    public SearchFragment() {
        // Required empty public constructor
    }

    /**
     * Missing boolean keys default to false, and the meeting id stays empty unless a non-null
     * string was supplied.
     */
    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            needCallBack = getArguments().getBoolean("NeedCallback");
            isAddInvitationVisitor = getArguments().getBoolean("isAddInvitationVisitor");
            isMeetingRoomParticipant = getArguments().getBoolean("isMeetingRoomParticipant");
            if (getArguments().getString("VisitorMeetId") != null) {
                visitorMeetId = getArguments().getString("VisitorMeetId");
            }
        }
    }
    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_search, container, false);
        // SharedUtils and the presenter must exist before initViews, which reads the stored recent
        // searches through sharedUtils.
        sharedUtils = new SharedUtils(getContext());
        presenter = new SearchColleaguePresenter(this, RetrofitClass.getInstance(getContext()));
        initViews(view);
        return view;
    }

    private void initViews(View view) {
        rlBack = view.findViewById(R.id.rlBack);
        rlShowActionBar = view.findViewById(R.id.rlShowActionBar);
        rlSearch = view.findViewById(R.id.rlSearch);
        cvSearchBar = view.findViewById(R.id.cvSearchBar);
        rlCloseSearchBar = view.findViewById(R.id.rlCloseSearchBar);
        etSearch = view.findViewById(R.id.etSearch);
        rlParentLayout = view.findViewById(R.id.activity_user_profile_rl_parent_layout);
        tvCount = view.findViewById(R.id.tvCount);
        llNewVisitor = view.findViewById(R.id.llNewVisitor);
        tvSearchColleague = view.findViewById(R.id.tvSearchColleague);

        coworkerRecyclerview = view.findViewById(R.id.coworkerRecyclerview);
        coworkerRecyclerview.setLayoutManager(new LinearLayoutManager(getContext()));
        // Visitor mode changes the hint and title, and makes the adapter load visitor images and
        // show mobile numbers.
        if (isAddInvitationVisitor) {
            etSearch.setHint("Search by name or mobile no");
            tvSearchColleague.setText("Search Visitor");
            coworkerRecyclerAdapter = new CoworkerRecyclerAdapter(getActivity(), list, needCallBack,true);
            coworkerRecyclerview.setAdapter(coworkerRecyclerAdapter);
        } else {
            coworkerRecyclerAdapter = new CoworkerRecyclerAdapter(getActivity(), list, needCallBack,false);
            coworkerRecyclerview.setAdapter(coworkerRecyclerAdapter);
        }

        llNewVisitor.setOnClickListener(view1 -> {
            Intent i = new Intent(getContext(), AddNewVisitorActivity.class);
            i.putExtra("VisitorMeetId", visitorMeetId);
            startActivity(i);
        });
        // With no stored recent coworker search, the field takes focus and the keyboard is raised
        // 500 ms later through a Handler on the current thread.
        if (sharedUtils.getRecentCoworkerSearch().isEmpty()) {
            etSearch.requestFocus();
            new Handler().postDelayed(() -> Constants.showKeyboard(getActivity()), 500);
        }

        // Each recent list is replaced only when parsing gives a non-null list, so the empty
        // defaults remain when nothing usable is stored.
        if (getCoworkerRecentSearch() != null) {
            recentCoworkerList = getCoworkerRecentSearch();
        }
        if (getRecentParticipantSearch() != null) {
            recentParticipantList = getRecentParticipantSearch();
        }
        if (isMeetingRoomParticipant) {
            if (recentParticipantList != null && recentParticipantList.size() > 0) {
                tvCount.setText("Recent Search");
                // The stored list is reversed in place once, so the last saved entry shows first.
                // The text watcher later re-adds these same reversed lists, which keeps that
                // order.
                Collections.reverse(recentParticipantList);
                list.addAll(recentParticipantList);
            }
        } else {
            if (recentCoworkerList != null && recentCoworkerList.size() > 0) {
                tvCount.setText("Recent Search");
                Collections.reverse(recentCoworkerList);
                list.addAll(recentCoworkerList);
            }
        }
        coworkerRecyclerAdapter.notifyDataSetChanged();

        rlSearch.setOnClickListener(view1 -> {
            showSearchBar();
        });
        rlShowActionBar.setOnClickListener(v -> {
            // A host of the BookMeetingActivity type closes the fragment with the hideFragment
            // matching its exact runtime class. Invite-visitor and ticket-editing hosts go back
            // instead, and any other host only slides the search bar away.
            if ((AppCompatActivity) getActivity() instanceof BookMeetingActivity) {
                Constants.hideKeyboard(getActivity());
                if (getActivity().getClass() == BookMeetingActivity.class) {
                    ((BookMeetingActivity) getActivity()).hideFragment();
                }
                if (getActivity().getClass() == DeskBookingActivity.class) {
                    ((DeskBookingActivity) getActivity()).hideFragment();
                }
                if (getActivity().getClass() == CafeteriaSeatBookingActivity.class) {
                    ((CafeteriaSeatBookingActivity) getActivity()).hideFragment();
                }
            } else if ((AppCompatActivity) getActivity() instanceof InviteVisitorActivity || (AppCompatActivity) getActivity() instanceof EditAssignedTickets) {
                Constants.hideKeyboard(getActivity());
                getActivity().onBackPressed();
            } else {
                hideSearchBar();
            }
        });
        rlCloseSearchBar.setOnClickListener(v -> {
            // The first tap clears the text, which makes the text watcher bring back the recent
            // list. A tap on an already empty field hides the bar.
            if (etSearch.getText().toString().length() > 0) {
                etSearch.setText("");
            } else {
                hideSearchBar();
            }

        });

        etSearch.addTextChangedListener(new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override public void onTextChanged(CharSequence s, int start, int before, int count) {
                String searchStr = s.toString();
                // Queries start at two characters. A one-character or empty query clears the
                // results and shows the recent list for the current mode, leaving the label empty
                // when there is none.
                if (searchStr.length() > 1) {
                    presenter.getCoworker(visitorMeetId, searchStr);
                } else {
                    list.clear();
                    tvCount.setText("");
                    if (isMeetingRoomParticipant) {
                        if (recentParticipantList != null && recentParticipantList.size() > 0) {
                            tvCount.setText("Recent Search");
                            list.addAll(recentParticipantList);
                        }
                    } else {
                        if (recentCoworkerList != null && recentCoworkerList.size() > 0) {
                            tvCount.setText("Recent Search");
                            list.addAll(recentCoworkerList);
                        }
                    }
                    coworkerRecyclerAdapter.notifyDataSetChanged();
                }
            }

            @Override public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * The bar is made visible before it is focused, because a GONE view cannot take focus; it then
     * slides in.
     */
    public void showSearchBar() {
        cvSearchBar.setVisibility(View.VISIBLE);
        etSearch.requestFocus();
        showSoftKeyboard(etSearch);
        Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.slide_to_left);
        cvSearchBar.startAnimation(animation);
    }

    public void hideSearchBar() {
        Constants.hideKeyboard(getActivity());
        Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.slide_to_right);
        cvSearchBar.startAnimation(animation);
        cvSearchBar.setVisibility(View.GONE);
    }

    public void showSoftKeyboard(View view) {
        // The keyboard is requested only if the view actually took focus.
        if (view.requestFocus()) {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    @Override public void getCoworkerSuccess(List<CoworkerModel> list) {
        // Drops a result that arrives after the text fell to one character or less, so a late
        // response cannot overwrite the recent list the text watcher restored.
        if (etSearch.getText().toString().length() <= 1) {
            return;
        }
        this.list.clear();
        coworkerRecyclerAdapter.notifyDataSetChanged();
        if (isAddInvitationVisitor) {
            this.list.addAll(list);
        } else {
            // Outside visitor mode, the signed-in user, matched against HomeActivity.userId, is
            // removed from results. For example, five returned records that include the user show
            // 4 Found.
            for (CoworkerModel item : list) {
                if (!item.getId().equals(HomeActivity.userId)) {
                    this.list.add(item);
                }
            }
        }
        tvCount.setText(this.list.size() + " Found");
        coworkerRecyclerAdapter.notifyDataSetChanged();

        // Only with a visitor meeting id does an empty result hide the count and offer the
        // add-new-visitor row, which passes the same id on.
        if (!visitorMeetId.equals("")) {
            tvCount.setVisibility(this.list.isEmpty() ? View.GONE : View.VISIBLE);
            llNewVisitor.setVisibility(this.list.isEmpty() ? View.VISIBLE : View.GONE);
        }
    }

    @Override public void getCoworkerError(String error) {
        Log.e(TAG, "getCoworkerError() " + error);

        DialogUtil.showErrorDialog(getContext(), "Oops! Some Error Occurred to get colleagues.Please try again..");
    }

    @Override public void getCoworkerFailure(String error) {
        Log.e(TAG, "getCoworkerFailure() " + error);
        DialogUtil.showFailureDialog(getContext());
    }

    /**
     * Parses the stored JSON into a CoworkerModel list with a Gson TypeToken so the element type
     * is kept. Callers check the result for null before using it.
     */
    public List<CoworkerModel> getCoworkerRecentSearch() {
        List<CoworkerModel> list;
        Gson gson = new Gson();
        String json = sharedUtils.getRecentCoworkerSearch();
        Type type = new TypeToken<List<CoworkerModel>>() {
        }.getType();
        list = gson.fromJson(json, type);
        return list;
    }

    /**
     * Same parsing as getCoworkerRecentSearch, applied to the stored meeting-room participant
     * searches.
     */
    private List<CoworkerModel> getRecentParticipantSearch() {
        List<CoworkerModel> list;
        Gson gson = new Gson();
        String json = sharedUtils.getRecentParticipantSearch();
        Type type = new TypeToken<List<CoworkerModel>>() {
        }.getType();
        list = gson.fromJson(json, type);
        return list;
    }
}
