/*
 * Lifecycle operations for a displayed view, plus a shake trigger.
 */
package com.ixtavio.mobad.template.interactive.view;

public interface IShowView {
    void show();

    void start();

    void stop();

    void destroy();

    void shake();
}
