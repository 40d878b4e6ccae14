/*
 * Hosts two tabs over a ViewPager: one fragment lists current orders and one lists order history.
 * A button opens SelectCafeteriaActivity to start a new order. initViews creates both fragments
 * and their titles in matching order, then hands them to MyPagerAdapter. onResume asks each
 * fragment to reload, so the lists reflect orders placed or changed on other screens.
 */
package com.obsania.userapp.activity.module.cafeteria.orderhistory;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.obsania.userapp.R;
import com.obsania.userapp.activity.base.BaseActivity;
import com.obsania.userapp.activity.module.cafeteria.orderhistory.fragment.CurrentOrderFragment;
import com.obsania.userapp.activity.module.cafeteria.orderhistory.fragment.OrderHistoryFragment;
import com.obsania.userapp.activity.module.cafeteria.selectcafeteria.SelectCafeteriaActivity;
import com.obsania.userapp.activity.module.vms.vistormamagement.adapter.MyPagerAdapter;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

public class OrderHistoryActivity extends BaseActivity {

    private TextView txtActivityName;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    /**
     * Pages and tab titles are paired by index, so an entry added to one list needs its
     * counterpart at the same position in the other.
     */
    List<Fragment> fragmentList = new ArrayList<>();
    List<String> fragmentNamesList = new ArrayList<>();
    private CurrentOrderFragment currentOrderFragment;
    private OrderHistoryFragment orderHistoryFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cafeteria);
        initViews();
    }

    private void initViews() {


        txtActivityName = findViewById(R.id.txtActivityName);
        txtActivityName.setText("Order History");

        findViewById(R.id.imgToolbarBack).setOnClickListener(v -> onBackPressed());
        tabLayout = findViewById(R.id.tab_layout);
        viewPager = findViewById(R.id.pager);
        currentOrderFragment = new CurrentOrderFragment();
        orderHistoryFragment = new OrderHistoryFragment();
        fragmentList.add(currentOrderFragment);
        fragmentList.add(orderHistoryFragment);
        fragmentNamesList.add("Current Orders");
        fragmentNamesList.add("Order History");
        Button btnPlaceOrder = findViewById(R.id.btnPlaceOrder);


        setUpViewPager(fragmentList);
        btnPlaceOrder.setOnClickListener(v -> {
            startActivity(new Intent(OrderHistoryActivity.this, SelectCafeteriaActivity.class));

        });

    }


    @Override
    protected void onResume() {
        super.onResume();
        // The fragments exist from onCreate, but their presenters exist only after onCreateView.
        // Before that, the reload methods skip the request, and the first load happens in
        // onCreateView instead.
        if (orderHistoryFragment != null) {
            orderHistoryFragment.getUserOrders();

        }
        if (currentOrderFragment != null) {
            currentOrderFragment.getTodaysUserOrders();
        }
    }

    private void setUpViewPager(List<Fragment> fragmentList) {
        // Linking the TabLayout before setting the adapter lets the tabs pick up their titles once
        // the adapter is attached.
        tabLayout.setupWithViewPager(viewPager);
        MyPagerAdapter adapter = new MyPagerAdapter(getSupportFragmentManager(), fragmentList, fragmentNamesList);
        viewPager.setAdapter(adapter);
        // With only two pages, a limit of 1 keeps the other page's fragment alive, so both lists
        // stay loaded and get refreshed together.
        viewPager.setOffscreenPageLimit(1);


    }


}
