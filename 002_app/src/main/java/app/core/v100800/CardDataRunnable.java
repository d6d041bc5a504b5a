package app.core.v100800;

/**
 * Forwards data to owner.h on run; all four kinds take the same path.
 */
public final class CardDataRunnable implements Runnable {
    public final int kind;

    public final org.brivirel.render.lite.c owner;

    public final String data;

    public CardDataRunnable(org.brivirel.render.lite.c owner, String data, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.data = data;
    }

    @Override
    public final void run() {
        int kind = this.kind;
        String data = this.data;
        org.brivirel.render.lite.c owner = this.owner;
        // Every branch, default included, calls d.D with data when owner.h is non-null and does
        // nothing otherwise, so kind never changes the outcome.
        switch (kind) {
            case 0: {
                // owner.h is read at run time, so a null here drops the data silently.
                org.brivirel.render.lite.d router = owner.h;
                if (router != null) {
                    org.brivirel.render.lite.d.D(router, data);
                    return;
                }
                return;
            }
            case 1: {
                org.brivirel.render.lite.d router = owner.h;
                if (router != null) {
                    org.brivirel.render.lite.d.D(router, data);
                    return;
                }
                return;
            }
            case 2: {
                org.brivirel.render.lite.d router = owner.h;
                if (router != null) {
                    org.brivirel.render.lite.d.D(router, data);
                    return;
                }
                return;
            }
            default: {
                org.brivirel.render.lite.d router = owner.h;
                if (router != null) {
                    org.brivirel.render.lite.d.D(router, data);
                    return;
                }
                return;
            }
        }
    }
}
