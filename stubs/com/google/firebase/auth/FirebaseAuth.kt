// Stand-in for Firebase Authentication (com.google.firebase:firebase-auth), which no registry here
// serves. Nobody is ever signed in: currentUser is always null, so no token or account is handed out.
package com.google.firebase.auth

import com.google.android.gms.tasks.Task

class FirebaseAuth private constructor() {

    val currentUser: FirebaseUser?
        get() = null

    /** Nobody is signed in, so there is no session to end. */
    fun signOut() = Unit

    companion object {
        private val instance = FirebaseAuth()

        @JvmStatic
        fun getInstance(): FirebaseAuth = instance
    }
}

/** A signed-in account; the stand-in never has one. */
abstract class FirebaseUser {
    abstract val uid: String
    abstract val email: String?

    abstract fun getIdToken(forceRefresh: Boolean): Task<GetTokenResult>
}

class GetTokenResult(val token: String?, val signInProvider: String?)

interface AuthResult {
    val user: FirebaseUser?
}
