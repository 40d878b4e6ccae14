/*
 * Shows a month of attendance as a seven-column calendar grid and lets the user step between
 * months and tap a day for its check-in and check-out details. Each month change moves the shared
 * Calendar, builds start, end and campus parameters, and asks AttendancePresenter for the report.
 * renderAttendance refills the list the adapter reads and shows month totals; onApiFail only hides
 * the progress bar and shows a toast. The adapter reports day taps back through
 * onCalenderItemClick, which formats them with the presenter's date and time helpers.
 */
package com.obsania.userapp.activity.module.attendance;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obsania.userapp.R;
import com.obsania.userapp.activity.base.BaseActivity;
import com.obsania.userapp.activity.module.attendance.mvp.AttendancePresenter;
import com.obsania.userapp.activity.module.attendance.mvp.AttendanceView;
import com.obsania.userapp.activity.module.attendance.mvp.model.AttendanceReportResponse;
import com.obsania.userapp.activity.module.attendance.mvp.model.AttendanceResponce;
import com.obsania.userapp.retrofit.RetrofitClass;
import com.obsania.userapp.util.Constants;
import com.obsania.userapp.util.SharedUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AttendanceActivity extends BaseActivity implements AttendanceView, CalenderAdapter.OnCalenderItemClick {

    private AttendancePresenter presenter;
    private SharedUtils utils;
    /**
     * Holds the month currently shown; getAttendance shifts it relative to where it last stood, so
     * it must persist between clicks.
     */
    private Calendar calendar;
    private RecyclerView calenderRecycler;
    private CalenderAdapter adapter;
    /**
     * The same list instance is handed to CalenderAdapter, so renderAttendance clears and refills
     * it in place rather than replacing it.
     */
    private List<AttendanceReportResponse> list = new ArrayList<>();
    /**
     * Reused for every request; each call overwrites the same three keys.
     */
    private Map<String, String> params = new HashMap<>();
    private AttendanceResponce apiRespopnce;
    private TextView txtDate, txtInOut, txtMonth, txtWorkingHour;
    private LinearLayout llDateDetails;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_attendance_new);
        initViews();
        calendar = Calendar.getInstance();
        presenter = new AttendancePresenter(this, RetrofitClass.getInstance(this));
        utils = new SharedUtils(this);
        getAttendance(0);
    }

    private void initViews() {
        ((TextView) findViewById(R.id.txtActivityName)).setText("Attendance");
        findViewById(R.id.imgToolbarBack).setOnClickListener(v -> onBackPressed());
        txtDate = findViewById(R.id.txtDate);
        txtInOut = findViewById(R.id.txtInOut);
        txtMonth = findViewById(R.id.txtMonth);
        txtWorkingHour = findViewById(R.id.txtWorkingHour);
        llDateDetails = findViewById(R.id.llDateDetails);

        calenderRecycler = findViewById(R.id.calenderRecycler);
        calenderRecycler.setHasFixedSize(true);
        // Seven columns give one grid row per week.
        calenderRecycler.setLayoutManager(new GridLayoutManager(this, 7));
        // The adapter casts this activity to its click listener, which is why the activity
        // implements CalenderAdapter.OnCalenderItemClick.
        adapter = new CalenderAdapter(AttendanceActivity.this, list);

        findViewById(R.id.imgPreviousMonth).setOnClickListener(v -> getAttendance(-1));
        findViewById(R.id.imgNextMonth).setOnClickListener(v -> getAttendance(1));

        txtMonth.setOnClickListener(v -> showMonthDetails());
    }

    @Override
    public void renderAttendance(AttendanceResponce apiRespopnce) {
        hideProgressBar();
        this.apiRespopnce = apiRespopnce;
        list.clear();
        list.addAll(apiRespopnce.getAttendanceReportResponses());
        // Setting the adapter again after the refill rebinds every cell from the new month's list.
        calenderRecycler.setAdapter(adapter);
        showMonthDetails();
    }

    private void showMonthDetails() {
        if (apiRespopnce != null) {
            List<AttendanceReportResponse> responses = apiRespopnce.getAttendanceReportResponses();
            llDateDetails.setVisibility(View.VISIBLE);
            if (!responses.isEmpty()) {
                // The month label comes from the tenth entry, so a non-empty report needs at least
                // ten entries or this throws.
                txtMonth.setText("" + presenter.getFormattedMonth(responses.get(9).getDate()));
                txtDate.setText("" + presenter.getFormattedMonth(responses.get(9).getDate()));
            }

            txtInOut.setText("Total Days     : " + apiRespopnce.getTotalDays() +
                    "\nPresent Days: " + apiRespopnce.getPresentDays());
            // The absolute value is taken before formatting, so a negative total shows as a
            // positive duration.
            txtWorkingHour.setText(Constants.getTimeInHrMin(Math.abs(apiRespopnce.getTotalMinutes())));
        }
    }

    @Override
    public void onApiFail() {
        hideProgressBar();
        Toast.makeText(this, "Api failed", Toast.LENGTH_SHORT).show();
    }

    /**
     * The offset is in months from the Calendar's current position: 0 keeps the month, -1 and 1
     * step back or forward. The previous call leaves the day at the month's last day, so adding a
     * month can clamp, for example from day 31 to a shorter month's last day. The day is then set
     * to the actual first and last day, so the range covers the whole target month.
     */
    private void getAttendance(int i) {
        calendar.add(Calendar.MONTH, i);
        calendar.set(Calendar.DAY_OF_MONTH, calendar.getActualMinimum(Calendar.DAY_OF_MONTH));
        Date fromDate = calendar.getTime();
        calendar.set(Calendar.DAY_OF_MONTH, calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
        Date toDate = calendar.getTime();
        params.put("end", presenter.getFormattedDate(toDate));
        params.put("start", presenter.getFormattedDate(fromDate));
        params.put("campus", "" + utils.getDefaultCampus());
        // The progress bar is hidden again in renderAttendance or onApiFail.
        showProgressBar("Getting attendance...");
        presenter.getAttendanceOfUser(params);
    }

    @Override
    public void onCalenderItemClick(AttendanceReportResponse item, String today) {
        String holiday = "";
        // The holiday name is appended only when the flag is non-null and true.
        if (item.getHoliday() != null && item.getHoliday())
            holiday = "  (" + item.getHolidayName() + ")";
        if (item.getStartTime() != null && item.getEndTime() != null) {
            txtDate.setText(presenter.getFormattedDate(item.getDate()) + holiday);
            // Today's cell hides the panel even with both times present; the comparison relies on
            // item dates using the adapter's yyyy-MM-dd form.
            if (today.equalsIgnoreCase(item.getDate())) {
                llDateDetails.setVisibility(View.GONE);
            } else {
                llDateDetails.setVisibility(View.VISIBLE);
                txtInOut.setText("Check in   : " + presenter.getFormattedTime(item.getStartTime()) + "    \n" +
                        "Check out: " + presenter.getFormattedTime(item.getEndTime()) + presenter.getDateDifference(item.getEndTime(), item.getStartTime()));
                txtWorkingHour.setText(Constants.getTimeInHrMin(Math.abs(item.getMinutes())));
            }
        } else {
            txtInOut.setText("");
            txtWorkingHour.setText("");
            llDateDetails.setVisibility(View.GONE);
            txtDate.setText(presenter.getFormattedDate(item.getDate()) + holiday + "\n(No details available)");
        }
    }
}
