/*
 * Binds a list of UserMeetingStatus bookings to card rows showing the title, the room with its
 * capacity, the date, the time range and the amenities. Tapping a card opens
 * MeetingRoomDetailsActivity with that booking. onBindViewHolder parses dates from the server
 * pattern and reformats them with the adapter's own formatters, which use the device's default
 * locale and time zone. A date parse failure blanks only the date and time fields, and the rest of
 * the row is still bound.
 */
package com.obsania.userapp.fragment.status;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.obsania.userapp.R;
import com.obsania.userapp.activity.module.meetingroom.bookmeeting.MeetingRoomDetailsActivity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.List;

public class UserMeetingsRecyclerAdapter extends RecyclerView.Adapter<UserMeetingsRecyclerAdapter.ViewHolder> {


    /**
     * Formatters without a Locale argument use the device default locale. All rows share them, and
     * they are used only from onBindViewHolder.
     */
    SimpleDateFormat sdf = new SimpleDateFormat("dd MMM yyyy");
    SimpleDateFormat sdfServerTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss Z");
    SimpleDateFormat sdfFor12Hours = new SimpleDateFormat("hh:mm a");
    /**
     * Held by reference. getItemCount treats a null list as empty.
     */
    private final List<UserMeetingStatus> list;
    private final Activity activity;

    public UserMeetingsRecyclerAdapter(Activity activity, List<UserMeetingStatus> list) {
        this.activity = activity;
        this.list = list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.user_meeting_layout, parent, false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        try {
            // A null subject shows an empty title.
            if (list.get(position).getRoomEventSubject() != null) {
                holder.tvTitle.setText(list.get(position).getRoomEventSubject());
            } else {
                holder.tvTitle.setText("");
            }

            // The room name gets " (N PAX)" only when noOfPax is non-null and non-zero, e.g. a
            // room with 6 shows "name (6 PAX)". A null or empty name leaves the field blank.
            if (list.get(position).getRoomName() != null && !list.get(position).getRoomName().isEmpty()) {
                String nameWithOccupancy;
                if (list.get(position).getNoOfPax() != null && list.get(position).getNoOfPax() != 0) {
                    nameWithOccupancy = list.get(position).getRoomName() + " (" + list.get(position).getNoOfPax() + " PAX)";
                } else {
                    nameWithOccupancy = list.get(position).getRoomName();
                }

                holder.tvNameAndOccupancy.setText(nameWithOccupancy);
            } else {
                holder.tvNameAndOccupancy.setText("");
            }

            // A missing start date shows a single space rather than an empty string, matching the
            // catch block below.
            String formattedDate = (list.get(position).getStartDate() != null && !list.get(position).getStartDate().isEmpty()) ?
                    sdf.format(sdfServerTime.parse(list.get(position).getStartDate())) : " ";
            holder.tvDate.setText(formattedDate);

            // A time range needs both dates, so when only the start exists the date shows but the
            // time stays blank.
            if (list.get(position).getStartDate() != null && !list.get(position).getStartDate().isEmpty() &&
                    list.get(position).getEndDate() != null && !list.get(position).getEndDate().isEmpty()) {

                String formattedTime = sdfFor12Hours.format(sdfServerTime.parse(list.get(position).getStartDate()))
                        + " - " + sdfFor12Hours.format(sdfServerTime.parse(list.get(position).getEndDate()));
                holder.tvDuration.setText(formattedTime);
            } else {
                holder.tvDuration.setText("");
            }
        } catch (ParseException e) {
            // A parse failure clears the date and time. The amenities and click listener below
            // are still bound.
            e.printStackTrace();
            holder.tvDate.setText(" ");
            holder.tvDuration.setText("");
        }

        // Amenities are joined with "/", e.g. TV and Whiteboard give "TV/Whiteboard". A null or
        // empty list shows "None".
        if (list.get(position).getAmentityNames() != null && list.get(position).getAmentityNames().size() != 0) {
            holder.tvAmenities.setText(TextUtils.join("/", list.get(position).getAmentityNames()));
        } else {
            holder.tvAmenities.setText("None");
        }

        // The listener uses the position from this bind and sends the booking as the Serializable
        // extra "Meeting_status", which requires UserMeetingStatus to be Serializable.
        holder.cardMeetingBooking.setOnClickListener(v -> {
            activity.startActivity(new Intent(activity, MeetingRoomDetailsActivity.class)
                    .putExtra("Meeting_status", list.get(position)));
        });
    }

    @Override
    public int getItemCount() {
        return (list == null) ? 0 : list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView tvMeetingRoom, tvNameAndOccupancy, tvDate, tvDuration, tvAmenities, tvTitle;
        CardView cardMeetingBooking;

        public ViewHolder(View itemView) {
            super(itemView);
            tvMeetingRoom = itemView.findViewById(R.id.tvMeetingRoom);
            tvNameAndOccupancy = itemView.findViewById(R.id.tvNameAndOccupancy);
            tvDate = itemView.findViewById(R.id.tvDate);
            tvDuration = itemView.findViewById(R.id.tvDuration);
            tvAmenities = itemView.findViewById(R.id.tvAmenities);
            cardMeetingBooking = itemView.findViewById(R.id.cardMeetingBooking);
            tvTitle = itemView.findViewById(R.id.tvTitle);

        }
    }
}
