package app.core.v100800;

import org.brivirel.render.Page;

/**
 * The provider in use while no debugger has attached one: console lines and page changes go
 * nowhere.
 */
public final class DefaultProvider implements Provider {
    @Override
    public void onConsoleMessage(int level, String message) {
    }

    @Override
    public void onPageChanged(int oldIndex, int newIndex, Page oldPage, Page newPage) {
    }

    @Override
    public void onPagePreChange(int oldIndex, int newIndex, Page oldPage, Page newPage) {
    }

    @Override
    public void onPageRemoved(Page page) {
    }
}
