package org.brivirel.webviewfeature;

import org.brivirel.bridge.Extension;
import org.brivirel.bridge.Request;
import org.brivirel.bridge.Response;
import org.brivirel.bridge.annotation.ActionAnnotation;
import org.brivirel.bridge.annotation.WebFeatureExtensionAnnotation;
import org.brivirel.webviewapp.bridge.WebFeatureExtension;

/**
 * system.shortcut for web pages: installShortcut and hasInstalledShortcut are the quick app's
 * system.shortcut install and hasInstalled (features.Shortcut: the app's home-screen shortcut, the
 * same "message" param and answers). The systemPromptEnabled attribute is answered by neither: what
 * it keeps is not in the tree.
 */
@WebFeatureExtensionAnnotation(
        name = Shortcut.FEATURE_NAME,
        actions = {
                @ActionAnnotation(name = Shortcut.ACTION_INSTALL, mode = Extension.Mode.ASYNC),
                @ActionAnnotation(name = Shortcut.ACTION_HAS_INSTALLED, mode = Extension.Mode.ASYNC)
        })
public class Shortcut extends WebFeatureExtension {
    public static final String FEATURE_NAME = "system.shortcut";
    public static final String ACTION_INSTALL = "installShortcut";
    public static final String ACTION_HAS_INSTALLED = "hasInstalledShortcut";
    private final org.brivirel.features.Shortcut shortcut = new org.brivirel.features.Shortcut();

    @Override
    public Response invokeInner(Request request) throws Exception {
        switch (request.getAction()) {
            case ACTION_INSTALL:
                shortcut.install(request);
                return Response.SUCCESS;
            case ACTION_HAS_INSTALLED:
                shortcut.hasInstalled(request);
                return Response.SUCCESS;
            default:
                return Response.NO_ACTION;
        }
    }

    @Override
    public String getName() {
        return FEATURE_NAME;
    }
}
