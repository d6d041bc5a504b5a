package app.core.v100800;

import java.util.concurrent.CopyOnWriteArrayList;

import org.brivirel.render.Page;
import org.brivirel.render.RootView;

/** The card views shown in this process (a card view adds itself when created, removes itself when destroyed). */
public final class CardRegistry {
    public final CopyOnWriteArrayList<RootView> cards = new CopyOnWriteArrayList<>();

    public static CardRegistry getInstance() {
        return CardRegistryHolder.registry;
    }

    /**
     * Readies the registry before a card view joins it (CardView's constructor). Each card view
     * hears display changes through its own RootView display listener, so there is nothing to set
     * up process-wide.
     */
    public void prepare() {
    }

    /** Whether a shown card view is on this package's card path now. */
    public boolean isCardRunning(String pkg, String path) {
        for (RootView card : cards) {
            Page page = card.getCurrentPage();
            if (pkg.equals(card.packageName) && page != null && path.equals(page.getPath())) {
                return true;
            }
        }
        return false;
    }
}
