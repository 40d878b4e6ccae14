/*
 * Shows one visitor meeting invitation passed in through the intent, and lets the user copy its
 * registration link, open it for editing, or cancel it. onCreate reads the serialized request
 * under the "visitor_meet_request" key. initViews then builds the presenter, binds views, wires
 * click handlers and fills the fields from that request. Edit and cancel are gated first by the
 * request's status and then by its editable status, and each blocked case ends in an error dialog.
 * A confirmed cancel goes to the presenter with the meeting id, and the outcome returns through
 * the InvitationDetailsView callbacks, which clear the progress bar.
 */
package com.obsania.userapp.activity.module.vms.invitationdetails;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obsania.userapp.R;
import com.obsania.userapp.activity.base.BaseActivity;
import com.obsania.userapp.activity.module.vms.createmeet.mvp.model.VisitorMeetResponse;
import com.obsania.userapp.activity.module.vms.invitationdetails.mvp.CancelInvitationDetailsResponse;
import com.obsania.userapp.activity.module.vms.invitationdetails.mvp.InvitationDetailsPresenter;
import com.obsania.userapp.activity.module.vms.invitationdetails.mvp.InvitationDetailsView;
import com.obsania.userapp.activity.module.vms.vistormamagement.mvp.VisitorMeetingListResponse;
import com.obsania.userapp.retrofit.RetrofitClass;
import com.obsania.userapp.util.Constants;
import com.obsania.userapp.util.DialogUtil;
import com.obsania.userapp.util.SharedUtils;

import java.text.ParseException;

