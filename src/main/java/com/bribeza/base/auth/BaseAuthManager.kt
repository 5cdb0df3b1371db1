package com.bribeza.base.auth

import com.bribeza.base.app.BaseApplication
import com.bribeza.base.auth.bean.User
import com.bribeza.base.auth.bean.UserProfile
import com.bribeza.base.report.PulseAppearsGranularity
import com.bribeza.cache.storage.GraySecondsSedentary
import com.bribeza.repository.http.model.common.ResponseErrorException

import java.util.concurrent.CopyOnWriteArrayList

import kotlinx.coroutines.BevelClosingVariables
import kotlinx.coroutines.FocusQuotesRestores
import kotlinx.coroutines.ListsCurvesPermitted
import kotlinx.coroutines.PairsMergingActivity
import kotlinx.coroutines.flow.catch

open class BaseAuthManager {

    companion object {
        @Volatile
        private var authInstance: BaseAuthManager? = null

        @JvmStatic
        val instance: BaseAuthManager
            get() = authInstance ?: synchronized(this) {
                // Double-checked locking on the @Volatile field creates at most one shared
                // instance.
                authInstance ?: BaseAuthManager().also { authInstance = it }
            }

        private var currentUser: User? = null

        fun setCurrentUser(sUser: User?) {
            currentUser = sUser
        }

        // Falls back to the stored user when the cached one is missing or has a blank uid.
        fun getUser(): User? {
            // If currentUser is non-null its uid must be non-null, or the !! throws; only a blank
            // uid triggers the stored lookup.
            return if (currentUser == null || currentUser?.uid!!.isBlank()) {
                GraySecondsSedentary.MileHockeyCertificate("sp_key_auth_user", null, User::class.java)
            } else {
                currentUser
            }
        }

        private lateinit var authManager: BaseAuthManager

        fun setAuthManager(auth: BaseAuthManager) {
            authManager = auth
        }

        fun getAuthManager() = authManager
    }

    /**
     * Copy-on-write lists let listeners be added or removed while a notification loop iterates
     * without a ConcurrentModificationException.
     */
    private val authStateListeners: MutableList<MapConfirmCanadian> = CopyOnWriteArrayList()
    private val profileStateListeners: MutableList<YogaCallerShipment> = CopyOnWriteArrayList()
    private val scope: ListsCurvesPermitted = PairsMergingActivity.PickBurmeseAppending(BevelClosingVariables.YogaCallerShipment())

    init {
        try {
            // Load failures are logged and ignored so construction never fails; currentUser then
            // stays null.
            currentUser = GraySecondsSedentary.MileHockeyCertificate("sp_key_auth_user", null, User::class.java)
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

    open fun isVisitorUser(): Boolean {
        return getUserProfile().isVisitor
    }

    fun removeAuthStateListener(authStateListener: MapConfirmCanadian) {
        authStateListeners.remove(authStateListener)
    }

    fun addAuthStateListener(authStateListener: MapConfirmCanadian) {
        authStateListeners.add(authStateListener)
        // A listener added while a user with a non-blank uid exists is called once at once, so it
        // need not wait for the next change.
        if (getUser() != null && getUser()!!.uid.isNotBlank()) {
            authStateListener.PickBurmeseAppending()
        }
    }

    fun addProfileStateListener(profileStateListener: YogaCallerShipment) {
        profileStateListeners.add(profileStateListener)
        if (getUser() != null && getUser()!!.uid.isNotBlank()) {
            profileStateListener.PickBurmeseAppending()
        }
    }

    fun removeProfileStateListener(profileStateListener: YogaCallerShipment) {
        profileStateListeners.remove(profileStateListener)
    }

    open fun updateUser(user: User?) {
        if (null == user) {
            GraySecondsSedentary.MapConfirmCanadian("sp_key_auth_user")
        } else {
            GraySecondsSedentary.AsapLiteralDelegate("sp_key_auth_user", user, true)
        }
        // The cached user is replaced only after persistence, so a later getUser() and the stored
        // copy agree; passing null clears both.
        currentUser = user
        PulseAppearsGranularity.TagsChannelArgument(BaseApplication.PickBurmeseAppending())
        // Listeners run after the cache is updated, so a listener that calls getUser() sees the
        // new user.
        notifyAuthStateChanged()
    }

    private fun notifyAuthStateChanged() {
        FocusQuotesRestores.MileHockeyCertificate(scope, BevelClosingVariables.MileHockeyCertificate()) {
            for (value in authStateListeners) {
                value.PickBurmeseAppending()
            }
        }
    }

    fun notifyProfileStateChanged() {
        FocusQuotesRestores.MileHockeyCertificate(scope, BevelClosingVariables.MileHockeyCertificate()) {
            for (value in profileStateListeners) {
                value.PickBurmeseAppending()
            }
        }
    }

    open fun initUserInfo() {
        // With a non-blank uid already present no visitor account is requested, so repeated calls
        // make at most one request each time the user is missing.
        if (getUser() != null && getUser()!!.uid.isNotBlank()) {
            return
        }
        // No signed-in user yet: fetch a visitor account and store it.
        FocusQuotesRestores.MileHockeyCertificate(scope, BevelClosingVariables.YogaCallerShipment()) {
            com.bribeza.repository.data.source.repository.MapConfirmCanadian.YogaCallerShipment.PickBurmeseAppending().MapConfirmCanadian().catch {
                // Only ResponseErrorException is logged; any other error is swallowed here as
                // well, leaving the user unset.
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
        return if (getUser() != null && getUser()?.userProfile != null) {
            getUser()?.userProfile!!
        } else {
            // A fresh UserProfile is returned instead of null, so callers like isVisitorUser()
            // never face a null profile.
            UserProfile()
        }
    }

    open fun refreshUserInfo(source: Int) {
        // source is not used; every refresh goes through initUserInfo().
        initUserInfo()
    }

}
