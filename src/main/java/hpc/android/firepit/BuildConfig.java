package hpc.android.firepit;

public final class BuildConfig {
  public static final boolean DEBUG = false;
}
