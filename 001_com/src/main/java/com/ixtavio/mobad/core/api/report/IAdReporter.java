package com.ixtavio.mobad.core.api.report;

import com.ixtavio.mobad.AdContext;
import com.ixtavio.mobad.core.data.model.entity.data.AdClickData;
import com.ixtavio.mobad.core.data.model.entity.data.AdCloseData;
import com.ixtavio.mobad.core.data.model.entity.data.AdExposeData;
import com.ixtavio.mobad.core.data.model.entity.data.AdFeedBackData;
import com.ixtavio.mobad.core.data.model.entity.data.AdProcessData;
import com.ixtavio.mobad.core.data.model.entity.data.AdRenderData;
import com.ixtavio.mobad.core.data.model.entity.report.AdReportParams;

/**
 * Reports an ad's click, close, exposure, feedback, play progress and render events.
 */
public interface IAdReporter {
    void reportAdClick(AdContext context, AdReportParams params, AdClickData data);

    void reportAdClose(AdContext context, AdReportParams params, AdCloseData data);

    void reportAdExpose(AdContext context, AdReportParams params, AdExposeData data);

    void reportAdFeedback(AdContext context, AdReportParams params, AdFeedBackData data);

    void reportAdProcess(AdContext context, AdReportParams params, AdProcessData data);

    void reportAdRender(AdContext context, AdReportParams params, AdRenderData data);
}
