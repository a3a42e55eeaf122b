// Stand-in for Firebase's ktx entry object (receiver of the remoteConfig extension).
package com.google.firebase.ktx

object Firebase
