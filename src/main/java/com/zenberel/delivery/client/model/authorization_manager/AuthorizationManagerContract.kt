/*
 * Declares the authorization surface: a replaceable session string and current user, read-only
 * statistics, and login, logout and registration calls that take a Context and report back through
 * an OnTaskListener.
 */
package com.zenberel.delivery.client.model.authorization_manager

import android.content.Context
import com.zenberel.delivery.client.api.tasks.OnTaskListener
import com.zenberel.delivery.client.model.Statistics
import com.zenberel.delivery.client.model.User

interface AuthorizationManagerContract {

    var session: String
    var currentUser: User?
    val statistics: Statistics?

    fun init()
    fun updateUser()
    fun updateAuthState()
    fun loginStore(context: Context, email: String, password: String, listener: OnTaskListener)
    fun loginPerson(context: Context, phone: String, password: String, listener: OnTaskListener)

    fun logout(context: Context, listener: OnTaskListener)
    /**
     * Unlike logout, takes no Context or listener, so it has nothing to report the result through.
     */
    fun logoutLocal()

    fun registerPerson(context: Context, userName: String, phone: String, code: String, password: String, listener: OnTaskListener)
}
