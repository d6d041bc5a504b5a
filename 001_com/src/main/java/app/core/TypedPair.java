/*
 * Holds a POI search query and its search bound as two public fields set by the constructor.
 */
package app.core;

import com.amap.api.services.poisearch.PoiSearch;

public final class TypedPair {
    public PoiSearch.Query first;
    public PoiSearch.SearchBound second;

    public TypedPair(PoiSearch.Query optionType, PoiSearch.SearchBound optionValueType) {
        this.first = optionType;
        this.second = optionValueType;
    }
}
