/*
 * Shows the signed-in user's current desk reservation for their default campus and lets them check
 * in, cancel it (for themselves or the whole group) or release the desk. On every resume it asks
 * BookingStatusPresenter for the reservation status. The presenter answers through the
 * BookingStatusView callbacks, which fill the layout and switch the action panels. Only the first
 * reservation returned is kept, in deskStatus, and every later action reads it. The text of
 * btnCancelRelease is set from whether the reservation has a confirm time, and the click handlers
 * use that text to decide between release and cancel.
 */
package com.obsania.userapp.activity.module.deskbooking;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.obsania.userapp.R;
import com.obsania.userapp.activity.base.BaseActivity;
import com.obsania.userapp.activity.home.HomeActivity;
import com.obsania.userapp.activity.module.deskbooking.mvp.BookingStatusPresenter;
import com.obsania.userapp.activity.module.deskbooking.mvp.BookingStatusView;
import com.obsania.userapp.activity.module.pantry.pantryList.PantryActivity;
import com.obsania.userapp.model.DeskStatus;
import com.obsania.userapp.retrofit.RetrofitClass;
import com.obsania.userapp.util.Constants;
import com.obsania.userapp.util.DialogUtil;
import com.obsania.userapp.util.SharedUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * Loading has two forms: an inline progress bar that hides the content while status loads, and a
 * blocking ProgressDialog while a check-in, cancel or release request runs.
 */
public class DeskBookingInfoActivity extends BaseActivity implements BookingStatusView {

    private TextView tvDeskNo, tvTimeSlot, tvDeskLocation, tvOtp, tvCheckIn, tvTitle, tvChangeConfirmMsg, tvChangeConfirmMsg1, tvTitle1,
            txtActivityName, txtBlueText, tvPantryLink;
    private ImageView ivQrCode;
    private Button btnCancelRelease, btnBack, btnConfirm, btnCancel, btnCheckIn, btnAll, btnSelf, btnCancel1;
    private RelativeLayout rlCheckIn, rlSeatNo, rlDuration, rlLocation, rlOtp, rlHeaderLayout, rlCancel, rlPantryLink;
    private LinearLayout llBottom, llBottom1, llCancelCheckIn;
    private BookingStatusPresenter bookingStatusPresenter;
    /**
     * First reservation from the most recent successful status fetch; null until one arrives,
     * which the action methods check before building a request.
     */
    private DeskStatus deskStatus;
    private Dialog dialogDeskUtilization;
    private ProgressBar progressBar;
    private ScrollView scrollView;
    private ProgressDialog progressDialog;
    /**
     * confirmedTime is copied from deskStatus in releaseDesk so onSuccess can show the utilization
     * popup after the release. The log tag is built from DeskBookingActivity's simple name, so
     * logs from this screen appear under that tag.
     */
    private String confirmedTime, TAG = DeskBookingActivity.class.getSimpleName();
    SimpleDateFormat sourceFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
    /**
     * The pattern hh:mm a renders 14:30 as 02:30 PM; destFormatNonUTC uses the same pattern as the
     * timestamp built in onSuccess.
     */
    SimpleDateFormat destFormat = new SimpleDateFormat("hh:mm a");
    SimpleDateFormat destFormatNonUTC = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss a");

