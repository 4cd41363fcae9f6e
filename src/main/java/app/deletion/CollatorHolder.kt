package app.deletion

/**
 * Feste Reihenfolge der uids, wie sie TaskHierarchy für Gleichstände nutzt (natürliche
 * String-Ordnung, auf allen Geräten gleich).
 */
object CollatorHolder {
    @JvmField
    val comparator: Comparator<String> = naturalOrder()
}
