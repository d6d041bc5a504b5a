/*
 * Describes one country by name, language and mobile prefix. A Country can be built from
 * arguments, copied from another Country, parsed from a plus-separated string, or restored from a
 * Parcel. writeToParcel and the Parcel constructor must use the same field order: name, language,
 * mobilePrefix.
 */
package com.platform.usercenter.sdk.verifysystembasic.data;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.platform.usercenter.basic.annotation.Keep;

import java.util.regex.Pattern;

/**
 * desc   :国家信息
 */
@Keep
public class Country implements Parcelable {
    public static final Creator<Country> CREATOR = new Creator<Country>() {
        @Override
        public Country createFromParcel(Parcel source) {
            return new Country(source);
        }

        @Override
        public Country[] newArray(int size) {
            return new Country[size];
        }
    };

    /**
     * 国家名
     */
    public String name;
    /**
     * 国家简写
     */
    public String language;
    /**
     * 国家前缀
     */
    public String mobilePrefix;
    public static final String PULS_SIGN = "+";


    /**
     * 国家信息
     *
     * @param name 国家名
     * @param language 国家语言
     * @param mobilePrefix 国家前缀
     */
    public Country(String name, String language, String mobilePrefix) {
        // Non-empty values are trimmed; null and empty strings are stored as given.
        this.name = !TextUtils.isEmpty(name) ? name.trim() : name;
        this.language = !TextUtils.isEmpty(language) ? language.trim() : language;
        this.mobilePrefix = !TextUtils.isEmpty(mobilePrefix) ? mobilePrefix.trim() : mobilePrefix;
    }

    public Country(Country country) {
        // Copying null leaves all three fields null instead of throwing, so CountryHeader can pass
        // a null country to super.
        if (country == null) {
            return;
        }
        this.name = country.name;
        this.language = country.language;
        this.mobilePrefix = country.mobilePrefix;
    }

    public Country(Parcel in) {
        this.name = in.readString();
        this.language = in.readString();
        this.mobilePrefix = in.readString();
    }

    public static Country format(String codeInfo) {
        if (TextUtils.isEmpty(codeInfo)) {
            return null;
        }

        // Pattern.quote makes the plus sign a literal separator instead of a regex quantifier. For
        // "Chile+56+es" this gives name "Chile", prefix "+56" and language "es". "A+1+" splits
        // into only two parts, because trailing empties are dropped, so it returns null.
        String[] countryItems = codeInfo.split(Pattern.quote(PULS_SIGN));
        if (countryItems.length != 3) {
            return null;
        }

        return new Country(countryItems[0], countryItems[2], PULS_SIGN + countryItems[1]);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.name);
        dest.writeString(this.language);
        dest.writeString(this.mobilePrefix);
    }
}
