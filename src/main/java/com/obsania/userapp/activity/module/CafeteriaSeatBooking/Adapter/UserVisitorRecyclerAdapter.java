/*
 * Shows a list of participants as photo items. Each photo is loaded through Picasso, and the
 * person's initials show until the load succeeds. When the list holds at most 15 entries, its last
 * entry is drawn as an add button instead of a person. Tapping that button opens
 * UserVisitorSearchFragment in the hosting cafeteria or desk booking activity, unless the list has
 * reached the limit set through setCafeteriaBookingMaxPeopleAllowed. removeAt deletes an entry,
 * notifies the RecyclerView and rewrites the participant count label in the activity. The limit
 * must be set before any tap on the add button or any removal, because both unbox it.
 */
package com.obsania.userapp.activity.module.CafeteriaSeatBooking.Adapter;

import android.app.Activity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.obsania.userapp.R;
import com.obsania.userapp.activity.module.CafeteriaSeatBooking.CafeteriaSeatBookingActivity;
import com.obsania.userapp.activity.module.CafeteriaSeatBooking.Model.UserVisitorModel;
import com.obsania.userapp.activity.module.CafeteriaSeatBooking.Search.UserVisitorSearchFragment;
import com.obsania.userapp.activity.module.deskbooking.DeskBookingActivity;
import com.obsania.userapp.retrofit.RetrofitClass;
import com.obsania.userapp.util.CircleTransform;
import com.obsania.userapp.util.Constants;
import com.obsania.userapp.util.DialogUtil;
import com.obsania.userapp.util.SharedUtils;
import com.squareup.picasso.Callback;

import java.util.List;

public class UserVisitorRecyclerAdapter extends RecyclerView.Adapter<UserVisitorRecyclerAdapter.ViewHolder> {


    private final List<UserVisitorModel> participantsList;
    private final Activity activity;

    /**
     * The limit counts the list size including the add slot, so shown limits subtract one: a limit
     * of 6 is displayed as 5. If it is still null when read, unboxing throws a
     * NullPointerException.
     */
    private Integer cafeteriaBookingMaxPeopleAllowed ;


    public UserVisitorRecyclerAdapter(List<UserVisitorModel> participantsList, Activity activity) {
        this.participantsList = participantsList;
        this.activity = activity;
    }

    public void setCafeteriaBookingMaxPeopleAllowed(Integer cafeteriaBookingMaxPeopleAllowed) {
        this.cafeteriaBookingMaxPeopleAllowed = cafeteriaBookingMaxPeopleAllowed;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.paticipant_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

        SharedUtils sharedUtils = new SharedUtils(activity);
        String imgUrl = Constants.getProfileUrl(sharedUtils.getBaseUrl(),participantsList.get(position).getId().intValue());

        // A null authtype marks a visitor, whose photo comes from the visitor URL. Any other value
        // uses the profile URL built above from the same base URL and id.
        String userImgUrl = participantsList.get(position).getAuthtype() == null ?
                Constants.getVisitorUrl(sharedUtils.getBaseUrl(),
                participantsList.get(position).getId().intValue()) : imgUrl;


        // Views are recycled, so these visibilities are reset on every bind. Without this, a
        // holder last used for the add slot would keep its remove icon and initials hidden.
        holder.imgRemove.setVisibility(View.VISIBLE);
        holder.txtNameImage.setVisibility(View.VISIBLE);

        String nameinitials = participantsList.get(position).getInitials();

        // The initials stay visible if the load fails, since only onSuccess hides them. On error
        // the message is only logged.
        holder.txtNameImage.setText(nameinitials);

        RetrofitClass.getPicasso(activity).load(userImgUrl).transform(new CircleTransform()).into(holder.imgParticipant,
                new Callback() {
                    @Override
                    public void onSuccess() {
                        holder.txtNameImage.setVisibility(View.GONE);
                    }

                    @Override
                    public void onError(Exception e) {
                        Log.e("IMG ", String.valueOf(e.getMessage()));
                    }
                });


        // The last item acts as the "add participant" button
        if (position == participantsList.size() -1 && participantsList.size() <= 15) {
            // Cancelling the pending load keeps a late image from replacing the add drawable, and
            // keeps its callback from running. With 16 or more items, the last entry is shown as
            // an ordinary participant.
            RetrofitClass.getPicasso(activity).cancelRequest(holder.imgParticipant);
            holder.imgParticipant.setImageDrawable(activity.getDrawable(R.drawable.add_participants));
            holder.imgRemove.setVisibility(View.GONE);
            holder.txtNameImage.setVisibility(View.GONE);
        }

        // The lambda captures the position from bind time and repeats the add-slot test, so taps
        // on ordinary photos do nothing. The host is matched by exact class, so a subclass of
        // either activity falls through both branches.
        holder.imgParticipant.setOnClickListener(view -> {
            if (position == participantsList.size() -1 && participantsList.size() <= 15) {
                if(activity.getClass() == CafeteriaSeatBookingActivity.class) {
                    CafeteriaSeatBookingActivity cafeteriaSeatBookingActivity = (CafeteriaSeatBookingActivity) activity;

                    // With a limit of 5 and a list size of 5 (four people plus the add slot), the
                    // dialog says "max 4". At a size of 4, the search fragment opens.
                    if(participantsList.size() >= cafeteriaBookingMaxPeopleAllowed) {
                        DialogUtil.showErrorDialog(activity, "You allow max " + (cafeteriaBookingMaxPeopleAllowed - 1)
                                + " colleague/visitor seat booking");
                    } else {
                        cafeteriaSeatBookingActivity.loadFragment(new UserVisitorSearchFragment());
                    }
                } else if (activity.getClass() == DeskBookingActivity.class) {
                    DeskBookingActivity deskBookingActivity = (DeskBookingActivity) activity;

                    if(participantsList.size() >= cafeteriaBookingMaxPeopleAllowed) {
                        DialogUtil.showErrorDialog(activity, "You allow max " + (cafeteriaBookingMaxPeopleAllowed - 1) + " colleague/visitor seat booking");
                    } else {
                        deskBookingActivity.loadFragment(new UserVisitorSearchFragment());
                    }
                }
            }
        });

        // This uses the captured bind position rather than the holder's current one. removeAt's
        // range notification rebinds the shifted rows, which refreshes their captured positions.
        holder.imgRemove.setOnClickListener(view -> {
            removeAt(position);
        });
    }

    @Override
    public int getItemCount() {
        // A null list is shown as empty.
        return participantsList == null ? 0 : participantsList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView imgParticipant , imgRemove;
        TextView txtNameImage;
        public ViewHolder(@NonNull View view) {
            super(view);
            imgParticipant = view.findViewById(R.id.imgParticipant);
            imgRemove = view.findViewById(R.id.imgRemove);
            txtNameImage = view.findViewById(R.id.txtNameImage);
        }
    }

    /**
     * notifyItemRangeChanged rebinds every row from the removed index on. That moves the add-slot
     * status and click positions to their new indexes. The label becomes (size-1)/(limit-1):
     * removing one of four people from a size-5 list with a limit of 6 shows "3/5". The activity
     * layout must contain txtParticipantsCount.
     */
    public void removeAt(int position) {
        participantsList.remove(position);
        notifyItemRemoved(position);
        notifyItemRangeChanged(position, participantsList.size());

        TextView txtparticipantsCount = (TextView) activity.findViewById(R.id.txtParticipantsCount);
        txtparticipantsCount.setText((participantsList.size() - 1) + "/" + (cafeteriaBookingMaxPeopleAllowed - 1));

    }
}
