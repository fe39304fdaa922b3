package contracts

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.activity.result.contract.ActivityResultContract
import adparams.AdsParams
import ads.AdTarget
import com.velmerel.ads.AdsGatewayActivity
import helpers.IntentExtras
import sources.SaveSource

/** A save that asks for a rewarded ad first: what is saved ([type]) and where it was asked for. */
data class SaveRequest(val type: AdTarget, val source: SaveSource)

/**
 * Opens the ads gateway for the request's target (watch an ad, or premium, to save); the result
 * is whether the gateway ended with the save allowed.
 */
class SaveImageContract : ActivityResultContract<SaveRequest, Boolean>() {
    override fun createIntent(context: Context, input: SaveRequest): Intent =
        Intent(context, AdsGatewayActivity::class.java)
            .putExtra("params", AdsParams(input.type))
            .putExtra(IntentExtras.SOURCE, input.source.name)

    override fun parseResult(resultCode: Int, intent: Intent?): Boolean = resultCode == Activity.RESULT_OK
}
