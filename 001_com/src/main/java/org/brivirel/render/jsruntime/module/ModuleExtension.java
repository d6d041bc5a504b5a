package org.brivirel.render.jsruntime.module;

import app.core.v100800.PageManager;

import org.brivirel.bridge.AbstractExtension;
import org.brivirel.bridge.ExtensionMetaData;
import org.brivirel.bridge.MetaDataSet;
import org.brivirel.model.AppInfo;
import org.brivirel.render.RootView;

/**
 * A module a card's JS calls by name (the moduleExtensions of the @Index lists), such as
 * system.router. The bridge makes it on its first call and hands it the card's RootView, page
 * stack and app before it runs any action.
 */
public abstract class ModuleExtension extends AbstractExtension {

    public abstract void init(RootView rootView, PageManager pageManager, AppInfo appInfo);

    @Override
    public ExtensionMetaData getMetaData() {
        return MetaDataSet.getInstance().getModuleMetaData(getName());
    }
}
