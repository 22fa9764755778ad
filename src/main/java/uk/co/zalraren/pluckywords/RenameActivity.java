/*
 * Shows the current name from the "existingName" extra in an edit box. OK hands a non-blank entry
 * to the native side and closes the screen. Cancel closes without handing back anything.
 */
package uk.co.zalraren.pluckywords;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

/** Lets the player rename a record; the new name goes back to the native library. */
public class RenameActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rename);
        final EditText nameText = (EditText) findViewById(R.id.rename_text);
        nameText.setText(getIntent().getStringExtra("existingName"));

        findViewById(R.id.rename_ok).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                String name = nameText.getText().toString();
                // A blank or whitespace-only name only shows a toast and keeps the screen open, so
                // the player can correct it.
                if (PluckyAppActivity.isNullOrWhitespace(name)) {
                    Toast.makeText(RenameActivity.this, R.string.rename_blank, Toast.LENGTH_SHORT).show();
                } else {
                    // The text is passed exactly as typed, with spaces and symbols kept;
                    // ScreensTest checks that "Bea #1 100%" reaches the stats page unchanged.
                    PluckyAppActivity.nativeReturnString(name);
                    finish();
                }
            }
        });
        findViewById(R.id.rename_cancel).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });
    }
}
