/*
 * Holds one-shot image options for GlideImageLoader: whether to round corners, whether to
 * centre-crop first, and a corner radius. The static factories are the only way to set them, since
 * the setters are private. Each factory turns corner rounding on.
 */
package mmc.image;

import java.io.Serializable;

public class LoadConfig implements Serializable {

    private boolean isLoadToCorner;
    private boolean isCenterCrop;
    /**
     * Zero means no override, so GlideImageLoader keeps its 8dp default. Any other value is passed
     * to the transform as a pixel radius.
     */
    private int cornerRadius;

    public static LoadConfig getCornerConfig() {
        LoadConfig config = new LoadConfig();
        config.setLoadToCorner(true);
        return config;
    }

    public static LoadConfig getCornerConfig(int radius) {
        LoadConfig config = new LoadConfig();
        config.setLoadToCorner(true);
        config.setCornerRadius(radius);
        return config;
    }

    public static LoadConfig getCornerCenterCropConfig() {
        LoadConfig config = new LoadConfig();
        config.setLoadToCorner(true);
        // Centre crop is honoured only by loadUrlImage; loadFileImage ignores it.
        config.isCenterCrop = true;
        return config;
    }

    /**
     * Example: getCornerCenterCropConfig(10) yields rounding on, centre crop on and a radius of
     * 10.
     */
    public static LoadConfig getCornerCenterCropConfig(int radius) {
        LoadConfig config = new LoadConfig();
        config.setLoadToCorner(true);
        config.isCenterCrop = true;
        config.setCornerRadius(radius);
        return config;
    }


    public boolean isFitCenterCrop() {
        return isCenterCrop;
    }

    public boolean isLoadToCorner() {
        return isLoadToCorner;
    }

    private LoadConfig setLoadToCorner(boolean loadToCorner) {
        isLoadToCorner = loadToCorner;
        return this;
    }

    private LoadConfig setCornerRadius(int radius) {
        this.cornerRadius = radius;
        return this;
    }

    public int getCornerRadius() {
       return cornerRadius;
    }

}
