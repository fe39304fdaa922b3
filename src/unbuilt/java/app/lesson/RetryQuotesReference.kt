/*
 * Lets callers trigger a server-quote retry as a plain function.
 */
package app.lesson

// Bound reference to EvnoNixViewModel::onRetryServerQuotes.
class RetryQuotesReference(private val receiver: EvnoNixViewModel) : () -> Unit {
    override fun invoke() { receiver.onRetryServerQuotes() }
}
