/*
 * An Activity that only runs the platform's default creation and adds nothing.
 */
package app.ad.activity;

import android.app.Activity;
import android.os.Bundle;

public class AdActivity extends Activity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
