package sp

import androidx.compose.runtime.Composable
import androidx.lifecycle.viewmodel.compose.viewModel
import up.ActivityRecordMapper

/** The onboarding paywall's view model for the paywall opened from [origin], kept by the hosting screen. */
@Composable
fun rememberActivityRecordMapper(origin: String): ActivityRecordMapper =
    viewModel(key = "premium-$origin") { ActivityRecordMapper(origin) }
