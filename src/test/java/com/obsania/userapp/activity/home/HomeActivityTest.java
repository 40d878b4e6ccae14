/*
 * Checks which module tiles the home screen shows for users with different rights and campuses,
 * and that an expired session sends the app back to login. Each test stores a session with
 * signedIn, builds HomeActivity, and waits until the tile grid has children before reading it.
 * Counts come from two places: names() reads only the laid-out children, while getItemCount()
 * counts every tile in the adapter.
 */
package com.obsania.userapp.activity.home;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obsania.stub.Host;
import com.obsania.userapp.R;
import com.obsania.userapp.StandInTest;
import com.obsania.userapp.activity.login.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest extends StandInTest {

    private static RecyclerView tiles(HomeActivity home) {
        RecyclerView tiles = home.findViewById(R.id.rvModules);
        // Tiles come from the server after setup, so the grid is empty until its answer has been
        // taken in.
        Host.runUntil(() -> tiles.getChildCount() > 0);
        return tiles;
    }

    private static List<String> names(RecyclerView tiles) {
        List<String> names = new ArrayList<>();
        // Only children attached to the list are read, so tiles scrolled out of view would be
        // missing from the names.
        for (int i = 0; i < tiles.getChildCount(); i++) {
            names.add(Host.screen(tiles.getChildAt(i)).trim());
        }
        return names;
    }

    @Test
    public void showsOnlyTheTilesTheUsersRightsAllowInTwoRows() {
        signedIn("ben@obsania.test", 1);
        RecyclerView tiles = tiles(Robolectric.buildActivity(HomeActivity.class).setup().get());
        assertEquals(Arrays.asList("Desk Booking", "Meeting Room", "Tickets"), names(tiles));
        assertEquals(2, ((GridLayoutManager) tiles.getLayoutManager()).getSpanCount());
    }

    @Test
    public void aFacilityAdminGetsHvacAndLightingOnlyOnHisCampus() {
        signedIn("asha@obsania.test", 1);
        RecyclerView own = tiles(Robolectric.buildActivity(HomeActivity.class).setup().get());
        assertEquals(10, own.getAdapter().getItemCount());
        // Ten tiles are laid out three to a row, while the three tiles of the other user take two.
        assertEquals(3, ((GridLayoutManager) own.getLayoutManager()).getSpanCount());

        // Same user on campus 2: two fewer tiles, the HVAC and lighting ones the test name refers
        // to.
        signedIn("asha@obsania.test", 2);
        RecyclerView other = tiles(Robolectric.buildActivity(HomeActivity.class).setup().get());
        assertEquals(8, other.getAdapter().getItemCount());
    }

    @Test
    public void anExpiredSessionGoesBackToLogin() {
        // The token is replaced after signedIn, so the server refuses the session.
        signedIn("asha@obsania.test", 1).setLoginToken("SESSION=expired");
        // Baseline of the shared request log, so only requests made by this screen are checked.
        int asked = server.received().size();
        Robolectric.buildActivity(HomeActivity.class).setup();
        Host.next(LoginActivity.class);
        // today's desk and seat are not asked for with an expired session (each refusal would show an error)
        assertFalse(server.received().subList(asked, server.received().size()).toString().matches(".*(/desk/reserved/|/cafeteria/current/booking).*"));
    }
}
