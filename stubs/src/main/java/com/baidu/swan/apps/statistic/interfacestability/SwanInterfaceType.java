// Stand-in for com.baidu.swan.apps.statistic.interfacestability.SwanInterfaceType of Baidu's swan
// (smart program) runtime (no registry serves it): called members only. A server interface whose
// stability is reported: its class (cs_common, cs_auth) and its name.
package com.baidu.swan.apps.statistic.interfacestability;

public interface SwanInterfaceType {
    String getClassify();

    String getInterfaceName();
}
