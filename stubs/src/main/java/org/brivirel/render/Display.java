// Stand-in for the card render engine's page display (the engine is a renderer and is not rebuilt here): called members only.
// It keeps the quick app it shows and the menu bar visibility last forced on it; nothing is drawn.
package org.brivirel.render;

public class Display {
    private final String rpkPackage;
    private String menubarVisibility;

    public Display(String rpkPackage) {
        this.rpkPackage = rpkPackage;
    }

    public String getRpkPackage() {
        return rpkPackage;
    }

    public void forceMenubarVisibility(String visibility) {
        menubarVisibility = visibility;
    }

    public String getMenubarVisibility() {
        return menubarVisibility;
    }

    /** Puts the page's menu bar back (HalfScreenManager, on leaving half screen); nothing is drawn. */
    public void addMenubarView() {
    }
}
