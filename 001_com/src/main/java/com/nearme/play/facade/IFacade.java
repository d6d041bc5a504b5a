package com.nearme.play.facade;

/**
 * minigame core part -- > host app. 宿主应用实现
 */
public interface IFacade {
    
}
