// Stand-in for the card render engine's PageShowTask (the engine is a renderer and is not rebuilt here): called members only.
// The engine's show step for a page; without the engine there is nothing more to show.
package app.instant.engine.v100800;

import org.brivirel.render.Page;
import android.view.View;

public class PageShowTask implements Runnable {
    public PageShowTask(View view, Page page, int flag) {
    }

    @Override
    public void run() {
    }
}
