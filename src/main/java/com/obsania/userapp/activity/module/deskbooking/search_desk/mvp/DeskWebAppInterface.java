/*
 * Serves as the JavaScript bridge for the floor-plan page: methods marked @JavascriptInterface are
 * called by page script, read or change the shared BookingRequestBody, and answer by loading
 * javascript: URLs such as setFacilityTree and floorPlanLoaded into the same WebView. getDetails
 * gives the page the booking context as JSON, getFacilityTree and downloadFloorPlan run Retrofit
 * calls and push their results back, and deskSelected replaces the selection in the booking body
 * and refreshes the fragment's title. Floor-plan images are cached in the app's files directory
 * under a name built from floor id and checksum, so a new checksum leads to a new download.
 */
package com.obsania.userapp.activity.module.deskbooking.search_desk.mvp;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.TextView;

import com.obsania.userapp.model.BookingRequestBody;
import com.obsania.userapp.model.FloorPlanDetail;
import com.obsania.userapp.model.UserDeskSelectModel;
import com.obsania.userapp.retrofit.RetrofitClass;
import com.obsania.userapp.util.SharedUtils;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DeskWebAppInterface {

    private static final String TAG = "FLOORPLAN";
    private final Activity activity;
    private final WebView webView;
    private final Gson gson;
    /**
     * Filled with the count of users that have a desk, then the total user count, for example "2/3
     * Selected".
     */
    private static String selectedFormat = "%s/%s Selected";
    private DeskFloorPlanFragment fragment;
    private BookingRequestBody bookingRequestBody;
    /**
     * Taken once from the initial selection set, so it stays the denominator even after
     * deskSelected clears and refills that set.
     */
    private int userSize = 0;

    DeskWebAppInterface(Activity activity, DeskFloorPlanFragment fragment, WebView webView, BookingRequestBody bookingRequestBody, TextView txtActivityName) {
        this.activity = activity;
        this.webView = webView;
        this.fragment = fragment;
        this.bookingRequestBody = bookingRequestBody;
        gson = new GsonBuilder().disableHtmlEscaping().create();
        if (this.bookingRequestBody != null && this.bookingRequestBody.getUsersDeskMapForUI() != null) {
            userSize = bookingRequestBody.getUsersDeskMapForUI().size();
        }
        setTitle();
    }

    /**
     * Returns the user-to-desk map that deskSelected stores, which is null when nothing is
     * selected.
     */
    public Map<Integer, Integer> getUserDeskDetails() {
        return bookingRequestBody.getUserDesks();
    }

    public Set<UserDeskSelectModel> getUserDeskMapForUI() {
        return bookingRequestBody.getUsersDeskMapForUI();
    }

    /**
     * Builds a map of booking context and serializes it with a plain Gson; the colleague entries
     * appear only when colleague details are present.
     */
    @JavascriptInterface
    public String getDetails() {
        Map<String, Object> desks = new HashMap<>();
        SharedUtils sharedUtils = new SharedUtils(this.activity);
        desks.put("campusId", sharedUtils.getDefaultCampus());
        desks.put("slot", bookingRequestBody.getSlot());
        desks.put("bookingStart", bookingRequestBody.getBookingStart());
        desks.put("bookingDuration", bookingRequestBody.getBookingDuration());
        desks.put("firstSelectedUserId", bookingRequestBody.getFirstSelectedUserId());
        if (bookingRequestBody.getCollegueDetails() != null) {
            desks.put("collegueDetails", bookingRequestBody.getCollegueDetails());
            desks.put("selectedCollegueDisplayName", bookingRequestBody.getCollegueDetails().getDisplayNameOrFName());
        }
        desks.put("users", bookingRequestBody.getUsersDeskMapForUI());
        desks.put("amenities", bookingRequestBody.getAmenityIds());
        // Concatenating with an empty string makes a null base URL appear as the text "null"
        // instead of a JSON null.
        desks.put("url", sharedUtils.getBaseUrl() + "");
        desks.put("KEY", sharedUtils.getSuid());
        // The loop stops after its first pass, so mobileUserId is the id of whichever user the set
        // yields first, and the key is absent when the set is empty.
        for (UserDeskSelectModel userDeskSelectModel : bookingRequestBody.getUsersDeskMapForUI()) {
            desks.put("mobileUserId", userDeskSelectModel.getUserId());
            break;
        }
        return new Gson().toJson(desks);
    }

    @SuppressWarnings("unused")
    @JavascriptInterface
    public void onBack() {
        // Bridge calls arrive on a WebView background thread, so the back press is posted to the
        // UI thread.
        this.activity.runOnUiThread(this.activity::onBackPressed);
    }

    @SuppressWarnings("unused")
    @JavascriptInterface
    public void getFacilityTree() {
        // The call is asynchronous; Retrofit on Android delivers these callbacks on the main
        // thread, where loadUrl on the WebView may be called.
        RetrofitClass.getInstance(activity).getFacilityTree().enqueue(new Callback<List<Map<String, Object>>>() {
            @Override
            public void onResponse(Call<List<Map<String, Object>>> facilityTreeCall, Response<List<Map<String, Object>>> facilityTreeResponse) {
                // The response is embedded as JSON inside a single-quoted JavaScript string; a
                // null body is serialized as null.
                webView.loadUrl("javascript:setFacilityTree('" + new Gson().toJson(facilityTreeResponse.body()) + "')");
            }

            @Override
            public void onFailure(Call<List<Map<String, Object>>> facilityTreeCall, Throwable facilityTreeTh) {
                // On failure the page gets floorPlanLoaded with an empty object instead of
                // setFacilityTree.
                webView.loadUrl("javascript:floorPlanLoaded('{}')");
            }
        });
    }


    /**
     * Get floor plan
     */
    @SuppressWarnings("unused")
    @JavascriptInterface
    public void downloadFloorPlan(final int type, final int floorId) {
        // First fetches the plan's size and checksum, then downloads the image only if no cached
        // file with that checksum exists; every failure path ends in sendDownloadFloorPlan with an
        // empty path and zero size.
        RetrofitClass.getInstance(activity).getFloorPlanDetails(type, floorId).enqueue(new Callback<FloorPlanDetail>() {
            @Override
            public void onResponse(Call<FloorPlanDetail> call, Response<FloorPlanDetail> response) {
                if (response.isSuccessful()) {
                    final FloorPlanDetail body = response.body();
                    if (body != null) {
                        // Missing dimensions are sent to the page as 0.
                        final int width = body.getWidth() != null ? body.getWidth() : 0;
                        final int height = body.getHeight() != null ? body.getHeight() : 0;
                        if (body.getChecksum() != null) {
                            // For floor 12 and checksum "ab" this gives "12ab.png", so each
                            // checksum of a floor maps to its own cached file.
                            String filename = floorId + body.getChecksum() + ".png";
                            Log.e(TAG, "onResponse: WebAppInterface downloadFloorPlan getFloorPlanChecksum filename: " + filename);
                            if (checkFileIsExistingInternalStorage(DeskWebAppInterface.this.activity, filename)) {
                                String strFileName = DeskWebAppInterface.this.activity.getFilesDir().toString() + "/" + filename;
                                sendDownloadFloorPlan(strFileName, width, height);
                                Log.e(TAG, "onResponse: WebAppInterface downloadFloorPlan file already exist of name " + filename);
                            } else {
                                Log.e(TAG, "onResponse: WebAppInterface downloadFloorPlan filename not exist downloading new file");
                                RetrofitClass.getInstance(DeskWebAppInterface.this.activity).downloadFloorPlan(type, floorId).enqueue(new Callback<ResponseBody>() {
                                    @Override
                                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                                        // Rebuilt from the same floorId and checksum, so it equals
                                        // the name checked before the download.
                                        String filename = floorId + body.getChecksum() + ".png";
                                        Log.e(TAG, "onResponse: WebAppInterface downloadFloorPlan filename not exist downloaded new file: " + filename);
                                        if (saveFileToInternalStorage(response.body(), DeskWebAppInterface.this.activity, filename)) {
                                            String strFileName = DeskWebAppInterface.this.activity.getFilesDir().toString() + "/" + filename;
                                            sendDownloadFloorPlan(strFileName, width, height);
                                        } else {
                                            // A body that could not be saved is reported to the
                                            // page like a failed download.
                                            sendDownloadFloorPlan("", 0, 0);
                                        }
                                    }

                                    @Override
                                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                                        sendDownloadFloorPlan("", 0, 0);
                                        Log.e(TAG, "onResponse: WebAppInterface downloadFloorPlan onFailure : " + t.getMessage());
                                    }
                                });
                            }
                        } else {
                            sendDownloadFloorPlan("", 0, 0);
                        }
                    } else {
                        sendDownloadFloorPlan("", 0, 0);
                    }
                } else {
                    sendDownloadFloorPlan("", 0, 0);
                }
            }

            @Override
            public void onFailure(Call<FloorPlanDetail> call, Throwable t) {
                sendDownloadFloorPlan("", 0, 0);
            }
        });
    }

    /**
     * Set floor plan into web-view.
     *
     * @param filePath filePath.
     * @param width    floor plan width.
     * @param height   floor plan height.
     */
    @SuppressWarnings("unused")
    @JavascriptInterface
    public void sendDownloadFloorPlan(String filePath, int width, int height) {
        // With a path p, width 800 and height 600 the page runs floorPlanLoaded('p',800,600 ); the
        // path goes into a single-quoted JavaScript string as it is.
        webView.loadUrl("javascript:floorPlanLoaded('" + filePath + "'," + width + "," + height + " )");
    }

    private void setTitle() {
        Set<UserDeskSelectModel> userDeskSelectModelSet = bookingRequestBody.getUsersDeskMapForUI();
        // Counts only users whose desk id is set; with three users of which two have desks and
        // userSize 3 the title becomes "2/3 Selected". The title is left unchanged when the set is
        // null, or when it is empty and userSize is 0.
        if (userDeskSelectModelSet != null && (userSize > 0 || !userDeskSelectModelSet.isEmpty())) {
            int count = 0;
            for (UserDeskSelectModel userDeskSelectModel : userDeskSelectModelSet) {
                if (userDeskSelectModel.getDeskId() != null) {
                    count++;
                }
            }
            fragment.UpdateTitleText(String.format(selectedFormat, count, userSize));
        }
    }

    @SuppressWarnings("unused")
    @JavascriptInterface
    public void deskSelected(final String selectedDeskMapStr) {
        this.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Log.i("DESKLOG ", selectedDeskMapStr);
                Type type = new TypeToken<Map<Integer, UserDeskSelectModel>>() {
                }.getType();
                // Gson turns the JSON object's keys into Integer user ids.
                Map<Integer, UserDeskSelectModel> stringMap = new Gson().fromJson(selectedDeskMapStr, type);
                // Keeps the user ids in the order they are read from the parsed map.
                Map<Integer, Integer> selectedDeskIds = new LinkedHashMap<>();
                if (bookingRequestBody.getUsersDeskMapForUI() != null) {
                    // The set is cleared and refilled, so entries without a desk id drop out. For
                    // users 5 and 7 where only user 5 has desk 40, the set holds one entry with
                    // userId 5 and the desk map becomes {5=40}.
                    bookingRequestBody.getUsersDeskMapForUI().clear();
                    for (Integer deskSelectId : stringMap.keySet()) {
                        UserDeskSelectModel userDeskSelectModel = stringMap.get(deskSelectId);
                        if (userDeskSelectModel != null && userDeskSelectModel.getDeskId() != null) {
                            // The user id is taken from the map key, whatever the parsed value
                            // holds.
                            userDeskSelectModel.setUserId(deskSelectId);
                            bookingRequestBody.getUsersDeskMapForUI().add(userDeskSelectModel);
                            selectedDeskIds.put(deskSelectId, userDeskSelectModel.getDeskId());
                        }
                    }
                }
                setTitle();
                // An empty selection is stored as null rather than as an empty map.
                if (selectedDeskIds.isEmpty()) {
                    bookingRequestBody.setUserDesks(null);
                } else {
                    bookingRequestBody.setUserDesks(selectedDeskIds);
                }
                Log.i("DESKLOG ", bookingRequestBody.getUsersDeskMapForUI().toString());
            }
        });
    }

    /**
     * Floor plan back press
     */
    @SuppressWarnings("unused")
    @JavascriptInterface
    public void onBackPress() {
        // Posts the back press to the UI thread, in the same way as onBack.
        this.activity.runOnUiThread(this.activity::onBackPressed);
    }

    /**
     * Reports false both when the file is missing and when the name resolves outside the files
     * directory or cannot be resolved.
     */
    public static boolean checkFileIsExistingInternalStorage(Context context, String filename) {
        try {
            File file = resolveInFilesDir(context, filename);
            return file != null && file.exists();
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Canonicalizing both paths resolves ".." and symbolic links before comparing them, so a name
     * like "../x.png" resolves outside the base and null is returned. The separator suffix
     * requires the file to lie strictly below the base, not at the base itself.
     */
    private static File resolveInFilesDir(Context context, String filename) throws IOException {
        File base = context.getFilesDir().getCanonicalFile();
        File file = new File(base, filename).getCanonicalFile();
        if (!file.getPath().startsWith(base.getPath() + File.separator)) {
            return null;
        }
        return file;
    }

    /**
     * ResponseBody store into internal storage.
     *
     * @param responseBody responseBody.
     * @param filename      filename.
     * @return true if file saved and false if file not saved.
     */
    public boolean saveFileToInternalStorage(ResponseBody responseBody, Context context, String filename) {
        // A missing body counts as a failed save.
        if (responseBody == null) return false;
        try {
            File file = resolveInFilesDir(context, filename);
            if (file == null) return false;
            // Any older file with this name is removed before writing.
            if (file.exists()) file.delete();
            InputStream inputStream = null;
            FileOutputStream outputStream = null;
            try {
                // Copies in 64 KiB chunks until read returns -1 at end of stream.
                byte[] fileReader = new byte[1024 * 64/*64k*/];
                inputStream = responseBody.byteStream();
                outputStream = new FileOutputStream(file);
                while (true) {
                    int read = inputStream.read(fileReader);
                    if (read == -1) {
                        break;
                    }
                    outputStream.write(fileReader, 0, read);
                }
                outputStream.flush();
                return true;
            } catch (IOException e) {
                // A partly written file is removed so a later existence check does not treat it as
                // a cached plan.
                file.delete();
                return false;
            } finally {
                // An IOException thrown while closing here overrides the earlier return true and
                // is caught by the outer handler, so the method then returns false.
                if (inputStream != null) inputStream.close();
                if (outputStream != null) outputStream.close();
            }
        } catch (IOException e) {
            return false;
        }
    }

}
