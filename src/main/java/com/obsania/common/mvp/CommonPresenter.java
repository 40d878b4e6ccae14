/*
 * Fetches message-broker connection settings from the server, saves them to shared storage, and
 * tells a CommonView whether that worked. getRabbitMqServiceDetails is the entry point. It first
 * fires three independent requests (upgrade report, app details, time zone) whose results never
 * reach the view, then asks for the broker configuration. When SSL is on, the bundled trust store
 * is copied to internal storage and a key store is downloaded before the settings are written;
 * otherwise they are written at once. All requests are asynchronous and share the header map built
 * in the constructor.
 */
package com.obsania.common.mvp;

import android.app.Activity;
import android.app.AlarmManager;
import android.content.Context;
import android.os.Build;
import android.util.Log;

import com.obsania.common.R;
import com.obsania.common.extra.CommonConstant;
import com.obsania.common.extra.CommonSharedUtils;
import com.obsania.common.extra.CommonUtils;
import com.obsania.common.extra.LogUtils;
import com.obsania.common.mvp.model.ConfigModel;
import com.obsania.common.mvp.model.TImeZoneModel;
import com.obsania.common.retrofit.CommonApiInterface;
import com.obsania.common.retrofit.RetrofitClient;
import com.google.gson.Gson;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CommonPresenter {
    /**
     * Receives onSuccess or onApiFail; only the broker configuration path calls it.
     */
    private final CommonView view;
    private final CommonSharedUtils utils;
    private final CommonApiInterface commonApiInterface;
    /**
     * Header map from CommonConstant, built once and sent with every request this presenter makes.
     */
    private final HashMap<String, String> params;

    public CommonPresenter(CommonView view, Activity context) {
        this.view = view;
        utils = new CommonSharedUtils(context);
        // The base URL is read once here, so a changed URL takes effect only for a presenter
        // created afterwards.
        commonApiInterface = RetrofitClient.provideApiInterface(utils.getBaseUrl());
        params = CommonConstant.getHeaders(context);
    }


    public void getRabbitMqServiceDetails(Activity activity, String queueName, String id) {
        // These three requests are enqueued without waiting, so they may finish before or after
        // the configuration request, and none of them affects the view.
        reportAppUpgrade();
        notifyAppDetails();
        setTimeZone(activity);
        commonApiInterface.getRabbitMqConfiguration(params).enqueue(new Callback<ConfigModel>() {
            @Override
            public void onResponse(Call<ConfigModel> call, Response<ConfigModel> response) {
                if (response.isSuccessful()) {
                    ConfigModel rabbitMqConfiguration = response.body();
                    // Boolean.parseBoolean gives true only for "true" in any letter case; null or
                    // any other text takes the non-SSL branch.
                    boolean ssl = Boolean.parseBoolean(rabbitMqConfiguration.getSSL());
                    if (ssl) {
                        downloadSSLKeyCertificate(rabbitMqConfiguration, activity, queueName, id);
                    } else {
                        if (setRabbitMqDetails(rabbitMqConfiguration, queueName, id)) {
                            view.onSuccess();
                        }
                    }
                } else {
                    LogUtils.appendLog("CommonPresenter: onResponse Could not get RabbitMq configuration (unsuccessful)", activity);
                    view.onApiFail("Config Failed");
                }
            }

            @Override
            public void onFailure(Call<ConfigModel> call, Throwable throwable) {
                LogUtils.appendLog("CommonPresenter: getRabbitMqConfiguration api onFailure " + throwable.getMessage(), activity);
                view.onApiFail("Config Failed");
            }
        });
    }

    /**
     * Writes the broker settings to shared storage and tells whether they were stored; a failure is
     * reported to the view here. A null NODES stores nothing and reports a failure.
     */
    private boolean setRabbitMqDetails(ConfigModel configModel, String queueName, String deviceId) {
        if (configModel.getNODES() != null) {
            try {
                // The raw NODES text is stored before parsing, so it stays saved even when a later
                // entry fails to parse and false is returned.
                utils.setRabbitMqIpHostString(configModel.getNODES());
                // NODES is a comma separated list of "ip:port" entries
                String nodes[] = configModel.getNODES().split(",");
                // A NODES of only commas, such as ",", splits to zero entries because split drops
                // trailing empty strings, which leads to the else branch; an empty string instead
                // gives one empty entry, which then fails on str[1].
                if (nodes.length > 0) {
                    ArrayList<String> ipAddresses = new ArrayList<>();
                    ArrayList<Integer> ports = new ArrayList<>();

                    for (String node : nodes) {
                        // Example: "hostA:5672,hostB:5673" yields addresses [hostA, hostB] and
                        // ports [5672, 5673]. An entry without a colon throws on str[1], and a
                        // non-numeric port throws NumberFormatException; both are caught below and
                        // reported as a failure.
                        String str[] = node.split(":");
                        ipAddresses.add(str[0]);
                        ports.add(Integer.parseInt(str[1]));
                    }
                    // Both lists are saved as JSON arrays, e.g. [5672,5673], in the same order, so
                    // an index pairs each address with its port.
                    Gson gson = new Gson();
                    utils.setDeviceId(deviceId);
                    utils.setHost(gson.toJson(ports));
                    utils.setIpAdresses(gson.toJson(ipAddresses));
                    utils.setRabbitMqUserName(configModel.getUSERNAME());
                    utils.setRabbitMqPassword(configModel.getPASSWORD());
                    utils.setRabbitMqTrustPass("TRUST_STORE_PASSWORD");
                    utils.setRabbitMqKeyPass(configModel.getKEYPASS());
                    utils.setRabbitMqSslFlag(Boolean.parseBoolean(configModel.getSSL()));
                    utils.setRabbitMqeExchangeType("topic");
                    utils.setRabbitMqRoutingKey("");
                    utils.setRabbitMqVirtualKey("");
                    utils.setRabbitMqQueueName(queueName);
                    // Written last, so the status is set true only after every value above was
                    // stored.
                    utils.setCofigurationStatus(true);
                    return true;

                } else {
                    Log.e("CommonPresenter", "setRabbitMqDetails addresses are empty");
                    view.onApiFail("Config Failed");
                }
            } catch (Exception ex) {
                Log.e("CommonPresenter", "setRabbitMqDetails ex: " + ex.getMessage());
                view.onApiFail("Config Failed");
            }
        } else {
            view.onApiFail("Config Failed");
        }
        return false;
    }


    private void downloadSSLKeyCertificate(ConfigModel configModel, Activity activity, String queueName, String id) {
        try {
            // The trust store copy runs first, and its failure is only logged; the key store
            // download goes ahead anyway.
            moveBksFileToInternalStorage(activity);
        } catch (IOException e) {
            e.printStackTrace();
            LogUtils.appendLog("CommonPresenter: downloadSSLKeyCertificate KS con not moved ", activity);
        }
        commonApiInterface.getRabbitMqKeyStore(params).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call,
                                   retrofit2.Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    LogUtils.appendLog("CommonPresenter: downloadSSLKeyCertificate getRabbitMqKeyStore isSuccessful api call ", activity);
                    // The downloaded body is saved as keycert.p12, and the settings are written
                    // only if that save reports success.
                    boolean fileCreated = CommonUtils.saveFileToInternalStorage(response.body(), activity, "keycert.p12");
                    if (fileCreated) {
                        if (setRabbitMqDetails(configModel, queueName, id)) {
                            view.onSuccess();
                        }
                    } else {
                        view.onApiFail("MQ Download Failed");
                    }
                    LogUtils.appendLog("CommonPresenter: downloadSSLKeyCertificate getRabbitMqKeyStore file download was a success? " + fileCreated, activity);
                } else {
                    LogUtils.appendLog("CommonPresenter: downloadSSLKeyCertificate getRabbitMqKeyStore unSuccessful", activity);
                    view.onApiFail("MQ Download Failed");
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call,
                                  Throwable t) {
                LogUtils.appendLog("CommonPresenter: downloadSSLKeyCertificate getRabbitMqKeyStore onFailure " + t.getMessage(), activity);
                view.onApiFail("MQ Download Failed");
            }
        });
    }


    /**
     * Copies the bundled truststore raw resource to truststore.bks in the app's files directory in
     * 1024-byte chunks, replacing any earlier copy. FileNotFoundException is logged and swallowed;
     * any other IOException goes to the caller after both streams are closed.
     */
    private void moveBksFileToInternalStorage(Activity context) throws IOException {
        InputStream inputStream = context.getResources().openRawResource(R.raw.truststore);
        File file = new File(context.getFilesDir(), "truststore.bks");
        FileOutputStream fileOutputStream = null;
        try {
            fileOutputStream = new FileOutputStream(file);
            byte buf[] = new byte[1024];
            int len;
            // read returns -1 at the end of the stream, which ends the loop.
            while ((len = inputStream.read(buf)) > 0) {
                fileOutputStream.write(buf, 0, len);
            }
        } catch (FileNotFoundException exception) {
            LogUtils.appendLog("CommonPresenter: moveBksFileToInternalStorage exce " + exception.getMessage(), context);
            exception.printStackTrace();
        } finally {
            inputStream.close();
            if (fileOutputStream != null) {
                fileOutputStream.close();
            }
        }
    }

    /**
     * Sends the upgrade success report when the stored upgrade version code is nonzero and equals
     * the running build's version code, e.g. stored 42 and build 42. A stored 0 skips everything,
     * and a mismatch is only logged. The report carries the stored request id and a message with
     * the version code and the current time. Nothing here resets the stored values, so each call
     * while they match sends the report again.
     */
    public void reportAppUpgrade() {
        Integer util = utils.getVersionCodeForApUpgrade();
        String reqId = utils.getUpgradeRequestId();
        int current = utils.getBuildVersionCode();

        if (util != 0) {
            if (util == current) {
                HashMap<String, String> extra = new HashMap<>();
                extra.put("msg", "Successfully upgrade app having versionCode " + util + " Time " + new Date().toString());
                commonApiInterface.reportUpgradeSuccess(params, reqId, extra).enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        Log.e("reportAppUpgrade", "api call successful" + response.isSuccessful());
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        Log.e("reportAppUpgrade", "api call onFailure " + t.getMessage());
                    }
                });
            } else {
                Log.e("reportAppUpgrade", "Success api not called. Util value : " + util + " Current : 1");
            }
        }
    }

    /**
     * Asks the server for a time zone ID and applies it system-wide through
     * AlarmManager.setTimeZone. A missing body or timezone does nothing. Any exception from
     * applying it, such as one raised when the app lacks the needed permission, is logged. No
     * outcome reaches the view.
     */
    private void setTimeZone(Activity act) {
        commonApiInterface.getTimeZone(params).enqueue(new Callback<TImeZoneModel>() {
            @Override
            public void onResponse(Call<TImeZoneModel> call, Response<TImeZoneModel> response) {
                if (response.isSuccessful()) {
                    TImeZoneModel tImeZoneModel = response.body();
                    if (tImeZoneModel != null)
                        if (tImeZoneModel.getTimezone() != null)
                            try {
                                LogUtils.appendLog("CommonPresenter: setTimeZone isSuccessful having timezone " + tImeZoneModel.getTimezone(), act);
                                AlarmManager am = (AlarmManager) act.getSystemService(Context.ALARM_SERVICE);
                                am.setTimeZone(tImeZoneModel.getTimezone());
                            } catch (Exception e) {
                                LogUtils.appendLog("CommonPresenter: setTimeZone exception " + e.getMessage(), act);
                            }
                }
            }

            @Override
            public void onFailure(Call<TImeZoneModel> call, Throwable t) {
                LogUtils.appendLog("CommonPresenter: setTimeZone onFailure " + t.getMessage(), act);
            }
        });
    }

    /**
     * Posts device and build details to the server; both callbacks are empty, so the result is
     * ignored.
     */
    public void notifyAppDetails() {
        String buildVersion = utils.getBuildVersionCode() + "";
        String buildVersionName = utils.getBuildVersionName();
        String branchName = utils.getBranchName();
        String commitId = utils.getCommitId();
        HashMap<String, String> requestBody = new HashMap<>();
        // The model text joins manufacturer, model, release and the name of the public field of
        // Build.VERSION_CODES found at index SDK_INT.
        requestBody.put("model", Build.MANUFACTURER + " " + Build.MODEL + " " + Build.VERSION.RELEASE + " " + Build.VERSION_CODES.class.getFields()[Build.VERSION.SDK_INT].getName());
        // Appending "" turns a null value into the text "null" rather than leaving the map entry
        // null.
        requestBody.put("versionCode", buildVersion + "");
        requestBody.put("version", buildVersionName + "");
        requestBody.put("branch", branchName + "");
        requestBody.put("commitId", commitId + "");

        commonApiInterface.notifyAppDetails(params, requestBody).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {

            }
        });
    }

}
