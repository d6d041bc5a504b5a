/*
 * Describes a tile grid built through TileLayoutBuilder: the constructor copies the builder's
 * values and derives extent and stride figures from margin, spacing, cell width and row count.
 * Items can later be replaced through an override without touching the original array or its
 * cached string.
 */
package com.qq.ads.comm.plugin;

import org.json.JSONArray;
import org.json.JSONObject;

public class TileLayout {
  public final int flag;
  public final JSONArray items;
  public final int rowCount;
  public final int kind;
  public final int columnStride;
  public final JSONArray extraItems;
  public final int leftMargin;
  public final int spacing;
  public final int cellWidth;
  public final int rowStride;

  public final int typeId;
  private final String dataString;
  private final JSONObject metadata;
  public final int totalExtent;
  public final String title;
  private JSONArray overrideItems;

  private TileLayout(TileLayoutBuilder builder) {
    this.typeId = builder.typeId;
    this.title = builder.title;
    // The builder's JSONArray is kept as the same object, so changes made to it afterwards are
    // seen through items.
    this.items = builder.items;
    // The string is taken once here, so later changes to items, or an override, do not show in
    // getDataString.
    this.dataString = this.items != null ? this.items.toString() : null;
    this.leftMargin = builder.leftMargin;
    this.spacing = builder.spacing;
    this.cellWidth = builder.cellWidth;
    this.rowCount = builder.rowCount;
    this.kind = builder.kind;
    this.flag = builder.flag;
    this.extraItems = builder.extraItems;
    this.metadata = builder.metadata;

    // A negative rowCount sets the extent to -1. Example: leftMargin 10, spacing 4, cellWidth 50
    // and rowCount 3 give 10 + 4 + 3 × 54 = 176, with columnStride 14 and rowStride 54.
    this.totalExtent = this.rowCount < 0 ? -1
        : this.leftMargin + this.spacing + this.rowCount * (this.cellWidth + this.spacing);
    this.columnStride = this.leftMargin + this.spacing;
    this.rowStride = this.cellWidth + this.spacing;
  }

  public JSONArray getEffectiveItems() {
    return this.overrideItems != null ? this.overrideItems : this.items;
  }

  public void setOverrideItems(JSONArray items) {
    this.overrideItems = items;
  }

  public String getDataString() {
    return this.dataString;
  }

  public static final String NULL_TAG = null;

  public final boolean isKindOne() {
    return this.kind == 1;
  }

  public final boolean isKindTwo() {
    return this.kind == 2;
  }

  public static class TileLayoutBuilder {
    public int flag;
    public JSONArray items;
    public int rowCount;
    /**
     * kind defaults to 1, so isKindOne is true unless the builder sets another value.
     */
    public int kind = 1;
    public JSONArray extraItems;
    public int leftMargin;
    public int spacing;
    public int cellWidth;
    public int typeId;
    public JSONObject metadata;
    public String title;

    public TileLayout build() {
      return new TileLayout(this);
    }
  }
}
