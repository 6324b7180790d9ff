package downloadconfig;

import download.DownloadCallbackBase;

/**
 * Where a download is written (directory + fileName) and who hears of it.
 */
public final class DownloadOptions {
    public String directory;
    public String fileName;
    public DownloadCallbackBase callback;
}
