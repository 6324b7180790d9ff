package com.velviria.core.action.downloader.bizs;

/**
 * <pre>
 *     desc   : 任务
 * </pre>
 */
interface ITaskDAO {

    /**
     * 插入任务信息
     *
     * @param taskInfo 任务信息
     */
    void insertTaskInfo(TaskInfo taskInfo);

    /**
     * 删除任务信息
     *
     * @param url 下载链接
     */
    void deleteTaskInfo(String url);

    /**
     * 更新任务信息
     *
     * @param taskInfo 任务信息
     */
    void updateTaskInfo(TaskInfo taskInfo);

    /**
     * 查询任务信息
     *
     * @param url 下载链接
     * @return 任务信息
     */
    TaskInfo queryTaskInfo(String url);

}
