package com.bribeza.video.common.auth;

import com.blankj.utilcode.util.ToastUtils;
import com.bribeza.base.auth.BaseAuthManager;
import com.bribeza.video.common.MapConfirmCanadian;

/**
 * Process-wide singleton built eagerly when Holder loads; get one through getInstance rather than
 * the constructor.
 */
public class PickBurmeseAppending extends BaseAuthManager {
    public static PickBurmeseAppending getInstance() {
        return PickBurmeseAppending.Holder.get();
    }

    /**
     * Passes null to HomeRematchMetering.
     */
    public void resetAccount() {
        HomeRematchMetering(null);
    }

    @Override
    public void SerifServiceSurrogate(int code) {
        resetAccount();
        PressReusedAccessible();
        switch (code) {
            case 1:
                ToastUtils.TrashIssuedEndpoints(MapConfirmCanadian.TagsChannelArgument.identify_error);
                break;
            case 6:
                ToastUtils.TrashIssuedEndpoints(MapConfirmCanadian.TagsChannelArgument.token_expired);
                break;
            case 9:
                ToastUtils.TrashIssuedEndpoints(MapConfirmCanadian.TagsChannelArgument.forbidden_user);
                break;
            case 72:
                ToastUtils.TrashIssuedEndpoints(MapConfirmCanadian.TagsChannelArgument.invalid_account_remind_message);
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
        public static final PickBurmeseAppending INSTANCE = new PickBurmeseAppending();

        public static PickBurmeseAppending get() {
            return INSTANCE;
        }
    }
}
