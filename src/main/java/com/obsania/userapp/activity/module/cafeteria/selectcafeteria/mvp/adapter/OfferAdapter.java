/*
 * Shows each VendorOffer as one row built from its description, " @" and the vendor name, and
 * hands a tapped offer back through ClickCallback. The constructor stores the given list itself
 * rather than a copy. The owner therefore changes that list and then notifies this adapter.
 */
package com.obsania.userapp.activity.module.cafeteria.selectcafeteria.mvp.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.obsania.userapp.R;
import com.obsania.userapp.activity.module.cafeteria.selectcafeteria.mvp.model.VendorOffer;

import java.util.List;

public class OfferAdapter extends RecyclerView.Adapter<OfferAdapter.ViewHolder> {
    /**
     * A null list is allowed and counts as zero rows.
     */
    private final List<VendorOffer> offersList;
    private final Activity activity;
    private ClickCallback clickCallback;

    public OfferAdapter(Activity activity, List<VendorOffer> list, ClickCallback callback) {
        this.activity = activity;
        this.offersList = list;
        clickCallback = callback;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.offer_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {
        // For example, description "10% off" and vendor "Grill" show as "10% off @Grill".
        holder.tvOffers.setText(offersList.get(position).getDescription()+" @"+offersList.get(position).getVendorName());

        // The offer is looked up at click time using the position passed to this bind.
        holder.rlContainer.setOnClickListener(v -> clickCallback.selectedOffer(offersList.get(position)));
    }

    @Override
    public int getItemCount() {

        return offersList == null ? 0 : offersList.size();
    }


    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvOffers;
        RelativeLayout rlContainer;

        public ViewHolder(View itemView) {
            super(itemView);
            tvOffers = itemView.findViewById(R.id.tvOffers);
            rlContainer=itemView.findViewById(R.id.rlContainer);
        }
    }

    /**
     * Implemented by the owner to act on the chosen offer; the adapter does nothing else on a tap.
     */
    public interface ClickCallback {
        public void selectedOffer(VendorOffer offer);
    }
}
