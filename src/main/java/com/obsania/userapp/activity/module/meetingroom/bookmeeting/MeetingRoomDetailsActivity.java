/*
 * Shows the details of a meeting room booking in one of two modes. In the first, a just-booked
 * search result arrives together with its search request. In the second, an existing meeting
 * arrives as a UserMeetingStatus under "Meeting_status". onCreate reads these intent extras and,
 * in the second mode, asks the presenter for room control details. initViews then fills every
 * label from whichever source is present and decides which buttons, links and rows show. The
 * static meetingStatus is the shared state: listeners, the cancel flow, the view callback
 * renderRoomEventDetails and handleBackPressed all read it, and onDestroy clears it.
 */
package com.obsania.userapp.activity.module.meetingroom.bookmeeting;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.UnderlineSpan;
import android.text.util.Linkify;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obsania.userapp.R;
import com.obsania.userapp.activity.base.BaseActivity;
import com.obsania.userapp.activity.home.HomeActivity;
import com.obsania.userapp.activity.module.meetingroom.bookmeeting.mvp.MeetingRoomDetailsPresenter;
import com.obsania.userapp.activity.module.meetingroom.bookmeeting.mvp.MeetingRoomDetailsView;
import com.obsania.userapp.activity.module.meetingroom.bookmeeting.mvp.model.DefaultStatusModel;
import com.obsania.userapp.activity.module.meetingroom.bookmeeting.mvp.model.RoomAvailableControl;
import com.obsania.userapp.activity.module.meetingroom.meetingroomcontrol.MeetingRoomControlActivity;
import com.obsania.userapp.activity.module.meetingroom.meetingroomcontrol.accontrolsharing.ACControlSharingActivity;
import com.obsania.userapp.activity.module.meetingroom.searchmeetingroom.mvp.model.SearchMeetingRoomRequest;
import com.obsania.userapp.activity.module.meetingroom.searchmeetingroom.mvp.model.SearchMeetingRoomResponse;
import com.obsania.userapp.activity.module.pantry.pantryList.PantryActivity;
import com.obsania.userapp.fragment.status.UserMeetingStatus;
import com.obsania.userapp.retrofit.RetrofitClass;
import com.obsania.userapp.util.Constants;
import com.obsania.userapp.util.DialogUtil;
import com.obsania.userapp.util.SharedUtils;
import com.obsania.userapp.util.Utility;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Acts both as the target for DialogUtil button callbacks, which come back through
 * onDialogButtonClick, and as the MeetingRoomDetailsView that receives room control details.
 */
