/*
 * Turns the activity's overrides into cards that show start and end date and time, power state,
 * temperature, fan speed and mode. Cards whose override is in the selection list set by the
 * activity get a gray foreground. The backing list is the activity's own list, held by reference,
 * so the activity changes it and then calls notifyDataSetChanged. Numeric state, fan speed and
 * mode codes are turned into labels through string-keyed maps on HVACFragment.
 */
package com.obsania.userapp.activity.module.hvac.zoneoverrides.adpter;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.obsania.userapp.R;
import com.obsania.userapp.activity.module.hvac.zoneoverrides.mvp.HvacZoneState;
import com.obsania.userapp.activity.module.meetingroom.meetingroomcontrol.fragment.hvac.HVACFragment;
import com.obsania.userapp.util.Constants;

import java.util.ArrayList;
import java.util.List;

public class OverridesAdapter extends RecyclerView.Adapter<OverridesAdapter.ViewHolder> {

    private static final String TAG = "OverridesAdapter";
    /**
     * The caller's list, kept as given; items change only when the caller changes it.
     */
    private final List<HvacZoneState.Override> overridesList;
    private final Activity activity;
    /**
     * Replaced through setSelectedIds and checked with contains on every bind.
     */
    private List<HvacZoneState.Override> selectedOverrides = new ArrayList<>();
    private ClickCallback clickCallback;

    public OverridesAdapter(Activity activity, List<HvacZoneState.Override> overridesList, ClickCallback clickCallback) {
        this.activity = activity;
        this.overridesList = overridesList;
        this.clickCallback = clickCallback;
    }

    @NonNull
    @Override
    public OverridesAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.overrides_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull OverridesAdapter.ViewHolder holder, int position) {
        HvacZoneState.Override override = overridesList.get(position);
        try {
            // Both branches set a foreground, so a recycled card does not keep shading from an
            // earlier row.
            if (selectedOverrides.contains(override)) {
                holder.cvOverride.setForeground(new ColorDrawable(ContextCompat.getColor(activity, R.color.gray_backround)));
            } else {
                holder.cvOverride.setForeground(new ColorDrawable(ContextCompat.getColor(activity, android.R.color.transparent)));
            }
            // Uses the position captured when the row was bound.
            holder.itemView.setOnClickListener(v -> clickCallback.selectedOverrides(overridesList.get(position)));
            holder.txtStartDate.setText(Constants.getStartAndEndOverrideDate(override.getStartTime()));
            holder.txtEndDate.setText(Constants.getStartAndEndOverrideDate(override.getEndTime()));
            holder.txtStartTime.setText(Constants.getStartAndEndOverrideTime(override.getStartTime()));
            holder.txtEndTime.setText(Constants.getStartAndEndOverrideTime(override.getEndTime()));

            // A code becomes a map key through String.valueOf; a state of 1 looks up "1". When
            // that label is "Off" in any case, the other setting fields show "--".
            if(override.getState() != null && "Off".equalsIgnoreCase(HVACFragment.powerStates.get(String.valueOf(override.getState())))){
                holder.txtState.setText(override.getState() != null ? HVACFragment.powerStates.get(String.valueOf(override.getState())) : "--");
                holder.txtTemperature.setText("--");
                holder.txtFanSpeed.setText("--");
                holder.txtMode.setText("--");
                holder.txtSwing.setText("--");
            } else {
                // Any code with no entry in its map looks up null instead of a label.
                holder.txtState.setText(override.getState() != null? HVACFragment.powerStates.get(String.valueOf(override.getState())) : "--");
                holder.txtTemperature.setText(override.getTemperature() != null ? String.valueOf(override.getTemperature()) : "--");
                holder.txtFanSpeed.setText(override.getFanSpeed() != null ? HVACFragment.fanSpeeds.get(String.valueOf(override.getFanSpeed())) : "--");
                holder.txtMode.setText(override.getAcMode() != null ? HVACFragment.acModes.get(String.valueOf(override.getAcMode())) : "--");
                // Swing is shown as "--" in both branches.
                holder.txtSwing.setText("--");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Lets the activity turn a touched position into its override.
     */
    public HvacZoneState.Override getItem(int position) {
        return overridesList.get(position);
    }

    /**
     * Keeps the caller's list reference and rebinds every row so the highlights follow the new
     * selection.
     */
    public void setSelectedIds(List<HvacZoneState.Override> selectedOverrides) {
        this.selectedOverrides = selectedOverrides;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return (overridesList == null) ? 0 : overridesList.size();
    }

    /**
     * Called with the override of a tapped card.
     */
    public interface ClickCallback {
        void selectedOverrides(HvacZoneState.Override override);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView txtState, txtTemperature, txtFanSpeed, txtMode, txtSwing, txtStartDate, txtEndDate, txtStartTime, txtEndTime;

        CardView cvOverride;

        public ViewHolder(View itemView) {
            super(itemView);
            txtState = itemView.findViewById(R.id.txtState);
            txtTemperature = itemView.findViewById(R.id.txtTemperature);
            txtFanSpeed = itemView.findViewById(R.id.txtFanSpeed);
            txtMode = itemView.findViewById(R.id.txtMode);
            txtSwing = itemView.findViewById(R.id.txtSwing);
            cvOverride = itemView.findViewById(R.id.cvOverride);
            txtStartDate = itemView.findViewById(R.id.txtStartDate);
            txtEndDate = itemView.findViewById(R.id.txtEndDate);
            txtStartTime = itemView.findViewById(R.id.txtStartTime);
            txtEndTime = itemView.findViewById(R.id.txtEndTime);
        }
    }
}
