package app.resources.ids;

import android.util.Size;

/**
 * What the companion service tells the phone about this face: its package, its service class and
 * the names of its settings and result files; built with CompanionConfigBuilder.
 */
public class CompanionConfig {
    private final String settingXmlFileName;
    private final String resultXmlFileName;
    private final String packageName;
    private final String className;

    private CompanionConfig(CompanionConfigBuilder builder) {
        settingXmlFileName = builder.settingsFile;
        resultXmlFileName = builder.resultFile;
        packageName = builder.packageName;
        className = builder.serviceName;
    }

    public String getPackageName() {
        return packageName;
    }

    /**
     * The watch-face service's full class name.
     */
    public String getClassName() {
        return className;
    }

    public String getSettingXmlFileName() {
        return settingXmlFileName;
    }

    public String getResultXmlFileName() {
        return resultXmlFileName;
    }

    /**
     * Collects the file, package and service names; the face, canvas size and display name it is
     * handed are not kept.
     */
    public static class CompanionConfigBuilder {
        private String settingsFile;
        private String resultFile;
        private String packageName;
        private String serviceName;

        public CompanionConfigBuilder(BaseWatchFace watchFace, Size size) {
        }

        public CompanionConfigBuilder setName(String name) {
            return this;
        }

        public CompanionConfigBuilder setSettingsFile(String settingsFile) {
            this.settingsFile = settingsFile;
            return this;
        }

        public CompanionConfigBuilder setResultFile(String resultFile) {
            this.resultFile = resultFile;
            return this;
        }

        public CompanionConfigBuilder setPackageName(String packageName) {
            this.packageName = packageName;
            return this;
        }

        public CompanionConfigBuilder setServiceName(String serviceName) {
            this.serviceName = serviceName;
            return this;
        }

        public CompanionConfig build() {
            return new CompanionConfig(this);
        }
    }
}
