package install;

/**
 * 앱의 설치출처.
 */
public enum InstallSource {
    DEVELOPER(1), USER_SIDELOAD(2), TEST_DISTRIBUTION(3), APP_STORE(4);

    private final int id;

    InstallSource(int id) {
        this.id = id;
    }

    /**
     * Installer 패키지가 있으면 설치 출처는 APP_STORE로 간주합니다.
     * @param installerPackage Installer 패키지(없는 경우 null)
     * @return 설치출처
     */
    public static InstallSource fromStore(String installerPackage) {
        if (installerPackage != null) {
            return APP_STORE;
        }

        return DEVELOPER;
    }

    public int getId() {
        return id;
    }

    @Override
    public String toString() {
        return Integer.toString(id);
    }
}
