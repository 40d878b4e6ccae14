package com.obsania.userapp.activity.home;

import android.app.Activity;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obsania.stub.Host;
import com.obsania.userapp.R;
import com.obsania.userapp.StandInTest;
import com.obsania.userapp.activity.colleagueinfo.ColleagueInfoActivity;
import com.obsania.userapp.activity.login.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The home screen's status, search and profile parts, and today's desk booking on home. */
@RunWith(RobolectricTestRunner.class)
public class HomePartsTest extends StandInTest {

    /** The home screen of the user, once its tiles have loaded. */
    private static HomeActivity home(String email) {
        signedIn(email, 1);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        Host.runUntil(() -> ((RecyclerView) home.findViewById(R.id.rvModules)).getChildCount() > 0);
        return home;
    }

    private static String shows(Activity screen) {
        return Host.screen(screen.getWindow().getDecorView());
    }

    @Test
    public void statusListsTodaysDeskAndMeetings() {
        HomeActivity home = home("ben@obsania.test");
        click(home, R.id.tvTabStatus);
        Host.runUntil(() -> shown(home, R.id.rvUsersMeetings) && ((RecyclerView) home.findViewById(R.id.rvUsersMeetings)).getChildCount() == 2);
        String status = shows(home);
        assertTrue(status, status.contains("N1-12") && status.contains("Weekly sync"));
    }

    @Test
    public void releasesTheCheckedInDeskFromHome() {
        HomeActivity home = home("asha@obsania.test");
        Host.runUntil(() -> shown(home, R.id.txtRelease));
        assertTrue(shows(home).contains("N1-07"));
        click(home, R.id.txtRelease);
        click(home, R.id.btnBottomAlertYes);
        Host.runUntil(() -> !shown(home, R.id.txtRelease));
        assertTrue(server.where("deskBookings", "userId", 101).isEmpty());
    }

    @Test
    public void cancelsTodaysSeatBookingFromHome() {
        HomeActivity home = home("ben@obsania.test");
        android.view.View seat = home.findViewById(R.id.flSeatBookInfo);
        Host.runUntil(() -> Host.screen(seat).contains("S-04"));
        seat.findViewById(R.id.txtRelease).performClick();
        seat.findViewById(R.id.btnBottomAlertYes).performClick();
        Host.runUntil(() -> server.where("seatBookings", "userId", 102).isEmpty() && Host.screen(seat).isEmpty());
    }

    @Test
    public void searchFindsAColleagueAndWhereHeSitsToday() {
        HomeActivity home = home("asha@obsania.test");
        click(home, R.id.tvTabSearch);
        Host.runUntil(() -> shown(home, R.id.rlSearch));
        click(home, R.id.rlSearch);
        type(home, R.id.etSearch, "ben");
        RecyclerView found = home.findViewById(R.id.coworkerRecyclerview);
        Host.runUntil(() -> found.getChildCount() == 1);
        found.getChildAt(0).performClick();
        ColleagueInfoActivity info = Host.next(ColleagueInfoActivity.class);
        Host.runUntil(() -> "N1-12".equals(((TextView) info.findViewById(R.id.tvDeskNo)).getText().toString()));
        assertTrue(shows(info).contains("ben@obsania.test"));
    }

    @Test
    public void profileShowsTheUserAndLogsOut() {
        HomeActivity home = home("asha@obsania.test");
        click(home, R.id.tvTabProfile);
        Host.runUntil(() -> shows(home).contains("Asha Rao\nasha@obsania.test\nObsania Test Works"));
        click(home, R.id.tvLogout);
        Host.next(LoginActivity.class);
        assertFalse(server.received().isEmpty());
        assertEquals("", new com.obsania.userapp.util.SharedUtils(home).getLoginToken());
    }
}
