/*
 * Holds device and build details for a crash report; toString labels them AbsturzMetadaten instead
 * of using the class name.
 */
package app.sync

data class CrashMetadata (
    val zeitUtc: String,
    val appVersion : String = "1.0.21",
    val androidVersion: String,
    val api: Int,
    val hersteller: String,
    val modell: String,
) {
    override fun toString(): String =
        "AbsturzMetadaten(zeitUtc=$zeitUtc, appVersion=$appVersion, androidVersion=$androidVersion, api=$api, hersteller=$hersteller, modell=$modell)"
}
