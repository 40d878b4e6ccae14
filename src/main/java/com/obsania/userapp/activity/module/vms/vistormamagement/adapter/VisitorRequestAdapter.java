/*
 * Lists incoming visitor requests as cards and opens the meeting approval screen for a tapped one.
 * Each bind shows the title, the initiating visitor's name or mobile, the visitor count, the
 * duration and a formatted date. Click handling lives in the ViewHolder. Its listener is set once
 * when the holder is created and looks up the current row at tap time, then starts
 * ApproveMeetingActivity with that request's id.
 */
package com.obsania.userapp.activity.module.vms.vistormamagement.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.obsania.userapp.R;
import com.obsania.userapp.activity.module.vms.approvemeeting.ApproveMeetingActivity;
import com.obsania.userapp.activity.module.vms.invitevisitor.mvp.model.VisitorInstancesResponse;
import com.obsania.userapp.util.Constants;
import com.obsania.userapp.util.DialogUtil;

import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class VisitorRequestAdapter extends RecyclerView.Adapter<VisitorRequestAdapter.ViewHolder> {

    private final List<VisitorInstancesResponse.VisitorInstanceRequest> list;
    private final Activity activity;

    public VisitorRequestAdapter(List<VisitorInstancesResponse.VisitorInstanceRequest> list, Activity activity) {
        this.list = list;
        this.activity = activity;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.visitor_request_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        final VisitorInstancesResponse.VisitorInstanceRequest visitorInstance = list.get(position);
        // The initiator's mobile number is shown only when the initiator name is an empty string.
        String id = visitorInstance.getInitiatorVisitorName().equals("") ? visitorInstance.getInitiatorVisitorMobile() : visitorInstance.getInitiatorVisitorName();

        holder.txtTitle.setText(visitorInstance.getTitle());
        holder.txtVisitorName.setText(id);
        // Prefixing an empty string hands setText a String, so the count is shown as text.
        holder.txtTotalVisitor.setText("" + visitorInstance.getTotalVisitors());
        // The raw server time is set first, so it stays visible if the parse below fails; on
        // success it is replaced by the INVITAION_DATE_SDF format.
        holder.txtDateTime.setText(visitorInstance.getTime());
        holder.txtDuration.setText(Constants.getTimeInHrMin(visitorInstance.getDuration()));

        try {
            Date date = Constants.SERVER_TIME_SDF.parse(visitorInstance.getTime());
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            DialogUtil.setSimpleDateFormatterToView(calendar, holder.txtDateTime, Constants.INVITAION_DATE_SDF);
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return list == null ? 0 : list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView txtDateTime, txtDuration, txtVisitorNameOrNo, txtVisitorName, txtTitle, txtTotalVisitor;
        CardView cvContainer;

        public ViewHolder(View itemView) {
            super(itemView);

            txtDateTime = itemView.findViewById(R.id.txtDateTime);
            txtDuration = itemView.findViewById(R.id.txtDuration);
            txtVisitorNameOrNo = itemView.findViewById(R.id.txtVisitorNameOrNo);
            txtVisitorName = itemView.findViewById(R.id.txtVisitorName);
            txtTitle = itemView.findViewById(R.id.txtTitle);
            txtTotalVisitor = itemView.findViewById(R.id.txtTotalVisitor);

            cvContainer = itemView.findViewById(R.id.cvContainer);
            // The holder itself is the click listener, so one listener serves the card for every
            // item it is bound to.
            cvContainer.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // getAdapterPosition is read at tap time, so the id comes from whichever item the
            // holder shows then; it is sent under Constants.VISITOR_MEET_REQUEST_ID.
            activity.startActivity(new Intent(activity, ApproveMeetingActivity.class)
                    .putExtra(Constants.VISITOR_MEET_REQUEST_ID, list.get(getAdapterPosition()).getId()));
        }
    }

}
