/*
 * Keeps the signed-in user in a process-wide field, mirrored in the key-value cache under
 * "sp_key_auth_user", and tells registered listeners when it changes. Building an instance reloads
 * the stored user. updateUser writes or deletes the cached copy, sets the field, refreshes the
 * analytics user id and then calls auth listeners on the main dispatcher. initUserInfo fetches a
 * visitor account only when no user with a non-blank uid exists, and stores it through updateUser.
 * The companion's manager reference must be set before getAuthManager is read.
 */
package com.bribeza.base.auth

import com.bribeza.base.app.BaseApplication
import com.bribeza.base.auth.bean.User
import com.bribeza.base.auth.bean.UserProfile
import com.bribeza.base.report.AnalyticsReporter
import com.bribeza.cache.storage.YoloCache
import com.bribeza.repository.http.model.common.ResponseErrorException

import java.util.concurrent.CopyOnWriteArrayList

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.catch

open class BaseAuthManager {

    companion object {
        @Volatile
        private var authInstance: BaseAuthManager? = null

        // Not @JvmStatic: a static final getInstance() here could not be hidden by the app's
        // manager's own getInstance().
        val instance: BaseAuthManager
            get() = authInstance ?: synchronized(this) {
                authInstance ?: BaseAuthManager().also { authInstance = it }
            }

        /**
         * Lives in the companion, so every instance shares it, and each instance's init overwrites
         * it.
         */
        private var currentUser: User? = null

        fun setCurrentUser(sUser: User?) {
            currentUser = sUser
        }

        // Falls back to the stored user when the cached one is missing or has a blank uid.
        fun getUser(): User? {
            return if (currentUser == null || currentUser?.uid!!.isBlank()) {
                YoloCache.get("sp_key_auth_user", null, User::class.java)
            } else {
                currentUser
            }
        }

        /**
         * Reading it through getAuthManager before setAuthManager throws
         * UninitializedPropertyAccessException.
         */
        private lateinit var authManager: BaseAuthManager

        fun setAuthManager(auth: BaseAuthManager) {
            authManager = auth
        }

        fun getAuthManager() = authManager
    }

    private val authStateListeners: MutableList<AuthStateListener> = CopyOnWriteArrayList()
    private val profileStateListeners: MutableList<ProfileStateListener> = CopyOnWriteArrayList()
    private val scope: CoroutineScope = CoroutineScope(Dispatchers.IO)

    init {
        try {
            // A failed read is printed and swallowed, which leaves the current user unchanged
            // (null on first start).
            currentUser = YoloCache.get("sp_key_auth_user", null, User::class.java)
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

    open fun isVisitorUser(): Boolean {
        return getUserProfile().isVisitor
    }

    fun removeAuthStateListener(authStateListener: AuthStateListener) {
        authStateListeners.remove(authStateListener)
    }

    fun addAuthStateListener(authStateListener: AuthStateListener) {
        authStateListeners.add(authStateListener)
        // A listener added after sign-in gets one immediate callback on the caller's thread; later
        // callbacks run on Main.
        if (getUser() != null && getUser()!!.uid.isNotBlank()) {
            authStateListener.onAuthStateChanged()
        }
    }

    fun addProfileStateListener(profileStateListener: ProfileStateListener) {
        profileStateListeners.add(profileStateListener)
        if (getUser() != null && getUser()!!.uid.isNotBlank()) {
            profileStateListener.onProfileStateChanged()
        }
    }

    fun removeProfileStateListener(profileStateListener: ProfileStateListener) {
        profileStateListeners.remove(profileStateListener)
    }

    open fun updateUser(user: User?) {
        if (null == user) {
            YoloCache.delete("sp_key_auth_user")
        } else {
            YoloCache.put("sp_key_auth_user", user, true)
        }
        // After a null update, getUser falls back to the cache, whose entry was just deleted, so
        // it finds no user there either.
        currentUser = user
        AnalyticsReporter.setUserId(BaseApplication.appContext)
        notifyAuthStateChanged()
    }

    private fun notifyAuthStateChanged() {
        // Listeners run after updateUser returns, not inside it; copy-on-write lists let them add
        // or remove listeners while this loop iterates.
        scope.launch(Dispatchers.Main) {
            for (value in authStateListeners) {
                value.onAuthStateChanged()
            }
        }
    }

    fun notifyProfileStateChanged() {
        scope.launch(Dispatchers.Main) {
            for (value in profileStateListeners) {
                value.onProfileStateChanged()
            }
        }
    }

    open fun initUserInfo() {
        // A cached user with a non-blank uid skips the network call entirely.
        if (getUser() != null && getUser()!!.uid.isNotBlank()) {
            return
        }
        // No signed-in user yet: fetch a visitor account and store it.
        scope.launch(Dispatchers.IO) {
            com.bribeza.repository.data.source.repository.YoloRepository.getDefaultInstance().authResponse().catch {
                // Only ResponseErrorException is printed, but every upstream error is caught here;
                // the flow then ends with no user stored.
                if (it is ResponseErrorException) {
                    it.printStackTrace()
                }
            }.collect {
                val user = User()
                user.loginWith = "visitor"
                user.profile = it.profile
                user.uid = it.uid
                user.token = it.token
                updateUser(user)
            }
        }
    }

    open fun getUserProfile(): UserProfile {
        // When there is no user or no profile, a new default UserProfile is returned, so
        // isVisitorUser reads that default's flag.
        return if (getUser() != null && getUser()?.userProfile != null) {
            getUser()?.userProfile!!
        } else {
            UserProfile()
        }
    }

    // Auth error hook: the app's manager resets the account for the server's error code.
    open fun onAuthError(code: Int) {
    }

    /**
     * The base version ignores source and does work only when no user exists yet.
     */
    open fun refreshUserInfo(source: Int) {
        initUserInfo()
    }

}
