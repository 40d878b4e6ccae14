/*
 * Hosts the visitor invitation screen: on creation it requests the meeting purposes and the items
 * allowed on the default campus, and it shows the invitation form fragment once the purposes
 * arrive. Both results are gathered in one Bundle that becomes the arguments of each fragment
 * loaded, and a single VisitorMeetRequest is kept for the whole screen and handed out by
 * getRequest.
 */
package com.obsania.userapp.activity.module.vms.createmeet;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.obsania.userapp.R;
import com.obsania.userapp.activity.base.BaseActivity;
import com.obsania.userapp.activity.module.vms.createmeet.fragments.InviteVisitorFragment;
import com.obsania.userapp.activity.module.vms.createmeet.mvp.CreateVisitorPresenter;
import com.obsania.userapp.activity.module.vms.createmeet.mvp.CreateVisitorView;
import com.obsania.userapp.activity.module.vms.createmeet.mvp.model.FacilityItem;
import com.obsania.userapp.activity.module.vms.createmeet.mvp.model.VisitorMeetRequest;
import com.obsania.userapp.retrofit.RetrofitClass;
import com.obsania.userapp.util.Constants;
import com.obsania.userapp.util.SharedUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CreateMeetActivity extends BaseActivity implements CreateVisitorView {
    private CreateVisitorPresenter presenter;
    private ProgressBar progressBar;
    private Bundle bundle = new Bundle();
    private VisitorMeetRequest request = new VisitorMeetRequest();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_visitor);
        initViews();
        presenter = new CreateVisitorPresenter(this, RetrofitClass.getInstance(this));
        presenter.getMeetingPurposes();
        // The two requests run in parallel with no ordering between them, so the allowed-item list
        // may be added to the bundle before or after the fragment has been loaded.
        presenter.getItemAllowedList(new SharedUtils(this).getDefaultCampus());
        Constants.hideKeyboard(this);
    }

    private void initViews() {
        ((TextView) findViewById(R.id.txtActivityName)).setText("Invitation Details");

        ImageView imgBack = findViewById(R.id.imgToolbarBack);
        progressBar = findViewById(R.id.progressBar);
        RelativeLayout rlContainer = findViewById(R.id.rlContainer);
        rlContainer.setOnClickListener(view-> Constants.hideKeyboard(this));
        imgBack.setOnClickListener(view-> onBackPressed());

    }

    public void loadFragment(Fragment fragment, String fragmentName) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.frame_layout, fragment);
        // The first fragment is not put on the back stack, so pressing back from it closes the
        // activity instead of leaving an empty container.
        if (!(fragmentName.equals("InviteVisitorFragment"))) {
            transaction.addToBackStack(fragmentName);
        }
        // The arguments are set before the transaction is committed, so the fragment has them when
        // it is created.
        fragment.setArguments(bundle);
        transaction.commit();
    }

    @Override
    public void renderPurposeList(List<String> body) {
        progressBar.setVisibility(View.GONE);
        // The cast requires the list to be an ArrayList at runtime; the purposes are stored under
        // the key "List".
        bundle.putStringArrayList("List", (ArrayList<String>) body);
        loadFragment(new InviteVisitorFragment(), "InviteVisitorFragment");
    }

    @Override
    public void renderAllowedList(List<FacilityItem> body) {
        // A null body is skipped, so the bundle then has no AllowedItemList entry, and readers
        // must handle its absence.
        if (body != null) {
            bundle.putSerializable("AllowedItemList", (Serializable) body);
        }
    }

    public VisitorMeetRequest getRequest() {
        return request;
    }
}
