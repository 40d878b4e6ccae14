/*
 * Binds each vendor in the list to a row with its short name, comma-joined tags, counter number
 * and logo. The logo is loaded through a caching Picasso instance, and an overlay covers the row
 * when the vendor is unavailable. Tapping an available vendor opens MenuActivity with that vendor
 * as the "Vendor" extra. Tapping an unavailable one only shows a toast. The list is the same
 * object VendorActivity fills and sorts, so rows follow its changes after notifyDataSetChanged.
 */
package com.obsania.userapp.activity.module.cafeteria.vendor;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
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
import com.obsania.userapp.activity.module.cafeteria.menu.MenuActivity;
import com.obsania.userapp.activity.module.cafeteria.vendor.mvp.Vendors;
import com.obsania.userapp.retrofit.RetrofitClass;
import com.obsania.userapp.util.SharedUtils;
import com.squareup.picasso.Callback;

import java.util.List;

public class VendorAdapter extends RecyclerView.Adapter<VendorAdapter.ViewHolder> {
    private final List<Vendors.Vendor> list;
    private final Activity activity;

    public VendorAdapter(List<Vendors.Vendor> list, Activity activity) {
        this.list = list;
        this.activity = activity;

    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.vendor_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {
        Vendors.Vendor vendor = list.get(position);
        holder.txtVendorName.setText(vendor.getShortName());
        // Tags ["Pizza", "Snacks"] become "Pizza,Snacks", with no space after the comma.
        holder.txtFoodTypes.setText(TextUtils.join(",", vendor.getVendorTags()));

        // Built from the stored base URL and the vendor id, e.g. base + "/api/vendor/42/logo/get".
        String logoUrl = new SharedUtils(activity).getBaseUrl() + "/api/vendor/" + vendor.getId() + "/logo/get";

        RetrofitClass.getPicassoWithCaching(activity)
                .load(logoUrl)
                .into(holder.ivVendorImage, new Callback() {
                    @Override
                    public void onSuccess() {
                        Log.e("IMage ", "onSuccess: ");
                    }

                    @Override
                    public void onError(Exception e) {
                        // When the logo cannot be loaded, the bundled vendor drawable is shown
                        // instead.
                        holder.ivVendorImage.setImageResource(R.drawable.vendor);
                    }
                });

        // Read once per bind; the overlay and the click handler both use this value, so they agree
        // until the row is bound again.
        boolean available = vendor.getAvailability();
        holder.rlNotAvailable.setVisibility(available ? View.GONE : View.VISIBLE);
        // Shows the counter number, e.g. "Counter# 4", whether or not the vendor is available.
        holder.txtAvailableStatus.setText("Counter# " + vendor.getCounter());

        holder.itemView.setOnClickListener(v -> {
            if (available) {
                activity.startActivity(new Intent(activity, MenuActivity.class).putExtra("Vendor", vendor));
            } else {
                Toast.makeText(activity, "Currently Vendor is not accepting order", Toast.LENGTH_SHORT).show();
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

        public ViewHolder(View itemView) {
            super(itemView);
            txtVendorName = itemView.findViewById(R.id.txtVendorName);
            txtFoodTypes = itemView.findViewById(R.id.txtFoodTypes);
            txtAvailableStatus = itemView.findViewById(R.id.txtAvailableStatus);
            ivVendorImage = itemView.findViewById(R.id.ivVendorImage);
            rlNotAvailable = itemView.findViewById(R.id.rlNotAvailable);
        }
    }
}
