/*
 * Collects the first step of a visitor meeting (title, purpose, date, start time, duration and
 * message) and writes it into the VisitorMeetRequest held by the hosting CreateMeetActivity. On
 * creation the view is prefilled from that shared request, or from the current time and a one-hour
 * duration when the request has none. Purpose and duration are picked through one single-choice
 * dialog helper, and date and time through DialogUtil pickers that write straight into the labels.
 * Save & Next reads the labels back, rejects a past start time or missing fields, and fills the
 * request before loading SelfRegistrationFragment, which reads the same request object.
 */
package com.obsania.userapp.activity.module.vms.createmeet.fragments;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.obsania.userapp.R;
import com.obsania.userapp.activity.module.vms.createmeet.CreateMeetActivity;
import com.obsania.userapp.activity.module.vms.createmeet.mvp.model.VisitorMeetRequest;
import com.obsania.userapp.util.Constants;
import com.obsania.userapp.util.DialogUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class InviteVisitorFragment extends Fragment {
    private TextView tvTitle, txtTime, txtPurpose, tvSelectedDate, tvSelectedStartTime, tvDurationHours, tvDurationMinutes,tvPurposeOfVisit;
    /**
     * Starts as an empty list and is replaced in onCreate by the "List" argument when one is
     * supplied; it feeds the purpose picker.
     */
    private List<String> purposeList = new ArrayList<>();
    private LinearLayout llContainerLayout;
    private String selectedPurpose;
    private ScrollView scrollView;
    private EditText edtMeetingName, edtPurposeOther,edtMessageName;
    private String TAG= InviteVisitorFragment.class.getSimpleName();
    /**
     * Used only in isValidated to compare the picked start with the current time to the minute.
     * That check can succeed only if the date and time label texts, joined by a space, parse with
     * this pattern.
     */
    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd MMM yyyy hh:mm a");

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The list is replaced only when the argument exists, so purposeList keeps its non-null
        // default otherwise.
        if (getArguments() != null && getArguments().getStringArrayList("List") != null)
            purposeList = getArguments().getStringArrayList("List");
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_invite_visitor, container, false);
        initView(view);
        return view;
    }

    private void initView(final View view) {
        txtPurpose = view.findViewById(R.id.txtPurpose);
        tvSelectedDate = view.findViewById(R.id.tvSelectedDate);
        tvSelectedStartTime = view.findViewById(R.id.tvSelectedStartTime);
        tvDurationHours = view.findViewById(R.id.tvDurationHours);
        tvDurationMinutes = view.findViewById(R.id.tvDurationMinutes);
        llContainerLayout = view.findViewById(R.id.llContainerLayout);
        scrollView = view.findViewById(R.id.scrollView);
        edtMeetingName = view.findViewById(R.id.edtMeetingName);
        edtPurposeOther = view.findViewById(R.id.edtPurposeOther);
        edtMessageName = view.findViewById(R.id.edtMessageName);
        tvTitle = view.findViewById(R.id.tvTitle);
        tvTitle.setText(Constants.getMandatoryField("Meeting Title", getActivity()));
        tvPurposeOfVisit = view.findViewById(R.id.tvPurposeOfVisit);
        tvPurposeOfVisit.setText(Constants.getMandatoryField("Purpose of Visit", getActivity()));
        // The host is assumed to be CreateMeetActivity. The request is fetched once here, and the
        // Save & Next handler mutates this same instance, which the next fragment reads back.
        final CreateMeetActivity activity = (CreateMeetActivity) getActivity();
        final VisitorMeetRequest request = activity.getRequest();
        view.findViewById(R.id.btnSaveAndNext).setOnClickListener(v -> {
            if (isValidated(request))
                activity.loadFragment(new SelfRegistrationFragment(), "SelfRegistrationFragment");
        });
        view.findViewById(R.id.btnCancel).setOnClickListener(v -> {
            getActivity().onBackPressed();
        });
        view.findViewById(R.id.rlPurpose).setOnClickListener(v -> {
            Constants.hideKeyboard(getActivity());
            // The purpose dialog opens only when there is at least one purpose to offer; otherwise
            // the tap just hides the keyboard.
            if (purposeList != null && purposeList.size() > 0)
                showAlertDialogWithList(txtPurpose, purposeList);
        });
        if (request != null && request.getPurpose() != null && !request.getPurpose().isEmpty()) {
            // A custom purpose is restored as "Other" in the picker, with its typed text in the
            // visible other-purpose field, mirroring how isValidated stored it.
            if (request.isOtherPurpose()) {
                txtPurpose.setText("Other");
                edtPurposeOther.setText(request.getPurpose());
                edtPurposeOther.setVisibility(View.VISIBLE);
            } else {
                txtPurpose.setText(request.getPurpose());
            }

        }
        if (request != null && request.getTime() != null && !request.getTime().isEmpty()) {
            try {
                Log.e(TAG, "Request Date : "+request.getTime());
                // The stored server-format time is split into a date label and an AM/PM time
                // label. If parsing fails, the labels keep their layout text.
                Date date = Constants.SERVER_TIME_SDF.parse(request.getTime());
                tvSelectedDate.setText(Constants.DATE_SDF.format(date));
                tvSelectedStartTime.setText(Constants.TIME_AM_PM_SDF.format(date));
            } catch (ParseException ex) {
                Log.e(TAG,"Parsing Exception : "+ex.getMessage());
            }
        } else {
            // With no saved time, both labels start at the current date and time.
            DialogUtil.setSimpleDateFormatterToView(Calendar.getInstance(), tvSelectedDate, Constants.DATE_SDF);
            DialogUtil.setSimpleDateFormatterToView(Calendar.getInstance(), tvSelectedStartTime, Constants.TIME_AM_PM_SDF);
        }

        if (request != null && request.getDuration() != null) {
            if(request.getDuration()!=null) {
                // Duration is kept in minutes, for example 90 gives hrs 1 and mins 30, shown as
                // "01" and "30".
                int hrs = request.getDuration() / 60;
                int  mins = request.getDuration()%60;
                tvDurationHours.setText("" + String.format("%02d", hrs));
                tvDurationMinutes.setText("" +  String.format("%02d", mins));
            }
        } else {
            // With no saved duration, the default shown is 01 hours 00 minutes.
            tvDurationHours.setText("" + String.format("%02d", 1));
            tvDurationMinutes.setText("" +  String.format("%02d", 0));
        }

        view.findViewById(R.id.rlSelectDate).setOnClickListener(v -> DialogUtil.showDatePicker(tvSelectedDate, getContext()));
        view.findViewById(R.id.rlSelectStartTime).setOnClickListener(v -> DialogUtil.showTimePicker(tvSelectedStartTime, getContext()));
        // The duration labels only ever get values from these lists, and isValidated parses both
        // labels as integers.
        view.findViewById(R.id.llDurationHours).setOnClickListener(v -> showAlertDialogWithList(tvDurationHours, Constants.getHoursList()));
        view.findViewById(R.id.llDurationMinutes).setOnClickListener(v -> showAlertDialogWithList(tvDurationMinutes, Constants.getMinutesList()));
    }

    private boolean isValidated(VisitorMeetRequest request) {
        String title = edtMeetingName.getText().toString();
        String purpose = txtPurpose.getText().toString();
        String purposeOther = edtPurposeOther.getText().toString();
        String selectedDate = tvSelectedDate.getText().toString();
        String startTime = tvSelectedStartTime.getText().toString();
        String message = edtMessageName.getText().toString();
        // Minutes are computed from the two labels, for example "02" and "15" give 2*60+15 = 135.
        int totalDuration = (Integer.parseInt(tvDurationHours.getText().toString()) * 60) + Integer.parseInt(tvDurationMinutes.getText().toString());

        try {
            Date current = simpleDateFormat.parse(selectedDate+" "+startTime);
            // Now is formatted and parsed back, so seconds are dropped. A start in the current
            // minute then compares equal and is not treated as past.
            Date now = simpleDateFormat.parse(simpleDateFormat.format(new Date()));

            //checks before hours
            if(current.before(now)){
                Log.e("DATE","invitation date is before current Date");
                Toast.makeText(getActivity(),"You can not add invitation for past time",Toast.LENGTH_SHORT).show();
                return false;
            }

        } catch (ParseException e) {
            e.printStackTrace();
            // An unparsable date or time blocks saving with no dialog, only a stack trace.
            return false;
        }

        // Checks run in order (past time, title, purpose, other text, duration), and only the
        // first failure is reported.
        if (title.equals("")) {
            DialogUtil.showErrorDialog(getContext(), "Enter meeting title");
            return false;
        }
        // The label text "Select" counts as no purpose chosen.
        if (purpose.equals("Select")) {
            DialogUtil.showErrorDialog(getContext(), "Please select purpose");
            return false;
        }
        if (purpose.equalsIgnoreCase("other") && purposeOther.equals("")) {
            DialogUtil.showErrorDialog(getContext(), "Please enter other purpose");
            return false;
        }
        if (totalDuration <= 0) {
            DialogUtil.showErrorDialog(getContext(), "User cant be allow to add invitation with 0 Hrs 0 Mins");
            return false;
        }
        try {
            // The local date and time text is converted to the server format first. All setters
            // run only after this succeeds, so a parse failure leaves the request untouched.
            String time = Constants.SERVER_TIME_SDF.format(Constants.LOCAL_TIME_SDF.parse(tvSelectedDate.getText().toString() + " " + tvSelectedStartTime.getText().toString()));
            request.setMessage(message);
            request.setOtherPurpose(purpose.equalsIgnoreCase("other"));
            // For "Other", the typed text becomes the purpose and the flag is set, which lets
            // initView restore both later.
            request.setPurpose(purpose.equalsIgnoreCase("other") ? purposeOther : purpose);
            request.setTitle(title);
            request.setTime(time);
            request.setDuration(totalDuration);
            return true;
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Opens a cancelable single-choice list with the first item preselected. Picking an item
     * dismisses the dialog and copies that item's text into the target label.
     */
    public void showAlertDialogWithList(final TextView view, List<String> mList) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setCancelable(true);
        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(getContext(), R.layout.support_simple_spinner_dropdown_item, mList);
        builder.setSingleChoiceItems(arrayAdapter, 0, (dialog, which) -> {
            dialog.dismiss();
            view.setText(mList.get(which));
            // only the purpose choice decides whether the other-purpose field is shown
            if (view == txtPurpose)
                edtPurposeOther.setVisibility(mList.get(which).equalsIgnoreCase("other") ? View.VISIBLE : View.GONE);
        });
        builder.show();
    }
}
