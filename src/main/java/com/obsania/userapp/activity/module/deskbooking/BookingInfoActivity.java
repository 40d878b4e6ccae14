/*
 * On creation it reads group-booking extras from the intent, wires the buttons, hides the booking
 * views behind a progress bar and asks BookingInfoPresenter for the reserved-desk status of the
 * default campus. The result arrives in deskStatusSuccess or onError, and both end in
 * showBookingView. That method shows the booking button or the permission notice depending on the
 * static HomeActivity.isUserDeskAllowed. The deskStatus field links rendering to the handlers:
 * confirming a cancel sends its id through a BookingStatusPresenter, whose onSuccess requests the
 * status again. Every route to DeskBookingActivity finishes this activity.
 */
package com.obsania.userapp.activity.module.deskbooking;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obsania.userapp.R;
import com.obsania.userapp.activity.base.BaseActivity;
import com.obsania.userapp.activity.home.HomeActivity;
import com.obsania.userapp.activity.module.deskbooking.mvp.BookingInfoPresenter;
import com.obsania.userapp.activity.module.deskbooking.mvp.BookingInfoView;
import com.obsania.userapp.activity.module.deskbooking.mvp.BookingStatusPresenter;
import com.obsania.userapp.activity.module.deskbooking.mvp.BookingStatusView;
import com.obsania.userapp.model.DeskStatus;
import com.obsania.userapp.retrofit.RetrofitClass;
import com.obsania.userapp.util.Constants;
import com.obsania.userapp.util.DialogUtil;
import com.obsania.userapp.util.SharedUtils;

import java.util.HashMap;
import java.util.List;

/**
 * Shows the user's reserved-desk status for the default campus, links to DeskBookingActivity and
 * cancels the booking shown.
 * The booking views stay hidden behind a progress bar until the status or an error arrives.
 */
public class BookingInfoActivity extends BaseActivity implements BookingInfoView, BookingStatusView {

