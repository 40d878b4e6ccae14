/*
 * Shows a floor plan in a WebView by loading a page bundled in the app assets. The page is given a
 * WebAppInterface, bound to this floor and building, under the name Android, so it can call back
 * into the app.
 */
package com.obsania.userapp.activity.module.lighting.zonedetails.fragment.floorplan;

import android.app.AlertDialog;
import android.content.DialogInterface;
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

public class LightingFloorPlanFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_hvac_floor_plan, container, false);

        // FLOOR and BUILDING must be in the arguments. They are read here, not in onCreate, and
        // are used only by the bridge object.
        int floor = getArguments().getInt("FLOOR");
        int building = getArguments().getInt("BUILDING");
        WebView webView = view.findViewById(R.id.webView);
        WebSettings settings = webView.getSettings();
        settings.setBuiltInZoomControls(true);
        settings.setJavaScriptEnabled(true);
        settings.setAllowFileAccess(true); // the floor plan image is a file the app stored
        // Remote WebView debugging is turned on only for KitKat or newer and only for debuggable
        // builds. The setting is static, so it applies to every WebView in the process.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
                && (getActivity().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
            WebView.setWebContentsDebuggingEnabled(true);
        }

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Any certificate error stops the load: both buttons cancel the handler, so the
                // page never proceeds past an invalid certificate. The dialog needs the fragment
                // to be attached to an activity.
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setMessage("SSL Certificate is invalid. The page cannot be loaded.");
                builder.setPositiveButton("ok", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        handler.cancel();
                    }
                });
                builder.setNegativeButton("cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        handler.cancel();
                    }
                });
                final AlertDialog dialog1 = builder.create();
                dialog1.show();
            }
        });
        // Registered before loadUrl, because an interface added with addJavascriptInterface
        // becomes visible to the page only on the next load.
        webView.addJavascriptInterface(new WebAppInterface(getActivity(), webView, floor, building), "Android");
        webView.loadUrl("file:///android_asset/app-floorplan-view/app-floorplan.html");
        return view;
    }
}
