package app.work

/**
 * Zusammengelegter Halter kleiner Helfer. sp(n) ist die Schriftgröße n sp als gepackte TextUnit
 * (androidx.compose.ui.unit.TextUnitKt.getSp), wie sie die übersetzten Text-Aufrufe weiterreichen.
 */
object AppStatusReader {
    @JvmStatic
    fun sp(value: Int): Long = C1.f.b0(value)
}
