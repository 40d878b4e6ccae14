package com.obsania.userapp.activity.module.meetingroom.searchmeetingroom;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.obsania.userapp.R;
import com.obsania.userapp.activity.base.BaseActivity;
import com.obsania.userapp.activity.module.meetingroom.searchmeetingroom.mvp.SearchMeetingRoomsPresenter;
import com.obsania.userapp.activity.module.meetingroom.searchmeetingroom.mvp.SearchMeetingRoomsView;
import com.obsania.userapp.activity.module.meetingroom.searchmeetingroom.mvp.model.SearchMeetingRoomRequest;
import com.obsania.userapp.model.Building;
import com.obsania.userapp.model.Floor;
import com.obsania.userapp.model.RoomAmenities;
import com.obsania.userapp.retrofit.RetrofitClass;
import com.obsania.userapp.util.Constants;
import com.obsania.userapp.util.DialogUtil;
import com.obsania.userapp.util.SharedUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * This activity is used for searching meeting rooms with there providing filters . User can search meeting
 * Rooms by different filters like Date , Start Time and duration and Floor , amenities etc.
 */
public class SearchMeetingRoomsActivity extends BaseActivity implements SearchMeetingRoomsView {

    private RelativeLayout rlSelectBuilding, rlSelectFloor, rlSelectDate, rlSelectStartTime,
            rlRemovePax, rlAddPax;
    private TextView tvSelectedDate, tvSelectedStartTime, tvSelectedBuilding, tvSelectedFloor,
            tvPax, tvDurationHours, tvDurationMinutes;
    private Calendar myCalendar;
    private String TAG = SearchMeetingRoomsActivity.class.getSimpleName();
    private List<Building> buildingList;
    private int selectedBuildingId = 0;
    private int selectedFloorId = 0;
    private List<Floor> floorList;
    private List<RoomAmenities> amenitiesList;
    private LinearLayout llAmenitiesList;
    private SearchMeetingRoomsPresenter searchMeetingRoomsPresenter;
    private ProgressDialog progressDialog;
    public SearchMeetingRoomRequest searchMeetingRoomRequest;
    private SharedUtils sharedUtils;
    private List<Integer> selectedAmenitiesList = new ArrayList<>();
    private LinearLayout llDurationMinutes;
    private LinearLayout llDurationHours;
    private List<String> durationHoursList;
    private List<String> durationMinutesList;
    /**
     * Has no seconds field, so format/parse round trips through it truncate times to the minute.
     */
    SimpleDateFormat compareFormat = new SimpleDateFormat("dd MMMM yyyy HH:mm");
    private Button btnSearchMeetingRoom;
    private ProgressBar progressBar;
    private ScrollView scrollView;
    private LinearLayout llThirtyMinute,llSixtyMinute,llNintyMinute,llFiftyMinute;
    SimpleDateFormat sdf = new SimpleDateFormat("dd MMMM yyyy");
    SimpleDateFormat sdfFor12Hours = new SimpleDateFormat("hh:mm a");
    SimpleDateFormat sdflocalTime = new SimpleDateFormat("dd MMMM yyyy hh:mm a");
    /**
     * Start times sent to the server carry the device's zone offset, so the server sees the
     * absolute instant.
     */
    SimpleDateFormat sdfServerTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss Z", Locale.US);
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_meeting_room);
        initViews();
    }

    /**
     * This method is used for initialize Views , Variables
     */
    private void initViews() {
        searchMeetingRoomsPresenter = new SearchMeetingRoomsPresenter(this, RetrofitClass.getInstance(this));
        sharedUtils = new SharedUtils(this);
        myCalendar = Calendar.getInstance();
        llAmenitiesList = findViewById(R.id.llAmenitiesList);
        rlSelectBuilding = findViewById(R.id.rlSelectBuilding);
        rlSelectFloor = findViewById(R.id.rlSelectFloor);
        tvSelectedDate = findViewById(R.id.tvSelectedDate);
        rlSelectDate = findViewById(R.id.rlSelectDate);
        tvSelectedStartTime = findViewById(R.id.tvSelectedStartTime);
        tvSelectedBuilding = findViewById(R.id.tvSelectedBuilding);
        tvSelectedFloor = findViewById(R.id.tvSelectedFloor);
        tvDurationHours = findViewById(R.id.tvDurationHours);
        tvDurationMinutes = findViewById(R.id.tvDurationMinutes);
        llDurationHours = findViewById(R.id.llDurationHours);
        llDurationMinutes = findViewById(R.id.llDurationMinutes);
        tvPax = findViewById(R.id.tvPax);
        rlRemovePax = findViewById(R.id.rlRemovePax);
        rlAddPax = findViewById(R.id.rlAddPax);
        btnSearchMeetingRoom = findViewById(R.id.btnSearchMeetingRoom);
        llThirtyMinute= findViewById(R.id.llThirtyMinute);
        llSixtyMinute = findViewById(R.id.llSixtyMinute);
        llNintyMinute = findViewById(R.id.llNintyMinute);
        llFiftyMinute = findViewById(R.id.llFiftyMinute);

        // The date and time are preset to now, so searching works without opening the pickers. The
        // text must stay in the sdf and sdfFor12Hours patterns, because the search parses it with
        // sdflocalTime.
        tvSelectedDate.setText(sdf.format(new Date()));
        tvSelectedStartTime.setText(sdfFor12Hours.format(new Date()));
        scrollView = findViewById(R.id.scrollView);
        progressBar = findViewById(R.id.progressBar);
        rlSelectStartTime = findViewById(R.id.rlSelectStartTime);
        TextView txtActivityName = findViewById(R.id.txtActivityName);
        txtActivityName.setText("Search Meeting Room");
        findViewById(R.id.imgToolbarBack).setOnClickListener(v -> onBackPressed());

        // Make all API call to get :list of same Campus Building
        showProgressBar();
        getBuildings();
        //click listener for select building
        rlSelectBuilding.setOnClickListener(v -> showBuildingsDialog());
        //click listener for select floor
        rlSelectFloor.setOnClickListener(v -> {
            // 0 means no building has been chosen yet. Floors are fetched per building, so there
            // is nothing to list before that.
            if (selectedBuildingId != 0) {
                showFloorDialog();
            } else {
                Toast.makeText(this ,"Please select building first" ,Toast.LENGTH_SHORT).show();
            }
        });
        rlSelectDate.setOnClickListener(view -> DialogUtil.showDatePicker(tvSelectedDate,this));
        rlSelectStartTime.setOnClickListener(view -> DialogUtil.showTimePicker(tvSelectedStartTime,this));
        llDurationHours.setOnClickListener(v -> showHoursDialog(tvDurationHours));
        llDurationMinutes.setOnClickListener(v -> showMinutesDialog(tvDurationMinutes));
        rlAddPax.setOnClickListener(v -> setPax("ADD"));
        rlRemovePax.setOnClickListener(v -> setPax("MINUS"));
        btnSearchMeetingRoom.setOnClickListener(v ->{
            if (tvSelectedStartTime.getVisibility() == View.VISIBLE) {
                try {
                    // Durations come from zero-padded picker text, e.g. hours "01" and minutes
                    // "30" give 1 * 60 + 30 = 90 minutes.
                    int timeDuration = (Integer.parseInt(tvDurationHours.getText().toString()) * 60) + Integer.parseInt(tvDurationMinutes.getText().toString());
                    // Date and time text are joined with one space to match the "dd MMMM yyyy
                    // hh:mm a" pattern. They are then reformatted with the device zone offset for
                    // the server.
                    String serverTime = sdfServerTime.format(sdflocalTime.parse(tvSelectedDate.getText().toString() + " " + tvSelectedStartTime.getText().toString()));
                    Log.e(TAG, "Server Date : " + serverTime);
                    searchForMeetingRoom(timeDuration, serverTime);

                } catch (ParseException e) {
                    Log.e(TAG, "Server Date Exception : " + e.getMessage());
                    e.printStackTrace();
                }
            } else {
                Toast.makeText(this ,"Please select start time" ,Toast.LENGTH_SHORT).show();
            }
        });
        // The quick buttons start at Constants.getCurrentDate() and ignore the date/time pickers.
        // They still apply the building, floor, amenity and pax filters. llFiftyMinute sends 15
        // minutes.
        llFiftyMinute.setOnClickListener(view -> {
            try {
                String serverTime = sdfServerTime.format(Constants.getCurrentDate());
                Log.e(TAG, "Server Date : " + serverTime);
                searchForMeetingRoom(15, serverTime);
            } catch (Exception e) {
                Log.e(TAG, "Server Date Exception : " + e.getMessage());
                e.printStackTrace();
            }

        });

        llThirtyMinute.setOnClickListener(view -> {
            try {
                String serverTime = sdfServerTime.format(Constants.getCurrentDate());
                Log.e(TAG, "Server Date : " + serverTime);
                searchForMeetingRoom(30, serverTime);
            } catch (Exception e) {
                Log.e(TAG, "Server Date Exception : " + e.getMessage());
                e.printStackTrace();
            }

        });

        llSixtyMinute.setOnClickListener(view -> {
            try {
                String serverTime = sdfServerTime.format(Constants.getCurrentDate());
                Log.e(TAG, "Server Date : " + serverTime);
                searchForMeetingRoom(60, serverTime);
            } catch (Exception e) {
                Log.e(TAG, "Server Date Exception : " + e.getMessage());
                e.printStackTrace();
            }

        });

        llNintyMinute.setOnClickListener(view -> {
            try {
                String serverTime = sdfServerTime.format(Constants.getCurrentDate());
                Log.e(TAG, "Server Date : " + serverTime);
                searchForMeetingRoom(90, serverTime);
            } catch (Exception e) {
                Log.e(TAG, "Server Date Exception : " + e.getMessage());
                e.printStackTrace();
            }

        });


    }



    /**
     * This method is used for getting list of building according to campus from server
     * for showing different buildings filters.
     */
    public void getBuildings() {
        searchMeetingRoomsPresenter.getAllBuildingInCampus(sharedUtils.getDefaultCampus());
    }

    /**
     * This method is used for getting list of floors according to building from server
     * for showing different floors filters.
     */
    public void getFloor(int buildingId) {
        showProgressDialog("Getting Floor.Please wait..");
        searchMeetingRoomsPresenter.getAllFloors(buildingId);
    }
    /**
     * This method is used for getting list of Amenities from server from server
     * for showing different Amenities filters.
     */

    private void getAmenities() {
        searchMeetingRoomsPresenter.getAllAmenities();
    }
    /**
     * This method is used for searching meeting rooms according to building id ,floor id ,
     * duration , start time ,amenity ids , min pax and sending there Search Result Activity.
     */
    private void searchForMeetingRoom(int duration, String startTime) {
        try {
            // Both times are truncated to the minute before comparing. For example, now 10:30:45
            // and a start of 10:30:00 both become 10:30, so a start in the current minute is not
            // rejected as past.
            Date bookingDate = compareFormat.parse(compareFormat.format(sdfServerTime.parse(startTime)));
            Date currentDate = compareFormat.parse(compareFormat.format(new Date()));

            if (bookingDate.before(currentDate)) {
                Log.e("DATE", "Booking date is before current Date");
                Toast.makeText(this, "Can not book meeting for past time", Toast.LENGTH_SHORT).show();
            } else {
                // A duration of 0 (00 hours and 00 minutes) is refused before any request is
                // built.
                if (duration != 0) {
                    searchMeetingRoomRequest = new SearchMeetingRoomRequest();
                    searchMeetingRoomRequest.setCampusId(sharedUtils.getDefaultCampus());
                    // An id of 0 means nothing was selected. It is sent as null rather than 0.
                    searchMeetingRoomRequest.setBuildingId(selectedBuildingId == 0 ? null : selectedBuildingId);
                    searchMeetingRoomRequest.setFloorId(selectedFloorId == 0 ? null : selectedFloorId);
                    searchMeetingRoomRequest.setDuration(duration);
                    searchMeetingRoomRequest.setAmenityIds(selectedAmenitiesList);
                    searchMeetingRoomRequest.setMinPax(Integer.parseInt(tvPax.getText().toString()));
                    // Results always start at page 1 with PAGE_LIMIT items per page.
                    searchMeetingRoomRequest.setPage(1);
                    searchMeetingRoomRequest.setSize(Constants.PAGE_LIMIT);
                    searchMeetingRoomRequest.setStartTime(startTime);
                    searchMeetingRoomRequest.setActive(1);

                    for (Integer amenityId : selectedAmenitiesList) {
                        Log.e(TAG, "Selected Amenities id : " + amenityId);
                    }
                    //Sending user to Search Result Activity with searchMeetingRoomRequest data.
                    Intent searchActivity = new Intent(this, SearchResultActivity.class);
                    // The result activity must read the request under this same extra key.
                    searchActivity.putExtra("search_meeting_room_request", searchMeetingRoomRequest);
                    startActivity(searchActivity);
                } else {
                    Toast.makeText(this, "Please select time for meeting room", Toast.LENGTH_SHORT).show();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("DATE", "Exception : " + e.getMessage());

        }

    }

    /**
     * This method is used for generating UI for showing all Amenities in two columns.
     *
     * @param roomAmenitiesList List of meeting room amenities.
     */
    public void generateAmenitiesUI(List<RoomAmenities> roomAmenitiesList) {
        // Create a new table layout.
        TableLayout tableLayout = new TableLayout(this);

        // numberOfViews counts the checkboxes in the current row, at most 2. For example, 5
        // amenities give three rows, the last holding one checkbox.
        TableRow tableRow = null;
        int numberOfViews = 0;
        for (int i = 0; i < roomAmenitiesList.size(); i++) {
            if (numberOfViews == 0) {
                tableRow = new TableRow(this);
                tableRow.setLayoutParams(new TableLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                ));
            }
            // Create checkbox and initialize its texts.
            CheckBox checkBox = new CheckBox(this);
            // The checkbox id is the amenity id. The listener reads it back to know which amenity
            // was toggled.
            checkBox.setId(roomAmenitiesList.get(i).getId());
            checkBox.setText(roomAmenitiesList.get(i).getName());
            checkBox.setTextAppearance(this, R.style.small_text_style_regular_12);
            checkBox.setButtonTintList(ColorStateList.valueOf(getResources().getColor(R.color.black)));
            checkBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
                if (isChecked) {
                    // The contains check keeps each amenity id in the list only once.
                    if (!selectedAmenitiesList.contains(buttonView.getId()))
                        selectedAmenitiesList.add(buttonView.getId());
                } else {
                    // indexOf returns an int, so this calls remove(int) and removes by position,
                    // not by value.
                    selectedAmenitiesList.remove(selectedAmenitiesList.indexOf(buttonView.getId()));
                }
            });
            // Specify the layoutParams of checkbox.
            TableRow.LayoutParams startTimeLabelParams =
                    new TableRow.LayoutParams(
                            0,
                            ViewGroup.LayoutParams.WRAP_CONTENT,
                            1.0f);
            // Assign layout params to checkbox.
            checkBox.setLayoutParams(startTimeLabelParams);
            tableRow.addView(checkBox);
            numberOfViews++;
            if (numberOfViews == 2) {
                //add row to table layout.
                tableLayout.addView(tableRow);
                numberOfViews = 0;
            }
        }
        // Adds a last row that holds only one checkbox when the count is odd.
        if (numberOfViews != 0) {
            tableLayout.addView(tableRow);
        }
        //add table layout to linearLayout
        llAmenitiesList.addView(tableLayout);

    }
    //This method is used for showing progress dialog while doing some work.
    private void showProgressDialog(String msg) {
        // One dialog is created and then reused. Only its message changes between calls.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setIndeterminate(false);
            progressDialog.setCancelable(true);
        }
        progressDialog.setMessage(msg);
        progressDialog.show();
    }
    //This method is used for dismiss progress dialog.
    private void dismissProgressDialog() {
        // Safe to call when no dialog was ever shown or it is already dismissed.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }
    /**
     * This is used for setting list of all buildings in view of SearchMeetingRoomActivity
     * according to server response.
     *
     * @param buildings Server response of all buildings according to campus id.
     */
    @Override
    public void setBuilding(List<Building> buildings) {
        buildingList = buildings;
        dismissProgressDialog();
        //get all Amenities from server after getting buildings .This will call API to get
        //amenities from server for showing in filters.
        getAmenities();
    }
    /**
     * This is used for setting list of all floors in view of SearchMeetingRoomActivity
     * according to server response.
     *
     * @param floors Server response of all floors according to building id.
     */
    @Override
    public void setFloors(List<Floor> floors) {
        floorList = floors;
        dismissProgressDialog();
    }

    /**
     * This is used for setting list of all Amenities in view of SearchMeetingRoomActivity
     * according to server response.
     *
     * @param roomAmenities Server response of all amenities.
     */

    @Override
    public void setAmenities(List<RoomAmenities> roomAmenities) {
        amenitiesList = roomAmenities;
        dismissProgressDialog();
        // Each call appends another table to llAmenitiesList. Nothing is cleared first.
        generateAmenitiesUI(roomAmenities);
        showSearchMeetingRoomUI();
    }
    /**
     * This is used  for showing API failure message on User interface.
     *
     * @param msg API message.
     */
    @Override
    public void onApiFailed(String msg) {
        // Failures are logged and shown to the user. The progress dialog is closed and the form is shown.
        Log.e(TAG, msg);
        dismissProgressDialog();
        showSearchMeetingRoomUI();
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }
    /**
     * This is used for showing selectBuildingDialog in SearchMeetingRoomActivity
     */

    public void showBuildingsDialog() {
        // With no buildings loaded, the tap does nothing.
        if (buildingList != null && buildingList.size() > 0) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setCancelable(true);
            builder.setSingleChoiceItems(new ArrayAdapter<Building>(this, R.layout.support_simple_spinner_dropdown_item, buildingList),
                    0, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            // Entries without an id are ignored and the previous selection is
                            // kept.
                            if (buildingList.get(which).getId() != null) {

                                selectedBuildingId = buildingList.get(which).getId();
                                tvSelectedBuilding.setText(buildingList.get(which).getName());
                                selectedFloorId = 0;
                                tvSelectedFloor.setText("");
                                //get all floors for current building
                                if (selectedBuildingId != 0) {
                                    getFloor(selectedBuildingId);
                                }
                            }
                        }
                    });
            builder.show();
        }
    }
    /**
     * This is used for showing selectFloorDialog in SearchMeetingRoomActivity
     */

    public void showFloorDialog() {

        // With no floors loaded, the tap does nothing.
        if (floorList != null && floorList.size() > 0) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setCancelable(true);
            builder.setSingleChoiceItems(new ArrayAdapter<Floor>(this, R.layout.support_simple_spinner_dropdown_item, floorList),
                    0, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            if (floorList.get(which).getId() != null) {
                                selectedFloorId = floorList.get(which).getId();
                                tvSelectedFloor.setText(floorList.get(which).getName());
                            }
                        }
                    });
            builder.show();
        }

    }

    /**
     * This is used for showing selectHoursDialog in SearchMeetingRoomActivity
     *  @param textView : reference of views to show time
     */

    public void showHoursDialog(TextView textView) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(true);
        builder.setSingleChoiceItems(new ArrayAdapter<String>(this, R.layout.support_simple_spinner_dropdown_item, getHoursList()),
                0, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // durationHoursList is already filled here, because getHoursList() was
                        // called to build the adapter.
                        textView.setText(durationHoursList.get(which));
                    }
                });
        builder.show();
    }

    /**
     * This is used for showing selectMinutesDialog in SearchMeetingRoomActivity
     *  @param textView : reference of views to show time
     */

    public void showMinutesDialog(TextView textView) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(true);
        builder.setSingleChoiceItems(new ArrayAdapter<String>(this, R.layout.support_simple_spinner_dropdown_item, getMinutesList()),
                0, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // durationMinutesList is already filled here, because getMinutesList() was
                        // called to build the adapter.
                        textView.setText(durationMinutesList.get(which));
                    }
                });
        builder.show();
    }
    /**
     * This is used for getting the list of duration hours (00 to 24).
     *
     */
    public List<String> getHoursList() {
        // Built once and then reused: 25 entries, "00" to "24".
        if (durationHoursList == null) {
            durationHoursList = new ArrayList<>();
            for (int i = 0; i < 25; i++) {
                if (i < 10) {
                    durationHoursList.add("0" + String.valueOf(i));
                } else {
                    durationHoursList.add(String.valueOf(i));
                }

            }
        }
        return durationHoursList;
    }
    /**
     * This is used for getting the list of duration minutes in steps of five (00 to 55).
     *
     */

    public List<String> getMinutesList() {
        if (durationMinutesList == null) {
            durationMinutesList = new ArrayList<>();
            // 12 entries in steps of five: "00", "05", ... "55".
            for (int i = 0; i < 12; i++) {
                int minute = i * 5;
                if (minute < 10) {
                    durationMinutesList.add("0" + minute);
                } else {
                    durationMinutesList.add(minute + "");
                }

            }
        }
        return durationMinutesList;
    }
    /**
     * This is used for setting pax according to value selected by user.
     *  @param Operation : It tells which type of operation has been done by user like ADD or MINUS.
     */

    public void setPax(String Operation) {
        // Pax stays within 1 to 9999. ADD stops at 9999 and MINUS stops at 1.
        int currentPax = Integer.parseInt(tvPax.getText().toString());
        if (Operation.equals("ADD")) {
            if (currentPax < 9999) {
                currentPax = currentPax + 1;
            }
        } else if (Operation.equals("MINUS")) {
            if (currentPax > 1) {
                currentPax = currentPax - 1;
            }
        }
        // Raises any starting text below 1, such as "0", up to 1.
        if (currentPax < 1) {
            currentPax = 1;
        }
        tvPax.setText(currentPax + "");
    }

    /**
     * This method is used for showing UI for SearchMeetingRoomActivity after getting
     * all buildings , floors and amenities from server.
     */
    public void showSearchMeetingRoomUI() {
        // Hides the loader and shows the form and the search button together.
        progressBar.setVisibility(View.GONE);
        scrollView.setVisibility(View.VISIBLE);
        btnSearchMeetingRoom.setVisibility(View.VISIBLE);
    }

    /**
     * This method is used for showing Progress bar before getting
     * all buildings , floors and amenities from server.
     */
    public void showProgressBar() {
        // Hides the form and the search button so nothing can be searched before the filters load.
        progressBar.setVisibility(View.VISIBLE);
        scrollView.setVisibility(View.GONE);
        btnSearchMeetingRoom.setVisibility(View.GONE);
    }
}
