package mobile.stury.kidpad;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
