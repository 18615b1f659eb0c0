package com.bytedance.applog;

/**
 * Stand-in for the ByteDance AppLog SDK (not on Maven Central): the logger it writes to.
 */
public interface ILogger {
    void log(String msg, Throwable t);
}
