/*
 * Shows one visitor meeting invitation that arrives through the launching intent, and lets the
 * user change its date, time and duration or cancel it. onCreate reads the meeting. initViews then
 * binds the views, fills them from the meeting and attaches the click handlers, which gate each
 * action on the meeting's status and editable-status codes. Saving and cancelling go through
 * InvitationDetailsPresenter, which reports back through onSaveVisitorMeet, onInvitationCancel and
 * onFailure, and each of these closes the shared progress dialog that the request opened. The save
 * button's label also serves as mode state: the click handler and the pickers act on whether it
 * reads "SAVE" or "EDIT".
 */
package com.obsania.userapp.activity.module.vms.invitationdetails;

import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.obsania.userapp.R;
import com.obsania.userapp.activity.base.BaseActivity;
import com.obsania.userapp.activity.module.vms.bookmeeting.VisitorBookMeetingActivity;
import com.obsania.userapp.activity.module.vms.createmeet.mvp.model.VisitorMeetRequest;
import com.obsania.userapp.activity.module.vms.createmeet.mvp.model.VisitorMeetResponse;
import com.obsania.userapp.activity.module.vms.invitationdetails.mvp.CancelInvitationDetailsResponse;
import com.obsania.userapp.activity.module.vms.invitationdetails.mvp.InvitationDetailsPresenter;
import com.obsania.userapp.activity.module.vms.invitationdetails.mvp.InvitationDetailsView;
import com.obsania.userapp.activity.module.vms.invitevisitor.InviteVisitorActivity;
import com.obsania.userapp.activity.module.vms.vistormamagement.mvp.VisitorMeetingListResponse;
import com.obsania.userapp.retrofit.RetrofitClass;
import com.obsania.userapp.util.Constants;
import com.obsania.userapp.util.DialogUtil;
import com.obsania.userapp.util.SharedUtils;

import java.text.ParseException;

/**
 * Implements InvitationDetailsView so the presenter can call back into this screen with results
 * and progress changes.
 */
public class EditInvitationDetailsActivity extends BaseActivity implements InvitationDetailsView {

    private String TAG = EditInvitationDetailsActivity.class.getSimpleName();

    private TextView txtMessage;
    private TextView txtActivityName;

    private LinearLayout llButtons;

    private Button btnCancel;
    private Button btnSaveAndNext;

    private ImageView imgToolbarBack;
    /**
     * A single dialog reused by showProgressBar and created lazily on first use.
     */
    private ProgressDialog progressDialog;
    private InvitationDetailsPresenter invitationDetailsPresenter;
    /**
     * The meeting handed in through the intent. It is assigned only in onCreate and is read by
     * every click handler and by the code that fills the views.
     */
    private VisitorMeetingListResponse.VisitorMeetRequest visitorMeetRequest;

    private LinearLayout llCheckInStatus, llVIP, llDate, llTime, llMeetingRoom, llInvitee, llBottomAlert;

    private ImageView ivVisitorArrow, ivMeetingRoomArrow;

    private TextView tvTitle, tvChangeConfirmMsg;
    private TextView tvInvitationTitle, tvPurpose, tvDurationHours, tvDurationMinutes, tvDate, tvTime, tvInvitee, tvCheckIn;
    private TextView tvMeetingRoom, tvCarryingItem, tvVip, tvPurposeString, tvDateString, tvTimeString;

    private ScrollView scrollView;
    private LinearLayout llDurationHours, llDurationMinutes, llAddRemoveInvitee, llChangeCancelMeetingRoom;
    private Button btnBottomAlertNo, btnBottomAlertYes, btnBookCancelMeetingRoom, btnAddRemoveVisitor;

    private ImageView ivEditTime, ivEditDate, ivEditHours, ivEditMinutes;

    private SharedUtils sharedUtils;

    private TextView tvShortLink;

    private Integer duration;

