package com.velviria.core.action.downloader.bizs;

/**
 * <pre>
 *     desc   : 线程的 bean 类
 * </pre>
 */
public final class ThreadInfo {
}
