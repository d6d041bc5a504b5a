package com.ixtavio.mobad;

/**.
 * 关键词过滤对象 
 */
public interface AdFilterManager
{
    /**
     * 判断关键词是否可以过滤
     */
    boolean checkEnable(String id);

    /**
     * 更新关键词过滤状态
     */
    void update(String id, boolean enable, int adType);
}
