package card.engine.support;

/**
 * Stands in for the absent card engine's script loader: it keeps the script source it is handed;
 * no script engine loads it.
 */
public final class ScriptLoader {
    private static volatile ScriptSource sScriptSource;

    private ScriptLoader() {
    }

    public static void setScriptSource(ScriptSource scriptSource) {
        sScriptSource = scriptSource;
    }
}
