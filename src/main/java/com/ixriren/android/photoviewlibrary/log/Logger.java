/*
 * Logging contract with methods for the five levels v, d, i, w and e, each taking a tag and a
 * message, with an overload that also takes a Throwable; every method returns an int.
 */
package com.ixriren.android.photoviewlibrary.log;

/**
 * Android Log 관리를 위한 인터페이스 클래스
 */
public interface Logger {
    public int v(String tag, String msg);

    public int v(String tag, String msg, Throwable tr);

    public int d(String tag, String msg);

    public int d(String tag, String msg, Throwable tr);

    public int i(String tag, String msg);

    public int i(String tag, String msg, Throwable tr);

    public int w(String tag, String msg);

    public int w(String tag, String msg, Throwable tr);

    public int e(String tag, String msg);

    public int e(String tag, String msg, Throwable tr);
}