    private Button btnBack,btnConfirm,btnBookDesk,btnBookDesk1,btnMultiBookDesk;
    private RelativeLayout rlHeaderLayout,rlBookDesk,rlBookDeskPermission;
    private TextView tvCancel,tvDeskNo,tvDeskLocation,tvViewDetails,tvBookingStatus;
    private LinearLayout llBottom,llBookingInfo,llBookDesk,llMultiBookDesk;
    private ImageView ivBookingStatus;
    private RelativeLayout rlCancelOrDetails;
    private View vwSeperatorOne;
    private BookingInfoPresenter bookingInfoPresenter;
    private ProgressDialog progressDialog;
    private SharedUtils sharedUtils ;
    private ProgressBar progressBar;
    private String TAG = BookingInfoActivity.class.getSimpleName();
    /**
     * Set only when the status list holds exactly one entry, and null until then. The cancel
     * confirm and the group booking launch both read it.
     */
    private DeskStatus deskStatus;
    /**
     * Both values come from the launching intent. They default to false and 0 when the extras are
     * absent.
     */
    private boolean isUserDeskGroupAllowed =false;
    private Integer deskGroupBookingMaxPeople = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_booking_info);
        Log.e(TAG, "usrdesk>>>>>" + HomeActivity.isUserDeskAllowed);
        initViews();
    }

    private void initViews() {
        isUserDeskGroupAllowed =getIntent().getBooleanExtra("deskGroupBookingAllow",false);
        deskGroupBookingMaxPeople = getIntent().getIntExtra("deskGroupBookingMaxPeople",0);

        bookingInfoPresenter = new BookingInfoPresenter(this,RetrofitClass.getInstance(BookingInfoActivity.this));
        sharedUtils = new SharedUtils(BookingInfoActivity.this);
        llBottom = (LinearLayout) findViewById(R.id.llBottomAlert);
        tvCancel = (TextView)findViewById(R.id.tvCancel);
        llBookDesk = (LinearLayout)findViewById(R.id.llBookDesk);
        llMultiBookDesk = (LinearLayout)findViewById(R.id.llMultiBookDesk);
        btnBookDesk1 = (Button)findViewById(R.id.btnBookDesk1);
        btnMultiBookDesk = (Button)findViewById(R.id.btnMultiBookDesk);
        tvViewDetails = (TextView)findViewById(R.id.tvViewDetails);
        btnBack = (Button) findViewById(R.id.btnBottomAlertNo);
        btnConfirm = (Button) findViewById(R.id.btnBottomAlertYes);
        btnBookDesk = (Button) findViewById(R.id.btnBookDesk);
        rlCancelOrDetails = (RelativeLayout)findViewById(R.id.rlCancelOrDetails);
        vwSeperatorOne = (View)findViewById(R.id.vwSeperatorOne);
        tvDeskNo = (TextView) findViewById(R.id.tvDeskNo);
        tvDeskLocation = (TextView) findViewById(R.id.tvDeskLocation);
        ivBookingStatus =(ImageView)findViewById(R.id.ivBookingStatus);
        tvBookingStatus =(TextView)findViewById(R.id.tvBookingStatus);

        rlHeaderLayout =(RelativeLayout)findViewById(R.id.rlHeaderLayout);
        llBookingInfo =(LinearLayout)findViewById(R.id.llBookingInfo);
        progressBar =(ProgressBar)findViewById(R.id.progressBar);

        rlBookDesk = (RelativeLayout)findViewById(R.id.rlBookDesk);
        rlBookDeskPermission = (RelativeLayout)findViewById(R.id.rlBookDeskPermission);
        // Tapping the alert backdrop hides it directly, the same as the back button inside the
        // alert.
        findViewById(R.id.bottomAlertView).setOnClickListener(view -> llBottom.setVisibility(View.GONE));
        // Both branches show the single-booking row and hide the multi-booking row. The flag only
        // changes what btnBookDesk launches.
        if(isUserDeskGroupAllowed){
            llBookDesk.setVisibility(View.VISIBLE);
            llMultiBookDesk.setVisibility(View.GONE);
        }else {
            llBookDesk.setVisibility(View.VISIBLE);
            llMultiBookDesk.setVisibility(View.GONE);
        }

        tvCancel.setOnClickListener(view -> Constants.showBottomDialog(llBottom,BookingInfoActivity.this));
        btnBack.setOnClickListener(view -> Constants.hideBottomDialog(llBottom,BookingInfoActivity.this));
        // Confirming cancels the booking shown, through the same request as on the booking details screen.
        btnConfirm.setOnClickListener(view -> {
            // Nothing is sent when no status was loaded or the loaded status has no id. A status
            // without an id is rendered as not booked, so there is no reservation to cancel.
            if (deskStatus != null && deskStatus.getId() != null) {
                HashMap<String, Object> cancelDeskRequest = new HashMap<>();
                cancelDeskRequest.put("reservationId", deskStatus.getId());
                showProgressBar("Canceling booking.Please wait..");
                // This activity implements BookingStatusView, so the new presenter reports back to
                // onSuccess here.
                new BookingStatusPresenter(this, RetrofitClass.getInstance(this)).cancelDesk(cancelDeskRequest);
            }
        });
        btnBookDesk.setOnClickListener(view -> {
            // With group booking allowed, DeskBookingActivity opens in multi-booking mode with the
            // maximum party size and the current deskStatus, which may be null. Otherwise it opens
            // with no extras. finish() keeps Back from returning to this screen.
            if(isUserDeskGroupAllowed) {
                startActivity(new Intent(BookingInfoActivity.this, DeskBookingActivity.class).putExtra("IsMultiBooking", true).putExtra("deskGroupBookingMaxPeople", deskGroupBookingMaxPeople).putExtra("Desk Booking",deskStatus));
                finish();
            }else {
                startActivity(new Intent(BookingInfoActivity.this, DeskBookingActivity.class));
                finish();
            }
        });
        btnBookDesk1.setOnClickListener(view -> {
            startActivity(new Intent(BookingInfoActivity.this, DeskBookingActivity.class));
            finish();
        });
        btnMultiBookDesk.setOnClickListener(view -> {
            // Unlike btnBookDesk, this launch passes the party size but no deskStatus.
            startActivity(new Intent(BookingInfoActivity.this, DeskBookingActivity.class).putExtra("IsMultiBooking", true).putExtra("deskGroupBookingMaxPeople", deskGroupBookingMaxPeople));
            finish();
        });

        ((TextView)findViewById(R.id.txtActivityName)).setText("Desk Booking Info");

        findViewById(R.id.imgToolbarBack).setOnClickListener(v -> onBackPressed());

        // The progress view must be shown before the request starts, so the booking views and
        // buttons stay hidden until deskStatusSuccess or onError calls showBookingView.
        showProgressBarView();
        // The campus id comes from SharedUtils, so the status shown is for the user's default
        // campus.
        bookingInfoPresenter.getReservedDeskStatus(sharedUtils.getDefaultCampus());
    }


    @Override
    public void deskStatusSuccess(List<DeskStatus> deskStatusresponse) {
        // With several entries the screen shows "Multiple Desks" and the stored campus name, and
        // deskStatus keeps whatever it held before. An empty list changes no text and only reveals
        // the views.
        if (deskStatusresponse.size() > 1) {
            tvBookingStatus.setText("Not Booked");
            ivBookingStatus.setImageResource(R.drawable.not_booked);
            this.tvDeskLocation.setText(sharedUtils.getDefaultCampusName());
            tvDeskNo.setText("Multiple Desks");
        } else if (deskStatusresponse.size() == 1) {
            this.deskStatus = deskStatusresponse.get(0);
            // An entry with a desk name but no id is a desk without a reservation. Its name is
            // shown as Not Booked.
            if ((this.deskStatus.getId()==null)&&(this.deskStatus.getDeskName()!=null)){
                    this.tvDeskNo.setText(this.deskStatus.getDeskName());
                    if (this.deskStatus.getCampusName() != null) {
                        // The location reads "Campus, Building, Floor". Only the campus name is
                        // checked; when it is null the line is blank.
                        this.tvDeskLocation.setText(this.deskStatus.getCampusName()+ ", " + this.deskStatus.getBuildingName()+ ", " + this.deskStatus.getFloorName());
                    }else this.tvDeskLocation.setText("");
                this.tvBookingStatus.setText("Not Booked");
                    this.ivBookingStatus.setImageResource(R.drawable.not_booked);
            }else if(this.deskStatus.getId() != null) {

                this.tvDeskNo.setText(this.deskStatus.getDeskName());
                this.ivBookingStatus.setImageResource(R.drawable.booked);
                this.tvBookingStatus.setText("Booked");
                if (this.deskStatus.getCampusName() != null) {
                    this.tvDeskLocation.setText(this.deskStatus.getCampusName() + ", " + this.deskStatus.getBuildingName() + ", " + this.deskStatus.getFloorName());
                }else this.tvDeskLocation.setText("");
                // A confirm time replaces the Booked state with the check-in icon and "Check-In"
                // followed by the time from Constants.getTimeInHoursAndMinutes.
                if (this.deskStatus.getConfirmTime() != null) {
                    this.tvBookingStatus.setText("Check-In" + "   " + Constants.getTimeInHoursAndMinutes(this.deskStatus.getConfirmTime()));
                    this.ivBookingStatus.setImageResource(R.drawable.checkedin);
                }
            }else {
                this.tvDeskNo.setText("AUTO ALLOCATION");
                this.tvBookingStatus.setText("Not Booked");
                if (this.deskStatus.getCampusName()!=null) {
                    this.tvDeskLocation.setText(this.deskStatus.getCampusName() + ", " + this.deskStatus.getBuildingName() + ", " + this.deskStatus.getFloorName());
                }else this.tvDeskLocation.setText("");
                this.ivBookingStatus.setImageResource(R.drawable.not_booked);
            }

        }
        showBookingView();
    }

    @Override
    public void onError(String response, boolean isValidationError) {
        // The dialog is dismissed here because this callback can follow a cancel request, which
        // opened it. The views are restored so the screen is not left on the progress bar.
        hideProgressBar();
        showBookingView();
        // Validation errors get the generic failure dialog; all other errors get a message about
        // loading booking info.
        if (isValidationError){
            DialogUtil.showFailureDialog(BookingInfoActivity.this);
        } else {
            DialogUtil.showErrorDialog(BookingInfoActivity.this,"Oops! Some Error Occurred to get booking info.Please try again..");
        }

    }
    @Override
    public void onSuccess(boolean isReleased) {
        // The cancel succeeded: the alert and dialog close, and HomeActivity.showHomeFragment is
        // raised as a static flag. isReleased is not read.
        Constants.hideBottomDialog(llBottom, this);
        hideProgressBar();
        HomeActivity.showHomeFragment = true;
        Toast.makeText(this, "Booking cancelled successfully", Toast.LENGTH_SHORT).show();
        // The status is fetched again so the screen reflects the cancelled booking. The progress
        // view hides the old status until the new one arrives.
        showProgressBarView();
        bookingInfoPresenter.getReservedDeskStatus(sharedUtils.getDefaultCampus());
    }

    @Override
    public void onSuccessConfirm() {
    }

    /**
     * Ends every status request, whether it succeeded or failed. HomeActivity.isUserDeskAllowed is
     * read at each call, so its value when the response arrives decides between the booking button
     * and the permission notice.
     */
    public void showBookingView(){
        this.progressBar.setVisibility(View.GONE);
        this.rlHeaderLayout.setVisibility(View.VISIBLE);
        this.llBookingInfo.setVisibility(View.VISIBLE);
        if (HomeActivity.isUserDeskAllowed){
            this.rlBookDeskPermission.setVisibility(View.GONE);
            this.rlBookDesk.setVisibility(View.VISIBLE);
            this.btnBookDesk.setVisibility(View.VISIBLE);
        } else {
            this.rlBookDeskPermission.setVisibility(View.VISIBLE);
            this.rlBookDesk.setVisibility(View.GONE);
            this.btnBookDesk.setVisibility(View.GONE);
        }
    }

    /**
     * Hides the header, booking info and booking button until showBookingView reverses it. It does
     * not touch the permission notice.
     */
    public void showProgressBarView(){
        this.progressBar.setVisibility(View.VISIBLE);
        this.rlHeaderLayout.setVisibility(View.GONE);
        this.llBookingInfo.setVisibility(View.GONE);
        this.rlBookDesk.setVisibility(View.GONE);
        this.btnBookDesk.setVisibility(View.GONE);
    }
}
