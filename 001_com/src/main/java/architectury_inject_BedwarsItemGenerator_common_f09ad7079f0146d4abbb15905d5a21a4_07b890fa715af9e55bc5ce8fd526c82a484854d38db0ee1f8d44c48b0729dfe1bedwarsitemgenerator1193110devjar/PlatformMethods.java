/*
 * Reports this build's current target platform as the fixed string "fabric", with no runtime
 * check.
 */
package architectury_inject_BedwarsItemGenerator_common_f09ad7079f0146d4abbb15905d5a21a4_07b890fa715af9e55bc5ce8fd526c82a484854d38db0ee1f8d44c48b0729dfe1bedwarsitemgenerator1193110devjar;

public final class PlatformMethods {
    public static String getCurrentTarget() {
        return "fabric";
    }
}
