/*
 * Shows a visitor meeting request so the host can approve or decline it. The request id comes from
 * the launching intent, and the presenter fetches the details. A progress bar stays up until the
 * presenter calls back into onMeetingForApprove, which fills the views and then shows the content
 * and buttons. Each button first checks the meeting's URL validity, then asks for confirmation,
 * then sends the typed comment straight through RetrofitClass. The call's outcome either closes
 * the screen or shows an error dialog. Two pieces of state link these steps: meetingForApprove,
 * set by the callback, and the invitationRequest map that carries the comment.
 */
package com.obsania.userapp.activity.module.vms.approvemeeting;

import android.app.AlertDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.obsania.userapp.R;
import com.obsania.userapp.activity.base.BaseActivity;
import com.obsania.userapp.activity.module.meetingroom.bookmeeting.mvp.model.DefaultStatusModel;
import com.obsania.userapp.activity.module.vms.approvemeeting.mvp.ApproveMeetingPresenter;
import com.obsania.userapp.activity.module.vms.approvemeeting.mvp.ApproveMeetingView;
import com.obsania.userapp.activity.module.vms.approvemeeting.mvp.MeetingForApprove;
import com.obsania.userapp.activity.module.vms.invitevisitor.mvp.model.VisitorInstancesResponse;
import com.obsania.userapp.retrofit.RetrofitClass;
import com.obsania.userapp.util.Constants;
import com.obsania.userapp.util.DialogUtil;
import com.obsania.userapp.util.SharedUtils;

import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements ApproveMeetingView so the presenter can hand back either the loaded meeting or a
 * failure message.
 */
public class ApproveMeetingActivity extends BaseActivity implements ApproveMeetingView {

