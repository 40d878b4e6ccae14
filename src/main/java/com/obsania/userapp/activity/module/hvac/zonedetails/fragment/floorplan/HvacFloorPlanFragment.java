/*
 * Hosts a WebView that shows a bundled floor-plan page for the floor and building ids passed in
 * the fragment arguments. The page talks back to the app through a bridge object registered under
 * the name "Android", which supplies login details and delivers floor-plan images and HVAC zone
 * data.
 */
package com.obsania.userapp.activity.module.hvac.zonedetails.fragment.floorplan;

import android.annotation.SuppressLint;
import android.content.pm.ApplicationInfo;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.fragment.app.Fragment;

import com.obsania.userapp.R;

public class HvacFloorPlanFragment extends Fragment {


    public HvacFloorPlanFragment() {
        // Required empty public constructor
    }


    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
       final View rootView =  inflater.inflate(R.layout.fragment_hvac_floor_plan, container, false);
        // The creator must set arguments on this fragment; missing "FLOOR" or "BUILDING" keys read
        // as 0 through Bundle.getInt.
        final  int floorPlanId= getArguments().getInt("FLOOR");
        final  int buildingId= getArguments().getInt("BUILDING");
        final  WebView webView=rootView.findViewById(R.id.webView);
        WebSettings settings=webView.getSettings();
        settings.setBuiltInZoomControls(true);
        settings.setJavaScriptEnabled(true);
        // The bridge hands the page absolute paths inside the app's files directory, so the page
        // needs file access to load the cached floor-plan image.
        settings.setAllowFileAccess(true); // the floor plan image is a file the app stored


        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Remote inspection of the page is switched on only for debuggable builds, by testing
            // the FLAG_DEBUGGABLE bit of the application flags.
            boolean debuggable = (rootView.getContext().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
            WebView.setWebContentsDebuggingEnabled(debuggable);
        }
        webView.setWebViewClient(new WebViewClient(){
            @Override
            public void onReceivedSslError(final WebView view, final SslErrorHandler handler, SslError error){
                // The override defers to the default WebViewClient handling of certificate errors.
                super.onReceivedSslError(view, handler, error);
            }
        });
        // The bridge is registered before the page loads so that the page's scripts can reach it
        // as window.Android once they run.
        webView.addJavascriptInterface(new WebAppInterface(getActivity(),webView,floorPlanId,buildingId), "Android");
        webView.loadUrl("file:///android_asset/app-floorplan-view/app-floorplan.html");
        return rootView;
    }
}
