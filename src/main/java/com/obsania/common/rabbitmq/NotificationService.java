/*
 * Keeps the device subscribed to a RabbitMQ queue and turns each incoming message into an app
 * action. onStartCommand tears down any previous connection through stopAllThreads and then calls
 * proceed, which builds the connection on a worker thread from stored settings, optionally over
 * mutual TLS. It registers a consumer that handles fire-alarm, log-request and upgrade messages
 * itself and forwards all others to the ServiceCallback that a bound client set through
 * LocalBinder. Once consuming starts, a main-looper health check polls every five minutes and
 * restarts the app after three failed polls in a row. The channel and connection fields are
 * written on the worker thread and read by the health check and by stopAllThreads.
 */
package com.obsania.common.rabbitmq;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.util.Log;

import com.obsania.common.activity.FireAlarmActivity;
import com.obsania.common.extra.CommonSharedUtils;
import com.obsania.common.extra.CommonUtils;
import com.obsania.common.extra.LogUtils;
import com.obsania.common.kiosk.BootReceiver;
import com.obsania.common.mvp.model.AppUpdateModel;
import com.google.gson.Gson;
import com.rabbitmq.client.AMQP;
import com.rabbitmq.client.Address;
import com.rabbitmq.client.Channel;
import com.rabbitmq.client.Connection;
import com.rabbitmq.client.ConnectionFactory;
import com.rabbitmq.client.Consumer;
import com.rabbitmq.client.DefaultConsumer;
import com.rabbitmq.client.Envelope;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeoutException;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

import org.apache.commons.lang3.StringEscapeUtils;

