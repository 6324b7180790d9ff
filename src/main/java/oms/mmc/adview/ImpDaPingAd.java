package oms.mmc.adview;

import android.app.Activity;

/**
 * 大屏广告
 */
public interface ImpDaPingAd {

    /**
     * 初始化
     */
    void initDapingAd();

    /**
     * 显示当前大屏广告，记得在其他地方运行 destoryDaPingAd
     *
     * @param act Activity
     */
    void showDaPingAd(Activity act);

    /**
     * Releases the ad shown by showDaPingAd. Call it when that ad is no longer needed.
     */
    void destoryDaPingAd();

}
