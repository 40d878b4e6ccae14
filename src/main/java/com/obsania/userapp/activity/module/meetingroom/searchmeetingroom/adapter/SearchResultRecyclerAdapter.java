/*
 * Binds the activity's meeting-room list to result rows and forwards a book-button tap to the
 * hosting activity through MeetingRoomRecyclerClick. The list is held by reference, so the
 * activity adds pages to it and calls notifyDataSetChanged to refresh the rows.
 */
package com.obsania.userapp.activity.module.meetingroom.searchmeetingroom.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.obsania.userapp.R;
import com.obsania.userapp.activity.module.meetingroom.searchmeetingroom.mvp.model.SearchMeetingRoomResponse;

import java.util.List;

public class SearchResultRecyclerAdapter extends RecyclerView.Adapter<SearchResultRecyclerAdapter.ViewHolder> {
    private final Activity activity;
    private final List<SearchMeetingRoomResponse.MeetingRoomList> list;
    private MeetingRoomRecyclerClick onclick;

    public SearchResultRecyclerAdapter(Activity activity, List<SearchMeetingRoomResponse.MeetingRoomList> list) {
        this.activity = activity;
        this.list = list;
        // The activity passed in must implement MeetingRoomRecyclerClick; otherwise this cast
        // throws ClassCastException when the adapter is built.
        onclick = (MeetingRoomRecyclerClick) activity;
    }

    @NonNull
    @Override
    public SearchResultRecyclerAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.search_meeting_room_result_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull SearchResultRecyclerAdapter.ViewHolder holder, int position) {
        holder.txtMeetingRoomName.setText(list.get(position).getName());
        holder.txtPax.setText(list.get(position).getPax() + " PAX");
        holder.txtLocation.setText(list.get(position).getBuildingName() + ", " + list.get(position).getFloorName());
        // A null or empty amenity list shows "None"; otherwise the names are joined with "/ ", so
        // two names a and b read "a/ b".
        holder.txtAmenitylist.setText(list.get(position).getAmentityNames() == null || list.get(position).getAmentityNames().size() == 0 ? "None" : TextUtils.join("/ ", list.get(position).getAmentityNames()));
        // A new listener is set on every bind because holders are recycled for other positions.
        holder.btnBook.setOnClickListener(v -> {
            onclick.selectedMeetingRoom(list.get(position));
        });


        SearchMeetingRoomResponse.MeetingRoomList selectedGoalItem = list.get(0);

    }

    @Override
    public int getItemCount() {
        // Returns zero for a null list so the RecyclerView shows no rows.
        return list == null ? 0 : list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView txtMeetingRoomName, txtPax, txtAmenitylist, txtLocation, txtAvailableStatus;
        Button btnBook;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            txtMeetingRoomName = itemView.findViewById(R.id.txtMeetingRoomName);
            txtPax = itemView.findViewById(R.id.txtPax);
            txtAmenitylist = itemView.findViewById(R.id.txtAmenitylist);
            txtLocation = itemView.findViewById(R.id.txtLocation);
            txtAvailableStatus = itemView.findViewById(R.id.txtAvailableStatus);
            btnBook = itemView.findViewById(R.id.btnBook);

        }
    }


    /**
     * Implemented by the hosting activity to receive the room whose book button was tapped.
     */
    public interface MeetingRoomRecyclerClick {
        void selectedMeetingRoom(SearchMeetingRoomResponse.MeetingRoomList meetingRoomList);
    }
}
