/*
 * Lists current cafeteria orders in a RecyclerView and opens the details screen for a tapped
 * order. onCreateView builds an OrderHistoryPresenter and an adapter over orderList, then requests
 * orders. The presenter answers through onGetUserOrders or onApiFail from the OrderHistoryView
 * interface. The request asks for page 1 of up to 50 orders with statuses 2, 3, 4, 5, 7 or 9, and
 * sets minCreatedAt from Constants.getStartDate(). The hosting activity calls getTodaysUserOrders
 * again on each resume.
 */
package com.obsania.userapp.activity.module.cafeteria.orderhistory.fragment;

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
import com.obsania.userapp.activity.module.cafeteria.orderdetails.OrderDetailsActivity;
import com.obsania.userapp.activity.module.cafeteria.orderhistory.adapter.OrderAdapter;
import com.obsania.userapp.activity.module.cafeteria.orderhistory.mvp.OrderHistoryPresenter;
import com.obsania.userapp.activity.module.cafeteria.orderhistory.mvp.OrderHistoryView;
import com.obsania.userapp.activity.module.cafeteria.orderhistory.mvp.model.Order;
import com.obsania.userapp.activity.module.cafeteria.orderhistory.mvp.model.UsersOrder;
import com.obsania.userapp.retrofit.RetrofitClass;
import com.obsania.userapp.util.Constants;
import com.obsania.userapp.util.DialogUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class CurrentOrderFragment extends Fragment implements OrderAdapter.ClickCallback, OrderHistoryView {

    /**
     * The adapter holds this same list, so updates clear and refill it instead of assigning a new
     * one.
     */
    private List<Order> orderList = new ArrayList<>();
    private OrderAdapter orderAdapter;
    private ImageView imgNoOrdersAvailable;
    private OrderHistoryPresenter orderHistoryPresenter;
    /**
     * Nothing in this class changes this value, so every request asks for the first page only.
     */
    private int pageNumber = 1;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_current_order, container, false);
        orderHistoryPresenter = new OrderHistoryPresenter(this,
                RetrofitClass.getInstance(getActivity()));
        imgNoOrdersAvailable = view.findViewById(R.id.imgNoOrdersAvailable);
        RecyclerView rvRecentOrders = view.findViewById(R.id.rvRecentOrders);
        rvRecentOrders.setHasFixedSize(true);
        rvRecentOrders.setLayoutManager(new LinearLayoutManager(getActivity()));
        orderAdapter = new OrderAdapter(getActivity(), orderList, this);
        rvRecentOrders.setAdapter(orderAdapter);
        getTodaysUserOrders();
        return view;
    }

    @Override
    public void selectedOrder(Order order) {
        Intent intent = new Intent(getActivity(), OrderDetailsActivity.class);
        intent.putExtra(Constants.ORDERID, order.getId());
        startActivity(intent);
    }


    @Override
    public void onApiFail() {
        DialogUtil.showErrorDialog(getActivity(), "Oops..Something went wrong.Please try again");

    }

    @Override
    public void onGetUserOrders(UsersOrder userOrder) {

        // An empty result still clears the list and shows the placeholder image, so orders from a
        // previous load do not linger.
        if (userOrder.getOrders().size() > 0) {
            imgNoOrdersAvailable.setVisibility(View.GONE);
            orderList.clear();
            orderList.addAll(userOrder.getOrders());
            orderAdapter.notifyDataSetChanged();
        } else {
            imgNoOrdersAvailable.setVisibility(View.VISIBLE);
            orderList.clear();
            orderAdapter.notifyDataSetChanged();
        }
    }

    public void getTodaysUserOrders() {
        HashMap<Object, Object> request = new HashMap<>();
        request.put("page", pageNumber);
        request.put("size", 50);
        request.put("minCreatedAt", Constants.getStartDate());
        // These statuses differ from the history tab's request, which also includes 6 and 8 and
        // sets no minCreatedAt.
        List<Integer> listStatus = Arrays.asList(2, 3, 4, 5, 7, 9);
        request.put("status", listStatus);
        // The presenter is null until onCreateView runs. A resume before that skips the request,
        // and onCreateView makes it instead.
        if (orderHistoryPresenter != null)
            orderHistoryPresenter.getUserOrders(request);


    }
}
