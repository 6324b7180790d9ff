package com.velviria.core.action.downloader.bizs;

/**
 * <pre>
 *     desc   : 单个线程的下载监听
 * </pre>
 */
interface IDLThreadListener {

    /**
     * 下载进度
     */
    void onProgress(int finished);

    /**
     * 下载完毕
     *
     * @param threadInfo 线程信息
     */
    void onFinish(final ThreadInfo threadInfo);

    /**
     * 下载停止
     *
     * @param threadInfo 线程信息
     */
    void onStop(final ThreadInfo threadInfo);
}
