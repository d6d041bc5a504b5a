package app.core;

/**
 * The account network SDK's Retrofit options, as an app sets them in its AppConfig; no member is called.
 */
public class RetrofitConfig {
}
