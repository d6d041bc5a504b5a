package app.shared.core;

import org.brivirel.R;

/** The runtime core's resources (the NFC bottom sheet's layout, views and colours), by the names its views use. */
public final class CoreResources {

    private CoreResources() {
    }

    public static final class layout {
        public static final int nfc_custom_dialog = R.layout.nfc_custom_dialog;

        private layout() {
        }
    }

    public static final class id {
        public static final int nfc_message = R.id.nfc_message;
        public static final int nfc_icon = R.id.nfc_icon;
        public static final int nfc_name = R.id.nfc_name;
        public static final int nfc_positive_button = R.id.nfc_positive_button;

        private id() {
        }
    }

    public static final class color {
        public static final int nfc_loading_placeholder = R.color.nfc_loading_placeholder;
        public static final int navigation_bar_dark = R.color.navigation_bar_dark;
        public static final int navigation_bar_light = R.color.navigation_bar_light;

        private color() {
        }
    }
}
