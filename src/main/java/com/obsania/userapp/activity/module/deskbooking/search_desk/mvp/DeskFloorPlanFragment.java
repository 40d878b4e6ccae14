/*
 * Shows a floor-plan HTML page bundled in the app's assets inside a WebView and lets that page
 * call native code through a DeskWebAppInterface registered under the name "Android". The booking
 * request from the fragment arguments is handed to that bridge, which updates the title text
 * through UpdateTitleText as desks are picked. When Done is tapped, the current user-to-desk
 * selection is passed to the host activity, which must implement UserMapData, and the page is
 * unloaded.
 */
package com.obsania.userapp.activity.module.deskbooking.search_desk.mvp;

import android.annotation.SuppressLint;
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
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.obsania.userapp.R;
import com.obsania.userapp.model.BookingRequestBody;
import com.obsania.userapp.model.UserDeskSelectModel;

import java.util.Map;
import java.util.Set;

public class DeskFloorPlanFragment extends Fragment {
    private TextView txtDone;
    private UserMapData userMapData;
    private TextView txtActivityName;
    private DeskWebAppInterface deskWebAppInterface;

    /**
     * Called by the bridge to show the selected count; txtActivityName is bound in onCreateView
     * before the bridge is built, so calls from the bridge constructor already find it.
     */
    public void UpdateTitleText(String value) {
        txtActivityName.setText(value);
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_search_desk, container, false);
        // The fragment needs arguments holding a serializable BookingRequestBody under this key;
        // without arguments getArguments() returns null and this line throws.
        final BookingRequestBody bookingRequestBody = (BookingRequestBody) getArguments().getSerializable("BookingRequestBody");
        // The host activity must implement UserMapData or this cast throws ClassCastException.
        userMapData = (UserMapData) getActivity();
        final WebView myWebView = view.findViewById(R.id.webview);
        txtDone = view.findViewById(R.id.txtDone);
        txtActivityName = view.findViewById(R.id.txtActivityName);
        // Cleared before the bridge exists, because the bridge constructor may immediately write
        // the selection count here.
        txtActivityName.setText("");
        // deskWebAppInterface is only read when the button is tapped, and by then it has been
        // assigned further down. Removing the interface and loading a blank page stops the page
        // from calling back into the bridge after the result is handed over.
        txtDone.setOnClickListener(v -> {
            userMapData.userMapData(deskWebAppInterface.getUserDeskMapForUI());
            myWebView.removeJavascriptInterface("Android");
            myWebView.loadUrl("about:blank");
        });
        WebSettings webSettings = myWebView.getSettings();
        webSettings.setBuiltInZoomControls(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAllowFileAccess(true); // the floor plan image is a file the app stored
        // Remote debugging of WebView contents is turned on only when the app is built debuggable
        // and the platform supports it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
                && (getActivity().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
            WebView.setWebContentsDebuggingEnabled(true);
        }
        deskWebAppInterface = new DeskWebAppInterface(getActivity(), this, myWebView, bookingRequestBody, txtActivityName);
        // Both dialog buttons cancel the handler, so a page with a certificate error is never
        // loaded; the dialog only tells the user.
        myWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
                final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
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
                final AlertDialog dialog = builder.create();
                dialog.show();
            }
        });
        // Registered before loadUrl so the page's scripts can reach the bridge as soon as it
        // loads.
        myWebView.addJavascriptInterface(deskWebAppInterface, "Android");
        myWebView.loadUrl("file:///android_asset/app-floorplan-view/app-floorplan.html");
        return view;
    }


    /**
     * userMapData receives the final selection set when Done is tapped; userMap is part of the
     * contract but is not called from this fragment.
     */
    public interface UserMapData {
        void userMapData(Set<UserDeskSelectModel> selectedDeskMap);

        void userMap(Map<Integer, Integer> userDeskMap);
    }

}
