package app.core.v100800;

import org.brivirel.render.lite.JsonCardFrontend;
import org.brivirel.render.lite.XViewModel;

/**
 * Forwards data to the frontend's view model (owner.router) on run; all four kinds take the same
 * path.
 */
public final class CardDataRunnable implements Runnable {
    public final int kind;

    public final JsonCardFrontend owner;

    public final String data;

    public CardDataRunnable(JsonCardFrontend owner, String data, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.data = data;
    }

    @Override
    public final void run() {
        int kind = this.kind;
        String data = this.data;
        JsonCardFrontend owner = this.owner;
        // Every branch, default included, calls the view model's applyUpdate with data when
        // owner.router is non-null and does nothing otherwise, so kind never changes the outcome.
        switch (kind) {
            case 0: {
                // owner.router is read at run time, so a null here drops the data silently.
                XViewModel router = owner.router;
                if (router != null) {
                    router.applyUpdate(data);
                    return;
                }
                return;
            }
            case 1: {
                XViewModel router = owner.router;
                if (router != null) {
                    router.applyUpdate(data);
                    return;
                }
                return;
            }
            case 2: {
                XViewModel router = owner.router;
                if (router != null) {
                    router.applyUpdate(data);
                    return;
                }
                return;
            }
            default: {
                XViewModel router = owner.router;
                if (router != null) {
                    router.applyUpdate(data);
                    return;
                }
                return;
            }
        }
    }
}
