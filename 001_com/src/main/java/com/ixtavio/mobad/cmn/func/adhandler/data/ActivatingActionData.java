/*
 * Holds what is needed to activate an installed app for an ad: a package name, a target, a signer
 * list and a minimum version code, reported as action type 16. Instances come either from an ad
 * item's activating data through create or from explicit values. validData then requires both a
 * package name and a target.
 */
package com.ixtavio.mobad.cmn.func.adhandler.data;

import android.text.TextUtils;

import com.ixtavio.mobad.core.data.model.data.ActivatingData;
import com.ixtavio.mobad.core.data.model.data.AdItemData;
import com.ixtavio.mobad.core.data.model.data.ApkSignerData;

import java.util.List;

public class ActivatingActionData implements IActionData {

    public final String pkgName;
    public final String target;
    public final List<ApkSignerData> apkSignerDataList;
    public final int minVerCode;

    /**
     * A null source leaves every reference field null and minVerCode at -1, so the instance fails
     * validData instead of throwing.
     */
    private ActivatingActionData(ActivatingData activatingData) {
        if (activatingData != null) {
            pkgName = activatingData.pkgName;
            target = activatingData.target;
            apkSignerDataList = activatingData.apkSignerDataList;
            minVerCode = activatingData.minVerCode;
        } else {
            pkgName = null;
            target = null;
            apkSignerDataList = null;
            minVerCode = -1;
        }
    }

    /**
     * adItemData itself must not be null; only a null activating data inside it is tolerated.
     */
    public static ActivatingActionData create(AdItemData adItemData) {
        return new ActivatingActionData(adItemData.getActivatingData());
    }

    public ActivatingActionData(String pkgName, String target, List<ApkSignerData> apkSignerDataList, int minVerCode) {
        this.pkgName = pkgName;
        this.target = target;
        this.apkSignerDataList = apkSignerDataList;
        this.minVerCode = minVerCode;
    }

    @Override
    public int getType() {
        return 16;
    }

    @Override
    public boolean validData() {
        return !(TextUtils.isEmpty(target) || TextUtils.isEmpty(pkgName));
    }
}
