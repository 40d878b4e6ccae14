/*
 * Shows the user's current cafeteria seat reservation and lets them cancel it. onResume hides the
 * content behind an inline spinner and asks the presenter for the reservation status of the
 * default campus. The presenter answers through seatStatusSuccess or onError, and both reveal the
 * content again. Cancelling opens one of two slide-up confirmation panels, chosen by whether the
 * reservation holds more than one seat. cancelBooking then passes an all-or-self flag to the
 * presenter, and the result arrives in onSuccess. A modal ProgressDialog covers the calls the user
 * starts, separate from the inline progress bar used while loading.
 */
package com.obsania.userapp.activity.module.CafeteriaSeatBooking;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.obsania.userapp.R;
import com.obsania.userapp.activity.base.BaseActivity;
import com.obsania.userapp.activity.home.HomeActivity;
import com.obsania.userapp.activity.module.CafeteriaSeatBooking.Model.SeatStatus;
import com.obsania.userapp.activity.module.CafeteriaSeatBooking.mvp.CafeteriaBookingStatusPresenter;
import com.obsania.userapp.activity.module.CafeteriaSeatBooking.mvp.CafeteriaBookingStatusView;
import com.obsania.userapp.retrofit.RetrofitClass;
import com.obsania.userapp.util.Constants;
import com.obsania.userapp.util.DialogUtil;
import com.obsania.userapp.util.SharedUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

