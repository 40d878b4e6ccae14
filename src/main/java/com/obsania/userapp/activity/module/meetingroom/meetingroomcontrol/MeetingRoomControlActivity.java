/*
 * Shows the control screen for one meeting room as swipeable tabs for air conditioning and
 * lighting. onCreate copies the intent extras into fields, then initViews looks up the views and
 * creates the shared-preferences helper, and only then setUpViewPager builds the tabs. The
 * check_zone value picks the tabs: 0 builds up to both tabs, each gated by a permission in
 * SharedUtils and by the room's control lists, while 1 and 2 force a single tab. Hosted code can
 * read the intent values back through the public getters.
 */
package com.obsania.userapp.activity.module.meetingroom.meetingroomcontrol;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.obsania.userapp.R;
import com.obsania.userapp.activity.base.BaseActivity;
import com.obsania.userapp.activity.module.meetingroom.bookmeeting.mvp.model.HvacControl;
import com.obsania.userapp.activity.module.meetingroom.bookmeeting.mvp.model.LightControl;
import com.obsania.userapp.activity.module.meetingroom.bookmeeting.mvp.model.LightZoneScenes;
import com.obsania.userapp.activity.module.meetingroom.bookmeeting.mvp.model.RoomAvailableControl;
import com.obsania.userapp.activity.module.meetingroom.meetingroomcontrol.fragment.hvac.HVACFragment;
import com.obsania.userapp.activity.module.meetingroom.meetingroomcontrol.fragment.lighting.LightingFragment;
import com.obsania.userapp.activity.module.vms.vistormamagement.adapter.MyPagerAdapter;
import com.obsania.userapp.util.SharedUtils;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

public class MeetingRoomControlActivity extends BaseActivity {

