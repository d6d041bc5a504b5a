package com.nearme.instant.sceneservice;

/**
 * One scope of the scene service that the permission prompt lists, such as "scope.home".
 */
public class SceneServiceDto {
    private final String scope;

    public SceneServiceDto(String scope) {
        this.scope = scope;
    }

    public String getScope() {
        return scope;
    }
}
