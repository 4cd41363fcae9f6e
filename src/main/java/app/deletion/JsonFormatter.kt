package app.deletion

import app.sync2.JsonEncoder

/** Ein JSON-Wert als Text in der kanonischen Form des Abgleichs (JsonEncoder). */
object JsonFormatter {
    fun format(wert: d2.m_2): String = JsonEncoder.encodeUtf8(wert).decodeToString()
}
