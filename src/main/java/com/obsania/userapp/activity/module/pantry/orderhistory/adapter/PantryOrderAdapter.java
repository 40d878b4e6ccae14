/*
 * Binds PantryOrder items into order_layout cards, each showing the vendor name, order id,
 * creation time and status name. The creation time is parsed as UTC and formatted with
 * Constants.DATE_TIME_SDF. The constructor stores the list it is given without copying it, so the
 * owning fragment clears and refills that list and then calls notifyDataSetChanged. Tapping a card
 * passes the order to the ClickCallback. The payment mode views are hidden in every holder.
 */
package com.obsania.userapp.activity.module.pantry.orderhistory.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.obsania.userapp.R;
import com.obsania.userapp.activity.module.pantry.orderhistory.mvp.model.PantryOrder;
import com.obsania.userapp.util.Constants;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

public class PantryOrderAdapter extends RecyclerView.Adapter<PantryOrderAdapter.ViewHolder> {
  private final Activity activity;
  /**
   * The same list object that the fragment fills, so changes appear after a notify call.
   */
  private final List<PantryOrder> orderList;
  private ClickCallback clickCallback;

  public PantryOrderAdapter(Activity activity, List<PantryOrder> orderList, ClickCallback clickCallback) {
    this.activity = activity;
    this.orderList = orderList;
    this.clickCallback = clickCallback;
  }

  @Override
  public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.order_layout, parent, false));
  }

  @Override
  public void onBindViewHolder(final ViewHolder holder, final int position) {
    PantryOrder order = orderList.get(position);
    holder.txtVendorName.setText(order.getPantry().getName());
    // Joining the number to an empty string turns it into text, so setText does not treat the
    // number as a string resource id.
    holder.txtOrderCode.setText("" + order.getId());
    try {
      // Timestamps are read as UTC. parse(String) stops after the seconds field, so fractional
      // seconds or a zone suffix in the server value are ignored. A shorter value throws; the
      // exception is logged and the date text is cleared.
      SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
      sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
      Date date = sdf.parse(order.getCreatedAt());
      holder.txtCreatedAt.setText(Constants.DATE_TIME_SDF.format(date));
    } catch (Exception e) {
      Constants.printLog("Sam", e.getMessage());
      holder.txtCreatedAt.setText("");
    }
    if (order != null) {
      // A missing status name shows as blank text rather than the word null.
      if (order.getStatusName() != null) {
        holder.txtOrderStatus.setText("" + order.getStatusName());
      } else {
        holder.txtOrderStatus.setText("");
      }
    }
    // The listener is set on every bind because holders are recycled across different orders.
    holder.cvContainer.setOnClickListener(v -> clickCallback.selectedOrder(orderList.get(position)));
  }

  @Override
  public int getItemCount() {
    // A null list gives zero rows instead of throwing.
    return orderList == null ? 0 : orderList.size();
  }

  public class ViewHolder extends RecyclerView.ViewHolder {
    TextView txtVendorName, txtOrderCode;
    TextView txtCreatedAt, txtOrderStatus, lblOrderCode;
    CardView cvContainer;

    public ViewHolder(View v) {
      super(v);
      txtVendorName = v.findViewById(R.id.txtVendorName);
      txtOrderCode = v.findViewById(R.id.txtOrderCode);
      lblOrderCode = v.findViewById(R.id.lblOrderCode);
      cvContainer = v.findViewById(R.id.cvContainer);
      txtOrderStatus = v.findViewById(R.id.txtOrderStatus);
      txtCreatedAt = v.findViewById(R.id.txtCreatedAt);
      // Nothing in binding shows these views again, so they stay hidden even after a holder is
      // recycled.
      v.findViewById(R.id.txtPaymentMode).setVisibility(View.GONE);
      v.findViewById(R.id.txtPaymentModeStatic).setVisibility(View.GONE);
      lblOrderCode.setText("Order Id: ");
    }
  }

  /**
   * Both order fragments implement this callback to open the details screen for the tapped order.
   */
  public interface ClickCallback {
    void selectedOrder(PantryOrder pantryOrder);
  }
}
