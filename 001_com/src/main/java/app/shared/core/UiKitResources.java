package app.shared.core;

import org.brivirel.R;

/** The UI kit's resources, by the names the runtime's views use. */
public final class UiKitResources {

    private UiKitResources() {
    }

    public static final class style {
        public static final int nfc_dialog_theme = R.style.nfc_dialog_theme;

        private style() {
        }
    }
}
