package com.obsania.common.example;

import android.app.Activity;
import android.widget.TextView;

import com.obsania.common.R;
import com.obsania.common.activity.CommissionActivity;
import com.obsania.common.extra.CommonConstant;
import com.obsania.common.extra.CommonSharedUtils;
import com.obsania.stub.Host;
import com.obsania.stub.StandInServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Plays the kiosk app that uses the common library: it stores what the library reads (start
 * activity, heartbeat path), starts CommissionActivity against the backend stand-in, and prints
 * what the screen shows at each step. Run: mvn -q test -Dtest=KioskExample
 */
@RunWith(RobolectricTestRunner.class)
public class KioskExample {

    /** The kiosk app's own start activity, opened once the device is commissioned. */
    public static class KioskStartActivity extends Activity {
    }

    @Test
    public void commission() throws Exception {
        StandInServer server = new StandInServer().start();
        System.setProperty("obsania.commission.url", server.url().replaceAll("/$", ""));
        CommonConstant.setMACIDForTesting("0aff10203040");
        CommonSharedUtils utils = new CommonSharedUtils(Robolectric.setupActivity(Activity.class));
        utils.setStartActivityName(KioskStartActivity.class.getName());
        utils.setHeartBeatUrl("device/heartbeat");

        CommissionActivity activity = Robolectric.buildActivity(CommissionActivity.class).setup().get();
        TextView status = activity.findViewById(R.id.tvStatus);
        System.out.println("Serial: " + ((TextView) activity.findViewById(R.id.tvSerialid)).getText());
        System.out.println("Status: " + status.getText());

        System.out.println("Wi-Fi joined: " + Host.joinLastEnabledWifi(activity));
        Host.runUntil(() -> status.getText().toString().startsWith("Data Received...Connecting"));
        System.out.println("Status: " + status.getText());
        System.out.println("Base URL " + utils.getBaseUrl() + ", device key " + utils.getDeviceKey());

        System.out.println("Wi-Fi joined: " + Host.joinLastEnabledWifi(activity));
        Host.runUntil(() -> true);
        System.out.println("Status: " + status.getText());
        activity.findViewById(R.id.btnPoll).performClick();
        System.out.println("Poll clicked");
        Host.runUntil(activity::isFinishing);
        System.out.println("Commissioned as id " + utils.getId() + ", name " + utils.getName()
                + "; started " + org.robolectric.Shadows.shadowOf(activity).getNextStartedActivity().getComponent().getShortClassName());
        server.stop();
    }
}
