/*
 * Shows meeting participants as avatars with initials and a remove icon. While the list holds at
 * most 15 entries, its final entry acts as an "add participant" button. Each bind loads the user's
 * profile photo through the shared Picasso instance and keeps the initials visible until the photo
 * arrives. A tap on the add entry opens a SearchFragment in the host booking activity, and the
 * remove icon deletes the entry in place. The list is shared with the caller and changed by
 * removeAt, which also rewrites the participants counter in the host activity.
 */
package com.obsania.userapp.activity.module.meetingroom.bookmeeting.adapter;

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
import com.obsania.userapp.activity.module.meetingroom.bookmeeting.BookMeetingActivity;
import com.obsania.userapp.fragment.search.SearchFragment;
import com.obsania.userapp.fragment.status.UserMeetingStatus;
import com.obsania.userapp.retrofit.RetrofitClass;
import com.obsania.userapp.util.CircleTransform;
import com.obsania.userapp.util.Constants;
import com.obsania.userapp.util.SharedUtils;
import com.squareup.picasso.Callback;

import java.util.List;

public class ParticipantRecyclerAdapter extends RecyclerView.Adapter<ParticipantRecyclerAdapter.ViewHolder> {
    private final List<UserMeetingStatus.Attendee> participantsList;
    private final Activity activity;

    public ParticipantRecyclerAdapter(List<UserMeetingStatus.Attendee> participantsList, Activity activity) {
        this.participantsList = participantsList;
        this.activity = activity;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.paticipant_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        // The URL is built from the stored base URL and this attendee's user id. For the add entry
        // a load is started too and then cancelled below.
        String url = Constants.getProfileUrl(new SharedUtils(activity).getBaseUrl(), participantsList.get(position).getUserId());
        // Both views are reset to VISIBLE on every bind because a recycled holder may come from
        // the add entry, where they were hidden.
        holder.imgRemove.setVisibility(View.VISIBLE);
        holder.txtNameImage.setVisibility(View.VISIBLE);
        String fNamelName = participantsList.get(position).getInitials();
        holder.txtNameImage.setText(fNamelName);
        // Only a successful load hides the initials; on error they stay visible as the fallback.
        RetrofitClass.getPicasso(activity).load(url).transform(new CircleTransform()).into(holder.imgParticipant, new Callback() {
            @Override
            public void onSuccess() {
                holder.txtNameImage.setVisibility(View.GONE);
            }

            @Override
            public void onError(Exception e) {
                Log.e("IMG ", String.valueOf(e.getMessage()));
            }
        });
        // the last item is the "add participant" button while the limit is not reached
        if (position == participantsList.size() - 1 && participantsList.size() <= 15) {
            // Cancelling the load just enqueued for this ImageView stops a late Picasso result
            // from replacing the add-participants drawable.
            RetrofitClass.getPicasso(activity).cancelRequest(holder.imgParticipant);
            holder.imgParticipant.setImageDrawable(activity.getDrawable(R.drawable.add_participants));
            holder.imgRemove.setVisibility(View.GONE);
            holder.txtNameImage.setVisibility(View.GONE);
        }

        holder.imgParticipant.setOnClickListener(view -> {
            // Same test as in the bind, so taps on ordinary avatars do nothing; with 16 or more
            // entries no entry acts as the add button.
            if (position == participantsList.size() - 1 && participantsList.size() <= 15) {
                // This is an exact class comparison, so a subclass of either activity would not
                // open the search fragment.
                if (activity.getClass() == BookMeetingActivity.class) {
                    ((BookMeetingActivity) activity).loadFragment(new SearchFragment());
                }

                if (activity.getClass() == CafeteriaSeatBookingActivity.class) {
                    ((CafeteriaSeatBookingActivity) activity).loadFragment(new SearchFragment());
                }
            }
        });

        // The position is the value captured at bind time; the range-changed notify in removeAt
        // rebinds later rows so they capture their new indices.
        holder.imgRemove.setOnClickListener(view -> removeAt(position));
    }

    @Override
    public int getItemCount() {
        return participantsList == null ? 0 : participantsList.size();
    }

    /**
     * Removes the entry from the shared list and animates the removal. It then rebinds from that
     * position onward, so later rows get new indices and the new last row becomes the add entry.
     * The counter subtracts one for the add entry: 5 entries become 4, and the text reads 3/15.
     */
    public void removeAt(int position) {
        participantsList.remove(position);
        notifyItemRemoved(position);
        notifyItemRangeChanged(position, participantsList.size());

        ((TextView) activity.findViewById(R.id.txtParticipantsCount)).setText((participantsList.size() - 1) + "/15");
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView imgParticipant, imgRemove;
        TextView txtNameImage;

        public ViewHolder(View itemView) {
            super(itemView);
            imgParticipant = itemView.findViewById(R.id.imgParticipant);
            imgRemove = itemView.findViewById(R.id.imgRemove);
            txtNameImage = itemView.findViewById(R.id.txtNameImage);
        }
    }
}
