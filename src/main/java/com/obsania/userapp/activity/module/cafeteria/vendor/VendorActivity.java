/*
 * Lists one cafeteria's vendors in a paged, sorted RecyclerView and shows a cart bar when the
 * stored food cart holds items. requestAllVendorList resets paging and sends page 1. A scroll near
 * the end calls updateRecyclerView for the next page. renderVendors appends each result, sorts the
 * whole list and decides whether more pages remain. The scroll listener, renderVendors and
 * onApiFail share pageNumber and the gotResponse, isResultRemainToFetch and isFirstCall flags.
 * Cart data is reloaded on every resume and passed to CartActivity when the bar is tapped.
 */
package com.obsania.userapp.activity.module.cafeteria.vendor;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obsania.userapp.R;
import com.obsania.userapp.activity.base.BaseActivity;
import com.obsania.userapp.activity.module.cafeteria.cart.CartActivity;
import com.obsania.userapp.activity.module.cafeteria.menu.mvp.model.FoodCartResponse;
import com.obsania.userapp.activity.module.cafeteria.vendor.mvp.VendorPresenter;
import com.obsania.userapp.activity.module.cafeteria.vendor.mvp.VendorView;
import com.obsania.userapp.activity.module.cafeteria.vendor.mvp.Vendors;
import com.obsania.userapp.extra.EndlessRecyclerViewScrollListener;
import com.obsania.userapp.retrofit.RetrofitClass;
import com.obsania.userapp.util.Constants;
import com.obsania.userapp.util.SharedUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class VendorActivity extends BaseActivity implements VendorView {
    private RecyclerView recyclerView;
    private VendorAdapter adapter;
    private VendorPresenter presenter;
    private ProgressBar progressBar;
    private ImageView imgNoVendor;

    /**
     * Cafeteria id read from the intent, 0 when absent; sent with every vendor request and with
     * the cart lookup.
     */
    private int selectedCafeteria = 0;
    private List<Vendors.Vendor> list = new ArrayList<>();
    private int pageNumber = 1;
    /**
     * Set to false once pageNumber times the page limit reaches the total, which stops further
     * scroll loads.
     */
    private boolean isResultRemainToFetch = true;
    /**
     * Stays true until the first non-empty page arrives; it chooses between the fall-down
     * animation with a list reset and the empty placeholder.
     */
    private boolean isFirstCall = true;
    /**
     * False while a scroll-triggered page request is pending.
     */
    private boolean gotResponse = true;
    private EndlessRecyclerViewScrollListener scrollListener;
    private HashMap<Object, Object> requestBody = new HashMap<>();

    private FoodCartResponse foodCartResponse;
    private SharedUtils utils;
    private LinearLayout llViewCart;
    private TextView txtCartItemCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vendor);
        utils = new SharedUtils(this);
        presenter = new VendorPresenter(this, RetrofitClass.getInstance(this));
        selectedCafeteria = getIntent().getIntExtra("User App Notification", 0);
        // setRecyclerView must run before requestAllVendorList, which calls notifyDataSetChanged
        // on the adapter it creates.
        initViews();
        setRecyclerView();
        requestAllVendorList();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so the cart bar is refreshed whenever this screen comes back to
        // the front.
        getFoodCart();
    }

    private void getFoodCart() {
        String foodCartSession = utils.getFoodCartSession();
        // Without a stored session there is no cart to look up, and the bar keeps its current
        // state.
        if (!foodCartSession.equals("")) {
            presenter.getFoodCart(foodCartSession, selectedCafeteria);
        }
    }

    private void initViews() {
        TextView txtActivityName = findViewById(R.id.txtActivityName);
        txtActivityName.setText("Select Vendor");
        ImageView imgToolbarBack = findViewById(R.id.imgToolbarBack);
        imgToolbarBack.setOnClickListener((v) -> onBackPressed());
        progressBar = findViewById(R.id.progressBar);
        imgNoVendor = findViewById(R.id.imgNoVendor);
        imgNoVendor.setImageDrawable(getDrawable(R.drawable.no_vender));

        txtCartItemCount = findViewById(R.id.txtCartItemCount);
        llViewCart = findViewById(R.id.llViewCart);
        llViewCart.setOnClickListener(view -> {
            // Passes the latest cart response; the bar only becomes visible after
            // enableFoodCartView has stored one with items.
            startActivity(new Intent(VendorActivity.this, CartActivity.class)
                    .putExtra("Serilisable_extra", foodCartResponse));
        });
    }

    private void setRecyclerView() {
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(mLayoutManager);
        adapter = new VendorAdapter(list, this);
        scrollListener = new EndlessRecyclerViewScrollListener(mLayoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                // Only one page request at a time. renderVendors or onApiFail sets gotResponse back
                // to true.
                if (isResultRemainToFetch && gotResponse) {
                    gotResponse = false;
                    updateRecyclerView(false);
                    progressBar.setVisibility(View.VISIBLE);
                }
            }
        };
        recyclerView.setOnScrollListener(scrollListener);
        recyclerView.setAdapter(adapter);
    }

    private void updateRecyclerView(boolean isRefresh) {
        // Advances the page before sending; onApiFail steps it back if this request fails.
        pageNumber++;
        requestBody.put("page", pageNumber + "");
        presenter.getAllVendors(requestBody);
    }

    private void requestAllVendorList() {
        list.clear();
        adapter.notifyDataSetChanged();
        pageNumber = 1;
        isFirstCall = true;
        isResultRemainToFetch = true;
        requestBody = new HashMap<>();
        requestBody.put("size", Constants.PAGE_LIMIT);
        requestBody.put("page", pageNumber + "");
        requestBody.put("start", 1);
        requestBody.put("active", 1);
        requestBody.put("campusId", new SharedUtils(this).getDefaultCampus());
        requestBody.put("cafeteriaId", selectedCafeteria);
        presenter.getAllVendors(requestBody);
    }

    @Override
    public void renderVendors(Vendors vendors) {
        progressBar.setVisibility(View.GONE);
        List<Vendors.Vendor> vendorDataList = vendors.getVendors();
        // Reached when the page came back empty or paging had already ended. With a page limit of
        // 10, page 2 and a total of 25, 20 < 25, so the next page is requested at once. Otherwise
        // paging stops, and the placeholder appears if no vendor was ever shown.
        if (!isResultRemainToFetch || vendorDataList.isEmpty()) {
            if (pageNumber * Constants.PAGE_LIMIT < vendors.getTotal()) {
                gotResponse = false;
                updateRecyclerView(false);
            } else {
                isResultRemainToFetch = false;
                // Nothing was loaded at all: show the empty placeholder
                if (isFirstCall) {
                    imgNoVendor.setVisibility(View.VISIBLE);
                }
            }
        } else {
            // Frees the scroll listener to ask for the next page.
            gotResponse = true;
            if (isFirstCall) {
                LayoutAnimationController controller = AnimationUtils.loadLayoutAnimation(this, R.anim.layout_animation_fall_down);
                recyclerView.setLayoutAnimation(controller);
                isFirstCall = false;
                // Drops anything left from before, so the first page starts a clean list.
                list.clear();
            }
            list.addAll(vendorDataList);
            // Sorts the whole accumulated list, so rows from earlier pages can move when a later
            // page arrives; Vendor must be Comparable for this to compile.
            Collections.sort(list);
            adapter.notifyDataSetChanged();
            // With a page limit of 10, page 3 and a total of 25, 30 >= 25, so no further scroll
            // load is made.
            if (pageNumber * Constants.PAGE_LIMIT >= vendors.getTotal()) {
                isResultRemainToFetch = false;
            }
        }
    }

    @Override
    public void onApiFail() {
        Toast.makeText(this, "Api fail", Toast.LENGTH_SHORT).show();
        // Only a scroll-triggered request leaves gotResponse false; a failed first request keeps
        // pageNumber at 1.
        if (!gotResponse) {
            // A failed page is asked for again by the next scroll.
            gotResponse = true;
            pageNumber -= 1;
            scrollListener.resetState();
        }
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public void enableFoodCartView(FoodCartResponse foodCartResponse) {
        this.foodCartResponse = foodCartResponse;

        // A null response or a null item list leaves the bar as it was.
        if (foodCartResponse != null && foodCartResponse.getCartItems() != null) {
            int cartCount = this.foodCartResponse.getCartItems().size();
            if (cartCount > 0) {
                // One item reads "1 Item Added"; three read "3 Items Added".
                String item = (cartCount == 1) ? "1 Item Added" : cartCount + " Items Added";
                txtCartItemCount.setText(item);
                llViewCart.setVisibility(View.VISIBLE);
            } else {
                llViewCart.setVisibility(View.GONE);
            }
        }
    }
}
