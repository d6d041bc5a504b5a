package com.nearme.instant.app.lifecycle;

public enum ProcessType {
    EACH, //每个进程创建一个
    MAIN, //主插件进程创建一个对象
    GAME, //game进程创建一个对象
    AD    //ad进程创建一个对象
}
