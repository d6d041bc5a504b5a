// Stand-in for the card render engine's page state restore (a restored card page is rebuilt from its saved state by the engine, which is not rebuilt here): nothing is restored.
package app.core.v100800;

public class PageStateHelper {
    public static void restorePageState(PageManager pageManager, Object restoreData) {
    }
}
