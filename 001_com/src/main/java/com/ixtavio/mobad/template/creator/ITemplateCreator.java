package com.ixtavio.mobad.template.creator;

import android.content.Context;

import com.ixtavio.mobad.common.IBitmapCache;
import com.ixtavio.mobad.template.IAdTemplate;
import com.ixtavio.mobad.template.video.IVideoPlayerFactory;

/**
 * @Desc 模板构建接口
 */
public interface ITemplateCreator {
    /**
     * 获取模板
     */
    IAdTemplate createTemplate(Context context, int type, IVideoPlayerFactory playerFactory, IAdTemplate.ActionListener actionListener, IBitmapCache cmnBmpCache);
}
