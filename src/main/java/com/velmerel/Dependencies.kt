package com.velmerel

import com.google.firebase.auth.FirebaseAuth

/** Shared services that have no better home. */
object Dependencies {
    val authManager: AuthManager = AuthManager(FirebaseAuth.getInstance())

    /** The signed-in account, as Firebase Auth reports it. */
    class AuthManager(private val auth: FirebaseAuth) {
        /** The signed-in user's id, or null when nobody is signed in. */
        fun getCurrentUserId(): String? = auth.currentUser?.uid
    }
}
