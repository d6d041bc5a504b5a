package app.core;

/**
 * Names of launch intent extras set by the dispatcher.
 */
public class IntentExtras {
    /**
     * Set on launches that came in as a deep link (a scheme such as hap:// or oaps://).
     */
    public static final String EXTRA_SCHEME = "EXTRA_SCHEME";
}
