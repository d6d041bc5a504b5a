/*
 * Hosts the country selection panel. It makes sure an SDK config exists, reads three launch flags
 * from the intent and shows a SelectCountryPanelFragment. When the fragment reports a country, its
 * name, mobile prefix and language go back as RESULT_OK extras and the activity finishes. A null
 * country finishes without setting a result, so the caller gets the default cancelled result.
 */
package com.platform.usercenter.country.ui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.platform.usercenter.sdk.verifysystembasic.data.Country;
import com.platform.usercenter.country.open.SelectCountrySdkClient;
import com.platform.usercenter.country.open.SelectCountrySdkConfig;
import com.platform.usercenter.tools.os.UCRuntimeEnvironment;
import com.platform.usercenter.tools.ui.BarUtils;

public class CountryActivity extends AppCompatActivity {
    public final static String KEY_EXTRA_LAUNCHER_IN_MODAL = "EXTRA_OPEN_IN_MODAL";
    public final static String KEY_EXTRA_IS_EXP = "KEY_EXTRA_IS_EXP";
    public final static String KEY_EXTRA_ONLY_SHOW_AREA_NAME = "KEY_EXTRA_ONLY_SHOW_AREA_NAME";
    /**
     * Result-extra keys; COUNTRY_CODE carries the country's mobilePrefix, not its code.
     */
    public static String COUNTRY_NAME= "Country_name";
    public static String COUNTRY_CODE= "Country_code";
    public static String COUNTRY_LANGUAGE= "Country_language";

    private Intent mIntent;

    @Override
    public void finish() {
        super.finish();
        // Called after super.finish so that the exit transition has no animation.
        overridePendingTransition(0, 0);
    }

    private boolean mIsOpenInModal;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Installs a default config so that readers of the client's config never get null on this
        // path.
        if (SelectCountrySdkClient.get().getSelectCountrySdkConfig() == null) {
            SelectCountrySdkClient.get().init(new SelectCountrySdkConfig.Builder().create());
        }
        BarUtils.setStatusBarColor(CountryActivity.this, Color.TRANSPARENT);
        // Any exception while reading the extra leaves the modal flag false.
        try {
            mIsOpenInModal = getIntent().getBooleanExtra(KEY_EXTRA_LAUNCHER_IN_MODAL, false);
        } catch (Exception e) {
        }
        // When the extra is absent, the runtime exp flag is used.
        boolean isExpInIntent = getIntent().getBooleanExtra(KEY_EXTRA_IS_EXP,
                UCRuntimeEnvironment.sIsExp);
        boolean isOnlyShowAreaNameIntent = getIntent().getBooleanExtra(KEY_EXTRA_ONLY_SHOW_AREA_NAME, false);
        SelectCountryPanelFragment selectCountryPanelFragment = new SelectCountryPanelFragment(
                isExpInIntent,
                isOnlyShowAreaNameIntent,
                country -> {
                    mIntent = new Intent();
                    if (country != null){
                        mIntent.putExtra(COUNTRY_NAME, country.name);
                        mIntent.putExtra(COUNTRY_CODE, country.mobilePrefix);
                        mIntent.putExtra(COUNTRY_LANGUAGE, country.language);
                        setResult(RESULT_OK, mIntent);
                    }
                    finish();
                });
        SelectCountryPanelFragment.showPanelFragment(CountryActivity.this, selectCountryPanelFragment, getSupportFragmentManager());
    }
}
