/*
 * Response carrying a user's list of AdressInfoDto entries together with a separate count, both
 * serialized with protostuff.
 */
package com.heytap.instant.game.web.proto.user;

import io.protostuff.Tag;

import java.util.List;

public class AdressInfoResp {

  /**
   * 地址列表
   */
  @Tag(1)
  private List<AdressInfoDto> addresses;

  /**
   * 地址数量
   */
  @Tag(2)
  private int count;

  @Override
  public String toString() {
    return "AdressInfoResp{" +
        "addresses=" + addresses +
          "count=" + count +
        '}';
  }

  public List<AdressInfoDto> getAddresses() {
    return addresses;
  }

  /**
   * The count is set independently, and nothing here keeps it equal to addresses.size().
   */
  public int getCount() {
    return count;
  }

  /**
   * The list is stored by reference, not copied, so later changes made by the caller show through
   * getAddresses.
   */
  public void setAddresses(
      List<AdressInfoDto> addresses) {
    this.addresses = addresses;
  }

  public void setCount(int count) {
    this.count = count;
  }
}
