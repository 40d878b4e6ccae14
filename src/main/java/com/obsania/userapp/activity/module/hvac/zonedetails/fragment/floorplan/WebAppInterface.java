/*
 * Serves as the JavaScript bridge for the floor-plan page, exposing methods that the page calls as
 * window.Android. getDetails returns the floor and building ids, login token and base URL as JSON.
 * downloadFloorPlan fetches image metadata and reuses or downloads a PNG cached in the files
 * directory. getHvacData fetches the zone list. Results go back by loading "javascript:" URLs that
 * call page functions such as floorPlanLoaded and loadHvacData, and the Activity and WebView
 * passed to the constructor serve all of these calls.
 */
package com.obsania.userapp.activity.module.hvac.zonedetails.fragment.floorplan;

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

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class WebAppInterface {
    private static final String TAG = "NIK";
    private final Activity activity;
    private final WebView webView;
    private final int floor;
    private final int building;

    WebAppInterface(Activity c, WebView webView, int floor, int building) {
        activity = c;
        this.webView = webView;
        this.floor = floor;
        this.building = building;
    }


    /**
     * Builds a JSON object with keys floorId, buildingId, KEY and url, which the page uses to make
     * its own requests.
     */
    @JavascriptInterface
    public String getDetails() {
        HashMap<String,Object> detailsMap = new HashMap<>();
        SharedUtils sharedUtils = new SharedUtils(activity);
        detailsMap.put("floorId", floor);
        detailsMap.put("buildingId", building);
        detailsMap.put("KEY", sharedUtils.getLoginToken());
        // Appending "" turns the base URL into a String, so a null becomes the text "null".
        detailsMap.put("url", sharedUtils.getBaseUrl() +"");
        return new Gson().toJson(detailsMap);
    }

    @JavascriptInterface
    public void downloadFloorPlan(final int type,final int floorId) {
        RetrofitClass.getInstance(activity).getFloorPlanDetails(type, floorId).enqueue(new Callback<FloorPlanDetail>() {
            @Override
            public void onResponse(Call<FloorPlanDetail> call, Response<FloorPlanDetail> response) {
                if (response.isSuccessful()) {
                    final FloorPlanDetail model = response.body();
                    if (model != null) {
                        // A missing width or height is sent to the page as 0.
                        final int width = model.getWidth() != null ? model.getWidth() : 0;
                        final int height = model.getHeight() != null ? model.getHeight(): 0;

                        if (model.getChecksum() != null) {
                            // The cache name joins the floor id and the server checksum, so
                            // floorId 12 with checksum "ab" gives "12ab.png". A new checksum gives
                            // a new name, so a changed image is downloaded again while the older
                            // file stays on disk.
                            final String filename = floorId+model.getChecksum()+".png";

                            Log.e(TAG, "onResponse: WebAppInterface downlaodFloorPlan getFloorPlanChecksum filename: "+filename );
                            // Checking file is existing or not
                            if (checkFileIsExistingInternalStorage(activity,filename)){
                                String filePath = activity.getFilesDir().toString()+"/"+filename;
                                // When a matching file is already cached, no second request is
                                // made and the page gets the cached path at once.
                                sendDownloadFloorPlan(filePath,width,height);
                                Log.e(TAG, "onResponse: WebAppInterface downlaodFloorPlan file already exist of name "+filename );
                            }
                            else {
                                Log.e(TAG, "onResponse: WebAppInterface downlaodFloorPlan filename not exist downloading new file" );
                                RetrofitClass.getInstance(activity).downloadFloorPlan(type, floorId).enqueue(new Callback<ResponseBody>() {
                                    @Override
                                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                                            // This rebuilds the same name as the outer filename,
                                            // so the file written here is found by the cache check
                                            // on later calls.
                                            final String filename = floorId + model.getChecksum() + ".png";
                                        Log.e(TAG, "onResponse: WebAppInterface downlaodFloorPlan filename not exist downloaded new file: "+filename );
                                            if (saveFileToInternalStorage(response.body(),activity,filename)){
                                                String filePath = activity.getFilesDir().toString()+"/"+filename;
                                                sendDownloadFloorPlan(filePath,width,height);
                                            }
                                            else {
                                                // An empty path with size 0×0 is how every failure
                                                // branch of this method tells the page that no image
                                                // is available.
                                                sendDownloadFloorPlan("",0,0);
                                            }
                                    }

                                    @Override
                                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                                        sendDownloadFloorPlan("",0,0);
                                        Log.e(TAG, "onResponse: WebAppInterface downlaodFloorPlan onFailure : "+t.getMessage() );
                                    }
                                });
                            }
                        } else {
                            sendDownloadFloorPlan("",0,0);
                        }
                    }
                    else {
                        sendDownloadFloorPlan("",0,0);
                    }
                } else {
                    sendDownloadFloorPlan("",0,0);
                }
            }
            @Override
            public void onFailure(Call<FloorPlanDetail> call, Throwable t) {
                sendDownloadFloorPlan("",0,0);
            }
        });

    }

    @JavascriptInterface
    public void getHvacData(int floorId){
        RetrofitClass.getInstance(activity).getHvacZoneList(floorId).enqueue(new Callback<List<HvacControl>>() {
            @Override
            public void onResponse(Call<List<HvacControl>> call, Response<List<HvacControl>> response) {
               if (response.isSuccessful()){
                   if (response.body()!=null && response.body().size()>0){
                       // The Gson output is placed into the script as a JSON array literal. The
                       // empty and error branches below pass the quoted strings '[]' and '[{}]'
                       // instead, so the page receives a string in those cases.
                       webView.loadUrl("javascript:loadHvacData("+new Gson().toJson(response.body())+")");
                   }
                   else{
                       webView.loadUrl("javascript:loadHvacData('[]')");
                   }
               }
               else {
                   webView.loadUrl("javascript:loadHvacData('[{}]')");
               }
            }
            @Override
            public void onFailure(Call<List<HvacControl>> call, Throwable t) { webView.loadUrl("javascript:loadHvacData('[{}]')"); }
        });
    }

    //this method sends the floor plan file path and size to the webview
    @JavascriptInterface
    public void sendDownloadFloorPlan(String fileName,int width,int height) {

        // This builds a call such as floorPlanLoaded('/data/.../12ab.png',800,600 ). The path is
        // placed between single quotes exactly as given.
        webView.loadUrl("javascript:floorPlanLoaded('"+fileName+"',"+width+","+height+" )");
    }

    @JavascriptInterface
    public void onBackPress() {
        // Bridge methods are called on a thread other than the UI thread, so the back press is
        // posted to the UI thread.
        activity.runOnUiThread(activity::onBackPressed);
    }




    //this method is for checking the file is exist in the internal storage
    public static boolean checkFileIsExistingInternalStorage(final Context context, final String filename) {

        // Only the file's existence is checked, not its size or content, so any file at this name
        // counts as cached.
        File file = new File(context.getFilesDir(),filename);
        if (file.exists()) {
            return true;
        } else {
            return false;
        }
    }


    //this method is for saving the file in internal storage
    public boolean saveFileToInternalStorage(ResponseBody body, final Context context, final String filename) {
      try {
          // A null body fails before any file is touched.
          if (body==null){
              return false;
          }
          File getRecruitFile = new File(context.getFilesDir(),filename);

          if (getRecruitFile.exists()) {
              getRecruitFile.delete();
          }
          // The response is copied through a 64 KiB buffer, so large images are never held in
          // memory all at once.
          int fileSize = 65536;
          InputStream spy_in = null;
          FileOutputStream spy_out = null;
          try {
              byte[] fileData = new byte[fileSize];
              spy_in = body.byteStream();
              spy_out = new FileOutputStream(getRecruitFile);
              int nRead = 0;
              // InputStream.read returns -1 at end of stream, and each chunk writes only the nRead
              // bytes actually filled.
              while ((nRead = spy_in.read(fileData)) != -1) {
                  spy_out.write(fileData, 0, nRead);
              }
              spy_out.flush();
              return true;
          } catch (IOException e) {
              // The partial file is removed so that a later existence check does not take an
              // incomplete image as cached.
              getRecruitFile.delete();
              return false;
          } finally {
              // Both streams are closed in the finally block whether or not the copy succeeded. An
              // IOException thrown while closing reaches the outer catch and makes the method
              // return false.
              if (spy_in != null) {
                  spy_in.close();
              }
              if (spy_out != null) {
                  spy_out.close();
              }
          }
      }
      catch (IOException e){
          return false;
      }
    }

}
