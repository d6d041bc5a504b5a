/*
 * Wraps one flag, tokenValidateEnable at FieldIndex 1, which stays false unless assigned; @Keep
 * stops code shrinking from removing or renaming it.
 */
package com.nearme.play.sdk.cloudconfig.bean;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.heytap.nearx.tangramconfig.anotation.FieldIndex;

@Keep
public class TokenValidateConfigEntity {
    @FieldIndex(index = 1)
    public boolean tokenValidateEnable = false;

    /**
     * Prints only the single flag, in the form
     * TokenValidateConfigEntity{tokenValidateEnable=false} by default.
     */
    @NonNull
    @Override
    public String toString() {
        return "TokenValidateConfigEntity{" +
                "tokenValidateEnable=" + tokenValidateEnable +
                '}';
    }
}
