/*
 * Extends the action listener with a callback for the first rendered video frame.
 */
package com.ixtavio.mobad.template.rewardVideo;

import com.ixtavio.mobad.template.IAdTemplate;

public interface IVideoListener extends IAdTemplate.ActionListener {

    void onRenderFirstFrame();

}
