package base.ui.activity;

import android.app.Activity;

/**
 * The base of the project's plain (non-game) activities.
 */
public class Record extends Activity {
}
