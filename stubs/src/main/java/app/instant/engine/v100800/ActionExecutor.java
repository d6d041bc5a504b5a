// Stand-in for the card render engine's ActionExecutor (the engine is a renderer and is not rebuilt here): called members only.
// Without the engine there is nothing to render a node into: execute does nothing.
package app.instant.engine.v100800;

import android.content.Context;

import app.core.v100800.ComponentRegistry;
import app.core.v100800.PageRenderer;
import app.core.v100800.RenderNode2;

import org.brivirel.runtime.HapEngine;

public class ActionExecutor {
    public void execute(HapEngine engine, Context context, PageRenderer renderer, RenderNode2 node,
            RenderDocument document, ComponentRegistry registry) {
    }
}
