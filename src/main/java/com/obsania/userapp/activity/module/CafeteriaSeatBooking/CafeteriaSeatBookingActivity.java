/*
 * Drives a cafeteria seat booking screen. The user picks a cafeteria from the list passed in the
 * launching intent, then chooses either one of the cafeteria's slots or a custom start time and
 * duration, and may add colleagues or visitors before being sent to a table picker. The activity
 * calls CafeteriaSeatBookingPresenter and gets results back through the CafeteriaSeatBookingView
 * callbacks, which fill the slot radio group, the amenity checkboxes and the request bodies. A tap
 * on the book button first checks participants for existing bookings. bookDesk then fetches
 * available tables, and getCafeteriaTables builds the seat request and starts
 * CafeteriaSeatBookingTableActivity. The selected cafeteria, its minimum gap, the fetched slots
 * and the participant list with its trailing placeholder entry link these steps, and most later
 * steps read the selected cafeteria.
 */
package com.obsania.userapp.activity.module.CafeteriaSeatBooking;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obsania.userapp.R;
import com.obsania.userapp.activity.base.BaseActivity;
import com.obsania.userapp.activity.module.CafeteriaSeatBooking.Adapter.UserVisitorRecyclerAdapter;
import com.obsania.userapp.activity.module.CafeteriaSeatBooking.Model.CafeteriaModel;
import com.obsania.userapp.activity.module.CafeteriaSeatBooking.Model.CafeteriaSlot;
import com.obsania.userapp.activity.module.CafeteriaSeatBooking.Model.ExistingBookingModel;
import com.obsania.userapp.activity.module.CafeteriaSeatBooking.Model.SeatBookingRequestBody;
import com.obsania.userapp.activity.module.CafeteriaSeatBooking.Model.TableListRequestBody;
import com.obsania.userapp.activity.module.CafeteriaSeatBooking.Model.TableModel;
import com.obsania.userapp.activity.module.CafeteriaSeatBooking.Model.UserVisitorExistingBookingModel;
import com.obsania.userapp.activity.module.CafeteriaSeatBooking.Model.UserVisitorModel;
import com.obsania.userapp.activity.module.CafeteriaSeatBooking.Search.SearchRecyclerAdapter;
import com.obsania.userapp.activity.module.CafeteriaSeatBooking.mvp.CafeteriaSeatBookingPresenter;
import com.obsania.userapp.activity.module.CafeteriaSeatBooking.mvp.CafeteriaSeatBookingView;
import com.obsania.userapp.model.Amenities;
import com.obsania.userapp.model.BookingPreferencesResponse;
import com.obsania.userapp.model.BookingResponse;
import com.obsania.userapp.model.CoworkerModel;
import com.obsania.userapp.model.TimeSlot;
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
import java.util.List;
import java.util.Locale;

public class CafeteriaSeatBookingActivity extends BaseActivity implements CafeteriaSeatBookingView, SearchRecyclerAdapter.SearchedUserVisitorByUser, DialogUtil.OnDialogButtonClick {

    /**
     * Milliseconds in one minute. bookDesk and getCafeteriaTables multiply the cafeteria's
     * not-allowed-before minutes by it, so 30 minutes adds 1,800,000 ms to the current time.
     */
    static final long ONE_MINUTE_IN_MILLIS = 60000;
    private String TAG = CafeteriaSeatBookingActivity.class.getSimpleName();
    private CafeteriaSeatBookingPresenter cafeteriaSeatBookingPresenter;
    private SharedUtils sharedUtils;
    /**
     * Slots for the selected cafeteria as delivered by getCafeteriaSlots, and null until that
     * callback arrives. Each entry's index equals the id of its radio button in rgShift, which is
     * how bookDesk and getCafeteriaTables map the checked button back to a slot id.
     */
    private List<CafeteriaSlot> cafeteriaSlots;
    /**
     * Campus-wide time slots from getTimeSlots. Index i matches the i-th radio child created by
     * generateTimeSlot, and bookingPreferencesSuccess relies on that.
     */
    private ArrayList<TimeSlot> timeSlots;
    private RadioGroup rgShift;
    private RelativeLayout rlBack;
    private Button btnBookDesk;
    private UserVisitorRecyclerAdapter participantRecyclerAdapter;
    /**
     * Shows the search results held in list. clearSearchColleagueBar empties that same list
     * instance and then notifies this adapter.
     */
    SearchRecyclerAdapter searchRecyclerAdapter;
    private RecyclerView participantsRecycler;
    private SwitchCompat scChangeTime, scSelectColleague, scSelectYourShift;
    private ScrollView scrollView;
    /**
     * Chosen colleagues and visitors. addEmptyParticipants leaves one placeholder entry with id -1
     * in it, and selectedUserVisitor inserts new people at index 0, so the placeholder stays last.
     * For that reason counts subtract one and loops stop at size - 1.
     */
    private List<UserVisitorModel> participantsList = new ArrayList<>();
    private TextView tvTime, tvDuration, tvColleagueName, tvCount, txtParticipantsCount, txtOR, txtNoTimeSlotAvailable;
    private RelativeLayout rlTimeDuration, rlAddHours, rlRemoveHours, rlClearSearch, rlCloseSearch;
    private LinearLayout llCoworker, llAmenitiesLayout;
    private ProgressBar progressBar;
    private EditText edtCoworker;
    private RecyclerView coworkerRecyclerview;

    /**
     * True while the participant search frame covers the form. onBackPressed reads it to close the
     * overlay instead of the screen.
     */
    private boolean isOnSearchParticipant = false;
    private RelativeLayout rlParticipant, rlSelectCafeteria, rlTimeSlots;
    /**
     * Search results, shared by reference with searchRecyclerAdapter.
     */
    final List<UserVisitorModel> list = new ArrayList<>();
    private FrameLayout frameLayout;
    /**
     * Display format of tvTime, such as "02:30 PM". bookDesk and getCafeteriaTables parse tvTime
     * back with the matching "yyyy-MM-dd hh:mm a" pattern, so this format and that pattern have to
     * change together.
     */
    private SimpleDateFormat sdfForHoursIn12FormatString = new SimpleDateFormat("hh:mm a");
    /**
     * Parses the 24-hour start time that comes with booking preferences, such as "14:30".
     */
    private SimpleDateFormat sdfForHoursIn24FormatString = new SimpleDateFormat("HH:mm");
    private RelativeLayout rlDetail;
    ProgressDialog progressDialog;
    private Dialog dialogSuccess;
    private String currentTime;
    private View vwSeperator;
    private List<Amenities> amenitiesList;
    /**
     * Ids of the amenity checkboxes that are currently checked. The listener in
     * generateAmenitiesUI keeps the list free of duplicates.
     */
    private List<Integer> selectedAmenitiesList = new ArrayList<>();
    private TextView tvSelectedCafeteria;
    /**
     * Last result of the existing-booking check, kept so onDialogButtonClick can drop the people
     * already booked once the user confirms.
     */
    private UserVisitorExistingBookingModel userVisitorExistingBookingModel;
    private int selectedCafeteriaId;

    private String selectedCafeteriaName;
    /**
     * Step in minutes for the duration buttons, and the lowest duration allowed. It is null until
     * a cafeteria is selected, then takes the cafeteria's value or 10.
     */
    private Integer minGap;
    private CoworkerModel selectedCoworkerModel;
    private List<CafeteriaModel> cafeteriaList;

