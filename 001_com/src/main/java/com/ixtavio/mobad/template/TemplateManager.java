package com.ixtavio.mobad.template;

/**
 * View templates' settings, set once by TemplateController.init.
 */
public class TemplateManager {

    public static class Config {
        /** whether the view templates intercept mock click positions */
        public boolean viewMockClickInterceptSwitch;
    }

    private static Config sConfig = new Config();

    public static void init(Config config) {
        if (config != null) {
            sConfig = config;
        }
    }
}