    private String TAG = ApproveMeetingActivity.class.getSimpleName();
    private TextView txtActivityName,
            tvInvitationTitle, tvPurpose, tvVisitorName, tvDateTime,
            tvTotalVisitor, tvLocation, tvCarryingItem, tvNote;
    private EditText edtMessage;
    private ProgressBar progressBar;
    private ScrollView scrollView;
    private Button btnCancel;
    private Button btnSaveAndNext;
    private LinearLayout llButtons;
    private LinearLayout llToolbar;
    private ImageView imgToolbarBack;
    /**
     * Request id from the intent, sent as the path value in both approve and decline calls.
     */
    private int visitorMeetId;
    private VisitorInstancesResponse.VisitorInstanceRequest request;
    private SharedUtils shareUtils;
    private ApproveMeetingPresenter approveMeetingPresenter;
    private MeetingForApprove meetingForApprove;
    private LinearLayout llNote;
    /**
     * Request body shared by approve and decline; it only ever holds the userComment key,
     * overwritten each time a confirmation dialog opens.
     */
    private Map<String, String> invitationRequest = new HashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_approve_meeting);


        // Defaults to 0 when the extra is absent, which later skips the details fetch.
        visitorMeetId = getIntent().getIntExtra(Constants.VISITOR_MEET_REQUEST_ID, 0);

        shareUtils = new SharedUtils(this);
        // Results arrive asynchronously through onMeetingForApprove or onFail on this activity.
        approveMeetingPresenter = new ApproveMeetingPresenter(
                this, RetrofitClass.getInstance(this)
        );

        initViews();

    }

    private void initViews() {
        txtActivityName = (TextView) findViewById(R.id.txtActivityName);
        txtActivityName.setText("Approve Meeting");
        tvInvitationTitle = (TextView) findViewById(R.id.tvInvitationTitle);
        tvPurpose = (TextView) findViewById(R.id.tvPurpose);
        tvVisitorName = (TextView) findViewById(R.id.tvVisitorName);
        tvDateTime = (TextView) findViewById(R.id.tvDateTime);
        tvTotalVisitor = (TextView) findViewById(R.id.tvTotalVisitor);
        tvLocation = (TextView) findViewById(R.id.tvLocation);
        edtMessage = (EditText) findViewById(R.id.edtMessage);
        tvCarryingItem = (TextView) findViewById(R.id.tvCarryingItem);

        btnCancel = (Button) findViewById(R.id.btnCancel);
        btnSaveAndNext = (Button) findViewById(R.id.btnSaveAndNext);

        tvNote = findViewById(R.id.tvNote);
        scrollView = (ScrollView) findViewById(R.id.scrollView);
        llButtons = (LinearLayout) findViewById(R.id.llButtons);
        llToolbar = (LinearLayout) findViewById(R.id.llToolbar);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        imgToolbarBack = (ImageView) findViewById(R.id.imgToolbarBack);

        llNote = findViewById(R.id.llNote);

        // Hides content and buttons while loading; the buttons stay unreachable until
        // meetingForApprove is set, which checkForValidMeeting depends on.
        showInitialView();


        btnCancel.setText("DECLINE");
        btnSaveAndNext.setText("APPROVE");

        // Only positive ids are fetched; with id 0 nothing is requested and the progress bar
        // remains.
        if (visitorMeetId > 0) {
            approveMeetingPresenter.getInvitationDetails(visitorMeetId);
        }
        // Both buttons run the validity check first, so an expired or canceled meeting never
        // reaches the confirmation dialog.
        btnCancel.setOnClickListener(v1 -> {
            if (checkForValidMeeting()) {
                showRejectDialog();
            }
        });
        btnSaveAndNext.setOnClickListener(v1 -> {
            if (checkForValidMeeting()) {
                showApproveDialog();
            }
        });
        imgToolbarBack.setOnClickListener(v -> finish());

    }


    // URL validity 2 means the meeting was canceled, 3 means its time is over
    private boolean checkForValidMeeting() {
        // Starts true and is cleared by a matching check; any value other than 2 or 3 passes, for
        // example validity 3 shows the ended message and returns false.
        boolean isValid = true;
        if (meetingForApprove.getUrlValidity() == 2) {
            isValid = false;
            DialogUtil.showErrorDialog(this, "Sorry, meeting has been canceled");
        }
        if (meetingForApprove.getUrlValidity() == 3) {
            isValid = false;
            DialogUtil.showErrorDialog(this, "Sorry, meeting time has been ended");
        }
        return isValid;
    }

    /**
     * Loading state: only the progress bar is visible.
     */
    public void showInitialView() {
        scrollView.setVisibility(View.GONE);
        llButtons.setVisibility(View.GONE);
        llToolbar.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
    }

    /**
     * Called only after the meeting fields are filled, revealing the content, toolbar and buttons.
     */
    public void showInvitationView() {
        scrollView.setVisibility(View.VISIBLE);
        llButtons.setVisibility(View.VISIBLE);
        llToolbar.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
    }


    /**
     * Used by every network callback below for its error message.
     */
    final void showFailDialog(String msg) {
        DialogUtil.showErrorDialog(this, msg);
    }


    @Override
    public void onFail(String msg) {
        // The server detail is only logged; the user sees a generic message, and since
        // showInvitationView is not called the screen stays in its loading state.
        Log.e(TAG, msg);
        DialogUtil.showErrorDialog(this, "We are unable to fetch invitation details from server.Please try again");
    }

    @Override
    public void onMeetingForApprove(MeetingForApprove meetingForApprove) {
        // Kept for checkForValidMeeting, which reads its URL validity when a button is tapped.
        this.meetingForApprove = meetingForApprove;
        tvInvitationTitle.setText(meetingForApprove.getTitle());
        tvPurpose.setText(meetingForApprove.getPurpose());
        tvVisitorName.setText(meetingForApprove.getVisitorFirstName() + " " + meetingForApprove.getVisitorLastName());
        // Raw server time is shown first; the parse below replaces it, so on ParseException the
        // raw string remains.
        tvDateTime.setText(meetingForApprove.getTime());
        // Concatenating with an empty string turns the int count into text, so the CharSequence
        // overload of setText is used rather than the resource-id one.
        tvTotalVisitor.setText("" + meetingForApprove.getTotalVisitors());
        tvLocation.setText(meetingForApprove.getLocation() != null ? meetingForApprove.getLocation() : "");
        // Null or empty carrying items fall back to the placeholder text.
        tvCarryingItem.setText(meetingForApprove.getCarryingItems() != null && !meetingForApprove.getCarryingItems().isEmpty() ? meetingForApprove.getCarryingItems() : "No Carrying item");

        // A null message counts as empty, and an empty message hides the whole note section.
        String message = meetingForApprove.getMessage() != null ? meetingForApprove.getMessage() : "";
        if (message.isEmpty()) {
            llNote.setVisibility(View.GONE);
        } else {
            llNote.setVisibility(View.VISIBLE);
            tvNote.setText(message);
        }
        try {

            // Parses with the server format and rewrites tvDateTime in the invitation display
            // format via DialogUtil.
            Date newdate = Constants.SERVER_TIME_SDF.parse(meetingForApprove.getTime());
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(newdate);
            DialogUtil.setSimpleDateFormatterToView(calendar, tvDateTime, Constants.INVITAION_DATE_SDF);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Revealed only after all fields are set, so the buttons never act on a missing meeting.
        showInvitationView();

    }


    public void showApproveDialog() {
        // The comment is captured when the dialog opens and stored in the shared map before
        // anything is sent.
        invitationRequest.put("userComment", edtMessage.getText().toString());

        new AlertDialog.Builder(this)
                .setTitle("Approve Visitor")
                .setMessage("Do you want to approve visitor request?")
                .setPositiveButton(android.R.string.yes, (dialog, whichButton) -> {
                    // Sent directly through RetrofitClass rather than the presenter, with the id
                    // turned into a string for the request path.
                    RetrofitClass.getInstance(ApproveMeetingActivity.this).approveVisitorMeetStatus(visitorMeetId + "", invitationRequest).enqueue(new Callback<DefaultStatusModel>() {
                        @Override
                        public void onResponse(Call<DefaultStatusModel> call, Response<DefaultStatusModel> response) {
                            if (response.isSuccessful()) {
                                if (response.body() != null) {
                                    // Status 0 is the only success: it shows a toast and closes
                                    // the screen. A non-zero status, an empty body, an HTTP error
                                    // or a network failure all show the same error dialog and keep
                                    // the screen open.
                                    if (response.body().getStatus() == 0) {
                                        Toast.makeText(ApproveMeetingActivity.this, "Request has been approved", Toast.LENGTH_SHORT).show();
                                        finish();
                                    } else {
                                        showFailDialog("Something went wrong. Could not able to remove visitor");
                                    }
                                } else {
                                    showFailDialog("Something went wrong. Could not able to remove visitor");
                                }


                            } else {
                                showFailDialog("Something went wrong. Could not able to remove visitor");

                            }
                        }

                        @Override
                        public void onFailure(Call<DefaultStatusModel> call, Throwable t) {
                            showFailDialog("Something went wrong. Could not able to remove visitor");
                        }
                    });
                })
                .setNegativeButton(android.R.string.no, (dialog, whichButton) -> {
                })
                .setIcon(android.R.drawable.ic_dialog_alert)
                .show();
    }

    public void showRejectDialog() {
        // Same flow as approval, but it targets the decline endpoint with the same shared comment
        // map.
        invitationRequest.put("userComment", edtMessage.getText().toString());

        new AlertDialog.Builder(this)
                .setTitle("Decline Visitor")
                .setMessage("Do you want to decline visitor request?")
                .setPositiveButton(android.R.string.yes, (dialog, whichButton) -> {
                    // Decline request built from the same id string and body as approval.
                    RetrofitClass.getInstance(ApproveMeetingActivity.this).declineVisitorMeetStatus(visitorMeetId + "", invitationRequest).enqueue(new Callback<DefaultStatusModel>() {
                        @Override
                        public void onResponse(Call<DefaultStatusModel> call, Response<DefaultStatusModel> response) {
                            if (response.isSuccessful()) {
                                if (response.body() != null) {
                                    // Same success rule as approval: only status 0 closes the
                                    // screen after the declined toast.
                                    if (response.body().getStatus() == 0) {
                                        Toast.makeText(ApproveMeetingActivity.this, "Request has been declined", Toast.LENGTH_SHORT).show();
                                        finish();
                                    } else {
                                        showFailDialog("Something went wrong. Could not able to remove visitor");
                                    }
                                } else {
                                    showFailDialog("Something went wrong. Could not able to remove visitor");
                                }


                            } else {
                                showFailDialog("Something went wrong. Could not able to remove visitor");

                            }
                        }

                        @Override
                        public void onFailure(Call<DefaultStatusModel> call, Throwable t) {
                            showFailDialog("Something went wrong. Could not able to remove visitor");
                        }
                    });
                })
                .setNegativeButton(android.R.string.no, (dialog, whichButton) -> {
                })
                .setIcon(android.R.drawable.ic_dialog_alert)
                .show();
    }
}
