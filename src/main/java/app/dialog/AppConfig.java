/*
 * Holds three static settings, zero until other code assigns them; the instance getters only read
 * these shared static fields.
 */
package app.dialog;

/**
 * AppConfig 是一个单例配置类，保存几个静态数值并提供读取方法。
 */
public final class AppConfig {
    public static final AppConfig instance = new AppConfig();
    public static int columnCount;
    public static float scaleFactor;
    public static int padding;

    public final int getColumnCount() {
        return columnCount;
    }

    public final float getScaleFactor() {
        return scaleFactor;
    }

    public final int getPadding() {
        return padding;
    }
}
