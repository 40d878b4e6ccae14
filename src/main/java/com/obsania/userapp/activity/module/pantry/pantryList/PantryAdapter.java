/*
 * Binds each pantry to a row of the vendor layout that shows its name, building and floor, plus an
 * overlay when the pantry is unavailable. The owning activity must implement CheckForPantry,
 * because the constructor casts it. Tapping an available row goes to that callback, while tapping
 * an unavailable row only shows a toast. The list belongs to the caller, which changes it and then
 * calls notifyDataSetChanged.
 */
package com.obsania.userapp.activity.module.pantry.pantryList;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.obsania.userapp.R;
import com.obsania.userapp.activity.module.pantry.cart.PantryCartItemModel;
import com.obsania.userapp.activity.module.pantry.pantryList.mvp.PantryModel;

import java.util.List;

public class PantryAdapter extends RecyclerView.Adapter<PantryAdapter.ViewHolder> {
    private final List<PantryModel> list;
    private final Activity activity;
    private final Integer resourceId;
    private final Integer resourceTypeId;
    private CheckForPantry checkForPantry;
    private List<PantryCartItemModel> foodCartItemList;

    public PantryAdapter(List<PantryModel> list, Activity activity, Integer resourceType, Integer resourceId) {
        this.list = list;
        this.activity = activity;
        this.resourceId = resourceId;
        this.resourceTypeId = resourceType;
        // Throws ClassCastException if the activity does not implement CheckForPantry.
        checkForPantry = (CheckForPantry) activity;
    }


    public void updatePantryCartItems(List<PantryCartItemModel> foodCartItemList) {
        this.foodCartItemList = foodCartItemList;
    }


    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.vendor_layout, parent, false));
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        PantryModel pantryModel = list.get(position);
        holder.txtVendorName.setText(pantryModel.getName());
        // Read once at bind time, and the click listener uses this captured value, so a tap acts
        // on the availability from the row's last bind.
        boolean isAvailable = pantryModel.getAvailability();
        holder.rlNotAvailable.setVisibility(isAvailable ? View.GONE : View.VISIBLE);
        String activeStatus = pantryModel.getBuildingName() + ", " + pantryModel.getFloorName();
        holder.txtAvailableStatus.setText(activeStatus);
        // Set on every bind because rows are recycled; replacing the listener makes a tap use this
        // position's pantry rather than the one bound before.
        holder.itemView.setOnClickListener(view ->
        {
            if (isAvailable) {
                checkForPantry.onCheckForPantry(pantryModel);
            } else {
                Toast.makeText(activity, "Currently Pantry is not accepting order", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return list == null ? 0 : list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView txtVendorName, txtFoodTypes, txtAvailableStatus;
        ImageView ivVendorImage;
        RelativeLayout rlNotAvailable;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            txtVendorName = itemView.findViewById(R.id.txtVendorName);
            txtFoodTypes = itemView.findViewById(R.id.txtFoodTypes);
            txtAvailableStatus = itemView.findViewById(R.id.txtAvailableStatus);
            ivVendorImage = itemView.findViewById(R.id.ivVendorImage);
            rlNotAvailable = itemView.findViewById(R.id.rlNotAvailable);
            // Done once for each created holder rather than on each bind, because these two views
            // never vary by row.
            txtFoodTypes.setVisibility(View.GONE);
            ivVendorImage.setImageResource(R.drawable.vendor);
        }
    }

    /**
     * Package-private, so only classes in this package can implement it; PantryActivity does.
     */
    interface CheckForPantry {
        void onCheckForPantry(PantryModel pantry);
    }

}
