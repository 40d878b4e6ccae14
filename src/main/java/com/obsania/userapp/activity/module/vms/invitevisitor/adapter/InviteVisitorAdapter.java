/*
 * Lists the visitors of an invitation with name, initials, mobile, VIP badge, photo and a checked
 * checkbox, and lets the user edit or remove each one. The list is held by reference, so removals
 * made here also change the caller's list. Edit clicks are forwarded to the hosting activity,
 * which must implement OnEditVisitorBtnClick. Unchecking a row asks for confirmation and then
 * calls the delete endpoint, and the row is removed only when the reply message is SUCCESS. Every
 * other outcome, including a checked-in visitor, rechecks the box.
 */
package com.obsania.userapp.activity.module.vms.invitevisitor.adapter;

import android.app.Activity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.obsania.userapp.R;
import com.obsania.userapp.activity.module.meetingroom.bookmeeting.mvp.model.DefaultStatusModel;
import com.obsania.userapp.activity.module.vms.invitevisitor.mvp.model.VisitorInstancesResponse.VisitorInstanceRequest;
import com.obsania.userapp.retrofit.RetrofitClass;
import com.obsania.userapp.util.CircleTransform;
import com.obsania.userapp.util.Constants;
import com.obsania.userapp.util.DialogUtil;
import com.obsania.userapp.util.SharedUtils;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class InviteVisitorAdapter extends RecyclerView.Adapter<InviteVisitorAdapter.ViewHolder> {

    List<VisitorInstanceRequest> list;
    private final Activity activity;
    private OnEditVisitorBtnClick onclick;

    public interface OnEditVisitorBtnClick {
        void onEditVisitorBtnClick(VisitorInstanceRequest coworker);
    }

    public InviteVisitorAdapter(List<VisitorInstanceRequest> list, Activity activity) {
        this.list = list;
        this.activity = activity;
        // The activity is cast to the click interface, so passing an activity that does not
        // implement it throws a ClassCastException here.
        this.onclick = (OnEditVisitorBtnClick) activity;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.visitor_search_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        VisitorInstanceRequest coworker = list.get(position);
        holder.txtName.setText(list.get(position).getFirstName() + " " + list.get(position).getLastName());

        // When both names are empty the text is " ", which trims to empty, so "Unknown Name" is
        // shown instead.
        if (holder.txtName.getText().toString().trim().isEmpty()) {
            holder.txtName.setText("Unknown Name");
        }
        String str;
        // The initials fall back to "UN" when either name is empty; for example "Ana" and "Lee"
        // give "AL".
        if (list.get(position).getFirstName().isEmpty() || list.get(position).getLastName().isEmpty()) {
            str = "UN";
        } else {
            str = list.get(position).getFirstName().substring(0, 1) + list.get(position).getLastName().substring(0, 1);
        }
        // The photo address is built from the stored base URL and the visitor id, not the instance
        // id.
        String url = Constants.getVisitorUrl(new SharedUtils(activity).getBaseUrl(), list.get(position).getVisitorId());
        holder.txtNameImage.setTextColor(activity.getResources().getColor(R.color.white));
        // Initials are made visible on every bind because a recycled holder may have had them
        // hidden by an earlier photo load.
        holder.txtNameImage.setVisibility(View.VISIBLE);
        holder.txtNameImage.setText(str);
        holder.txtMobile.setText(list.get(position).getMobile());
        // Binding checks the box, which fires the listener with true; that value is ignored, so
        // rebinding never starts a removal.
        holder.checkbox.setChecked(true);
        // A null VIP status hides the badge.
        // 0 hides it and any other value shows it.
        if (list.get(position).getVipStatus() != null) {
            if (list.get(position).getVipStatus() == 0) {
                holder.txtVip.setVisibility(View.GONE);
            } else {
                holder.txtVip.setVisibility(View.VISIBLE);
            }
        } else {
            holder.txtVip.setVisibility(View.GONE);
        }
        RetrofitClass.getPicasso(activity).load(url).transform(new CircleTransform()).into(holder.imgCoworker, new com.squareup.picasso.Callback() {
            @Override
            public void onSuccess() {

                // Initials are hidden only once the photo loads; on error they stay visible over
                // the empty image.
                holder.txtNameImage.setVisibility(View.GONE);
            }


            @Override
            public void onError(Exception e) {

                Log.e("IMG ", String.valueOf(e.getMessage()));
            }
        });
        // Uses the holder's current adapter position at click time.
        holder.btnEdit.setOnClickListener(view -> {
            int pos = holder.getAdapterPosition();
            if (pos != RecyclerView.NO_POSITION) {
                onclick.onEditVisitorBtnClick(list.get(pos));
            }
        });

    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty.
        return list == null ? 0 : list.size();
    }

    /**
     * Holds one row's views and reacts to its checkbox, which acts as the remove control.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements CompoundButton.OnCheckedChangeListener {
        CheckBox checkbox;
        ImageView imgCoworker;
        Button btnEdit;
        TextView txtNameImage;
        TextView txtName;
        TextView txtMobile;
        TextView txtVip;

        public ViewHolder(View itemView) {
            super(itemView);

            checkbox = itemView.findViewById(R.id.checkbox);
            imgCoworker = itemView.findViewById(R.id.imgCoworker);
            btnEdit = itemView.findViewById(R.id.btnEdit);
            txtNameImage = itemView.findViewById(R.id.txtNameImage);
            txtName = itemView.findViewById(R.id.txtName);
            txtMobile = itemView.findViewById(R.id.txtMobile);
            txtVip = itemView.findViewById(R.id.txtVip);
            // The listener is attached once per holder and stays in place across rebinds, so it
            // reads the row through getAdapterPosition each time.
            checkbox.setOnCheckedChangeListener(this);
        }

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

            // Only unchecking acts, so the setChecked(true) calls on bind and on failure do not
            // start the flow again.
            if (!isChecked) {
                // A visitor who is already checked in cannot be removed; the box is rechecked and
                // an error dialog is shown.
                if (!list.get(getAdapterPosition()).getIsCheckedIn()) {
                    new AlertDialog.Builder(activity)
                            .setTitle("Remove Visitor")
                            .setMessage("Are you sure you want to remove this visitor?")
                            .setPositiveButton(android.R.string.yes, (dialog, which) -> {
                                // The position is read when the user confirms, and the deletion is
                                // keyed by that row's instance id.
                                RetrofitClass.getInstance(activity).deleteVisitorInstance(list.get(getAdapterPosition()).getId()).
                                        enqueue(new Callback<DefaultStatusModel>() {
                                            @Override
                                            public void onResponse(Call<DefaultStatusModel> call, Response<DefaultStatusModel> response) {

                                                if(response.isSuccessful()) {
                                                    if (response.body() != null) {
                                                        // The reply message is compared with "SUCCESS"
                                                        // ignoring case; any other text counts as a failure.
                                                        if (response.body().getMsg().equalsIgnoreCase("SUCCESS")) {
                                                            // The position is read again when the response
                                                            // arrives, because rows may have shifted while the
                                                            // request was in flight.
                                                            int pos = getAdapterPosition();
                                                            list.remove(pos);
                                                            notifyItemRemoved(pos);
                                                            // After the removal, the rows from the removed
                                                            // position onward are rebound so they show their new
                                                            // positions.
                                                            notifyItemRangeChanged(pos, list.size());
                                                        } else {
                                                            showFailDialog("Something went wrong. Could not able to remove visitor");
                                                        }
                                                    } else {
                                                        showFailDialog("Something went wrong. Could not able to remove visitor");
                                                    }
                                                } else {
                                                    showFailDialog("Something went wrong. Could not able to remove visitor");
                                                }
                                            }

                                            @Override
                                            public void onFailure(Call<DefaultStatusModel> call, Throwable t) {
                                                showFailDialog("Something went wrong. Could not able to remove visitor");
                                            }
                                        });

                            })
                            .setNegativeButton(android.R.string.no, (dialog, which) -> checkbox.setChecked(true))
                            .setOnCancelListener(dialog -> checkbox.setChecked(true))
                            .setIcon(android.R.drawable.ic_dialog_alert).show();
                } else {
                    showFailDialog("Visitor is already CheckedIn. Could not remove visitor");
                }
            }
        }

        /**
         * Rechecking fires the listener with true, which it ignores, so showing the error cannot
         * loop back into the remove flow.
         */
        final void showFailDialog(String message) {
            checkbox.setChecked(true);
            DialogUtil.showErrorDialog(activity, message);
        }
    }
}