    /**
     * The cafeteria whose limits drive the form: people allowed, minimum gap, maximum duration and
     * the not-allowed-before window. It is null until one is picked.
     */
    private CafeteriaModel selectedCafeteria;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cafeteria_seat_booking);

        // The list arrives as a Serializable extra under "CafeteriaList". initViews reads its size
        // straight away, so the launching code has to supply it.
        if(getIntent()!=null){
            cafeteriaList = (List<CafeteriaModel>) getIntent().getSerializableExtra("CafeteriaList");
        }
        initViews();
    }

    /**
     * Adds the placeholder entry, with a blank name and id -1, that sits at the end of
     * participantsList. Every participant count in this class subtracts one for it.
     */
    private void addEmptyParticipants() {
        UserVisitorModel userVisitorModel = new UserVisitorModel();
        userVisitorModel.setFullName("");
        userVisitorModel.setId(-1L);
        participantsList.add(userVisitorModel);
    }

    /**
     * Binds views, wires listeners and sets up both recyclers. When exactly one cafeteria was
     * passed in, it selects that cafeteria at once and requests its slots. With several, the
     * detail section stays hidden until showSelectCafetoriaDialog picks one.
     */
    private void initViews() {
        // The presenter gets this activity as its view plus the shared Retrofit client, and
        // reports every network result back through the overridden callbacks below.
        cafeteriaSeatBookingPresenter = new CafeteriaSeatBookingPresenter(this, RetrofitClass.getInstance(this));
        sharedUtils = new SharedUtils(this);
        rgShift = findViewById(R.id.rgShift);
        rlBack = findViewById(R.id.rlBack);
        btnBookDesk = findViewById(R.id.btnBookDesk);
        scChangeTime = findViewById(R.id.scChangeTime);
        scSelectColleague = findViewById(R.id.scSelectColleague);
        scrollView = findViewById(R.id.scrollView);
        rlTimeDuration = findViewById(R.id.rlTimeDuration);
        tvTime = findViewById(R.id.tvTime);
        rlAddHours = findViewById(R.id.rlAddHours);
        rlRemoveHours = findViewById(R.id.rlRemoveHours);
        vwSeperator = findViewById(R.id.vwSeperator);
        tvDuration = findViewById(R.id.tvDuration);
        llCoworker = findViewById(R.id.llCoworker);
        tvColleagueName = findViewById(R.id.tvColleagueName);
        tvCount = findViewById(R.id.tvCount);
        rlClearSearch = findViewById(R.id.rlClearSearch);
        txtOR = findViewById(R.id.txtOR);
        edtCoworker = findViewById(R.id.edtCoworker);
        coworkerRecyclerview = findViewById(R.id.coworkerRecyclerview);
        rlCloseSearch = findViewById(R.id.rCloseSearch);
        progressBar = findViewById(R.id.progressBar);
        llAmenitiesLayout = findViewById(R.id.llAmenitiesLayout);
        scSelectYourShift = findViewById(R.id.scSelectYourShift);
        txtNoTimeSlotAvailable = findViewById(R.id.txtNoTimeSlotAvailable);
        rlTimeSlots = findViewById(R.id.rlTimeSlots);
        txtParticipantsCount = findViewById(R.id.txtParticipantsCount);
        frameLayout = findViewById(R.id.frame_layout);
        rlDetail = findViewById(R.id.rlDetail);
        rlParticipant = findViewById(R.id.rlParticipant);
        tvSelectedCafeteria = findViewById(R.id.tvSelectedCafeteria);
        rlSelectCafeteria = findViewById(R.id.rlSelectCafetoria);

        TextView txtActivityName = findViewById(R.id.txtActivityName);
        txtActivityName.setText("Cafeteria Seat Booking");
        findViewById(R.id.imgToolbarBack).setOnClickListener(view -> onBackPressed());

        searchRecyclerAdapter = new SearchRecyclerAdapter(this, list, true);
        coworkerRecyclerview.setAdapter(searchRecyclerAdapter);
        coworkerRecyclerview.setLayoutManager(new LinearLayoutManager(this));

        // The button only starts the participant check. The table request itself is issued from
        // bookDesk, either directly or after getExistingBookingResult and the confirm dialog.
        btnBookDesk.setOnClickListener(view -> {
            // Stops a booking when the slot option is chosen but the cafeteria returned no slots,
            // or none have arrived yet.
            if (scSelectYourShift.isChecked() && (cafeteriaSlots == null || cafeteriaSlots.size() == 0)) {
                DialogUtil.showErrorDialog(CafeteriaSeatBookingActivity.this, "No any time slot available. Please select time manually");
                return;
            }
            checkExistingUserVisitorBooking();
        });

        // scChangeTime and scSelectYourShift are kept mutually exclusive: checking either one
        // unchecks the other, and unchecking either one checks the other. The pair does not loop
        // forever, because a CompoundButton only calls its listener when its state actually
        // changes.
        scChangeTime.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                scSelectYourShift.setChecked(false);
                rlTimeDuration.setVisibility(View.VISIBLE);
                // Resets tvTime to now each time custom time is switched on, such as "09:41 AM".
                // This overwrites any time picked earlier or loaded from preferences.
                tvTime.setText(sdfForHoursIn12FormatString.format(System.currentTimeMillis()));
            } else {
                // Turning custom time off falls back to slot mode, whose listener then decides
                // between showing the slots and showing the no-slot text.
                scSelectYourShift.setChecked(true);
                rlTimeDuration.setVisibility(View.GONE);
            }

        });

        scSelectColleague.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                rlParticipant.setVisibility(View.VISIBLE);
            } else
                rlParticipant.setVisibility(View.GONE);
        });

        // cafeteriaSlots is null until the first getCafeteriaSlots() callback. Until then this
        // listener treats it as having no slots.
        scSelectYourShift.setOnCheckedChangeListener((buttonView, isChecked) -> {
            // Checking slot mode shows the radio group only when slots exist, and otherwise shows
            // the no-slot message in its place.
            if (isChecked) {
                scChangeTime.setChecked(false);
                if (cafeteriaSlots != null && cafeteriaSlots.size() > 0) {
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

        // Both buttons step the duration by minGap within the cafeteria's limits, as worked
        // through in setHours.
        rlAddHours.setOnClickListener(view -> setHours("ADD"));

        rlRemoveHours.setOnClickListener(view -> setHours("MINUS"));

        rlClearSearch.setOnClickListener(view -> clearSearchColleagueBar());

        // Hides the keyboard first, then goes through onBackPressed, which closes the search
        // overlay while it is open.
        rlCloseSearch.setOnClickListener(view -> {
            Constants.hideKeyboard(CafeteriaSeatBookingActivity.this);
            onBackPressed();
        });

        // Runs before the adapter is created, so the placeholder is already present on the first
        // bind.
        addEmptyParticipants();
        participantsRecycler = findViewById(R.id.participantsRecycler);
        participantsRecycler.setHasFixedSize(true);

        participantsRecycler.setLayoutManager(new LinearLayoutManager(this,
                LinearLayoutManager.HORIZONTAL, false));

        // The adapter is given participantsList itself, so later edits to the list appear after
        // notifyDataSetChanged.
        participantRecyclerAdapter = new UserVisitorRecyclerAdapter(participantsList, this);
        participantsRecycler.setAdapter(participantRecyclerAdapter);

        rlSelectCafeteria.setOnClickListener(view -> {
            showSelectCafetoriaDialog();
        });

        if(cafeteriaList.size()==1)
        {
            rlSelectCafeteria.setVisibility(View.VISIBLE);
            rlDetail.setVisibility(View.VISIBLE);

            // A null disable flag is treated like true, so a cafeteria has to report false to be
            // bookable. Returning here leaves the detail visible, with no cafeteria selected and
            // no slots requested.
            if(cafeteriaList.get(0).getCafeteriaBookingDisable()==null || cafeteriaList.get(0).getCafeteriaBookingDisable()){
                DialogUtil.showErrorDialog(CafeteriaSeatBookingActivity.this, "Booking is disabled for this cafeteria");
                return;
            }

            selectedCafeteria = cafeteriaList.get(0);
            selectedCafeteriaId = cafeteriaList.get(0).getId().intValue();
            selectedCafeteriaName = cafeteriaList.get(0).getName();
            tvSelectedCafeteria.setText(selectedCafeteriaName);

            participantRecyclerAdapter.setCafeteriaBookingMaxPeopleAllowed(selectedCafeteria.getCafeteriaBookingMaxPeopleAllowed());

            // Shows picked people against capacity, with one taken off each side. With only the
            // placeholder and a maximum of 4 it reads "0/3".
            txtParticipantsCount.setText(participantsList.size() - 1 + "/" + (selectedCafeteria.getCafeteriaBookingMaxPeopleAllowed() -1));

            // The result arrives in getCafeteriaSlots or in getCafeteriaSlotError.
            cafeteriaSeatBookingPresenter.getCafeteriaSlots(sharedUtils.getDefaultCampus(), selectedCafeteriaId);

            // Ten minutes is the fallback when the cafeteria sets no minimum gap. The gap also
            // becomes the starting duration, such as "10 Mins".
            minGap = 10;
            if(selectedCafeteria.getCafeteriaBookingMinGap() != null){
                minGap = selectedCafeteria.getCafeteriaBookingMinGap();
            }
            tvDuration.setText(minGap + " Mins");
        }
        else {
            rlSelectCafeteria.setVisibility(View.VISIBLE);
            rlDetail.setVisibility(View.GONE);
        }

    }

    /**
     * Lists each cafeteria by its toString in a single-choice dialog, with the first row
     * preselected. A tap dismisses the dialog and applies the same steps as the single-cafeteria
     * path in initViews, including the disabled check and a fresh slot request. A cafeteria with a
     * null name is ignored.
     */
    public void showSelectCafetoriaDialog() {
        if (cafeteriaList != null && cafeteriaList.size() > 0) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setCancelable(true);
            ArrayAdapter<CafeteriaModel> cafeteriaModels = new ArrayAdapter<>(this, R.layout.support_simple_spinner_dropdown_item, cafeteriaList);
            builder.setSingleChoiceItems(cafeteriaModels, 0, new DialogInterface.OnClickListener() {


                @Override
                public void onClick(DialogInterface dialogInterface, int position) {
                    dialogInterface.dismiss();
                    if (cafeteriaList.get(position).getName() != null) {
                        // A null flag counts as disabled. Returning here keeps any earlier
                        // selection in place.
                        if(cafeteriaList.get(position).getCafeteriaBookingDisable()==null || cafeteriaList.get(position).getCafeteriaBookingDisable()){
                            DialogUtil.showErrorDialog(CafeteriaSeatBookingActivity.this, "Booking is disabled for this cafeteria");
                            return;
                        }

                        selectedCafeteria = cafeteriaList.get(position);
                        selectedCafeteriaId = cafeteriaList.get(position).getId().intValue();
                        selectedCafeteriaName = cafeteriaList.get(position).getName();
                        tvSelectedCafeteria.setText(selectedCafeteriaName);

                        participantRecyclerAdapter.setCafeteriaBookingMaxPeopleAllowed(selectedCafeteria.getCafeteriaBookingMaxPeopleAllowed());

                        txtParticipantsCount.setText(participantsList.size() - 1 + "/" + (selectedCafeteria.getCafeteriaBookingMaxPeopleAllowed() -1));

                        // Resets the duration to the new cafeteria's gap, discarding any duration
                        // set for a previous cafeteria.
                        minGap = 10;
                        if(selectedCafeteria.getCafeteriaBookingMinGap() != null){
                            minGap = selectedCafeteria.getCafeteriaBookingMinGap();
                        }
                        tvDuration.setText(minGap + " Mins");

                        cafeteriaSeatBookingPresenter.getCafeteriaSlots(sharedUtils.getDefaultCampus(), selectedCafeteriaId);

                    }

                }
            });
            builder.show();
        }
    }

    /**
     * Resets the search box and the count, then empties list. The search adapter shares that list,
     * so its visible results disappear after the notify.
     */
    public void clearSearchColleagueBar() {
        edtCoworker.setText("");
        tvCount.setText("");
        list.clear();
        Log.e(TAG, "list count : " + list.size());
        searchRecyclerAdapter.notifyDataSetChanged();
    }

    /**
     * Starts a chain of requests. getTimeSlots fills the radio group and asks for booking
     * preferences. Their success or error callback then asks for desk amenities, whose callbacks
     * finally show the form.
     */
    public void getTimeSlot() {
        cafeteriaSeatBookingPresenter.getAllTimeSlot(sharedUtils.getDefaultCampus());
    }

    /**
     * Creates one radio button per campus time slot, using the index as the button id, and shows
     * "None" for a blank label. Buttons are appended without clearing rgShift first.
     */
    private void generateTimeSlot(ArrayList<TimeSlot> body) {
        if (body.size() > 0) {
            rgShift.setOrientation(RadioGroup.VERTICAL);
            for (int i = 0; i < body.size(); i++) {
                RadioButton radioButton = new RadioButton(this);
                radioButton.setId(i);
                radioButton.setText(body.get(i).toString().trim().equals("") ? "None" : body.get(i).toString());
                radioButton.setTextColor(getResources().getColor(R.color.black_light));
                rgShift.addView(radioButton);
            }
        }

    }

    /**
     * Replaces rgShift's children with one button per cafeteria slot, each with an id equal to its
     * index, and checks the first. A coloured dot on the right reflects the availability text:
     * "Available" is green, "Filling Fast" orange, "Almost complete" red and anything else gray.
     * The activated state mirrors active() == 1.
     */
    private void generateCafeteriaSlot(List<CafeteriaSlot> body) {
        if (body.size() > 0) {
            rgShift.removeAllViews();
            rgShift.setOrientation(RadioGroup.VERTICAL);
            if (body.size() == 0) {
                rgShift.setVisibility(View.GONE);
            } else {
                rgShift.setVisibility(View.VISIBLE);
            }
            for (int i = 0; i < body.size(); i++) {
                // Initialize a new RadioButton

                RadioButton rbn = new RadioButton(this);
                // The first slot is preselected, so slot mode starts with a checked id.
                if (i == 0) {
                    rbn.setChecked(true);
                }

                // The id equals the index, and bookDesk uses it to index into cafeteriaSlots.
                rbn.setId(i);
                rbn.setText(body.get(i).toString().trim().equals("") ? "None" : body.get(i).toString());
                rbn.setTextColor(getResources().getColor(R.color.black_light));
                if (body.get(i).active() == 1) {
                    rbn.setActivated(true);
                } else {
                    rbn.setActivated(false);
                }

                Drawable img;
                if (body.get(i).getAvailability().toString().equals("Available")) {
                    img = getResources().getDrawable(R.drawable.circle_green);
                } else if (body.get(i).getAvailability().toString().equals("Filling Fast")) {
                    img = getResources().getDrawable(R.drawable.circle_orange);
                } else if (body.get(i).getAvailability().toString().equals("Almost complete")) {
                    img = getResources().getDrawable(R.drawable.circle_red);
                } else {
                    img = getResources().getDrawable(R.drawable.circle_gray);
                }
                // Bounds of 30 by 30 pixels are set by hand, because setCompoundDrawables draws
                // nothing without bounds.
                img.setBounds(0, 0, 30, 30);
                rbn.setCompoundDrawablePadding(30);
                rbn.setCompoundDrawables(null, null, img, null);

                // Add the RadioButton to the radio group
                rgShift.addView(rbn);
            }
        }
        // Runs whether or not body had entries. Checking slot mode triggers its listener, which
        // unchecks custom time and shows or hides the group depending on cafeteriaSlots.
        scSelectYourShift.setChecked(true);
    }

    /**
     * Stores the slots before touching any switch, because the scSelectYourShift listener reads
     * the field. An empty list hides every slot control and forces custom time on. Otherwise the
     * controls are shown and the buttons are built.
     */
    @Override
    public void getCafeteriaSlots(List<CafeteriaSlot> cafeteriaSlots) {
        rlDetail.setVisibility(View.VISIBLE);
        hideProgressBar();
        this.cafeteriaSlots = cafeteriaSlots;
        if(cafeteriaSlots.size() == 0){
            scSelectYourShift.setVisibility(View.GONE);

            rlTimeSlots.setVisibility(View.GONE);

            rgShift.setVisibility(View.GONE);

            txtOR.setVisibility(View.GONE);

            vwSeperator.setVisibility(View.GONE);

            // Forcing custom time on also unchecks slot mode through the switch listener.
            scChangeTime.setChecked(true);
        }
        else {
            scSelectYourShift.setVisibility(View.VISIBLE);

            rlTimeSlots.setVisibility(View.VISIBLE);

            rgShift.setVisibility(View.VISIBLE);

            txtOR.setVisibility(View.VISIBLE);

            vwSeperator.setVisibility(View.VISIBLE);
            generateCafeteriaSlot(cafeteriaSlots);
        }

    }

    /**
     * Hides the detail section, so no booking can be made for a cafeteria whose slots failed to
     * load. showFailureDialog chooses the generic failure dialog over the server's message.
     */
    @Override
    public void getCafeteriaSlotError(String message, boolean showFailureDialog) {
        rlDetail.setVisibility(View.GONE);
        hideProgressBar();
        Log.e(TAG, "getTimeSlotError() " + message);
        if (showFailureDialog)
            DialogUtil.showFailureDialog(CafeteriaSeatBookingActivity.this);
        else
            DialogUtil.showErrorDialog(CafeteriaSeatBookingActivity.this, message);
    }

    /**
     * Keeps the slots for bookingPreferencesSuccess, which matches ids against them by index, then
     * asks for the campus booking preferences.
     */
    @Override
    public void getTimeSlots(ArrayList<TimeSlot> body) {
        timeSlots = body;
        generateTimeSlot(body);
        cafeteriaSeatBookingPresenter.getBookingPreferences(sharedUtils.getDefaultCampus());
    }

    /**
     * Only the log gets the server message; the user sees a fixed text or the generic failure
     * dialog.
     */
    @Override
    public void getTimeSlotError(String message, boolean showFailureDialog) {
        Log.e(TAG, "getTimeSlotError() " + message);
        if (showFailureDialog)
            DialogUtil.showFailureDialog(CafeteriaSeatBookingActivity.this);
        else
            DialogUtil.showErrorDialog(CafeteriaSeatBookingActivity.this, "Oops! Some Error Occurred to get time slots.Please try again..");
    }

    /**
     * Closes the progress dialog, then shows a success dialog whose OK button leads to the status
     * screen.
     */
    @Override
    public void onReserveDeskSuccess(BookingResponse bookingResponse) {
        hideProgressBar();
        showSuccessDialog("Success!", "Your desk is booked successfully");
    }

    @Override
    public void onReserveDeskError(String message, boolean showFailureDialog) {
        hideProgressBar();
        Log.e(TAG, "getTimeSlotError() " + message);
        if (showFailureDialog)
            DialogUtil.showFailureDialog(CafeteriaSeatBookingActivity.this);
        else
            DialogUtil.showErrorDialog(CafeteriaSeatBookingActivity.this, "Oops! Some Error Occurred to book desk.Please try again..");
    }

    /**
     * Routes booking problems by type. An "error" type opens one of the two static dialogs, chosen
     * by isDialogCustomizable_One. Any other type opens a custom two-button dialog only when
     * isDialogCustomizable is true, and otherwise nothing is shown beyond hiding the progress
     * dialog.
     */
    @Override
    public void showBookingErrorDialog(String title, String message, String messageType, boolean isDialogCustomizable, boolean isDialogCustomizable_One) {
        hideProgressBar();
        if (messageType != null && messageType.equals("error")) {
            if (isDialogCustomizable_One) {
                showBookingErrorOne(CafeteriaSeatBookingActivity.this, title, message);
            } else {
                showBookingError(CafeteriaSeatBookingActivity.this, title, message);
            }
        } else {
            if (isDialogCustomizable) {
                try {
                    final Dialog dialog = new Dialog(CafeteriaSeatBookingActivity.this);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.dialog_booking_error);
                    dialog.setCancelable(false);
                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    // The layout params are copied from the window and applied after show(), so
                    // the wrap-content size takes effect on the shown window.
                    WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
                    lp.copyFrom(dialog.getWindow().getAttributes());
                    lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
                    lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
                    TextView txtTitle = (TextView) dialog.findViewById(R.id.tvTitle);
                    txtTitle.setText(title);
                    TextView tvMessage = dialog.findViewById(R.id.tvMessage);
                    // LinkMovementMethod makes links in the message text clickable.
                    tvMessage.setMovementMethod(LinkMovementMethod.getInstance());
                    tvMessage.setText(message);
                    Button btnBookFirstResource = (Button) dialog.findViewById(R.id.btnCancel);
                    btnBookFirstResource.setOnClickListener(v -> {
                        dialog.dismiss();
                    });

                    Button btnUnbookAnotherBooking = (Button) dialog.findViewById(R.id.btnContinueBooking);
                    // Continue repeats bookDesk with whatever the form holds at that moment.
                    btnUnbookAnotherBooking.setOnClickListener(v -> {
                        bookDesk();
                        dialog.dismiss();
                    });
                    dialog.show();
                    dialog.getWindow().setAttributes(lp);
                } catch (Exception e) {
                    Log.e("DialogUtil", "Exception : " + e.getMessage());
                }
            }
        }
    }


    /**
     * Applies saved preferences. It checks the radio whose campus slot id matches the preferred
     * slot, converts a 24-hour start to the 12-hour display and shows a whole-hour duration. It
     * then picks a mode: slot mode if a slot is preferred, start-time mode if both start and
     * duration exist, and the default otherwise. Any exception is only logged, and amenities are
     * requested afterwards in every case.
     */
    @Override
    public void bookingPreferencesSuccess(BookingPreferencesResponse bookingPreferencesResponse) {
        try {
            Log.e(TAG, "Slot id : " + bookingPreferencesResponse.getSlot());
            if (timeSlots != null && timeSlots.size() > 0) {
                for (int i = 0; i < timeSlots.size(); i++) {
                    Log.e(TAG, "Slot Id : " + timeSlots.get(i).getId() + " Preference Slot id : " + bookingPreferencesResponse.getSlot());
                    if (timeSlots.get(i).getId() == bookingPreferencesResponse.getSlot()) {
                        // getChildAt(i) relies on generateTimeSlot having added one child per
                        // timeSlots entry, in the same order.
                        RadioButton radioButton = (RadioButton) rgShift.getChildAt(i);
                        radioButton.setChecked(true);
                    }
                }
            }
            String startTime = bookingPreferencesResponse.getBookingStart();
            Log.e(TAG, "booking preference startTime " + startTime);
            if (!TextUtils.isEmpty(startTime)) {
                scChangeTime.setChecked(true);
                // Converts the stored 24-hour start to the display form, so "14:30" becomes "02:30
                // PM".
                Date startingTime = sdfForHoursIn24FormatString.parse(startTime);
                String st = sdfForHoursIn12FormatString.format(startingTime);
                tvTime.setText(st);
            } else {
                setCurrentTimeToStartTime();
            }

            if (bookingPreferencesResponse.getBookingDuration() != null) {
                // Integer division: 90 minutes gives 1 and "1 Hrs", while 45 gives 0 and leaves
                // the duration text as it was.
                int hours = bookingPreferencesResponse.getBookingDuration() / 60;
                Log.d(TAG, "Booking Duration in Hours : " + hours);
                if (hours > 0)
                    tvDuration.setText(hours + " Hrs");

            }

            // The order sets priority: a preferred slot beats a preferred start time, even when
            // both are present.
            if (bookingPreferencesResponse.getSlot() != null) {
                scSelectYourShift.setChecked(true);
                rgShift.setVisibility(View.VISIBLE);
                scChangeTime.setChecked(false);
            } else if (bookingPreferencesResponse.getBookingStart() != null && bookingPreferencesResponse.getBookingDuration() != null) {
                showStartTimeUI();
            } else {
                showDefaultUI();
            }
        } catch (Exception e) {
            Log.i(TAG, "bookingPreferencesSuccess() " + e.getMessage());
        }
        cafeteriaSeatBookingPresenter.getAllDeskAmenitites();
    }

    /**
     * Without preferences the form falls back to the default mode and is shown at once. Amenities
     * are still requested and may add checkboxes afterwards.
     */
    @Override
    public void bookingPreferencesError(String message, boolean showFailureDialog) {
        showDefaultUI();
        showBookingView();
        Log.e(TAG, "bookingPreferencesError() " + message);
        cafeteriaSeatBookingPresenter.getAllDeskAmenitites();
    }

    /**
     * Sets tvTime to two minutes from now in 12-hour form, so 10:58 AM becomes "11:00 AM".
     */
    public void setCurrentTimeToStartTime() {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.MINUTE, 2);
        Date afterAddingTwoMinutes = calendar.getTime();
        Log.i(TAG, "Change Time Selected");
        currentTime = sdfForHoursIn12FormatString.format(afterAddingTwoMinutes);
        Log.i(TAG, "Current Time : " + currentTime);
        tvTime.setText(currentTime);
    }

    /**
     * Uses slot mode when campus time slots exist, and otherwise custom time starting two minutes
     * from now.
     */
    public void showDefaultUI() {
        if (timeSlots != null && timeSlots.size() > 0) {
            showTimeSlotUI();
        } else {
            setCurrentTimeToStartTime();
            showStartTimeUI();
        }
    }

    /**
     * Shows slot mode; the else branch only matters if timeSlots is empty when this is called.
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
     * Forces custom time mode and hides the slot buttons.
     */
    public void showStartTimeUI() {
        scSelectYourShift.setChecked(false);
        rgShift.setVisibility(View.GONE);
        scChangeTime.setChecked(true);
    }

    /**
     * Opens a fragment over the form in frame_layout, with two true flags in its arguments, and
     * hides the book button. The transaction is kept off the back stack, so back is handled
     * through isOnSearchParticipant in onBackPressed.
     */
    public void loadFragment(Fragment fragment) {
        handleUi(View.VISIBLE, View.GONE);

        frameLayout.setVisibility(View.VISIBLE);
        Bundle bundle = new Bundle();
        bundle.putBoolean("NeedCallback", true);
        bundle.putBoolean("isMeetingRoomParticipant", true);
        fragment.setArguments(bundle);
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.replace(R.id.frame_layout, fragment);
        ft.disallowAddToBackStack();
        ft.commit();
    }

    public void hideFragment() {
        handleUi(View.GONE, View.VISIBLE);
    }

    /**
     * The one place that sets the overlay flag together with the frame and button visibility,
     * which keeps the three in step.
     */
    private void handleUi(int frameVisibility, int buttonVisibility) {
        isOnSearchParticipant = frameVisibility == View.VISIBLE;
        frameLayout.setVisibility(frameVisibility);
        btnBookDesk.setVisibility(buttonVisibility);
    }

    /**
     * Keeps a recent-search history of at most five people in shared storage, oldest first. A
     * person already present by id is not added again. A new person is appended, and when five are
     * already stored the oldest, at index 0, is dropped first. With no stored history a one-entry
     * list is saved.
     */
    public void handleRecentParticipantsList(UserVisitorModel userVisitorModel) {
        List<UserVisitorModel> recentParticipantsList = new ArrayList<>();
        List<UserVisitorModel> sharedRecentParticipantsList = getRecentParticipantSearch();
        if (sharedRecentParticipantsList != null) {
            recentParticipantsList.addAll(sharedRecentParticipantsList);
            boolean alreadyExistId = false;
            for (UserVisitorModel model : recentParticipantsList) {
                if (model.getId().equals(userVisitorModel.getId())) {
                    alreadyExistId = true;
                    break;
                }
            }

            // Worked case: [A,B,C,D,E] plus F becomes [B,C,D,E,F], while [A,B,C,D,E] plus C is
            // left unchanged and not saved.
            if (recentParticipantsList.size() >= 5) {
                if (!alreadyExistId) {
                    recentParticipantsList.remove(0);
                    recentParticipantsList.add(userVisitorModel);
                    saveParticipantForRecentSearch(recentParticipantsList);
                }
            } else {
                if (!alreadyExistId) {
                    recentParticipantsList.add(userVisitorModel);
                    saveParticipantForRecentSearch(recentParticipantsList);
                }

            }

        } else {
            recentParticipantsList.add(userVisitorModel);
            saveParticipantForRecentSearch(recentParticipantsList);

        }

    }

    /**
     * Serialises the list as a Gson JSON array into SharedUtils, replacing whatever was stored.
     */
    private void saveParticipantForRecentSearch(List<UserVisitorModel> list) {
        Gson gson = new Gson();
        String json = gson.toJson(list);
        new SharedUtils(CafeteriaSeatBookingActivity.this).setRecentParticipantSearch(json);
    }

    /**
     * Reads the JSON array back as UserVisitorModel objects. handleRecentParticipantsList treats a
     * null result as no history.
     */
    private List<UserVisitorModel> getRecentParticipantSearch() {
        Gson gson = new Gson();
        String json = new SharedUtils(CafeteriaSeatBookingActivity.this).getRecentParticipantSearch();
        Type type = new TypeToken<List<UserVisitorModel>>() {
        }.getType();
        return gson.fromJson(json, type);
    }

    /**
     * While the search overlay is open, back only closes it. Otherwise back behaves normally.
     */
    @Override
    public void onBackPressed() {
        if (isOnSearchParticipant) {
            handleUi(View.GONE, View.VISIBLE);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Called by the search adapter when a person is picked. A duplicate by id is ignored. A new
     * person goes to index 0 so the placeholder stays last, is added to the recent history, and
     * updates the count. The overlay closes in either case.
     */
    @Override
    public void selectedUserVisitor(UserVisitorModel userVisitorModel) {
        Constants.hideKeyboard(this);
        boolean alreadyAdded = false;

        for (UserVisitorModel model : participantsList) {
            if (model.getId().equals(userVisitorModel.getId())) {
                alreadyAdded = true;
                break;
            }
        }

        if (!alreadyAdded) {
            participantsList.add(0, userVisitorModel);
            participantRecyclerAdapter.notifyDataSetChanged();
            handleRecentParticipantsList(userVisitorModel);
            // Two people picked with a maximum of 4 shows "2/3". selectedCafeteria has to be set
            // by this point, because the count reads it.
            txtParticipantsCount.setText(participantsList.size() - 1 + "/" + (selectedCafeteria.getCafeteriaBookingMaxPeopleAllowed()-1));
        }

        handleUi(View.GONE, View.VISIBLE);
    }

    /**
     * Stores the list. A non-empty list builds the checkboxes, which then shows the form;
     * otherwise the form is shown directly.
     */
    @Override
    public void onDeskAmenitiesSuccess(List<Amenities> body) {
        Log.e(TAG, "onDeskAmenitiesSuccess() size of Amenities List : " + (body != null ? body.size() : 0));
        amenitiesList = body;
        if (body != null && body.size() > 0)
            generateAmenitiesUI();
        else
            showBookingView();
    }

    @Override
    public void onDeskAmenitiesFailure(String message) {
        Log.e(TAG, "onDeskAmenitiesFailure() " + message);
        showBookingView();
    }

    /**
     * Lays amenities out two per row in a new TableLayout, with each checkbox taking half the row
     * through weight 1. Five amenities give rows of 2, 2 and 1. Checkbox ids are amenity ids, so
     * the listener can add or remove ids in selectedAmenitiesList directly. A new table is
     * appended to llAmenitiesLayout on each run.
     */
    private void generateAmenitiesUI() {
        TableLayout t1 = new TableLayout(this);
        int counter = 0;
        TableRow tr1 = null;
        for (int i = 0; i < amenitiesList.size(); i++) {
            if (counter == 0) {
                tr1 = new TableRow(CafeteriaSeatBookingActivity.this);
                TableLayout.LayoutParams params = new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.WRAP_CONTENT);
                tr1.setLayoutParams(params);
            }
            CheckBox checkBox = new CheckBox(this);
            checkBox.setId(amenitiesList.get(i).getId());
            checkBox.setText(amenitiesList.get(i).getName());
            checkBox.setTextAppearance(this, R.style.small_text_style_regular_12);
            checkBox.setButtonTintList(ColorStateList.valueOf(getResources().getColor(R.color.black)));
            checkBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
                if (isChecked) {
                    if (!selectedAmenitiesList.contains(buttonView.getId())) {
                        selectedAmenitiesList.add(buttonView.getId());
                    }
                } else {
                    // indexOf returns an int, so this call removes by position, not by value.
                    selectedAmenitiesList.remove(selectedAmenitiesList.indexOf(buttonView.getId()));
                }
            });
            TableRow.LayoutParams params = new TableRow.LayoutParams(0, TableRow.LayoutParams.WRAP_CONTENT, 1f);
            checkBox.setLayoutParams(params);
            tr1.addView(checkBox);
            counter++;
            // A full row of two is added to the table and the count restarts.
            if (counter == 2) {
                t1.addView(tr1);
                counter = 0;
            }
        }

        // Adds the half-filled last row when the number of amenities is odd.
        if (counter != 0)
            t1.addView(tr1);

        llAmenitiesLayout.addView(t1);
        showBookingView();
    }

    /**
     * Opens the booking status screen and finishes this one, so back does not return to the form.
     */
    private void moveToDeskStatusScreen() {
        Intent intent = new Intent(this, CafeteriaSeatBookingInfoActivity.class);
        startActivity(intent);
        finish();
    }

    /**
     * Opens a 12-hour, spinner-style picker starting at the current time. A time earlier than now
     * on today's date is rejected with an error; otherwise it is written to tvTime in display
     * form.
     */
    public void showHourPicker() {
        final Calendar myCalender = Calendar.getInstance();
        int hour = myCalender.get(Calendar.HOUR_OF_DAY);
        int minute = myCalender.get(Calendar.MINUTE);

        TimePickerDialog.OnTimeSetListener myTimeListener = new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                // Acts only while the picker view is still on screen.
                if (view.isShown()) {
                    Calendar selectedCalendar = Calendar.getInstance();
                    // Only the hour and minute are replaced. The date, seconds and milliseconds
                    // come from the moment this calendar was created, so the choice is compared as
                    // a time today.
                    selectedCalendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
                    selectedCalendar.set(Calendar.MINUTE, minute);

                    long dateAdded = selectedCalendar.getTimeInMillis();
                    Date selectedTimeSlot = new Date(dateAdded);

                    Date currentTimePlusDefaultCafeteriaMinBookingDuration = new Date();

                    int compare = currentTimePlusDefaultCafeteriaMinBookingDuration.compareTo(selectedTimeSlot);

                    if (compare > 0) {
                        //Current Date is greater than Date Selected
                        DialogUtil.showErrorDialog(CafeteriaSeatBookingActivity.this, "Booking not allowed before current time");
                        return;
                    }

                    tvTime.setText(sdfForHoursIn12FormatString.format(selectedCalendar.getTime()));
                }
            }
        };
        TimePickerDialog timePickerDialog = new TimePickerDialog(this, android.R.style.Theme_Holo_Light_Dialog_NoActionBar, myTimeListener, hour, minute, false);
        timePickerDialog.setTitle("Choose hour:");
        timePickerDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        timePickerDialog.show();
    }

    /**
     * Reads the number before the first space in tvDuration as minutes, then steps it by minGap.
     * With minGap 10 and a maximum of 60: "30 Mins" plus ADD gives 40, "55 Mins" plus ADD is
     * capped at 60, and "10 Mins" plus MINUS stays 10. Anything under minGap is raised to minGap.
     * Nothing happens before a cafeteria is chosen.
     */
    public void setHours(String add_minus) {
        if (selectedCafeteria == null || minGap == null) {
            return;
        }
        int totalMinutes = Integer.parseInt(tvDuration.getText().toString().split(" ")[0]);

        if (add_minus.equals("ADD") && totalMinutes < selectedCafeteria.getCafeteriaBookingMaxDuration()) {
            totalMinutes = Math.min(totalMinutes + minGap, selectedCafeteria.getCafeteriaBookingMaxDuration());
        } else if (add_minus.equals("MINUS") && totalMinutes > minGap) {
            totalMinutes = totalMinutes - minGap;
        }

        if (totalMinutes < minGap) {
            totalMinutes = minGap;
        }

        tvDuration.setText(totalMinutes + " Mins");
    }

    /**
     * Validates the current mode and builds the table request. Campus and cafeteria are always
     * set; slot mode adds the checked slot's id, and custom mode adds a start and a duration. If
     * the checks pass, it shows a progress dialog and asks the presenter for available tables,
     * answered by getCafeteriaTables or getCafeteriaTableError.
     */
    public void bookDesk() {
        TableListRequestBody tableRequestBody = new TableListRequestBody();

        tableRequestBody.setCampus(sharedUtils.getDefaultCampus());

        tableRequestBody.setCafeteria(selectedCafeteriaId);

        // At least one mode is required: a checked slot button or the custom time switch.
        if (rgShift.getCheckedRadioButtonId() == -1 && !scChangeTime.isChecked()) {
            DialogUtil.showErrorDialog(this, "Please select either time slot or custom time.");
            return;
        }

        // The slot is sent only while slot mode is on. The checked id is an index into
        // cafeteriaSlots, as set in generateCafeteriaSlot.
        if (rgShift.getCheckedRadioButtonId() != -1 && scSelectYourShift.isChecked()) {
            tableRequestBody.setSlot(cafeteriaSlots.get(rgShift.getCheckedRadioButtonId()).getId().intValue());
        }
        if (scChangeTime.isChecked()) {
            try {
                // A tvTime still reading "Select" counts as no start time chosen.
                if (tvTime.getText().toString().equalsIgnoreCase("Select")) {
                    DialogUtil.showErrorDialog(this, "Please select start time.");
                    return;
                }

                if (tvTime.getText() != null && !TextUtils.isEmpty(tvTime.getText().toString())) {
                    SimpleDateFormat sdfs = new SimpleDateFormat("yyyy-MM-dd");
                    String body = sdfs.format(new Date());
                    // Builds "yyyy-MM-dd hh:mm a" from today's date and the shown time, so a
                    // custom start always falls on today.
                    body = body + " " + tvTime.getText().toString();
                    SimpleDateFormat sdfs1 = new SimpleDateFormat("yyyy-MM-dd hh:mm a");
                    Date selectedDate = sdfs1.parse(body);

                    Calendar currentTimeAndDate = Calendar.getInstance();
                    currentTimeAndDate.setTime(Calendar.getInstance().getTime());
                    long dateAdded = currentTimeAndDate.getTimeInMillis();

                    // The latest allowed start is now plus the cafeteria's not-allowed-before
                    // minutes. At 10:00 with 30 minutes the limit is 10:30, so 10:45 is rejected
                    // with "Booking not allowed after 10:30 AM" and 10:15 passes.
                    Date currentTimePlusDefaultCafeteriaMinBookingDuration = new Date(dateAdded + (selectedCafeteria.getCafeteriaBookingNotAllowedBefore() * ONE_MINUTE_IN_MILLIS));

                    int compare = selectedDate.compareTo(currentTimePlusDefaultCafeteriaMinBookingDuration);

                    if (compare > 0) {
                        //Selected time is later than the allowed booking window
                        DialogUtil.showErrorDialog(CafeteriaSeatBookingActivity.this, "Booking not allowed after " + new SimpleDateFormat("hh:mm a").format(currentTimePlusDefaultCafeteriaMinBookingDuration));
                        return;
                    }

                    // Sent as 24-hour time with Locale.US, so 02:15 PM becomes today's date
                    // followed by "14:15".
                    SimpleDateFormat outputFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US);
                    tableRequestBody.setStart(outputFormat.format(selectedDate));
                }
                // The duration is the number shown in tvDuration, taken as minutes.
                tableRequestBody.setDuration(Integer.parseInt(tvDuration.getText().toString().split(" ")[0]));

            } catch (Exception e) {
                // A parse or lookup failure is only logged. The start then stays unset, and the
                // checks below report it.
                e.printStackTrace();
                Log.e("DEVLOG", e.getMessage());
            }
        }

        Log.e(TAG, "CampusId : " + tableRequestBody.getCampus());
        Log.e(TAG, "Slot : " + tableRequestBody.getSlot());
        Log.e(TAG, "BookingTime : " + tableRequestBody.getStart());
        Log.e(TAG, "BookingDuration : " + tableRequestBody.getDuration());
        Log.e(TAG, "Cafeteria Id : " + tableRequestBody.getCafeteria());
        // Final gate: a request needs a campus and at least a slot or a start.
        if (tableRequestBody.getCampus() == null)
            DialogUtil.showErrorDialog(this, "Please select campus");
        else if (tableRequestBody.getSlot() == null && tableRequestBody.getStart() == null)
            DialogUtil.showErrorDialog(this, "Please Select Time Slot And/Or Booking Start Time");
        else {
            showProgressBar("Getting Tables. Please wait..");
            cafeteriaSeatBookingPresenter.getAvailableTables(tableRequestBody);
        }
    }

    /**
     * With only the placeholder in the list, booking goes straight to bookDesk. Otherwise each
     * real participant is sorted by authtype, with a non-null value going to users and null to
     * visitors. The presenter then checks both lists for existing bookings, and the result arrives
     * in getExistingBookingResult.
     */
    public void checkExistingUserVisitorBooking() {
        if (participantsList.size() <= 1)
            bookDesk();
        else {
            ExistingBookingModel existingBookingModel = new ExistingBookingModel();
            existingBookingModel.setCampus(sharedUtils.getDefaultCampus());
            List<Integer> users = new ArrayList<>();
            List<Integer> visitors = new ArrayList<>();
            if (!participantsList.isEmpty()) {
                // Stops before the last entry, which is the placeholder.
                for (int i = 0; i < participantsList.size() - 1; i++) {
                    UserVisitorModel model = participantsList.get(i);
                    if (model.getAuthtype() != null)
                        users.add(model.getId().intValue());
                    else
                        visitors.add(model.getId().intValue());
                }
            }
            existingBookingModel.setUsers(users);
            existingBookingModel.setVisitors(visitors);

            showProgressBar("Checking Colleague/Participants existing booking..");
            cafeteriaSeatBookingPresenter.checkExistingUserVisitorBooking(existingBookingModel);
        }
    }

    /**
     * Stores the result for onDialogButtonClick. If neither list holds ids, bookDesk runs now.
     * Otherwise the names of the matching participants, one per line, go into a two-button dialog,
     * and its answer comes back through onDialogButtonClick.
     */
    @Override
    public void getExistingBookingResult(UserVisitorExistingBookingModel body) {
        hideProgressBar();
        userVisitorExistingBookingModel = body;
        if (body.getUsers().size() <= 0 && body.getVisitors().size() <= 0) {
            bookDesk();
        } else {
            String alreadyBookedMessage = "";
            if (body.getUsers().size() > 0) {
                for (int i = 0; i < body.getUsers().size(); i++) {
                    Integer id = body.getUsers().get(i);
                    for (UserVisitorModel currentUserVisitorModel : participantsList) {
                        if (currentUserVisitorModel.getId().intValue() == id.intValue()) {
                            alreadyBookedMessage = alreadyBookedMessage + currentUserVisitorModel.getDisplayNameOrFName() + System.getProperty("line.separator");
                        }
                    }
                }
            }
            if (body.getVisitors().size() > 0) {
                for (int i = 0; i < body.getVisitors().size(); i++) {
                    Integer id = body.getVisitors().get(i);
                    for (UserVisitorModel currentUserVisitorModel : participantsList) {
                        if (currentUserVisitorModel.getId().intValue() == id.intValue()) {
                            alreadyBookedMessage = alreadyBookedMessage + currentUserVisitorModel.getDisplayNameOrFName() + System.getProperty("line.separator");
                        }
                    }
                }
            }
            DialogUtil.showTwoButtonDialogWithCallback(CafeteriaSeatBookingActivity.this, "Sorry! Following people have already booked seats" + System.getProperty("line.separator") + alreadyBookedMessage + System.getProperty("line.separator") + "Do you want to continue without reserving seat for colleague?", false);
        }
    }

    /**
     * On the positive answer, removes every participant whose id was reported in users or
     * visitors, refreshes the list and books. The negative answer leaves the form untouched.
     */
    @Override
    public void onDialogButtonClick(boolean positiveButton) {
        if (positiveButton) {
            if (userVisitorExistingBookingModel != null) {
                if (userVisitorExistingBookingModel.getUsers().size() > 0) {
                    for (int i = 0; i < userVisitorExistingBookingModel.getUsers().size(); i++) {
                        Integer id = userVisitorExistingBookingModel.getUsers().get(i);
                        for (int j = 0; j < participantsList.size(); j++) {
                            UserVisitorModel currentUserVisitorModel = participantsList.get(j);
                            if (currentUserVisitorModel.getId().intValue() == id.intValue()) {
                                participantsList.remove(currentUserVisitorModel);
                            }
                        }
                    }
                }
                if (userVisitorExistingBookingModel.getVisitors().size() > 0) {
                    for (int i = 0; i < userVisitorExistingBookingModel.getVisitors().size(); i++) {
                        Integer id = userVisitorExistingBookingModel.getVisitors().get(i);
                        for (int j = 0; j < participantsList.size(); j++) {
                            UserVisitorModel currentUserVisitorModel = participantsList.get(j);
                            if (currentUserVisitorModel.getId().intValue() == id.intValue()) {
                                participantsList.remove(currentUserVisitorModel);
                            }
                        }
                    }
                }
                participantRecyclerAdapter.notifyDataSetChanged();
            }
            bookDesk();
        }
    }

    @Override
    public void getExistingBookingError(String message, boolean showFailureDialog) {
        hideProgressBar();
        Log.e(TAG, "getExistingBookingError() " + message);
        if (showFailureDialog)
            DialogUtil.showFailureDialog(CafeteriaSeatBookingActivity.this);
        else
            DialogUtil.showErrorDialog(CafeteriaSeatBookingActivity.this, message);
    }

    /**
     * Repeats bookDesk's mode and time checks on the current form to build the seat request. When
     * a campus and a slot or start are present, it adds participants and opens
     * CafeteriaSeatBookingTableActivity, with the tables under "Table List" and the request under
     * "Seat Request Body".
     */
    @Override
    public void getCafeteriaTables(List<TableModel> tableList) {
        hideProgressBar();

        SeatBookingRequestBody seatBookingRequestBody = new SeatBookingRequestBody();
        seatBookingRequestBody.setCampus(sharedUtils.getDefaultCampus());
        seatBookingRequestBody.setCafeteria(selectedCafeteriaId);

        // The form can change while tables load, so mode and time are read again here rather than
        // taken from the table request.
        if (rgShift.getCheckedRadioButtonId() == -1 && !scChangeTime.isChecked()) {
            DialogUtil.showErrorDialog(this, "Please select either time slot or custom time.");
            return;
        }

        if (rgShift.getCheckedRadioButtonId() != -1 && scSelectYourShift.isChecked()) {
            seatBookingRequestBody.setSlot(cafeteriaSlots.get(rgShift.getCheckedRadioButtonId()).getId().intValue());
        }
        if (scChangeTime.isChecked()) {
            try {
                if (tvTime.getText().toString().equalsIgnoreCase("Select")) {
                    DialogUtil.showErrorDialog(this, "Please select start time.");
                    return;
                }

                if (tvTime.getText() != null && !TextUtils.isEmpty(tvTime.getText().toString())) {
                    SimpleDateFormat sdfs = new SimpleDateFormat("yyyy-MM-dd");
                    String body = sdfs.format(new Date());
                    body = body + " " + tvTime.getText().toString();
                    SimpleDateFormat sdfs1 = new SimpleDateFormat("yyyy-MM-dd hh:mm a");
                    Date selectedDate = sdfs1.parse(body);

                    Calendar currentTimeAndDate = Calendar.getInstance();
                    currentTimeAndDate.setTime(Calendar.getInstance().getTime());
                    long dateAdded = currentTimeAndDate.getTimeInMillis();

                    // Uses the same window as bookDesk: now plus the not-allowed-before minutes,
                    // measured at the moment the tables arrive.
                    Date currentTimePlusDefaultCafeteriaMinBookingDuration = new Date(dateAdded + (selectedCafeteria.getCafeteriaBookingNotAllowedBefore() * ONE_MINUTE_IN_MILLIS));

                    int compare = selectedDate.compareTo(currentTimePlusDefaultCafeteriaMinBookingDuration);

                    if (compare > 0) {
                        //Selected time is later than the allowed booking window
                        DialogUtil.showErrorDialog(CafeteriaSeatBookingActivity.this, "Booking not allowed after " + new SimpleDateFormat("hh:mm a").format(currentTimePlusDefaultCafeteriaMinBookingDuration));
                        return;
                    }

                    SimpleDateFormat outputFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US);
                    seatBookingRequestBody.setStart(outputFormat.format(selectedDate));
                }
                seatBookingRequestBody.setDuration(Integer.parseInt(tvDuration.getText().toString().split(" ")[0]));

            } catch (Exception e) {
                e.printStackTrace();
                Log.e("DEVLOG", e.getMessage());
            }
        }

        if (seatBookingRequestBody.getCampus() == null)
            DialogUtil.showErrorDialog(this, "Please select campus");
        else if (seatBookingRequestBody.getSlot() == null && seatBookingRequestBody.getStart() == null)
            DialogUtil.showErrorDialog(this, "Please Select Time Slot And/Or Booking Start Time");
        else {
            List<Integer> users = new ArrayList<>();
            // A -1 always heads users, before any participant ids.
            users.add(-1);
            List<Integer> visitors = new ArrayList<>();
            // Participants are sent only while the colleague switch is on, even if the list holds
            // people.
            if (scSelectColleague.isChecked()) {
                if (!participantsList.isEmpty()) {
                    for (int i = 0; i < participantsList.size() - 1; i++) {
                        UserVisitorModel model = participantsList.get(i);
                        if (model.getAuthtype() != null)
                            users.add(model.getId().intValue());
                        else
                            visitors.add(model.getId().intValue());
                    }
                }
            }
            seatBookingRequestBody.setUsers(users);
            seatBookingRequestBody.setVisitors(visitors);

            // The table list must be Serializable at runtime for this cast to succeed.
            startActivity(new Intent(CafeteriaSeatBookingActivity.this, CafeteriaSeatBookingTableActivity.class)
                    .putExtra("Table List", (Serializable) tableList)
                    .putExtra("Seat Request Body", seatBookingRequestBody));

        }
    }

    @Override
    public void getCafeteriaTableError(String message, boolean showFailureDialog) {
        hideProgressBar();
        Log.e(TAG, "getCafeteriaTableError() " + message);
        if (showFailureDialog)
            DialogUtil.showFailureDialog(CafeteriaSeatBookingActivity.this);
        else
            DialogUtil.showErrorDialog(CafeteriaSeatBookingActivity.this, message);

    }

    /**
     * Static one-button dialog on the dialog_failure layout, cancelable by the user. Any failure
     * while building it is only logged.
     */
    public static void showBookingError(Context context, String title, String message) {
        try {
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_failure);
            dialog.setCancelable(true);
            TextView tvFailureTitle = (TextView) dialog.findViewById(R.id.tvFailureTitle);
            tvFailureTitle.setText(title);
            TextView tvFailureMessage = (TextView) dialog.findViewById(R.id.tvFailureMessage);
            tvFailureMessage.setText(message);
            View btnOkay = dialog.findViewById(R.id.btnOkay);
            btnOkay.setOnClickListener(v -> {
                dialog.dismiss();
            });
            dialog.show();
        } catch (Exception e) {
            Log.e("DialogUtil", "Exception : " + e.getMessage());
        }

    }

    /**
     * Works like showBookingError but uses the dialog_error layout and that layout's view ids.
     */
    public static void showBookingErrorOne(Context context, String title, String message) {
        try {
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_error);
            dialog.setCancelable(true);
            TextView tvErrorTitle = (TextView) dialog.findViewById(R.id.txtTitle);
            tvErrorTitle.setText(title);
            TextView tvErrorMessage = (TextView) dialog.findViewById(R.id.tvErrorMessage);
            tvErrorMessage.setText(message);
            View btnOkay = dialog.findViewById(R.id.btnOkay);
            btnOkay.setOnClickListener(v -> {
                dialog.dismiss();
            });
            dialog.show();
        } catch (Exception e) {
            Log.e("DialogUtil", "Exception : " + e.getMessage());
        }

    }

    /**
     * Swaps the inline progress bar for the form and book button. This is the end point of the
     * load chain started by getTimeSlot.
     */
    public void showBookingView() {
        progressBar.setVisibility(View.GONE);
        scrollView.setVisibility(View.VISIBLE);
        btnBookDesk.setVisibility(View.VISIBLE);
    }

    /**
     * Inline inverse of showBookingView, separate from the dialog-based showProgressBar(String).
     */
    public void showProgressBar() {
        progressBar.setVisibility(View.VISIBLE);
        scrollView.setVisibility(View.GONE);
        btnBookDesk.setVisibility(View.GONE);
    }

    /**
     * Reuses a single non-cancelable ProgressDialog and only updates its message, so repeated
     * calls do not stack dialogs.
     */
    @Override
    public void showProgressBar(String message) {
        try {
            if (progressDialog == null)
                progressDialog = new ProgressDialog(CafeteriaSeatBookingActivity.this);
            progressDialog.setCancelable(false);
            progressDialog.setMessage(message);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.show();
        } catch (Exception e) {
            Log.e(TAG, "Exception in showProgressDialog() " + e.getMessage());
        }
    }

    /**
     * Dismisses only the progress dialog. The inline progress bar is hidden by showBookingView.
     */
    @Override
    public void hideProgressBar() {
        try {
            if (progressDialog != null && progressDialog.isShowing())
                progressDialog.dismiss();
        } catch (Exception e) {
            Log.e(TAG, "Exception in hideProgressDialog() " + e.getMessage());
        }
    }

    /**
     * Non-cancelable success dialog. OK dismisses it, opens CafeteriaSeatBookingInfoActivity and
     * ends this screen.
     */
    public void showSuccessDialog(String title, String message) {
        try {
            dialogSuccess = new Dialog(CafeteriaSeatBookingActivity.this);
            dialogSuccess.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialogSuccess.setContentView(R.layout.dialog_success);
            dialogSuccess.setCancelable(false);
            dialogSuccess.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
            lp.copyFrom(dialogSuccess.getWindow().getAttributes());
            lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            TextView tvSuccessTitle = dialogSuccess.findViewById(R.id.tvSuccessTitle);
            tvSuccessTitle.setText(title);
            TextView tvSuccessMessage = dialogSuccess.findViewById(R.id.tvSuccessMessage);
            tvSuccessMessage.setMovementMethod(LinkMovementMethod.getInstance());
            tvSuccessMessage.setText(message);

            Button btnOkay = dialogSuccess.findViewById(R.id.btnOkay);
            btnOkay.setOnClickListener(v -> {
                dialogSuccess.dismiss();
                moveToDeskStatusScreen();
                finish();
            });
            dialogSuccess.show();
            // Applied after show(), so the wrap-content size reaches the shown window.
            dialogSuccess.getWindow().setAttributes(lp);
        } catch (Exception e) {
            Log.e("DialogUtil", "Exception : " + e.getMessage());
        }
    }
}
