/*
 * Robolectric tests of the account session: a fresh install reports signed out everywhere and adds
 * no user header, an active login state without a stored user id is not a sign-in, and a stored id
 * signs in and is sent by both session interceptors. One helper writes the id to the preferences
 * and then sets the state; another sends a request through an interceptor chain whose last
 * interceptor captures it and answers locally. Further tests cover the pending-login flag, the
 * last sync time and remote switches read without a fetched config.
 */
package com.velmerel.vocabulary

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import app.core.ContextUtils
import app.migration.SupabaseClient
import app.uuid.AccountManager
import auth.AuthState
import auth.AuthStateHolder
import com.velmerel.managers.RemoteConfigManager
import com.velmerel.managers.assistant.AssistantManager
import com.velmerel.remoteconfig.RemoteConfig
import config.RemoteConfigValue
import data.UserSession
import okhttp3.OkHttpClient
import okhttp3.Protocol
import okhttp3.Request
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import session.PrimarySessionInterceptor
import session.SecondarySessionInterceptor
import session.SessionManager

@RunWith(RobolectricTestRunner::class)
class AccountSessionTest {

    private val app: Application = ApplicationProvider.getApplicationContext()

    /** What the sign-in leaves in the settings store when it completes. */
    private fun storeSignedInSession(userId: Long) {
        // The session counts as signed in only with both this stored id and LOGGED_ACTIVE; apply
        // updates the in-memory preferences at once, so reads right after see the id even before
        // it reaches disk.
        ContextUtils.getPreferences(app).edit().putLong("account_session_user_id", userId).apply()
        AccountManager.setLoginState(AuthState.LOGGED_ACTIVE)
    }

    /** Sends a request through [client] and returns the request as it reached the server. */
    private fun sentRequest(client: OkHttpClient.Builder): Request {
        var sent: Request? = null
        // Interceptors run in the order added, so this capturing one comes after the session
        // interceptor already on the builder and sees its headers; it returns a canned 200 instead
        // of calling proceed, so nothing leaves the process.
        client.addInterceptor { chain ->
            sent = chain.request()
            Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1).code(200).message("OK")
                .body("".toResponseBody()).build()
        }.build().newCall(Request.Builder().url("http://localhost/quotes").build()).execute().close()
        // sent is set on each execute because the final interceptor always runs; the !! throws
        // only if an earlier interceptor returned without proceeding.
        return sent!!
    }

    @Test
    fun aFreshInstallIsSignedOutAndSendsNoSessionHeader() {
        // NEVER_LOGGED is the starting state before any sign-in or sign-out is recorded, and every
        // other component agrees by reporting no user.
        assertEquals(AuthState.NEVER_LOGGED, AccountManager.getLoginState())
        assertEquals(AuthState.NEVER_LOGGED, AuthStateHolder.authState)
        assertFalse(AccountManager.isSignedIn())
        assertFalse(AccountManager.isRemoteSyncEnabled())
        assertFalse(UserSession.isSignedIn)
        assertNull(AccountManager.getUserId())
        assertNull(SessionManager.currentUserId())
        assertFalse(SupabaseClient.isActive())
        assertNull(SupabaseClient.currentUserId())

        val request = sentRequest(OkHttpClient.Builder().addInterceptor(PrimarySessionInterceptor()))
        // Without a stored id the primary interceptor leaves X-User-Id off entirely rather than
        // sending an empty value.
        assertNull(request.header("X-User-Id"))
    }

    @Test
    fun anActiveStateWithoutASavedSessionIsNotASignIn() {
        AccountManager.setLoginState(AuthState.LOGGED_ACTIVE)
        assertFalse(AccountManager.isSignedIn())
        assertNull(SessionManager.currentUserId())

        // The sync client settles it as signed out.
        SupabaseClient.initialize()
        // initialize settles the unbacked LOGGED_ACTIVE as LOGGED_OUT, so the state and the
        // missing id agree afterwards.
        assertEquals(AuthState.LOGGED_OUT, AccountManager.getLoginState())
    }

    @Test
    fun aSavedSessionSignsInAndItsUserIdGoesWithRequests() {
        storeSignedInSession(42L)

        assertTrue(AccountManager.isSignedIn())
        assertTrue(UserSession.isSignedIn)
        assertEquals(42L, SessionManager.currentUserId())
        assertEquals(AuthState.LOGGED_ACTIVE, SessionManager.sessionState())

        // The same id travels under two header names, X-User-Id from the primary and X-User-App-Id
        // from the secondary interceptor, each as the decimal string of the Long: 42L becomes
        // "42".
        assertEquals("42", sentRequest(OkHttpClient.Builder().addInterceptor(PrimarySessionInterceptor())).header("X-User-Id"))
        assertEquals("42", sentRequest(OkHttpClient.Builder().addInterceptor(SecondarySessionInterceptor())).header("X-User-App-Id"))

        // Account sync stays off until Remote Config switches it on, so the sync client is idle.
        RemoteConfigManager.initialize(app)
        // Even with a signed-in user, isEnabled stays false after initialize, and then isActive
        // and userAppId report nothing.
        assertFalse(SupabaseClient.isEnabled)
        assertFalse(SupabaseClient.isActive())
        assertNull(SupabaseClient.userAppId())
    }

    @Test
    fun pendingLoginAndLastSyncTimeAreKept() {
        assertFalse(AccountManager.isLoginRequired())
        AccountManager.setLoginPending(true)
        assertTrue(AccountManager.isLoginRequired())
        AccountManager.clearPendingLogin()
        assertFalse(AccountManager.isLoginRequired())

        // With nothing stored the last sync time reads 0; 1_700_000_000_000 is beyond Int range,
        // so reading it back unchanged shows the value is kept as a Long.
        assertEquals(0L, SupabaseClient.lastSyncTime())
        SupabaseClient.setLastSyncTime(1_700_000_000_000L)
        assertEquals(1_700_000_000_000L, SupabaseClient.lastSyncTime())
    }

    @Test
    fun remoteSwitchesAnswerTheirInAppDefaultsWithoutAFetchedConfig() {
        RemoteConfigManager.initialize(app)
        // With no fetched values each switch answers its in-app default: the account-login switch
        // and both assistant switches are off, and the reframe category falls back to id
        // reframe_thoughts.
        assertFalse(RemoteConfig.isEnabled(RemoteConfigValue.ExistingAccountLogin))
        assertFalse(AssistantManager.isEnabled())
        assertFalse(AssistantManager.isCouplesModeEnabled())
        assertEquals("reframe_thoughts", AssistantManager.getReframeCategory(app).id)
    }
}
