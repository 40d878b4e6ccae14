/*
 * Bridge object that the floor plan page calls under the name Android, together with the file
 * helpers it uses. The page reads its context with getDetails and then asks for the floor plan
 * image and the zone data. Those methods start Retrofit calls and answer by running the page
 * functions floorPlanLoaded and loadHvacData through webView.loadUrl. Floor plan images are cached
 * in the app files directory under the floor id plus the checksum, so a changed checksum triggers
 * a new download while an unchanged one reuses the stored file. Every failure path answers with an
 * empty path and zero size, or with an error marker for zone data.
 */
package com.obsania.userapp.activity.module.lighting.zonedetails.fragment.floorplan;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.obsania.userapp.activity.module.meetingroom.bookmeeting.mvp.model.HvacControl;
import com.obsania.userapp.model.FloorPlanDetail;
import com.obsania.userapp.retrofit.RetrofitClass;
import com.obsania.userapp.util.SharedUtils;
import com.google.gson.Gson;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class WebAppInterface {
    private static final String TAG = "NIK";
    private final WebView webView;
    private final Activity activity;
    private final int floor;
    private final int building;

    /**
     * Package private, so only code in this package, such as the floor plan fragment, can
     * construct it.
     */
    WebAppInterface(Activity activity, WebView webView, int floor, int building) {
        this.activity = activity;
        this.webView = webView;
        this.floor = floor;
        this.building = building;
    }

    /**
     * Returns a JSON object holding floorId, buildingId, the stored login token under KEY, and the
     * base URL as a string. Concatenating with an empty string turns a null base URL into the text
     * null.
     */
    @JavascriptInterface
    public String getDetails() {
        Map map = new HashMap();
        SharedUtils preferences = new SharedUtils(activity);
        map.put("floorId", floor);
        map.put("buildingId", building);
        map.put("KEY", preferences.getLoginToken());
        map.put("url", preferences.getBaseUrl() + "");
        return new Gson().toJson(map);
    }

    /**
     * Called from JavaScript on a background thread. The requests are queued, and each path
     * through the callbacks ends in exactly one floorPlanLoaded call.
     */
    @JavascriptInterface
    public void downloadFloorPlan(int type, int floorId) {
        RetrofitClass.getInstance(activity).getFloorPlanDetails(type, floorId).enqueue(new Callback<FloorPlanDetail>() {
            @Override
            public void onResponse(Call<FloorPlanDetail> call, Response<FloorPlanDetail> response) {
                if (response.isSuccessful()) {
                    FloorPlanDetail details = response.body();
                    if (details != null) {
                        // A missing width or height is sent as 0, while a missing checksum skips
                        // the image and sends the empty answer.
                        int w = 0;
                        int h = 0;
                        if (details.getWidth() != null) {
                            w = details.getWidth();
                        }
                        if (details.getHeight() != null) {
                            h = details.getHeight();
                        }
                        if (details.getChecksum() != null) {
                            // Joins floorId and checksum with no separator; for example, floor 12
                            // with checksum ab3 gives 12ab3.png.
                            String filename = floorId + details.getChecksum() + ".png";
                            Log.e(TAG, "onResponse: WebAppInterface downlaodFloorPlan getFloorPlanChecksum filename: " + filename);
                            // When the file is already stored, it is used with the size from this
                            // reply and no second request is made.
                            if (checkFileIsExistingInternalStorage(activity, filename)) {
                                String path = activity.getFilesDir().toString() + "/" + filename;
                                sendDownloadFloorPlan(path, w, h);
                                Log.e(TAG, "onResponse: WebAppInterface downlaodFloorPlan file already exist of name " + filename);
                            } else {
                                Log.e(TAG, "onResponse: WebAppInterface downlaodFloorPlan filename not exist downloading new file");
                                // Copied into effectively final locals so that the inner callback
                                // can capture them.
                                int width = w;
                                int height = h;
                                RetrofitClass.getInstance(activity).downloadFloorPlan(type, floorId).enqueue(new Callback<ResponseBody>() {
                                    @Override
                                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                                        String nn = floorId + details.getChecksum() + ".png";
                                        Log.e(TAG, "onResponse: WebAppInterface downlaodFloorPlan filename not exist downloaded new file: " + nn);
                                        // Retrofit gives a null body for an unsuccessful reply;
                                        // then saveFileToInternalStorage returns false and the
                                        // page receives the empty answer.
                                        boolean done = saveFileToInternalStorage(response.body(), activity, nn);
                                        if (done) {
                                            String path = activity.getFilesDir().toString() + "/" + nn;
                                            sendDownloadFloorPlan(path, width, height);
                                        } else {
                                            sendDownloadFloorPlan("", 0, 0);
                                        }
                                    }

                                    @Override
                                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                                        sendDownloadFloorPlan("", 0, 0);
                                        Log.e(TAG, "onResponse: WebAppInterface downlaodFloorPlan onFailure : " + t.getMessage());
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
     * The floor parameter shadows the field, so the page chooses which floor's zones are loaded.
     */
    @JavascriptInterface
    public void getHvacData(int floor) {
        RetrofitClass.getInstance(activity).getHvacZoneList(floor).enqueue(new Callback<List<HvacControl>>() {
            @Override
            public void onResponse(Call<List<HvacControl>> call, Response<List<HvacControl>> response) {
                if (response.isSuccessful()) {
                    if (response.body() != null && response.body().size() > 0) {
                        // A non-empty list is passed as a JSON array literal, but the fallbacks
                        // pass quoted strings: '[]' for no zones and '[{}]' for a failed request.
                        // loadHvacData therefore receives an array in one case and a string in the
                        // others.
                        webView.loadUrl("javascript:loadHvacData(" + new Gson().toJson(response.body()) + ")");
                    } else {
                        webView.loadUrl("javascript:loadHvacData('[]')");
                    }
                } else {
                    webView.loadUrl("javascript:loadHvacData('[{}]')");
                }
            }

            @Override
            public void onFailure(Call<List<HvacControl>> call, Throwable t) {
                webView.loadUrl("javascript:loadHvacData('[{}]')");
            }
        });
    }

    @JavascriptInterface
    public void sendDownloadFloorPlan(String path, int w, int h) {
        // The path goes inside single quotes and the sizes go in unquoted; for example, path p
        // with size 800 by 600 becomes floorPlanLoaded('p',800,600 ).
        webView.loadUrl("javascript:floorPlanLoaded('" + path + "'," + w + "," + h + " )");
    }

    @JavascriptInterface
    public void onBackPress() {
        // Bridge calls arrive off the main thread, so the back press is posted to the UI thread.
        activity.runOnUiThread(activity::onBackPressed);
    }


    /**
     * Returns true only when the name resolves inside the files directory and that file exists; a
     * name containing .. that leads out of the directory gives false.
     */
    public static boolean checkFileIsExistingInternalStorage(Context context, String fileName) {
        File file = new File(context.getFilesDir(), fileName);
        return isInFilesDir(context, file) && file.exists();
    }

    private static boolean isInFilesDir(Context context, File file) {
        try {
            String base = context.getFilesDir().getCanonicalPath();
            String target = file.getCanonicalPath();
            // Comparing against the base plus a separator means the directory itself, or a sibling
            // whose name only begins with the same text, fails the check.
            return target.startsWith(base + File.separator);
        } catch (IOException e) {
            // A path that cannot be resolved is treated as lying outside the directory.
            return false;
        }
    }

    /**
     * Streams the body into the files directory. It returns true only when all bytes were written
     * and flushed, and false for a null body, a name outside the directory or any I/O error.
     */
    public boolean saveFileToInternalStorage(ResponseBody body, Context context, String fileName) {
        try {
            if (body == null) {
                return false;
            }
            InputStream is = null;
            FileOutputStream fos = null;
            try {
                File f = new File(context.getFilesDir(), fileName);
                if (!isInFilesDir(context, f)) {
                    return false;
                }
                // Any older file with the same name is removed before writing.
                if (f.exists()) {
                    f.delete();
                }

                // A 64 KiB buffer for the copy loop.
                byte[] buf = new byte[8192 * 8];
                int len;
                is = body.byteStream();
                fos = new FileOutputStream(f);
                while ((len = is.read(buf)) != -1) {
                    fos.write(buf, 0, len);
                }
                fos.flush();
                return true;
            } catch (IOException e) {
                // Deletes the partly written file so that checkFileIsExistingInternalStorage does
                // not later find it and reuse it as a cached plan.
                new File(context.getFilesDir(), fileName).delete();
                return false;
            } finally {
                if (is != null) {
                    is.close();
                }
                if (fos != null) {
                    fos.close();
                }
            }
        } catch (IOException e) {
            // a failure while closing the streams also counts as a failed save
            return false;
        }
    }
}
