package com.ixtavio.mobad.template;

/**
 * The define the abstract attributes.
 */
public interface IAdProperty {

    /**
     * Get the view width to height ratio.
     */
    float getWHRatio();
}
