package org.brivirel.features.service.qqaccount.adapter;

import com.tencent.connect.common.AssistActivity;

import org.brivirel.bridge.annotation.ComponentCompatAnnotation;

/**
 * Empty subclass of the QQ SDK AssistActivity, used as the retarget.
 */
@ComponentCompatAnnotation
public class AssistActivitys extends AssistActivity{
}
