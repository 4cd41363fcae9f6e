package app.contact

/** Konto: `account_name`- und `account_type`-Spalten. */
data class Konto(
    val name: String?,
    val type: String?,
    val dataSet: String?,
)
