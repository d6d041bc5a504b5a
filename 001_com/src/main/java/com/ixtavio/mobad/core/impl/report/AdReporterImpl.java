/*
 * Forwards six kinds of ad events (click, close, expose, feedback, process and render) to the
 * matching static methods of NewSTEventUtils, passing on only the context and the event data. A
 * lazily created singleton acts as the default reporter. Each static Simplified helper uses the
 * reporter the caller gives when it is non-null, and otherwise falls back to the singleton with
 * params set to null. Because every instance method here ignores params, that null does not change
 * what this class sends.
 */
package com.ixtavio.mobad.core.impl.report;

import com.ixtavio.mobad.AdContext;
import com.ixtavio.mobad.cmn.func.utils.NewSTEventUtils;
import com.ixtavio.mobad.core.api.report.IAdReporter;
import com.ixtavio.mobad.core.data.model.entity.data.AdClickData;
import com.ixtavio.mobad.core.data.model.entity.data.AdCloseData;
import com.ixtavio.mobad.core.data.model.entity.data.AdExposeData;
import com.ixtavio.mobad.core.data.model.entity.data.AdFeedBackData;
import com.ixtavio.mobad.core.data.model.entity.data.AdProcessData;
import com.ixtavio.mobad.core.data.model.entity.data.AdRenderData;
import com.ixtavio.mobad.core.data.model.entity.report.AdReportParams;

public class AdReporterImpl implements IAdReporter {
    /**
     * Marked volatile so that double-checked locking in getInstance never lets another thread see
     * a reference to an object that is only partly constructed.
     */
    private volatile static AdReporterImpl instance;
    /**
     * Private so that getInstance is the only way to get an instance.
     */
    private AdReporterImpl() {}

    /**
     * The outer null check skips the lock once the instance exists. The inner check, made under
     * the class lock, stops two threads that both saw null from each creating an instance.
     */
    public static AdReporterImpl getInstance() {
        if (instance == null) {
            synchronized (AdReporterImpl.class) {
                if (instance == null) {
                    instance = new AdReporterImpl();
                }
            }
        }
        return instance;
    }

    /**
     * 静态的简化的广告点击的上报
     * reporter为null时，参数取默认值
     */
    public static void reportAdClickSimplified(IAdReporter reporter, AdContext context, AdReportParams params, AdClickData data) {
        if (null != reporter) {
            // A caller-supplied reporter receives the caller's params unchanged and can use them;
            // only the fallback branch drops them.
            reporter.reportAdClick(context, params, data);
        } else {
            // Passing null for params is safe here because none of this class's report methods
            // reads params. The same pattern repeats in the five helpers below.
            AdReporterImpl.getInstance().reportAdClick(context, null, data);
        }
    }

    /**
     * 静态的简化的广告关闭的上报
     * reporter为null时，参数取默认值
     */
    public static void reportAdCloseSimplified(IAdReporter reporter, AdContext context, AdReportParams params, AdCloseData data) {
        if (null != reporter) {
            reporter.reportAdClose(context, params, data);
        } else {
            AdReporterImpl.getInstance().reportAdClose(context, null, data);
        }
    }

    /**
     * 静态的简化的广告曝光的上报
     * reporter为null时，参数取默认值
     */
    public static void reportAdExposeSimplified(IAdReporter reporter, AdContext context, AdReportParams params, AdExposeData data) {
        if (null != reporter) {
            reporter.reportAdExpose(context, params, data);
        } else {
            AdReporterImpl.getInstance().reportAdExpose(context, null, data);
        }
    }

    /**
     * 静态的简化的广告反馈的上报
     * reporter为null时，参数取默认值
     */
    public static void reportAdFeedbackSimplified(IAdReporter reporter, AdContext context, AdReportParams params, AdFeedBackData data) {
        if (null != reporter) {
            reporter.reportAdFeedback(context, params, data);
        } else {
            AdReporterImpl.getInstance().reportAdFeedback(context, null, data);
        }
    }

    /**
     * 静态的简化的广告处理的上报
     * reporter为null时，参数取默认值
     */
    public static void reportAdProcessSimplified(IAdReporter reporter, AdContext context, AdReportParams params, AdProcessData data) {
        if (null != reporter) {
            reporter.reportAdProcess(context, params, data);
        } else {
            AdReporterImpl.getInstance().reportAdProcess(context, null, data);
        }
    }

    /**
     * 静态的简化的广告渲染的上报
     * reporter为null时，参数取默认值
     */
    public static void reportAdRenderSimplified(IAdReporter reporter, AdContext context, AdReportParams params, AdRenderData data) {
        if (null != reporter) {
            reporter.reportAdRender(context, params, data);
        } else {
            AdReporterImpl.getInstance().reportAdRender(context, null, data);
        }
    }

    @Override
    public void reportAdClick(AdContext context, AdReportParams params, AdClickData data) {
        // Only context and data reach NewSTEventUtils, so any params a caller passes to this
        // implementation are discarded.
        NewSTEventUtils.reportAdClick(context, data);
    }

    @Override
    public void reportAdClose(AdContext context, AdReportParams params, AdCloseData data) {
        NewSTEventUtils.reportAdClose(context, data);
    }

    @Override
    public void reportAdExpose(AdContext context, AdReportParams params, AdExposeData data) {
        NewSTEventUtils.reportAdExpose(context, data);
    }

    @Override
    public void reportAdFeedback(AdContext context, AdReportParams params, AdFeedBackData data) {
        // The call goes to NewSTEventUtils.reportAdFeedBack, whose name differs in letter case
        // from the interface method it implements.
        NewSTEventUtils.reportAdFeedBack(context, data);
    }

    @Override
    public void reportAdProcess(AdContext context, AdReportParams params, AdProcessData data) {
        NewSTEventUtils.reportAdProcess(context, data);
    }

    @Override
    public void reportAdRender(AdContext context, AdReportParams params, AdRenderData data) {
        NewSTEventUtils.reportAdRender(context, data);
    }
}
