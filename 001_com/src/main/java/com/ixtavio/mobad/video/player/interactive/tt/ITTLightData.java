/*
 * Declares the data bound to the light interactive cover: two string getters.
 */
package com.ixtavio.mobad.video.player.interactive.tt;

public interface ITTLightData {

    public String getStatisticUrl();

    public String getExtension();

}
