/*
 * Shows the user's current desk reservation on the home screen. It offers to release the desk
 * after check-in, or to cancel it before, and a group booking gets a choice between cancelling for
 * all or only self. onCreate reads the "BookInfo" list, onCreateView builds the
 * BookingStatusPresenter, and initView picks the status text and tap handler by whether the first
 * entry has a confirm time. Each panel button builds a map keyed by reservationId and calls
 * releaseDesk or cancelDesk. The presenter answers through onSuccess, onSuccessConfirm or onError,
 * and each of these hides the progress bar. The shared isBottomAlertShowing flag guards against
 * reopening a panel, and the casts require HomeActivity as host.
 */
package com.obsania.userapp.fragment.deskBookInfo;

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
import com.obsania.userapp.activity.module.deskbooking.DeskBookingInfoActivity;
import com.obsania.userapp.activity.module.deskbooking.mvp.BookingStatusPresenter;
import com.obsania.userapp.activity.module.deskbooking.mvp.BookingStatusView;
import com.obsania.userapp.model.DeskStatus;
import com.obsania.userapp.retrofit.RetrofitClass;
import com.obsania.userapp.util.Constants;
import com.obsania.userapp.util.DialogUtil;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class DeskBookInfoFragment extends Fragment implements BookingStatusView {

    /**
     * Reservation list from the "BookInfo" argument. Element 0 drives the view and every request
     * map, and the whole list is forwarded to DeskBookingInfoActivity.
     */
    private List<DeskStatus> body;
    /**
     * btnConfirm and btnBack serve the single-booking panel llBottomAlert. btnAll, btnSelf and
     * btnCancel1 serve the group panel llBottom1.
     */
    private Button btnConfirm, btnBack, btnAll, btnSelf, btnCancel1;
    private LinearLayout llBottomAlert, llBottom1;
    /**
     * True while a panel is open. The release or cancel tap is ignored while it is set.
     */
    private boolean isBottomAlertShowing = false;
    private TextView tvTitle, tvChangeConfirmMsg, txtViewMore, tvChangeConfirmMsg1, tvTitle1;
    private BookingStatusPresenter presenter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Unchecked cast: the bundle must hold a serializable List of DeskStatus under
            // "BookInfo". With no arguments set, body stays null.
            body = (List<DeskStatus>) getArguments().getSerializable(
                    "BookInfo");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_desk_book_info, container, false);
        presenter = new BookingStatusPresenter(this, RetrofitClass.getInstance(getContext()));
        initView(view);
        return view;
    }

    private void initView(View view) {
        ImageView imgStatus = view.findViewById(R.id.imgStatus);
        btnBack = view.findViewById(R.id.btnBottomAlertNo);
        btnConfirm = view.findViewById(R.id.btnBottomAlertYes);
        llBottomAlert = view.findViewById(R.id.llBottomAlert);


        tvChangeConfirmMsg1 = view.findViewById(R.id.tvChangeConfirmMsg1);
        tvTitle1 = view.findViewById(R.id.tvTitle1);
        llBottom1 = view.findViewById(R.id.llBottomAlert1);
        btnAll = view.findViewById(R.id.btnBottomAlertAll1);
        btnSelf = view.findViewById(R.id.btnBottomAlertSelf1);
        btnCancel1 = view.findViewById(R.id.btnBottomAlertNo1);

        View alertView = view.findViewById(R.id.bottomAlertView);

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
            // The list is forwarded under the same "BookInfo" key. It came from getSerializable,
            // so the cast to Serializable holds.
            getContext().startActivity(new Intent(getContext(), DeskBookingInfoActivity.class)
                    .putExtra("BookInfo", (Serializable) body));
        });

        TextView txtBack = view.findViewById(R.id.txtBack);
        txtBack.setOnClickListener(v -> {
            ((HomeActivity) getActivity()).loadHomeFragment();
        });
        // A null id skips every status update. The views then keep their layout defaults, and the
        // release text gets no listener.
        DeskStatus seat = body.get(0);
        if (seat.getId() != null) {
            txtSeatNo.setText(seat.getDeskName());
            txtAddress.setText(seat.getCampusName() + ", " + seat.getBuildingName() + ", " + seat.getFloorName());
            // A non-null confirm time means the user has checked in. The status shows that time in
            // hours and minutes, and the release text opens the release wording (true). Otherwise
            // the booking is only reserved, and the text becomes a cancel action.
            if (seat.getConfirmTime() != null) {
                txtStatus.setText("Check-In" + "   " + Constants.getTimeInHoursAndMinutes(seat.getConfirmTime()));
                txtBookMessage.setText("Your check in details are as follows");
                imgStatus.setImageResource(R.drawable.checkedin);

                txtRelease.setOnClickListener(v -> {
                    if (!isBottomAlertShowing)
                        showBottomAlert(true);
                });
            } else {
                imgStatus.setImageResource(R.drawable.booked);
                txtStatus.setText("Booked");
                txtRelease.setText("Cancel Booking");
                txtRelease.setTextColor(getResources().getColor(R.color.black_light));
                txtViewMore.setTextColor(getResources().getColor(R.color.colorPrimary));
                txtBookMessage.setText("Your booking details are as follows");

                txtRelease.setOnClickListener(v -> {
                    if (!isBottomAlertShowing) {
                        // getAllowGroupCancel returns a Boolean. The null check comes first, so a
                        // missing value falls back to the single-booking panel instead of throwing
                        // when it is unboxed.
                        if (seat.getAllowGroupCancel() != null && seat.getAllowGroupCancel()) {
                            showBottomAlert1(false);
                        } else {
                            showBottomAlert(false);
                        }
                    }
                });

            }
        }


    }

    @SuppressLint("SetTextI18n")
    private void showBottomAlert(boolean isCheckIn) {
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

        // The request carries only the reservationId of entry 0. The isCheckIn value captured when
        // the panel opened decides between releasing and cancelling.
        btnConfirm.setOnClickListener(v -> {
            HashMap<String, Object> map = new HashMap<>();
            map.put("reservationId", body.get(0).getId());

            ((HomeActivity) getActivity()).showProgressBar("Please wait...");
            if (isCheckIn) {
                presenter.releaseDesk(map);
            } else {
                presenter.cancelDesk(map);
            }
        });

    }

    @SuppressLint("SetTextI18n")
    private void showBottomAlert1(boolean isCheckIn) {
        // Same flow as showBottomAlert, but on the group panel, with titles and message in
        // tvTitle1 and tvChangeConfirmMsg1.
        Constants.showBottomDialog(llBottom1, getContext());
        isBottomAlertShowing = true;
        btnBack.setOnClickListener(v -> {
            Constants.hideBottomDialog(llBottom1, getContext());
            isBottomAlertShowing = false;
        });

        if (isCheckIn) {
            tvTitle1.setText("Release Desk");
            tvChangeConfirmMsg1.setText("Are you sure? you want to release a desk booked by you");
        } else {
            tvTitle1.setText("Cancel Desk");
            tvChangeConfirmMsg1.setText("Do you want to cancel the booking for all or only yours?");
        }


        // Sends allGroupBooking true, the "all" answer to the panel's question. This handler
        // leaves the panel shown and relies on onSuccess loading the home fragment.
        btnAll.setOnClickListener(v -> {
            HashMap<String, Object> map = new HashMap<>();
            map.put("reservationId", body.get(0).getId());
            map.put("allGroupBooking", true);

            ((HomeActivity) getActivity()).showProgressBar("Please wait...");
            if (isCheckIn) {
                presenter.releaseDesk(map);
            } else {
                presenter.cancelDesk(map);
            }
        });

        // Sends the same request with allGroupBooking false. Unlike the all button, it hides the
        // panel and clears the flag right after the call.
        btnSelf.setOnClickListener(v -> {
            HashMap<String, Object> map = new HashMap<>();
            map.put("reservationId", body.get(0).getId());
            map.put("allGroupBooking", false);

            ((HomeActivity) getActivity()).showProgressBar("Please wait...");
            if (isCheckIn) {
                presenter.releaseDesk(map);
            } else {
                presenter.cancelDesk(map);
            }
            Constants.hideBottomDialog(llBottom1, getContext());
            isBottomAlertShowing = false;
        });

        // Closes the group panel without sending anything, and resets the flag so a later tap can
        // open a panel again.
        btnCancel1.setOnClickListener(v -> {
            Constants.hideBottomDialog(llBottom1, getContext());
            isBottomAlertShowing = false;
        });

    }

    /**
     * When isConfirmTime is true, shows the desk utilization view built from the first
     * reservation's start time and the current time. Otherwise it shows the cancellation toast.
     * The pattern uses hh, a 12-hour clock with an AM/PM marker, so 14:05:09 prints as 02:05:09
     * PM.
     */
    @Override
    public void onSuccess(boolean isConfirmTime) {
        ((HomeActivity) getActivity()).hideProgressBar();
        ((HomeActivity) getActivity()).loadHomeFragment();
        if (isConfirmTime) {
            SimpleDateFormat batchConfirmLogFormat = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss a", Locale.getDefault());
            String formattedRefDate = batchConfirmLogFormat.format(new Date());
            Constants.showDeskUtilization(getActivity(),
                    Constants.getConfirmTime(body.get(0).getStartTime()), formattedRefDate, false);
        } else
            Toast.makeText(getContext(), "Booking cancelled successfully", Toast.LENGTH_SHORT).show();

    }

    /**
     * Returns to the home fragment after hiding the progress bar, with no toast or dialog.
     */
    @Override
    public void onSuccessConfirm() {
        ((HomeActivity) getActivity()).hideProgressBar();
        ((HomeActivity) getActivity()).loadHomeFragment();
    }


    @Override
    public void deskStatusSuccess(List<DeskStatus> status) {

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
