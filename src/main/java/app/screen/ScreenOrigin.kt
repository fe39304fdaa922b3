package app.screen

import helpers.IntentExtras

/**
 * The screen this one was opened from, as its opener passed it under [IntentExtras.ORIGIN];
 * empty when the opener named none.
 */
fun BaseActivity.screenOrigin(): String = intent.getStringExtra(IntentExtras.ORIGIN).orEmpty()
