/*
 * Tells the native-advance ad view whether its ad button, privacy component and close button must
 * be forced visible. Each check reads the control flags anew from the dispatch model and tests one
 * mask bit, so no flag value is kept between calls.
 */
package com.ixtavio.mobad.cservices;

import com.ixtavio.mobad.bservice.BizServiceManager;
import com.ixtavio.mobad.core.api.config.INativeAdvanceAdConfigModel;

public class MobNativeAdvanceAdConfigModel implements INativeAdvanceAdConfigModel {

  /**
   * 强制展开位
   */
  private static final int FORCE_SHOW_ON = 0;

  /**
   * adButton的bit索引
   */
  private static final int AD_BUTTON_BIT_INDEX = 4;

  @Override
  public boolean isForceShowAdButton() {
    int controlflags = BizServiceManager.getDispatchModel().getControlFlags();
    // A cleared bit means forced show. With flags 20 (binary 10100), 20 & 4 is 4, so this returns
    // false, while 20 & 8 is 0, so the privacy check returns true.
    return (controlflags & AD_BUTTON_BIT_INDEX) == FORCE_SHOW_ON;

  }

  /**
   * pctrlbtn的bit索引
   */
  private static final int PRIVACY_COMPONENT_BIT_INDEX = 8;

  @Override
  public boolean isForceShowPrivacyComponent() {
    int controlflags = BizServiceManager.getDispatchModel().getControlFlags();
    return (controlflags & PRIVACY_COMPONENT_BIT_INDEX) == FORCE_SHOW_ON;
  }

  /**
   * clsbtn的bit索引
   */
  private static final int CLOSE_BUTTON_BIT_INDEX = 16;

  @Override
  public boolean isForceShowCloseButton() {
    int controlflags = BizServiceManager.getDispatchModel().getControlFlags();
    return (controlflags & CLOSE_BUTTON_BIT_INDEX) == FORCE_SHOW_ON;
  }
}
