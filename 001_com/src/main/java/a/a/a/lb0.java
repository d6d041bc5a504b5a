package a.a.a;

/**
 * An entry shown as a tab: its title and its selected and unselected icons.
 */
public interface lb0 {
    String getTabTitle();

    int getTabSelectedIcon();

    int getTabUnselectedIcon();
}
