/*
 * Lists visitor meetings as cards and opens the details screen for a tapped meeting. Each bind
 * reads the meeting at that position for its title, visitor count, room label, duration, a status
 * label, and a date formatted from the server time string. A tap builds an Intent to
 * InvitationDetailsActivity that carries the whole meeting object in a Bundle, but only when the
 * meeting has a status. Apart from the list passed in, the adapter keeps only the activity it uses
 * to start that screen.
 */
package com.obsania.userapp.activity.module.vms.vistormamagement.adapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.obsania.userapp.R;
import com.obsania.userapp.activity.module.vms.invitationdetails.InvitationDetailsActivity;
import com.obsania.userapp.activity.module.vms.vistormamagement.mvp.VisitorMeetingListResponse;
import com.obsania.userapp.util.Constants;
import com.obsania.userapp.util.DialogUtil;

import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class VisitorMeetingListAdapter extends RecyclerView.Adapter<VisitorMeetingListAdapter.ViewHolder> {
    /**
     * Log tag for the status line printed on each bind.
     */
    private String TAG = VisitorMeetingListAdapter.class.getSimpleName();
    private final List<VisitorMeetingListResponse.VisitorMeetRequest> list;
    private final Activity activity;

    public VisitorMeetingListAdapter(List<VisitorMeetingListResponse.VisitorMeetRequest> list, Activity activity) {
        this.list = list;
        this.activity = activity;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.visitor_meeting_model_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.txtTitle.setText(list.get(position).getTitle());
        // Prefixing an empty string always hands setText a String, so the value is shown as text.
        holder.txtVisitorNames.setText("" + list.get(position).getTotalVisitors());
        // The room name appears only when roomMeetingStatus is non-null and non-zero; null or 0
        // shows "Not Booked".
        String mName = list.get(position).getRoomMeetingStatus() != null && list.get(position).getRoomMeetingStatus() != 0 ? list.get(position).getRoomName() : "Not Booked";

        holder.txtMeetingRoomName.setText(mName);
        holder.txtDuration.setText(Constants.getTimeInHrMin(list.get(position).getDuration()));

        // Status 0 shows Scheduled, 1 Rejected, 2 Approved and 3 Cancelled. A null or any other
        // value shows an empty status text.
        final Integer status = list.get(position).getStatus();
          Constants.printLog(TAG,"Status : " +status);
        // Clearing first matters because rows are recycled: without it, a null or unknown status
        // would keep the previous meeting's label.
        holder.txtStatus.setText("");
        if(status != null){
            if(status == 0)
                holder.txtStatus.setText("Scheduled");
          else if(status == 1)
            holder.txtStatus.setText("Rejected");
          else if(status == 2){
            holder.txtStatus.setText("Approved");
          }else if(status == 3){
            holder.txtStatus.setText("Cancelled");
          }
        }

        // If the time string does not parse, txtDate is not set on this bind.
        try {
            Date date = Constants.SERVER_TIME_SDF.parse(list.get(position).getTime());
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            DialogUtil.setSimpleDateFormatterToView(calendar, holder.txtDate, Constants.INVITAION_DATE_SDF);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        holder.cvContainer.setOnClickListener(v -> {
            // A meeting with a null status is not opened, so the tap does nothing.
            if (status != null) {
                VisitorMeetingListResponse.VisitorMeetRequest visitorMeetRequest = list.get(position);
                Intent intent = new Intent(activity, InvitationDetailsActivity.class);
                Bundle args = new Bundle();
                // The whole meeting object travels under the key "visitor_meet_request", so
                // VisitorMeetRequest must be Serializable for putSerializable to accept it.
                args.putSerializable("visitor_meet_request", visitorMeetRequest);
                intent.putExtras(args);
                activity.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return list == null ? 0 : list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView txtTitle, txtVisitorNames, txtMeetingRoomName, txtDuration, txtDate, txtStatus, txtMeetStatus;
        Button btnCancel;
        CardView cvContainer;

        public ViewHolder(View itemView) {
            super(itemView);

            txtTitle = itemView.findViewById(R.id.txtTitle);
            txtVisitorNames = itemView.findViewById(R.id.txtVisitorNames);
            txtMeetingRoomName = itemView.findViewById(R.id.txtMeetingRoomName);
            txtDuration = itemView.findViewById(R.id.txtDuration);
            txtDate = itemView.findViewById(R.id.txtDate);
            txtStatus = itemView.findViewById(R.id.txtStatus);
            txtMeetStatus = itemView.findViewById(R.id.txtMeetStatus);
            btnCancel = itemView.findViewById(R.id.btnCancel);
            cvContainer = itemView.findViewById(R.id.cvContainer);
        }
    }
}
