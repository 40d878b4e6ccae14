/*
 * Lists visitor meeting requests as cards and lets the current user open item approval for a
 * meeting only while it is still open to them. Each bind fills the card from the request at that
 * position: the visitor's name or mobile, the host name, duration, purpose, a status label, and
 * the date and time parsed from the server time string. A tap on the card runs a fixed chain of
 * checks. It either shows an error dialog or passes the request to the host activity through
 * ShowItemApprovalDialog.
 */
package com.obsania.userapp.activity.module.vms.vistormamagement.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.obsania.userapp.R;
import com.obsania.userapp.activity.home.HomeActivity;
import com.obsania.userapp.activity.module.vms.invitevisitor.mvp.model.VisitorInstancesResponse;
import com.obsania.userapp.util.Constants;
import com.obsania.userapp.util.DialogUtil;

import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class ApproveItemListAdapter extends RecyclerView.Adapter<ApproveItemListAdapter.ViewHolder> {
    private List<VisitorInstancesResponse.VisitorInstanceRequest> list;
    private final Activity activity;

    private ShowItemApprovalDialog onclick;

    public interface ShowItemApprovalDialog {
        void showItemForApproval(VisitorInstancesResponse.VisitorInstanceRequest visitorInstanceRequest);
    }

    public ApproveItemListAdapter(List<VisitorInstancesResponse.VisitorInstanceRequest> approveRequestModelArrayList, Activity activity) {
        this.list = approveRequestModelArrayList;
        this.activity = activity;
        // The activity must implement ShowItemApprovalDialog; otherwise this cast fails with
        // ClassCastException at construction.
        onclick = (ShowItemApprovalDialog) activity;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.visitor_approval_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        VisitorInstancesResponse.VisitorInstanceRequest visitorInstance = list.get(position);

        // The mobile number is shown only when both first and last names are empty strings; if
        // just one is empty, the other is shown with a space beside it.
        holder.txtVisitorNameOrNo.setText(visitorInstance.getFirstName().equals("") && visitorInstance.getLastName().equals("")
                ? visitorInstance.getMobile() : visitorInstance.getFirstName() + " " + visitorInstance.getLastName());

        holder.txtHostNames.setText(visitorInstance.getEmployeeFirstName() + " " + visitorInstance.getEmployeeLastName());
        holder.txtDuration.setText(Constants.getTimeInHrMin(visitorInstance.getDuration()));
        // Concatenating with an empty string passes a String to setText, so a null purpose appears
        // as "null".
        holder.txtPurpose.setText("" + visitorInstance.getPurpose());

        // Expired takes priority and a null expired flag counts as not expired; after that,
        // approvalPending decides between "Pending Approval" and "Responded".
        holder.tvStatus.setText(visitorInstance.getExpired() != null && visitorInstance.getExpired() ? "Expired" : visitorInstance.getApprovalPending() ? "Pending Approval" : "Responded");

        // One parsed Calendar feeds both the date view and the time view. If the server string
        // does not parse, neither view is set on this bind.
        try {
            Date date = Constants.SERVER_TIME_SDF.parse(visitorInstance.getTime());
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            DialogUtil.setSimpleDateFormatterToView(calendar, holder.txtDate, Constants.DATE_SDF);
            DialogUtil.setSimpleDateFormatterToView(calendar, holder.txtTime, Constants.TIME_AM_PM_SDF);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        holder.cvContainer.setOnClickListener(v -> {
            // The checks run in this order and the first match stops the chain: expired, already
            // checked in, approved by another user, and otherwise the approval dialog opens.
            // Boolean.TRUE.equals treats a null expired flag as false.
            if(Boolean.TRUE.equals(visitorInstance.getExpired()))
                DialogUtil.showErrorDialog(activity,"Meeting time has been ended. So you can not approve/decline items for this meeting");
            else if(visitorInstance.getCheckedIn()) {
                DialogUtil.showErrorDialog(activity, "Visitor already checked in.So you can not approve/decline items for this meeting");
            }
            else if(visitorInstance.getApprovedById() != null && !visitorInstance.getApprovedById().equals(HomeActivity.userId)){
                DialogUtil.showErrorDialog(activity, "This meeting is not approved/declined by you." +
                        "So you can not approve/decline items for this meeting");
            }
            else {
                onclick.showItemForApproval(visitorInstance);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView txtHostNames, txtDuration, txtDate, txtTime, txtVisitorNameOrNo, txtPurpose, tvStatus;
        CardView cvContainer;

        public ViewHolder(View itemView) {
            super(itemView);

            txtHostNames = itemView.findViewById(R.id.txtHostNames);
            txtDuration = itemView.findViewById(R.id.txtDuration);
            txtDate = itemView.findViewById(R.id.txtDate);
            txtTime = itemView.findViewById(R.id.txtLocation);
            txtVisitorNameOrNo = itemView.findViewById(R.id.txtVisitorNameOrNo);
            txtPurpose = itemView.findViewById(R.id.txtPurpose);
            tvStatus = itemView.findViewById(R.id.tvStatus);
            cvContainer = itemView.findViewById(R.id.cvContainer);
        }
    }
}
