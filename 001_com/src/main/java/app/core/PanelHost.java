package app.core;

import org.brivirel.analyzer.panels.AnalyzerPanel;

/** The analyzer's view that shows its panels: a default slot, an end slot and the panels' views. */
public interface PanelHost {
    void attachToDefault(AnalyzerPanel panel);

    void attachToEnd(AnalyzerPanel panel);

    void addPanelView(AnalyzerPanel panel);

    /** Called before a panel's view is taken out after its dismiss animation. */
    void prepareForRemoval();

    void removePanelView(AnalyzerPanel panel);

    void notifyPanelRemoved(AnalyzerPanel panel);

    boolean isPanelShowing(AnalyzerPanel panel);
}
