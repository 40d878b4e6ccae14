/*
 * Shows pantry orders in two ViewPager tabs, current orders and order history, and has a button
 * that opens PantryLocationActivity to place a new order. Both fragments are created once in
 * initViews and kept in fields. onResume can then ask each of them to reload its list, for example
 * after returning from the details or place-order screens. The titles and the fragments are added
 * to two parallel lists in the same order, and both lists are handed to MyPagerAdapter.
 */
package com.obsania.userapp.activity.module.pantry.orderhistory;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.obsania.userapp.R;
import com.obsania.userapp.activity.base.BaseActivity;
import com.obsania.userapp.activity.module.pantry.location.PantryLocationActivity;
import com.obsania.userapp.activity.module.pantry.orderhistory.fragment.PantryCurrentOrderFragment;
import com.obsania.userapp.activity.module.pantry.orderhistory.fragment.PantryOrderHistoryFragment;
import com.obsania.userapp.activity.module.vms.vistormamagement.adapter.MyPagerAdapter;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

public class PantryOrderHistoryActivity extends BaseActivity {
  private TabLayout tabLayout;
  private ViewPager viewPager;
  /**
   * The pages in tab order: index 0 is current orders and index 1 is order history.
   */
  List<Fragment> fragmentList = new ArrayList<>();
  /**
   * Filled in the same order as fragmentList, so the entry at each index goes with the fragment at
   * that index.
   */
  List<String> fragmentNamesList = new ArrayList<>();
  private PantryCurrentOrderFragment currentOrderFragment;
  private PantryOrderHistoryFragment orderHistoryFragment;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_pantry);
    initViews();
  }

  private void initViews() {
    ((TextView) findViewById(R.id.txtActivityName)).setText("Pantry Order History");
    findViewById(R.id.imgToolbarBack).setOnClickListener(v -> onBackPressed());
    tabLayout = findViewById(R.id.tab_layout);
    viewPager = findViewById(R.id.pager);
    currentOrderFragment = new PantryCurrentOrderFragment();
    orderHistoryFragment = new PantryOrderHistoryFragment();
    fragmentList.add(currentOrderFragment);
    fragmentList.add(orderHistoryFragment);
    fragmentNamesList.add("Current Orders");
    fragmentNamesList.add("Order History");
    Button btnPlaceOrder = findViewById(R.id.btnPlaceOrder);
    setUpViewPager(fragmentList);
    btnPlaceOrder.setOnClickListener(v -> startActivity(new Intent(PantryOrderHistoryActivity.this, PantryLocationActivity.class)));
  }

  /**
   * On first launch this runs before the fragments have built their views. Each fragment's reload
   * method does nothing while its sharedUtils is still null, and onCreateView then loads the list
   * by itself, so no request is lost or doubled.
   */
  @Override
  protected void onResume() {
    super.onResume();
    if (orderHistoryFragment != null) {
      orderHistoryFragment.getUserOrders();
    }
    if (currentOrderFragment != null) {
      currentOrderFragment.getTodaysUserOrders();
    }
  }

  /**
   * TabLayout is linked to the pager first. With its default auto-refresh, it rebuilds its tabs
   * when the adapter is set two lines below.
   */
  private void setUpViewPager(List<Fragment> fragmentArrayList) {
    tabLayout.setupWithViewPager(viewPager);
    MyPagerAdapter pagerAdapter = new MyPagerAdapter(getSupportFragmentManager(), fragmentArrayList, fragmentNamesList);
    viewPager.setAdapter(pagerAdapter);
    // With only two pages, a limit of 1 keeps both fragments alive while the user switches tabs,
    // so the onResume reloads reach views that still exist.
    viewPager.setOffscreenPageLimit(1);
  }

}
