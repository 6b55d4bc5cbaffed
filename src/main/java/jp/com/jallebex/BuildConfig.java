package jp.com.jallebex;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
