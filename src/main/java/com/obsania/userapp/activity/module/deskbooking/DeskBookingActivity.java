/*
 * Runs the desk-booking form. It loads time slots, the user's booking preferences and desk
 * amenities one after another through DeskBookingPresenter, then lets the user pick a slot or a
 * custom start time and duration, a colleague, amenities and team members with optional desks.
 * Each presenter callback starts the next request: getTimeSlots, then bookingPreferencesSuccess or
 * bookingPreferencesError, then onDeskAmenitiesSuccess or onDeskAmenitiesFailure, and the last
 * step reveals the form. participantsList is shared state that holds the logged-in user at index
 * 0; the search and floor-plan fragments, shown over the form in frame_layout, write back into it
 * through selectedUserVisitor, selectedCoworker and userMapData. bookDesk asks
 * getBookingRequestBody to validate the form and build the request, picks one of four presenter
 * reserve calls, and the presenter answers through callbacks that show dialogs.
 */
package com.obsania.userapp.activity.module.deskbooking;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.appcompat.widget.SwitchCompat;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obsania.userapp.R;
import com.obsania.userapp.activity.base.BaseActivity;
import com.obsania.userapp.activity.home.HomeActivity;
import com.obsania.userapp.activity.module.deskbooking.Search.DeskSearchFragment;
import com.obsania.userapp.activity.module.deskbooking.Search.DeskSearchRecyclerAdapter;
import com.obsania.userapp.activity.module.deskbooking.mvp.DeskBookingPresenter;
import com.obsania.userapp.activity.module.deskbooking.mvp.DeskBookingView;
import com.obsania.userapp.activity.module.deskbooking.mvp.MultipleBookingResponse;
import com.obsania.userapp.activity.module.deskbooking.search_desk.mvp.DeskFloorPlanFragment;
import com.obsania.userapp.fragment.search.CoworkerRecyclerAdapter;
import com.obsania.userapp.model.Amenities;
import com.obsania.userapp.model.BookingPreferencesResponse;
import com.obsania.userapp.model.BookingRequestBody;
import com.obsania.userapp.model.BookingResponse;
import com.obsania.userapp.model.CoworkerModel;
import com.obsania.userapp.model.DeskStatus;
import com.obsania.userapp.model.TimeSlot;
import com.obsania.userapp.model.UserDeskSelectModel;
import com.obsania.userapp.retrofit.RetrofitClass;
import com.obsania.userapp.util.Constants;
import com.obsania.userapp.util.DialogUtil;
import com.obsania.userapp.util.SharedUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Acts as the presenter's view and as the callback target for the coworker list, the participant
 * search list and the floor-plan fragment, so results from all of them land in this activity's
 * fields.
 */
public class DeskBookingActivity extends BaseActivity implements DeskBookingView, CoworkerRecyclerAdapter.SearchedCoworkerByUser, DeskSearchRecyclerAdapter.SearchedUserVisitorByUser, DeskFloorPlanFragment.UserMapData {


    public int requestCode = 100;
    private String TAG = DeskBookingActivity.class.getSimpleName();
    private TextView tvTime;
    private RadioGroup rgShift;
    private RelativeLayout rlBack
            , rlParticipant
            , rlAddHours, rlRemoveHours, rlClearSearch, rlCloseSearch;
    private Button btnBookDesk;
    private SwitchCompat scChangeTime, scSelectColleague, scSelectYourShift;
    private TextView tvDuration;
    private ProgressBar progressBar;
    private LinearLayout llCoworker, llAmenitiesLayout, llDeskAllocation;
    private RelativeLayout rlColleague, rlTimeDuration, rlTimeSlots;
    private TextView tvColleagueName, tvAddEditTeamMembers;
    private TextView tvCount;
    private EditText edtCoworker;
    private RecyclerView coworkerRecyclerview;
    CoworkerRecyclerAdapter coworkerRecyclerAdapter;
    private TextView txtNoTimeSlotAvailable;
    private SharedUtils sharedUtils;
    private String coWorkerId = "";
    /**
     * Stays null until getTimeSlots runs. Each position matches the id of the radio button built
     * for it in generateTimeSlot, which is how a checked radio id is turned back into a slot.
     */
    private ArrayList<TimeSlot> timeSlots;
    private Dialog dialogSuccess;
    /**
     * Set only by selectedCoworker outside participant search; getBookingRequestBody requires it
     * while the colleague switch is on.
     */
    private CoworkerModel selectedCoworkerModel;
    ProgressDialog progressDialog;
    /**
     * Server-side time format. Start times arrive and are sent as "HH:mm", while the screen shows
     * the 12-hour form below.
     */
    private SimpleDateFormat sdfHoursIn24Format = new SimpleDateFormat("HH:mm", Locale.US);
    /**
     * Index 0 is treated as the logged-in user by getBookingRequestBody and by the add/edit link.
     * The list is shared with participantRecyclerAdapter, so it is changed in place and then the
     * adapter is notified.
     */
    private List<CoworkerModel> participantsList = new ArrayList<>();
    private RecyclerView participantsRecycler;
    private DeskSearchRecyclerAdapter participantRecyclerAdapter;
    private NestedScrollView scrollView;
    private View vwSeperatorThree;
    /**
     * Backs coworkerRecyclerAdapter; it is cleared and refilled in place on each search response
     * so the adapter keeps the same list object.
     */
    final List<CoworkerModel> list = new ArrayList<>();
    /**
     * Display format for start times, for example "02:30 PM"; getBookingRequestBody parses it back
     * into the 24-hour format.
     */
    private SimpleDateFormat sdfForHoursIn12FormatString = new SimpleDateFormat("hh:mm a");

    private DeskStatus deskStatus;
    private FrameLayout frameLayout;
    private DeskBookingPresenter deskBookingPresenter;
    private List<Amenities> amenitiesList;
    /**
     * Ids of the amenity checkboxes that are ticked; each checkbox id equals its amenity id.
     */
    private List<Integer> selectedAmenitiesList = new ArrayList<>();

    private DeskSearchFragment deskSearchFragment;

    /**
     * While true, a pick from the search list is added to participantsList instead of being taken
     * as the colleague, and back press closes the overlay.
     */
    private boolean isOnSearchParticipant = false;
    /**
     * While true, back press closes the floor-plan overlay instead of leaving the activity.
     */
    private boolean isOnFloorPlan = false;

    private DeskFloorPlanFragment floorPlanFragment;

    /**
     * Replaced by a new instance on every getBookingRequestBody call, so it holds only the latest
     * build.
     */
    private BookingRequestBody bookingRequestBody = new BookingRequestBody();

