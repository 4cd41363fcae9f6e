package app.deletion

import io.gitlab.sylanor.magnolienotes.daten.Aufgabe

/**
 * Reine Domänenlogik für bedeutungserhaltende Korrekturen und strukturelle Änderungen
 * an der Aufgabenhierarchie.
 */
object TaskHierarchy {

    /**
     * Orders by uid; used as the deterministic tie-breaker for duplicate repair, cycle breaking
     * and display ties.
     */
    private val bomSort = compareBy<Aufgabe> { it.uid }
    private val topSort = compareBy<Aufgabe> { it.order }

    /** Geschwisterreihenfolge: nach order, bei Gleichstand nach uid (TaskComparator Art 1; TrashManager liest sie als Aufgabenindex). */
    val siblingComparator: Comparator<Aufgabe> = Comparator { a, b -> TaskComparator(listOf(a, b), 1)(0, 1) }

    /** Die feste Reihenfolge der uids für Gleichstände ([CollatorHolder]), unter dem Namen, den FieldComparator liest. */
    val comparator: Comparator<String> get() = CollatorHolder.comparator

    /**
     * Verschiebt eine Aufgabe samt Unterbaum unter einen neuen Elternteil und hängt sie
     * an dessen Kinder an. Liefert null, wenn die Aufgabe oder der Elternteil fehlt oder
     * ein Zyklus entstehen würde.
     */
    fun reparent(
        uid: String,
        parentUid: String,
        input: List<Aufgabe>,
    ): List<Aufgabe>? {
        val source = normalize(input)
        val task = source.firstOrNull { it.uid == uid } ?: return null
        if (parentUid == uid) return null
        // An empty parentUid means moving the task to the root level.
        if (parentUid.isNotEmpty() && source.none { it.uid == parentUid }) return null
        // Placing a task under one of its own descendants would create a cycle.
        if (parentUid in descendantUids(uid, source)) return null
        // Appends after the current siblings; normalize then renumbers orders to 0..n-1.
        val order = source.count { it.parentUid == parentUid }
        val updated = source.map {
            if (it.uid == uid) task.copy(parentUid = parentUid, order = order) else it
        }
        return normalize(updated)
    }

    /**
     * Baut eine Tiefensuche-Anzeige der Aufgabenhierarchie auf.
     *
     * Ein expliziter Stapel ersetzt rekursive Aufrufe, sodass auch tiefe Hierarchien
     * keinen Stapelüberlauf auslösen. Geschwister folgen dem übergebenen Vergleicher,
     * sonst der Standardreihenfolge.
     */
    fun flatten(
        input: List<Aufgabe>,
        comparator: Comparator<Aufgabe>?,
    ): ArrayList<HierarchischeAufgabe> {
        val source = normalize(input)
        // A given comparator replaces the stored order entirely, and uid breaks its ties.
        val byParent = source.groupBy { it.parentUid }.mapValues { (_, tasks) ->
            tasks.sortedWith(comparator?.then(bomSort) ?: topSort)
        }
        val result = ArrayList<HierarchischeAufgabe>(source.size)
        val stack = ArrayDeque<Pair<Aufgabe, Int>>()
        // Pushed in reverse so the first sibling is popped first and the output keeps sibling
        // order.
        byParent[""].orEmpty().asReversed().forEach { stack.addLast(it to 0) }
        while (stack.isNotEmpty()) {
            val (task, depth) = stack.removeLast()
            result += HierarchischeAufgabe(task, depth)
            byParent[task.uid].orEmpty().asReversed().forEach { stack.addLast(it to depth + 1) }
        }
        return result
    }

    /**
     * The result excludes uid itself and lists descendants in discovery order; the add check stops
     * a node from being visited twice.
     */
    fun descendantUids(uid: String, input: List<Aufgabe>): LinkedHashSet<String> {
        val byParent = normalize(input).groupBy { it.parentUid }
        val result = linkedSetOf<String>()
        val stack = ArrayDeque<String>().apply { add(uid) }
        while (stack.isNotEmpty()) {
            byParent[stack.removeLast()].orEmpty().forEach {
                if (result.add(it.uid)) stack += it.uid
            }
        }
        return result
    }