public class MeetingRoomDetailsActivity extends BaseActivity implements DialogUtil.OnDialogButtonClick,MeetingRoomDetailsView {
    private SearchMeetingRoomResponse.MeetingRoomList meetingRoom;
    private SearchMeetingRoomRequest request;
    private ProgressDialog dialog;
    private TextView txtPantryLink;
    private LinearLayout llPantryLink;
    private ImageView imgShareRoomControl;
    private TextView txtTitle;
    private TextView txtOrganizer;
    private LinearLayout llOrganizer;
    private LinearLayout llButtons;
    private LinearLayout llHangoutLink;
    private LinearLayout llVarificationCode;
    private TextView txtVarificationCode;
    private SharedUtils sharedUtils;
    /**
     * Static, so it outlives this instance until onDestroy sets it back to null. A null value
     * means booking-confirmation mode, and every mode branch in initViews and handleBackPressed
     * keys on it.
     */
    public static UserMeetingStatus meetingStatus;
    private MeetingRoomDetailsPresenter presenter;
    private ImageView imgEditRoomControl;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_meeting_room_details);
        try {
            // Created before the extras are read because the meeting-status branch below calls the
            // presenter straight away.
            presenter = new MeetingRoomDetailsPresenter(this, RetrofitClass.getInstance(this));
            dialog = new ProgressDialog(this);
            dialog.setMessage("Please wait..");
            if (getIntent() != null) {
                // Booking mode. The search request is read without its own null check, yet
                // initViews later reads it whenever meetingStatus is null.
                if (getIntent().getSerializableExtra("SelectedMeetingToBook") != null) {
                    Log.e("M Room Detail", "SELECTED_MEETING_TO_BOOK");
                    meetingRoom = (SearchMeetingRoomResponse.MeetingRoomList) getIntent().getSerializableExtra("SelectedMeetingToBook");
                    request = (SearchMeetingRoomRequest) getIntent().getSerializableExtra("search_meeting_room_request");
                }
                if (getIntent().getSerializableExtra("Meeting_status") != null) {
                    Log.e("M Room Detail", "user meeting status");
                    meetingStatus = (UserMeetingStatus) getIntent().getSerializableExtra("Meeting_status");
                    presenter.getRoomControlDetails(meetingStatus.getRoomId(), meetingStatus.getRoomEventId());
                }
            }
            // Runs only after both extras are handled because almost every line in initViews
            // branches on meetingStatus.
            initViews();
        }
        catch (Exception e) {
            // Any exception from casts or from fields that are missing in the extras lands here,
            // and the screen is then left without its views initialised.
            e.printStackTrace();
            // The dialog shows only once the screen is on view, so it waits for that.
            getWindow().getDecorView().post(() -> DialogUtil.showDialogWithCallback(MeetingRoomDetailsActivity.this, "Something went wrong. Could not able to load the meeting details!", false));
        }
    }

    /**
     * Looks up the views and fills the labels from meetingRoom and request in booking mode, or
     * from meetingStatus otherwise. It wires all click and touch handlers, then applies the
     * visibility rules for the meeting-status mode.
     */
    private void initViews() {
        Button btnOkay = (Button) findViewById(R.id.btnOkay);
        llHangoutLink = (LinearLayout)findViewById(R.id.llHangoutLink);
        // Booking mode shows only the Okay button. Meeting-status mode shows the edit/cancel row
        // and the hangout row, and later checks may hide both again.
        if (meetingStatus == null) {
            findViewById(R.id.llButtons).setVisibility(View.GONE);
            btnOkay.setVisibility(View.VISIBLE);
            // In booking mode handleBackPressed takes the user to the home screen rather than back
            // to the previous screen.
            btnOkay.setOnClickListener(v -> {
                handleBackPressed();
            });
            llHangoutLink.setVisibility(View.GONE);
        }
        else {
            findViewById(R.id.llButtons).setVisibility(View.VISIBLE);
            btnOkay.setVisibility(View.GONE);
            llHangoutLink.setVisibility(View.VISIBLE);
        }

        TextView txtActivityName = (TextView) findViewById(R.id.txtActivityName);
        TextView txtMeetingTitle = (TextView) findViewById(R.id.txtMeetingTitle);
        TextView txtAmenities = (TextView) findViewById(R.id.txtAmenities);
        TextView txtLocation = (TextView) findViewById(R.id.txtLocation);
        TextView txtTime = (TextView) findViewById(R.id.txtTime);
        TextView txtDate = (TextView) findViewById(R.id.txtDate);
        TextView txtNameAndOcc = (TextView) findViewById(R.id.txtNameAndOcc);
        TextView txtHangoutLink = (TextView)findViewById(R.id.txtHangoutLink);
        txtPantryLink = (TextView)findViewById(R.id.txtPantryLink);
        llPantryLink = (LinearLayout) findViewById(R.id.llPantryLink);
        imgShareRoomControl = (ImageView) findViewById(R.id.imgShareRoomControl);
        txtTitle = (TextView)findViewById(R.id.txtTitle);
        txtOrganizer = (TextView)findViewById(R.id.txtOrganizer);
        txtVarificationCode = (TextView)findViewById(R.id.txtVarificationCode);
        llVarificationCode = (LinearLayout)findViewById(R.id.llVarificationCode);
        llOrganizer = (LinearLayout)findViewById(R.id.llOrganizer);
        // Hidden by default; it is shown again only when an organizer name is found in
        // meeting-status mode.
        llOrganizer.setVisibility(View.GONE);
        llButtons = (LinearLayout)findViewById(R.id.llButtons);
        sharedUtils = new SharedUtils(this);
        imgEditRoomControl = (ImageView) findViewById(R.id.imgEditRoomControl);

        SpannableString content = new SpannableString("Click to Order Pantry");
        // The underline spans the whole text, from index 0 to its length.
        content.setSpan(new UnderlineSpan(), 0, content.length(), 0);
        txtPantryLink.setText(content);
        // Reads meetingStatus at click time. The link only becomes visible in meeting-status mode,
        // so in booking mode it cannot be tapped.
        llPantryLink.setOnClickListener(v -> {
           Intent intent = new Intent(MeetingRoomDetailsActivity.this, PantryActivity.class);
           intent.putExtra(Constants.RESOURCEID, meetingStatus.getRoomId());
            intent.putExtra(Constants.RESOURCETYPE, 2);
           intent.putExtra(Constants.LOCATIONNAME, meetingStatus.getRoomName());
           startActivity(intent);
        });
        // Each label picks its source by mode. In meeting-status mode the time is built by
        // Constants.fromToforDuration from the start and end dates.
        txtMeetingTitle.setText(meetingStatus == null ? request.getMeetingTitle() : meetingStatus.getRoomEventSubject());
        txtNameAndOcc.setText(meetingStatus == null ? (meetingRoom.getName() + "\n(" + meetingRoom.getPax() + " PAX)") : (meetingStatus.getRoomName() + "\n(" + meetingStatus.getNoOfPax() + " PAX)"));
        txtDate.setText(meetingStatus == null ? request.getFormattedDate() : meetingStatus.getFormatedDate());
        txtTime.setText(meetingStatus == null ? request.getFormattedTime() : (Constants.fromToforDuration(meetingStatus.getStartDate(), meetingStatus.getEndDate())));
        txtLocation.setText(meetingStatus == null ? meetingRoom.getBuildingName() + ", " + meetingRoom.getFloorName() : (meetingStatus.getBuildingName() + ", " + meetingStatus.getFloorName()));
        // Amenity names are joined with slashes, so ["Projector","Whiteboard"] gives
        // "Projector/Whiteboard". A null or empty list gives "None".
        String amenities = meetingStatus == null ? (meetingRoom.getAmentityNames() == null || meetingRoom.getAmentityNames().size() == 0 ? "None" : TextUtils.join("/", meetingRoom.getAmentityNames())) : (meetingStatus.getAmentityNames() == null || meetingStatus.getAmentityNames().size() == 0 ? "None" : TextUtils.join("/", meetingStatus.getAmentityNames()));
        txtAmenities.setText(amenities);

        txtActivityName.setText("Meeting Room Booking");
        findViewById(R.id.imgToolbarBack).setOnClickListener(v -> handleBackPressed());

        Button btnSaveAndNext = (Button)findViewById(R.id.btnSaveAndNext);
        btnSaveAndNext.setText("Edit Meeting");
        // Does nothing in booking mode. In meeting-status mode it opens BookMeetingActivity with a
        // true "Meeting_status" flag and closes this screen.
        btnSaveAndNext.setOnClickListener(v -> {
            if (meetingStatus != null) {
                Intent i = new Intent(MeetingRoomDetailsActivity.this, BookMeetingActivity.class);
                i.putExtra("Meeting_status", true);
                startActivity(i);
                finish();
            }
        });

        // Reacts on ACTION_DOWN and consumes it by returning true, and lets every other action
        // through. Sharing opens only when both the room id and the event id are non-null.
        imgShareRoomControl.setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                if (meetingStatus != null && meetingStatus.getRoomId() != null && meetingStatus.getRoomEventId() != null) {
                    startActivity(new Intent(this,
                            ACControlSharingActivity.class)
                            .putExtra("room",
                                    meetingStatus.getRoomId())
                            .putExtra("event",
                                    meetingStatus.getRoomEventId()));
                }
                return true;
            } else {
                return false;
            }
        });

        // The share icon needs all of the following: a meeting status, an organizer flag that is
        // true, a controls flag that is true, and both the meeting-room and HVAC permissions. Both
        // Boolean flags are null-checked before unboxing.
        if (meetingStatus != null && meetingStatus.getIsOrganizer() != null && meetingStatus.getIsOrganizer() && meetingStatus.getControls() != null && meetingStatus.getControls()
                && sharedUtils.isMeetingRoomAllowed() && sharedUtils.isHvacAllowed()) {
            imgShareRoomControl.setVisibility(View.VISIBLE);
        }
        else {
            imgShareRoomControl.setVisibility(View.GONE);
        }

        LinearLayout llBottomAlert = (LinearLayout) findViewById(R.id.llBottomAlert);
        TextView tvTitle = (TextView) findViewById(R.id.tvTitle);
        TextView tvChangeConfirmMsg = (TextView) findViewById(R.id.tvChangeConfirmMsg);

        // Tapping the backdrop hides the alert by setting it to GONE directly, while No goes
        // through Constants.hideBottomDialog.
        findViewById(R.id.bottomAlertView).setOnClickListener(v -> llBottomAlert.setVisibility(View.GONE));

        tvTitle.setText("Cancel Meeting Room");
        tvChangeConfirmMsg.setText("Are you sure you want to cancel this booked meeting room event?");

        findViewById(R.id.btnBottomAlertYes).setOnClickListener(v -> {
            // Reads meetingStatus at tap time, so it relies on meeting-status mode. The alert can
            // only be opened through btnCancel, which sits in the llButtons row.
            cancelMeetingEvent(meetingStatus.getId());
        });

        findViewById(R.id.btnBottomAlertNo).setOnClickListener(v -> Constants.hideBottomDialog(llBottomAlert, this));

        findViewById(R.id.btnCancel).setOnClickListener(v -> Constants.showBottomDialog(llBottomAlert, this));

        // Hidden by default; only the in-progress check below can show it again.
        llPantryLink.setVisibility(View.GONE);

        if (meetingStatus != null) {
            // The name is shown only when Constants.getOrganizerName returns non-null, non-empty
            // text.
            if (Constants.getOrganizerName(meetingStatus) != null && !Constants.getOrganizerName(meetingStatus).isEmpty()) {
                txtOrganizer.setText(Constants.getOrganizerName(meetingStatus));
                llOrganizer.setVisibility(View.VISIBLE);
            }
            else {
                llOrganizer.setVisibility(View.GONE);
            }

            // Only organizers keep the edit/cancel row, overriding the VISIBLE state set earlier
            // in this method.
            if (meetingStatus.getIsOrganizer() != null && meetingStatus.getIsOrganizer()) {
                llButtons.setVisibility(View.VISIBLE);
            }
            else {
                llButtons.setVisibility(View.GONE);
            }

            // HTML is stripped first, then Linkify.ALL makes any web links, email addresses and
            // phone numbers in the text clickable. An empty link hides the whole row.
            if (meetingStatus.getHangoutLink().length() > 0) {
                txtHangoutLink.setText(Utility.stripHtml(meetingStatus.getHangoutLink()));
                Linkify.addLinks(txtHangoutLink, Linkify.ALL);
            }
            else {
                llHangoutLink.setVisibility(View.GONE);
            }

            // Both dates must be present and non-empty for the progress check. Otherwise the title
            // falls back to "Booked".
            if (meetingStatus.getStartDate() != null && !meetingStatus.getStartDate().isEmpty() && meetingStatus.getEndDate() != null && !meetingStatus.getEndDate().isEmpty()) {
                // When Constants.getProgress is true the title reads "In Progress". The pantry
                // link then shows only if pantry is allowed and the meeting's pantry flag is null
                // or true; a false flag keeps it hidden.
                if (Constants.getProgress(meetingStatus.getStartDate(), meetingStatus.getEndDate())) {
                    if (sharedUtils.isPantryAllowed()) {
                        if (meetingStatus.getPantry() == null) {
                            llPantryLink.setVisibility(View.VISIBLE);
                        } else if (meetingStatus.getPantry()) {
                            llPantryLink.setVisibility(View.VISIBLE);
                        }
                    }
                    txtTitle.setText("In Progress");
                } else {
                    txtTitle.setText("Booked");
                }
            }
            else {
                txtTitle.setText("Booked");
            }

            // Only a positive code is shown. For example, 4821 is displayed as "4821" through
            // string concatenation, while 0 hides the row.
            if (meetingStatus.getVerificationCode() > 0) {
                llVarificationCode.setVisibility(View.VISIBLE);
                txtVarificationCode.setText(""+meetingStatus.getVerificationCode());
            }
            else {
                llVarificationCode.setVisibility(View.GONE);
            }
        }
    }

    /**
     * In booking mode this goes to a fresh home screen and finishes this one. In meeting-status
     * mode it is an ordinary back press.
     */
    private void handleBackPressed() {
        if (meetingStatus == null) {
            startHomeActivity();
        }
        else {
            onBackPressed();
        }
    }

    /**
     * Shows the progress dialog, then sends the cancel request asynchronously. Each outcome
     * dismisses the progress dialog and shows a result dialog whose button calls back into
     * onDialogButtonClick.
     */
    private void cancelMeetingEvent(Integer id) {
        dialog.show();
        RetrofitClass.getInstance(this).cancelMeeting(id).enqueue(new Callback<DefaultStatusModel>() {
            @Override
            public void onResponse(Call<DefaultStatusModel> call,  Response<DefaultStatusModel> response) {
                dialog.dismiss();
                if (response.isSuccessful()) {
                    DefaultStatusModel model = response.body();
                    if (model != null) {
                        // A status of 0 is the only success. Any other status, a null body, a
                        // non-2xx response or a network failure all show the same failure message.
                        if (model.getStatus() == 0) {
                            DialogUtil.showDialogWithCallback(MeetingRoomDetailsActivity.this, "Successfully cancelled meeting", true);
                        }
                        else {
                            DialogUtil.showDialogWithCallback(MeetingRoomDetailsActivity.this, "Something went wrong. Could not able to cancel the meeting!", false);
                        }
                    }
                    else {
                        DialogUtil.showDialogWithCallback(MeetingRoomDetailsActivity.this, "Something went wrong. Could not able to cancel the meeting!", false);
                    }
                }
                else {
                    DialogUtil.showDialogWithCallback(MeetingRoomDetailsActivity.this, "Something went wrong. Could not able to cancel the meeting!", false);
                }
            }

            @Override
            public void onFailure(Call<DefaultStatusModel> call, Throwable t) {
                dialog.dismiss();
                DialogUtil.showDialogWithCallback(MeetingRoomDetailsActivity.this, "Something went wrong. Could not able to cancel the meeting!", false);
            }
        });
    }


    private void startHomeActivity() {
        // finish() removes this screen so Back from home does not return to it.
        startActivity(new Intent(this, HomeActivity.class));
        finish();
    }

    @Override
    public void onDialogButtonClick(boolean isSuccess) {
        handleBackPressed();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing the static here stops a later launch of this screen from picking up a stale
        // meeting status.
        meetingStatus = null;
    }

    @Override
    public void renderRoomEventDetails(final RoomAvailableControl roomAvailableControl, final Integer roomId, final String eventId) {
        if (sharedUtils.isHvacAllowed() || sharedUtils.isLightZoneAllowed())
        imgEditRoomControl.setVisibility(View.VISIBLE);
        imgEditRoomControl.setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                // Passes the control model, room and event ids, a single-zone flag, the organizer
                // flag and the meeting end time, then finishes this screen. This reads
                // meetingStatus at touch time.
                startActivity(new Intent(this, MeetingRoomControlActivity.class)
                        .putExtra("Serilisable_extra", roomAvailableControl)
                        .putExtra("room", roomId)
                        .putExtra("event", eventId)
                        .putExtra("multiple_zone", false)
                        .putExtra("isOrganizer", meetingStatus.getIsOrganizer())
                        .putExtra("meeting_end_time", meetingStatus.getEndDate()));
                finish();
                return true;
            } else {
                return false;
            }
        });
    }
}
