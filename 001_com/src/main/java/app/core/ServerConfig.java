/*
 * Keeps fixed service base URLs and two hex-encoded public key strings as constants, each returned
 * unchanged by a static getter, and opens bundled resources by name. SIGN_PUBLIC_KEY_ALT refers to
 * the same string as SIGN_PUBLIC_KEY, so getSignPublicKey and getSignPublicKeyAlt return equal
 * values.
 */
package app.core;

import java.io.InputStream;

public class ServerConfig {

    public static final String EMPTY_BASE_URL = "";
    
    public static final String SNAKE_TEST_API_URL = "https://api-snake-basictest.example";
    public static final String APP_CONF_URL = "https://app-conf.example";
    public static final String APISND_URL = "http://apisnd-test.example";
    public static final String APISND_TEST_URL = "http://apisnd-test.example";
    public static final String CLOUD_CONFIG_URL = "https://cloudconfig.example";

    /**
     * Stored as hex text; nothing in this class parses or checks it.
     */
    public static final String SIGN_PUBLIC_KEY = "3059301306072a8648ce3d020106082a8648ce3d03010703420004a84ae448643d44d0954ede2b457efc1a051a96c59156b99f962b775e74fc195f18b523ddd39376e057cd623d7e1ca70c13160d75e8602f6043b2dae6eca25c2e";
    public static final String SIGN_PUBLIC_KEY_ALT = SIGN_PUBLIC_KEY;
    public static final String APP_CONF_PUBLIC_KEY = "3059301306072a8648ce3d020106082a8648ce3d030107034200041b4f67071a37db9be711847ec52c8f4cc18bc474b3edba04a27d54c4d29965bf15fb0de48fddc2f09c4ccc21e6b95307008dc117a446f965a7b9a2f3a36f8611";


    // Opens the "_test" variant of a bundled resource
    public static final InputStream openTestResource(String file) {
        ClassLoader loader = ServerConfig.class.getClassLoader();
        // The name gets "_test" appended, so "config" is looked up as "config_test".
        // getResourceAsStream returns null when no such resource exists, and the caller owns the
        // returned stream and must close it.
        return loader.getResourceAsStream(file + "_test");
    }

    public static final String getAppConfPublicKey() {
        return APP_CONF_PUBLIC_KEY;
    }

    public static final String getSignPublicKey() {
        return SIGN_PUBLIC_KEY;
    }

    public static final String getSignPublicKeyAlt() {
        return SIGN_PUBLIC_KEY_ALT;
    }

    public static final String getEmptyBaseUrl() {
        return EMPTY_BASE_URL;
    }

    public static final String getSnakeTestApiUrl() {
        return SNAKE_TEST_API_URL;
    }

    public static final String getApisndUrl() {
        return APISND_URL;
    }

    public static final String getApisndTestUrl() {
        return APISND_TEST_URL;
    }

    public static final String cloudConfigUrl() {
        return CLOUD_CONFIG_URL;
    }

    public static final String getAppConfUrl() {
        return APP_CONF_URL;
    }
}
