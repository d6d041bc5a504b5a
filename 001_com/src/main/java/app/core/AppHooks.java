/*
 * Groups string constants that name hooks as static fields of the nested HookNames class.
 */
package app.core;

public class AppHooks {

    /**
     * The fields are static but not final, so any code can reassign them at runtime; each value is
     * the field name in lower snake case with the prefix m_.
     */
    public static class HookNames {
        public static String applicationOnStatic = "m_application_on_static";
        public static String applicationOnMainProcessInit = "m_application_on_main_process_init";
        public static String onCreateInCommonProcess = "m_on_create_in_common_process";
        public static String attachInCommonProcess = "m_attach_in_common_process";
        public static String applicationOnSubProcessInit = "m_application_on_sub_process_init";
        public static String whenCtaPass = "m_when_cta_pass";
        public static String providerInsert = "m_provider_insert";
        public static String providerHandleAsync = "m_provider_handle_async";
        public static String providerHandleAsyncAfterProcess = "m_provider_handle_async_after_process";
        public static String providerHandle = "m_provider_handle";
        public static String providerHandleInner = "m_provider_handle_inner";
        public static String providerMakeResponse = "m_provider_make_response";
        public static String providerOnReceive = "m_provider_on_receive";
        public static String hapClientLaunch = "m_hap_client_launch";
        public static String instantClientLaunch = "m_instant_client_launch";
        public static String queryRemoteAppInfo = "m_query_remote_app_info";
    }
}
