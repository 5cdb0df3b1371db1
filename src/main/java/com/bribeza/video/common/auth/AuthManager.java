/*
 * Singleton auth manager whose onAuthError clears the current user, runs initUserInfo from
 * BaseAuthManager, then shows a short toast chosen by the error code. Codes 1, 6, 9 and 72 each
 * map to a string resource; any other code still clears the account but shows nothing.
 */
package com.bribeza.video.common.auth;

import com.blankj.utilcode.util.ToastUtils;
import com.bribeza.base.auth.BaseAuthManager;
import com.bribeza.video.common.R;

/**
 * Process-wide singleton built eagerly when Holder loads; get one through getInstance rather than
 * the constructor.
 */
public class AuthManager extends BaseAuthManager {
    public static AuthManager getInstance() {
        // Always returns the same instance, so state kept in the base manager is shared by all
        // callers.
        return AuthManager.Holder.get();
    }

    /**
     * Passes null to updateUser.
     */
    public void resetAccount() {
        updateUser(null);
    }

    @Override
    public void onAuthError(int code) {
        // Clearing comes first, so initUserInfo runs with the user already set to null.
        resetAccount();
        initUserInfo();
        switch (code) {
            case 1:
                ToastUtils.showShort(R.string.identify_error);
                break;
            case 6:
                ToastUtils.showShort(R.string.token_expired);
                break;
            case 9:
                ToastUtils.showShort(R.string.forbidden_user);
                break;
            case 72:
                ToastUtils.showShort(R.string.invalid_account_remind_message);
                break;
            default:
                break;
        }
    }

    /**
     * Holder exists so that INSTANCE is created the first time Holder is used, and the JVM makes
     * that creation happen only once.
     */
    public static class Holder {
        public static final AuthManager INSTANCE = new AuthManager();

        public static AuthManager get() {
            return INSTANCE;
        }
    }
}
