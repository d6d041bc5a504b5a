package app.core;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

import org.brivirel.analyzer.panels.AnalyzerPanel;

/** The analyzer panels that have appeared, in the order they did. */
public class PanelRegistry {
    private static final PanelRegistry INSTANCE = new PanelRegistry();
    private final Set<AnalyzerPanel> mShownPanels = Collections.synchronizedSet(new LinkedHashSet<>());

    public static PanelRegistry getInstance() {
        return INSTANCE;
    }

    public void notifyPanelShown(AnalyzerPanel panel) {
        mShownPanels.add(panel);
    }
}
