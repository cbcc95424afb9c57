package com.commonsware.cwac.saferoom;

public final class R {
  private R() {}

  public static final class string {
    public static final int library_android_database_sqlcipher_author=2132017643;
    public static final int library_android_database_sqlcipher_authorWebsite=2132017644;
    public static final int library_android_database_sqlcipher_isOpenSource=2132017645;
    public static final int library_android_database_sqlcipher_libraryDescription=2132017646;
    public static final int library_android_database_sqlcipher_libraryName=2132017647;
    public static final int library_android_database_sqlcipher_libraryVersion=2132017648;
    public static final int library_android_database_sqlcipher_libraryWebsite=2132017649;
    public static final int library_android_database_sqlcipher_licenseLink=2132017650;
    public static final int library_android_database_sqlcipher_repositoryLink=2132017651;

    private string() {}
  }
}
