package oms.mmc.versionhelper;

/**
 * Told how a pay flow that a page started ended.
 */
public interface VersionPayListener {

    void onPayFailture();

    void onPaySuccess(String productId);

    void onPayCancel();
}
