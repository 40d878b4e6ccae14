/*
 * Hosts the visitor-management tabs in a ViewPager and opens VisitorApprovalActivity for a chosen
 * request. onCreate binds the views, then fills fragmentList and fragmentNamesList in matching
 * order. My Invitation and Visitor Request are always added; an Approval tab is added only when
 * HomeActivity.isVisitorDeviceApprover is set. onResume asks whichever of these fragments are
 * visible to reload, so a shown tab refreshes each time the screen returns to the front, such as
 * after the approval screen finishes.
 */
package com.obsania.userapp.activity.module.vms.vistormamagement;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.obsania.userapp.R;
import com.obsania.userapp.activity.base.BaseActivity;
import com.obsania.userapp.activity.home.HomeActivity;
import com.obsania.userapp.activity.module.vms.createmeet.CreateMeetActivity;
import com.obsania.userapp.activity.module.vms.invitevisitor.mvp.model.VisitorInstancesResponse;
import com.obsania.userapp.activity.module.vms.vistormamagement.adapter.ApproveItemListAdapter;
import com.obsania.userapp.activity.module.vms.vistormamagement.adapter.MyPagerAdapter;
import com.obsania.userapp.activity.module.vms.vistormamagement.fragment.ApprovalFragment;
import com.obsania.userapp.activity.module.vms.vistormamagement.fragment.MyInvitationFragment;
import com.obsania.userapp.activity.module.vms.vistormamagement.fragment.VisitorRequestFragment;
import com.obsania.userapp.model.AdvanceRoles;
import com.obsania.userapp.model.UserProfileResponse;
import com.obsania.userapp.util.Constants;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

public class VisitorManagementActivity extends BaseActivity implements ApproveItemListAdapter.ShowItemApprovalDialog {

    private ViewPager viewPager;
    private TabLayout tabLayout;
    private MyInvitationFragment myInvitationFragment;
    private VisitorRequestFragment visitorRequestFragment;
    private ApprovalFragment approvalFragment;
    private ProgressBar progressBar;
    private List<VisitorInstancesResponse.VisitorInstanceItemMappingRequest> approvedItemList = new ArrayList<>();
    private int approveItemInstanceId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_visitor_meeting_list);
        initViews();
        myInvitationFragment = new MyInvitationFragment();
        visitorRequestFragment = new VisitorRequestFragment();
        fragmentList.add(myInvitationFragment);
        fragmentList.add(visitorRequestFragment);
        fragmentNamesList.add("My Invitation");
        fragmentNamesList.add("Visitor Request");
        // Both lists go to MyPagerAdapter together, so a fragment and its title must be added in
        // step.
        if (HomeActivity.isVisitorDeviceApprover) {
            approvalFragment = new ApprovalFragment();
            fragmentList.add(approvalFragment);
            fragmentNamesList.add("Approval");
        }
        else {
            // With only two tabs the strip is set to fixed mode; with the Approval tab the
            // layout's own tab mode is kept.
            tabLayout.setTabMode(TabLayout.MODE_FIXED);
        }
        setUpViewPager(fragmentList);
    }

    @Override
    protected void onResume() {
        super.onResume();

            // A fragment that is null or not visible is skipped here rather than reloaded.
            if (myInvitationFragment != null && myInvitationFragment.isVisible()) {
                myInvitationFragment.requestFreshVisitorMeetingList();
            }
            if (visitorRequestFragment != null && visitorRequestFragment.isVisible()) {
                visitorRequestFragment.requestFreshVisitorMeetingList();
            }

        if (approvalFragment != null && approvalFragment.isVisible()) {
            approvalFragment.requestFreshVisitorMeetingList();
        }
    }

    private void initViews() {
        ((TextView) findViewById(R.id.txtActivityName)).setText("Visitor Management");
        viewPager = (ViewPager) findViewById(R.id.pager);
        tabLayout = (TabLayout) findViewById(R.id.tab_layout);
        findViewById(R.id.imgToolbarBack).setOnClickListener(v -> onBackPressed());
        progressBar =  findViewById(R.id.progressBar);
        findViewById(R.id.btnInviteVisitor).setOnClickListener(v -> {
            startActivity(new Intent(VisitorManagementActivity.this, CreateMeetActivity.class));
        });
    }

    /**
     * Field initializers run when the activity is constructed, so both lists exist before onCreate
     * fills them.
     */
    List<Fragment> fragmentList = new ArrayList<>();
    List<String> fragmentNamesList = new ArrayList<>();

    private void setUpViewPager(List<Fragment> fragmentList) {
        tabLayout.setupWithViewPager(viewPager);
        MyPagerAdapter adapter = new MyPagerAdapter(getSupportFragmentManager(), fragmentList, fragmentNamesList);
        viewPager.setAdapter(adapter);
        // Keeps one page on each side of the current tab alive; with three tabs, the middle one
        // keeps both neighbours.
        viewPager.setOffscreenPageLimit(1);
    }



    /**
     * Whether the user approves the devices visitors carry on the campus: a facility admin of the
     * campus or a super admin, as for the campus's HVAC and lighting.
     */
    public static boolean isDeviceApprover(UserProfileResponse user, int campusId) {
        if (user.getAdvanceRoles() != null) {
            for (AdvanceRoles role : user.getAdvanceRoles()) {
                // && binds tighter than ||, so a super admin role qualifies for any campus, while
                // a facility admin role needs campusId in its campus ids. Null roles or null
                // campus ids give false.
                if ("ROLE_SUPER_ADMIN".equalsIgnoreCase(role.getRole()) || "ROLE_FACILITY_ADMIN".equalsIgnoreCase(role.getRole())
                        && role.getCampusIds() != null && role.getCampusIds().contains(campusId)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public void showItemForApproval(VisitorInstancesResponse.VisitorInstanceRequest visitorInstanceRequest) {
        // Passes the request as a serializable extra under the key that VisitorApprovalActivity
        // reads in onCreate.
        startActivity(new Intent(VisitorManagementActivity.this,VisitorApprovalActivity.class).putExtra(Constants.VISITOR_INSTANCE_REQUEST, visitorInstanceRequest));
    }

}
