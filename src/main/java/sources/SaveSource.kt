package sources

/** Where a save was asked for, as its events name it (e.g. "Ad Rewarded Save Image"). */
data class SaveSource(val name: String)
