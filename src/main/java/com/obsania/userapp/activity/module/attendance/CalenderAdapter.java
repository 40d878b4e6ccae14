/*
 * Binds one attendance entry per grid cell, showing the day number, a present or absent dot for
 * past and current days, a holiday marker and a selection highlight. An entry with an empty date
 * is drawn as a blank, unclickable cell. Tapping a real day moves the highlight and passes the
 * entry, with today's yyyy-MM-dd string, to the hosting activity.
 */
package com.obsania.userapp.activity.module.attendance;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.obsania.userapp.R;
import com.obsania.userapp.activity.module.attendance.mvp.model.AttendanceReportResponse;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class CalenderAdapter extends RecyclerView.Adapter<CalenderAdapter.ViewHolder> {

    private final Activity activity;
    private final List<AttendanceReportResponse> list;
    private SimpleDateFormat DATE_SDF;
    private Date todaysDate;
    private String todayFormattedDate;
    private boolean isTodaysDate;
    private OnCalenderItemClick onclick;
    /**
     * Starts at 0, so the first cell is highlighted until the user taps another.
     */
    int selected_position = 0;

    public CalenderAdapter(Activity activity, List<AttendanceReportResponse> list) {
        this.activity = activity;
        this.list = list;
        DATE_SDF = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        todayFormattedDate = "";
        todaysDate = new Date();
        isTodaysDate = false;
        // The cast throws ClassCastException if the activity does not implement
        // OnCalenderItemClick.
        onclick = (OnCalenderItemClick) activity;
        todayFormattedDate = DATE_SDF.format(todaysDate);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.calender_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        AttendanceReportResponse attendanceReportResponse = list.get(position);
        if (!attendanceReportResponse.getDate().equals("")) {

            // Dates are read as yyyy-MM-dd, so the third part after splitting on hyphens is the
            // day of month, shown with any leading zero.
            holder.txtDate.setText(attendanceReportResponse.getDate().split("-")[2]);
            boolean future = false;
            try {
                // The parsed date falls at midnight and the current time is later, so today counts
                // as past and gets a dot; only later days are future. A date that fails to parse
                // is treated as not future.
                if (DATE_SDF.parse(attendanceReportResponse.getDate()).after(todaysDate))
                    future = true;
            } catch (ParseException e) {
                e.printStackTrace();
            }
            if (todayFormattedDate.equalsIgnoreCase(attendanceReportResponse.getDate())) {
                isTodaysDate = true;
                holder.txtDate.setTextColor(activity.getResources().getColor(R.color.colorPrimary));
            } else {
                isTodaysDate = false;
                holder.txtDate.setTextColor(activity.getResources().getColor(R.color.black_light));
            }

            holder.imageAttendance.setVisibility(future ? View.INVISIBLE : View.VISIBLE);
            if (!future)
                holder.imageAttendance.setBackground(attendanceReportResponse.getPresent()
                        ? activity.getResources().getDrawable(R.drawable.circle_green)
                        : activity.getResources().getDrawable(R.drawable.circle_red));

            holder.imageHoliday.setVisibility(attendanceReportResponse.getHoliday() != null && attendanceReportResponse.getHoliday()
                    ? View.VISIBLE : View.GONE);

            // The background follows selected_position on every bind, so recycled holders pick up
            // the right highlight.
            holder.itemView.setBackground(selected_position == position ? activity.getDrawable(R.drawable.circle_gray)
                    : activity.getDrawable(R.drawable.circle));
            // position is captured at bind time. Notifying the old and new positions redraws just
            // those two cells, which moves the highlight.
            holder.itemView.setOnClickListener(v -> {
                notifyItemChanged(selected_position);
                selected_position = position;
                notifyItemChanged(position);

                onclick.onCalenderItemClick(attendanceReportResponse, todayFormattedDate);
            });
        } else {
            // Every property set for a real day is reset here, because a recycled holder may still
            // carry a previous day's text, dot, background and listener.
            holder.txtDate.setText("");
            holder.imageAttendance.setVisibility(View.INVISIBLE);
            holder.imageHoliday.setVisibility(View.GONE);
            holder.itemView.setBackground(holder.defaultBackground);
            holder.itemView.setOnClickListener(null);
            holder.itemView.setClickable(false);
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return (list == null ? 0 : list.size());
    }

    public interface OnCalenderItemClick {
        void onCalenderItemClick(AttendanceReportResponse item, String today);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView txtDate;
        ImageView imageAttendance, imageHoliday;
        Drawable defaultBackground;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            // Captured from the inflated layout before any bind changes it, so placeholder cells
            // can get the original background back.
            defaultBackground = itemView.getBackground();
            txtDate = itemView.findViewById(R.id.txtDate);
            imageAttendance = itemView.findViewById(R.id.imageAttendance);
            imageHoliday = itemView.findViewById(R.id.imageHoliday);
        }
    }
}
