package app.sync2

/** Funktionsverweis auf das Escaping beim Lesen des eigenen Profils. */
object EscapeFunctionRef : (String) -> String {
  override fun invoke(value: String): String = OwnProfile.escape(value)
}
