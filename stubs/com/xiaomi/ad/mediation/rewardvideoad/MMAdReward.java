// Stand-in for the Xiaomi ad mediation SDK's MMAdReward: the reward given after a reward video.
package com.xiaomi.ad.mediation.rewardvideoad;

public class MMAdReward {
}
