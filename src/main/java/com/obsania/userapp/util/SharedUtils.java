package com.obsania.userapp.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.obsania.userapp.activity.module.pantry.cart.PantryCartItemModel;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * Wrapper over the app's default SharedPreferences. Each setter commits synchronously. Renaming a
 * key string loses the value already stored on existing installs. A key that was never set reads
 * as "", 0 or false, which looks the same as a stored empty or zero value.
 */
public class SharedUtils 
{
    private SharedPreferences sharePref;
    private SharedPreferences.Editor editor;
    /**
     * Constructor for Shared Preference
     * @param context
     */
    public SharedUtils(Context context)
    {
        sharePref = PreferenceManager.getDefaultSharedPreferences(context);
        // One editor is kept and reused for every write from this instance. commit() blocks until
        // the write finishes; its result is ignored throughout.
        editor  = sharePref.edit();
    }

    /**
     * set Base Url of server
     * @param url
     */
    public void setBaseUrl(String url)
    {
        editor.putString("baseurl",url);
        editor.commit();
    }

    /**
     * returns Base Url of server
     * @return
     */
    public String getBaseUrl()
    {
        return sharePref.getString("baseurl","");
    }

    /**
     *  To store status login information
     * @param login
     */
    public void setLoggedIn(boolean login)
    {
        editor.putBoolean("login",login);
        editor.commit();
    }

    /**
     * Check Whether User is Already logged in or not
     * @return
     */
    public boolean isLoggedIn()
    {
        return sharePref.getBoolean("login",false);
    }

    /**
     * Set Organisation Id
     * @param orgId
     */
    public void setOrgId(int orgId)
    {
        editor.putInt("orgId",orgId);
        editor.commit();
    }

    /**
     * returns Organisation Id
     * @return
     */
    public int getOrgId()
    {
        // Returns 0 when no organisation id has been stored.
        return sharePref.getInt("orgId",0);
    }


    /**
     * To set Recent Coworker Search Item
     * @param name
     */
    public void setRecentCoworkerSearch(String name)
    {
        editor.putString("recentcoworker",name);
        editor.commit();
    }

    /**
     * To Get Recent coworker search item
     * @return
     */
    public String getRecentCoworkerSearch()
    {
        return sharePref.getString("recentcoworker","");
    }

    /**
     * To set recent meeting room participant search item
     * @param participant
     */
    public void setRecentParticipantSearch(String participant)
    {
        editor.putString("recentparticipant",participant);
        editor.commit();
    }

    /**
     * To get Recent meeting room participant search item
     * @return
     */
    public String getRecentParticipantSearch()
    {
        return sharePref.getString("recentparticipant","");
    }

    /**
     * To set theme name
     * @param theme
     */
    public void setThemeName(String theme)
    {
        editor.putString("themeName",theme);
        editor.commit();
    }

    /**
     * Returns Theme Name
     * @return
     */
    public String getThemeName()
    {
        return sharePref.getString("themeName","");
    }

    /**
     * To set Login User Token
     * @param token
     */
    public void setLoginToken(String token)
    {
        editor.putString("logintoken",token);
        editor.commit();
    }

    /**
     * To set User Default Campus
     * @param campusid
     */
    public void setDefaultCampus(int campusid)
    {
        editor.putInt("defaultCampusId",campusid);
        editor.commit();
    }

    /**
     * Returns user Login Token
     * @return
     */
    public String getLoginToken()
    {
        return sharePref.getString("logintoken","");
    }

    /**
     * Returns user default campus id
     * @return
     */
    public int getDefaultCampus()
    {
        // Returns 0 when no default campus has been stored.
        return sharePref.getInt("defaultCampusId",0);
    }

    /**
     * To set default campus name
     * @param campusName
     */
    public void setDefaultCampusName(String campusName)
    {
        editor.putString("defaultCampusName",campusName);
        editor.commit();

    }

    /**
     * To get default campus name
     * @return
     */
    public String getDefaultCampusName()
    {
        return sharePref.getString("defaultCampusName","");
    }

    /**
     * To set campus logo status
     * @param status
     */
    public void setOrgLogoStored(boolean status)
    {
        editor.putBoolean("orgStored",status);
        editor.commit();
    }

    /**
     * Returns campus logo stored or not status
     * @return
     */
    public boolean isOrgLogoStored()
    {
        return sharePref.getBoolean("orgStored",false);
    }

