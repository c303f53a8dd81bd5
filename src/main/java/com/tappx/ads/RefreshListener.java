package com.tappx.ads;

public interface RefreshListener {
    void onRefresh();
}
