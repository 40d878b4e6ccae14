/*
 * Lets the user pick a cafeteria, then pages through that cafeteria's current vendor offers.
 * onCreate loads the cafeteria list once through CafeteriaPresenter. Choosing one in the dialog
 * clears the offers and requests page 1, and the endless scroll listener requests further pages.
 * The presenter replies through the CafetoriaView callbacks, which append offers and decide
 * whether more pages remain. Three flags shared by these callbacks, the dialog and the scroll
 * listener prevent overlapping page requests and restart paging. Tapping an offer opens that
 * vendor's menu, and the button opens the vendor list for the chosen cafeteria.
 */
package com.obsania.userapp.activity.module.cafeteria.selectcafeteria;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obsania.userapp.R;
import com.obsania.userapp.activity.base.BaseActivity;
import com.obsania.userapp.activity.module.cafeteria.menu.MenuActivity;
import com.obsania.userapp.activity.module.cafeteria.selectcafeteria.mvp.CafeteriaPresenter;
import com.obsania.userapp.activity.module.cafeteria.selectcafeteria.mvp.CafetoriaView;
import com.obsania.userapp.activity.module.cafeteria.selectcafeteria.mvp.adapter.OfferAdapter;
import com.obsania.userapp.activity.module.cafeteria.selectcafeteria.mvp.model.Area;
import com.obsania.userapp.activity.module.cafeteria.selectcafeteria.mvp.model.Cafetoria;
import com.obsania.userapp.activity.module.cafeteria.selectcafeteria.mvp.model.OfferResponse;
import com.obsania.userapp.activity.module.cafeteria.selectcafeteria.mvp.model.VendorOffer;
import com.obsania.userapp.activity.module.cafeteria.vendor.VendorActivity;
import com.obsania.userapp.activity.module.cafeteria.vendor.mvp.Vendors;
import com.obsania.userapp.extra.EndlessRecyclerViewScrollListener;
import com.obsania.userapp.retrofit.RetrofitClass;
import com.obsania.userapp.util.Constants;
import com.obsania.userapp.util.DialogUtil;
import com.obsania.userapp.util.SharedUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class SelectCafeteriaActivity extends BaseActivity implements OfferAdapter.ClickCallback, CafetoriaView {
    
    private SharedUtils sharedUtils;
    private TextView txtActivityName, tvSelectedCafeteria, tvOffers;
    private RelativeLayout rlSelectCafeteria;
    private RecyclerView rvOffers;
    private OfferAdapter offersAdapter;
    private Button btnSelectVendor;

    private List<Area> areaList;
    /**
     * Id chosen in the dialog. It stays at the field default of 0 until a cafeteria with a
     * non-zero id is picked, and 0 makes the vendor button show a toast instead.
     */
    private int selectedAreaId;
    private String selectedAreaName;
    private List<VendorOffer> offerList = new ArrayList<>();
    /**
     * Page last requested. It is set to 1 for a new cafeteria, raised by one for each further
     * request, and lowered again when a paged request fails.
     */
    private int pageNumber = 0;

    /**
     * isResultRemainToFetch stops paging once the total is covered. isFirstCall limits the
     * fall-down animation to a cafeteria's first page. gotResponse is false while a further page
     * is awaited, so scrolling cannot request another.
     */
    private boolean isResultRemainToFetch = true,isFirstCall=true,gotResponse = true;
    private EndlessRecyclerViewScrollListener endlessRecyclerViewScrollListener;
    private CafeteriaPresenter cafetoriaPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_cafeteria);
        // The presenter reports back to this activity through its CafetoriaView methods.
        cafetoriaPresenter = new CafeteriaPresenter(this, RetrofitClass.getInstance(this));
        sharedUtils = new SharedUtils(this);
        initViews();
        getAllCafetoria();
    }

    /**
     * Asks in a single call for page 1 of up to 100 active cafeterias on the default campus with
     * tag list [8]. The progress bar is hidden by onGetAllCafeteria or onApiFail.
     */
    private void getAllCafetoria() {
        HashMap<Object, Object> param = new HashMap<>();
        param.put("page", 1);
        param.put("start", 1);
        param.put("size", 100);
        param.put("campus", sharedUtils.getDefaultCampus());
        param.put("active", 1);
        param.put("tags", Arrays.asList(8));
        showProgressBar("Getting Cafeteria Please wait..");
        cafetoriaPresenter.getAllCafeteria(param);
    }

    private void initViews() {
        txtActivityName = (TextView) findViewById(R.id.txtActivityName);
        txtActivityName.setText("Select Cafeteria");
        findViewById(R.id.imgToolbarBack).setOnClickListener(v -> onBackPressed());
        tvSelectedCafeteria = (TextView) findViewById(R.id.tvSelectedCafeteria);
        rlSelectCafeteria = (RelativeLayout) findViewById(R.id.rlSelectCafetoria);
        rvOffers = (RecyclerView) findViewById(R.id.rvOffers);
        tvOffers = (TextView) findViewById(R.id.tvOffers);
        btnSelectVendor = (Button) findViewById(R.id.btnSelectVendor);
        rvOffers.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        rvOffers.setLayoutManager(layoutManager);
        offersAdapter = new OfferAdapter(this, offerList, this);
        endlessRecyclerViewScrollListener = new EndlessRecyclerViewScrollListener(layoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                // Clearing gotResponse before the request closes the gate until a non-empty page
                // arrives or the request fails.
                if (isResultRemainToFetch && gotResponse) {
                    gotResponse = false;
                    getCafeteriaOffers(false);
                }
            }
        };
        rvOffers.setOnScrollListener(endlessRecyclerViewScrollListener);
        rvOffers.setAdapter(offersAdapter);
        btnSelectVendor.setOnClickListener((v-> {
            if(selectedAreaId!=0){
            // The chosen cafeteria id travels to VendorActivity under the extra key "User App
            // Notification".
            startActivity(new Intent(SelectCafeteriaActivity.this,VendorActivity.class)
                    .putExtra("User App Notification",selectedAreaId));
        }else{
                Toast.makeText(SelectCafeteriaActivity.this, "Please select cafeteria", Toast.LENGTH_SHORT).show();
            }

        }));
        rlSelectCafeteria.setOnClickListener(v -> {
            showSelectCafetoriaDialog();
        });
    }

    @Override
    public void onGetAllCafeteria(Cafetoria body) {
            hideProgressBar();
            // Keeps the list for the selection dialog, which refuses to open until this has
            // arrived.
            areaList = body.getArea();
    }

    @Override
    public void onApiFail() {
        hideProgressBar();
        // Only a pending paged request rolls pageNumber back, so the next
        // getCafeteriaOffers(false) repeats the same page. Failures of the cafeteria list or of a
        // first-page request skip this.
        if (!gotResponse) {
            // A failed page is asked for again by the next scroll.
            gotResponse = true;
            pageNumber -= 1;
            endlessRecyclerViewScrollListener.resetState();
        }
        DialogUtil.showErrorDialog(this, "Oops..Something went wrong.Please try again");
    }

    @Override
    public void onGetCafeteriaOffers(OfferResponse offerResponse) {

        // A non-empty page is appended and ends the wait. For example, with a limit of 10 and a
        // total of 25, page 2 gives 20 < 25 and paging continues, while page 3 gives 30 >= 25 and
        // stops it.
        if (isResultRemainToFetch&& offerResponse != null &&offerResponse.getVendorOffers().size()>0) {
            gotResponse = true;
            offerList.addAll(offerResponse.getVendorOffers());
            tvOffers.setText("Offers @ " + selectedAreaName);
            if (isFirstCall){
            LayoutAnimationController controller = AnimationUtils.loadLayoutAnimation(this, R.anim.layout_animation_fall_down);
            rvOffers.setLayoutAnimation(controller);
            isFirstCall = false;
            }
            offersAdapter.notifyDataSetChanged();
            if (pageNumber*(Constants.PAGE_LIMIT)>=offerResponse.getTotal())
            isResultRemainToFetch =false;
        }else  if (pageNumber*(Constants.PAGE_LIMIT)>=offerResponse.getTotal())
        isResultRemainToFetch =false;
        else{
        gotResponse = false;
            getCafeteriaOffers(false);
        }
    }

    public void showSelectCafetoriaDialog() {
        // The ArrayAdapter shows each Area through its toString. Index 0 is pre-checked, but only
        // a tap on an entry runs the handler.
        if (areaList != null && areaList.size() > 0) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setCancelable(true);
            builder.setSingleChoiceItems(new ArrayAdapter(this, R.layout.support_simple_spinner_dropdown_item, areaList), 0, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    // Entries with a null name are ignored. An entry with id 0 only updates the
                    // label and does not reload offers.
                    if (areaList.get(which).getName() != null) {
                        selectedAreaId = areaList.get(which).getId();
                        selectedAreaName = areaList.get(which).getName();
                        tvSelectedCafeteria.setText(selectedAreaName);
                        if (selectedAreaId != 0) {
                            // Old offers are cleared and all three flags reset before page 1 is
                            // requested, so paging and the first-page animation start over.
                            offerList.clear();
                            offersAdapter.notifyDataSetChanged();
                            isResultRemainToFetch = true;
                            isFirstCall = true;
                            gotResponse = true;
                            btnSelectVendor.setVisibility(View.VISIBLE);
                            getCafeteriaOffers(true);
                        }

                    }
                }
            });
            builder.show();
        }
    }

    public void getCafeteriaOffers(boolean isRestart) {
        // pageNumber changes before the request is sent, so onGetCafeteriaOffers compares the
        // total against the page just asked for.
        if (isRestart)
            pageNumber = 1;
        else
            pageNumber += 1;
        HashMap<Object, Object> offerParam = new HashMap<>();
        offerParam.put("cafeteriaId", selectedAreaId);
        offerParam.put("campus", sharedUtils.getDefaultCampus());
        offerParam.put("page", pageNumber);
        offerParam.put("start", 1);
        offerParam.put("size", Constants.PAGE_LIMIT);
        // Both from and to carry the current time in yyyy-MM-dd HH:mm:ss form.
        offerParam.put("from", Constants.getCurrentDateInDesiredFormat("yyyy-MM-dd HH:mm:ss"));
        offerParam.put("to", Constants.getCurrentDateInDesiredFormat("yyyy-MM-dd HH:mm:ss"));
        offerParam.put("vendorName", true);
        offerParam.put("active", 1);
        cafetoriaPresenter.getCafeteriaOffers(offerParam);
    }

    @Override
    public void selectedOffer(VendorOffer offer) {
        // Builds a minimal Vendor with only the offer's vendor id, its name as both short and full
        // name, and the selected cafeteria id. The inner classes can only be created through a
        // Vendors instance.
        Vendors vendors = new Vendors();
        Vendors.Vendor vendor = vendors.new Vendor();
        vendor.setId(offer.getVendor());
        vendor.setShortName(offer.getVendorName());
        vendor.setName(offer.getVendorName());
        Vendors.Cafeteria cafeteria = vendors.new Cafeteria();
        cafeteria.setId(selectedAreaId);
        vendor.setCafeteria(cafeteria);
        Intent intent = new Intent(SelectCafeteriaActivity.this, MenuActivity.class);
        intent.putExtra("Vendor",vendor);
        startActivity(intent);
    }
}