    private SharedUtils sharedUtils;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_desk_booking_info);
        // The presenter receives this activity as its BookingStatusView, so every network result
        // comes back through the overridden callbacks below.
        bookingStatusPresenter = new BookingStatusPresenter(this, RetrofitClass.getInstance(this));
        sharedUtils = new SharedUtils(this);
        // Only views and listeners are set up here; deskStatus stays null until onResume's fetch
        // succeeds.
        initViews();
    }

    private void initViews() {
        tvDeskNo = findViewById(R.id.tvDeskNo);
        tvTimeSlot = findViewById(R.id.tvTimeSlot);
        tvDeskLocation = findViewById(R.id.tvDeskLocation);

        tvOtp = findViewById(R.id.tvOtp);
        tvCheckIn = findViewById(R.id.tvCheckIn);
        btnCancelRelease = findViewById(R.id.btnCancelRelease);
        rlCheckIn = findViewById(R.id.rlCheckIn);
        llBottom = findViewById(R.id.llBottomAlert);
        btnBack = findViewById(R.id.btnBottomAlertNo);
        btnConfirm = findViewById(R.id.btnBottomAlertYes);
        tvTitle = findViewById(R.id.tvTitle);
        tvChangeConfirmMsg = findViewById(R.id.tvChangeConfirmMsg);
        tvChangeConfirmMsg1 = findViewById(R.id.tvChangeConfirmMsg1);
        tvTitle1 = findViewById(R.id.tvTitle1);
        ivQrCode = findViewById(R.id.ivQrCode);
        rlSeatNo = findViewById(R.id.rlSeatNo);
        rlDuration = findViewById(R.id.rlDuration);
        rlLocation = findViewById(R.id.rlLocation);
        rlOtp = findViewById(R.id.rlOtp);
        rlHeaderLayout = findViewById(R.id.rlHeaderLayout);
        scrollView = findViewById(R.id.scrollView);
        rlCancel = findViewById(R.id.rlCancel);
        txtBlueText = findViewById(R.id.txtBlueText);
        progressBar = findViewById(R.id.progressBar);
        tvPantryLink = findViewById(R.id.txtPantryLink);
        rlPantryLink = findViewById(R.id.rlPantryLink);

        llCancelCheckIn = findViewById(R.id.llCancelCheckIn);
        btnCancel = findViewById(R.id.btnCancel);
        btnCheckIn = findViewById(R.id.btnCheckIn);

        llBottom1 = findViewById(R.id.llBottomAlert1);

        btnAll = findViewById(R.id.btnBottomAlertAll1);
        btnSelf = findViewById(R.id.btnBottomAlertSelf1);
        btnCancel1 = findViewById(R.id.btnBottomAlertNo1);

        // Tapping the backdrop hides only the single-choice sheet, with no slide-down animation;
        // the All/Self sheet is not affected.
        findViewById(R.id.bottomAlertView).setOnClickListener(v -> llBottom.setVisibility(View.GONE));

        txtActivityName = findViewById(R.id.txtActivityName);
        txtActivityName.setText("Desk Booking Info");
        findViewById(R.id.imgToolbarBack).setOnClickListener(v -> onBackPressed());

        // The button text is the mode switch. deskStatusSuccess sets it to "Release Desk" after
        // check-in and to "Cancel Booking" before it. Any other text, such as the layout default
        // before data loads, makes the tap do nothing.
        btnCancelRelease.setOnClickListener(v -> {

            if (btnCancelRelease.getText().toString().equalsIgnoreCase("Release Desk")) {
                showBottomDialog("Release Desk Booking", "Are you sure? you want to release a desk booked by you");
            } else if (btnCancelRelease.getText().toString().equalsIgnoreCase("Cancel Booking")) {
                // getAllowGroupCancel returns a Boolean, so null counts as false. Only an explicit
                // true opens the All/Self sheet; otherwise a plain yes/no sheet opens.
                if (deskStatus.getAllowGroupCancel() != null && deskStatus.getAllowGroupCancel()) {
                    showBottomDialog1("Cancel Desk Booking", "Do you want to cancel the booking for all or only yours?");
                } else {
                    showBottomDialog("Cancel Desk Booking", "Are you sure? you want to cancel desk booking");
                }
            }
        });

        // Same decision as btnCancelRelease. btnCancel sits in the cancel-plus-check-in row that
        // showBookedDeskDetails shows when self check-in is allowed.
        btnCancel.setOnClickListener(v -> {
            if (btnCancelRelease.getText().toString().equalsIgnoreCase("Release Desk")) {
                showBottomDialog("Release Desk Booking", "Are you sure? you want to release a desk booked by you");
            } else if (btnCancelRelease.getText().toString().equalsIgnoreCase("Cancel Booking")) {
                if (deskStatus.getAllowGroupCancel() != null && deskStatus.getAllowGroupCancel()) {
                    showBottomDialog1("Cancel Desk Booking", "Do you want to cancel the booking for all or only yours?");
                } else {
                    showBottomDialog("Cancel Desk Booking", "Are you sure? you want to cancel desk booking");
                }
            }
        });

        // Both dismiss buttons share hideBottomDialog, which closes both sheets whichever one is
        // open.
        btnBack.setOnClickListener(v -> hideBottomDialog());
        btnCancel1.setOnClickListener(v -> hideBottomDialog());

        btnCheckIn.setOnClickListener(v -> {
            checkInBooking();
        });

        // Confirm re-reads the label instead of storing the chosen action. Plain cancelBooking()
        // sends no allGroupBooking flag.
        btnConfirm.setOnClickListener(v -> {
            if (btnCancelRelease.getText().toString().equalsIgnoreCase("Release Desk")) {
                releaseDesk();
            } else if (btnCancelRelease.getText().toString().equalsIgnoreCase("Cancel Booking")) {
                cancelBooking();
            }
        });

        // The All and Self buttons call the overload that adds allGroupBooking true or false to
        // the cancel request.
        btnAll.setOnClickListener(v -> cancelBooking(true));

        btnSelf.setOnClickListener(v -> cancelBooking(false));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Content is hidden before every fetch, so coming back from PantryActivity or another
        // screen reloads and redraws the reservation.
        showProgressBar();
        // Rebuilds sharedUtils if it is missing, because the campus argument below depends on it.
        if (sharedUtils == null) {
            sharedUtils = new SharedUtils(this);
        }
        bookingStatusPresenter.getReservedDeskStatus(sharedUtils.getDefaultCampus());

    }

    /**
     * Single-choice sheet: Back hides it, and Confirm runs releaseDesk or cancelBooking depending
     * on the button label.
     */
    private void showBottomDialog(String title, String msg) {
        llBottom.setVisibility(View.VISIBLE);
        tvTitle.setText(title);
        tvChangeConfirmMsg.setText(msg);

        Animation slideUp = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_up);
        llBottom.startAnimation(slideUp);
    }

    /**
     * Second sheet, used only for group-cancellable bookings: All, Self or Cancel.
     */
    private void showBottomDialog1(String title, String msg) {
        llBottom1.setVisibility(View.VISIBLE);
        tvTitle1.setText(title);
        tvChangeConfirmMsg1.setText(msg);

        Animation slideUp = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_up);
        llBottom1.startAnimation(slideUp);
    }

    /**
     * One slide-down Animation instance is started on both sheets, and both are then set to GONE
     * right away.
     */
    private void hideBottomDialog() {
        Animation slideDown = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_down);
        llBottom.startAnimation(slideDown);
        llBottom.setVisibility(View.GONE);

        llBottom1.startAnimation(slideDown);
        llBottom1.setVisibility(View.GONE);

    }


    @Override
    public void deskStatusSuccess(List<DeskStatus> deskStatusList) {
        hideProgressBar();
        // With a null or empty list, deskStatus keeps whatever an earlier call stored (null on the
        // first load), and only showBookedDeskDetails runs.
        if (deskStatusList != null && deskStatusList.size() > 0) {
            this.deskStatus = deskStatusList.get(0);
            // With a null id, the text fields and labels are left as they were, but showDeskInfo
            // still makes the detail rows visible.
            if (deskStatus.getId() != null) {
                // The QR code encodes the reservation id.
                Constants.generateQRCode(deskStatus.getId(), ivQrCode);

                tvDeskNo.setText(deskStatus.getDeskName());

                String fromTime = Constants.getTimeInHoursAndMinutes(deskStatus.getStartTime());
                String toTime = Constants.getTimeInHoursAndMinutes(deskStatus.getEndTime());
                tvTimeSlot.setText(fromTime + " To " + toTime);
                // Location reads "campus, building, floor"; a null part appears as the text
                // "null".
                tvDeskLocation.setText(deskStatus.getCampusName() + ", " + deskStatus.getBuildingName() + ", " + deskStatus.getFloorName());


                tvOtp.setText(deskStatus.getOtp() + " (OTP)");
                // Underlines the whole link text, from index 0 to its length.
                SpannableString locationStr = new SpannableString("Click to Order Pantry");
                locationStr.setSpan(new UnderlineSpan(), 0, locationStr.length(), 0);
                tvPantryLink.setText(locationStr);
                // The pantry link starts hidden on every refresh and is shown only in the
                // checked-in branch below.
                rlPantryLink.setVisibility(View.GONE);
                // The lambda reads the deskStatus field when clicked, so it uses the latest
                // reservation. Resource type 1 is sent with the desk id and name.
                rlPantryLink.setOnClickListener(v13 -> {
                    Intent intent = new Intent(DeskBookingInfoActivity.this, PantryActivity.class);
                    intent.putExtra(Constants.RESOURCEID, deskStatus.getDeskId());
                    intent.putExtra(Constants.RESOURCETYPE, 1);
                    intent.putExtra(Constants.LOCATIONNAME, deskStatus.getDeskName());
                    startActivity(intent);
                });
                // A non-null confirm time means the desk is checked in. It switches both buttons
                // to "Release Desk" and shows the check-in time. Otherwise both read "Cancel
                // Booking".
                if (deskStatus.getConfirmTime() != null) {
                    if (sharedUtils.isPantryAllowed()) {
                        // A null pantry flag is treated like true; only an explicit false keeps
                        // the link hidden when the user's pantry setting allows it.
                        if (deskStatus.getPantry() == null)
                            rlPantryLink.setVisibility(View.VISIBLE);
                        else if (deskStatus.getPantry())
                            rlPantryLink.setVisibility(View.VISIBLE);
                    }
                    rlCheckIn.setVisibility(View.VISIBLE);
                    txtBlueText.setText("Check-In Details");
                    btnCancelRelease.setText("Release Desk");
                    btnCancel.setText("Release Desk");
                    String checkInTime = Constants.getTimeInHoursAndMinutes(deskStatus.getConfirmTime());
                    tvCheckIn.setText(checkInTime);
                } else {
                    rlCheckIn.setVisibility(View.GONE);
                    btnCancelRelease.setText("Cancel Booking");
                    btnCancel.setText("Cancel Booking");
                }
            }
            showDeskInfo();
        }
        // Runs even when the list is empty, so the inline spinner is always replaced by the
        // content area.
        showBookedDeskDetails();

    }

    public void showDeskInfo() {
        rlSeatNo.setVisibility(View.VISIBLE);
        rlDuration.setVisibility(View.VISIBLE);
        rlLocation.setVisibility(View.VISIBLE);
        rlOtp.setVisibility(View.VISIBLE);
    }

    @Override
    public void onError(String errorMessage, boolean isFailure) {
        // The content is restored before the dialog opens; isFailure chooses the generic failure
        // dialog over the status error message.
        hideProgressBar();
        showBookedDeskDetails();
        if (isFailure) {
            DialogUtil.showFailureDialog(DeskBookingInfoActivity.this);
        } else {
            DialogUtil.showErrorDialog(DeskBookingInfoActivity.this, "Oops! Some Error Occurred to get desk status.Please try again..");
        }

    }

    @Override
    public void onSuccessConfirm() {
        hideProgressBar();
        // Fetches the status again instead of patching the screen, so deskStatusSuccess recomputes
        // the labels, panels and pantry link from the server's data.
        bookingStatusPresenter.getReservedDeskStatus(sharedUtils.getDefaultCampus());
    }

    @Override
    public void onSuccess(boolean isReleased) {

        // Only the single-choice sheet is closed here; the All/Self sheet is left as it is.
        Constants.hideBottomDialog(llBottom, this);

        hideProgressBar();
        // Static flag on HomeActivity, set before either branch and again after the popup.
        HomeActivity.showHomeFragment = true;
        // After a release the activity stays open and shows the utilization popup from
        // confirmedTime to now. The popup appears only if a confirm time was captured. A
        // cancellation instead shows a toast and closes the screen.
        if (isReleased) {
            //get current time as string
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss a");
            String currentDate = sdf.format(new Date());
            if (confirmedTime != null) {
                //showing popup desk-utilization
                Constants.showDeskUtilization(this, Constants.getConfirmTime(confirmedTime), currentDate, true);
                HomeActivity.showHomeFragment = true;
            }
        } else {
            Toast.makeText(this, "Booking cancelled successfully", Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    public void releaseDesk() {

        // A missing or empty confirm time leaves confirmedTime unchanged, so no popup follows a
        // release in that case.
        if (deskStatus != null && deskStatus.getConfirmTime() != null && !deskStatus.getConfirmTime().isEmpty()) {
            confirmedTime = deskStatus.getConfirmTime();
        }

        if (deskStatus.getId() != null) {
            // The release request body contains only reservationId.
            HashMap<String, Object> releaseDeskRequest = new HashMap<>();
            releaseDeskRequest.put("reservationId", deskStatus.getId());
            showProgressBar("Releasing Desk.Please wait..");
            bookingStatusPresenter.releaseDesk(releaseDeskRequest);
        }
    }

    /**
     * Does nothing when no reservation is loaded or it has no id. The request carries only
     * reservationId, unlike the overload below.
     */
    public void cancelBooking() {
        if (deskStatus != null && deskStatus.getId() != null) {
            HashMap<String, Object> cancelDeskRequest = new HashMap<>();
            cancelDeskRequest.put("reservationId", deskStatus.getId());
            showProgressBar("Canceling booking.Please wait..");
            bookingStatusPresenter.cancelDesk(cancelDeskRequest);
        }
    }

    public void cancelBooking(boolean allGroupBooking) {
        if (deskStatus != null && deskStatus.getId() != null) {
            HashMap<String, Object> cancelDeskRequest = new HashMap<>();
            cancelDeskRequest.put("reservationId", deskStatus.getId());
            // Adds the All/Self choice as a boolean next to the reservation id.
            cancelDeskRequest.put("allGroupBooking", allGroupBooking);
            showProgressBar("Canceling booking.Please wait..");
            bookingStatusPresenter.cancelDesk(cancelDeskRequest);
        }
    }

    public void checkInBooking() {
        if (deskStatus != null && deskStatus.getId() != null) {
            // The map is typed Long, matching getId, where the cancel and release maps use Object
            // values.
            HashMap<String, Long> checkinRequest = new HashMap<>();
            checkinRequest.put("reservationId", deskStatus.getId());
            showProgressBar("Checking In. Please wait..");
            bookingStatusPresenter.checkInDesk(checkinRequest);
        }
    }


    /**
     * Reuses one ProgressDialog, created on first use. It is not cancelable, so it stays until
     * hideProgressBar runs. An exception while showing is logged and ignored.
     */
    @Override
    public void showProgressBar(String message) {
        try {
            if (progressDialog == null)
                progressDialog = new ProgressDialog(this);

            progressDialog.setCancelable(false);
            progressDialog.setMessage(message);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.show();
        } catch (Exception e) {
            Log.e(TAG, "Exception in showProgressDialog() " + e.getMessage());
        }
    }

    /**
     * Dismisses only a dialog that exists and is showing, so callbacks can call it even when no
     * action dialog was opened.
     */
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
     * Replaces the inline spinner with the content, then picks the action row. A checked-in
     * booking gets rlCancel (release). A booking that is not checked in gets llCancelCheckIn
     * (cancel and check-in) when self check-in is allowed, and rlCancel otherwise. A null
     * allowSelfCheckin counts as false.
     */
    public void showBookedDeskDetails() {

        progressBar.setVisibility(View.GONE);
        rlHeaderLayout.setVisibility(View.VISIBLE);
        scrollView.setVisibility(View.VISIBLE);
        if (deskStatus == null) {
            return;
        }

        if (deskStatus.getConfirmTime() != null) {
            llCancelCheckIn.setVisibility(View.GONE);
            rlCancel.setVisibility(View.VISIBLE);
        } else {
            if (deskStatus.getAllowSelfCheckin() != null && deskStatus.getAllowSelfCheckin()) {
                llCancelCheckIn.setVisibility(View.VISIBLE);
                rlCancel.setVisibility(View.GONE);
            } else {
                llCancelCheckIn.setVisibility(View.GONE);
                rlCancel.setVisibility(View.VISIBLE);
            }
        }

    }

    /**
     * Hides the header, the content and both action rows, so no action button can be tapped while
     * the status loads.
     */
    public void showProgressBar() {
        progressBar.setVisibility(View.VISIBLE);
        rlHeaderLayout.setVisibility(View.GONE);
        scrollView.setVisibility(View.GONE);
        rlCancel.setVisibility(View.GONE);
        llCancelCheckIn.setVisibility(View.GONE);
    }

}
