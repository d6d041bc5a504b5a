// Stand-in for the face SDK's ResourceData (a filter bundled as assets).
package com.nearme.instant.game.cvface.glfilter.resource.bean;

public class ResourceData {
    public String unzipFolder;
}
