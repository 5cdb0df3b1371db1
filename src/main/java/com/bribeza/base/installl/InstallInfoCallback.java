package com.bribeza.base.installl;

import com.bribeza.base.installl.bean.InstallInfoBean;

/**
 * Told the chosen install info once it is applied, with whether the install counts as organic.
 */
public interface InstallInfoCallback {
    void onInstallInfo(boolean isOrganic, InstallInfoBean installInfo);
}
