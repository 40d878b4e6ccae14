/*
 * Takes a device through commissioning: it joins a fixed setup Wi-Fi network, registers with a
 * companion app over HTTP, fetches target Wi-Fi credentials, a base URL and a device key,
 * acknowledges, then switches to the target Wi-Fi. From there it polls and sends heartbeats to the
 * base URL until an id comes back, then launches the stored start activity and finishes. A
 * connectivity broadcast receiver moves the flow between phases, and the showPollButton flag tells
 * it whether the device is still on the setup network or already on the target one. The connect,
 * device-data and heartbeat steps retry themselves on Handlers. State passed between steps lives
 * in the shared headers map and in CommonSharedUtils.
 */
package com.obsania.common.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.obsania.common.R;
import com.obsania.common.extra.CommonConstant;
import com.obsania.common.extra.CommonSharedUtils;
import com.obsania.common.extra.CommonUtils;
import com.obsania.common.extra.LogUtils;
import com.obsania.common.extra.MyExceptionHandler;
import com.obsania.common.mvp.model.HeartBeatModel;
import com.obsania.common.retrofit.CommonApiInterface;
import com.obsania.common.retrofit.RetrofitClient;
import com.google.gson.Gson;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.HashMap;
import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Implements the password dialog callback so that the result of the hidden five-tap dialog and of
 * the reset dialog arrives in passwordDialogCallback.
 */
public class CommissionActivity extends AppCompatActivity implements CommonUtils.PasswordDialogCallback {

    private TextView tvStatus, tvSerial;
    private Button btnPoll;
    private IntentFilter filter;
    private BroadcastReceiver receiver;
    private WifiManager wifiManager;
    private CommonApiInterface commonApiInterface;
    private CommonSharedUtils utils;

    private HashMap<String, String> headers;

    private String networkSSID;
    private String networkPass;
    private RelativeLayout rlMain;

    /**
     * Read from a system property with a fallback; every companion-app URL is built from it, and
     * the Retrofit client is created from it.
     */
    private String commissionBaseUrl = System.getProperty("obsania.commission.url", "https://192.168.1.2");
    private ImageView imgQRcode;

    /**
     * False while the device is on the setup network; set to true once target credentials are in
     * use, so the receiver chooses between registering and polling by this flag.
     */
    private boolean showPollButton = false;