public class NotificationService extends Service
{
    /**
     * Every bound client gets this binder; its getService returns this instance so the client can
     * register a callback.
     */
    private final IBinder binder = new LocalBinder();
    /**
     * Worker that opens the connection; proceed replaces it on each start, and stopAllThreads
     * interrupts the previous one.
     */
    protected Thread amqpThread;
    /**
     * Receives forwarded messages and the "Success"/"fail" setup status; it is null until a bound
     * client calls setCallbacks, and sendMessage drops anything sent while it is null.
     */
    private ServiceCallback serviceCallbacks;
    /**
     * Assigned on the worker thread only after the connection opens; it stays null if setup fails
     * first, and the health check then skips its closed test.
     */
    Channel channel;
    private Connection connection;
    CommonSharedUtils utils;
    /**
     * Counts consecutive checks that found both the channel and the connection closed; it goes
     * back to 0 as soon as either one is open.
     */
    private int appRestartCounter = 0;
    /**
     * Null means no check is scheduled; startHealthCheckUp only schedules when it is null, so
     * repeated proceed calls do not stack checks.
     */
    private Handler healthCheckUpHandler = null;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId)
    {
        // Captures and closes the previous channel, connection and worker before proceed
        // overwrites those fields, so each start leaves one consumer running.
        stopAllThreads();
        utils = new CommonSharedUtils(NotificationService.this);
        proceed();
        // The system does not recreate the service by itself after killing it; it runs again only
        // when something starts it again.
        return START_NOT_STICKY;
    }

    protected void proceed()
    {


        LogUtils.appendLog("NotificationService proceed Starting NotificationService thread " + amqpThread,NotificationService.this);

        // All file and network work runs off the main thread; an exception anywhere in setup lands
        // in the outer catch and reports "fail" to the callback.
        amqpThread = new Thread(() ->
        {
            try
            {

                ConnectionFactory factory = new ConnectionFactory();
                // With the SSL flag on, the client presents the certificate in keycert.p12
                // (PKCS12) and trusts the CAs in truststore.bks (BKS), both read from the app's
                // files directory using stored passwords. A missing file or a wrong password
                // throws and ends setup with "fail".
                if(utils.getRabbitMqSslFlag()) {
                    LogUtils.appendLog("NotificationService proceed Service SLL true", NotificationService.this);
                    char[] keyPass = utils.getRabbitMqKeyPass().toCharArray();
                    KeyStore ks = KeyStore.getInstance("PKCS12");
                    File kf = new File(getApplication().getFilesDir(), "keycert.p12");
                    try (FileInputStream kis = new FileInputStream(kf)) {
                        ks.load(kis, keyPass);
                    }

                    KeyManagerFactory kmf = KeyManagerFactory.getInstance("X509");
                    kmf.init(ks, keyPass);
                    char[] trustPassphrase = utils.getRabbitMqTrustPass().toCharArray();
                    KeyStore tks = KeyStore.getInstance("BKS");
                    File tf = new File(getApplication().getFilesDir(), "truststore.bks");
                    try (FileInputStream tis = new FileInputStream(tf)) {
                        tks.load(tis, trustPassphrase);
                    }

                    TrustManagerFactory tmf = TrustManagerFactory.getInstance("X509");
                    tmf.init(tks);
                    SSLContext c = SSLContext.getInstance("TLSv1.2");
                    c.init(kmf.getKeyManagers(), tmf.getTrustManagers(), null);

                    factory.useSslProtocol(c);
                }
                Gson gson = new Gson();
                // Both settings hold JSON arrays of strings; an unset setting makes fromJson
                // return null, and the length check below then throws into the outer catch.
                String[] ipAdrresses = gson.fromJson(utils.getIpAdresses(), String[].class);
                String[] port = gson.fromJson(utils.getHost(), String[].class);

                List<Address> adresses = new ArrayList<>();
                int ip = 0, portIndex = 0;

                // IP addresses and ports are stored as JSON arrays and paired up by index
                while (ip < ipAdrresses.length && portIndex < port.length)
                {
                    // When the arrays differ in length, the extra entries of the longer one are
                    // ignored: three IPs and two ports give two addresses. A port that is not an
                    // integer throws NumberFormatException and aborts setup.
                    adresses.add(new Address(ipAdrresses[ip], Integer.parseInt(port[portIndex])));
                    LogUtils.appendLog("NotificationService proceed Service ip and port "+ipAdrresses[ip]+Integer.parseInt(port[portIndex]), NotificationService.this);

                    ip++;
                    portIndex++;
                }

                factory.setAutomaticRecoveryEnabled(true);
                factory.setUsername(utils.getRabbitMqUserName());
                factory.setPassword(utils.getRabbitMqPassword());
                LogUtils.appendLog("NotificationService proceed Rabbit mq factory set", NotificationService.this);


                // The client tries the listed addresses until one accepts, and throws if none
                // does.
                connection = factory.newConnection(adresses);

                channel = connection.createChannel();

                final String queuName = utils.getRabbitMqQueueName();
                utils.getServiceExchangeName();
                utils.getRabbitMqExchangeType();
                LogUtils.appendLog("NotificationService proceed Rabbit mq queue name "+ queuName, NotificationService.this);

                // Runs on the client's consumer thread, not the main thread, once for each
                // delivery from the queue.
                Consumer consumer = new DefaultConsumer(channel)
                {
                    @Override
                    public void handleDelivery(String consumerTag, Envelope envelope, AMQP.BasicProperties properties, byte[] body) throws IOException
                    {
                        try {
                            long deliveryTag = envelope.getDeliveryTag();


                            // The body is expected to be a quoted JSON string holding escaped
                            // JSON. Dropping the first and last character removes the outer
                            // quotes, and unescapeJava restores the inner quotes:
                            // "{\"TYPE\":\"FireAlarm\",\"State\":\"1\"}" becomes
                            // {"TYPE":"FireAlarm","State":"1"}. A body shorter than two characters
                            // throws and is caught below.
                            String message = new String(body);
                            StringBuffer stringBuffer = new StringBuffer(message);
                            stringBuffer.deleteCharAt(0);
                            stringBuffer.deleteCharAt(stringBuffer.length() - 1);

                            message =  StringEscapeUtils.unescapeJava(stringBuffer.toString());
                            Gson gson1 = new Gson();
                            // A raw HashMap makes Gson read JSON numbers as Double, so TYPE and
                            // State must be JSON strings for the equals checks below to match.
                            HashMap<String, String> map = gson1.fromJson(message, HashMap.class);
                            if ("FireAlarm".equals(map.get("TYPE"))){
                                // State "1" opens the alarm screen, and a service needs
                                // FLAG_ACTIVITY_NEW_TASK to start an activity; State "0"
                                // broadcasts the stop action with state 0, and any other State
                                // does nothing.
                                if ("1".equals(map.get("State"))) {
                                    LogUtils.appendLog("NotificationService basicConsume FireAlarm Starting FireAlarmActivity", NotificationService.this);
                                    Intent firealarmIntent = new Intent(NotificationService.this, FireAlarmActivity.class);
                                    firealarmIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    startActivity(firealarmIntent);
                                }
                                if ("0".equals(map.get("State"))) {
                                    Intent intent = new Intent();
                                    intent.setAction("obsania.firealarm");
                                    intent.putExtra("state", 0);
                                    NotificationService.this.sendBroadcast(intent);
                                    LogUtils.appendLog("NotificationService basicConsume sending firealarm stop Broadcast", NotificationService.this);
                                }
                            }else if ("DEVICEREQUEST".equals(map.get("TYPE"))){
                              // Passes on the whole decoded message, not just one field.
                              LogUtils.pushLogToServer(NotificationService.this,message);

                            }else if ("DEVICEUPGRADE".equals(map.get("TYPE"))){
                                // MSG must itself be a JSON string that holds the upgrade model; a
                                // nested object is not a String, fails here and skips the ack.
                                AppUpdateModel appUpdateModel = gson1.fromJson(map.get("MSG"), AppUpdateModel.class);
                                Boolean forcedUpdate = appUpdateModel.getForce();
                                LogUtils.appendLog("NotificationService basicConsume DEVICEUPGRADE version code " + Integer.valueOf(appUpdateModel.getVersionCode()) + " forceUpdate " +  forcedUpdate, NotificationService.this);
                                if(forcedUpdate)
                                {
                                    CommonUtils.handleAppUpgrade(appUpdateModel, NotificationService.this, utils.getPackageName());
                                }
                                else
                                {
                                    // A non-forced upgrade applies only to device type "1", app
                                    // "MAIN" and a strictly newer version code. For example,
                                    // versionCode "42" over installed build 41 upgrades, while
                                    // "41" only logs; a non-numeric code throws and skips the ack.
                                    if(appUpdateModel.getDeviceType().equals("1") && appUpdateModel.getDeviceapp().equals("MAIN") && (Integer.parseInt(appUpdateModel.getVersionCode()) > utils.getBuildVersionCode())) {
                                        CommonUtils.handleAppUpgrade(appUpdateModel, NotificationService.this, utils.getPackageName());

                                    }
                                    else
                                    {
                                        LogUtils.appendLog("NotificationService basicConsume DEVICEUPGRADE " +
                                                " not a force update, and condition failed for value " +
                                                "DeviceType " + appUpdateModel.getDeviceType() + " DEVICEAPP " + appUpdateModel.getDeviceapp(), NotificationService.this);
                                    }
                                }

                            }else{
                                // Every other TYPE, a missing one included, goes to the bound
                                // callback as the decoded JSON text.
                                NotificationService.this.sendMessage(message);
                            }

                            LogUtils.appendLog("NotificationService message received " + message, NotificationService.this);
                            // Acknowledged only after handling succeeds; any exception skips this,
                            // so the message stays unacknowledged on this channel.
                            getChannel().basicAck(deliveryTag, false);
                        }catch (Exception e){
                            LogUtils.appendLog("NotificationService channel.basicConsume excep " + e.getMessage(), NotificationService.this);
                        }
                    }
                };
                // With autoAck false the broker waits for the basicAck above; the consumer tag is
                // built from the queue name.
                channel.basicConsume(queuName, false, "myConsumer-" + queuName, consumer);

                // Reached only once consuming has started, so a failed setup never schedules the
                // health check and reports "fail" instead of "Success".
                startHealthCheckUp();
                sendMessage("Success");
                LogUtils.appendLog("NotificationService message sends to app ", NotificationService.this);
            } catch (Exception ex)
            {
                ex.printStackTrace();
                LogUtils.appendLog("NotificationService RabbitMq service exception " + ex.getMessage(), NotificationService.this);
                sendMessage("fail");
            }
        });
        LogUtils.appendLog("NotificationService amqpThread started", NotificationService.this);
        amqpThread.start();
    }

    /**
     * Schedules a check on the main looper 300000 ms (five minutes) after the first call, and each
     * check posts the next one five minutes later.
     */
    private void startHealthCheckUp()
    {
        try
        {
            if (healthCheckUpHandler == null)
            {
                healthCheckUpHandler = new Handler(Looper.getMainLooper());
                healthCheckUpHandler.postDelayed(new Runnable() {

                    @Override
                    public void run()
                    {

                        try
                        {
                            if(channel != null && connection != null)
                            {
                                // A check counts only when both are closed. Closed at 5, 10 and 15
                                // minutes gives counts 1, 2 and 3, and the third check stops
                                // everything and restarts the app; one open check in between
                                // resets the count.
                                if (!channel.isOpen() && !connection.isOpen()) {
                                    appRestartCounter++;
                                    LogUtils.appendLog("startHealthCheckUp: connection is closed, incrementing counter :" + appRestartCounter, NotificationService.this);

                                    if(appRestartCounter == 3)
                                    {
                                        // Clears pending checks and nulls the handler before the
                                        // restart, so a later startHealthCheckUp can schedule
                                        // again.
                                        stopAllThreads();
                                        healthCheckUpHandler.removeCallbacksAndMessages(null);
                                        healthCheckUpHandler = null;
                                        BootReceiver.restartApp(NotificationService.this);
                                    }
                                } else {
                                    appRestartCounter = 0;
                                }
                            }
                            healthCheckUpHandler.postDelayed(this::run, 300000L);

                        } catch (Exception e)
                        {
                            LogUtils.appendLog("startHealthCheckUp inside thread, ex:" + e.getMessage(), NotificationService.this);
                            Log.e("ZED", "startHealthCheckUp: else condition setting counter :" + appRestartCounter);
                        }
                    }
                }, 300000L);
            }
        } catch (Exception ex)
        {
            LogUtils.appendLog("startHealthCheckUp outside thread, ex:" + ex.getMessage(), NotificationService.this);
        }
    }

    /**
     * Runs on the calling worker or consumer thread, not the main thread, so the callback must
     * switch threads itself before touching UI.
     */
    final void sendMessage(String msg)
    {
        if (serviceCallbacks != null)
        {
            serviceCallbacks.rabbitMessage(msg);
        }
    }

    @Override
    public void onDestroy()
    {
        // Closing runs on a background thread, so the service can finish destroying before the
        // channel and connection are actually closed.
        stopAllThreads();
        LogUtils.appendLog("NotificationService onDestroy stopAllThreads successful", NotificationService.this);
        super.onDestroy();
    }

    /**
     * Takes the current references first, so proceed can assign new ones right after without the
     * closer touching them. The blocking close calls run off the caller's thread, which is the
     * main thread for onStartCommand, onDestroy and the health check.
     */
    private void stopAllThreads()
    {
        final Channel oldChannel = channel;
        final Connection oldConnection = connection;
        final Thread oldAmqpThread = amqpThread;
        Thread thread = new Thread(() ->
        {
            try {
                if (oldChannel != null && oldChannel.isOpen()) {
                    // A failed close throws into the catch below and skips the remaining steps,
                    // including the interrupt of the old worker.
                    oldChannel.close();
                    oldChannel.abort();
                }
                if (oldConnection != null && oldConnection.isOpen()) {
                    oldConnection.close();
                    oldConnection.abort();
                }
                if (oldAmqpThread != null && !oldAmqpThread.isInterrupted()) {
                    oldAmqpThread.interrupt();
                }
            } catch (IOException | TimeoutException e)
            {
                e.printStackTrace();
                LogUtils.appendLog("NotificationService stopAllThreads exce "+e.getMessage(), NotificationService.this);
            }
        });
        thread.start();
    }

    @Override
    public IBinder onBind(Intent intent)
    {
        // Every bind gets the same binder instance.
        return binder;

    }

    /**
     * Replaces any earlier callback, so there is one receiver at a time; passing null stops
     * delivery.
     */
    public void setCallbacks(ServiceCallback callbacks)
    {
        serviceCallbacks = callbacks;
    }

    /**
     * Hands back the service object itself, so it serves clients in the same process.
     */
    public class LocalBinder extends Binder
    {
        public NotificationService getService()
        {
            return NotificationService.this;
        }
    }
}
