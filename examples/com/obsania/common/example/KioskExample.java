/*
 * Drives the common library's device commissioning end to end under Robolectric, against a
 * StandInServer and a RabbitMQ broker on loopback. It first seeds the settings the library reads,
 * then drives CommissionActivity until it finishes and launches the stored start activity. It then
 * asks for broker details through CommonPresenter and waits until the kiosk's callback has heard
 * both "Success" and a message published on the device's queue. System properties, the fixed MAC
 * id and CommonSharedUtils are shared with the library, so they must be set before
 * CommissionActivity is built.
 */
package com.obsania.common.example;

import android.app.Activity;
import android.widget.TextView;

import com.obsania.common.R;
import com.obsania.common.activity.CommissionActivity;
import com.obsania.common.extra.CommonConstant;
import com.obsania.common.extra.CommonSharedUtils;
import com.obsania.common.extra.SendResponse;
import com.obsania.common.mvp.CommonPresenter;
import com.obsania.common.mvp.CommonView;
import com.obsania.common.mvp.model.RabbitMqServiceResponse;
import com.obsania.common.rabbitmq.NotificationService;
import com.obsania.common.rabbitmq.ServiceCallback;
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

    /**
     * The kiosk app's own start activity, opened once the device is commissioned. It hands the
     * library its CommonView (broker config), SendResponse (the config's outcome) and
     * ServiceCallback (broker messages).
     */
    public static class KioskStartActivity extends Activity implements CommonView, SendResponse, ServiceCallback {
        /**
         * Static, so the test can poll what the broker callback heard through the class while the
         * listening service holds the activity instance; the copy-on-write list lets adds and
         * reads happen from different threads.
         */
        static final java.util.List<String> HEARD = new java.util.concurrent.CopyOnWriteArrayList<>();

        @Override
        public void onSuccess() {
            commonModuleResponse(new RabbitMqServiceResponse(true, "Broker config stored", null));
            // create() runs the service's onCreate; the callbacks are set before onStartCommand so
            // that anything the started service receives reaches rabbitMessage.
            NotificationService service = Robolectric.buildService(NotificationService.class).create().get();
            service.setCallbacks(this);
            service.onStartCommand(new android.content.Intent(), 0, 1);
        }

        @Override
        public void onApiFail(String error) {
            commonModuleResponse(new RabbitMqServiceResponse(false, error, null));
        }

        @Override
        public void commonModuleResponse(RabbitMqServiceResponse response) {
            // Gson serialises the whole response object, so each of its fields appears in the
            // printed line.
            System.out.println("Broker config: " + new com.google.gson.Gson().toJson(response));
        }

        @Override
        public void rabbitMessage(String msg) {
            System.out.println("Broker: " + msg);
            HEARD.add(msg);
        }
    }

    @Test
    public void commission() throws Exception {
        StandInServer server = new StandInServer().start();
        System.setProperty("obsania.commission.url", server.url().replaceAll("/$", ""));
        // A fixed MAC id makes the serial shown on the commissioning screen the same on every run.
        CommonConstant.setMACIDForTesting("0aff10203040");
        CommonSharedUtils utils = new CommonSharedUtils(Robolectric.setupActivity(Activity.class));
        utils.setStartActivityName(KioskStartActivity.class.getName());
        utils.setHeartBeatUrl("device/heartbeat");

        // CommissionActivity sets the kiosk's crash handler, which exits the process: the JVM's is put back once it is done
        Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
        CommissionActivity activity = Robolectric.buildActivity(CommissionActivity.class).setup().get();
        TextView status = activity.findViewById(R.id.tvStatus);
        System.out.println("Serial: " + ((TextView) activity.findViewById(R.id.tvSerialid)).getText());
        System.out.println("Status: " + status.getText());

        System.out.println("Wi-Fi joined: " + Host.joinLastEnabledWifi(activity));
        // Waits for the status text that follows receipt of the commissioning data; the base URL
        // and device key are read from CommonSharedUtils only after that.
        Host.runUntil(() -> status.getText().toString().startsWith("Data Received...Connecting"));
        System.out.println("Status: " + status.getText());
        System.out.println("Base URL " + utils.getBaseUrl() + ", device key " + utils.getDeviceKey());

        System.out.println("Wi-Fi joined: " + Host.joinLastEnabledWifi(activity));
        // The condition is already true, so no particular screen state is waited for before the
        // status is printed.
        Host.runUntil(() -> true);
        System.out.println("Status: " + status.getText());
        activity.findViewById(R.id.btnPoll).performClick();
        System.out.println("Poll clicked");
        // Finishing means commissioning completed and the start activity was launched, which the
        // next lines read back.
        Host.runUntil(activity::isFinishing);
        // Puts back the handler saved before CommissionActivity was built, once that activity has
        // finished.
        Thread.setDefaultUncaughtExceptionHandler(handler);
        System.out.println("Commissioned as id " + utils.getId() + ", name " + utils.getName()
                + "; started " + org.robolectric.Shadows.shadowOf(activity).getNextStartedActivity().getComponent().getShortClassName());

        // The kiosk app asks for its broker config and listens on its queue (RabbitMQ on 127.0.0.1).
        server.where("devices", "key", utils.getDeviceKey()).get(0).add("rabbit", com.google.gson.JsonParser.parseString(
                "{\"NODES\":\"127.0.0.1:5672\",\"USERNAME\":\"guest\",\"PASSWORD\":\"guest\",\"SSL\":\"false\"}"));
        // With no settings made, the RabbitMQ client connects to localhost on port 5672 as guest.
        com.rabbitmq.client.ConnectionFactory broker = new com.rabbitmq.client.ConnectionFactory();
        try (com.rabbitmq.client.Connection connection = broker.newConnection(); com.rabbitmq.client.Channel backend = connection.createChannel()) {
            // The queue name is built from the commissioned id, e.g. id 7 gives "display-queue-7",
            // and the same name is passed to the presenter.
            String queue = "display-queue-" + utils.getId();
            // Not durable, not exclusive and auto-deleted, so the queue goes away once its last
            // consumer stops.
            backend.queueDeclare(queue, false, false, true, null);
            KioskStartActivity kiosk = Robolectric.buildActivity(KioskStartActivity.class).setup().get();
            // The kiosk serves as both CommonView and SendResponse; onSuccess then starts
            // NotificationService with the kiosk as its callback.
            new CommonPresenter(kiosk, kiosk).getRabbitMqServiceDetails(kiosk, queue, utils.getId());
            Host.runUntil(() -> KioskStartActivity.HEARD.contains("Success"));
            // The body is a JSON string literal that wraps a NOTICE object, so it is quoted and
            // escaped twice.
            backend.basicPublish("", queue, null, "\"{\\\"TYPE\\\":\\\"NOTICE\\\",\\\"MSG\\\":\\\"Welcome\\\"}\"".getBytes());
            // More than one entry means a message arrived after "Success".
            Host.runUntil(() -> KioskStartActivity.HEARD.size() > 1);
        }
        server.stop();
    }
}
