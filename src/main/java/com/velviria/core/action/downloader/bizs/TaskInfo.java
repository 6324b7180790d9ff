package com.velviria.core.action.downloader.bizs;

/**
 * <pre>
 *     desc   : 下载任务文件的 bean 类
 * </pre>
 */
public final class TaskInfo {
}
