// Stand-in for com.baidu.ubc.service.UBCContextServiceManager of Baidu's UBC statistics library (no
// registry serves it): called members only; the files that use it only name the type.
package com.baidu.ubc.service;

import com.baidu.ubc.IUBCContext;

public class UBCContextServiceManager implements IUBCContext {
}
