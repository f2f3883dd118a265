package audiofile.manager;

public final class BuildConfig {
    public static final boolean DEBUG = true;
}
