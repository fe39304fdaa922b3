/*
 * Stateless listener that passes each earned RewardItem to AdsManager.onRewardGranted, the
 * counterpart of RewardBonusListener's onRewardEarned route.
 */
package ads;

import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardItem;

public final class RewardEarnedListener implements OnUserEarnedRewardListener {
    @Override // com.google.android.gms.ads.OnUserEarnedRewardListener
    public final void onUserEarnedReward(RewardItem rewardItem) {
        AdsManager.onRewardGranted(rewardItem);
    }
}
