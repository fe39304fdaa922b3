package billing

/**
 * Hands out the store BillingManager uses. The subscription SDK the app sells through can't be had
 * here, so this is the stand-in store under stubs/ (UnavailableBillingRepository): it sells
 * nothing and reports the user unpaid.
 */
object BillingRepositoryProvider {

    private val repository: BillingRepository by lazy { UnavailableBillingRepository() }

    fun repository(): BillingRepository = repository
}
