/*
 * Lists the pantry orders with status 1, 9 or 11 for the default campus, sorted by updatedAt
 * descending, and opens PantryOrderDetailsActivity when one is tapped. The fragment acts as the
 * view for its own PantryOrderHistoryPresenter. getTodaysUserOrders builds the query map, and the
 * presenter answers through onGetUserOrders or onApiFail. orderList is the very list the adapter
 * reads, so each result replaces its contents in place before the refresh. A fetch runs once from
 * onCreateView and again each time the host activity resumes.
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

public class PantryCurrentOrderFragment extends Fragment implements PantryOrderAdapter.ClickCallback, PantryOrderHistoryView {
  private List<PantryOrder> orderList = new ArrayList<>();
  private PantryOrderHistoryPresenter orderHistoryPresenter;
  private SharedUtils sharedUtils;
  private PantryOrderAdapter orderAdapter;
  /**
   * This value stays 1 in this class, so with a size of 50 only the first page of up to 50 orders
   * is ever requested.
   */
  private int pageNumber = 1;
  private ImageView imgNoOrdersAvailable;

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View v = inflater.inflate(R.layout.fragment_current_order, container, false);
    orderHistoryPresenter = new PantryOrderHistoryPresenter(this, RetrofitClass.getInstance(getActivity()));
    imgNoOrdersAvailable = v.findViewById(R.id.imgNoOrdersAvailable);
    RecyclerView rvRecentOrders = v.findViewById(R.id.rvRecentOrders);
    rvRecentOrders.setHasFixedSize(true);
    rvRecentOrders.setLayoutManager(new LinearLayoutManager(getActivity()));
    orderAdapter = new PantryOrderAdapter(getActivity(), orderList, this);
    rvRecentOrders.setAdapter(orderAdapter);
    // Set last, after the presenter and the adapter exist. getTodaysUserOrders uses it being
    // non-null as its sign that the view is ready.
    sharedUtils = new SharedUtils(getActivity());
    getTodaysUserOrders();
    return v;
  }

  @Override
  public void selectedOrder(PantryOrder pantryOrder) {
    Intent intent = new Intent(getActivity(), PantryOrderDetailsActivity.class);
    // The details screen receives only the order id, not the order object.
    intent.putExtra(Constants.ORDERID, pantryOrder.getId());
    startActivity(intent);
  }

  /**
   * The list keeps whatever it showed before, and only an error dialog appears.
   */
  @Override
  public void onApiFail() {
    DialogUtil.showErrorDialog(getActivity(),"Oops..Something went wrong.Please try again");
  }

  @Override
  public void onGetUserOrders(PantryUsersOrder pantryUsersOrder) {
    // Three returned orders hide the empty-state image, replace the list and refresh it. Zero
    // orders show the image and leave an empty list, so rows from an earlier load do not linger.
    if (pantryUsersOrder.getOrders().size() > 0) {
      imgNoOrdersAvailable.setVisibility(View.GONE);
      orderList.clear();
      orderList.addAll(pantryUsersOrder.getOrders());
      orderAdapter.notifyDataSetChanged();
    } else {
      imgNoOrdersAvailable.setVisibility(View.VISIBLE);
      orderList.clear();
      orderAdapter.notifyDataSetChanged();
    }
  }

  /**
   * If the host's onResume calls this before onCreateView, sharedUtils is still null and nothing
   * is sent.
   */
  public void getTodaysUserOrders() {
    if (sharedUtils != null) {
      HashMap<Object, Object> v = new HashMap<>();
      v.put("page", pageNumber);
      v.put("size", 50);
      // The campus id is sent as a String by joining it to an empty string.
      v.put("campusId", sharedUtils.getDefaultCampus() + "");
      v.put("reported", true);
      v.put("sortDirection", "desc");
      v.put("sortBy", "updatedAt");
      // These status codes choose what counts as a current order. The history tab asks for a
      // separate set with no shared values.
      v.put("status", Arrays.asList(1, 9, 11));
      if (orderHistoryPresenter != null) {
        orderHistoryPresenter.getUserOrders(v);
      }
    }
  }
}
