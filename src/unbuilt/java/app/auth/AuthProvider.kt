/*
 * Builds display info for the signed-in Firebase user from the sign-in provider recorded in its ID
 * token, or returns null when no user is signed in.
 */
package app.auth

import app.account.AuthRequest
import app.res.DrawableIds
import com.google.firebase.auth.FirebaseAuth
import kotlinx.coroutines.tasks.await

suspend fun resolveProvider(request: AuthRequest?): ProviderInfo? {
    val user = FirebaseAuth.getInstance().currentUser ?: return null
    val token = user.getIdToken(false).await()
    val lastSignInMethod = token.signInProvider ?: ""
    val email = user.email ?: ""
    // Only google.com and apple.com are matched; any other provider, or a missing one turned into
    // an empty string, gets the Facebook entry.
    return when (lastSignInMethod) {
        "google.com" -> { ProviderInfo(drawable = DrawableIds.icGoogle, label = "Google", email = email) }
        "apple.com" -> { ProviderInfo(drawable = DrawableIds.icApple, label = "Apple", email = email) }
        else -> { ProviderInfo(drawable = DrawableIds.icFacebook, label = "Facebook", email = email) }
    }
}
