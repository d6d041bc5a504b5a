package com.nearme.instant.game;

//仅游戏会用到的同步方法相关接口
public interface ICallMethodSync {

    /**当游戏使用了typeAllowSync实现同步交互时，核心就会回调此方法，询问是否支持此同步方法
     *
     * @param methodName 同步方法定义的名字
     * @return 若同步方法并不支持，此处会返回false
     */
    boolean responseMethod(String methodName);

    /**当游戏使用了typeAllowSync实现同步交互时，核心就会回调此方法，把游戏传来的同步方法名、参数告知开发者
     *
     * @param methodName 同步方法定义的名字
     * @param paramObj 同步方法JsonObject格式的参数
     * @return 处理结果会传递给游戏
     */
    Object onCallSync(String methodName, String paramObj);

}