public class CafeteriaSeatBookingInfoActivity extends BaseActivity implements CafeteriaBookingStatusView {
    private RelativeLayout rlHeaderLayout;
    private ProgressBar progressBar;
    private ScrollView scrollView;
    private Button btnBack,btnConfirm,btnCancel, btnAll, btnSelf;
    private LinearLayout llBottom, llBottom1;
    private TextView txtTitle, txtActivityName, tvDeskNo, tvTimeSlot, txtBlueText, tvDeskLocation, tvTableName, tvTitle, tvTimeSlotTime, tvChangeConfirmMsg, tvChangeConfirmMsg1, tvTitle1;
    private RelativeLayout rlSeatNo, rlDuration, rlLocation, rlCancel;
    SimpleDateFormat sourceFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
    SimpleDateFormat destFormat = new SimpleDateFormat("hh:mm a");
    SimpleDateFormat destFormatNonUTC = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss a");
    /**
     * Last reservation delivered by the presenter. It is null until the first seatStatusSuccess,
     * and it stays null if the presenter delivers null, in which case cancelBooking does nothing.
     */
    private SeatStatus seatStatus;
    private Button btnCancelRelease;
    private CafeteriaBookingStatusPresenter bookingStatusPresenter;
    private ProgressDialog progressDialog;
    private Dialog dialogDeskUtilization;
    private String confirmedTime;
    private SharedUtils sharedUtils;
    private String TAG = CafeteriaSeatBookingActivity.class.getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cafeteria_seat_booking_info);
        // The presenter is given this activity as its view, so seatStatusSuccess, onError and
        // onSuccess are called back on this instance.
        bookingStatusPresenter = new CafeteriaBookingStatusPresenter(this, RetrofitClass.getInstance(this));
        sharedUtils = new SharedUtils(this);
        initViews();
    }

    private void initViews() {

        tvDeskNo = findViewById(R.id.tvDeskNo);
        tvTimeSlot = findViewById(R.id.tvTimeSlot);
        tvDeskLocation = findViewById(R.id.tvDeskLocation);
        tvTableName = findViewById(R.id.tvTableName);
        btnCancelRelease = findViewById(R.id.btnCancelRelease);

        llBottom = findViewById(R.id.llBottomAlert);
        btnBack = findViewById(R.id.btnBottomAlertNo);
        btnConfirm = findViewById(R.id.btnBottomAlertYes);
        btnCancel = findViewById(R.id.btnBottomAlertNo1);
        btnAll = findViewById(R.id.btnBottomAlertAll1);
        btnSelf = findViewById(R.id.btnBottomAlertSelf1);
        tvTitle = findViewById(R.id.tvTitle);
        tvTimeSlotTime = findViewById(R.id.tvTimeSlotTime);
        tvChangeConfirmMsg = findViewById(R.id.tvChangeConfirmMsg);
        tvChangeConfirmMsg1 = findViewById(R.id.tvChangeConfirmMsg1);
        rlSeatNo = findViewById(R.id.rlSeatNo);
        rlDuration = findViewById(R.id.rlDuration);
        rlLocation = findViewById(R.id.rlLocation);
        rlHeaderLayout = findViewById(R.id.rlHeaderLayout);
        scrollView = findViewById(R.id.scrollView);
        rlCancel = findViewById(R.id.rlCancel);
        txtBlueText = findViewById(R.id.txtBlueText);
        progressBar = findViewById(R.id.progressBar);
        txtTitle = findViewById(R.id.txtTitle);
        tvTitle1 = findViewById(R.id.tvTitle1);
        llBottom1 = findViewById(R.id.llBottomAlert1);

        // Tapping this area hides only the single-seat panel llBottom, with no slide-down
        // animation; llBottom1 is left as it is.
        findViewById(R.id.bottomAlertView).setOnClickListener(v -> {
            llBottom.setVisibility(View.GONE);
        });

        txtActivityName = findViewById(R.id.txtActivityName);
        txtActivityName.setText("Cafeteria Seat Booking Info");
        findViewById(R.id.imgToolbarBack).setOnClickListener(view -> onBackPressed());

        // With more than one seat, the user chooses between cancelling for all or only for
        // themself. With one seat, or before the status has loaded, the plain yes/no panel is
        // used.
        btnCancelRelease.setOnClickListener(v -> {
            if (seatStatus!=null&&seatStatus.getSeats()!=null&&seatStatus.getSeats().size()>1){
                showBottomDialog1("Cancel Seat Booking", "Do you want to cancel the booking for all or only yours?");
            }else {
                showBottomDialog("Cancel Seat Booking", "Are you sure? you want to cancel seat booking");
            }
        });
        btnBack.setOnClickListener(v -> {
            hideBottomDialog();
        });
        btnCancel.setOnClickListener(v -> {
            hideBottomDialog();
        });

        // Confirming the single-seat panel passes isAll true, the same flag as the All button;
        // only the Self button passes false.
        btnConfirm.setOnClickListener(view -> {
            cancelBooking(true);
        });
        btnAll.setOnClickListener(view -> {
            cancelBooking(true);
        });
        btnSelf.setOnClickListener(view -> {
            cancelBooking(false);
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        showProgressBar();
        if (sharedUtils==null){
            sharedUtils = new SharedUtils(this);
        }
        bookingStatusPresenter.getReservedDeskStatus(sharedUtils.getDefaultCampus());
    }

    private void showBottomDialog(String title, String description) {
        llBottom.setVisibility(View.VISIBLE);
        tvTitle.setText(title);
        tvChangeConfirmMsg.setText(description);

        Animation myAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_up);
        llBottom.startAnimation(myAnim);
    }

    private void showBottomDialog1(String title, String description) {
        llBottom1.setVisibility(View.VISIBLE);
        tvTitle1.setText(title);
        tvChangeConfirmMsg1.setText(description);

        Animation myAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_up);
        llBottom1.startAnimation(myAnim);
    }

    /**
     * The same animation object is started on both panels, and each panel is then set GONE at
     * once, so whichever panel was open is hidden.
     */
    private void hideBottomDialog() {
        Animation myAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_down);
        llBottom.startAnimation(myAnim);
        llBottom.setVisibility(View.GONE);
        llBottom1.startAnimation(myAnim);
        llBottom1.setVisibility(View.GONE);
    }

    @Override
    public void seatStatusSuccess(final SeatStatus seatStatus) {
        hideProgressBar();
        this.seatStatus = seatStatus;
        if (null != this.seatStatus) {
            // After the assignment above, this.seatStatus and the parameter are the same object,
            // so both checks test the same id.
            if (this.seatStatus.getId() != null && seatStatus.getId() != null) {
                tvDeskNo.setText(this.seatStatus.getSeatName());
                tvTableName.setText(this.seatStatus.getTableName());
                tvTimeSlot.setText(Constants.getDate1(this.seatStatus.getStartTimeStr()));
                tvTimeSlotTime.setText(Constants.getTimeInHoursAndMinutes1(this.seatStatus.getStartTimeStr()) + " - " + Constants.getTimeInHoursAndMinutes1(this.seatStatus.getEndTimeStr()));
                tvDeskLocation.setText(this.seatStatus.getCafeteriaName());
                Date today = Constants.getCurrentDate();
                // Date.compareTo returns 1 only when today is later than the start. For example, a
                // 09:00 start checked at 09:30 reads In Progress, while at 08:45, or exactly at
                // 09:00, it reads Booked.
                if (today.compareTo(Constants.getDateFromString(this.seatStatus.getStartTimeStr())) == 1) {
                    txtTitle.setText("In Progress");
                } else {
                    txtTitle.setText("Booked");
                }
                btnCancelRelease.setText("Cancel Booking");
            }
            showDeskInfo();
        }
        showBookedDeskDetails();
    }

    public void showDeskInfo() {
        rlSeatNo.setVisibility(View.VISIBLE);
        rlDuration.setVisibility(View.VISIBLE);
        rlLocation.setVisibility(View.VISIBLE);
    }

    @Override
    public void onError(String errorMsg, boolean networkError) {
        hideProgressBar();
        showBookedDeskDetails();
        if (networkError)
            DialogUtil.showFailureDialog(this);
        else DialogUtil.showErrorDialog(this, errorMsg);
    }

    @Override
    public void onSuccess(boolean getStatus) {
        Constants.hideBottomDialog(llBottom, this);
        hideProgressBar();
        HomeActivity.showHomeFragment = true;
        if (getStatus){
            // The pattern uses a 12-hour clock with an AM/PM marker, so 14:05 is written with
            // 02:05:00 PM as its time part.
            String currentDate = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss a").format(new Date());
            // confirmedTime is read only here; when it is null, the true branch shows nothing.
            if (confirmedTime != null) {
                final String confirmTime = Constants.getConfirmTime(confirmedTime);
                Constants.showDeskUtilization(this, confirmTime, currentDate, true);
                HomeActivity.showHomeFragment = true;
            }
        } else {
            Toast.makeText(this, "Booking cancelled successfully", Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    /**
     * Sends only the reservation id under the key reservationId. seatStatus must already be
     * loaded, because only the id is checked for null.
     */
    public void releaseDesk() {
        if (seatStatus.getId() != null) {
            HashMap<String, Object> releaseNumbers = new HashMap<>();
            releaseNumbers.put("reservationId", seatStatus.getId());
            showProgressBar("Releasing Desk.Please wait..");
            bookingStatusPresenter.releaseDesk(releaseNumbers);
        }
    }

    /**
     * The request carries the default campus and the all-or-self flag, not the reservation id. The
     * check only stops a cancel before a reservation has loaded.
     */
    public void cancelBooking(boolean isAll) {
        if (seatStatus != null && seatStatus.getId() != null) {
            showProgressBar("Canceling booking.Please wait..");
            bookingStatusPresenter.cancelDesk(sharedUtils.getDefaultCampus(),isAll);
        }

    }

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
     * The reverse of showProgressBar(): the inline spinner is swapped for the header, the
     * scrolling details and the cancel row.
     */
    public void showBookedDeskDetails() {
        progressBar.setVisibility(View.GONE);
        rlHeaderLayout.setVisibility(View.VISIBLE);
        scrollView.setVisibility(View.VISIBLE);
        rlCancel.setVisibility(View.VISIBLE);
    }

    /**
     * Differs from showProgressBar(String): this one toggles the inline layout, not the modal
     * dialog.
     */
    public void showProgressBar() {
        progressBar.setVisibility(View.VISIBLE);
        rlHeaderLayout.setVisibility(View.GONE);
        scrollView.setVisibility(View.GONE);
        rlCancel.setVisibility(View.GONE);
    }
}
