package com.obsania.userapp.activity.sso;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.obsania.userapp.R;
import com.obsania.userapp.util.Constants;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

/**
 * Runs Google sign-in as a short-lived activity that returns an ID token and email to whichever
 * activity started it. onCreate builds sign-in options that request an ID token for the web client
 * id and the user's email. If an account is already signed in, it signs out first and starts
 * sign-in only from the sign-out completion listener, so the account picker appears again.
 * onActivityResult turns the sign-in result into a result intent and finishes, using its own
 * result codes rather than RESULT_OK.
 */
public class GoogleLoginActivity extends AppCompatActivity {

    /**
     * requestIdToken uses this web client id, so the ID token returned is issued for that client.
     */
    private static final String GOOGLE_WEB_OAUTH_ID = "YOUR_GOOGLE_WEB_OAUTH_CLIENT_ID.apps.googleusercontent.com";

    /**
     * Marks the sign-in launch so onActivityResult can recognise its result; results with other
     * request codes are passed to super and otherwise ignored.
     */
    private static final int RC_SIGN_IN = 9001;
    private static final String TAG = GoogleLoginActivity.class.getSimpleName();

    GoogleSignInClient mGoogleSignInClient;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_outlook_login);
        Log.i("SSO_DEBUG",GOOGLE_WEB_OAUTH_ID);
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(GOOGLE_WEB_OAUTH_ID)
                .requestEmail()
                .build();

        Log.i("SSO_DEBUG","Created GSO");

        // The client is kept in a field because signIn and signOut both use it, including from the
        // sign-out listener after onCreate has returned.
        mGoogleSignInClient = GoogleSignIn.getClient(this, gso);
        // A previously signed-in account is signed out first so the user can pick an account again
        if (GoogleSignIn.getLastSignedInAccount(this) != null) {
            Log.i("SSO_DEBUG"," Signing Out ");
            signOut(true);
        } else {
            signIn();
        }
    }


    /**
     * Launches Google's sign-in UI; the outcome arrives in onActivityResult under RC_SIGN_IN.
     */
    private void signIn() {
        Log.i("SSO_DEBUG"," Signing In");
        Log.i("SSO_DEBUG"," Created client " + mGoogleSignInClient);

        Intent signInIntent = mGoogleSignInClient.getSignInIntent();
        startActivityForResult(signInIntent, RC_SIGN_IN);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Result returned from launching the Intent from GoogleSignInClient.getSignInIntent()
        Log.i("SSO_DEBUG","Request Code " + requestCode);
        Log.i("SSO_DEBUG","Date " + data);
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == RC_SIGN_IN) {
            // A null or failed result intent gives a failed task here, and getResult below then
            // throws into the catch block.
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            Log.i("SSO_DEBUG","Task "+ task);
            try {
                // Google Sign In was successful
                GoogleSignInAccount account = task.getResult();
                Intent returnIntent = new Intent();
                Log.i("SSO_DEBUG","Google Token received");
                Log.i("SSO_DEBUG","Google Email " + account.getEmail());

                // The caller reads these two extras by their exact keys: the ID token and the
                // account email.
                returnIntent.putExtra("googletoken", account.getIdToken());
                returnIntent.putExtra("googletoken_user", account.getEmail());
                // The outcome is carried in the result code itself (GOOGLE_TOKEN_REQUEST_CODE), so
                // the caller must compare against these Constants values.
                setResult(Constants.GOOGLE_TOKEN_REQUEST_CODE, returnIntent);
                finish();
            } catch (Exception e) {
                // Google Sign In failed
                e.printStackTrace();
                Toast.makeText(this,"Error Occurred While Signing In With Google. Please Try Again", Toast.LENGTH_SHORT).show();
                Log.e("SSO_DEBUG","signInResult:failed code=" + e, e);
                Intent returnIntent = new Intent();
                // The error result carries an empty token extra and no user extra, with
                // SSO_TOKEN_REQUEST_ERROR_CODE as the result code.
                returnIntent.putExtra("googletoken", "");
                setResult(Constants.SSO_TOKEN_REQUEST_ERROR_CODE, returnIntent);
                finish();
            }
        }
    }


    /**
     * Signs the cached account out and, if triggerAuth is true, restarts sign-in. onComplete fires
     * whether sign-out succeeded or failed, so sign-in still starts after a failed sign-out.
     */
    private void signOut(boolean triggerAuth) {
        mGoogleSignInClient.signOut()
                .addOnCompleteListener(this, new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(Task<Void> task) {
                        if (triggerAuth) {
                            signIn();
                        }
                    }
                });
    }

    /**
     * Returns this activity, for callers that need it as an Activity reference.
     */
    public Activity getActivity() {
        return this;
    }
}
