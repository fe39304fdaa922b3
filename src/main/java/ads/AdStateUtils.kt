package ads

// Whether the tracked ad with the given unit id is still loading; false if it isn't tracked
internal fun Set<AdState>.isAdLoading(adUnitId: String): Boolean {
    // Unit ids are unique in the set because equality uses only adUnitId.
    return this.find { it.adUnitId == adUnitId }?.isLoading ?: false
}
