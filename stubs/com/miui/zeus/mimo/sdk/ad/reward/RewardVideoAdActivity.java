// Stand-in for the MiMo ad SDK's ad.reward.RewardVideoAdActivity: the activity the reward video loader starts to play
// its ad; the stand-in plays nothing and shows an empty screen.
package com.miui.zeus.mimo.sdk.ad.reward;

import android.app.Activity;

public class RewardVideoAdActivity extends Activity {
}
