// Stand-in for com.baidu.browser.core.BdTask of Baidu's browser core library (no registry serves
// it): called members only. start runs doInBackground once on a new thread of its own.
package com.baidu.browser.core;

public abstract class BdTask {
    private final String mName;

    public BdTask(String name) {
        mName = name;
    }

    public abstract String doInBackground(String... args);

    public void start() {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                doInBackground();
            }
        });
        if (mName != null) {
            thread.setName(mName);
        }
        thread.start();
    }
}
