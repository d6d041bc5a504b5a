/*
 * Declares one material fetch over a set of FetchMaterialEntity in three overloads that add an
 * optional MaterialEntityFilterReporter and CustomInfoData, each returning a boolean result.
 */
package com.ixtavio.mobad.model.tasks;

import com.ixtavio.mobad.core.data.model.data.CustomInfoData;
import com.ixtavio.mobad.model.entity.FetchMaterialEntity;

import java.util.Set;

public interface IFetchMaterialTask {
    public boolean fetchMaterial(Set<FetchMaterialEntity> entitySet);
    public boolean fetchMaterial(Set<FetchMaterialEntity> entitySet, MaterialEntityFilterReporter materialEntityFilterReporter);
    public boolean fetchMaterial(Set<FetchMaterialEntity> entitySet, MaterialEntityFilterReporter materialEntityFilterReporter, CustomInfoData customInfoData);
}
