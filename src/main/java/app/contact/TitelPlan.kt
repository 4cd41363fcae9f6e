package app.contact

/** Geplante Titeländerung eines Eintrags von [vorher] nach [nachher]. */
data class TitelPlan(
    val id: Long,
    val konto: Konto,
    val sourceId: String?,
    val vorher: String,
    val nachher: String,
    val pruefungen: List<Any?>,
    val identitaet: String,
)
