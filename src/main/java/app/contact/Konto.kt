package app.contact

/** Konto: `account_name`- und `account_type`-Spalten. */
data class Konto(
    val name: String?,
    val type: String?,
    val dataSet: String?,
)

/** Der Name, unter dem ContactGroupManager das Konto führt. */
typealias Account = Konto
