package com.nearme.instant.quickgame.client;

public class InstantGameClient extends HapGameClient {


    @Override
    public boolean intercept() {
        return true;
    }

    @Override
    public String getUriPrefix() {
        return "oaps://instant/game/";
    }
}