    /**
     * Counts taps on the QR image; the fifth tap resets it to zero and opens the password dialog.
     */
    private int counter = 0;
    /**
     * The three retry handlers are created lazily by the recall methods; the remove methods clear
     * their pending callbacks but keep the instances for reuse.
     */
    private Handler heartbeatApiHandler = null;
    private Handler connectToCommAppApiHandler = null;
    private Handler getDeviceDataApiHandler = null;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_commission);
        bindViews();
        utils = new CommonSharedUtils(CommissionActivity.this);
        utils.clearDownloadingLocks();
        headers = CommonConstant.getHeaders(this);
        wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        wifiManager.setWifiEnabled(true);
        // The client is built on the companion-app URL, but every call passes a full URL, so the
        // same client also reaches the target base URL later.
        commonApiInterface = RetrofitClient.provideApiInterface(commissionBaseUrl);
        generateQrCode();
        // Must run after utils, headers and the API client are set, because in the PoE path it
        // calls callHeartBeat at once and that uses all three plus the views bound above.
        setConnectivityReceiver();

        //THIS IS HARDCODED TO connect to commission app wifi first
        networkSSID = "Bluecoin_comm";
        networkPass = "CHANGE_ME";

        // The setup-network credentials are also written to shared storage, next to the target
        // credentials saved later.
        utils.setWifiSSID(networkSSID);
        utils.setWifiPassword(networkPass);

       // Replaces the process-wide handler for uncaught exceptions, not just this activity's.
       Thread.setDefaultUncaughtExceptionHandler(new MyExceptionHandler(this));

    }

    @Override
    protected void onResume() {
        // The receiver is null in the PoE path, so nothing is registered there and heartbeat runs
        // without connectivity broadcasts.
        if (receiver != null){
            registerReceiver(receiver,filter);
        }
        // onResume also runs right after onCreate, so every resume drops all saved networks and
        // restarts from step one.
        removeWifiNetwork();
        startStepOne();
        super.onResume();
    }

    @Override
    protected void onPause() {
        if (receiver != null){
            unregisterReceiver(receiver);
        }
        // Only the connect retry is cancelled here; pending device-data and heartbeat retries stay
        // queued while paused.
        removeConnectToCommAppApiHandler();
        super.onPause();
    }

    private void setConnectivityReceiver() {
        LogUtils.appendLog("ROBIN setConnectivityReceiver", this);

        // With PoE enabled and both a base URL and a device key already stored, commissioning
        // skips Wi-Fi and goes straight to heartbeat.
        if(utils.isPOEEnabled()&&utils.getBaseUrl()!=null&&!utils.getBaseUrl().equals("")&& utils.getDeviceKey()!=null&& !utils.getDeviceKey().equals("")){
            callHeartBeat();
        }else{
            filter = new IntentFilter();
            filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            // Fires on each connectivity change, including those caused by connectToWifi, and that
            // is how the flow advances after a network switch.
            receiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    LogUtils.appendLog("ROBIN: NETWORK BC received", CommissionActivity.this);
                    if (isOnline()) {
                        LogUtils.appendLog("ROBIN: BC received i am online", CommissionActivity.this);
                        // On the target network it shows the poll button, and it starts heartbeat
                        // only if a device id is already stored; otherwise the user must tap poll.
                        if (showPollButton) {
                            showPollButton();
                            if (!TextUtils.isEmpty(utils.getDeviceId())) {
                                callHeartBeat();
                            }
                        } else {
                            // Still on the setup network, so begin registration with the companion
                            // app.
                            connectToCommisionAppApi();
                        }
                    } else {
                        LogUtils.appendLog("ROBIN: BC received i am offline", CommissionActivity.this);
                    }

                }
            };
        }

    }

    private void bindViews() {
        tvStatus = findViewById(R.id.tvStatus);
        tvStatus.setText("Discovering Commission App..");
        tvSerial = findViewById(R.id.tvSerialid);
        // The serial shown is the formatted MAC id, the same value encoded in the QR code and sent
        // as the uuid header.
        tvSerial.setText(CommonConstant.getFormattedMACId(CommissionActivity.this));
        rlMain = findViewById(R.id.rlMain);
        imgQRcode = findViewById(R.id.imgQRcode);
        // All retries are cancelled before the dialog opens, so no pending step fires and changes
        // the screen while the passcode is entered.
        imgQRcode.setOnClickListener(v -> {
            counter = counter + 1;
            if (counter == 5) {
                counter = 0;
                removeConnectToCommAppApiHandler();
                removeGetDeviceDataApiHandler();
                removeHeartBeatHandler();
                CommonUtils.handlePasswordDialog(CommissionActivity.this, false);
            }
        });
        btnPoll = findViewById(R.id.btnPoll);
        btnPoll.setOnClickListener(v -> {
            callPollApi();
        });
        findViewById(R.id.btnReset).setOnClickListener(v -> {
            CommonUtils.handleResetOrExitPassword(CommissionActivity.this, "reset", "Enter Passcode To Perform Action");
        });

    }

    private void generateQrCode() {
        String data = CommonConstant.getFormattedMACId(CommissionActivity.this);
        QRCodeWriter writer = new QRCodeWriter();
        try {
            // Encodes the MAC id into a 512 by 512 module matrix, which is then copied pixel by
            // pixel into a bitmap: 262144 setPixel calls.
            BitMatrix bitMatrix = writer.encode(data, BarcodeFormat.QR_CODE, 512, 512);
            int width = bitMatrix.getWidth();
            int height = bitMatrix.getHeight();
            // RGB_565 has no alpha channel, which is enough for a black-and-white code.
            Bitmap bmp = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
            for (int x = 0; x < width; x++) {
                for (int y = 0; y < height; y++) {
                    bmp.setPixel(x, y, bitMatrix.get(x, y) ? Color.BLACK : Color.WHITE);
                }
            }
            imgQRcode.setImageBitmap(bmp);
        } catch (WriterException e) {
            e.printStackTrace();
            LogUtils.appendLog("ROBIN: QR code: " + e.getMessage(), this);
        }


    }

    /**
     * Resets the screen to the discovery state and cancels all three retry handlers before
     * reconnecting; showPollButton is left as it was.
     */
    private void startStepOne() {
        removeConnectToCommAppApiHandler();
        removeGetDeviceDataApiHandler();
        removeHeartBeatHandler();
        btnPoll.setVisibility(View.GONE);
        rlMain.setBackgroundColor(Color.WHITE);
        tvStatus.setText("Discovering Commission App..");
        handleWhichWifiToConnect();
    }

    /**
     * Reports whether any active network is connected, whatever its transport.
     */
    private boolean isEthernetNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    /**
     * With PoE on, any connected active network counts; otherwise it needs Wi-Fi enabled and
     * associated, where a network id of -1 means not associated.
     */
    private boolean isOnline() {
        LogUtils.appendLog("ROBIN isEthernetNetworkAvailable() isOnline " + isEthernetNetworkAvailable(), this);

        if(utils.isPOEEnabled()){
            return isEthernetNetworkAvailable();
        }else{
            LogUtils.appendLog("ROBIN POE NOt Enabled ", this);
            WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);

            if (wifiManager.isWifiEnabled()) {
                int networkId = wifiManager.getConnectionInfo().getNetworkId();
                return networkId != -1;
            } else {
                // Besides returning false, this starts a reconnect attempt as a side effect.
                handleWhichWifiToConnect();
                Log.e("ROBIN","returning false");
                return false;
            }
        }


    }

    /**
     * A non-empty stored target SSID means credentials were already received, so it reconnects to
     * the target network and sets showPollButton so the next broadcast takes the poll path. It
     * expects getNewWifiSSID to return a non-null value, with the empty string meaning none
     * received.
     */
    private void handleWhichWifiToConnect() {
        LogUtils.appendLog("ROBIN handleWhichWifiToConnect() ", this);
        if (!utils.getNewWifiSSID().equals("")) {
            tvStatus.setText("Unable to Connect to Wifi " + utils.getNewWifiSSID() + "..Trying Again");
            showPollButton = true;
            connectToWifi(utils.getNewWifiSSID(), utils.getNewWifiPassword());
        } else {
            LogUtils.appendLog("ROBIN handleWhichWifiToConnect() connecting " + networkSSID, this);
            tvStatus.setText("Unable to Connect to Wifi " + networkSSID + "..Trying Again");
            connectToWifi(networkSSID, networkPass);
        }
    }

    private void connectToCommisionAppApi() {
        tvStatus.setText("Connected to (" + networkSSID + ") Commission App...Waiting For new data");
        if (isOnline()) {
            // Yellow marks the registration phase; blue follows once data arrives and green once
            // on the target network.
            rlMain.setBackgroundColor(Color.YELLOW);
            String url = commissionBaseUrl + "/api/connect";
            Log.e("URL: ", url);
            // uuid and type are put into the shared headers map, which is sent both as headers and
            // as the request body.
            headers.put("uuid", CommonConstant.getFormattedMACId(this));
            headers.put("type", utils.getDeviceType());
            commonApiInterface.postCallWithUrl(headers, url, headers).enqueue(new retrofit2.Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    if (response.isSuccessful()) {
                        // The pending connect retry is cancelled before moving on, so registration
                        // is not repeated once data fetching has begun.
                        removeConnectToCommAppApiHandler();
                        getDeviceData();
                    } else {
                        LogUtils.appendLog("ROBIN: connectToCommisionAppApi CONNECT API RESPONSE UNSUCCESS", CommissionActivity.this);
                        recallConnectToCommisionAppApi();
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    recallConnectToCommisionAppApi();
                    LogUtils.appendLog("ROBIN: connectToCommisionAppApi failure " + t.getMessage(), CommissionActivity.this);
                }
            });
        } else {
            // Offline means the setup network was lost, so the whole flow restarts.
            startStepOne();
        }

    }

    /**
     * Retries registration after 5000 ms; the Handler binds to the looper of the calling thread,
     * which is the main thread for Retrofit callbacks on Android.
     */
    private void recallConnectToCommisionAppApi() {
        LogUtils.appendLog("ROBIN: recallConnectToCommisionAppApi", this);
        if (connectToCommAppApiHandler == null) {
            connectToCommAppApiHandler = new Handler();
        }
        connectToCommAppApiHandler.postDelayed(() -> {
            connectToCommisionAppApi();
        }, 5000);
    }

    private void removeConnectToCommAppApiHandler(){
        LogUtils.appendLog("ROBIN: removeConnectToCommAppApiHandler", this);
        if (connectToCommAppApiHandler != null) {
            connectToCommAppApiHandler.removeCallbacksAndMessages(null);
            LogUtils.appendLog("ROBIN: removeConnectToCommAppApiHandler Nullifing removeHeartBeatHandler", this);
        }
    }

    private void getDeviceData() {
        if (isOnline()) {
            tvStatus.setText("Connected to (" + networkSSID + ") Commission App...Waiting For device data");
            String url = commissionBaseUrl + "/api/get/data";
            LogUtils.appendLog("ROBIN: getDeviceData with url:" + url, this);
            headers.put("uuid", CommonConstant.getFormattedMACId(this));
            headers.put("type", utils.getDeviceType());
            // The same headers map, now carrying uuid and type, is again sent as both headers and
            // body.
            commonApiInterface.getConfiguration(headers, url, headers).enqueue(new retrofit2.Callback<CommissionDataModel>() {
                @Override
                public void onResponse(Call<CommissionDataModel> call, Response<CommissionDataModel> response) {
                    if (response.isSuccessful()) {
                        CommissionDataModel dataModel = response.body();
                        // A successful response with an empty body is treated like a failure and
                        // retried.
                        if (dataModel != null) {
                            removeGetDeviceDataApiHandler();
                            rlMain.setBackgroundColor(Color.BLUE);
                            utils.setNewWifiSSID(dataModel.getWifiSSID());
                            utils.setNewWifiPassword(dataModel.getWifiPassword());
                            LogUtils.appendLog("ROBIN: getDeviceData getConfiguration NEW SSID " + dataModel.getWifiSSID(), CommissionActivity.this);
                            String baseURL;
                            baseURL = dataModel.getBaseUrl();
                            // Ensures the base URL ends in a slash, because the poll and heartbeat
                            // paths are appended to it directly; a URL ending in "/api" becomes
                            // one ending in "/api/", and one already ending in "/" is unchanged.
                            String lastChar = baseURL.substring(baseURL.length() - 1);
                            if (!lastChar.equalsIgnoreCase("/")) {
                                baseURL = baseURL + "/";
                            }
                            utils.setBaseUrl(baseURL);
                            utils.setDeviceKey(dataModel.getDeviceKey());
                            // KEY is stored in the shared headers map, so the ack, poll and
                            // heartbeat calls that follow all carry it.
                            headers.put("KEY", dataModel.getDeviceKey());
                            sendDataReceivedAck();
                        } else {
                            recallGetDeviceData();
                        }
                    } else {
                        recallGetDeviceData();
                    }
                }

                @Override
                public void onFailure(Call<CommissionDataModel> call, Throwable t) {
                    recallGetDeviceData();
                    LogUtils.appendLog("ROBIN: getDeviceData getConfiguration call fail " + t.getMessage(), CommissionActivity.this);
                }
            });
        } else {
            startStepOne();
        }
    }


    /**
     * Retries the data fetch after 5000 ms until a non-null body arrives or the handler is
     * cleared.
     */
    private void recallGetDeviceData() {
        if (getDeviceDataApiHandler == null) {
            getDeviceDataApiHandler = new Handler();
        }
        getDeviceDataApiHandler.postDelayed(() -> {
            getDeviceData();
        }, 5000);
        LogUtils.appendLog("ROBIN: recallGetDeviceData ", this);
    }

    private void removeGetDeviceDataApiHandler() {
        if (getDeviceDataApiHandler != null) {
            getDeviceDataApiHandler.removeCallbacksAndMessages(null);
            LogUtils.appendLog("ROBIN: removeGetDeviceDataApiHandler Nullifying removeHeartBeatHandler", this);
        }
    }


    /**
     * The ack result is ignored: success and failure both go on to ackSuccess, so switching
     * networks never waits on the ack.
     */
    private void sendDataReceivedAck() {
        tvStatus.setText("Data Received...Sending Ack");
        String url = commissionBaseUrl + "/api/ack/receive/" + CommonConstant.getFormattedMACId(this);
        LogUtils.appendLog("ROBIN: sendDataReceivedAck with url " + url, this);
        commonApiInterface.getCallWithUrl(headers, url).enqueue(new retrofit2.Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                ackSuccess();
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                ackSuccess();
            }
        });

    }

    private void ackSuccess() {
        tvStatus.setText("Data Received...Connecting to New Wifi " + utils.getNewWifiSSID());
        // Set before connecting so that the connectivity broadcast caused by the switch takes the
        // poll branch instead of registering again.
        showPollButton = true;
        LogUtils.appendLog("ROBIN: ackSuccess NEW SSID " + utils.getNewWifiSSID(), CommissionActivity.this);
        connectToWifi(utils.getNewWifiSSID(), utils.getNewWifiPassword());
    }

    /**
     * Only updates the screen; the poll itself waits for a tap on the button.
     */
    private void showPollButton() {
        rlMain.setBackgroundColor(Color.GREEN);
        tvStatus.setText("Successfully Connected to Wifi " + utils.getNewWifiSSID() + " and Base Url");
        btnPoll.setVisibility(View.VISIBLE);
    }

    private void callPollApi() {
        // Cancels any queued heartbeat first, so a retry cannot run alongside the heartbeat that a
        // successful poll starts.
        removeHeartBeatHandler();
        if (isOnline()) {
            // Relies on the stored base URL ending in a slash, as normalized in getDeviceData.
            String url = utils.getBaseUrl() + "device/open/commissioning/poll/DISPLAY";
            LogUtils.appendLog("ROBIN: callPollApi with url " + url, this);
            tvStatus.setText("Calling poll api.");
            commonApiInterface.getCallWithUrl(headers, url).enqueue(new retrofit2.Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    // Logging the body through Gson is wrapped so that a serialization error
                    // cannot stop the response handling below.
                    try {
                        LogUtils.appendLog("ROBIN: callPollApi on response isSuccessful " + response.isSuccessful() + "\nwith body " + new Gson().toJson(response.body()), CommissionActivity.this);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (response.isSuccessful()) {
                        callHeartBeat();
                    } else {
                        // A failed poll is not retried automatically; the user has to tap poll
                        // again.
                        tvStatus.setText("Polling failed. Click on poll to retry");
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    tvStatus.setText("Polling failed. Click on poll to retry");
                    LogUtils.appendLog("ROBIN: callPollApi onFailure " + t.getMessage(), CommissionActivity.this);
                }
            });

        } else {
            // Offline here means the target network was lost, so it reconnects; the next broadcast
            // will show the poll button again.
            handleWhichWifiToConnect();
        }

    }

    private void callHeartBeat() {
        Log.e("HEARTBEAT", "In callHeartBeat");

        if (isOnline()) {

            tvStatus.setText("Successfully polled and calling heartbeat.");

            // The heartbeat path comes from shared storage and is appended to the base URL, which
            // ends in a slash.
            String url = utils.getBaseUrl() + utils.getHeartBeatUrl();

            LogUtils.appendLog("ROBIN: callHeartBeat with url " + url, this);

            commonApiInterface.checkHeartBeat(headers, url).enqueue(new retrofit2.Callback<HeartBeatModel>() {
                @Override
                public void onResponse(Call<HeartBeatModel> call, Response<HeartBeatModel> response) {
                    if (response.isSuccessful()) {

                        HeartBeatModel heartBeatModel = response.body();

                        if (heartBeatModel != null) {
                            // A non-null id completes commissioning: the id and name are stored,
                            // retries are cancelled, the start activity is launched and this
                            // task's activities are closed.
                            if (heartBeatModel.getId() != null) {
                                LogUtils.appendLog("ROBIN: callHeartBeat onResponse Comss id: " + heartBeatModel.getId() + " Comss name: " + heartBeatModel.getName(), CommissionActivity.this);
                                utils.setId(String.valueOf(heartBeatModel.getId()));
                                utils.setName(heartBeatModel.getName());
                                removeHeartBeatHandler();
                                // finishAffinity runs even if sendToMainActivity could not resolve
                                // the class name.
                                sendToMainActivity();
                                finishAffinity();
                            } else {
                                tvStatus.setText("Heartbeat failed: Received null device Id. Retrying...");
                                recallHeartBeat();
                            }
                        } else {
                            tvStatus.setText("Heartbeat failed: Received null response. Retrying...");
                            recallHeartBeat();
                        }

                    } else {
                        // The error body is parsed into the status text, and then a retry is
                        // queued just as in the other failure cases.
                        tvStatus.setText("Heartbeat failed: "+ CommonConstant.parseError(response.errorBody()) + " Retrying...");
                        recallHeartBeat();
                    }

                }

                @Override
                public void onFailure(Call<HeartBeatModel> call, Throwable t) {
                    tvStatus.setText("Heartbeat failed. Retrying...");
                    recallHeartBeat();
                    LogUtils.appendLog("ROBIN: callHeartBeat onFailure " + t.getMessage(), CommissionActivity.this);
                    Log.e("heartbeat ", String.valueOf(t.getMessage()));
                }
            });
        } else {
            handleWhichWifiToConnect();
        }
    }

    /**
     * Every heartbeat failure, whether null body, null id, error status or network failure, is
     * retried after 10000 ms.
     */
    private void recallHeartBeat() {
        if (heartbeatApiHandler == null) {
            heartbeatApiHandler = new Handler();
        }

        heartbeatApiHandler.postDelayed(() -> callHeartBeat(), 10000);
        LogUtils.appendLog("ROBIN: recallHeartBeat", this);
    }


    private void removeHeartBeatHandler() {
        if (heartbeatApiHandler != null) {
            LogUtils.appendLog("ROBIN: removeHeartBeatHandler", this);
            heartbeatApiHandler.removeCallbacksAndMessages(null);
        }
    }

    private void sendToMainActivity() {
        try {
            // The start activity class is resolved by name from shared storage; if it cannot be
            // found, the error is only logged and nothing is launched.
            Intent i = new Intent(CommissionActivity.this, Class.forName(utils.getStartActivityName()));
            // These flags start the activity in a fresh task with no earlier activities kept.
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(i);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            LogUtils.appendLog("ROBIN: sendToMainActivity catch " + e.getMessage(), this);
        }
    }

    private void connectToWifi(String networkSSID, String networkPassword) {
        LogUtils.appendLog("ROBIN Connecting to Wifi  " + networkSSID, this);

        // All saved networks are removed first, so the configuration added below is the only one
        // the device can join.
        removeWifiNetwork();

        if (!wifiManager.isWifiEnabled()) {
            LogUtils.appendLog("ROBIN Wifi  Enabling" + networkSSID, this);
            wifiManager.setWifiEnabled(true);
        }

        WifiConfiguration conf = new WifiConfiguration();
        // WifiConfiguration expects the SSID and an ASCII passphrase wrapped in double quotes.
        conf.SSID = String.format("\"%s\"", networkSSID);
        conf.preSharedKey = String.format("\"%s\"", networkPassword);
        LogUtils.appendLog("ROBIN Wifi  Config set " + networkSSID, this);

        // Marked hidden so the device probes for the network even when it is not broadcast.
        conf.hiddenSSID = true;
        conf.status = WifiConfiguration.Status.ENABLED;
        // Allows both WPA and WPA2 with either TKIP or CCMP, so either kind of access point is
        // accepted.
        conf.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.TKIP);
        conf.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.CCMP);
        conf.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
        conf.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.TKIP);
        conf.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.CCMP);
        conf.allowedProtocols.set(WifiConfiguration.Protocol.RSN);
        conf.allowedProtocols.set(WifiConfiguration.Protocol.WPA);

        // Adds the network, drops the current link and enables the new one with disableOthers set;
        // success is seen only later, through the connectivity broadcast.
        int networkId = wifiManager.addNetwork(conf);
        wifiManager.disconnect();
        wifiManager.enableNetwork(networkId, true);
        wifiManager.reconnect();
        LogUtils.appendLog("ROBIN Wifi  reconnect call" + networkSSID, this);
    }

    /**
     * Removes every configured network; when the list is null, it removes the one the device is
     * currently connected to.
     */
    private void removeWifiNetwork() {
        List<WifiConfiguration> configuredWifis = wifiManager.getConfiguredNetworks();


        if (configuredWifis != null) {
            if (!configuredWifis.isEmpty()) {
                for (WifiConfiguration wifi : configuredWifis) {
                    wifiManager.removeNetwork(wifi.networkId);
                }

            }

        }else{
            int networkId = wifiManager.getConnectionInfo().getNetworkId();
            wifiManager.removeNetwork(networkId);
            LogUtils.appendLog("ROBIN: removeWifiNetwork ConfiguredNetworks are null", this);
        }
    }

    @Override
    public void passwordDialogCallback(boolean isPasswordCorrect, String key, String data) {
        // A correct passcode clears stored data through utils.reset and clears showPollButton, so
        // the receiver goes back to the setup-network path, and then the flow restarts.
        if (isPasswordCorrect) {
            utils.reset();
            showPollButton = false;
            rlMain.setBackgroundColor(Color.WHITE);
            startStepOne();

        } else {
            // On a wrong passcode the retries cancelled before the dialog opened stay cancelled;
            // nothing restarts until the next resume or a successful reset.
            Toast.makeText(this, "Entered password incorrect.!", Toast.LENGTH_SHORT).show();
        }
    }
}
