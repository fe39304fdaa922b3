/*
 * Stateless reward listener that forwards each earned RewardItem to AdsManager.onRewardEarned,
 * unlike RewardEarnedListener, which calls onRewardGranted.
 */
package ads;

import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardItem;

public final class RewardBonusListener implements OnUserEarnedRewardListener {
    @Override // com.google.android.gms.ads.OnUserEarnedRewardListener
    public final void onUserEarnedReward(RewardItem rewardItem) {
        AdsManager.onRewardEarned(rewardItem);
    }
}
