package com.tappx.ads;

import android.text.TextUtils;

/**
 * A single immutable name/value pair describing an HTTP header.
 */
public final class Header {

    public final String name;
    public final String value;

    public Header(String name, String value) {
        this.name = name;
        this.value = value;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj == null || getClass() != obj.getClass()) return false;
        Header header = (Header) obj;
        // TextUtils.equals treats two nulls as equal and otherwise compares contents.
        return TextUtils.equals(name, header.name) && TextUtils.equals(value, header.value);
    }

    @Override
    public final int hashCode() {
        // Combines name and value the same way equals compares them, so equal headers hash alike.
        int result = name.hashCode();
        result = 31 * result + value.hashCode();
        return result;
    }

    @Override
    public final String toString() {
        return new StringBuilder().append("Header[").append("name=").append(name).append(",value=").append(value).append("]").toString();
    }

}
