/*
 * Binds a list of orders to order_layout rows in a RecyclerView, showing vendor, order code,
 * creation time, status and payment mode. It forwards a tapped row's order to the ClickCallback
 * supplied by the host. The adapter keeps the caller's list reference, so the host changes that
 * list in place and calls notifyDataSetChanged to update the rows.
 */
package com.obsania.userapp.activity.module.cafeteria.orderhistory.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.obsania.userapp.R;
import com.obsania.userapp.activity.module.cafeteria.orderhistory.mvp.model.Order;
import com.obsania.userapp.util.Constants;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.TimeZone;

public class OrderAdapter extends RecyclerView.Adapter<OrderAdapter.ViewHolder> {

    private final Activity activity;
    /**
     * Shared with the host fragment; a null list is shown as zero rows.
     */
    private final List<Order> orderList;
    private ClickCallback clickCallback;


    public OrderAdapter(Activity activity, List<Order> orderList, ClickCallback clickCallback) {
        this.activity = activity;
        this.orderList = orderList;
        this.clickCallback = clickCallback;

    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return new ViewHolder(LayoutInflater.from(viewGroup.getContext()).
                inflate(R.layout.order_layout, viewGroup, false));
    }


    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        Order order = orderList.get(position);
        holder.txtVendorName.setText(order.getVendorName());
        // Appending an empty string turns the code into text, so setText always receives a string.
        holder.txtOrderCode.setText(order.getOrderCode() + "");
        try {

            // createdAt is parsed in this exact pattern and then reformatted with DATE_TIME_SDF.
            // If parsing fails, including on null, the error is logged and the field is
            // cleared.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
            // Without this, the parser would read the time in the device's default zone, and the
            // displayed time would shift by that zone's offset.
            sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
            holder.txtCreatedAt.setText(Constants.DATE_TIME_SDF.format(sdf.parse(order.getCreatedAt())));
        } catch (Exception e) {
            Constants.printLog("Alex",e.getMessage());
            holder.txtCreatedAt.setText("");
        }

        // Status and payment mode are set only when present; if absent, the view is cleared.
        if (order != null && order.getStatus() != null)
            holder.txtOrderStatus.setText(Constants.getOrderStatus(order.getStatus()) + "");
        else
            holder.txtOrderStatus.setText("");

        if (order != null && order.getPaymentMode() != null)
            holder.txtPaymentMode.setText(Constants.getPaymentMode(order.getPaymentMode()) + "");
        else
            holder.txtPaymentMode.setText("");


        // When the row is tapped, the listener looks up the order at the position bound here,
        // again from the shared list.
        holder.cvContainer.setOnClickListener(view -> clickCallback.selectedOrder(orderList.get(position)));
    }


    @Override
    public int getItemCount() {
        return orderList == null ? 0 : orderList.size();
    }


    /**
     * Holds the row's views, looked up once at inflation so that binding does not search the
     * layout again.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView txtVendorName;
        TextView txtOrderCode;
        CardView cvContainer;
        TextView txtOrderStatus;
        TextView txtCreatedAt;
        TextView txtPaymentMode;

        public ViewHolder(View itemView) {
            super(itemView);
            txtVendorName = itemView.findViewById(R.id.txtVendorName);
            txtOrderCode = itemView.findViewById(R.id.txtOrderCode);
            cvContainer = itemView.findViewById(R.id.cvContainer);
            txtOrderStatus = itemView.findViewById(R.id.txtOrderStatus);
            txtCreatedAt = itemView.findViewById(R.id.txtCreatedAt);
            txtPaymentMode = itemView.findViewById(R.id.txtPaymentMode);
        }
    }


    /**
     * Implemented by the host to react to a tapped order; both order fragments use it to open the
     * details screen.
     */
    public interface ClickCallback {
        void selectedOrder(Order order);
    }


}