    private static final String TAG = "MeetingRoomControl";
    private TabLayout tabLayout;
    private ViewPager viewPager;
    /**
     * Defaults for these fields apply only when the matching intent extra is absent.
     */
    private int roomId = 0;
    private String eventId = null;
    /**
     * 0 means choose tabs from permissions and room controls, 1 means HVAC only, 2 means lighting
     * only; any other value builds no tabs.
     */
    private int checkZone =0;
    private boolean isOrganizer=false;
    private String meetingEndTime=null;
    private Double roomTemp = 0.0;
    private SharedUtils sharedUtils;
    private boolean multipleZone;
    /**
     * Read from the intent and consulted in setUpViewPager only when check_zone is 0.
     */
    RoomAvailableControl roomAvailableControl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_meeting_room_control);

        // Any exception while reading extras or building the pager is printed and swallowed, so
        // the activity stays open with whatever was set up before the failure.
        try {
            roomAvailableControl = (RoomAvailableControl) getIntent().getSerializableExtra("Serilisable_extra");
            roomTemp = getIntent().getDoubleExtra("room_temp", 0.0);
            roomId = getIntent().getIntExtra("room", 0);
            eventId = getIntent().getStringExtra("event");
            isOrganizer = getIntent().getBooleanExtra("isOrganizer",false);
            meetingEndTime = getIntent().getStringExtra("meeting_end_time");
            multipleZone = getIntent().getBooleanExtra("multiple_zone",false);
            checkZone = getIntent().getIntExtra("check_zone",0);
            // initViews must run first because setUpViewPager uses the sharedUtils, viewPager and
            // tabLayout fields that it assigns.
            initViews();
            setUpViewPager();
        }catch (Exception e){
            e.printStackTrace();
        }


    }

    private void initViews() {
        TextView txtActivityName = findViewById(R.id.txtActivityName);
        txtActivityName.setText("Meeting Room Control");
        ImageView imgToolbarBack = findViewById(R.id.imgToolbarBack);
        imgToolbarBack.setOnClickListener(view -> onBackPressed());
        // The generic title set above stays only when check_zone is 0 or any value other than 1 or
        // 2.
        if(checkZone == 1){
            txtActivityName.setText("HVAC Control");
        }if(checkZone == 2){
            txtActivityName.setText("Light Control");
        }
        sharedUtils = new SharedUtils(MeetingRoomControlActivity.this);
        viewPager = findViewById(R.id.pager);
        tabLayout = findViewById(R.id.tab_layout);
    }

    public boolean getIsOrganizer(){
        return isOrganizer;
    }

    public String getMeetingEndTime() {
        return meetingEndTime;
    }

    private void setUpViewPager() {

        List<Fragment> fragments = new ArrayList<>();
        List<String> fragmentTitle = new ArrayList<>();
        // The order of the adds decides tab order. For example, HVAC allowed with two controls and
        // lighting allowed but no scene active gives the single tab "AC Control"; if neither
        // passes, the adapter gets empty lists.
        if ( checkZone == 0) {
            if (sharedUtils.isHvacAllowed()) {
                List<HvacControl> hvacControlAttrList = roomAvailableControl.getHvacControls();
                if(hvacControlAttrList != null && hvacControlAttrList.size()>0){
                    Fragment hvacFragment = new HVACFragment();
                    Bundle bundle = new Bundle();
                    bundle.putInt("ROOMID", roomId);
                    // String concatenation turns a null eventId into the text "null", and roomTemp
                    // 22.5 becomes "22.5".
                    bundle.putString("EVENTID", "" + eventId);
                    bundle.putString("ROOMTEMP", "" + roomTemp);
                    bundle.putBoolean("multiple_zone", multipleZone);
                    hvacFragment.setArguments(bundle);
                    fragments.add(hvacFragment);
                    fragmentTitle.add("AC Control");
                }
            }
            if(sharedUtils.isLightZoneAllowed()) {
                List<LightControl> lightControlAttrList = roomAvailableControl.getLightControls();
                if(lightControlAttrList != null && lightControlAttrList.size()>0){
                    boolean lightZoneStatus = getActiveLightZone(lightControlAttrList);
                    // Lighting needs more than a non-empty list: at least one scene in some zone
                    // must be active.
                    if(lightZoneStatus) {
                        Fragment lightingFragment = new LightingFragment();
                        Bundle bundle1 = new Bundle();
                        bundle1.putInt("ROOMID", roomId);
                        bundle1.putString("EVENTID", "" + eventId);
                        bundle1.putBoolean("multiple_zone", multipleZone);
                        lightingFragment.setArguments(bundle1);
                        fragments.add(lightingFragment);
                        fragmentTitle.add("Lights Control");
                    }
                }
            }

        }else if ( checkZone == 1) {
            Fragment hvacFragment = new HVACFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("ROOMID", roomId);
            bundle.putString("EVENTID", "" + eventId);
            bundle.putBoolean("multiple_zone", multipleZone);
            hvacFragment.setArguments(bundle);
            fragments.add(hvacFragment);
            fragmentTitle.add("AC Control");
        }else if ( checkZone == 2) {
            Fragment lightingFragment = new LightingFragment();
            Bundle bundle1 = new Bundle();
            bundle1.putInt("ROOMID", roomId);
            bundle1.putString("EVENTID", "" + eventId);
            bundle1.putBoolean("multiple_zone", multipleZone);
            lightingFragment.setArguments(bundle1);
            fragments.add(lightingFragment);
            fragmentTitle.add("Lights Control");
        }

        // Linking before the adapter exists works because TabLayout rebuilds its tabs when the
        // pager's adapter is set afterwards.
        tabLayout.setupWithViewPager(viewPager);

        MyPagerAdapter pagerAdapter = new MyPagerAdapter(getSupportFragmentManager(), fragments, fragmentTitle);

        viewPager.setAdapter(pagerAdapter);
    }

    /**
     * Returns true as soon as any scene of any light control has active equal to 1; controls with
     * a null scene list are passed over. For example, zones with scenes [0,0], null and [0,1] give
     * true, while [0] and null give false.
     */
    private boolean getActiveLightZone(List<LightControl> mLightControlAttrList) {
        boolean activeStatus = false;
        for (int i = 0; i < mLightControlAttrList.size(); i++) {
            List<LightZoneScenes> mLightZoneScenes = new ArrayList<>();

            List<LightZoneScenes> zoneScenes = mLightControlAttrList.get(i).getLightZoneScenes();

            if (zoneScenes != null) {
                for (int j = 0; j < zoneScenes.size(); j++) {
                    if (zoneScenes.get(j).getActive() == 1) {
                        mLightZoneScenes.add(zoneScenes.get(j));

                        activeStatus = true;
                        break;

                    }
                }
            }
        }
        return activeStatus;
    }

    public RoomAvailableControl getRoomAvailableControl(){
        return roomAvailableControl;
    }
    /**
     * Returns the raw check_zone value: 0 for both controls, 1 for HVAC, 2 for lighting.
     */
    public int getSelectedControl(){
        return checkZone;
    }
}
