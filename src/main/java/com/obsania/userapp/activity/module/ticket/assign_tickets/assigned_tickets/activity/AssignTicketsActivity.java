/*
 * Hosts the opened and closed assigned-ticket fragments as two swipeable tabs and serves as the
 * click callback their adapters receive, opening EditAssignedTickets for a chosen ticket. Both
 * fragments are built once in onCreate and held in fields so onResume can ask whichever is visible
 * to reload from page one, for example on returning from the edit screen.
 */
package com.obsania.userapp.activity.module.ticket.assign_tickets.assigned_tickets.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.obsania.userapp.R;
import com.obsania.userapp.activity.base.BaseActivity;
import com.obsania.userapp.activity.module.ticket.assign_tickets.assigned_tickets.fragments.AssignClosedTicketsFragment;
import com.obsania.userapp.activity.module.ticket.assign_tickets.assigned_tickets.fragments.AssignOpenedTicketsFragment;
import com.obsania.userapp.activity.module.ticket.assign_tickets.edit_assign_tickets.EditAssignedTickets;
import com.obsania.userapp.activity.module.ticket.home.adapter.TicketsAdapter;
import com.obsania.userapp.activity.module.ticket.home.mvp.Ticket;
import com.obsania.userapp.activity.module.vms.vistormamagement.adapter.MyPagerAdapter;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

public class AssignTicketsActivity extends BaseActivity implements TicketsAdapter.ClickCallback {

    private TabLayout tabLayout;
    private ViewPager viewPager;

    private AssignOpenedTicketsFragment assignOpenedTicketsFragment;
    private AssignClosedTicketsFragment assignClosedTicketsFragment;

    /**
     * Parallel lists: the title at index i labels the fragment at index i, so add to both in the
     * same order.
     */
    private List<Fragment> fragmentList = new ArrayList<>();
    private List<String> fragmentNamesList = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_assign_tickets);

        assignOpenedTicketsFragment = new AssignOpenedTicketsFragment();
        assignClosedTicketsFragment = new AssignClosedTicketsFragment();

        fragmentList.add(assignOpenedTicketsFragment);
        fragmentList.add(assignClosedTicketsFragment);
        fragmentNamesList.add("Opened Tickets");
        fragmentNamesList.add("Closed Tickets");

        initViews();
        setUpViewPager();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fragments that are not visible are skipped; each fragment's own onCreateView already
        // issues its first request.
        if (assignOpenedTicketsFragment.isVisible())
            assignOpenedTicketsFragment.requestOpenedTicketList();

        if (assignClosedTicketsFragment.isVisible())
            assignClosedTicketsFragment.requestClosedTicketList();
    }

    private void initViews() {
        ImageView imgToolbarBack = findViewById(R.id.imgToolbarBack);
        TextView txtActivityName = findViewById(R.id.txtActivityName);
        txtActivityName.setText("Assigned Tickets");

        tabLayout = findViewById(R.id.tab_layout);
        viewPager = findViewById(R.id.pager);

        imgToolbarBack.setOnClickListener(v -> finish());
    }

    private void setUpViewPager() {

        tabLayout.setupWithViewPager(viewPager);

        // The adapter is given both lists, so they must be filled before this runs, as onCreate
        // does.
        MyPagerAdapter myPagerAdapter = new MyPagerAdapter(getSupportFragmentManager(), fragmentList, fragmentNamesList);
        viewPager.setAdapter(myPagerAdapter);
        // With only two pages, a limit of one keeps both fragments alive while switching tabs, so
        // each keeps its loaded list and paging state.
        viewPager.setOffscreenPageLimit(1);

    }

    @Override
    public void selectedTicket(Ticket selectedTicket) {
        // Null selections are ignored; otherwise the Ticket goes to the edit screen as the
        // "ticket" extra.
        if (selectedTicket != null) {
            startActivity(new Intent(this, EditAssignedTickets.class).putExtra("ticket", selectedTicket));
        }
    }
}
