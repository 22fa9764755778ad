/*
 * Sends the "Description" extra to the Facebook app as an ACTION_SEND share aimed at that app's
 * package. It then closes itself whether the share started or failed.
 */
package uk.co.zalraren.pluckywords;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

/** Hands the "Description" text to the Facebook app to share. */
public class FBShareActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("text/plain");
        share.putExtra(Intent.EXTRA_TEXT, getIntent().getStringExtra("Description"));
        share.setPackage(ConstantValues.FACEBOOK_PACKAGE_NAME);
        try {
            startActivity(share);
            // This is set only after startActivity returns, so a missing Facebook app leaves the
            // promotion flag unchanged.
            PluckyAppActivity.hasPromotedWithSocialMedia = true;
        } catch (ActivityNotFoundException ex) {
            Toast.makeText(this, R.string.no_facebook_app, Toast.LENGTH_SHORT).show();
        }
        finish();
    }
}
