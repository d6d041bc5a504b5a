/*
 * Predicate on a group; its IDataGroup parameter is a type variable, not the interface.
 */
package com.ixtavio.mobad.bservice.watch;

public interface IFuseCondition<IDataGroup> {

    boolean judge(IDataGroup dataGroup);
}
