// Stand-in for the card render engine's PageTransitionTask (the engine is a renderer and is not rebuilt here): called members only.
// The engine animates from one page's document to the next; without it there is nothing to animate.
package app.instant.engine.v100800;

import org.brivirel.render.Page;
import android.view.View;

public class PageTransitionTask implements Runnable {
    public PageTransitionTask(View view, RenderDocument document, Page oldPage, int newIndex, int oldIndex) {
    }

    @Override
    public void run() {
    }
}
