/*
 * Shows the user's current cafeteria seat booking inside HomeActivity and lets them cancel it.
 * onCreate reads the "SeatInfo" list from the arguments, onCreateView builds the presenter, and
 * initView fills the views from the list's first entry. Tapping the cancel text opens a bottom
 * panel whose confirm button shows a progress bar and asks the presenter to cancel. The presenter
 * answers through onSuccess or onError, and both hide the progress bar. Every handler casts
 * getActivity() to HomeActivity, so the fragment must be hosted there.
 */
package com.obsania.userapp.fragment.CafeteriaSeatBooking;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.obsania.userapp.R;
import com.obsania.userapp.activity.home.HomeActivity;
import com.obsania.userapp.activity.module.CafeteriaSeatBooking.CafeteriaSeatBookingInfoActivity;
import com.obsania.userapp.activity.module.CafeteriaSeatBooking.Model.SeatStatus;
import com.obsania.userapp.activity.module.CafeteriaSeatBooking.mvp.CafeteriaBookingStatusPresenter;
import com.obsania.userapp.activity.module.CafeteriaSeatBooking.mvp.CafeteriaBookingStatusView;
import com.obsania.userapp.retrofit.RetrofitClass;
import com.obsania.userapp.util.Constants;
import com.obsania.userapp.util.DialogUtil;
import com.obsania.userapp.util.SharedUtils;

import java.util.List;

public class CafeteriaSeatBookInfoFragment extends Fragment implements CafeteriaBookingStatusView {

    /**
     * Seat list taken from the arguments. Only element 0 is read, so the list must hold at least
     * one entry before initView runs.
     */
    private List<SeatStatus> body;
    private Button btnConfirm, btnBack;
    private LinearLayout llBottomAlert;
    /**
     * Set true when the panel opens and false on each path that closes it. The cancel text checks
     * it, so tapping again while the panel is up does nothing.
     */
    private boolean isBottomAlertShowing = false;
    private TextView tvTitle, tvChangeConfirmMsg, txtViewMore;
    private CafeteriaBookingStatusPresenter presenter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Unchecked cast: the bundle must hold a serializable List of SeatStatus under
            // "SeatInfo". With no arguments set, body stays null.
            body = (List<SeatStatus>) getArguments().getSerializable(
                    "SeatInfo");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_seat_book_info, container, false);
        // The presenter is created before initView because the confirm listener bound later calls
        // it. It reports back to this fragment through the CafeteriaBookingStatusView callbacks.
        presenter = new CafeteriaBookingStatusPresenter(this, RetrofitClass.getInstance(getContext()));
        initView(view);
        return view;
    }

    private void initView(View view) {
        ImageView imgStatus = view.findViewById(R.id.imgStatus);
        btnBack = view.findViewById(R.id.btnBottomAlertNo);
        btnConfirm = view.findViewById(R.id.btnBottomAlertYes);
        llBottomAlert = view.findViewById(R.id.llBottomAlert);

        View alertView = view.findViewById(R.id.bottomAlertView);

        // Tapping behind the panel sets it GONE directly, not through Constants.hideBottomDialog,
        // and clears the flag so the panel can open again.
        alertView.setOnClickListener(v -> {
            llBottomAlert.setVisibility(View.GONE);
            isBottomAlertShowing = false;
        });

        TextView txtStatus = view.findViewById(R.id.txtStatus);
        TextView txtSeatNo = view.findViewById(R.id.txtSeatNo);
        TextView txtAddress = view.findViewById(R.id.txtAddress);
        TextView txtRelease = view.findViewById(R.id.txtRelease);
        TextView txtBookMessage = view.findViewById(R.id.txtBookMessage);
        tvTitle = view.findViewById(R.id.tvTitle);
        tvChangeConfirmMsg = view.findViewById(R.id.tvChangeConfirmMsg);
        txtViewMore = view.findViewById(R.id.txtViewMore);
        txtViewMore.setOnClickListener(v -> {
            getContext().startActivity(new Intent(getContext(), CafeteriaSeatBookingInfoActivity.class));
        });

        TextView txtBack = view.findViewById(R.id.txtBack);
        txtBack.setOnClickListener(v -> {
            ((HomeActivity) getActivity()).loadHomeFragment();
        });
        // A null id returns early. The status image, texts and colours then keep their layout
        // defaults, and the cancel text gets no listener.
        SeatStatus seat = body.get(0);
        if (seat.getId() != null) {
            txtSeatNo.setText(seat.getSeatName());
            txtAddress.setText(seat.getCafeteriaName() + ", " + seat.getBuildingName() + ", " + seat.getFloorName());
        } else {
            return;
        }

        imgStatus.setImageResource(R.drawable.booked);
        txtStatus.setText("Booked");
        txtRelease.setText("Cancel Booking");
        txtRelease.setTextColor(getResources().getColor(R.color.black_light));
        txtViewMore.setTextColor(getResources().getColor(R.color.colorPrimary));
        txtBookMessage.setText("Your booking details are as follows");

        // Always opens the cancel wording (false). The guard stops a second tap from rebinding the
        // panel's listeners while it is shown.
        txtRelease.setOnClickListener(v -> {
            if (!isBottomAlertShowing)
                showBottomAlert(false);
        });

    }

    @SuppressLint("SetTextI18n")
    private void showBottomAlert(boolean isCheckIn) {
        // The listeners are rebound on each open, and setOnClickListener replaces the earlier one,
        // so handlers do not stack.
        Constants.showBottomDialog(llBottomAlert, getContext());
        isBottomAlertShowing = true;
        btnBack.setOnClickListener(v -> {
            Constants.hideBottomDialog(llBottomAlert, getContext());
            isBottomAlertShowing = false;
        });

        if (isCheckIn) {
            tvTitle.setText("Release Desk");
            tvChangeConfirmMsg.setText("Are you sure? you want to release a desk booked by you");
        } else {
            tvTitle.setText("Cancel Desk");
            tvChangeConfirmMsg.setText("Are you sure? you want to cancel desk booking");
        }

        // Confirm does not hide the panel. The progress bar covers the wait, and onSuccess then
        // loads the home fragment. The campus comes from SharedUtils.getDefaultCampus.
        btnConfirm.setOnClickListener(v -> {
            ((HomeActivity) getActivity()).showProgressBar("Please wait...");
            SharedUtils sharedUtils = new SharedUtils(getActivity());
            presenter.cancelDesk(sharedUtils.getDefaultCampus(), true);
        });

    }

    /**
     * Called by the presenter after a successful cancel. isConfirmTime is not read here, so the
     * same toast is shown every time.
     */
    @Override
    public void onSuccess(boolean isConfirmTime) {
        ((HomeActivity) getActivity()).hideProgressBar();
        ((HomeActivity) getActivity()).loadHomeFragment();
        Toast.makeText(getContext(), "Booking cancelled successfully", Toast.LENGTH_SHORT).show();

    }


    @Override
    public void seatStatusSuccess(SeatStatus body) {

    }

    /**
     * A network failure shows the generic failure dialog. Any other error shows a fixed message,
     * and msg is not displayed.
     */
    @Override
    public void onError(String msg, boolean isNetworkError) {
        ((HomeActivity) getActivity()).hideProgressBar();
        if (isNetworkError)
            DialogUtil.showFailureDialog(getContext());
        else
            DialogUtil.showErrorDialog(getContext(), "Oops! Some Error Occurred to get desk status.Please try again..");
    }

}
