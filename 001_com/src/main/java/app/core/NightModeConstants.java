package app.core;

/**
 * 应用内夜间模式相关常量定义
 */
public interface NightModeConstants {
    /**
     * JavaScript注入脚本常量
     */
    interface ScriptConstants {
        /**
         * 应用夜间模式脚本
         */
        String APPLY_NIGHT_SCRIPT = "javascript:if(window.applyNightMode){window.applyNightMode();}";
        
        /**
         * 移除夜间模式脚本
         */
        String REMOVE_NIGHT_SCRIPT = "javascript:if(window.removeNightMode){window.removeNightMode();}";
        
        /**
         * 刷新夜间模式状态脚本
         */
        String REFRESH_NIGHT_SCRIPT = "javascript:if(window.refreshNightMode){window.refreshNightMode();}";
    }
    
    /**
     * 主题相关常量
     */
    interface ThemeConstants {
        /**
         * 主题名称
         */
        String THEME_NAME = "HeytapTheme";
    }
}
