/*
 * Wraps the list of ModuleItemRsp modules returned to the client under protostuff tag 1. The
 * getter hands back the very list the setter stored, so the response and its caller share one
 * list.
 */
package com.heytap.instant.game.web.proto.module;

import io.protostuff.Tag;
import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.List;

@ApiModel("ModuleRsp(模块)")
public class ModuleRsp {
  @ApiModelProperty(value = "模块集合", example = "object")
  @Tag(1)
  private List<ModuleItemRsp> moduleItemRspList;

  /**
   * Prints each module through ModuleItemRsp.toString, which in turn prints its pages, so the
   * whole tree appears.
   */
  @Override
  public String toString() {
    return "ModuleRsp{"
        + "moduleItemRspList=" + moduleItemRspList
        + '}';
  }

  public List<ModuleItemRsp> getModuleItemRspList() {
    return moduleItemRspList;
  }

  public void setModuleItemRspList(List<ModuleItemRsp> moduleItemRspList) {
    this.moduleItemRspList = moduleItemRspList;
  }
}
