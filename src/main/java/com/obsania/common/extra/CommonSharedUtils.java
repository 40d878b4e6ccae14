/*
 * Persists device settings in the app's default SharedPreferences through setter and getter pairs,
 * each pair sharing one key. Every setter writes through a single Editor made in the constructor
 * and commits at once, so the value is on disk before the call returns. Getters fall back to an
 * empty string, false or 0 when nothing was stored. Every instance opens the same default file, so
 * separate instances, such as the one built on each getHeaders call, see the same values.
 * clearData removes every key, while reset and clearDownloadingLocks clear chosen groups.
 */
package com.obsania.common.extra;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class CommonSharedUtils {

    private SharedPreferences sharePref;
    /**
     * This one editor is reused by every setter; since each setter commits right after its put, no
     * edit is left waiting for a later call.
     */
    private SharedPreferences.Editor editor;

    public CommonSharedUtils(Context context) {
        sharePref = PreferenceManager.getDefaultSharedPreferences(context);
        editor = sharePref.edit();
    }

    public void clearData() {
        // Removes every key in the default preferences file, so afterwards every getter returns
        // its default.
        editor.clear().commit();
    }

    public void setCofigurationStatus(boolean status) {
        // The key stauts is spelled the same way in the setter and the getter, and any other
        // reader must use that exact string or it will see false.
        editor.putBoolean("stauts", status);
        editor.commit();
    }
    public boolean getCnfigurationStatus() {
        return sharePref.getBoolean("stauts", false);
    }
    public void setIpAdresses(String s) {
        editor.putString("ipAdresses", s);
        editor.commit();
    }
    public String getIpAdresses() {
        return sharePref.getString("ipAdresses", "");
    }

//Rabbitmq dynamic fields

    public void setHost(String host) {
        // Nothing here checks the format of the host or the RabbitMQ values below; they are stored
        // exactly as given.
        editor.putString("host", host);
        editor.commit();
    }

    public String getHost() {
        return sharePref.getString("host", "");
    }

    public void setRabbitMqUserName(String userName) {
        editor.putString("serviceUserName", userName);
        editor.commit();
    }

    public String getRabbitMqUserName() {
        return sharePref.getString("serviceUserName", "");
    }

    public void setRabbitMqPassword(String password) {
        editor.putString("servicePassword", password);
        editor.commit();
    }

    public String getRabbitMqPassword() {
        return sharePref.getString("servicePassword", "");
    }

    public void setRabbitMqTrustPass(String trustPass) {
        editor.putString("serviceTrustPass", trustPass);
        editor.commit();
    }

    public String getRabbitMqTrustPass() {
        return sharePref.getString("serviceTrustPass", "");
    }

    public void setRabbitMqKeyPass(String keyPass) {
        editor.putString("serviceKeyPass", keyPass);
        editor.commit();
    }

    public String getRabbitMqKeyPass() {
        return sharePref.getString("serviceKeyPass", "");
    }

    public void setRabbitMqSslFlag(boolean sssl) {
        editor.putBoolean("sslFlag", sssl);
        editor.commit();
    }

    public Boolean getRabbitMqSslFlag() {
        // The primitive read is boxed into a Boolean, so this getter never returns null.
        return sharePref.getBoolean("sslFlag", false);
    }


    public void setServiceExcangeName(String exchangeName) {
        // The key keeps the spelling serviceExcangeName, and getServiceExchangeName reads that
        // same key.
        editor.putString("serviceExcangeName", exchangeName);
        editor.commit();
    }

    public String getServiceExchangeName() {
        return sharePref.getString("serviceExcangeName", "");
    }

    public void setRabbitMqRoutingKey(String routiingKey) {
        editor.putString("serviceRoutingKey", routiingKey);
        editor.commit();
    }

    public String getRabbitMqRoutingKey() {
        return sharePref.getString("serviceRoutingKey", "");
    }


    public void setRabbitMqVirtualKey(String virtualKey) {
        editor.putString("serviceVirtualKey", virtualKey);
        editor.commit();
    }

    public String getRabbitMqVirtualKey() {
        return sharePref.getString("serviceVirtualKey", "");
    }



    public void setRabbitMqQueueName(String queueName) {
        editor.putString("serviceQueueName", queueName);
        editor.commit();
    }

    public String getRabbitMqQueueName() {
        return sharePref.getString("serviceQueueName", "");
    }


    public void setRabbitMqeExchangeType(String exchangeType) {
        editor.putString("serviceExchangeType", exchangeType);
        editor.commit();
    }

    public String getRabbitMqExchangeType() {
        return sharePref.getString("serviceExchangeType", "");
    }


    public void setRabbitMqIpHostString(String iphost) {
        // This value is stored under iphost, apart from the host key, so setting one leaves the
        // other unchanged.
        editor.putString("iphost", iphost);
        editor.commit();
    }

    public String getRRabbitMqIpHostString() {
        return sharePref.getString("iphost", "");
    }

    //end rabbitmq

//dyanmic baseurl
    public void setBaseUrl(String url) {
        // reset sets this value back to the empty default.
        editor.putString("baseUrl", url);
        editor.commit();
    }
    public String getBaseUrl() {
        return sharePref.getString("baseUrl", "");
    }
//end


    public void setVersionCodeForApUpgrade(Integer versionCodeForApUpgrade) {
        // The Integer is unboxed here, so a null argument throws NullPointerException before
        // anything is written.
        editor.putInt("versionCode", versionCodeForApUpgrade);
        editor.commit();
    }

    public Integer getVersionCodeForApUpgrade() {
        // Returns 0, boxed as an Integer, when no version code was stored.
        return sharePref.getInt("versionCode", 0);
    }
//upgrade request id
    public void setUpgradeRequestId(String upgradeRequestId) {
        editor.putString("UpgradeRequestId", upgradeRequestId);
        editor.commit();
    }
    public String getUpgradeRequestId() {
        return sharePref.getString("UpgradeRequestId", "");
    }
//end
//start activity name
    public void setStartActivityName(String startActivityName) {
        editor.putString("StartActivityName", startActivityName);
        editor.commit();
    }

    public String getStartActivityName() {
        return sharePref.getString("StartActivityName", "");
    }

//id
    public void setId(String id) {
        editor.putString("id", id);
        editor.commit();
    }

    public String getId() {
        return sharePref.getString("id", "");
    }
//end id
//device id
    public void setDeviceId(String deviceId) {
        // The key idofdevice is separate from the id key of setId; reset clears both.
        editor.putString("idofdevice", deviceId);
        editor.commit();
    }

    public String getDeviceId() {
        return sharePref.getString("idofdevice", "");
    }
//end device id
//name
    public void setName(String name) {
        editor.putString("name", name);
        editor.commit();
    }

    public String getName() {
        return sharePref.getString("name", "");
    }
//end name
//device type
    public void setDeviceType(String deviceType) {
        editor.putString("deviceType", deviceType);
        editor.commit();
    }

    public String getDeviceType() {
        return sharePref.getString("deviceType", "");
    }
//end device type
//package name
    public void setPackageName(String packageName) {
        editor.putString("PackageName", packageName);
        editor.commit();
    }

    public String getPackageName() {
        return sharePref.getString("PackageName", "");
    }
//end package name
//version name
    public void setBuildVersionName(String versionName) {
        editor.putString("buidVersionName", versionName);
        editor.commit();
    }

    public String getBuildVersionName() {
        return sharePref.getString("buidVersionName", "");
    }
//end version name
//version code
    public void setBuildVersionCode(Integer versionCode) {
        // The same unboxing applies here as in setVersionCodeForApUpgrade, and the getter returns
        // a primitive int that defaults to 0.
        editor.putInt("buildVersionCode", versionCode);
        editor.commit();
    }
    public int getBuildVersionCode() {
        return sharePref.getInt("buildVersionCode", 0);
    }
//end version code
//branch name
    public void setBranchName(String branchName) {
        editor.putString("branchName", branchName);
        editor.commit();
    }

    public String getBranchName() {
        return sharePref.getString("branchName", "");
    }
//end branch name
//commit id
    public void setCommitId(String commitId) {
        editor.putString("commitId", commitId);
        editor.commit();
    }

    public String getCommitId() {
        return sharePref.getString("commitId", "");
    }
//end commit id
//wifi ssid
    public void setWifiSSID(String wifiSSID) {
        editor.putString("WifiSSID", wifiSSID);
        editor.commit();
    }

    public String getWifiSSID() {
        return sharePref.getString("WifiSSID", "");
    }
//end
//wifi pass
    public void setWifiPassword(String wifiPassword) {
        editor.putString("WifiPassword", wifiPassword);
        editor.commit();
    }

    public String getWifiPassword() {
        return sharePref.getString("WifiPassword", "");
    }
//end
//new wifi ssid
    public void setNewWifiSSID(String newWifiSSID) {
        // The NewWifi keys are separate from WifiSSID and WifiPassword; reset clears only this new
        // pair.
        editor.putString("NewWifiSSID", newWifiSSID);
        editor.commit();
    }

    public String getNewWifiSSID() {
        return sharePref.getString("NewWifiSSID", "");
    }
//end
//new wifi pass
    public void setNewWifiPassword(String newWifiPassword) {
        editor.putString("NewWifiPassword", newWifiPassword);
        editor.commit();
    }

    public String getNewWifiPassword() {
        return sharePref.getString("NewWifiPassword", "");
    }
//end new wifi pass
//heart beat base url
    public void setHeartBeatUrl(String heartBeatUrl) {
        editor.putString("HeartBeatUrl", heartBeatUrl);
        editor.commit();
    }

    public String getHeartBeatUrl() {
        return sharePref.getString("HeartBeatUrl", "");
    }
//end
//device key
    public void setDeviceKey(String deviceKey) {
        // CommonConstant.getHeaders sends this value as the KEY header, so clearing it leaves that
        // header empty.
        editor.putString("DeviceKey", deviceKey);
        editor.commit();
    }

    public String getDeviceKey() {
        return sharePref.getString("DeviceKey", "");
    }
//end
//LauncherActivity
    public void setLauncherActivity(String launcherActivityName) {
        editor.putString("LauncherActivity", launcherActivityName);
        editor.commit();
    }
    public String getLauncherActivity() {
        return sharePref.getString("LauncherActivity", "");
    }
    public void setBinDownloadRunning(boolean binDownloadRunning) {
        // The flag lives in storage, so it outlasts a process restart until clearDownloadingLocks
        // or another call sets it back.
        editor.putBoolean("binDownloadRunning", binDownloadRunning);
        editor.commit();
    }
    public boolean isBinDownloadRunning() {
        return sharePref.getBoolean("binDownloadRunning", false);
    }
    public void setLogTaskRunnning(boolean isLogTaskRunnning) {
        // The key isLogTaskRunnning is shared by this setter and the isLogTaskRunnning getter
        // below, with the POE pair sitting between them.
        editor.putBoolean("isLogTaskRunnning", isLogTaskRunnning);
        editor.commit();
    }
    public boolean isPOEEnabled() {
        return sharePref.getBoolean("isPOEEnabled", false);
    }
    public void setPOEEnabled(boolean isPOEEnabled) {
        editor.putBoolean("isPOEEnabled", isPOEEnabled);
        editor.commit();
    }
    public boolean isLogTaskRunnning() {
        return sharePref.getBoolean("isLogTaskRunnning", false);
    }
    public void reset() {
        // Each call here commits on its own, so a stop partway through leaves some keys cleared
        // and others not. The RabbitMQ, host, build, current Wi-Fi, launcher and lock values are
        // left as they are.
        setNewWifiSSID("");
        setNewWifiPassword("");
        setBaseUrl("");
        setDeviceKey("");
        setDeviceId("");
        setId("");
        setName("");
        setPOEEnabled(false);
    }

    public void clearDownloadingLocks() {
        // Sets both stored running flags to false in two separate commits; without this, a flag
        // left true by a stopped task stays true across restarts.
        setBinDownloadRunning(false);
        setLogTaskRunnning(false);
    }
}
