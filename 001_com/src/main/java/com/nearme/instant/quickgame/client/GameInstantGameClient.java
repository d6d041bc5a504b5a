package com.nearme.instant.quickgame.client;

import app.core.LaunchInterceptorChain;

import com.nearme.instant.platform.impl.interceptor.GameOapsGameInterceptor;

import java.util.List;

public class GameInstantGameClient extends GameHapGameClient {


    @Override
    public List<LaunchInterceptorChain.Interceptor> createInterceptorList() {
        List<LaunchInterceptorChain.Interceptor> interceptorList = super.createInterceptorList();
        // The parent's list is modified in place, so this interceptor comes after every
        // interceptor the parent supplies.
        interceptorList.add(new GameOapsGameInterceptor());
        return interceptorList;
    }

    @Override
    public boolean intercept() {
        return true;
    }

    @Override
    public String getUriPrefix() {
        return "oaps://instant/game/";
    }
}
