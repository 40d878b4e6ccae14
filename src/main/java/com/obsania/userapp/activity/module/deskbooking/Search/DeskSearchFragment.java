/*
 * Lets the user pick colleagues for a group desk booking, using a token field and a results list.
 * Arguments supply the people already chosen, the signed-in user's id and the group maximum.
 * Typing sends the last comma-separated term to the presenter, and the results fill the list that
 * the recycler adapter shares. When there is no term, recent searches read from shared preferences
 * fill the list instead. A chosen person goes through getselectedCoworker, which checks for
 * duplicates, the user themselves and the maximum, then asks the server for that person's desk
 * status. Only a person with no desk becomes a token. The token callbacks keep
 * selectedCoworkerList in step with the chips, and tapping the search button hands that list to
 * the host activity.
 */
package com.obsania.userapp.activity.module.deskbooking.Search;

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
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obsania.userapp.R;
import com.obsania.userapp.activity.module.deskbooking.mvp.SearchDeskPresenter;
import com.obsania.userapp.activity.module.deskbooking.mvp.SearchDeskView;
import com.obsania.userapp.model.CoworkerModel;
import com.obsania.userapp.model.DeskLocateModel;
import com.obsania.userapp.retrofit.RetrofitClass;
import com.obsania.userapp.util.Constants;
import com.obsania.userapp.util.DialogUtil;
import com.obsania.userapp.util.SharedUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tokenautocomplete.TokenCompleteTextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class DeskSearchFragment extends Fragment implements SearchDeskView, TokenCompleteTextView.TokenListener<CoworkerModel> {

    private static final String TAG = "SearchFragment";
    private LinearLayout llNewVisitor;
    private RelativeLayout rlSearch, rlBack, rlParentLayout;
    private CardView cvSearchBar;
    private TextView tvCount, tvSearchColleague;
    private RecyclerView coworkerRecyclerview;
    private DeskSearchRecyclerAdapter.SearchedUserVisitorByUser searchedUserVisitorByUser;
    ArrayAdapter<CoworkerModel> adapter;
    private boolean needCallBack = false;
    private ContactsCompletionView completionView;
    private SharedUtils sharedUtils;
    private ProgressDialog progressDialog;
    private int loginUserId;
    private DeskSearchRecyclerAdapter searchRecyclerAdapter;
    private SearchDeskPresenter presenter;
    /**
     * Non-null while a desk-status check is waiting; it blocks a second selection until one of the
     * three desk callbacks clears it.
     */
    private CoworkerModel selectedModel;
    private List<CoworkerModel> selectedCoworkerList = new ArrayList<>();
    private List<CoworkerModel> recentCoworkerList = new ArrayList<>();
    private List<CoworkerModel> recentParticipantList = new ArrayList<>();
    /**
     * The same list object is given to the results adapter, so it is only ever cleared or appended
     * to, then notified, never replaced.
     */
    private List<CoworkerModel> list = new ArrayList<>();
    private List<CoworkerModel> defaultModels = new ArrayList<>();
    /**
     * The suggestion adapter starts with no contacts.
     */
    CoworkerModel people[] = {};

    /**
     * Counts the booking user as well, so the number of colleagues allowed is this minus one. It
     * becomes 0 if arguments exist without this key, since getInt returns 0 for a missing key.
     */
    private int deskGroupBookingMaxPeople = 1;

    public DeskSearchFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            needCallBack = getArguments().getBoolean("NeedCallback");
            // The people chosen earlier; initViews turns each one into a chip.
            defaultModels = (List<CoworkerModel>) getArguments().getSerializable("CoworkerList");
            loginUserId = getArguments().getInt("userDetails");
            deskGroupBookingMaxPeople = getArguments().getInt("deskGroupBookingMaxPeople");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_desk_search, container, false);
        sharedUtils = new SharedUtils(getContext());
        // The presenter reports back through this fragment's SearchDeskView methods.
        presenter = new SearchDeskPresenter(this, RetrofitClass.getInstance(getContext()));
        initViews(view);

        return view;
    }

    private void initViews(View view) {
        rlBack = view.findViewById(R.id.rlBack);
        rlSearch = view.findViewById(R.id.rlSearch);
        cvSearchBar = view.findViewById(R.id.cvSearchBar);
        rlParentLayout = view.findViewById(R.id.activity_user_profile_rl_parent_layout);
        tvCount = view.findViewById(R.id.tvCount);
        llNewVisitor = view.findViewById(R.id.llNewVisitor);
        tvSearchColleague = view.findViewById(R.id.tvSearchColleague);
        coworkerRecyclerview = view.findViewById(R.id.coworkerRecyclerview);
        coworkerRecyclerview.setLayoutManager(new LinearLayoutManager(getContext()));
        completionView = (ContactsCompletionView) view.findViewById(R.id.tagsEditText);
        adapter = new CoworkerPresenter(getContext(), R.layout.coworker_layout, people);
        // The host activity must implement SearchedUserVisitorByUser, or this cast throws.
        searchedUserVisitorByUser = (DeskSearchRecyclerAdapter.SearchedUserVisitorByUser) getActivity();
        searchRecyclerAdapter = new DeskSearchRecyclerAdapter(getActivity(), this, list, needCallBack);
        coworkerRecyclerview.setAdapter(searchRecyclerAdapter);

        completionView.setAdapter(adapter);
        // Suggestions appear after a single typed character.
        completionView.setThreshold(1);
        completionView.setTokenListener(this);
        completionView.setTokenClickStyle(TokenCompleteTextView.TokenClickStyle.Select);
        completionView.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Only the text after the last ", " is searched. Example: "Ann Lee, jo" searches
                // "jo". Empty text splits to one empty string, which takes the recent-search
                // branch.
                List<String> lastStringList = Arrays.asList(s.toString().split(", "));
                if (lastStringList.isEmpty() || lastStringList.get(lastStringList.size() - 1).isEmpty()) {
                    list.clear();
                    tvCount.setText("");
                    // These lists were reversed once in initViews, so each refill keeps that
                    // reversed order, with coworkers ahead of participants.
                    if (recentCoworkerList != null && recentCoworkerList.size() > 0) {
                        tvCount.setText("Recent Search");
                        list.addAll(recentCoworkerList);
                    }
                    if (recentParticipantList != null && recentParticipantList.size() > 0) {
                        tvCount.setText("Recent Search");
                        list.addAll(recentParticipantList);
                    }
                    searchRecyclerAdapter.notifyDataSetChanged();
                } else {
                    presenter.getUserVisitor(sharedUtils.getDefaultCampus(), lastStringList.get(lastStringList.size() - 1));
                }

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // The token listener is set above, so these chips also reach selectedCoworkerList through
        // onTokenAdded.
        for (CoworkerModel p : defaultModels) {
            completionView.addObjectSync(p);
        }
        llNewVisitor.setOnClickListener(view1 -> {
        });

        // The keyboard opens after 500 ms only when no recent coworker search is stored.
        if (sharedUtils.getRecentCoworkerSearch().isEmpty()) {
            //show keyboard
            new Handler().postDelayed(() -> Constants.showKeyboard(getActivity()), 500);
        }

        // Gson returns null for stored text that is empty, so the default empty list is kept in
        // that case.
        if (getCoworkerRecentSearch() != null) {
            recentCoworkerList = getCoworkerRecentSearch();
        }

        if (getRecentParticipantSearch() != null) {
            recentParticipantList = getRecentParticipantSearch();
        }

        if (recentCoworkerList != null && recentCoworkerList.size() > 0) {
            tvCount.setText("Recent Search");
            // Reversed in place, which flips the stored order for display and also for the later
            // refills in onTextChanged.
            Collections.reverse(recentCoworkerList);
            list.addAll(recentCoworkerList);
        }
        if (recentParticipantList != null && recentParticipantList.size() > 0) {
            tvCount.setText("Recent Search");
            Collections.reverse(recentParticipantList);
            list.addAll(recentParticipantList);
        }

        searchRecyclerAdapter.notifyDataSetChanged();
        // Passes the live selection list itself to the activity, not a copy.
        rlSearch.setOnClickListener(v -> searchedUserVisitorByUser.selectedUserVisitor(selectedCoworkerList));
    }


    //show keyboard
    public void showSoftKeyboard(View view) {
        if (view.requestFocus()) {
            InputMethodManager imm = (InputMethodManager)
                    getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    //get seleted coworker
    public void getselectedCoworker(CoworkerModel model) {
        // Ignores taps while an earlier person's desk check is still waiting.
        if (selectedModel != null) {
            return;
        }
        boolean itemExist = false;
        for (CoworkerModel coworkerModel : selectedCoworkerList) {
            // Duplicates are found by id, not by object identity.
            if (coworkerModel.getId().equals(model.getId())) {
                itemExist = true;
                break;
            }
        }
        if (!itemExist) {
            if (model.getId().intValue() == loginUserId) {
                DialogUtil.showErrorDialog(getContext(), "Login user can't add self as colleague");
                return;
            }

            // Example: with a maximum of 4, three colleagues are allowed, so a fourth is refused
            // once three are selected.
            if (selectedCoworkerList.size() + 1 > (deskGroupBookingMaxPeople - 1)) {
                DialogUtil.showErrorDialog(getContext(), "You can add max " + (deskGroupBookingMaxPeople - 1) + " colleagues.");
                return;
            }
            selectedModel = model;
            // The check is asynchronous; the person becomes a chip only in getDeskLocationSuccess.
            presenter.checkUserDeskStatus(model.getId(), sharedUtils.getDefaultCampus());
        } else
            DialogUtil.showErrorDialog(getContext(), "Selected User already exist.");
    }

    @Override
    public void getDeskLocationSuccess(List<DeskLocateModel> list) {
        // The pending person is read and cleared first, so a new selection can start whatever the
        // outcome.
        CoworkerModel pendingModel = selectedModel;
        selectedModel = null;
        // Only the first record is checked; a non-null booking id and desk id mean the person
        // already has a desk, and otherwise they are added as a chip.
        if (list.get(0).getId() != null && list.get(0).getDeskId() != null)
            DialogUtil.showErrorDialog(getContext(), "User has already booked the desk.");
        else
            completionView.simulateSelectingPersonFromList(pendingModel);
    }

    @Override
    public void getDeskLocationError(String msg) {
        Log.e(TAG, "getDeskLocationError() " + msg);
        selectedModel = null;
        DialogUtil.showErrorDialog(getContext(), "Oops! Some Error Occurred to check colleague desk status.Please try again..");
    }

    @Override
    public void getDeskLocationFailure(String msg) {
        Log.e(TAG, "getDeskLocationFailure() " + msg);
        selectedModel = null;
        DialogUtil.showFailureDialog(getContext());
    }

    //set colleagues data
    @Override
    public void getUserVisitorSuccess(List<CoworkerModel> list) {
        // The list is cleared and notified before the new results are added, then notified again,
        // and the count shows as, for example, "3 Found".
        this.list.clear();
        searchRecyclerAdapter.notifyDataSetChanged();
        this.list.addAll(list);
        tvCount.setText(this.list.size() + " Found");
        searchRecyclerAdapter.notifyDataSetChanged();
    }

    @Override
    public void onTokenAdded(CoworkerModel token) {
        // Adding and removing chips is the only thing that changes the selection handed over by
        // the search button.
        selectedCoworkerList.add(token);
    }


    @Override
    public void onTokenRemoved(CoworkerModel token) {
        selectedCoworkerList.remove(token);
    }

    @Override
    public void onTokenIgnored(CoworkerModel token) {
    }

    //get coworkers or visitors failure
    @Override
    public void getUserVisitorError(String msg) {
        Log.e(TAG, "getCoworkerError() " + msg);
        DialogUtil.showErrorDialog(getContext(), "Oops! Some Error Occurred to get colleagues.Please try again..");
    }

    @Override
    public void getUserVisitorFailure(String msg) {
        Log.e(TAG, "getCoworkerFailure() " + msg);
        DialogUtil.showFailureDialog(getContext());
    }

    public void getFloorPlanOf(CoworkerModel item) {

    }

    //convert list coworkers to coworkers objects
    public List<CoworkerModel> getCoworkerRecentSearch() {
        // Parses the stored JSON text into a list of CoworkerModel; the callers check for a null
        // result.
        return new Gson().fromJson(sharedUtils.getRecentCoworkerSearch(), new TypeToken<List<CoworkerModel>>() {
        }.getType());
    }

    //convert list coworkers to coworkers objects
    private List<CoworkerModel> getRecentParticipantSearch() {
        // Reads the stored participant searches the same way as the coworker searches above.
        return new Gson().fromJson(sharedUtils.getRecentParticipantSearch(), new TypeToken<List<CoworkerModel>>() {
        }.getType());
    }

}
