/*
 * Renders each HVAC zone as a row showing its name, power state, temperature and mode. Mode codes
 * are turned into labels through a map supplied by the caller. The row background is highlighted
 * when the zone is in the selection list handed in through setSelectedIds. A plain tap while that
 * list is empty asks the server which controls the zone allows, then opens the control screen for
 * that single zone. While a selection exists, taps are left to the owning list's own touch
 * handling.
 */
package com.obsania.userapp.activity.module.hvac.zonedetails;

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
import com.obsania.userapp.activity.module.meetingroom.bookmeeting.mvp.model.Control;
import com.obsania.userapp.activity.module.meetingroom.bookmeeting.mvp.model.HvacControl;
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

public class HvacZonesRVAdapter extends RecyclerView.Adapter<HvacZonesRVAdapter.ViewHolder> {

    private final Context context;
    /**
     * Starts as the adapter's own empty list, so a newly built adapter highlights nothing.
     * setSelectedIds swaps in the caller's list object itself, so changes the caller makes later
     * are seen on the next bind and by the tap guard in onClick.
     */
    private List<HvacControl> selectedHvacControl = new ArrayList<>();
    private final List<HvacControl> list;
    /**
     * Keyed by the string form of a zone's acMode. For example, acMode 2 is looked up as "2".
     */
    private HashMap<String, String> hashMapAcModes;
    /**
     * The building and floor ids are sent with every allowed-control request made from a row tap.
     */
    private final int building, floor;


    public HvacZonesRVAdapter(Context context, List<HvacControl> list, HashMap<String, String> hashMapAcModes, int building, int floor) {
        this.context = context;
        this.list = list;
        this.hashMapAcModes = hashMapAcModes;
        this.building = building;
        this.floor = floor;

    }

