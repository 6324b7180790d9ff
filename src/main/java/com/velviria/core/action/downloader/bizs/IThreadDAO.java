package com.velviria.core.action.downloader.bizs;

import java.util.List;

/**
 * <pre>
 *     desc   : 单个线程
 * </pre>
 */
interface IThreadDAO {

    /**
     * 插入线程信息
     *
     * @param threadInfo 线程信息
     */
    void insertThreadInfo(ThreadInfo threadInfo);

    /**
     * 删除线程信息
     *
     * @param url 下载链接
     */
    void deleteThreadInfo(String url);

    /**
     * 删除链接对应的所有线程信息
     *
     * @param url 下载链接
     */
    void deleteAllThreadInfo(String url);

    /**
     * 更新线程信息
     *
     * @param threadInfo 线程信息
     */
    void updateThreadInfo(ThreadInfo threadInfo);

    /**
     * 查询文件的线程信息
     *
     * @param url 下载链接
     * @return 线程信息
     */
    ThreadInfo queryThreadInfo(String url);

    /**
     * 查询所有线程信息
     *
     * @param url 下载链接
     * @return 线程信息集合
     */
    List<ThreadInfo> queryAllThreadInfo(String url);
}
