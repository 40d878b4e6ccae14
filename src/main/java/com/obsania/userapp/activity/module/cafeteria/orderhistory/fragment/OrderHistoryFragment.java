/*
 * Lists cafeteria order history in a RecyclerView and opens the details screen for a tapped order.
 * onCreateView builds an OrderHistoryPresenter and an adapter over orderList, then requests
 * orders. Results come back through onGetUserOrders. Failures come back through onApiFail, which
 * shows an error dialog. The request asks for page 1 of up to 50 orders with statuses 2 through 9
 * and no creation-time filter, and the hosting activity repeats it on each resume.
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

public class OrderHistoryFragment extends Fragment implements OrderAdapter.ClickCallback, OrderHistoryView {

    /**
     * The adapter holds this same list, so updates clear and refill it rather than replacing the
     * reference.
     */
    private List<Order> orderList = new ArrayList<>();
    private OrderAdapter orderAdapter;
    private ImageView imgNoOrdersAvailable;
    private OrderHistoryPresenter orderHistoryPresenter;
    /**
     * Stays 1 because nothing in this class changes it, so orders past the first 50 are not
     * requested.
     */
    private int pageNumber = 1;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_order_history, container, false);
        orderHistoryPresenter = new OrderHistoryPresenter(this, RetrofitClass.getInstance(getActivity()));
        imgNoOrdersAvailable = view.findViewById(R.id.imgNoOrdersAvailable);
        RecyclerView rvRecentOrders = view.findViewById(R.id.rvRecentOrders);
        rvRecentOrders.setHasFixedSize(true);
        rvRecentOrders.setLayoutManager(new LinearLayoutManager(getActivity()));
        orderAdapter = new OrderAdapter(getActivity(), orderList, this);
        rvRecentOrders.setAdapter(orderAdapter);
        getUserOrders();
        return view;
    }

    @Override
    public void selectedOrder(Order order) {
        Intent intent = new Intent(getActivity(), OrderDetailsActivity.class);
        // Only the order id travels to OrderDetailsActivity, keyed by Constants.ORDERID.
        intent.putExtra(Constants.ORDERID, order.getId());
        startActivity(intent);
    }


    @Override
    public void onApiFail() {
        DialogUtil.showErrorDialog(getActivity(), "Oops..Something went wrong.Please try again");

    }

    @Override
    public void onGetUserOrders(UsersOrder userOrder) {

        // Clearing before addAll replaces the previous load rather than appending to it. An empty
        // result clears the rows and shows the placeholder.
        if (userOrder.getOrders().size() > 0) {
            orderList.clear();
            orderList.addAll(userOrder.getOrders());
            orderAdapter.notifyDataSetChanged();
            imgNoOrdersAvailable.setVisibility(View.GONE);
        } else {
            imgNoOrdersAvailable.setVisibility(View.VISIBLE);
            orderList.clear();
            orderAdapter.notifyDataSetChanged();
        }
    }

    public void getUserOrders() {
        HashMap<Object, Object> request = new HashMap<>();
        request.put("page", pageNumber);
        request.put("size", 50);
        // Unlike the current-orders tab, this list includes statuses 6 and 8.
        List<Integer> listStatus = Arrays.asList(2, 3, 4, 5, 6, 7, 8, 9);
        request.put("status", listStatus);
        // Skipped while the presenter has not yet been created; onCreateView then issues the first
        // request itself.
        if (orderHistoryPresenter != null)
            orderHistoryPresenter.getUserOrders(request);


    }
}
