// Stand-in for Firebase In-App Messaging (firebase-inappmessaging), which no registry here serves:
// the message handed to a display. The stand-in never creates one.
package com.google.firebase.inappmessaging.model

abstract class InAppMessage
