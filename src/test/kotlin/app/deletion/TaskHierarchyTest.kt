package app.deletion

import io.gitlab.sylanor.magnolienotes.daten.Aufgabe
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

/** The hierarchy's repairs: a parent cycle is broken at its smallest uid, a duplicated uid is replaced, and a move under a descendant is refused. */
class TaskHierarchyTest {
    @Test
    fun cycleIsBrokenAtItsSmallestUidAndDuplicateUidsAreReplaced() {
        val repariert = TaskHierarchy.normalize(listOf(
            Aufgabe("1", uid = "c", parentUid = "b"), Aufgabe("2", uid = "b", parentUid = "a"), Aufgabe("3", uid = "a", parentUid = "c"),
            Aufgabe("4", uid = "d"), Aufgabe("5", uid = "d", parentUid = "x"),
        ))
        assertEquals(listOf("b", "a", "", "", ""), repariert.map { it.parentUid })
        assertEquals(listOf(TaskHierarchy.hashUid("4"), TaskHierarchy.hashUid("5")), repariert.drop(3).map { it.uid })
        assertEquals(listOf("a", "b", "c"), TaskHierarchy.flatten(repariert.take(3), null).map { it.task.uid })
        assertNull(TaskHierarchy.reparent("a", "c", repariert))
    }
}