    /** Repariert doppelte oder leere UIDs, Elternverweise, Zyklen und die Geschwisterreihenfolge. */
    fun normalize(input: List<Aufgabe>): List<Aufgabe> {
        // An empty input is returned as the same instance.
        if (input.isEmpty()) return input
        val uidCounts = input.mapIndexedNotNull { index, task ->
            task.uid.trim().takeIf { it.isNotEmpty() }?.let { it to index }
        }.groupBy({ it.first }, { it.second })
        // Only uids held by exactly one task are kept, so every copy of a duplicated uid is
        // replaced, including the first.
        val safeUids = uidCounts.filterValues { it.size == 1 }.keys
        val result = input.toMutableList()
        val usedUids = LinkedHashSet<String>()
        val duplicateCounters = LinkedHashMap<String, Int>()

        // Doppelte oder leere UIDs erhalten eine aus der ID abgeleitete neue UID.
        // Der deterministische ursprüngliche Index ist der stabile Tie-Breaker.
        for (index in input.indices.sortedWith(Comparator<Int>(TaskComparator(input, 0)))) {
            val original = result[index]
            var uid = original.uid.trim()
            if (uid !in safeUids || !usedUids.add(uid)) {
                val id = original.id
                // Generation 0 uses the empty salt, which equals hashUid(id). Later generations
                // use salts "0", "1", and so on, and continue per id across tasks that share it.
                var generation = duplicateCounters[id] ?: 0
                while (true) {
                    val candidate = saltedHashUid(
                        id,
                        if (generation == 0) "" else (generation - 1).toString(),
                    )
                    generation += 1
                    // A candidate may not take a uid that another task holds uniquely, even if
                    // that task has not been processed yet.
                    if (candidate !in safeUids && usedUids.add(candidate)) {
                        uid = candidate
                        break
                    }
                }
                duplicateCounters[id] = generation
            }
            result[index] = original.copy(uid = uid)
        }

        // Die Elternzuordnung erfolgt erst nach der UID-Reparatur.
        val byUid = result.associateBy { it.uid }
        result.indices.forEach { index ->
            val task = result[index]
            // The parent is resolved from the unrepaired parent reference in the input.
            val originalParentUid = input[index].parentUid.trim()
            val parent = byUid[originalParentUid] ?: uidCounts[originalParentUid]
                ?.singleOrNull()?.let(result::get)
            // A self-reference or an unknown parent makes the task a root. A negative order falls
            // back to the list index.
            result[index] = task.copy(
                parentUid = parent?.uid?.takeIf { it != task.uid }.orEmpty(),
                order = task.order.takeIf { it >= 0 } ?: index,
            )
        }

        // Zyklen werden aufgebrochen, indem ein Eintrag des Zyklus zur Wurzel wird.
        val indexByUid = result.withIndex().associate { it.value.uid to it.index }
        // Chains already checked are not walked again, so each task is visited about once overall.
        val safeFromCycle = LinkedHashSet<String>()
        for (start in result.indices) {
            val chain = ArrayList<Int>()
            val chainIndex = LinkedHashMap<String, Int>()
            var current: Int? = start
            var cycleStart: Int? = null
            while (current != null) {
                val task = result[current]
                if (task.uid in safeFromCycle || chainIndex.containsKey(task.uid)) break
                chainIndex[task.uid] = chain.size
                chain += current
                val parentIndex = indexByUid[task.parentUid]
                if (parentIndex == null) break
                if (chainIndex.containsKey(result[parentIndex].uid)) {
                    cycleStart = parentIndex
                    break
                }
                current = parentIndex
            }
            cycleStart?.let { entryIndex ->
                val cycle = chain.subList(chainIndex[result[entryIndex].uid]!!, chain.size)
                // The cycle member with the smallest uid becomes the root, independent of list
                // order.
                val entry = cycle.minWith(Comparator<Int>(TaskComparator(result, 0)))
                result[entry] = result[entry].copy(parentUid = "")
            }
            safeFromCycle += chain.map { result[it].uid }
        }

        // Geschwister erhalten fortlaufende Positionen.
        result.indices.groupBy { result[it].parentUid }.values.forEach { siblings ->
            siblings.sortedWith(Comparator<Int>(TaskComparator(result, 1)))
                .forEachIndexed { order, index -> result[index] = result[index].copy(order = order) }
        }
        return result
    }

    /** Erzeugt eine UID aus zwei FNV-1a-Hashes (vorwärts und rückwärts) über Präfix, ID und Salz. */
    fun saltedHashUid(id: String, salt: String): String {
        // NUL separators keep the fields apart, so id "ab" with salt "" hashes differently from id
        // "a" with salt "b".
        val bytes = "magnolie-task-v1\u0000$id\u0000$salt".toByteArray(Charsets.UTF_8)
        // FNV-1a 32-bit offset basis and prime. Int multiplication wraps modulo 2^32, as FNV
        // requires.
        var first = 0x811C9DC5.toInt()
        var second = 0x811C9DC5.toInt()
        for (byte in bytes) {
            // Masking prevents sign extension of bytes at or above 0x80.
            first = (first xor (byte.toInt() and 0xff)) * 0x01000193
        }
        for (index in bytes.indices.reversed()) {
            second = (second xor (bytes[index].toInt() and 0xff)) * 0x01000193
        }
        // Each hash is printed as unsigned and padded to 8 hex digits, which gives 16 digits in
        // total.
        return "mag-task-" +
            first.toUInt().toString(16).padStart(8, '0') +
            second.toUInt().toString(16).padStart(8, '0') +
            "@magnolie-organizer"
    }

    fun hashUid(id: String): String = saltedHashUid(id, "")

    /** The uid of a new task under the name DraftCreator uses. */
    @JvmStatic
    fun buildPath(id: String, salt: String): String = saltedHashUid(id, salt)

    /**
     * Verschiebt eine Aufgabe innerhalb derselben Geschwistergruppe um eine Position,
     * indem sie die Position mit dem Nachbarn tauscht.
     *
     * Ist die Aufgabe unbekannt, wird null geliefert; ohne Nachbarn bleibt die
     * normalisierte Liste unverändert.
     */
    fun moveTask(direction: Int, uid: String, input: List<Aufgabe>): List<Aufgabe>? {
        // Only single steps up (-1) or down (+1) are allowed.
        require(direction == -1 || direction == 1)
        val items = normalize(input).toMutableList()
        val task = items.firstOrNull { it.uid == uid } ?: return null
        val siblings = items.filter { it.parentUid == task.parentUid }.sortedWith(topSort)
        val index = siblings.indexOfFirst { it.uid == uid }
        // At the first or last sibling the normalized list is returned, not null.
        val neighbour = siblings.getOrNull(index + direction) ?: return items
        fun applyTaskOrder(current: Aufgabe): Aufgabe {
            val order = when (current.uid) {
                // After normalize the sibling orders are contiguous, so swapping them swaps the
                // two positions.
                task.uid -> neighbour.order
                neighbour.uid -> task.order
                else -> return current
            }
            return current.copy(order = order)
        }
        items.replaceAll(::applyTaskOrder)
        return normalize(items)
    }
}
