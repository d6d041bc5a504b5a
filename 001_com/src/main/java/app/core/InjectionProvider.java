package app.core;

/**
 * The "injection" provider: rules the system keeps so that an account or share app answers the
 * quick app (its package info and signature, the calling package, the activity a callback goes to).
 * No such system service stands in the tree: every member answers "not supported by os" (false, or
 * nothing done), which the account and share adapters handle.
 */
public class InjectionProvider {
    public boolean isSupported() {
        return false;
    }

    public boolean isEnabled() {
        return false;
    }

    public boolean canInjectPackageInfo() {
        return false;
    }

    public boolean canInjectCallingPackageRule() {
        return false;
    }

    public boolean canInjectRedirectRule() {
        return false;
    }

    public boolean injectPackageInfo(String packageName, String replacePackage, String signature) {
        return false;
    }

    public void removePackageInfo(String packageName) {
    }

    public boolean injectCallingPackage(String caller, String target, String callingPackage, String replacePackage) {
        return false;
    }

    public void addCallingPackageRule(String caller, String target, String callingPackage, String replacePackage) {
    }

    public void updateCallingPackageRule(String caller, String target, String callingPackage) {
    }

    public void clearPackageInfo(String packageName) {
    }

    public void removeCallingPackageRule(String caller, String target, String callingPackage) {
    }

    public boolean injectRedirectRule(String caller, String srcPackage, String srcActivity, String dstPackage,
                                      String dstActivity) {
        return false;
    }

    public void removeRedirectRule(String caller, String srcPackage, String srcActivity) {
    }

    public void registerPackage(String packageName, String replacePackage, String signature) {
    }

    public void unregisterPackage(String packageName) {
    }

    public void registerRedirect(String caller, String target, String callingPackage, String replacePackage) {
    }

    public void unregisterRedirect(String caller, String target, String callingPackage) {
    }
}
