/*
 * Reads the building and floor ids from the launching intent, starts the presenter's zone request
 * for that floor, then builds a pager with a list tab and a floor-plan tab. Both tabs receive the
 * two ids as fragment arguments. The ids must be read before setUpViewPager runs, because the
 * bundles copy their values at that moment. Missing extras leave both ids at 0, and 0 is then
 * passed to the presenter and to both fragments.
 */
package com.obsania.userapp.activity.module.lighting.zonedetails;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.obsania.userapp.R;
import com.obsania.userapp.activity.base.BaseActivity;
import com.obsania.userapp.activity.module.lighting.zonedetails.fragment.ListLightingFragment;
import com.obsania.userapp.activity.module.lighting.zonedetails.fragment.floorplan.LightingFloorPlanFragment;
import com.obsania.userapp.activity.module.lighting.zonedetails.mvp.LightingZoneDetailsPresenter;
import com.obsania.userapp.activity.module.lighting.zonedetails.mvp.LightingZoneDetailsView;
import com.obsania.userapp.activity.module.vms.vistormamagement.adapter.MyPagerAdapter;
import com.obsania.userapp.retrofit.RetrofitClass;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the light zones of one floor in a two-tab pager: the list and the floor plan. The building
 * and floor ids come from the launching intent.
 */
public class LightingZoneDetailsActivity extends BaseActivity implements LightingZoneDetailsView {
    private LightingZoneDetailsPresenter presenter;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private RecyclerView recyclerView;
    private int selectedBuildingId = 0;
    private int selectedFloorId = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Uses the HVAC zone details layout, which must hold the toolbar, title, back, filter,
        // tab_layout and pager views looked up below.
        setContentView(R.layout.activity_hvac_zone_details);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // The activity is passed as the presenter's view, so the presenter's replies come back to
        // this object.
        presenter = new LightingZoneDetailsPresenter(this, RetrofitClass.getInstance(this));
        selectedBuildingId = getIntent().getIntExtra("BUILDING", 0);
        selectedFloorId = getIntent().getIntExtra("FLOOR", 0);
        initViews();
        // The zone request goes out before the pager is set up, so the fragments are created while
        // the reply may still be pending.
        presenter.getListOfZones(selectedFloorId);
        setUpViewPager();
    }

    /**
     * Initalise your
     * ViewPager and TabLayout
     */

    private void initViews() {
        ((TextView) findViewById(R.id.txtActivityName)).setText("Light Zones");
        findViewById(R.id.imgToolbarBack).setOnClickListener(view -> onBackPressed());
        // GONE rather than INVISIBLE, so the hidden filter icon takes no room in the toolbar.
        findViewById(R.id.imgFilter).setVisibility(View.GONE);

        tabLayout = findViewById(R.id.tab_layout);
        viewPager = findViewById(R.id.pager);


    }

    private void setUpViewPager() {


        // initalise fragment you are creating for tab layout


        //adding fragments
        List<Fragment> fragmentList = new ArrayList<>();
        Fragment fragment = new ListLightingFragment();

        Bundle listBundle = new Bundle();
        listBundle.putInt("FLOOR", selectedFloorId);
        listBundle.putInt("BUILDING", selectedBuildingId);

        Bundle bundle = new Bundle();
        bundle.putInt("FLOOR", selectedFloorId);
        bundle.putInt("BUILDING", selectedBuildingId);
        // The list tab gets listBundle; each fragment holds its own Bundle instance, although both
        // carry the same FLOOR and BUILDING values.
        fragment.setArguments(listBundle);
        fragmentList.add(fragment);

        // The floor plan takes the other bundle, with the same keys, as the second tab.
        Fragment floorPlanFragment = new LightingFloorPlanFragment();
        floorPlanFragment.setArguments(bundle);
        fragmentList.add(floorPlanFragment);


        //adding Strings
        List<String> tabNameList = new ArrayList<>();
        tabNameList.add("List View");
        tabNameList.add("Floor Plan");


        //setting tab layout
        tabLayout.setupWithViewPager(viewPager);
        //setting pager adapter

        MyPagerAdapter adapter = new MyPagerAdapter(getSupportFragmentManager(), fragmentList, tabNameList);
        viewPager.setAdapter(adapter);
        // With two pages and a limit of 1, the page not on screen stays attached, so switching
        // tabs does not recreate either fragment.
        viewPager.setOffscreenPageLimit(1);


    }


}