    @NonNull
    @Override
    public HvacZonesRVAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new HvacZonesRVAdapter.ViewHolder
                (LayoutInflater.from(parent.getContext()).inflate(R.layout.zone_single_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.bind(position);
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows instead of throwing.
        return list == null ? 0 : list.size();
    }

    public HvacControl getItem(int position) {
        return list.get(position);
    }

    /**
     * Rebinds every row so the background highlight matches the new selection.
     */
    public void setSelectedIds(List<HvacControl> selectedHvacControl) {
        this.selectedHvacControl = selectedHvacControl;
        notifyDataSetChanged();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        LinearLayout llParentLayout;
        TextView txtZoneName, txtStateAndMode, tvPower, tvTemp, tvMode;


        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            txtZoneName = itemView.findViewById(R.id.txtZoneName);
            txtStateAndMode = itemView.findViewById(R.id.txtStateAndMode);
            tvPower = itemView.findViewById(R.id.tvPower);
            tvTemp = itemView.findViewById(R.id.tvTemp);
            tvMode = itemView.findViewById(R.id.tvMode);
            llParentLayout = itemView.findViewById(R.id.llParentLayout);
            itemView.setOnClickListener(this);
        }


        void bind(int position) {
            // Reads the item by the holder's current adapter position, not the position argument.
            // Membership in the selection is tested with contains, so it depends on how
            // HvacControl defines equality.
            HvacControl hvacZoneItem = list.get(getAdapterPosition());
            llParentLayout.setBackgroundColor(selectedHvacControl.contains(hvacZoneItem) ?
                    context.getResources().getColor(R.color.backround) : Color.TRANSPARENT);
            txtZoneName.setText(hvacZoneItem.getName());
            // getStateAndMode also fills the separate power, temperature and mode views as a side
            // effect, so this one call updates all five text fields of the row.
            txtStateAndMode.setText(getStateAndMode(hvacZoneItem));

        }

        //Append power, mode and temp
        private String getStateAndMode(HvacControl hvacZoneItem) {
            String strLeftArchor = "  |  ";
            String strRightArchor = "  |  ";
            String strPower = "Off";
            String strMode = "--";
            String strTemp = "--";


            if (hvacZoneItem.getAcState() != null) {
                // State 1 reads "On" and 3 reads "Auto". States 0 and 2 keep the default "Off".
                // State -1 and any other value read "--".
                switch (hvacZoneItem.getAcState()) {
                    case 1:
                        strPower = "On";
                        break;
                    case 0:
                    case 2:
                        break;
                    case -1:
                        strPower = "--";
                        break;
                    case 3:
                        strPower = "Auto";
                        break;
                    default:
                        strPower = "--";
                        break;
                }
            } else {
                strPower = "--";
            }

            if (hvacZoneItem.getAcMode() == null) {
                strMode = "--";
            } else {
                // A mode code with no entry in the map makes HashMap.get return null, and that
                // value is used as the mode text.
                strMode = hashMapAcModes.get(String.valueOf(hvacZoneItem.getAcMode()));
            }

            if (hvacZoneItem.getTemperature() == null) {
                strTemp = "--";
            } else {
                strTemp = hvacZoneItem.getTemperature() + "";
            }

            tvPower.setText(strPower);
            tvTemp.setText(strTemp);
            tvMode.setText(strMode);

            return strPower + strLeftArchor + strTemp + strRightArchor + strMode;

        }

        @Override
        public void onClick(View v) {

            // Acts only when nothing is selected, so a tap during multi-select does not open the
            // control screen from here.
            if (selectedHvacControl.size() == 0) {
                HvacControl item = list.get(getAdapterPosition());

                RoomAvailableControl roomAvailableControl = new RoomAvailableControl();

                // This local list shadows the selection field. It holds just the tapped zone and
                // becomes the payload of the RoomAvailableControl.
                List<HvacControl> selectedHvacControl = new ArrayList<>();
                selectedHvacControl.add(item);
                roomAvailableControl.setHvacControls(selectedHvacControl);

                HashMap<String, Object> params = new HashMap<>();
                params.put("campus", new SharedUtils(context).getDefaultCampus());
                params.put("building", building);
                params.put("floor", floor);
                // Sent as an int array even for one zone, matching the multi-zone request made
                // from the list fragment.
                params.put("hvacZone", new int[]{item.getId()});


                // The dialog is dismissed on every callback path, success or failure, before
                // anything else happens.
                final ProgressDialog dialog = new ProgressDialog(context);
                dialog.setMessage("Please wait...");
                dialog.show();
                RetrofitClass.getInstance(context)
                        .getHvacZoneAllowedControl(params)
                        .enqueue(new Callback<Control>() {
                            @Override
                            public void onResponse(Call<Control> call, Response<Control> response) {
                                dialog.dismiss();
                                if (response.isSuccessful()) {
                                    if (response.body() != null) {
                                        // Element 0 is the tapped item itself. Setting its control
                                        // here, before the intent is built, puts the server's
                                        // allowed controls into the serialized payload.
                                        selectedHvacControl.get(0).setControl(response.body());
                                        // Starts the control screen with check_zone 1 and the
                                        // zone's room temperature. A non-success status, an empty
                                        // body, or a network failure shows a toast instead.
                                        context.startActivity(new Intent(context, MeetingRoomControlActivity.class)
                                                .putExtra("Serilisable_extra", roomAvailableControl)
                                                .putExtra("check_zone", 1)
                                                .putExtra("room_temp", item.getRoomTemperature()));
                                    } else {
                                        Toast.makeText(context, "Something went wrong. Please try again latter", Toast.LENGTH_SHORT).show();
                                    }

                                } else {
                                    Toast.makeText(context, "Something went wrong. Please try again latter", Toast.LENGTH_SHORT).show();
                                }

                            }

                            @Override
                            public void onFailure(Call<Control> call, Throwable t) {
                                dialog.dismiss();
                                Toast.makeText(context, "Something went wrong. Please try again latter", Toast.LENGTH_SHORT).show();
                            }
                        });

            }
        }


    }
}
