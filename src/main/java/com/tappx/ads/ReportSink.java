package com.tappx.ads;

public interface ReportSink {
    void send(String payload);
}
