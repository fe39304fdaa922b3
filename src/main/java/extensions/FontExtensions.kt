package extensions

import com.velmerel.model.Font

/** A font reserved for premium users; a user without premium gets the default font instead. */
fun Font.isPremiumVip(): Boolean = isPremium
