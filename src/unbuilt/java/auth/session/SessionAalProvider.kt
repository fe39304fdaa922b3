/*
 * Derives the session's authentication assurance level from the GoTrue access token and the user's
 * verified MFA factors. currentAal decodes the JWT payload's "aal" claim for the current level and
 * pairs it with AAL2 when a verified factor exists, otherwise AAL1. Two flows map each session
 * status to a boolean, which is false for every non-authenticated status and comes from the
 * private checks for authenticated ones.
 */
package auth.session

import account.MfaFactor
import codec.decodeBase64
import gotrue.GoTrueClient
import gotrue.SessionStatus
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.jsonPrimitive

/**
 * Implementation of [AalAware] that reads the assurance level from the [GoTrueClient] session.
 */
class SessionAalProvider(
    private val gotrue: GoTrueClient,
) : AalAware {

    /**
     * The mapping is re-evaluated on every sessionStatus emission, once for each collector.
     */
    private val mfaEnabledFlow: Flow<Boolean> =
        gotrue.sessionStatus.map { status ->
            when (status) {
                is SessionStatus.Authenticated -> hasVerifiedFactor()
                SessionStatus.Anonymous, SessionStatus.Loading, SessionStatus.Error -> false
            }
        }

    private val aalFlow: Flow<Boolean> =
        gotrue.sessionStatus.map { status ->
            when (status) {
                is SessionStatus.Authenticated -> hasAal2Claim()
                SessionStatus.Anonymous, SessionStatus.Loading, SessionStatus.Error -> false
            }
        }

    private val api = gotrue.api

    override fun currentAal(): AalState {
        // With no access token this throws an IllegalStateException instead of returning a default
        // level.
        val token = gotrue.accessTokenOrNull() ?: error("Current session is null")
        // The JWT payload is the second dot-separated part, Base64 encoded.
        val parts = token.split(".")
        // A token with no dot makes parts[1] throw, and a payload that is not a JSON object makes
        // the decode throw.
        val payload = Json.decodeFromString(JsonObject.serializer(), parts[1].decodeBase64())

        val aalClaim = payload["aal"]?.jsonPrimitive?.content ?: error("No 'aal' claim found in JWT")
        // For example, an "aal1" claim with one verified factor gives Aal.fromString("aal1")
        // paired with Aal.AAL2.
        return AalState(Aal.fromString(aalClaim), if (verifiedFactors().isNotEmpty()) Aal.AAL2 else Aal.AAL1)
    }

    override fun verifiedFactors(): List<MfaFactor> {
        // Only an Authenticated status can supply factors; any other status, or a null session,
        // user or factor list, ends in the empty list below.
        val factors = (gotrue.sessionStatus.value as? SessionStatus.Authenticated)?.session?.user?.factors
        return factors?.filter { it.verified } ?: run {
            emptyList()
        }
    }
}
