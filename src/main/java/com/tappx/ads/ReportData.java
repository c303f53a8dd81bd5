package com.tappx.ads;

/** The report a CreativeCache is built around; no member is read yet. */
public final class ReportData {
}
