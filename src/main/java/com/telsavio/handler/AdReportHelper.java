/*
 * Empty subclass of BaseAdReportUtil that adds no members of its own.
 */
package com.telsavio.handler;

import com.telsavio.telsavio.ad.report.BaseAdReportUtil;

public class AdReportHelper extends BaseAdReportUtil {

}
