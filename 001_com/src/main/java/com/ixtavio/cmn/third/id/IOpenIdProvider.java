package com.ixtavio.cmn.third.id;

/**
 * OID的关联provider, handed in through IdTool.setOpenIdProvider; nothing in the tree calls a member of it.
 */
public interface IOpenIdProvider {
}
