/*
 * Shows visitor items in rows with a yes/no radio pair and reports each choice to the host
 * activity. onCreateViewHolder inflates approval_layout, and onBindViewHolder fills the row from
 * the item at that position. The radio group listener then calls onCarryingItemClick with true for
 * yes or false for no, along with the bound item. The adapter does not store the choice itself:
 * each bind reads getApprovalStatus again, so a row shows whatever the item holds at that time.
 */
package com.obsania.userapp.activity.module.vms.vistormamagement.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.obsania.userapp.R;
import com.obsania.userapp.activity.module.vms.invitevisitor.mvp.model.VisitorInstancesResponse;

import java.util.List;

public class ApprovalItemAdapter extends RecyclerView.Adapter<ApprovalItemAdapter.ViewHolder> {

    private final List<VisitorInstancesResponse.VisitorInstanceItemMappingRequest> list;
    OnCarryingItemClick onCarryingItemClick;
    private final Activity activity;

    public ApprovalItemAdapter(Activity activity, List<VisitorInstancesResponse.VisitorInstanceItemMappingRequest> list) {
        this.activity = activity;
        this.list = list;
        // The host activity must implement OnCarryingItemClick; otherwise this cast throws
        // ClassCastException when the adapter is built.
        onCarryingItemClick = (OnCarryingItemClick) activity;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.approval_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        final VisitorInstancesResponse.VisitorInstanceItemMappingRequest visitormodel = list.get(position);
        holder.txtItemName.setText(visitormodel.getVisitorItemName());
        Boolean approvalRequiredStatus = visitormodel.getApprovalRequired();
        // Items that need approval show "Not Responded" and a visible radio group. Other items
        // show "No Action Required", and their group is hidden with INVISIBLE rather than GONE, so
        // it still takes up its space in the row.
        holder.txtStatus.setText(approvalRequiredStatus ? "Not Responded" : "No Action Required");
        holder.rgApproveStatus.setVisibility(approvalRequiredStatus ? View.VISIBLE : View.INVISIBLE);
        // Drop the listener of a recycled row so restoring the state does not report it for the old item
        holder.rgApproveStatus.setOnCheckedChangeListener(null);
        // Status 1 checks yes and status 0 checks no; a null or any other value leaves both
        // buttons unchecked.
        holder.rbYes.setChecked(visitormodel.getApprovalStatus() != null && visitormodel.getApprovalStatus().equals(1));
        holder.rbNo.setChecked(visitormodel.getApprovalStatus() != null && visitormodel.getApprovalStatus().equals(0));

        holder.rgApproveStatus.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // The two ids are compared separately, so a checked id that matches neither
                // button, such as -1 when the group is cleared, sends no callback.
                if (checkedId == holder.rbYes.getId()) {
                    onCarryingItemClick.onCarryingItemClick(true, visitormodel);
                }

                if (checkedId == holder.rbNo.getId()) {
                    onCarryingItemClick.onCarryingItemClick(false, visitormodel);
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView txtItemName, txtStatus;
        RadioGroup rgApproveStatus;
        RadioButton rbYes, rbNo;

        public ViewHolder(View itemView) {
            super(itemView);

            txtItemName = itemView.findViewById(R.id.txtItemName);
            txtStatus = itemView.findViewById(R.id.txtStatus);
            rgApproveStatus = itemView.findViewById(R.id.rgApproveStatus);
            rbYes = itemView.findViewById(R.id.rbYes);
            rbNo = itemView.findViewById(R.id.rbNo);
        }
    }

    public interface OnCarryingItemClick {
        /**
         * Called with isChecked true for yes and false for no, together with the item of that row.
         */
        void onCarryingItemClick(boolean isChecked, VisitorInstancesResponse.VisitorInstanceItemMappingRequest visitorInstanceItemMappingRequest);
    }
}
