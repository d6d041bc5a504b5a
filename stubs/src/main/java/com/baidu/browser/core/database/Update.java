// Stand-in for com.baidu.browser.core.database.Update of Baidu's browser core library (no registry
// serves it): called members only. Like the other commands it is handed to the manager's writing
// thread, which runs it through excuteOnDb.
package com.baidu.browser.core.database;

import com.baidu.browser.core.database.callback.BdDbCallBack;

public class Update extends SqliteCmd {

    @Override
    public void toSql() {
    }

    @Override
    public void excute(BdDbCallBack callback) {
        BdDbManager.getInstance().excuteSql(this, mModule);
    }
}
