/*
 * Shows the booking's participants as tiles, each with a round profile photo that Picasso loads
 * over the person's initials, and lets the user remove any of them. When the list has at most 15
 * entries, the last one is drawn as an add tile instead of a person. Tapping the add tile opens
 * the matching search fragment in the host activity, unless the limit is reached. The list is
 * shared with the caller and edited here in place. The maximum must be set through its setter
 * before any tap or removal, because both of those read it.
 */
package com.obsania.userapp.activity.module.deskbooking.Adapter;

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
import com.obsania.userapp.activity.module.CafeteriaSeatBooking.Search.UserVisitorSearchFragment;
import com.obsania.userapp.activity.module.deskbooking.DeskBookingActivity;
import com.obsania.userapp.activity.module.deskbooking.Search.DeskSearchFragment;
import com.obsania.userapp.model.CoworkerModel;
import com.obsania.userapp.retrofit.RetrofitClass;
import com.obsania.userapp.util.CircleTransform;
import com.obsania.userapp.util.Constants;
import com.obsania.userapp.util.DialogUtil;
import com.obsania.userapp.util.SharedUtils;
import com.squareup.picasso.Callback;

import java.util.List;

public class DeskRecyclerAdapter extends RecyclerView.Adapter<DeskRecyclerAdapter.ViewHolder> {
    private final Activity activity;
    private final List<CoworkerModel> participantsList;
    /**
     * Maximum that includes the add tile, so counts and messages show it minus one; with 5 the
     * user sees "max 4".
     */
    private Integer cafeteriaBookingMaxPeopleAllowed;

    public DeskRecyclerAdapter(final List<CoworkerModel> participantsList, final Activity activity) {
        this.participantsList = participantsList;
        this.activity = activity;
    }

    public void setCafeteriaBookingMaxPeopleAllowed(Integer cafeteriaBookingMaxPeopleAllowed) {
        this.cafeteriaBookingMaxPeopleAllowed = cafeteriaBookingMaxPeopleAllowed;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull final ViewGroup parent, final int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.paticipant_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {
        // Profile photo address built from the stored base URL and the person's id.
        String path = Constants.getProfileUrl(new SharedUtils(activity).getBaseUrl(), participantsList.get(position).getId().intValue());
        // A person with no auth type is loaded from the visitor photo address; anyone else uses
        // the profile address.
        String emptyImg = participantsList.get(position).getAuthtype() == null ? Constants.getVisitorUrl(new SharedUtils(activity).getBaseUrl(), participantsList.get(position).getId().intValue()) : path;

        // Views are reset here because a recycled holder may last have shown the add tile, which
        // hides both views.
        holder.imgRemove.setVisibility(View.VISIBLE);
        holder.txtNameImage.setVisibility(View.VISIBLE);
        String nameImage = participantsList.get(position).getInitials();
        holder.txtNameImage.setText(nameImage);

        // The initials stay visible until the photo arrives; only a successful load hides them, so
        // a failed load leaves the initials showing.
        RetrofitClass
                .getPicasso(activity)
                .load(emptyImg)
                .transform(new CircleTransform())
                .into(holder.imgParticipant, new Callback() {
                    @Override
                    public void onSuccess() {
                        holder.txtNameImage.setVisibility(View.GONE);
                    }

                    @Override
                    public void onError(Exception e) {
                        Log.e("IMG ", String.valueOf(e.getMessage()));
                    }
                });
        // The add tile is the last entry, but only while the list has at most 15 entries. The load
        // started above is cancelled so it cannot replace the add drawable.
        if (position == participantsList.size() - 1 && participantsList.size() <= 15) {
            RetrofitClass.getPicasso(activity).cancelRequest(holder.imgParticipant);
            holder.imgParticipant.setImageDrawable(activity.getDrawable(R.drawable.add_participants));
            holder.imgRemove.setVisibility(View.GONE);
            holder.txtNameImage.setVisibility(View.GONE);
        }
        holder.imgParticipant.setOnClickListener(view -> {
            if (position == participantsList.size() - 1 && participantsList.size() <= 15) {
                // The class is compared exactly, so a subclass of either activity matches neither
                // branch and the tap does nothing.
                if (activity.getClass() == CafeteriaSeatBookingActivity.class) {
                    // The size includes the add tile. With a maximum of 5 and 5 entries (4 people
                    // plus the tile), the tap is refused and the message says max 4.
                    if (participantsList.size() >= cafeteriaBookingMaxPeopleAllowed) {
                        DialogUtil.showErrorDialog(activity, "You allow max " + (cafeteriaBookingMaxPeopleAllowed - 1) + " colleague/visitor seat booking");
                        return;
                    }
                    ((CafeteriaSeatBookingActivity) activity).loadFragment(new UserVisitorSearchFragment());
                } else if (activity.getClass() == DeskBookingActivity.class) {
                    if (participantsList.size() >= cafeteriaBookingMaxPeopleAllowed) {
                        DialogUtil.showErrorDialog(activity, "You allow max " + (cafeteriaBookingMaxPeopleAllowed - 1) + " colleague/visitor seat booking");
                        return;
                    }
                    ((DeskBookingActivity) activity).loadFragment(new DeskSearchFragment());
                }
            }
        });

        // The remove tap uses the position captured at bind time; removeAt rebinds the later rows
        // so their captured positions stay current.
        holder.imgRemove.setOnClickListener(v -> removeAt(position));
    }

    @Override
    public int getItemCount() {
        // A null list is shown as empty instead of failing.
        return participantsList == null ? 0 : participantsList.size();
    }

    /**
     * Removes one entry and refreshes from that point on, so every later row is rebound with its
     * new position. It also rewrites the activity's participant counter, leaving the add tile out
     * of both numbers. Example: with a maximum of 5, removing one of 4 entries leaves 3 and shows
     * "2/4".
     */
    public void removeAt(final int position) {
        participantsList.remove(position);
        notifyItemRemoved(position);
        notifyItemRangeChanged(position, participantsList.size());
        ((TextView) activity.findViewById(R.id.txtParticipantsCount)).setText(participantsList.size() - 1 + "/" + (cafeteriaBookingMaxPeopleAllowed - 1));
    }

    /**
     * Looks up the photo, remove icon and initials views once per inflated row.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView imgParticipant;
        final ImageView imgRemove;
        final TextView txtNameImage;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            imgParticipant = itemView.findViewById(R.id.imgParticipant);
            imgRemove = itemView.findViewById(R.id.imgRemove);
            txtNameImage = itemView.findViewById(R.id.txtNameImage);
        }
    }
}
