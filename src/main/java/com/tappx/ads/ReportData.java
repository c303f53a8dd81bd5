package com.tappx.ads;

/** The report a ReportWrapper is built around; no member is read. */
public final class ReportData {
}
