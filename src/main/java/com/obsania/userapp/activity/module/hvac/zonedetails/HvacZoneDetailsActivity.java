/*
 * Shows the HVAC zones of one floor. It reads the building and floor ids from the launching
 * intent, asks the presenter for that floor's zones, and builds a two-tab pager. The list fragment
 * and the floor-plan fragment each get both ids as arguments. The title bar gets a fixed label, a
 * back arrow, and a hidden filter icon.
 */
package com.obsania.userapp.activity.module.hvac.zonedetails;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.obsania.userapp.R;
import com.obsania.userapp.activity.base.BaseActivity;
import com.obsania.userapp.activity.module.hvac.zonedetails.fragment.ListHvacFragment;
import com.obsania.userapp.activity.module.hvac.zonedetails.fragment.floorplan.HvacFloorPlanFragment;
import com.obsania.userapp.activity.module.hvac.zonedetails.mvp.HvacZoneDetailsPresenter;
import com.obsania.userapp.activity.module.hvac.zonedetails.mvp.HvacZoneDetailsView;
import com.obsania.userapp.activity.module.vms.vistormamagement.adapter.MyPagerAdapter;
import com.obsania.userapp.retrofit.RetrofitClass;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

public class HvacZoneDetailsActivity extends BaseActivity implements HvacZoneDetailsView {

    private TabLayout tabLayout;
    private ViewPager viewPager;
    private HvacZoneDetailsPresenter presenter;
    private RecyclerView recyclerView;
    /**
     * Both ids stay 0 when the launching intent carries no "BUILDING" or "FLOOR" extra, and that 0
     * is passed on to the presenter and both fragments.
     */
    private int selectedBuildingId =0, selectedFloorId =0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hvac_zone_details);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        presenter = new HvacZoneDetailsPresenter(this, RetrofitClass.getInstance(this));
        // The ids must be read before setUpViewPager runs, because the fragment argument bundles
        // copy their current values.
        selectedBuildingId =getIntent().getIntExtra("BUILDING",0);
        selectedFloorId = getIntent().getIntExtra("FLOOR",0);
        // initViews has to run before setUpViewPager, since it assigns the tabLayout and viewPager
        // fields that the pager setup uses.
        initViews();
        presenter.getListOfZones(selectedFloorId);
        setUpViewPager();
    }

    private void initViews() {
        ((TextView)findViewById(R.id.txtActivityName)).setText("HVAC Zones");
        findViewById(R.id.imgToolbarBack).setOnClickListener(view -> onBackPressed());
        findViewById(R.id.imgFilter).setVisibility(View.GONE);

        tabLayout = findViewById(R.id.tab_layout);
        viewPager = findViewById(R.id.pager);
    }

    private void setUpViewPager() {
        List<Fragment> fragmentList = new ArrayList<>();

        ListHvacFragment listHvacFragment = new ListHvacFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("FLOOR", selectedFloorId);
        bundle.putInt("BUILDING", selectedBuildingId);

        // The list fragment reads "FLOOR" and "BUILDING" from its arguments in its own onCreate,
        // so these keys must match the ones it reads.
        Bundle args = new Bundle();
        args.putInt("FLOOR", selectedFloorId);
        args.putInt("BUILDING", selectedBuildingId);

        listHvacFragment.setArguments(args);

        fragmentList.add(listHvacFragment);

        // The floor plan takes the other bundle, with the same keys, as the second tab.
        HvacFloorPlanFragment floorPlanFragment = new HvacFloorPlanFragment();
        floorPlanFragment.setArguments(bundle);
        fragmentList.add(floorPlanFragment);


        List<String> titleList = new ArrayList<>();
        titleList.add("List View");
        titleList.add("Floor Plan");

        // The tabs take their titles from the adapter's page titles, so this pager shows a "List
        // View" tab and a "Floor Plan" tab.
        tabLayout.setupWithViewPager(viewPager);
        MyPagerAdapter adapter = new MyPagerAdapter(getSupportFragmentManager(), fragmentList, titleList);
        viewPager.setAdapter(adapter);
        // With only two pages, a limit of one keeps the page beside the current one alive, so both
        // fragments stay created while switching tabs.
        viewPager.setOffscreenPageLimit(1);
    }
}
