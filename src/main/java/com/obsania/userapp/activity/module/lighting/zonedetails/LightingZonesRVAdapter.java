/*
 * Shows a list of light zones as rows with the zone name, and opens the control screen for a zone
 * when it is tapped. Rows in the selection list supplied through setSelectedIds are drawn with a
 * highlighted background. A tap only acts while that selection is empty. It then asks the server
 * which controls the tapped zone allows, using the campus from SharedUtils and the building and
 * floor given to the constructor. If a body comes back, it is attached to a single-zone request
 * and MeetingRoomControlActivity is started; any other outcome shows a toast.
 */
package com.obsania.userapp.activity.module.lighting.zonedetails;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.obsania.userapp.R;
import com.obsania.userapp.activity.module.meetingroom.bookmeeting.mvp.model.LightControl;
import com.obsania.userapp.activity.module.meetingroom.bookmeeting.mvp.model.LightZoneScenes;
import com.obsania.userapp.activity.module.meetingroom.bookmeeting.mvp.model.RoomAvailableControl;
import com.obsania.userapp.activity.module.meetingroom.meetingroomcontrol.MeetingRoomControlActivity;
import com.obsania.userapp.retrofit.RetrofitClass;
import com.obsania.userapp.util.SharedUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LightingZonesRVAdapter extends RecyclerView.Adapter<LightingZonesRVAdapter.ViewHolder> {
    private final Context context;
    private final List<LightControl> list;
    /**
     * Starts empty, so taps open the control screen until setSelectedIds supplies a non-empty
     * list.
     */
    private List<LightControl> selectedHvacControl = new ArrayList<>();
    private List<LightZoneScenes> activeList = new ArrayList<>();
    /**
     * Building and floor ids from the screen, sent unchanged in every allowed-control request.
     */
    private final int building, floor;

    public LightingZonesRVAdapter(Context context, List<LightControl> list, List<LightZoneScenes> activeList, int building, int floor) {
        this.context = context;
        this.list = list;
        this.building = building;
        this.floor = floor;
        this.activeList = activeList;
    }


    @NonNull

    @Override
    public LightingZonesRVAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LightingZonesRVAdapter.ViewHolder vh = new LightingZonesRVAdapter.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.lightzone_single_item, parent, false));
        return vh;
    }

    @Override
    public void onBindViewHolder(@NonNull LightingZonesRVAdapter.ViewHolder holder, int position) {
        holder.bind(position);
    }

    @Override
    public int getItemCount() {
        // A null list gives a row count of 0, so the RecyclerView draws nothing instead of
        // failing.
        return list == null ? 0 : list.size();
    }

    /**
     * The index must be below getItemCount; no bounds check is done here.
     */
    public LightControl getItem(int adapterPosition) {
        return list.get(adapterPosition);
    }

    /**
     * The given list is stored by reference, not copied. A full notifyDataSetChanged rebinds every
     * row so the highlighting matches the new selection.
     */
    public void setSelectedIds(List<LightControl> selectedIds) {
        this.selectedHvacControl = selectedIds;
        notifyDataSetChanged();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView txtZoneName, txtStateAndMode;
        LinearLayout llParentLayout;

        public ViewHolder(View itemView) {
            super(itemView);
            txtZoneName = itemView.findViewById(R.id.txtZoneName);
            txtStateAndMode = itemView.findViewById(R.id.txtStateAndMode);
            llParentLayout = itemView.findViewById(R.id.llParentLayout);
            itemView.setOnClickListener(this);
        }

        void bind(int pos) {

            // The row is read by getAdapterPosition rather than by the pos argument.
            LightControl lightControl = list.get(getAdapterPosition());
            // contains relies on LightControl's equals, so the rows that are highlighted depend on
            // how LightControl defines equality.
            llParentLayout.setBackgroundColor((selectedHvacControl.contains(lightControl)) ? context.getResources().getColor(R.color.backround) : Color.TRANSPARENT);

            txtZoneName.setText(lightControl.getName());

            // Light zones have no state or mode line, so that text view is always hidden.
            txtStateAndMode.setVisibility(View.GONE);


        }


        @Override
        public void onClick(View view) {
            // While any row is selected, a tap does nothing.
            if (selectedHvacControl.size() == 0) {

                LightControl control = list.get(getAdapterPosition());

                RoomAvailableControl roomAvailableApiRequest = new RoomAvailableControl();
                // From here on, list means this one-element request list, which shadows the
                // adapter's field of the same name.
                List<LightControl> list = new ArrayList<>();
                list.add(control);
                roomAvailableApiRequest.setLightControls(list);

                HashMap<String, Object> requestBody = new HashMap<>();
                requestBody.put("campus", new SharedUtils(context).getDefaultCampus());
                requestBody.put("building", building);
                requestBody.put("floor", floor);
                // The zone id is sent inside a one-element array, so the request covers exactly
                // the tapped zone.
                requestBody.put("lightZone", new int[]{control.getId()});

                // Each outcome of the call, whether success, error status or failure, dismisses
                // this dialog before anything else happens.
                ProgressDialog progressDialog = new ProgressDialog(context);
                progressDialog.setMessage("Please wait...");
                progressDialog.show();

                RetrofitClass.getInstance(context).getLightZoneAllowedControl(requestBody).enqueue(new Callback<LightControl.Control>() {
                    @Override
                    public void onResponse(Call<LightControl.Control> call, Response<LightControl.Control> response) {
                        progressDialog.dismiss();
                        if (response.isSuccessful()) {
                            if (response.body() != null) {
                                // Index 0 is the only entry, the tapped zone, so the returned
                                // control belongs to it.
                                roomAvailableApiRequest.getLightControls().get(0).setControl(response.body());
                                // The extras mark the request as a single zone, with check_zone
                                // set to 2, for MeetingRoomControlActivity.
                                context.startActivity(new Intent(context, MeetingRoomControlActivity.class)
                                        .putExtra("Serilisable_extra", roomAvailableApiRequest)
                                        .putExtra("multiple_zone",false)
                                        .putExtra("check_zone",2));

                            } else
                                Toast.makeText(context, "Something went wrong. Please try again latter", Toast.LENGTH_SHORT).show();
                        } else
                            Toast.makeText(context, "Something went wrong. Please try again latter", Toast.LENGTH_SHORT).show();

                    }

                    @Override
                    public void onFailure(Call<LightControl.Control> call, Throwable t) {
                        progressDialog.dismiss();
                        Toast.makeText(context, "Something went wrong. Please try again latter", Toast.LENGTH_SHORT).show();
                    }
                });


            }

        }
    }
}
