/*
 * Carries one boolean flag as a protostuff field, with a getter, a setter and a toString that
 * prints it; an unset flag reads as false.
 */
package com.heytap.instant.game.web.proto.login;

import io.protostuff.Tag;

public class AmberWelfareCardRemindDTO {

    /**
     * The tag fixes the field's number in the encoded form, so renumbering it breaks reading data
     * written earlier.
     */
    @Tag(1)
    private boolean receivableWelfare;

    @Override
    public String toString() {
        return "AmberWelfareRemindDTO{" +
                "receivableWelfare=" + receivableWelfare +
                '}';
    }

    public boolean isReceivableWelfare() {
        return receivableWelfare;
    }

    public void setReceivableWelfare(boolean receivableWelfare) {
        this.receivableWelfare = receivableWelfare;
    }
}
