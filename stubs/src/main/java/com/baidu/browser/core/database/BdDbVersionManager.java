// Stand-in for com.baidu.browser.core.database.BdDbVersionManager of Baidu's browser core library
// (no registry serves it): called members only. One database file's name, version and controller.
package com.baidu.browser.core.database;

public class BdDbVersionManager {
    public String name;
    public int mVersionCode;
    public IDbVersionManager mController;
}
