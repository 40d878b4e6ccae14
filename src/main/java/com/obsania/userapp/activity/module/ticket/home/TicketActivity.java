/*
 * Hosts the ticket screen: a toolbar with a back arrow and an overflow popup that leads to ticket
 * assignment, a button that opens ticket creation, and a two-tab pager holding the opened and
 * closed ticket lists. onCreate builds both list fragments and their tab titles, then wires the
 * views and the pager in that order. The activity is also the click target for every ticket row,
 * because both fragments hand it to their adapters, which call selectedTicket to open the edit
 * screen. On resume, a list fragment that is currently visible reloads from its first page.
 */
package com.obsania.userapp.activity.module.ticket.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.obsania.userapp.R;
import com.obsania.userapp.activity.base.BaseActivity;
import com.obsania.userapp.activity.module.ticket.assign_tickets.assigned_tickets.activity.AssignTicketsActivity;
import com.obsania.userapp.activity.module.ticket.create.CreateTicketActivity;
import com.obsania.userapp.activity.module.ticket.edit.EditTicketActivity;
import com.obsania.userapp.activity.module.ticket.home.adapter.TicketsAdapter;
import com.obsania.userapp.activity.module.ticket.home.fragment.ClosedTicketsFragment;
import com.obsania.userapp.activity.module.ticket.home.fragment.OpenedTicketsFragment;
import com.obsania.userapp.activity.module.ticket.home.mvp.Ticket;
import com.obsania.userapp.activity.module.vms.vistormamagement.adapter.MyPagerAdapter;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Both fragments cast their host activity to TicketsAdapter.ClickCallback, so hosting them in an
 * activity that does not implement it would throw a ClassCastException.
 */
public class TicketActivity extends BaseActivity implements TicketsAdapter.ClickCallback, PopupMenu.OnMenuItemClickListener {

    private ImageView imgToolbarBack;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private Button btnCreateTicket;
    private ImageView imgMenu;
    /**
     * Passed to the pager adapter together with fragmentNamesList, and both are filled in matching
     * order: opened tickets first, closed tickets second.
     */
    private List<Fragment> fragmentList = new ArrayList<>();
    private List<String> fragmentNamesList = new ArrayList<>();
    private OpenedTicketsFragment openedTicketsFragment;
    private ClosedTicketsFragment closedTicketsFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ticket);
        openedTicketsFragment = new OpenedTicketsFragment();
        closedTicketsFragment = new ClosedTicketsFragment();

        fragmentList.add(openedTicketsFragment);
        fragmentList.add(closedTicketsFragment);

        fragmentNamesList.add("Opened Tickets");
        fragmentNamesList.add("Closed Tickets");

        // initViews must run first because setUpViewPager uses the tabLayout and viewPager that it
        // looks up.
        initViews();
        setUpViewPager();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each reload clears that fragment's list and fetches page one again, so coming back from
        // creating or editing a ticket shows current data.
        if (openedTicketsFragment.isVisible()) {
            openedTicketsFragment.requestOpenedTicketList();
        }
        if (closedTicketsFragment.isVisible()) {
            closedTicketsFragment.requestClosedTicketList();
        }
    }

    /**
     * init all the Views
     */
    private void initViews() {

        imgToolbarBack = findViewById(R.id.imgToolbarBack);
        ((TextView) findViewById(R.id.txtActivityName)).setText("My Tickets");
        imgMenu = findViewById(R.id.imgMenu);
        tabLayout = (TabLayout) findViewById(R.id.tab_layout);
        viewPager = (ViewPager) findViewById(R.id.pager);
        btnCreateTicket = findViewById(R.id.btnCreateTicket);

        imgToolbarBack.setOnClickListener(view -> onBackPressed());
        btnCreateTicket.setOnClickListener(view -> {
            Intent intent = new Intent(this, CreateTicketActivity.class);
            startActivity(intent);
        });
        imgMenu.setOnClickListener(view -> {
            showPopup(view);
        });
    }


    private void setUpViewPager() {

        // Linking before the adapter is set works because TabLayout listens for the pager's
        // adapter change and builds its tabs when the adapter arrives.
        tabLayout.setupWithViewPager(viewPager);
        MyPagerAdapter inviteVisitorViewPagerAdapter = new MyPagerAdapter(getSupportFragmentManager(), fragmentList, fragmentNamesList);
        viewPager.setAdapter(inviteVisitorViewPagerAdapter);
        // With only two pages, a limit of one keeps the other fragment alive, so switching tabs
        // does not recreate it or repeat its first fetch.
        viewPager.setOffscreenPageLimit(1);

    }

    @Override
    public void selectedTicket(Ticket ticket) {
        // A null ticket is ignored; otherwise the ticket is sent to the edit screen under the
        // extra key "ticket".
        if (ticket != null) {
            Intent intent = new Intent(this, EditTicketActivity.class);
            intent.putExtra("ticket", ticket);
            startActivity(intent);
        }
    }

    public void showPopup(View v) {
        PopupMenu popup = new PopupMenu(TicketActivity.this, v);
        popup.setOnMenuItemClickListener(this);
        popup.inflate(R.menu.tickets_menu);
        popup.show();
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // Returns true only for the assign-tickets item, which marks it as handled; any other item
        // returns false.
        switch (item.getItemId()) {
            case R.id.action_Assign_Tickets:
                Intent intent = new Intent(this, AssignTicketsActivity.class);
                startActivity(intent);
                return true;
            default:
                break;
        }
        return false;
    }
}