    /**
     * To set FCM Token
     * @param token
     */
    public void setFCMToken(String token)
    {
        editor.putString("fcmtoken",token);
        editor.commit();
    }

    /**
     *Get FCM Token
     * @return
     */
    public String getFCMToken()
    {
        return sharePref.getString("fcmtoken","");
    }

    /**
     * To set Outlook Application Id
     * @param outlookAppId
     */
    public void setOutlookAppId(String outlookAppId)
    {
        editor.putString("outlookAppId",outlookAppId);
        editor.commit();
    }

    /**
     * To GetOutlook Application Id
     * @return
     */
    public String getOutlookAppId()
    {
        return sharePref.getString("outlookAppId","");
    }

    /**
     * To set Google Application Id
     * @param googleAppId
     */
    public void setGoogleAppId(String googleAppId)
    {
        editor.putString("googleAppId",googleAppId);
        editor.commit();
    }

    /**
     * To Get Google Application Id
     * @return
     */
    public String getGoogleAppId()
    {
        return sharePref.getString("googleAppId","");
    }

    /**
     * To set UserId of User
     * @param userId
     */
    public void setUserId(String userId)
    {
        editor.putString("userId",userId);
        editor.commit();
    }

    public String getMeetingRoomCriteria()
    {
        return sharePref.getString("MeetingRoomCriteria","");
    }

    public void setMeetingRoomCriteria(String criteria)
    {
        editor.putString("MeetingRoomCriteria",criteria);
        editor.commit();
    }

    /**
     * To get UserId of User
     * @return
     */
    public String getUserId()
    {
        return sharePref.getString("userId","");
    }

    /**
     * To set Allow Password
     * @param isAllowPassword
     */
    public void setAllowPassword(boolean isAllowPassword)
    {
        editor.putBoolean("allowPassword",isAllowPassword);
        editor.commit();
    }

    /**
     * to get Allow Password
     * @return
     */
    public boolean getAllowPassword()
    {
        return sharePref.getBoolean("allowPassword",false);
    }

    /**
     * Set Beacons UUID Value
     * @param uuid
     */
    public void setUUID(String uuid)
    {
        editor.putString("UUID",uuid);
        editor.commit();
    }

    /**
     * To get Beacons UUID Stored
     * @return
     */
    public String getUUID()
    {
        return sharePref.getString("UUID","");
    }

    /**
     * To set Major of beacons
     * @param major
     */
    public void setMajor(String major)
    {
        editor.putString("Major",major);
        editor.commit();
    }

    /**
     * To get Major Of BEacons
     * @return
     */
    public String getMajor()
    {
        return sharePref.getString("Major","");
    }

    /**
     * To set Minor
     * @param minor
     */
    public void setMinor(String minor)
    {
        editor.putString("Minor",minor);
        editor.commit();
    }

    /**
     * To Get Minor
     * @return
     */
    public String getMinor()
    {
        return sharePref.getString("Minor","");
    }

    /**
     * To Set checksum of user profile Image
     * @param checkSum
     */
    public void setProfileImageCheckSum(String checkSum)
    {
        editor.putString("checkSum",checkSum);
        editor.commit();
    }

    /**
     * To Get check sum of user profile Image
     * @return
     */
    public String getProfileImageCheckSum()
    {
        return sharePref.getString("checkSum","");
    }

    /**
     * To set VMS Meeting Booking Allowed status
     * @param isAllowed
     */
    public void setVMSMeetingBookingAllowed(boolean isAllowed)
    {
        editor.putBoolean("MeetingBookingAllowed",isAllowed);
        editor.commit();
    }

    /**
     * To returns VMS Meeting Booking Allowed status
     * @return
     */
    public boolean isVMSMeetingBookingAllowed()
    {
        return sharePref.getBoolean("MeetingBookingAllowed",false);
    }

    /**
     * To set VMS Self Registration Allowed Status
     * @param isAllowed
     */
    public void setVMSSelfRegistrationAllowed(boolean isAllowed)
    {
        editor.putBoolean("SelfRegistrationAllowed",isAllowed);
        editor.commit();
    }
    public boolean isVMSSelfRegistrationAllowed()
    {
        return sharePref.getBoolean("SelfRegistrationAllowed",false);
    }

    /**
     * To set meeting room allowe status
     * @param isAllowed
     */
    public void setMeetingRoomAllowed(boolean isAllowed)
    {
        editor.putBoolean("meetingRoomAllowed",isAllowed);
        editor.commit();
    }

