/*
 * Lists the pantry orders with status 5, 6, 8 or 10 for the default campus, most recently updated
 * first, and opens PantryOrderDetailsActivity for the tapped order. The fragment is both the
 * adapter's ClickCallback and the PantryOrderHistoryView of the presenter it creates.
 * getUserOrders sends the query, and the presenter reports back through onGetUserOrders or
 * onApiFail. Results replace the contents of orderList, which the adapter holds directly. The list
 * loads once when the view is built and again on every resume of the host activity.
 */
package com.obsania.userapp.activity.module.pantry.orderhistory.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obsania.userapp.R;
import com.obsania.userapp.activity.module.pantry.orderdetails.PantryOrderDetailsActivity;
import com.obsania.userapp.activity.module.pantry.orderhistory.adapter.PantryOrderAdapter;
import com.obsania.userapp.activity.module.pantry.orderhistory.mvp.PantryOrderHistoryPresenter;
import com.obsania.userapp.activity.module.pantry.orderhistory.mvp.PantryOrderHistoryView;
import com.obsania.userapp.activity.module.pantry.orderhistory.mvp.model.PantryOrder;
import com.obsania.userapp.activity.module.pantry.orderhistory.mvp.model.PantryUsersOrder;
import com.obsania.userapp.retrofit.RetrofitClass;
import com.obsania.userapp.util.Constants;
import com.obsania.userapp.util.DialogUtil;
import com.obsania.userapp.util.SharedUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class PantryOrderHistoryFragment extends Fragment implements PantryOrderAdapter.ClickCallback, PantryOrderHistoryView {
  private List<PantryOrder> orderList = new ArrayList<>();
  private PantryOrderHistoryPresenter orderHistoryPresenter;
  private SharedUtils sharedUtils;
  private PantryOrderAdapter orderAdapter;
  /**
   * Never advanced here, so each request asks for page 1 with up to 50 orders.
   */
  private int pageNumber = 1;
  private ImageView imgNoOrdersAvailable;

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View v = inflater.inflate(R.layout.fragment_order_history, container, false);
    orderHistoryPresenter = new PantryOrderHistoryPresenter(this, RetrofitClass.getInstance(getActivity()));
    imgNoOrdersAvailable = v.findViewById(R.id.imgNoOrdersAvailable);
    RecyclerView rvRecentOrders = v.findViewById(R.id.rvRecentOrders);
    rvRecentOrders.setHasFixedSize(true);
    rvRecentOrders.setLayoutManager(new LinearLayoutManager(getActivity()));
    orderAdapter = new PantryOrderAdapter(getActivity(), orderList, this);
    rvRecentOrders.setAdapter(orderAdapter);
    // Assigned only after the presenter and the adapter are ready. getUserOrders treats a null
    // value as "view not built yet".
    sharedUtils = new SharedUtils(getActivity());
    getUserOrders();
    return v;
  }

  @Override
  public void selectedOrder(PantryOrder pantryOrder) {
    Intent intent = new Intent(getActivity(), PantryOrderDetailsActivity.class);
    // Only the id is passed, and the details screen works from that id alone.
    intent.putExtra(Constants.ORDERID, pantryOrder.getId());
    startActivity(intent);
  }

  @Override
  public void onApiFail() {
    // Rows already on screen stay as they are when a request fails.
    DialogUtil.showErrorDialog(getActivity(),"Oops..Something went wrong.Please try again");
  }

  @Override
  public void onGetUserOrders(PantryUsersOrder pantryUsersOrder) {
    // Any non-empty result replaces every row and hides the empty-state image. An empty result
    // clears the rows and shows the image instead of leaving stale orders.
    if (pantryUsersOrder.getOrders().size() > 0) {
      orderList.clear();
      orderList.addAll(pantryUsersOrder.getOrders());
      orderAdapter.notifyDataSetChanged();
      imgNoOrdersAvailable.setVisibility(View.GONE);
    } else {
      imgNoOrdersAvailable.setVisibility(View.VISIBLE);
      orderList.clear();
      orderAdapter.notifyDataSetChanged();
    }
  }

  /**
   * The activity calls this from onResume, possibly before onCreateView has run. The sharedUtils
   * check makes such an early call do nothing.
   */
  public void getUserOrders() {
    if (sharedUtils != null) {
      HashMap<Object, Object> v = new HashMap<>();
      v.put("page", pageNumber);
      v.put("size", 50);
      // Sent as text because the campus value is joined to an empty string.
      v.put("campusId", sharedUtils.getDefaultCampus() + "");
      v.put("reported", true);
      v.put("sortDirection", "desc");
      v.put("sortBy", "updatedAt");
      // Status codes for the history tab. None of them appears in the current-orders query, so no
      // order is listed on both tabs.
      v.put("status", Arrays.asList(5, 6, 8, 10));
      if (orderHistoryPresenter != null) {
        orderHistoryPresenter.getUserOrders(v);
      }
    }
  }
}