    // this is for getting participants desk details -> Note: This is separated from bookingRequestBody. because bookingRequestBody used for floorPLanFragment
    private Set<UserDeskSelectModel> userDeskSelectModels;
    /**
     * Read from the "IsMultiBooking" extra and false when the extra is absent; it decides whether
     * team members and their desks go into the request.
     */
    private Boolean isMulti;
    /**
     * Read from the extra of the same name, 0 when absent, and handed to the participant search
     * fragment.
     */
    private Integer deskGroupBookingMaxPeople;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_desk_booking);
        initViews();
    }

    private void initViews() {

        // All screen state is read from the launching intent before any view is wired.
        isMulti = getIntent().getBooleanExtra("IsMultiBooking",false);
        deskGroupBookingMaxPeople = getIntent().getIntExtra("deskGroupBookingMaxPeople",0);

        deskStatus = (DeskStatus) getIntent().getSerializableExtra("Desk Booking");
        // The presenter receives this activity as its view, so every server result comes back
        // through the DeskBookingView methods below.
        deskBookingPresenter = new DeskBookingPresenter(this, RetrofitClass.getInstance(DeskBookingActivity.this));
        sharedUtils = new SharedUtils(this);
        rgShift = findViewById(R.id.rgShift);
        rlBack = findViewById(R.id.rlBack);
        btnBookDesk = findViewById(R.id.btnBookDesk);
        scChangeTime = findViewById(R.id.scChangeTime);
        scSelectColleague = findViewById(R.id.scSelectColleague);
        llDeskAllocation = findViewById(R.id.llDeskAllocation);
        scrollView = findViewById(R.id.scrollView);
        rlTimeDuration = findViewById(R.id.rlTimeDuration);
        tvTime = findViewById(R.id.tvTime);
        rlAddHours = findViewById(R.id.rlAddHours);
        rlRemoveHours = findViewById(R.id.rlRemoveHours);
        tvDuration = findViewById(R.id.tvDuration);
        llCoworker = findViewById(R.id.llCoworker);
        tvColleagueName = findViewById(R.id.tvColleagueName);
        rlColleague = findViewById(R.id.rlColleague);
        tvCount = findViewById(R.id.tvCount);
        rlClearSearch = findViewById(R.id.rlClearSearch);
        edtCoworker = findViewById(R.id.edtCoworker);
        coworkerRecyclerview = findViewById(R.id.coworkerRecyclerview);
        rlCloseSearch = findViewById(R.id.rCloseSearch);
        progressBar = findViewById(R.id.progressBar);
        llAmenitiesLayout = findViewById(R.id.llAmenitiesLayout);
        scSelectYourShift = findViewById(R.id.scSelectYourShift);
        txtNoTimeSlotAvailable = findViewById(R.id.txtNoTimeSlotAvailable);
        rlTimeSlots = findViewById(R.id.rlTimeSlots);

        vwSeperatorThree = findViewById(R.id.vwSeperatorThree);
        rlParticipant = findViewById(R.id.rlParticipant);
        frameLayout = findViewById(R.id.frame_layout);
        tvAddEditTeamMembers = findViewById(R.id.tvAddEditTeamMembers);
        // Keeps the existing paint flags and adds the underline so the text looks like a link.
        tvAddEditTeamMembers.setPaintFlags(tvAddEditTeamMembers.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        TextView txtActivityName = findViewById(R.id.txtActivityName);
        txtActivityName.setText("Desk Booking");
        View imgToolbarBack = findViewById(R.id.imgToolbarBack);
        imgToolbarBack.setOnClickListener(view -> onBackPressed());
        coworkerRecyclerAdapter = new CoworkerRecyclerAdapter(DeskBookingActivity.this, list, true, false);
        coworkerRecyclerview.setAdapter(coworkerRecyclerAdapter);
        coworkerRecyclerview.setLayoutManager(new LinearLayoutManager(this));
        // The first attempt sends skipDefaultAndAssign false; only the confirmation dialog in
        // showBookingErrorDialog retries with true.
        btnBookDesk.setOnClickListener(view -> bookDesk(false));
        // Setting Listener
        scChangeTime.setOnCheckedChangeListener((compoundButton, b) -> {
            if (b) {
                scSelectYourShift.setChecked(false);
                rlTimeDuration.setVisibility(View.VISIBLE);
            } else {
                scSelectYourShift.setChecked(true);
                rlTimeDuration.setVisibility(View.GONE);
            }
        });
        // Turning the colleague switch on swaps the form for the coworker search panel; turning it
        // off only hides the chosen colleague row.
        scSelectColleague.setOnCheckedChangeListener((compoundButton, b) -> {
            if (b) {
                clearSearchColleagueBar();
                getCoworker();
            } else {
                rlColleague.setVisibility(View.GONE);
            }
        });

        // Added before either mode is set up so the login user ends up at index 0 of the
        // participant list.
        if (Constants.userProfileResponse != null){
            addLoginParticipant();
        }
        // Both branches show the same sections and adapter. Multi mode only adds the visible
        // add/edit link that opens participant search.
        if (isMulti) {
            vwSeperatorThree.setVisibility(View.VISIBLE);
            llDeskAllocation.setVisibility(View.VISIBLE);
            rlParticipant.setVisibility(View.VISIBLE);
            tvAddEditTeamMembers.setVisibility(View.VISIBLE);
            participantsRecycler = findViewById(R.id.participantsRecycler);
            participantsRecycler.setLayoutManager(new LinearLayoutManager(this));
            participantRecyclerAdapter = new DeskSearchRecyclerAdapter(this, null, participantsList, true);
            participantsRecycler.setAdapter(participantRecyclerAdapter);
        } else {
            tvAddEditTeamMembers.setVisibility(View.GONE);
            vwSeperatorThree.setVisibility(View.VISIBLE);
            llDeskAllocation.setVisibility(View.VISIBLE);
            rlParticipant.setVisibility(View.VISIBLE);
            participantsRecycler = findViewById(R.id.participantsRecycler);
            participantsRecycler.setLayoutManager(new LinearLayoutManager(this));
            participantRecyclerAdapter = new DeskSearchRecyclerAdapter(this, null, participantsList, true);
            participantsRecycler.setAdapter(participantRecyclerAdapter);
        }

        // Opens participant search over the form and passes the current team without the login
        // user, so only added members show up as already selected.
        tvAddEditTeamMembers.setOnClickListener(view -> {

            deskSearchFragment = new DeskSearchFragment();

            List<CoworkerModel> coworkerModels = new ArrayList<>();

            coworkerModels.addAll(participantsList);
            if (coworkerModels.size()> 0){
                coworkerModels.remove(0); // when pass login details to search then remove the login details.
            }
            isOnSearchParticipant = true;
            handleUi(View.VISIBLE,View.GONE);
            Bundle bundle = new Bundle();
            bundle.putBoolean("NeedCallback", true);
            // The fragment receives the login user id and the max team size alongside the current
            // members.
            bundle.putInt("userDetails", Constants.userProfileResponse.getUserId());
            bundle.putSerializable("CoworkerList", (Serializable) coworkerModels);
            bundle.putInt("deskGroupBookingMaxPeople",deskGroupBookingMaxPeople);
            deskSearchFragment.setArguments(bundle);
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fm.beginTransaction();
            fragmentTransaction.add(R.id.frame_layout, deskSearchFragment);
            // Added to the back stack so hideFragment can remove it with popBackStack.
            fragmentTransaction.addToBackStack(null);
            fragmentTransaction.commit();
            frameLayout.setVisibility(View.VISIBLE);
        });

        // Mirrors the time switch: when on, it shows the slot radio group or the no-slot message,
        // depending on whether any slots were loaded.
        scSelectYourShift.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                scChangeTime.setChecked(false);
                if (timeSlots.size() > 0) {
                    rgShift.setVisibility(View.VISIBLE);
                    txtNoTimeSlotAvailable.setVisibility(View.GONE);
                } else {
                    rgShift.setVisibility(View.GONE);
                    txtNoTimeSlotAvailable.setVisibility(View.VISIBLE);
                }
            } else {
                scChangeTime.setChecked(true);
                rgShift.setVisibility(View.GONE);
                txtNoTimeSlotAvailable.setVisibility(View.GONE);
            }
        });
        tvTime.setOnClickListener(view -> {
            showHourPicker();
        });
        // Duration steps by one hour within 1 to 24; see setHours.
        rlAddHours.setOnClickListener(view -> {
            setHours("ADD");
        });
        rlRemoveHours.setOnClickListener(view -> {
            setHours("MINUS");
        });
        rlClearSearch.setOnClickListener(view -> {
            clearSearchColleagueBar();
        });
        rlCloseSearch.setOnClickListener(view -> {
            Constants.hideKeyboard(this);
            onBackPressed();
        });

        // getting Timeslots option.
        showProgressBar();

        getTimeSlot();
    }

    /**
     * Builds a participant from the cached profile, using the profile's user id for both id and
     * userId and setting auth type 1. It appends to participantsList, so callers clear the list
     * first when the login user must stay at index 0.
     */
    private void addLoginParticipant(){
        CoworkerModel coworkerModel = new CoworkerModel();
        coworkerModel.setId(Constants.userProfileResponse.getUserId());
        coworkerModel.setUserId(Constants.userProfileResponse.getUserId());
        coworkerModel.setDisplayName(Constants.userProfileResponse.getDisplayName());
        coworkerModel.setFirstName(Constants.userProfileResponse.getFirstName());
        coworkerModel.setLastName(Constants.userProfileResponse.getLastName());
        coworkerModel.setEmail(Constants.userProfileResponse.getEmail());
        coworkerModel.setAuthtype(1);
        participantsList.add(coworkerModel);
    }

    /**
     * Opens any fragment over the form with the callback and meeting-room flags. It sets neither
     * navigation flag, so onBackPressed does not send this fragment through hideFragment.
     */
    public void loadFragment(Fragment fragmentClass) {
        handleUi(View.VISIBLE,View.GONE);
        Bundle bundle = new Bundle();
        bundle.putBoolean("NeedCallback", true);
        bundle.putBoolean("isMeetingRoomParticipant", true);
        fragmentClass.setArguments(bundle);
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fm.beginTransaction();
        fragmentTransaction.add(R.id.frame_layout, fragmentClass);
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commit();
        frameLayout.setVisibility(View.VISIBLE);
    }
    /**
     * Clears both navigation flags, brings back the book button and pops one back-stack entry for
     * each overlay fragment still referenced, then drops that reference.
     */
    public void hideFragment(){
        isOnSearchParticipant = false;
        isOnFloorPlan = false;
        handleUi(View.GONE,View.VISIBLE);
        if (deskSearchFragment != null){
            FragmentManager fm = getSupportFragmentManager();
            fm.popBackStack();
            deskSearchFragment = null;
        }
        if (floorPlanFragment != null){
            FragmentManager fm = getSupportFragmentManager();
            fm.popBackStack();
            floorPlanFragment = null;
        }
    }

    /**
     * The overlay and the book button are always set together, so the button is hidden while a
     * fragment covers the form.
     */
    private void handleUi(int frameLayoutVisibility ,int btnBookDeskVisibility){
        frameLayout.setVisibility(frameLayoutVisibility);
        btnBookDesk.setVisibility(btnBookDeskVisibility);
    }

    /**
     * Keeps at most five recent participants in first-in first-out order and skips ids already
     * stored. With [a,b,c,d,e] stored, adding f gives [b,c,d,e,f]; adding c changes nothing and
     * saves nothing.
     */
    public void handleRecentParticipantsList(CoworkerModel coworkerModel) {

        //create empty coworker model List.
        List<CoworkerModel> coworkerModelList = new ArrayList<>();
        // get an old participant search List.
        List<CoworkerModel> ids = getRecentParticipantSearch();
        // check empty List and add new List.
        if (ids != null) {
            coworkerModelList.addAll(ids);

            boolean isContain = false;
            // check duplicate users.
            for (CoworkerModel users : coworkerModelList) {
                // Ids are compared with equals because they are boxed Integers.
                if (users.getId().equals(coworkerModel.getId())) {
                    isContain = true;
                }
            }
            if (coworkerModelList.size() >= 5) {
                if (!isContain) {
                    coworkerModelList.remove(0);
                    coworkerModelList.add(coworkerModel);
                    saveParticipantForRecentSearch(coworkerModelList);
                }
            } else {
                if (!isContain) {
                    coworkerModelList.add(coworkerModel);
                    saveParticipantForRecentSearch(coworkerModelList);
                }
            }
        } else {
            // No saved history yet, so the new participant starts the list.
            coworkerModelList.add(coworkerModel);
            saveParticipantForRecentSearch(coworkerModelList);
        }
    }

    /**
     * Stores the whole list as one JSON string in SharedUtils, replacing the previous one.
     */
    private void saveParticipantForRecentSearch(List<CoworkerModel> coworkerModelList) {
        Gson gson = new Gson();
        String json = gson.toJson(coworkerModelList);
        SharedUtils sharedUtils = new SharedUtils(DeskBookingActivity.this);
        sharedUtils.setRecentParticipantSearch(json);
    }

    /**
     * Gson returns null for a null or empty string, and handleRecentParticipantsList treats that
     * as no history.
     */
    private List<CoworkerModel> getRecentParticipantSearch() {
        Gson gson = new Gson();
        SharedUtils sharedUtils = new SharedUtils(DeskBookingActivity.this);
        String json = sharedUtils.getRecentParticipantSearch();
        Type type = new TypeToken<List<CoworkerModel>>() {
        }.getType();
        return gson.fromJson(json, type);
    }

    /**
     * Rebuilds the team from the search result: the login user goes first, then the chosen
     * members. Desks picked earlier on the floor plan are copied back onto members whose id
     * matches, so re-editing the team keeps their desks.
     */
    @Override
    public void selectedUserVisitor(List<CoworkerModel> coworkerModels) {
        Constants.hideKeyboard(this);
        participantsList.clear();
        addLoginParticipant();
        participantsList.addAll(coworkerModels);
        // add desk id if user id present in user desk selection model
        if (userDeskSelectModels != null){
            Map<Integer, UserDeskSelectModel> userDeskHashMap = new LinkedHashMap<>();
            // now put desk model in to hashMap for match userId..
            if (userDeskSelectModels != null && !userDeskSelectModels.isEmpty()){
                for (UserDeskSelectModel userDeskSelectModel : userDeskSelectModels){
                    userDeskHashMap.put(userDeskSelectModel.getUserId(),userDeskSelectModel);
                }
            }
            for (int i = 0;i < participantsList.size(); i++){
                CoworkerModel participantsListInstance = participantsList.get(i);
                // The map is keyed by the desk model's userId and looked up with the participant's
                // id; both come from the same user id.
                UserDeskSelectModel userDeskSelectModelInstance = userDeskHashMap.get(participantsListInstance.getId());
                if (userDeskSelectModelInstance != null){
                    participantsListInstance.setDeskName(userDeskSelectModelInstance.getDeskName());
                    participantsListInstance.setDeskId(userDeskSelectModelInstance.getDeskId());
                    participantsListInstance.setFloorId(userDeskSelectModelInstance.getFloorId());
                    participantsListInstance.setFloorName(userDeskSelectModelInstance.getFloorName());
                    participantsListInstance.setBuildingName(userDeskSelectModelInstance.getBuildingName());
                }
            }
        }
        participantRecyclerAdapter.notifyDataSetChanged();
        // The list is updated before the overlay closes, so the form shows the new team at once.
        hideFragment();
    }

    @Override
    public void getFloorPlanOf(CoworkerModel coworkerModel) {
        BookingRequestBody bookingRequestBody = getBookingRequestBody();
        if (bookingRequestBody != null){
            // Tells the floor plan which participant's desk the user chose to set.
            bookingRequestBody.setFirstSelectedUserId(coworkerModel.getId());

            floorPlanFragment = new DeskFloorPlanFragment();
            Bundle bundle = new Bundle();
            // The whole request, including usersDeskMapForUI, travels to the fragment as a
            // Serializable argument.
            bundle.putSerializable("BookingRequestBody",bookingRequestBody);
            floorPlanFragment.setArguments(bundle);
            isOnFloorPlan = true;
            handleUi(View.VISIBLE,View.GONE);

            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fm.beginTransaction();
            fragmentTransaction.add(R.id.frame_layout, floorPlanFragment);
            fragmentTransaction.addToBackStack(null);
            fragmentTransaction.commit();
            frameLayout.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Empties the query, the count label and the results, and notifies the adapter so the list
     * shows empty.
     */
    public void clearSearchColleagueBar() {
        edtCoworker.setText("");
        tvCount.setText("");
        list.clear();
        Log.e(TAG, "list count : " + list.size());
        coworkerRecyclerAdapter.notifyDataSetChanged();
    }


    /**
     * First step of the loading chain; the result arrives in getTimeSlots or getTimeSlotError.
     */
    public void getTimeSlot() {
        deskBookingPresenter.getAllTimeSlot(sharedUtils.getDefaultCampus());
    }

    /**
     * Adds one radio button per slot with id equal to its list position; a slot whose text is
     * blank shows as "None". An empty list adds nothing.
     */
    private void generateTimeSlot(ArrayList<TimeSlot> timeSlots) {
        if (timeSlots.size() > 0) {
            for (int i = 0; i < timeSlots.size(); i++) {
                rgShift.setOrientation(RadioGroup.VERTICAL);
                RadioButton rbn = new RadioButton(this);
                rbn.setId(i);
                String slotVal = timeSlots.get(i).toString().trim().equals("") ? "None" : timeSlots.get(i).toString();
                rbn.setText(slotVal);
                rbn.setTextColor(getResources().getColor(R.color.black_light));
                rgShift.addView(rbn);
            }
        }
    }

    @Override
    public void getTimeSlots(ArrayList<TimeSlot> timeSlots) {
        this.timeSlots = timeSlots;
        generateTimeSlot(timeSlots);
        deskBookingPresenter.getBookingPreferences(sharedUtils.getDefaultCampus());
    }

    @Override
    public void getTimeSlotError(String body, boolean isResponseFailure) {
        Log.e(TAG, "getTimeSlotError() " + body);
        if (isResponseFailure)
            DialogUtil.showFailureDialog(DeskBookingActivity.this);
        else
            DialogUtil.showErrorDialog(DeskBookingActivity.this, "Oops! Some Error Occurred to get time slots.Please try again..");
        // Continue the loading chain with no slots so the form is still shown.
        getTimeSlots(new ArrayList<>());
    }

    @Override
    public void userMap(Map<Integer, Integer> userDesks) {
        hideFragment();
    }

    @Override
    public boolean supportRequestWindowFeature(int featureId) {
        return super.supportRequestWindowFeature(featureId);
    }

    @Override
    public void userMapData(Set<UserDeskSelectModel> userDeskSelectModels) {

        this.userDeskSelectModels = userDeskSelectModels;

        Map<Integer, UserDeskSelectModel> userDeskHashMap = new LinkedHashMap<>();
        // now put desk model in to hashMap for match userId..
        if (userDeskSelectModels != null && !userDeskSelectModels.isEmpty()){
            for (UserDeskSelectModel userDeskSelectModel : userDeskSelectModels){
                userDeskHashMap.put(userDeskSelectModel.getUserId(),userDeskSelectModel);
            }
        }

        // Copies the list first because participantsList is cleared and refilled while the loop
        // walks the copy.
        List<CoworkerModel> localParticipants = new ArrayList<>();
        localParticipants.addAll(participantsList);
        participantsList.clear();


        for (int i = 0;i < localParticipants.size(); i++){
            CoworkerModel participantsListInstance = localParticipants.get(i);
            UserDeskSelectModel userDeskSelectModelInstance = userDeskHashMap.get(participantsListInstance.getId());
            if (userDeskSelectModelInstance != null){
                participantsListInstance.setDeskName(userDeskSelectModelInstance.getDeskName());
                participantsListInstance.setDeskId(userDeskSelectModelInstance.getDeskId());
                participantsListInstance.setFloorId(userDeskSelectModelInstance.getFloorId());
                participantsListInstance.setFloorName(userDeskSelectModelInstance.getFloorName());
                participantsListInstance.setBuildingName(userDeskSelectModelInstance.getBuildingName());
            }else {
                participantsListInstance.setDeskName(null);
                participantsListInstance.setDeskId(null);
                participantsListInstance.setFloorId(null);
                participantsListInstance.setFloorName(null);
                participantsListInstance.setBuildingName(null);
            }
            participantsList.add(participantsListInstance);
        }
        participantRecyclerAdapter.notifyDataSetChanged();
        hideFragment();
    }

    @Override
    public void onReserveDeskSuccess(BookingResponse response) {
        hideProgressBar();
        showSuccessDialog("Success!", "Your desk is booked successfully");
    }
    @Override
    public void onReserveMultiDeskSuccess(MultipleBookingResponse multipleBookingResponse) {
        hideProgressBar();
        showSuccessDialog("Success!", "Your desk is booked successfully");
    }

    @Override
    public void onReserveDeskError(String body, boolean isResponseFailure) {
        hideProgressBar();
        Log.e(TAG, "getTimeSlotError() " + body);
        if (isResponseFailure)
            DialogUtil.showFailureDialog(DeskBookingActivity.this);
        else
            DialogUtil.showErrorDialog(DeskBookingActivity.this, "Oops! Some Error Occurred to book desk.Please try again..");
    }

    @Override
    public void showBookingErrorDialog(String title, String message, String type, boolean isCancelButtonNeeded, boolean isBookingErrorOne) {
        hideProgressBar();
        if (type != null && type.equals("error")) {
            if (isBookingErrorOne)
                showBookingErrorOne(this, title, message);
            else
                showBookingError(this, title, message);
        } else {
            if (isCancelButtonNeeded) {
                try {
                    final Dialog dialog = new Dialog(this);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.dialog_booking_error);
                    // Not cancelable, so the user must choose Cancel or Continue.
                    dialog.setCancelable(false);
                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
                    lp.copyFrom(dialog.getWindow().getAttributes());
                    ((TextView) dialog.findViewById(R.id.tvTitle)).setText(title);
                    lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
                    lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
                    ((TextView) dialog.findViewById(R.id.tvMessage)).setMovementMethod(LinkMovementMethod.getInstance());
                    ((TextView) dialog.findViewById(R.id.tvMessage)).setText(message);
                    Button btnCancel = dialog.findViewById(R.id.btnCancel);
                    btnCancel.setOnClickListener(view -> {
                        dialog.dismiss();
                    });
                    Button btnConti = dialog.findViewById(R.id.btnContinueBooking);
                    btnConti.setOnClickListener(view -> {
                        // Continue rebuilds the request from the form and sends it with
                        // skipDefaultAndAssign true.
                        bookDesk(true);
                        dialog.dismiss();

                    });

                    // The wrap-content size is applied after show, once the dialog's window
                    // exists.
                    dialog.show();
                    dialog.getWindow().setAttributes(lp);
                } catch (Exception e) {
                    Log.e("DialogUtil", "Exception : " + e.getMessage());
                }
            }
        }
    }

    @Override
    public void bookingPreferencesSuccess(BookingPreferencesResponse response) {
        try {
            Log.e(TAG, "Slot id : " + response.getSlot());
            if (timeSlots != null && timeSlots.size() > 0)
                for (int i = 0; i < timeSlots.size(); i++) {
                    Log.e(TAG, "Slot Id : " + timeSlots.get(i).getId() + " Preference Slot id : " + response.getSlot());
                    if (response.getSlot() != null && timeSlots.get(i).getId() == response.getSlot()) {
                        RadioButton btn = (RadioButton) rgShift.getChildAt(i);
                        btn.setChecked(true);
                    }
                }
            String startTime = response.getBookingStart();
            Log.e(TAG, "booking preference startTime " + startTime);
            if (!TextUtils.isEmpty(startTime)) {
                scChangeTime.setChecked(true);
                Date date = sdfHoursIn24Format.parse(startTime);
                String time = sdfForHoursIn12FormatString.format(date);
                tvTime.setText(time);
            } else
                setCurrentTimeToStartTime();
            // Duration is stored in minutes, so dividing by 60 gives hours, held in mins: 120
            // becomes "2 Hrs". Values under 60 give 0 and leave the label as it is.
            if (response.getBookingDuration() != null) {
                int mins = response.getBookingDuration() / 60;
                Log.d(TAG, "Booking Duration in Hours : " + mins);
                if (mins > 0) {
                    String duration = mins + " Hrs";
                    tvDuration.setText(duration);
                }
            }
            // A preferred slot wins over a preferred start time. With no slot, the start-time view
            // is used only when both start and duration are saved; otherwise showDefaultUI
            // decides.
            if (response.getSlot() != null) {
                scSelectYourShift.setChecked(true);
                rgShift.setVisibility(View.VISIBLE);
                scChangeTime.setChecked(false);
            } else {
                if (response.getBookingStart() != null && response.getBookingDuration() != null)
                    showStartTimeUI();
                else
                    showDefaultUI();
            }
        } catch (Exception e) {
            // Any failure while applying preferences is only logged, and the chain still goes on
            // to amenities below.
            Log.i(TAG, "bookingPreferencesSuccess() " + e.getMessage());
        }
        deskBookingPresenter.getAllDeskAmenitites();

    }

    @Override
    public void bookingPreferencesError(String body, boolean isResponseFailure) {
        showDefaultUI();
        showBookingView();
        Log.e(TAG, "bookingPreferencesError() " + body);
        deskBookingPresenter.getAllDeskAmenitites();
    }

    /**
     * Uses now plus two minutes as the start: at 09:58 the label becomes "10:00 AM".
     */
    public void setCurrentTimeToStartTime() {
        Calendar calendar = Calendar.getInstance();
        // Note: show the current time plus 2 minutes as the start time.
        calendar.add(Calendar.MINUTE, 2);
        Date newTime = calendar.getTime();
        Log.i(TAG, "Change Time Selected");
        currentTime = sdfForHoursIn12FormatString.format(newTime);
        Log.i(TAG, "Current Time : " + currentTime);
        tvTime.setText(currentTime);
    }

    /**
     * Holds the last start time written by setCurrentTimeToStartTime.
     */
    private String currentTime;

    /**
     * Chooses slot mode when at least one slot was loaded, otherwise custom start time filled with
     * the current time.
     */
    public void showDefaultUI() {
        if (timeSlots != null && timeSlots.size() > 0) showTimeSlotUI();
        else {
            setCurrentTimeToStartTime();
            showStartTimeUI();
        }
    }

    /**
     * Turns on the shift switch and shows either the slots or the no-slot message, then turns the
     * time switch off.
     */
    public void showTimeSlotUI() {
        scSelectYourShift.setChecked(true);
        if (timeSlots.size() > 0) {
            rgShift.setVisibility(View.VISIBLE);
            txtNoTimeSlotAvailable.setVisibility(View.GONE);
        } else {
            txtNoTimeSlotAvailable.setVisibility(View.VISIBLE);
            rgShift.setVisibility(View.GONE);
        }
        scChangeTime.setChecked(false);

    }

    /**
     * Turns the shift switch off, hides the slots and turns on the time switch, which shows the
     * time and duration row.
     */
    public void showStartTimeUI() {
        scSelectYourShift.setChecked(false);
        rgShift.setVisibility(View.GONE);
        scChangeTime.setChecked(true);
    }

    @Override
    public void onDeskAmenitiesSuccess(List<Amenities> amenitiesList) {
        Log.e(TAG, "onDeskAmenitiesSuccess() size of Amenities List : " + amenitiesList.size());
        this.amenitiesList = amenitiesList;
        if (amenitiesList != null && amenitiesList.size() > 0) generateAmenitiesUI();
        else showBookingView();
    }

    @Override
    public void onDeskAmenitiesFailure(String response) {
        Log.e(TAG, "onDeskAmenitiesFailure() " + response);
        showBookingView();
    }

    /**
     * Lays out amenity checkboxes two per row in a new table added below the amenities section.
     * Five amenities give rows of 2, 2 and 1; the last, partly filled row is added after the loop.
     * It ends by showing the form.
     */
    private void generateAmenitiesUI() {
        TableLayout tableLayout = new TableLayout(this);
        TableRow tableRow = null;
        int counter = 0;
        for (int i = 0; i < amenitiesList.size(); i++) {
            if (counter == 0) {
                tableRow = new TableRow(this);
                tableRow.setLayoutParams(new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.WRAP_CONTENT));
            }
            final CheckBox checkBox = new CheckBox(this);
            // The checkbox id is the amenity id, so the listener can add or remove it without a
            // lookup.
            checkBox.setId(amenitiesList.get(i).getId());
            checkBox.setText(amenitiesList.get(i).getName());
            checkBox.setTextAppearance(this, R.style.small_text_style_regular_12);
            checkBox.setButtonTintList(ColorStateList.valueOf(getResources().getColor(R.color.black)));
            checkBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
                if (isChecked) {
                    // The contains check keeps an amenity id from being listed twice.
                    if (!selectedAmenitiesList.contains(buttonView.getId()))
                        selectedAmenitiesList.add(buttonView.getId());
                } else {
                    // The index from indexOf is passed instead of the id itself, because remove
                    // with a plain int id would remove by position.
                    selectedAmenitiesList.remove(selectedAmenitiesList.indexOf(buttonView.getId()));
                }
            });
            // Zero width with weight 1 makes the two checkboxes in a row share its width equally.
            TableRow.LayoutParams layoutParams = new TableRow.LayoutParams(0, TableRow.LayoutParams.WRAP_CONTENT, 1);
            checkBox.setLayoutParams(layoutParams);
            tableRow.addView(checkBox);
            counter++;
            if (counter == 2) {
                tableLayout.addView(tableRow);
                counter = 0;
            }
        }
        if (counter != 0) tableLayout.addView(tableRow);
        llAmenitiesLayout.addView(tableLayout);
        showBookingView();
    }

    private void moveToDeskStatusScreen() {
        // Opens DeskBookingInfoActivity and finishes this one, so back does not return to the
        // filled form.
        Intent intent = new Intent(DeskBookingActivity.this, DeskBookingInfoActivity.class);
        startActivity(intent);
        finish();
    }


    /**
     * Opens a 12-hour time picker starting at the current time. The chosen hour and minute are put
     * on today's date and written to the start-time label in the display format.
     */
    public void showHourPicker() {

        // To show current time in our Time Picker Dialog
        Calendar calendar = Calendar.getInstance();
        int currentHour = calendar.get(Calendar.HOUR_OF_DAY);
        int currentMinute = calendar.get(Calendar.MINUTE);

        TimePickerDialog.OnTimeSetListener onTimeSetListener = new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker timePicker, int selectedHour, int selectedMinute) {
                // The label changes only while the picker view is on screen.
                if (timePicker.isShown()) {
                    Calendar calendar = Calendar.getInstance();
                    calendar.set(Calendar.HOUR_OF_DAY, selectedHour);
                    calendar.set(Calendar.MINUTE, selectedMinute);
                    tvTime.setText(sdfForHoursIn12FormatString.format(calendar.getTime()));
                }
            }
        };
        TimePickerDialog timePickerDialog = new TimePickerDialog(this, android.R.style.Theme_Holo_Light_Dialog_NoActionBar, onTimeSetListener, currentHour, currentMinute, false);
        timePickerDialog.setTitle("Choose hour:");
        timePickerDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        timePickerDialog.show();
    }

    /**
     * Reads the number before the first space of the duration label, steps it by one and clamps it
     * to 1 to 24: "3 HRS" with ADD gives "4 HRS", and "24 HRS" with ADD stays "24 HRS". The label
     * must begin with an integer or parseInt throws.
     */
    public void setHours(String action) {
        String[] data = tvDuration.getText().toString().split(" ");
        int hours = Integer.parseInt(data[0]);
        if (action.equals("ADD")) {
            if (hours < 24) hours++;
        } else if (action.equals("MINUS")) {
            if (hours > 1) hours--;
        }
        // Keeps the duration at least 1 even when the label held 0 or a negative number.
        hours = hours >= 1 ? hours : 1;
        tvDuration.setText(hours + " HRS");
    }


    /**
     * Validates the form and builds a new request. On any failed check it shows an error dialog
     * and returns null, which callers treat as "do nothing". Fields set: today's date, campus,
     * slot and/or start time with duration, colleague, amenities, the participants' desk map for
     * the floor plan, and one of user desks, user list or single desk.
     */
    public BookingRequestBody getBookingRequestBody() {

        bookingRequestBody = new BookingRequestBody();

        bookingRequestBody.setStartDate(new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date()));

        bookingRequestBody.setCampus(sharedUtils.getDefaultCampus());

         /* ========== For Time Slot ==========*/
        if (rgShift.getCheckedRadioButtonId() == -1 && !scChangeTime.isChecked()) {
            DialogUtil.showErrorDialog(DeskBookingActivity.this, "Please select either time slot or custom time.");
            return null;
        }
        // The checked radio id is the slot's position in timeSlots, set in generateTimeSlot.
        if (rgShift.getCheckedRadioButtonId() != -1 && scSelectYourShift.isChecked())
            bookingRequestBody.setSlot(timeSlots.get(rgShift.getCheckedRadioButtonId()).getId());

        if (scChangeTime.isChecked()) {
            try {
                // "Select" is treated as the unset start-time label.
                if (tvTime.getText().toString().equalsIgnoreCase("Select")) {
                    DialogUtil.showErrorDialog(DeskBookingActivity.this, "Please select start time.");
                    return null;
                }
                if (tvTime.getText() != null && !TextUtils.isEmpty(tvTime.getText().toString())) {
                    // Turns the shown time back into server form: "02:30 PM" becomes "14:30".
                    // Duration goes in minutes: "3 HRS" becomes 180.
                    Date date = sdfForHoursIn12FormatString.parse(tvTime.getText().toString());
                    bookingRequestBody.setBookingStart(sdfHoursIn24Format.format(date));
                }
                String[] hours = tvDuration.getText().toString().split(" ");
                bookingRequestBody.setBookingDuration(Integer.parseInt(hours[0]) * 60);
            } catch (Exception e) {
                // On a parse failure the error is logged and building continues; a missing start
                // is caught by the slot-or-start check below if no slot was set.
                e.printStackTrace();
                Log.e("ROBIN", e.getMessage());
            }
        }
        if (bookingRequestBody.getCampus() == null) {
            DialogUtil.showErrorDialog(DeskBookingActivity.this, "Please select campus");
            return null;
        }
        // At least one of slot or start time must be present for the request to go out.
        if (bookingRequestBody.getSlot() == null && bookingRequestBody.getBookingStart() == null) {
            DialogUtil.showErrorDialog(DeskBookingActivity.this, "Please Select Time Slot And/Or Booking Start Time");
            return null;
        }
        // With the colleague switch on, a colleague must have been picked in the search panel.
        if (scSelectColleague.isChecked()) {
            if (selectedCoworkerModel != null) {
                bookingRequestBody.setCoworker(selectedCoworkerModel.getId());
                bookingRequestBody.setCollegueDetails(selectedCoworkerModel);
            } else {
                DialogUtil.showErrorDialog(DeskBookingActivity.this, "Please Select Coworker");
                return null;
            }
        }

        if (selectedAmenitiesList.size() > 0){
            bookingRequestBody.setAmenityIds(selectedAmenitiesList);
        }

        // participants processing
        List<Integer> participantsIds = new ArrayList<>();
        Map<Integer,Integer> participantsHashMap = new HashMap<>();
        Set<UserDeskSelectModel> userDeskSelectModelLinkedHashSet = new LinkedHashSet<>();

        // add login user id in to participant id
        if (participantsList.isEmpty() && Constants.userProfileResponse != null) {
            addLoginParticipant();
            participantRecyclerAdapter.notifyDataSetChanged();
        }
        if (participantsList.isEmpty()) {
            DialogUtil.showErrorDialog(DeskBookingActivity.this, "Oops! Some Error Occurred to book desk.Please try again..");
            return null;
        }
        // Index 0 is taken as the login user; a desk counts only when both its id and name are
        // set.
        CoworkerModel loginUserCoworkerModel = participantsList.get(0);
        UserDeskSelectModel userDeskSelectModel = new UserDeskSelectModel();
        userDeskSelectModel.setUserId(loginUserCoworkerModel.getId());
        userDeskSelectModel.setDisplayName(loginUserCoworkerModel.getDisplayNameOrFName());
        if (loginUserCoworkerModel.getDeskId() != null && loginUserCoworkerModel.getDeskName() != null){
            userDeskSelectModel.setDeskId(loginUserCoworkerModel.getDeskId());
            userDeskSelectModel.setDeskName(loginUserCoworkerModel.getDeskName());
            userDeskSelectModel.setFloorId(loginUserCoworkerModel.getFloorId());
            userDeskSelectModel.setFloorName(loginUserCoworkerModel.getFloorName());
            userDeskSelectModel.setBuildingName(loginUserCoworkerModel.getBuildingName());
            participantsHashMap.put(loginUserCoworkerModel.getId(),loginUserCoworkerModel.getDeskId());
        }
        userDeskSelectModelLinkedHashSet.add(userDeskSelectModel);

        // Team members from index 1 on are added only in multi mode, so a single booking carries
        // just the login user.
        if (isMulti){
            if (!participantsList.isEmpty()){
                // add participants only
                for (int i = 1; i < participantsList.size(); i++){
                    CoworkerModel coworkerModel = participantsList.get(i);
                    participantsIds.add(coworkerModel.getId());

                    UserDeskSelectModel userDeskSelectModel1 = new UserDeskSelectModel();
                    userDeskSelectModel1.setUserId(coworkerModel.getId());
                    userDeskSelectModel1.setDisplayName(coworkerModel.getDisplayNameOrFName());
                    if (coworkerModel.getDeskId() != null && coworkerModel.getDeskName() != null){
                        userDeskSelectModel1.setDeskId(coworkerModel.getDeskId());
                        userDeskSelectModel1.setDeskName(coworkerModel.getDeskName());
                        userDeskSelectModel1.setFloorId(coworkerModel.getFloorId());
                        userDeskSelectModel1.setFloorName(coworkerModel.getFloorName());
                        userDeskSelectModel1.setBuildingName(coworkerModel.getBuildingName());
                        participantsHashMap.put(coworkerModel.getId(),coworkerModel.getDeskId());
                    }
                    userDeskSelectModelLinkedHashSet.add(userDeskSelectModel1);
                }
            }
        }

        bookingRequestBody.setUsersDeskMapForUI(userDeskSelectModelLinkedHashSet);

        // Picks the request shape. Desks chosen with more than one participant send a user-to-desk
        // map; otherwise team members send a user list led by -1; otherwise a lone desk for the
        // login user sends that desk; if none apply, no user or desk field is set. For [me, A]
        // with only A on a desk, the map holds A alone.
        if (!participantsHashMap.isEmpty() && participantsList.size() > 1){
            bookingRequestBody.setUserDesks(participantsHashMap);
        }else if (!participantsIds.isEmpty()){
            List<Integer> users = new ArrayList<>();
            users.add(-1); // adding default login user id.
            users.addAll(participantsIds);
            bookingRequestBody.setUsers(users);
        }else if (loginUserCoworkerModel != null && loginUserCoworkerModel.getDeskId() != null){
            // single desk selection
            bookingRequestBody.setDesk(loginUserCoworkerModel.getDeskId());
        }

        Log.e(TAG, "CampusId : " + bookingRequestBody.getCampus());
        Log.e(TAG, "Slot : " + bookingRequestBody.getSlot());
        Log.e(TAG, "BookingTime : " + bookingRequestBody.getBookingStart());
        Log.e(TAG, "BookingDuration : " + bookingRequestBody.getBookingDuration());
        Log.e(TAG, "Co Worker Id : " + bookingRequestBody.getCoworker());
        Log.e(TAG, "Start Date : " + bookingRequestBody.getStartDate());
        return bookingRequestBody;
    }

    /**
     * Builds the request and sends it with the confirm flag. In multi mode a desk map must cover
     * every participant, login user included: three members with two desks get an error dialog
     * instead of a call. A user list goes to reserveMultiDesk, a single desk to
     * reserveSelectedDesk, and anything else to reserveDesk.
     */
    public void bookDesk(boolean isConfirm) {

        BookingRequestBody bookingRequestBody = getBookingRequestBody();
        if (bookingRequestBody != null) {
            Log.i("ROBIN", new Gson().toJson(bookingRequestBody));
            if (isConfirm) bookingRequestBody.setSkipDefaultAndAssign(isConfirm);
            else bookingRequestBody.setSkipDefaultAndAssign(false);
            if (bookingRequestBody.getUserDesks() != null && !bookingRequestBody.getUserDesks().isEmpty() && (isMulti)){
                if (bookingRequestBody.getUserDesks().size() != participantsList.size()){
                    DialogUtil.showErrorDialog(this,"Please Select Desk For All Team Member Or For None.");
                }else {
                    showProgressBar("Booking desk.Please wait..");
                    deskBookingPresenter.reserveMultiSelectedDesk(bookingRequestBody);
                }
            } else if (bookingRequestBody.getUsers() != null && !bookingRequestBody.getUsers().isEmpty() && (isMulti)){
                showProgressBar("Booking desk.Please wait..");

                deskBookingPresenter.reserveMultiDesk(bookingRequestBody);
            }else if (bookingRequestBody.getDesk() != null){
                showProgressBar("Booking desk.Please wait..");
                deskBookingPresenter.reserveSelectedDesk(bookingRequestBody);
            }else {
                showProgressBar("Booking desk.Please wait..");
                deskBookingPresenter.reserveDesk(bookingRequestBody);
            }
        }
    }


    /**
     * Swaps the form for the coworker search panel. When no recent coworker search is stored, it
     * focuses the field and opens the keyboard after 500 ms. A new text watcher is attached on
     * each call.
     */
    public void getCoworker() {
        scrollView.setVisibility(View.GONE);
        llCoworker.setVisibility(View.VISIBLE);
        btnBookDesk.setVisibility(View.GONE);
        edtCoworker.setText("");
        try {
            if (sharedUtils.getRecentCoworkerSearch().isEmpty()) {
                edtCoworker.requestFocus();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Constants.showKeyboard(DeskBookingActivity.this);
                    }
                }, 500);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, "getCoworker: " + e.getMessage());
        }

        edtCoworker.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                String keyword = charSequence.toString();
                // Searches only from two characters on; shorter input clears the results and the
                // count.
                if (keyword.length() > 1)
                    RetrofitClass.getInstance(DeskBookingActivity.this).getCoworker(keyword).enqueue(new Callback<List<CoworkerModel>>() {
                        @Override
                        public void onResponse(Call<List<CoworkerModel>> call, Response<List<CoworkerModel>> response) {
                            if (response.isSuccessful() && response.body() != null) {
                                list.clear();
                                List<CoworkerModel> responseBody = response.body();
                                for (CoworkerModel model : responseBody) {
                                    // Drops the entry whose id matches HomeActivity.userId before
                                    // showing the results.
                                    if (model.getId() != HomeActivity.userId) {
                                        Log.e(TAG, "Coworker Adding");
                                        list.add(model);
                                    }
                                }
                                tvCount.setText(list.size() + " Found");
                                coworkerRecyclerAdapter.notifyDataSetChanged();
                            }
                        }

                        @Override
                        public void onFailure(Call<List<CoworkerModel>> call, Throwable t) {
                        }
                    });
                else {
                    list.clear();
                    tvCount.setText("");
                    coworkerRecyclerAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
    }

    @Override
    public void selectedCoworker(CoworkerModel model) {
        if (isOnSearchParticipant){
            // check for double entry of model.
            Constants.hideKeyboard(this);
            boolean isAlreadyAdded = false;
            for (CoworkerModel coworkerModel : participantsList){
                if (coworkerModel.getId().equals(model.getId())){
                    isAlreadyAdded = true;
                    break;
                }
            }
            if (!isAlreadyAdded){
                participantsList.add(model);
                participantRecyclerAdapter.notifyDataSetChanged();
                handleRecentParticipantsList(model);
            }

            isOnSearchParticipant = false;
            // Clears the search flag and brings back the book button.
            handleUi(View.GONE,View.VISIBLE);
        }else {
            btnBookDesk.setVisibility(View.VISIBLE);
            selectedCoworkerModel = model;
            Constants.hideKeyboard(this);
            scrollView.setVisibility(View.VISIBLE);
            llCoworker.setVisibility(View.GONE);
            rlColleague.setVisibility(View.VISIBLE);
            tvColleagueName.setText(model.getDisplayNameOrFName() + " (" + model.getEmail() + ")");
        }
    }

    @Override
    public void onBackPressed() {
        if (llCoworker != null && llCoworker.getVisibility() == View.VISIBLE) {
            btnBookDesk.setVisibility(View.VISIBLE);
            llCoworker.setVisibility(View.GONE);
            scrollView.setVisibility(View.VISIBLE);
            scSelectColleague.setChecked(false);
            Constants.hideKeyboard(this);
        }else if (isOnSearchParticipant){
            hideFragment();
        }
        else if (isOnFloorPlan){
            hideFragment();
        }else super.onBackPressed();
    }

    /**
     * Static so it can be shown for any context; uses the failure layout and can be dismissed by
     * back or OK.
     */
    public static void showBookingError(final Context context, String title, String body) {
        try {
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_failure);
            dialog.setCancelable(true);
            TextView tvTitle = dialog.findViewById(R.id.tvFailureTitle);
            tvTitle.setText(title);
            TextView tvMessage = dialog.findViewById(R.id.tvFailureMessage);
            tvMessage.setText(body);
            dialog.findViewById(R.id.btnOkay).setOnClickListener(view -> {
                dialog.dismiss();
            });
            dialog.show();
        } catch (Exception e) {
            Log.e("DialogUtil", "Exception : " + e.getMessage());
        }
    }

    /**
     * Same as showBookingError but with the error layout and its own title and message views.
     */
    public static void showBookingErrorOne(final Context context, String title, String body) {
        try {
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_error);
            dialog.setCancelable(true);
            TextView tvTitle = dialog.findViewById(R.id.txtTitle);
            tvTitle.setText(title);
            TextView tvMessage = dialog.findViewById(R.id.tvErrorMessage);
            tvMessage.setText(body);
            dialog.findViewById(R.id.btnOkay).setOnClickListener(view -> {
                dialog.dismiss();
            });
            dialog.show();
        } catch (Exception e) {
            Log.e("DialogUtil", "Exception : " + e.getMessage());
        }
    }

    /**
     * End state of the loading chain: spinner gone, form and book button shown.
     */
    public void showBookingView() {
        progressBar.setVisibility(View.GONE);
        scrollView.setVisibility(View.VISIBLE);
        btnBookDesk.setVisibility(View.VISIBLE);
    }

    /**
     * Inline spinner used while the form loads; hides the form and the book button.
     */
    public void showProgressBar() {
        progressBar.setVisibility(View.VISIBLE);
        scrollView.setVisibility(View.GONE);
        btnBookDesk.setVisibility(View.GONE);
    }

    @Override
    public void showProgressBar(String message) {
        try {
            if (progressDialog == null) {
                progressDialog = new ProgressDialog(this);
            }
            progressDialog.setCancelable(false);
            progressDialog.setMessage(message);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.show();
        } catch (Exception e) {
            Log.e(TAG, "Exception in showProgressDialog() " + e.getMessage());
        }
    }

    @Override
    public void hideProgressBar() {
        try {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        } catch (Exception e) {
            Log.e(TAG, "Exception in hideProgressDialog() " + e.getMessage());
        }
    }

    /**
     * Shows a non-cancelable success dialog whose OK button is the only way out; it opens the
     * booking info screen and closes this activity.
     */
    public void showSuccessDialog(String title, String message) {
        try {
            dialogSuccess = new Dialog(this);
            dialogSuccess.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialogSuccess.setContentView(R.layout.dialog_success);
            dialogSuccess.setCancelable(false);
            dialogSuccess.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
            lp.copyFrom(dialogSuccess.getWindow().getAttributes());
            ((TextView) dialogSuccess.findViewById(R.id.tvSuccessTitle)).setText(title);
            lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            ((TextView) dialogSuccess.findViewById(R.id.tvSuccessMessage)).setMovementMethod(LinkMovementMethod.getInstance());
            ((TextView) dialogSuccess.findViewById(R.id.tvSuccessMessage)).setText(message);
            Button btnOkay = dialogSuccess.findViewById(R.id.btnOkay);
            btnOkay.setOnClickListener(view -> {
                dialogSuccess.dismiss();
                moveToDeskStatusScreen();
                finish();
            });
            dialogSuccess.show();
            dialogSuccess.getWindow().setAttributes(lp);
        } catch (Exception e) {
            Log.e("DialogUtil", "Exception : " + e.getMessage());
        }
    }
}