    public void setPantryAllowed(boolean isAllowed)
    {
        editor.putBoolean("pantryAllowed",isAllowed);
        editor.commit();
    }

    /**
     * To returns meeting room allowe status
     * @return
     */
    public boolean isMeetingRoomAllowed()
    {
        return sharePref.getBoolean("meetingRoomAllowed",false);
    }

    public boolean isPantryAllowed()
    {
        return sharePref.getBoolean("pantryAllowed",false);
    }

    /**
     * Set HVAC allowed status
     * @param isAllowed
     */
    public void setHvacAllowed(boolean isAllowed)
    {
        editor.putBoolean("hvacAllowed",isAllowed);
        editor.commit();
    }

    /**
     * returns HVAC allowed status
     * @return
     */
    public boolean isHvacAllowed()
    {
        return sharePref.getBoolean("hvacAllowed",false);
    }

    /**
     * To set light zone allowed status
     * @param isAllowed
     */
    public void setLightZoneAllowed(boolean isAllowed)
    {
        // LIGHT ZONES
        editor.putBoolean("lightZoneAllowed",isAllowed);
        editor.commit();
    }

    /**
     * To get light zone allowed status
     * @return
     */
    public boolean isLightZoneAllowed()
    {
        return sharePref.getBoolean("lightZoneAllowed",false);
    }


    public void setFoodCartSession(String session)
    {
        editor.putString("FoodCartSession", session);
        editor.commit();
    }

    /**
     * Stores the whole list as one JSON string, replacing any earlier cart.
     */
    public void setFoodCartList(List<PantryCartItemModel> list)
    {
        Gson gson = new Gson();
        String json = gson.toJson(list);
        editor.putString("FoodCartList",json);
        editor.commit();
    }


    /**
     * Returns a new empty list when nothing has been stored or the stored string is empty.
     */
    public List<PantryCartItemModel> getFoodCartList()
    {
        Gson gson = new Gson();
        String json = sharePref.getString("FoodCartList","");
        if (json.length()>0)
        {
            // The anonymous TypeToken subclass keeps the generic element type at runtime. Without
            // it, Gson would build map objects instead of PantryCartItemModel elements.
            Type type = new TypeToken<List<PantryCartItemModel>>(){}.getType();
            List<PantryCartItemModel> list = gson.fromJson(json,type);
            return list;
        }
        return new ArrayList<>();
    }

    /**
     * use to get Desk booking allowed status
     *
     * @return
     */
    public boolean isDeskBookingAllowed() {
        return sharePref.getBoolean("DeskBookingAllowed", false);
    }

    /**
     * use to set Desk booking allowed status
     *
     * @param enabled
     */
    public void setDeskBookingAllowed(Boolean enabled) {
        // The Boolean is unboxed here, so a null argument throws NullPointerException.
        editor.putBoolean("DeskBookingAllowed", enabled);
        editor.commit();
    }

    public String getFoodCartSession()
    {
        return sharePref.getString("FoodCartSession","");
    }

    /**
     * use to set SUid of user
     *
     * @param suid
     */
    public void setSuid(String suid) {
        editor.putString("suid", suid);
        editor.commit();
    }

    /**
     * use to get SUid of user
     *
     * @return
     */
    public String getSuid() {
        return sharePref.getString("suid", "");
    }



    /**
     * To clear Shared preferences but it not clear Base Url, FCM Token and org logo stored values
     */
    public void clearPrefrences()
    {
        // These values are read before clearing because clear() removes every key, including
        // these.
        String baseurl = getBaseUrl();
        String token = getFCMToken();
        boolean isStored = isOrgLogoStored();
        if(editor != null){
            editor.clear();
            editor.commit();
        }
        // Restoring these keys means the base URL, FCM token and logo flag survive this clear. The
        // login token, user id, flags and cart are removed. The restore uses separate commits, so
        // these keys are briefly absent.
        setBaseUrl(baseurl);
        setFCMToken(token);
        setOrgLogoStored(isStored);
    }

    /**
     * To Clear All Prefrencess but store FCM Token
     */
    public void clearAllPrefrences()
    {
        // Unlike clearPrefrences, this also drops the base URL and logo flag; only the FCM token
        // is written back.
        String token = getFCMToken();
        if(editor != null){
            editor.clear();
            editor.commit();
        }

        setFCMToken(token);
    }




}