    private LinearLayout llRegistrationLink;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_invitation_details);
        // The intent must carry a serializable "visitor_meet_request" extra, and initViews reads
        // it right away, so the assignment has to come before that call.
        visitorMeetRequest = (VisitorMeetingListResponse.VisitorMeetRequest) getIntent().getExtras().getSerializable("visitor_meet_request");
        initViews();
    }

    private void initViews() {
        // The presenter gets this activity as its view, so its results come back through the
        // callback methods at the bottom of the class.
        invitationDetailsPresenter = new InvitationDetailsPresenter(this, RetrofitClass.getInstance(this));
        sharedUtils = new SharedUtils(this);

        imgToolbarBack = findViewById(R.id.imgToolbarBack);
        txtActivityName = findViewById(R.id.txtActivityName);
        txtActivityName.setText("Invitation Details");

        btnCancel = findViewById(R.id.btnCancel);
        btnSaveAndNext = findViewById(R.id.btnSaveAndNext);
        // The label starts as "SAVE", which puts the screen in editing mode from the start. The
        // date, time and duration pickers below open only while this label reads "SAVE".
        btnSaveAndNext.setText("SAVE");
        llBottomAlert = findViewById(R.id.llBottomAlert);
        tvTitle = findViewById(R.id.tvTitle);
        tvTitle.setText("Cancel Invitation");
        tvChangeConfirmMsg = findViewById(R.id.tvChangeConfirmMsg);
        tvChangeConfirmMsg.setText("Are you sure want to cancel this visitor invitation?");
        btnBottomAlertNo = findViewById(R.id.btnBottomAlertNo);
        btnBottomAlertYes = findViewById(R.id.btnBottomAlertYes);

        llAddRemoveInvitee = findViewById(R.id.llAddRemoveInvitee);
        llChangeCancelMeetingRoom = findViewById(R.id.llChangeCancelMeetingRoom);

        llMeetingRoom = findViewById(R.id.llMeetingRoom);
        llVIP = findViewById(R.id.llVIP);
        llCheckInStatus = findViewById(R.id.llCheckInStatus);
        llRegistrationLink = findViewById(R.id.llRegistrationLink);
        llInvitee = findViewById(R.id.llInvitee);

        tvInvitationTitle = findViewById(R.id.tvInvitationTitle);
        tvPurpose = findViewById(R.id.tvPurpose);
        tvDate = findViewById(R.id.tvDate);
        tvTime = findViewById(R.id.tvTime);
        tvInvitee = findViewById(R.id.tvInvitee);
        tvCarryingItem = findViewById(R.id.tvCarryingItem);
        tvMeetingRoom = findViewById(R.id.tvMeetingRoom);
        tvVip = findViewById(R.id.tvVip);
        tvCheckIn = findViewById(R.id.tvCheckIn);
        ivEditDate = findViewById(R.id.ivEditDate);
        ivEditTime = findViewById(R.id.ivEditTime);
        btnAddRemoveVisitor = findViewById(R.id.btnAddRemoveVisitor);
        btnBookCancelMeetingRoom = findViewById(R.id.btnBookCancelMeetingRoom);

        scrollView = findViewById(R.id.scrollView);
        // Hidden until the fields are filled at the end of this method, where it is made visible
        // again.
        scrollView.setVisibility(View.GONE);

        llDate = findViewById(R.id.llDate);
        llTime = findViewById(R.id.llTime);

        ivEditHours = findViewById(R.id.ivEditHours);
        ivEditMinutes = findViewById(R.id.ivEditMinutes);

        tvDurationHours = findViewById(R.id.tvDurationHours);
        tvDurationMinutes = findViewById(R.id.tvDurationMinutes);

        llDurationHours = findViewById(R.id.llDurationHours);
        llDurationMinutes = findViewById(R.id.llDurationMinutes);

        tvShortLink = findViewById(R.id.tvShortLink);

        tvPurposeString = findViewById(R.id.tvPurposeString);
        tvDateString = findViewById(R.id.tvDateString);
        tvTimeString = findViewById(R.id.tvTimeString);

        llButtons = findViewById(R.id.llButtons);
        txtMessage = findViewById(R.id.txtMessage);

        ivMeetingRoomArrow = findViewById(R.id.ivMeetingRoomArrow);

        ivVisitorArrow = findViewById(R.id.ivVisitorArrow);

        // Read once here and captured by the click lambdas below, so later changes to the meeting
        // object's status do not change these checks.
        Integer status = visitorMeetRequest.getStatus();

        // Status 1 or 3 replaces the action buttons with the message text, and any other value
        // keeps the buttons.
        if (status == 1 || status == 3) { // rejected and Cancelled
            llButtons.setVisibility(View.GONE);
            txtMessage.setVisibility(View.VISIBLE);
        } else {
            llButtons.setVisibility(View.VISIBLE);
            txtMessage.setVisibility(View.GONE);
        }

        // The handler branches on the button label: "EDIT" checks whether the meeting may be
        // edited, and "SAVE" builds and sends the update.
        btnSaveAndNext.setOnClickListener(v -> {
            if (btnSaveAndNext.getText().toString().equals("EDIT")) {
                if (status == 1 || status == 3) { // rejected and Cancelled
                    DialogUtil.showErrorDialog(this, "You can't edit Cancelled or Rejected meeting!");
                } else {
                    // checking condition for meeting can be proceed or not
                    if (visitorMeetRequest != null && visitorMeetRequest.getMeetingEditableStatus() != null && visitorMeetRequest.getMeetingEditableStatus() == 0) {
                        showEditView();
                    } else if (visitorMeetRequest != null && visitorMeetRequest.getMeetingEditableStatus() != null && visitorMeetRequest.getMeetingEditableStatus() == 1) {
                        DialogUtil.showErrorDialog(this, "You can't cancel or edit cancelled meeting");
                    } else if (visitorMeetRequest != null && visitorMeetRequest.getMeetingEditableStatus() != null && visitorMeetRequest.getMeetingEditableStatus() == 2) {
                        DialogUtil.showErrorDialog(this, "One or more visitor is checked in. So you can not edit or cancel meeting");
                    } else if (visitorMeetRequest != null && visitorMeetRequest.getMeetingEditableStatus() != null && visitorMeetRequest.getMeetingEditableStatus() == 3) {
                        DialogUtil.showErrorDialog(this, "Meeting time has been ended. So you can not edit or cancel meeting");
                    }
                }
            } else if (btnSaveAndNext.getText().toString().equals("SAVE")) {
                try {
                    // Duration in minutes from the two picker fields; for example "01" and "30"
                    // give 1*60+30 = 90. A non-numeric field throws and lands in the catch below.
                    int duration = (Integer.parseInt(tvDurationHours.getText().toString()) * 60) + Integer.parseInt(tvDurationMinutes.getText().toString());
                    // Date and time text are joined with a space, parsed with the local format and
                    // formatted again for the server. This depends on the texts written by the
                    // pickers and by the fill-in code below matching LOCAL_TIME_SDF.
                    String strDate = Constants.SERVER_TIME_SDF.format(Constants.LOCAL_TIME_SDF.parse(tvDate.getText().toString() + " " + tvTime.getText().toString()));
                    VisitorMeetRequest vmr = new VisitorMeetRequest();
                    // Campus id, purpose, title, max visitors and the self-registration flag are
                    // copied unchanged from the loaded meeting. Only duration and time carry what
                    // this screen lets the user change.
                    vmr.setCampusId("" + visitorMeetRequest.getCampusId());
                    vmr.setId(visitorMeetRequest.getId());
                    vmr.setDuration(duration);
                    vmr.setPurpose(visitorMeetRequest.getPurpose());
                    // The boolean is sent as 1 or 0. A null flag throws on unboxing and is caught
                    // below.
                    vmr.setSelfRegistrationAllowed(visitorMeetRequest.getSelfRegistrationAllowed() ? 1 : 0);
                    vmr.setTime(strDate);
                    vmr.setMaxVisitors(visitorMeetRequest.getMaxVisitors());
                    vmr.setTitle(visitorMeetRequest.getTitle());
                    // No item mappings are sent with this update.
                    vmr.setVisitorMeetItemMappingRequests(null);
                    // The progress dialog opens only after the request has been built. A parse or
                    // number error jumps to the catch, so no spinner is left up, nothing is sent
                    // and an error message is shown.
                    showProgressBar("Updating Invitation.Please wait.");
                    // The reply arrives in onSaveVisitorMeet or onFailure, and both close the
                    // progress dialog opened above.
                    invitationDetailsPresenter.saveVisitorMeet(vmr);
                } catch (Exception e) {
                    // Covers parse errors and any failure while building the request. In that case
                    // no request is sent.
                    DialogUtil.showErrorDialog(this, "Something went wrong. Please try again latter");
                }
            }
        });

        // Tapping the alert's background area closes the cancel prompt without cancelling
        // anything.
        findViewById(R.id.bottomAlertView).setOnClickListener(view -> {
            llBottomAlert.setVisibility(View.GONE);
        });

        // Uses the same checks as the edit branch. Only editable-status 0 opens the cancel
        // confirmation sheet.
        btnCancel.setOnClickListener(v -> {
            if (status == 1 || status == 3) { // rejected and Cancelled
                DialogUtil.showErrorDialog(this, "You can't edit Cancelled or Rejected meeting!");
            } else {
                // checking condition for meeting can be proceed or not
                if (visitorMeetRequest != null && visitorMeetRequest.getMeetingEditableStatus() != null && visitorMeetRequest.getMeetingEditableStatus() == 0) {
                    Constants.showBottomDialog(llBottomAlert, EditInvitationDetailsActivity.this);
                } else if (visitorMeetRequest != null && visitorMeetRequest.getMeetingEditableStatus() != null && visitorMeetRequest.getMeetingEditableStatus() == 1) {
                    DialogUtil.showErrorDialog(this, "You can't cancel or edit cancelled meeting");
                } else if (visitorMeetRequest != null && visitorMeetRequest.getMeetingEditableStatus() != null && visitorMeetRequest.getMeetingEditableStatus() == 2) {
                    DialogUtil.showErrorDialog(this, "One or more visitor is checked in. So you can not edit or cancel meeting");
                } else if (visitorMeetRequest != null && visitorMeetRequest.getMeetingEditableStatus() != null && visitorMeetRequest.getMeetingEditableStatus() == 3) {
                    DialogUtil.showErrorDialog(this, "Meeting time has been ended. So you can not edit or cancel meeting");
                }
            }
        });

        imgToolbarBack.setOnClickListener(v -> finish());

        btnBottomAlertNo.setOnClickListener(v -> Constants.hideBottomDialog(llBottomAlert, EditInvitationDetailsActivity.this));

        // Confirming sends the cancel request only when the meeting has an id. Without one, the
        // tap does nothing and no progress dialog appears.
        btnBottomAlertYes.setOnClickListener(v -> {
            if (visitorMeetRequest != null && visitorMeetRequest.getId() != null) {
                showProgressBar("Canceling Invitation.Please wait.");
                // The result comes back in onInvitationCancel or onFailure.
                invitationDetailsPresenter.cancelInvitationDetails(visitorMeetRequest.getId());
            }
        });

        llInvitee.setOnClickListener(v -> {
            if (visitorMeetRequest != null && visitorMeetRequest.getId() != null) {
                // The meeting id is passed as a String extra under "VisitorMeetId", the same key
                // the meeting-room handler below uses.
                startActivity(new Intent(EditInvitationDetailsActivity.this, InviteVisitorActivity.class).putExtra("VisitorMeetId", "" + visitorMeetRequest.getId()));
            }
        });

        llMeetingRoom.setOnClickListener(v -> {
            if (visitorMeetRequest != null && visitorMeetRequest.getId() != null) {
                startActivity(new Intent(EditInvitationDetailsActivity.this, VisitorBookMeetingActivity.class).putExtra("VisitorMeetId", "" + visitorMeetRequest.getId()));
            }
        });

        llDate.setOnClickListener(v -> {
            // Each picker opens only while the meeting is editable and the button reads "SAVE".
            // The chosen value is written into the text view, and the SAVE handler reads it back
            // from there.
            if (visitorMeetRequest.getIsMeetingEditable() && btnSaveAndNext.getText().toString().equals("SAVE"))
                DialogUtil.showDatePicker(tvDate, EditInvitationDetailsActivity.this);
        });

        llTime.setOnClickListener(v -> {
            if (visitorMeetRequest.getIsMeetingEditable() && btnSaveAndNext.getText().toString().equals("SAVE"))
                DialogUtil.showTimePicker(tvTime, EditInvitationDetailsActivity.this);
        });

        llDurationHours.setOnClickListener(v -> {
            if (visitorMeetRequest.getIsMeetingEditable() && btnSaveAndNext.getText().toString().equals("SAVE"))
                DialogUtil.showAlertDialogWithList(tvDurationHours, Constants.getHoursList(), EditInvitationDetailsActivity.this);
        });

        llDurationMinutes.setOnClickListener(v -> {
            if (visitorMeetRequest.getIsMeetingEditable() && btnSaveAndNext.getText().toString().equals("SAVE"))
                DialogUtil.showAlertDialogWithList(tvDurationMinutes, Constants.getMinutesList(), EditInvitationDetailsActivity.this);
        });

        findViewById(R.id.imgCopyLink).setOnClickListener(v -> {

            // Copies whatever text the short-link view is currently showing.
            ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);

            ClipData clip = ClipData.newPlainText("Registration link", tvShortLink.getText().toString());

            clipboard.setPrimaryClip(clip);

            Toast.makeText(EditInvitationDetailsActivity.this, "Link copied to clipboard.", Toast.LENGTH_SHORT).show();
        });

        try {
            scrollView.setVisibility(View.VISIBLE);
            // Clears any progress dialog. If none has been created yet, this call does nothing.
            hideProgressBar();
            tvInvitationTitle.setText(visitorMeetRequest != null && visitorMeetRequest.getTitle() != null ? visitorMeetRequest.getTitle() : "");
            tvPurpose.setText(visitorMeetRequest != null && visitorMeetRequest.getPurpose() != null ? visitorMeetRequest.getPurpose() : "");
            try {
                // Date and time both come from the single server time string: one parsed instant
                // is shown once through DATE_SDF and once through TIME_AM_PM_SDF.
                tvDate.setText(visitorMeetRequest != null && visitorMeetRequest.getTime() != null ? Constants.DATE_SDF.format(Constants.SERVER_TIME_SDF.parse(visitorMeetRequest.getTime())) : "");
                tvTime.setText(visitorMeetRequest != null && visitorMeetRequest.getTime() != null ? Constants.TIME_AM_PM_SDF.format(Constants.SERVER_TIME_SDF.parse(visitorMeetRequest.getTime())) : "");
            } catch (ParseException e) {
                e.printStackTrace();
                DialogUtil.showErrorDialog(this, "Something went wrong. Please try again latter");
            }

            if (visitorMeetRequest != null && visitorMeetRequest.getDuration() != null) {
                // The stored duration is in minutes and is split across the two fields; for
                // example, 135 gives hours 2 and minutes 15, shown as "02" and "15".
                int hours = visitorMeetRequest.getDuration() / 60;
                int minutes = visitorMeetRequest.getDuration() % 60;
                tvDurationHours.setText("" + String.format("%02d", hours));
                tvDurationMinutes.setText("" + String.format("%02d", minutes));
            }

            tvInvitee.setText(visitorMeetRequest != null && visitorMeetRequest.getTotalVisitors() != null ? visitorMeetRequest.getTotalVisitors() + "" : "");
            // A missing room name is shown as not booked and also decides the button label on the
            // next line.
            tvMeetingRoom.setText(visitorMeetRequest != null && visitorMeetRequest.getRoomName() != null ? visitorMeetRequest.getRoomName() : "Not Booked");
            btnBookCancelMeetingRoom.setText(visitorMeetRequest != null && visitorMeetRequest.getRoomName() != null ? "CHANGE / CANCEL" : "BOOK MEETING ROOM");
        } catch (Exception e) {
            DialogUtil.showErrorDialog(this, "Something went wrong. Please try again latter");
        }
    }

    /**
     * Switches the screen to its editing layout. The label becomes "SAVE", the VIP, check-in and
     * registration-link rows are hidden, and the pencil and arrow icons follow
     * getIsMeetingEditable.
     */
    private void showEditView() {
        txtActivityName.setText("Edit Invitation");
        btnSaveAndNext.setText("SAVE");

        llVIP.setVisibility(View.GONE);
        llCheckInStatus.setVisibility(View.GONE);
        llRegistrationLink.setVisibility(View.GONE);

        // The icons only hint at editability. The picker handlers check getIsMeetingEditable
        // themselves.
        if (visitorMeetRequest.getIsMeetingEditable()) {
            ivEditTime.setVisibility(View.VISIBLE);
            ivEditDate.setVisibility(View.VISIBLE);
            ivEditHours.setVisibility(View.VISIBLE);
            ivEditMinutes.setVisibility(View.VISIBLE);

            ivMeetingRoomArrow.setVisibility(View.VISIBLE);

            ivVisitorArrow.setVisibility(View.VISIBLE);
        } else {
            ivEditTime.setVisibility(View.GONE);
            ivEditDate.setVisibility(View.GONE);
            ivEditHours.setVisibility(View.GONE);
            ivEditMinutes.setVisibility(View.GONE);

            ivMeetingRoomArrow.setVisibility(View.GONE);

            ivVisitorArrow.setVisibility(View.GONE);
        }
    }

    @Override
    public void onFailure() {
        // Shared by both requests: it closes the dialog, then shows a generic failure message.
        hideProgressBar();
        DialogUtil.showFailureDialog(this);
    }

    @Override
    public void onInvitationCancel(CancelInvitationDetailsResponse cancelInvitationDetailsResponse) {
        hideProgressBar();
        // The response body is not read; any successful callback is reported as a cancellation.
        DialogUtil.showSuccessDialog(this, "Success", "Invitation cancelled successfully.", true);
    }

    @Override
    public void onSaveVisitorMeet(VisitorMeetResponse visitorMeetResponse) {
        hideProgressBar();
        // Status 0 counts as success, and any other value shows the failure dialog.
        if (visitorMeetResponse.getStatus().equals(0)) {
            DialogUtil.showSuccessDialog(this, "Successful !", "Successfully Updated visitor inviation", true);
        } else {
            DialogUtil.showFailureDialog(this);
        }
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
        }
    }

    @Override
    public void hideProgressBar() {
        try {
            if (progressDialog != null) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
        } catch (Exception e) {
        }
    }
}
