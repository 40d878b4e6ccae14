/*
 * Loads the option labels an air conditioner offers, filters them by what a booking's HVAC control
 * allows, and saves the chosen settings. Loading is a chain: the AC modes reply starts the fan
 * speed request, and that reply starts the swing direction request, each passing the earlier maps
 * along, so onPossibleStatus gets all three maps only when all three calls succeed, and the first
 * failure stops the chain with apiFail(..., false). The getControl methods combine the label maps
 * with the HvacControl flags into key-to-label maps of allowed options, using getKeyAndValue to
 * recover each label's key. Both save methods report success through onHvacControlSave and mark
 * server-sent messages with apiFail's second argument set to true.
 */
package com.obsania.userapp.activity.module.meetingroom.meetingroomcontrol.fragment.hvac.mvp;

import com.obsania.userapp.activity.module.meetingroom.bookmeeting.mvp.model.DefaultStatusModel;
import com.obsania.userapp.activity.module.meetingroom.bookmeeting.mvp.model.HvacControl;
import com.obsania.userapp.retrofit.RetrofitInterface;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class HvacPresenter {

    private HvacView view;
    private RetrofitInterface retrofitInterface;

    public HvacPresenter(HvacView view, RetrofitInterface retrofitInterface) {
        this.view = view;
        this.retrofitInterface = retrofitInterface;
    }

    //Get All Possble Status
    public void getAllAcModes(){
        // First link of the chain; the modes map does not go to the view here but is carried into
        // getAllFanSpeeds.
        retrofitInterface.getAllACModes().enqueue(new Callback<HashMap<String, String>>() {
            @Override
            public void onResponse(Call<HashMap<String, String>> call, Response<HashMap<String, String>> response) {
                if (response.isSuccessful()){
                    if (response.body() != null)
                        getAllFanSpeeds(response.body());
                    else
                        view.apiFail("get All AC Modes API response is null", false);
                }else
                    view.apiFail("get All AC Modes API response is not successful", false);
            }

            @Override
            public void onFailure(Call<HashMap<String, String>> call, Throwable t) {
                view.apiFail("get All AC Modes API fail to get response " + t.getMessage(), false);
            }
        });
    }

    //    get All fan speeds
    public void getAllFanSpeeds(HashMap<String, String> acModes){
        // Called with the modes reply; if this request fails, the already loaded acModes is
        // dropped and nothing reaches onPossibleStatus.
        retrofitInterface.getAllFanSpeeds().enqueue(new Callback<HashMap<String, String>>() {
            @Override
            public void onResponse(Call<HashMap<String, String>> call, Response<HashMap<String, String>> response) {
                if (response.isSuccessful()){
                    if (response.body() != null)
                        getAllSwingDirection(acModes, response.body());
                    else
                        view.apiFail("get All Fan Speeds API response is null", false);

                }else
                    view.apiFail("get All Fan Speeds API response is not successful", false);
            }

            @Override
            public void onFailure(Call<HashMap<String, String>> call, Throwable t) {
                view.apiFail("get All Fan Speeds API fail to get response " + t.getMessage(), false);
            }
        });
    }

    //    get All Swing Direction
    public void getAllSwingDirection(HashMap<String, String> acModes, HashMap<String, String> fanSpeeds){
        // Last link: only here do the three maps reach the view together, and a failure here
        // likewise discards the two maps already received.
        retrofitInterface.getAllSwingDirection().enqueue(new Callback<HashMap<String, String>>() {
            @Override
            public void onResponse(Call<HashMap<String, String>> call, Response<HashMap<String, String>> response) {
                if (response.isSuccessful()){
                    if (response.body() != null)
                        view.onPossibleStatus(acModes, fanSpeeds, response.body());
                    else
                        view.apiFail("get All swing direction API response is null", false);

                }else
                    view.apiFail("get All swing direction API response is not successful", false);
            }

            @Override
            public void onFailure(Call<HashMap<String, String>> call, Throwable t) {
                view.apiFail("get All swing direction API fail to get response " + t.getMessage(), false);
            }
        });
    }

    //Save HVAC Control
    public void saveHvacControl(int bookingId, String token, HashMap<String, Object> map){
        // Posts the settings map for the booking. Status 0 means saved, status 1 passes the
        // server's msg with fromServer true, and any other status gives a fixed text with
        // fromServer false; HTTP errors and network failures also use false.
        retrofitInterface.saveHvacSettings(bookingId , token, map).enqueue(new Callback<HvacControlResponse>() {
            @Override
            public void onResponse(Call<HvacControlResponse> call,
                                   Response<HvacControlResponse> response) {
                if (response.isSuccessful()){
                    if (response.body() != null){
                        if (response.body().getStatus().equals(0))
                            view.onHvacControlSave();
                        else if (response.body().getStatus().equals(1))
                            view.apiFail(response.body().getMsg(), true);
                        else
                            view.apiFail("saveHvacControl API response is non zero", false);
                    }else {
                        view.apiFail("saveHvacControl API response is null", false);
                    }
                }else
                    view.apiFail("saveHvacControl API response is not successful", false);
            }

            @Override
            public void onFailure(Call<HvacControlResponse> call, Throwable t) {
                view.apiFail("saveHvacControl API failed : " + t.getMessage(),false);
            }
        });
    }

    // transform pre fill values and All possible values into on sigle map
    public Map<String, String> getControlPowerValues(HvacControl hvacControl){
        // Uses fixed keys "1" to "4" instead of a server map. A flag counts only when it is
        // Boolean true, so null or false leaves the option out, and a null hvacControl or control
        // gives an empty map. Example: stateOn and stateAuto true, the others null, gives {1=On,
        // 3=Auto}.
        Map<String, String> map = new HashMap<>();
        if (hvacControl != null && hvacControl.getControl() != null
                && hvacControl.getControl().getStateOn() != null && hvacControl.getControl().getStateOn())
            map.put("1", "On");

        if (hvacControl != null && hvacControl.getControl() != null
                && hvacControl.getControl().getStateOff() != null && hvacControl.getControl().getStateOff())
            map.put("2", "Off");

        if (hvacControl != null && hvacControl.getControl() != null
                && hvacControl.getControl().getStateAuto() != null && hvacControl.getControl().getStateAuto())
            map.put("3", "Auto");

        if (hvacControl != null && hvacControl.getControl() != null
                && hvacControl.getControl().getStateNoAction() != null && hvacControl.getControl().getStateNoAction())
            map.put("4", "No Action");

        return map;
    }

    /**
     * Each allowed mode's label is looked up in acModes to recover the server's key, so the result
     * pairs server keys with the server's labels. Example: acModes {a=COOL, b=Heat} with only
     * modeCool true gives {a=COOL}, keeping the map's casing. A label absent from acModes puts a
     * null key with a null value. acModes must be non-null whenever any mode flag is true, since
     * getKeyAndValue iterates it.
     */
    public Map<String, String> getControlAcModes(HvacControl hvacControl, HashMap<String, String> acModes){
        Map<String, String> map = new HashMap<>();

        if (hvacControl != null && hvacControl.getControl() != null
                && hvacControl.getControl().getModeCool() != null && hvacControl.getControl().getModeCool()){
            String[] keyValue = getKeyAndValue(acModes, "Cool");
            map.put(keyValue[0], keyValue[1]);
        }
        if (hvacControl != null && hvacControl.getControl() != null
                && hvacControl.getControl().getModeHeat() != null && hvacControl.getControl().getModeHeat()){
            String[] keyValue = getKeyAndValue(acModes, "Heat");
            map.put(keyValue[0], keyValue[1]);
        }
        if (hvacControl != null && hvacControl.getControl() != null
                && hvacControl.getControl().getModeFan() != null && hvacControl.getControl().getModeFan()){
            String[] keyValue = getKeyAndValue(acModes, "Fan");
            map.put(keyValue[0], keyValue[1]);
        }
        if (hvacControl != null && hvacControl.getControl() != null
                && hvacControl.getControl().getModeDry() != null && hvacControl.getControl().getModeDry()){
            String[] keyValue = getKeyAndValue(acModes, "Dry");
            map.put(keyValue[0], keyValue[1]);
        }
        if (hvacControl != null && hvacControl.getControl() != null
                && hvacControl.getControl().getModeAuto() != null && hvacControl.getControl().getModeAuto()){
            String[] keyValue = getKeyAndValue(acModes, "Auto");
            map.put(keyValue[0], keyValue[1]);
        }

        return map;
    }

    /**
     * Same lookup as for modes, over six speed flags. Matching compares whole labels, so "Low"
     * only matches an entry equal to low in any case and never the "Very Low" entry. fanSpeeds
     * must be non-null once any speed flag is true.
     */
    public Map<String, String> getControlFanSpeeds(HvacControl hvacControl, HashMap<String, String> fanSpeeds){

        Map<String, String> map = new HashMap<>();

        if (hvacControl != null && hvacControl.getControl() != null
                && hvacControl.getControl().getSpeedVeryLow() != null && hvacControl.getControl().getSpeedVeryLow()){
            String[] keyValue = getKeyAndValue(fanSpeeds, "Very Low");
            map.put(keyValue[0], keyValue[1]);
        }

        if (hvacControl != null && hvacControl.getControl() != null
                && hvacControl.getControl().getSpeedLow() != null && hvacControl.getControl().getSpeedLow()){
            String[] keyValue = getKeyAndValue(fanSpeeds, "Low");
            map.put(keyValue[0], keyValue[1]);
        }

        if (hvacControl != null && hvacControl.getControl() != null
                && hvacControl.getControl().getSpeedMedium() != null && hvacControl.getControl().getSpeedMedium()){
            String[] keyValue = getKeyAndValue(fanSpeeds, "Medium");
            map.put(keyValue[0], keyValue[1]);
        }

        if (hvacControl != null && hvacControl.getControl() != null
                && hvacControl.getControl().getSpeedHigh() != null && hvacControl.getControl().getSpeedHigh()){
            String[] keyValue = getKeyAndValue(fanSpeeds, "High");
            map.put(keyValue[0], keyValue[1]);
        }

        if (hvacControl != null && hvacControl.getControl() != null
                && hvacControl.getControl().getSpeedVeryHigh() != null && hvacControl.getControl().getSpeedVeryHigh()){
            String[] keyValue = getKeyAndValue(fanSpeeds, "Very High");
            map.put(keyValue[0], keyValue[1]);
        }

        if (hvacControl != null && hvacControl.getControl() != null
                && hvacControl.getControl().getSpeedAuto() != null && hvacControl.getControl().getSpeedAuto()){
            String[] keyValue = getKeyAndValue(fanSpeeds, "Auto");
            map.put(keyValue[0], keyValue[1]);
        }

        return map;
    }

    /**
     * Same scheme over six swing flags; labels such as "30 Degree" must equal the server's labels
     * apart from case to be found.
     */
    public Map<String, String> getControlSwingDirections(HvacControl hvacControl, HashMap<String, String> swingDirections){
        Map<String, String> map = new HashMap<>();
        // The labels stay null until a reply brings a swing map; until then no direction is offered.
        if (swingDirections == null) return map;

        if (hvacControl != null && hvacControl.getControl() != null
                && hvacControl.getControl().getSwingHorizontol() != null && hvacControl.getControl().getSwingHorizontol()){
            String[] keyValue = getKeyAndValue(swingDirections, "Horizontal");
            map.put(keyValue[0], keyValue[1]);
        }

        if (hvacControl != null && hvacControl.getControl() != null
                && hvacControl.getControl().getSwing30() != null && hvacControl.getControl().getSwing30()){
            String[] keyValue = getKeyAndValue(swingDirections, "30 Degree");
            map.put(keyValue[0], keyValue[1]);
        }

        if (hvacControl != null && hvacControl.getControl() != null
                && hvacControl.getControl().getSwing45() != null && hvacControl.getControl().getSwing45()){
            String[] keyValue = getKeyAndValue(swingDirections, "45 Degree");
            map.put(keyValue[0], keyValue[1]);
        }

        if (hvacControl != null && hvacControl.getControl() != null
                && hvacControl.getControl().getSwing60() != null && hvacControl.getControl().getSwing60()){
            String[] keyValue = getKeyAndValue(swingDirections, "60 Degree");
            map.put(keyValue[0], keyValue[1]);
        }

        if (hvacControl != null && hvacControl.getControl() != null
                && hvacControl.getControl().getSwingVertical() != null && hvacControl.getControl().getSwingVertical()){
            String[] keyValue = getKeyAndValue(swingDirections, "Vertical");
            map.put(keyValue[0], keyValue[1]);
        }

        if (hvacControl != null && hvacControl.getControl() != null
                && hvacControl.getControl().getSwingAuto() != null && hvacControl.getControl().getSwingAuto()){
            String[] keyValue = getKeyAndValue(swingDirections, "Auto");
            map.put(keyValue[0], keyValue[1]);
        }

        return map;
    }

    /**
     * Scans every entry and compares values ignoring case, returning {key, value} with the value
     * as stored in the map. If nothing matches, both slots stay null; if several entries match,
     * the one iterated last wins, and HashMap iteration order is not defined. Example: {x=Heat,
     * y=Cool} with "heat" gives {x, Heat}.
     */
    public String[] getKeyAndValue(HashMap<String, String> map, String valueToCompare){
        String[] keyValue = new String[2];
        for (Map.Entry<String, String> entry : map.entrySet()){
            if (valueToCompare.equalsIgnoreCase(entry.getValue())){
                keyValue[0] =  entry.getKey();
                keyValue[1] =  entry.getValue();
            }
        }
        return keyValue;
    }

    /**
     * Sends the zone override map with no booking id or token. A msg of FORCE_REQUIRED is checked
     * before the status, so it is reported with fromServer true whatever the status is; the first
     * condition also guards against a null body, which then gets its own fixed text. Otherwise
     * status 0 is success and 1 passes the server msg.
     */
    public void saveHvacZoneControls(HashMap<String, Object> map){
        retrofitInterface.overrideHvacZone(map).enqueue(new Callback<DefaultStatusModel>() {
            @Override
            public void onResponse(Call<DefaultStatusModel> call, Response<DefaultStatusModel> response) {
                if (response.isSuccessful()){
                    if (response.body() != null && response.body().getMsg() != null
                            && response.body().getMsg().equals("FORCE_REQUIRED")){
                        view.apiFail(response.body().getMsg(), true);
                    }else if (response.body() == null){
                        view.apiFail("response is null", false);
                    }else{
                        if (response.body().getStatus().equals(0))
                            view.onHvacControlSave();
                        else if (response.body().getStatus().equals(1))
                            view.apiFail(response.body().getMsg(), true);
                        else
                            view.apiFail("status is non zero", false);
                    }
                }else
                    view.apiFail("response is unsuccessful", false);
            }

            @Override
            public void onFailure(Call<DefaultStatusModel> call, Throwable t) {
                // Network failures here give a fixed text without the throwable's message.
                view.apiFail("response is fail", false);
            }
        });
    }
}