public class InvitationDetailsActivity extends BaseActivity implements InvitationDetailsView {
    private String TAG = InvitationDetailsActivity.class.getSimpleName();
    private InvitationDetailsPresenter invitationDetailsPresenter;
    private SharedUtils sharedUtils;
    private ImageView imgToolbarBack;
    private TextView txtActivityName;
    private TextView tvInvitationTitle, tvPurpose, tvDate, tvTime, tvDurationHours, tvDurationMinutes;
    private TextView tvInvitee, tvMeetingRoom, tvShortLink;
    private LinearLayout llRegistrationLink;
    private TextView tvTitle, tvChangeConfirmMsg;
    private Button btnSaveAndNext, btnCancel;
    private LinearLayout llBottomAlert;
    private Button btnBottomAlertNo, btnBottomAlertYes;
    /**
     * The meeting being shown. It is read once in onCreate and then shared by the field
     * population, the edit hand-off and the cancel call.
     */
    private VisitorMeetingListResponse.VisitorMeetRequest visitorMeetRequest;
    private TextView tvDurationVal;
    private TextView txtMessage;
    private LinearLayout llButtons;
    private ImageView imgCopyLink;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invitation_details);
        if (getIntent() != null && getIntent().getExtras() != null) {
            // The edit screen is later handed the request under this same key, so both screens
            // read it the same way.
            visitorMeetRequest = (VisitorMeetingListResponse.VisitorMeetRequest) getIntent().getSerializableExtra("visitor_meet_request");
        }
        // Runs only after the extra is read, because initViews reads visitorMeetRequest straight
        // away for the status and field values.
        initViews();
    }

    private void initViews() {
        // Created before the handlers are wired so the confirm-yes handler can call it. The
        // presenter reports back through this activity's InvitationDetailsView methods.
        invitationDetailsPresenter = new InvitationDetailsPresenter(this, RetrofitClass.getInstance(this));
        sharedUtils = new SharedUtils(this);

        imgToolbarBack = findViewById(R.id.imgToolbarBack);
        txtActivityName = findViewById(R.id.txtActivityName);
        tvInvitationTitle = findViewById(R.id.tvInvitationTitle);
        tvPurpose = findViewById(R.id.tvPurpose);
        tvDate = findViewById(R.id.tvDate);
        tvTime = findViewById(R.id.tvTime);
        tvDurationHours = findViewById(R.id.tvDurationHours);
        tvDurationMinutes = findViewById(R.id.tvDurationMinutes);
        tvInvitee = findViewById(R.id.tvInvitee);
        tvMeetingRoom = findViewById(R.id.tvMeetingRoom);
        llRegistrationLink = findViewById(R.id.llRegistrationLink);
        tvShortLink = findViewById(R.id.tvShortLink);
        tvTitle = findViewById(R.id.tvTitle);
        // The title, the confirmation text and the Edit label are set here in code rather than
        // taken from the layout.
        tvTitle.setText("Cancel Invitation");
        tvChangeConfirmMsg = findViewById(R.id.tvChangeConfirmMsg);
        tvChangeConfirmMsg.setText("Are you sure want to cancel this visitor invitation?");
        btnSaveAndNext = findViewById(R.id.btnSaveAndNext);
        btnSaveAndNext.setText("Edit");
        btnCancel = findViewById(R.id.btnCancel);
        llBottomAlert = findViewById(R.id.llBottomAlert);
        btnBottomAlertNo = findViewById(R.id.btnBottomAlertNo);
        btnBottomAlertYes = findViewById(R.id.btnBottomAlertYes);
        tvDurationVal = findViewById(R.id.tvDurationVal);
        txtMessage = findViewById(R.id.txtMessage);
        llButtons = findViewById(R.id.llButtons);
        imgCopyLink = findViewById(R.id.imgCopyLink);

        // The status is read once here and reused by both button handlers. For 1 or 3 the action
        // buttons are hidden and txtMessage is shown instead; for any other value it is the
        // reverse.
        Integer status = visitorMeetRequest.getStatus();
        if (status != 1 && status != 3) {
            llButtons.setVisibility(View.VISIBLE);
            txtMessage.setVisibility(View.GONE);
        } else {
            llButtons.setVisibility(View.GONE);
            txtMessage.setVisibility(View.VISIBLE);
        }


        imgToolbarBack.setOnClickListener(view -> finish());

        // Copies whatever tvShortLink currently shows as plain text labelled "Registration link",
        // then confirms with a short toast.
        findViewById(R.id.imgCopyLink).setOnClickListener(view -> {
            ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText("Registration link", tvShortLink.getText().toString());
            clipboard.setPrimaryClip(clip);
            Toast.makeText(InvitationDetailsActivity.this, "Link copied to clipboard.", Toast.LENGTH_SHORT).show();
        });

        // Edit goes ahead only when the status is neither 1 nor 3 and the editable status is
        // exactly 0. Editable status 1, 2 or 3 each shows its own error, while null or any other
        // value does nothing.
        btnSaveAndNext.setOnClickListener(view -> {
            if (status != 1 && status != 3) {
                if (visitorMeetRequest != null
                        && visitorMeetRequest.getMeetingEditableStatus() != null
                        && visitorMeetRequest.getMeetingEditableStatus() == 0) {
                    Intent intent = new Intent(this, EditInvitationDetailsActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("visitor_meet_request", visitorMeetRequest);
                    intent.putExtras(bundle);
                    // The edit screen receives the same request under the same key. This screen
                    // finishes so it is not left behind showing the pre-edit details.
                    startActivity(intent);
                    finish();
                } else if (visitorMeetRequest != null
                        && visitorMeetRequest.getMeetingEditableStatus() != null
                        && visitorMeetRequest.getMeetingEditableStatus() == 1) {
                    DialogUtil.showErrorDialog(this, "You can't cancel or edit cancelled meeting");
                } else if (visitorMeetRequest != null
                        && visitorMeetRequest.getMeetingEditableStatus() != null
                        && visitorMeetRequest.getMeetingEditableStatus() == 2) {
                    DialogUtil.showErrorDialog(this, "One or more visitor is checked in. So you can not edit or cancel meeting");
                } else if (visitorMeetRequest != null
                        && visitorMeetRequest.getMeetingEditableStatus() != null
                        && visitorMeetRequest.getMeetingEditableStatus() == 3) {
                    DialogUtil.showErrorDialog(this, "Meeting time has been ended. So you can not edit or cancel meeting");
                }
            } else {
                DialogUtil.showErrorDialog(this, "You can't edit Cancelled or Rejected meeting!");
            }

        });

        // Uses the same two-level gate as Edit, but editable status 0 reveals the in-layout
        // confirmation panel instead of leaving the screen.
        btnCancel.setOnClickListener(view -> {
            if (status != 1 && status != 3) {
                if (visitorMeetRequest != null
                        && visitorMeetRequest.getMeetingEditableStatus() != null
                        && visitorMeetRequest.getMeetingEditableStatus() == 0) {
                    Constants.showBottomDialog(llBottomAlert, this);
                } else if (visitorMeetRequest != null
                        && visitorMeetRequest.getMeetingEditableStatus() != null
                        && visitorMeetRequest.getMeetingEditableStatus() == 1) {
                    DialogUtil.showErrorDialog(this, "You can't cancel or edit cancelled meeting");
                } else if (visitorMeetRequest != null
                        && visitorMeetRequest.getMeetingEditableStatus() != null
                        && visitorMeetRequest.getMeetingEditableStatus() == 2) {
                    DialogUtil.showErrorDialog(this, "One or more visitor is checked in. So you can not edit or cancel meeting");
                } else if (visitorMeetRequest != null
                        && visitorMeetRequest.getMeetingEditableStatus() != null
                        && visitorMeetRequest.getMeetingEditableStatus() == 3) {
                    DialogUtil.showErrorDialog(this, "Meeting time has been ended. So you can not edit or cancel meeting");
                }
            } else {
                DialogUtil.showErrorDialog(this, "You can't edit Cancelled or Rejected meeting!");
            }
        });

        btnBottomAlertNo.setOnClickListener(view -> {
            Constants.hideBottomDialog(llBottomAlert, this);
        });
        // Nothing is sent when the id is missing. Otherwise the progress bar stays up until the
        // presenter calls onInvitationCancel or onFailure, both of which hide it.
        btnBottomAlertYes.setOnClickListener(view -> {
            if (visitorMeetRequest != null && visitorMeetRequest.getId() != null) {
                showProgressBar("Canceling Invitation.Please wait.");
                invitationDetailsPresenter.cancelInvitationDetails(visitorMeetRequest.getId());
            }
        });


        // Any exception while filling the fields stops the remaining setText calls and shows the
        // generic error dialog. Fields already set keep their values.
        try {
            txtActivityName.setText("Invitation Details");
            tvInvitationTitle.setText(visitorMeetRequest != null && visitorMeetRequest.getTitle() != null ? visitorMeetRequest.getTitle() : "");
            tvPurpose.setText(visitorMeetRequest.getPurpose());
            // A parse failure is caught separately, so after its dialog the duration, invitee,
            // room and link fields are still filled. Both views parse the same server time string,
            // formatting it once as a date and once as 12-hour time.
            try {
                tvDate.setText(visitorMeetRequest != null && visitorMeetRequest.getTime() != null ? Constants.DATE_SDF.format(Constants.SERVER_TIME_SDF.parse(visitorMeetRequest.getTime())) : "");
                tvTime.setText(visitorMeetRequest != null && visitorMeetRequest.getTime() != null ? Constants.TIME_AM_PM_SDF.format(Constants.SERVER_TIME_SDF.parse(visitorMeetRequest.getTime())) : "");
            } catch (ParseException e) {
                e.printStackTrace();
                DialogUtil.showErrorDialog(this, "Something went wrong. Please try again latter");
            }

            // Duration is taken as minutes and split into hours and a remainder, and each part is
            // shown only when above zero. For example, 135 gives 2 and 15, shown as "2 Hrs 15
            // Mins"; 120 gives "2 Hrs"; 45 gives " 45 Mins" with a leading space; 0 leaves the
            // text empty.
            if (visitorMeetRequest != null && visitorMeetRequest.getDuration() != null) {
                int hh = visitorMeetRequest.getDuration() / 60;
                int mm = visitorMeetRequest.getDuration() % 60;
                String time = "";
                if (hh > 0) {
                    time = hh + " Hrs";
                }
                if (mm > 0) {
                    time = time + " " + mm + " Mins";
                }
                tvDurationVal.setText(time);
            }

            // The visitor count is shown as text, or left empty when the count is null.
            tvInvitee.setText(visitorMeetRequest != null && visitorMeetRequest.getTotalVisitors() != null ? visitorMeetRequest.getTotalVisitors() + "" : "");
            // A missing room name is shown as "Not Booked" rather than left blank.
            tvMeetingRoom.setText(visitorMeetRequest != null && visitorMeetRequest.getRoomName() != null ? visitorMeetRequest.getRoomName() : "Not Booked");

            // The registration row and its link appear only when self-registration is allowed.
            // Otherwise the row is hidden and tvShortLink keeps its layout text.
            if (visitorMeetRequest.getSelfRegistrationAllowed()) {
                llRegistrationLink.setVisibility(View.VISIBLE);
                tvShortLink.setText(visitorMeetRequest.getShortLink());
            } else {
                llRegistrationLink.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            DialogUtil.showErrorDialog(this, "Something went wrong. Please try again latter");
        }
    }

    @Override
    public void onFailure() {
        hideProgressBar();
        DialogUtil.showFailureDialog(this);
    }

    @Override
    public void onInvitationCancel(CancelInvitationDetailsResponse cancelInvitationDetailsResponse) {
        hideProgressBar();
        DialogUtil.showSuccessDialog(this, "Success", "Invitation cancelled successfully.", true);
    }

    @Override
    public void onSaveVisitorMeet(VisitorMeetResponse visitorMeetResponse) {
    }

}
