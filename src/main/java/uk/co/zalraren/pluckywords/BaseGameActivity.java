package uk.co.zalraren.pluckywords;

import android.app.Activity;
import android.os.Bundle;

import com.google.android.gms.common.api.GoogleApiClient;

/**
 * Holds the Play Games client. At start it signs in by itself when the last sign-in succeeded
 * (WAS_SIGNED_IN in the gpgs preferences); otherwise it waits for beginUserInitiatedSignIn().
 */
public abstract class BaseGameActivity extends Activity {

    private GoogleApiClient mClient;

    public abstract void onSignInSucceeded();

    public abstract void onSignInFailed();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mClient = new GoogleApiClient(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (!isSignedIn() && getSharedPreferences(PluckyAppActivity.gpgs, MODE_PRIVATE)
                .getBoolean("WAS_SIGNED_IN", false)) {
            beginUserInitiatedSignIn();
        }
    }

    public GoogleApiClient getApiClient() {
        return mClient;
    }

    public boolean isSignedIn() {
        return mClient.isConnected();
    }

    public void beginUserInitiatedSignIn() {
        if (mClient.connect()) {
            onSignInSucceeded();
        } else {
            onSignInFailed();
        }
    }

    protected void signOut() {
        mClient.disconnect();
    }
}
