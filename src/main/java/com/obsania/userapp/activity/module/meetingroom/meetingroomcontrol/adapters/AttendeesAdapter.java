/*
 * Shows meeting room attendees one per RecyclerView row, with name, initials, a round profile
 * picture and a checkbox for sharing room control. The adapter keeps the caller's list and writes
 * each choice straight into the attendee objects through setRoomControlShared, so that same list,
 * also returned by getFreshList, carries the current selection. Row taps, select all and deselect
 * all change those flags and then redraw the whole list, and each bind reads the flag back into
 * the checkbox.
 */
package com.obsania.userapp.activity.module.meetingroom.meetingroomcontrol.adapters;

import android.app.Activity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obsania.userapp.R;
import com.obsania.userapp.activity.module.meetingroom.meetingroomcontrol.accontrolsharing.ACControlSharingActivity;
import com.obsania.userapp.activity.module.meetingroom.meetingroomcontrol.accontrolsharing.mvp.MeetingRoomAttendee;
import com.obsania.userapp.retrofit.RetrofitClass;
import com.obsania.userapp.util.CircleTransform;
import com.obsania.userapp.util.Constants;
import com.obsania.userapp.util.SharedUtils;
import com.squareup.picasso.Callback;

import java.util.ArrayList;
import java.util.List;

public class AttendeesAdapter extends RecyclerView.Adapter<AttendeesAdapter.ViewHolder> {

    private String TAG = AttendeesAdapter.class.getSimpleName();
    private final List<MeetingRoomAttendee> list;
    private final Activity activity;
    private List<MeetingRoomAttendee> selectedlist = new ArrayList<>();

    public AttendeesAdapter(Activity activity, List<MeetingRoomAttendee> list) {
        this.activity = activity;
        this.list = list;
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.attendee_list_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {

        // The listeners set below capture this object and are replaced on every rebind, so a tap
        // always changes the attendee currently shown in this holder.
        MeetingRoomAttendee value = list.get(position);

        viewHolder.textView.setText(value.getDisplayName());
        viewHolder.txtNameImage.setText(value.getInitials());
        // Initials are made visible again on every bind because a recycled holder may have hidden
        // them after an earlier image load; they stay visible if this load fails.
        viewHolder.txtNameImage.setVisibility(View.VISIBLE);

        // The picture URL comes from the stored base URL and the attendee id; on success the
        // circular image replaces the initials, on error only a log entry is written.
        String u = Constants.getProfileUrl(new SharedUtils(activity).getBaseUrl(), value.getId());
        RetrofitClass.getPicasso(activity).load(u).transform(new CircleTransform())
                .into(viewHolder.imgCoworker, new Callback() {
                    @Override
                    public void onSuccess() {
                        viewHolder.txtNameImage.setVisibility(View.GONE);
                    }

                    @Override
                    public void onError(Exception e) {
                        Log.e("IMG ", String.valueOf(e.getMessage()));
                    }
                });

        // Drop the recycled holder's listener so it does not update the previous attendee
        viewHolder.chkAttendee.setOnCheckedChangeListener(null);
        viewHolder.chkAttendee.setChecked(value.getRoomControlShared());
        viewHolder.chkAttendee.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                value.setRoomControlShared(isChecked);
            }
        });

        // A tap anywhere on the row flips the model flag rather than the checkbox;
        // notifyDataSetChanged then rebinds the rows, which is how this row's checkbox comes to
        // show the new state.
        viewHolder.rlContainer.setOnClickListener(view -> {
            if (value.getRoomControlShared()){
                value.setRoomControlShared(false);
            }
            else {
                value.setRoomControlShared(true);
            }
            notifyDataSetChanged();
        });
    }

    /**
     * Tells the hosting activity whether every attendee is shared: one unshared attendee gives
     * false, while an empty list gives true. If the activity is not an ACControlSharingActivity
     * the cast throws, and that exception is only printed.
     */
    private void isAllAttendeeChecked(){
        boolean isAllChecked = true;
        for (MeetingRoomAttendee value : list){
            if (isAllChecked && !value.getRoomControlShared()){
                isAllChecked = false;
            }
        }

        try {
            if (isAllChecked){
                ((ACControlSharingActivity) activity).actionOnCheckbox(true);
            }else
                ((ACControlSharingActivity) activity).actionOnCheckbox(false);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }


    /**
     * Returns the adapter's own list reference, so it reflects every flag changed by ticks, row
     * taps and select or deselect all.
     */
    public List<MeetingRoomAttendee> getFreshList(){
        return list;
    }

    /**
     * Sets every attendee's flag to true and redraws all rows so each checkbox shows it.
     */
    public void selectAllAtendies(){

        for (MeetingRoomAttendee value : list){
            value.setRoomControlShared(true);
        }
        notifyDataSetChanged();
    }

    /**
     * Clears every attendee's flag and redraws all rows.
     */
    public void deSelectAllAtendies(){
        for (MeetingRoomAttendee value : list){
            value.setRoomControlShared(false);
        }
        notifyDataSetChanged();
    }

    /**
     * Returns the selectedlist field as it stands; the selection made in this adapter is stored on
     * the attendee objects in list.
     */
    public List<MeetingRoomAttendee> getAllSelectedAttendies() {

        return selectedlist;
    }


    /**
     * Keeps the row's views, looked up once from attendee_list_item, so binding does not search
     * the layout again.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView textView;
        TextView txtNameImage;
        TextView txtEmail;
        ImageView imgCoworker;
        CheckBox chkAttendee;
        RelativeLayout rlContainer;

        public ViewHolder(View view) {
            super(view);

            textView = view.findViewById(R.id.txtName);
            txtNameImage = view.findViewById(R.id.txtNameImage);
            txtEmail = view.findViewById(R.id.txtEmail);
            chkAttendee = view.findViewById(R.id.chkAttendee);
            imgCoworker = view.findViewById(R.id.imgCoworker);
            rlContainer = view.findViewById(R.id.rlContainer);


        }
    }
}
