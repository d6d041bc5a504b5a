/*
 * Report payload adding an abnormality description and an extension string.
 */
package com.oplus.ortc.engine.report.data;

public class AbnormalReport extends BaseReport
{
    public String abnormalDes;
    public String extend;
}
