/*
 * Hosts the visitor-invitation screens in a single frame, swapping between a home fragment and a
 * visitor details editor. The same Bundle instance is given as arguments to every fragment it
 * loads, so keys put into it reach whichever fragment is shown. These keys are the meet id, the
 * mode flags, the chosen visitor and the carrying items. A coworker picked from search and an edit
 * click from the visitor list both fill the bundle and open the editor. The carrying items arrive
 * asynchronously, so a fragment sees them only if it reads the bundle after the response.
 */
package com.obsania.userapp.activity.module.vms.invitevisitor;

import android.os.Bundle;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;

import com.obsania.userapp.R;
import com.obsania.userapp.activity.base.BaseActivity;
import com.obsania.userapp.activity.module.vms.addvisitor.mvp.module.CarryingItem;
import com.obsania.userapp.activity.module.vms.invitevisitor.adapter.InviteVisitorAdapter;
import com.obsania.userapp.activity.module.vms.invitevisitor.fragment.EditVisitorDetailsFragment;
import com.obsania.userapp.activity.module.vms.invitevisitor.fragment.InviteVisitorHomeFragment;
import com.obsania.userapp.activity.module.vms.invitevisitor.mvp.model.VisitorInstancesResponse.VisitorInstanceRequest;
import com.obsania.userapp.fragment.search.CoworkerRecyclerAdapter;
import com.obsania.userapp.model.CoworkerModel;
import com.obsania.userapp.retrofit.RetrofitClass;
import com.obsania.userapp.util.Constants;
import com.obsania.userapp.util.SharedUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class InviteVisitorActivity extends BaseActivity implements CoworkerRecyclerAdapter.SearchedCoworkerByUser, InviteVisitorAdapter.OnEditVisitorBtnClick {

    private List<VisitorInstanceRequest> list = new ArrayList<>();
    private InviteVisitorAdapter adapter;
    private RecyclerView recyclerView;
    private FrameLayout frameLayout;
    private String visitorMeetId;
    private Bundle bundle = new Bundle();
    /**
     * True only while an editor opened through selectedCoworker is shown; onBackPressed uses it to
     * return to the home fragment instead of leaving the activity.
     */
    private boolean searchFragmentVisible = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invite_visitor);

        // The meet id read from the launching intent is copied into the shared bundle so every
        // fragment can use it.
        visitorMeetId = getIntent().getStringExtra("VisitorMeetId");
        // The request is started first, but its result is written into the bundle only when it
        // arrives, which may be after the first fragment is created.
        getCarryingItems();
        bundle.putString("VisitorMeetId", visitorMeetId);
        bundle.putBoolean("isAddInvitationVisitor", true);
        bundle.putBoolean("NeedCallback", true);
    }

    @Override
    protected void onResume() {
        super.onResume();

        searchFragmentVisible = false;
        // Every resume, including a return from another activity, replaces whatever is shown with
        // a fresh home fragment and clears the search flag, so an open editor is discarded.
        loadFragment(new InviteVisitorHomeFragment(), "InviteVisitorHomeFragment");
        Constants.hideKeyboard(this);
    }

    /**
     * The tag is not attached to the transaction; it only decides whether the search flag is set.
     * Only "SearchFragment" sets it to true, and other tags leave it unchanged.
     */
    public void loadFragment(Fragment fragment, String frag_tag) {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.frame_layout, fragment);
        // Nothing goes on the fragment back stack, so the back key is handled by onBackPressed
        // rather than by popping fragments.
        fragmentTransaction.disallowAddToBackStack();
        switch (frag_tag) {
            case "SearchFragment":
                searchFragmentVisible = true;
                break;
        }
        // Arguments are set on the new fragment before the commit, while it is not yet attached.
        fragment.setArguments(bundle);
        // Allowing state loss lets the swap go ahead even after the activity state has been saved,
        // at the cost that it may not survive a state restore.
        fragmentTransaction.commitAllowingStateLoss();
    }

    @Override
    public void selectedCoworker(CoworkerModel selectedCoworker) {
        // A coworker chosen from search opens the editor in create mode, and the "SearchFragment"
        // tag makes back return to the home fragment.
        bundle.putSerializable("collInfo", selectedCoworker);
        bundle.putBoolean("isEditVisitorInstance", false);
        loadFragment(new EditVisitorDetailsFragment(), "SearchFragment");
    }

    private void getCarryingItems() {
        RetrofitClass
                .getInstance(this)
                .getAllCarryingItems(new SharedUtils(this).getDefaultCampus())
                .enqueue(new Callback<List<CarryingItem>>() {
                    @Override
                    public void onResponse(Call<List<CarryingItem>> call, Response<List<CarryingItem>> response) {
                        // A failed call or a null body leaves the CarryingItems key absent, and
                        // the empty onFailure means there is no retry.
                        if (response.isSuccessful() && response.body() != null) {
                            bundle.putSerializable("CarryingItems", (Serializable) response.body());
                        }
                    }

                    @Override
                    public void onFailure(Call<List<CarryingItem>> call, Throwable t) {
                    }
                });
    }

    @Override
    public void onEditVisitorBtnClick(VisitorInstanceRequest visitorInstance) {
        // The visitor instance is copied into a CoworkerModel so the editor receives the same
        // "collInfo" shape as for a search selection, with isEditVisitorInstance set to true.
        CoworkerModel collInfo = new CoworkerModel();
        collInfo.setId(visitorInstance.getId());
        collInfo.setFirstName(visitorInstance.getFirstName());
        collInfo.setLastName(visitorInstance.getLastName());
        collInfo.setEmail(visitorInstance.getEmail());
        collInfo.setMobile(visitorInstance.getMobile());
        collInfo.setVip(visitorInstance.getVipStatus());
        collInfo.setVisitorId(visitorInstance.getVisitorId());
        collInfo.setVisitorInstanceItemMappingRequests(visitorInstance.getVisitorInstanceItemMappingRequests());

        bundle.putSerializable("collInfo", collInfo);
        bundle.putBoolean("isEditVisitorInstance", true);
        // This tag does not set the search flag, so back from this editor follows whatever value
        // the flag already holds.
        loadFragment(new EditVisitorDetailsFragment(), "EditVisitorDetailsFragment");
    }

    @Override
    public void onBackPressed() {
        // Back from an editor opened by search reloads the home fragment; otherwise the default
        // back behaviour runs.
        if (searchFragmentVisible) {
            searchFragmentVisible = false;
            loadFragment(new InviteVisitorHomeFragment(), "InviteVisitorHomeFragment");
        } else {
            super.onBackPressed();
        }
    }
}
