// Stand-in for com.baidu.ubc.IUBCContext of Baidu's UBC statistics library (no registry serves it):
// called members only; the files that use it only name the type.
package com.baidu.ubc;

public interface IUBCContext {
}
