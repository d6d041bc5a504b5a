// Stand-in for com.baidu.ubc.inter.IExternalService of Baidu's UBC statistics library (no registry
// serves it): called members only; what the statistics library asks of the host's other services.
package com.baidu.ubc.inter;

public interface IExternalService {
    boolean isAgreePrivacy();
}
