/*
 * Shows a list of amenity names in a RecyclerView, inflating one amenity_single_item row per entry
 * and writing that entry's name into the row's text view. The adapter only reads the list it is
 * given, and a null list counts as empty.
 */
package com.obsania.userapp.activity.module.meetingroom.bookmeeting.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.obsania.userapp.R;
import com.obsania.userapp.model.Amenities;

import java.util.List;

public class AmenitiesRecyclerAdapter extends RecyclerView.Adapter<AmenitiesRecyclerAdapter.ViewHolder> {
    private final List<Amenities> amenitiesList;
    private final boolean calledFromBookMeeting;
    private final Activity activity;

    /**
     * Stores the references as passed; the list is not copied, so changes made elsewhere show up
     * on the next bind or notify.
     */
    public AmenitiesRecyclerAdapter(Activity bookMeeting, List<Amenities> meetingAmenities, boolean calledFromBookMeeting) {
        this.activity = bookMeeting;
        this.amenitiesList = meetingAmenities;
        this.calledFromBookMeeting = calledFromBookMeeting;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.amenity_single_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.txtAmenityName.setText(amenitiesList.get(position).getName());
        // Hides the divider after every third row: position 2 gives (2+1)%3 == 0, so GONE, while
        // positions 0 and 1 stay VISIBLE. Both branches are set because recycled holders keep
        // their previous visibility.
        holder.viewDivider.setVisibility((position + 1) % 3 == 0 ? View.GONE : View.VISIBLE);
    }

    @Override
    public int getItemCount() {
        return amenitiesList == null ? 0 : amenitiesList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView imgAmenity;
        TextView txtAmenityName;
        View viewDivider;

        public ViewHolder(View itemView) {
            super(itemView);
            imgAmenity = (ImageView) itemView.findViewById(R.id.imgAmenity);
            txtAmenityName = (TextView) itemView.findViewById(R.id.txtAmenityName);
            viewDivider = itemView.findViewById(R.id.viewDivider);
        }
    }
}
