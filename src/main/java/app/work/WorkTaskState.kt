/*
 * Holds three untyped fields, context, buffer and current, whose meaning depends on the
 * constructor. The modes are a nesting scope with a parent link, a stack of values rooted at a
 * ComparatorSet, a per-thread value map guarded by a lock object, or a database delete helper.
 * Each method casts the fields to the types its mode needs, so calling a method from another mode
 * fails with a cast error. In stack mode push and pop move current on and off buffer, and reset
 * returns to the root.
 */
package app.work

import android.content.Context
import androidx.work.impl.WorkDatabase_Impl
import app.contact.AndroidContact
import app.notes.collect.LongSparseMap
import app.notes.collect.LongSparseMaps
import core.NestingScope
import drawing.CanvasDrawState
import graphics.Canvas2
import helpers.ErrorFormatter
import input.SyncFolder
import layers.DrawLayer
import layout.ComparatorSet
import nodes.NestedNode
import observer.ObserverAction
import runtime.ComposeHelper
import runtime.ThreadIds
import units.DisplayDensity
import units.DrawDirection
import units.PackedValue
import java.util.ArrayList
import java.util.concurrent.atomic.AtomicReference

class WorkTaskState {
    var context: Any? = null
    var buffer: Any? = null
    var current: Any? = null

    constructor(scope: NestingScope, parent: WorkTaskState?) {
        this.context = scope
        buffer = parent
        current = scope.active
    }

    constructor(root: ComparatorSet) {
        context = root
        buffer = ArrayList<Any?>()
        current = root
    }

    /**
     * Kind 7 only stores an ObserverAction in buffer and leaves context and current null. Any
     * other kind sets up the thread map, starting from LongSparseMaps.initial, with a fresh object
     * in buffer as its lock.
     */
    constructor(kind: Int) {
        when (kind) {
            7 -> buffer = ObserverAction(17, this)
            else -> {
                context = AtomicReference(LongSparseMaps.initial)
                buffer = Any()
            }
        }
    }

    constructor()

    companion object {
        // True when any of the requested fields has a value
        @JvmStatic
        fun hasContactInfo(
            fields: Set<String>,
            state: AndroidContact
        ): Boolean {
            // The field name "telefone" checks phone numbers and any other name checks the other
            // values, so an empty set gives false.
            return fields.any {
                when (it) {
                    "telefone" -> !state.info.phones.isEmpty()
                    else -> !state.info.otherValues.isEmpty()
                }
            }
        }
    }

    /**
     * Clears the saved stack before pointing current back at the root, then resets the root
     * itself, so no earlier push survives.
     */
    fun reset() {
        (buffer as ArrayList<*>).clear()
        current = context
        (context as ComparatorSet).reset()
    }

    /**
     * A null id clears the whole map; otherwise only entries whose key equals the id are removed.
     * Synchronized on this instance.
     */
    @Synchronized
    fun removeEntries(taskId: Any?) {
        if (taskId == null) {
            (current as LinkedHashMap<*, *>).clear()
        } else {
            (current as LinkedHashMap<Any?, Any?>).entries.removeAll { it.key == taskId }
        }
    }

    fun getTextStyle(): Canvas2 {
        return (current as CanvasDrawState).params.canvas
    }

    fun setTextStyle(canvas: Canvas2) {
        (current as CanvasDrawState).params.canvas = canvas
    }

    /**
     * Saves the old current on the stack so a later pop restores it, which means pushes and pops
     * must pair up.
     */
    fun push(value: Any?) {
        (buffer as ArrayList<Any?>).add(current)
        current = value
    }

    /**
     * False only when this scope's active value is still current and no parent is nested. A root
     * whose current equals active gives false, and once current changes on any level of the chain
     * it gives true.
     */
    fun isNested(): Boolean {
        if ((context as NestingScope).active === current) {
            val parent = buffer as WorkTaskState?
            if (parent == null || !parent.isNested()) {
                return false
            }
        }
        return true
    }

    /**
     * An empty stack is reported through ComposeHelper.fail before the removal.
     */
    fun pop() {
        val stack = buffer as ArrayList<Any?>
        if (stack.isEmpty()) {
            ComposeHelper.fail("empty stack")
        }
        current = stack.removeAt(stack.size - 1)
    }

    /**
     * Must run off the main thread. The compiled statement is bound to the id at index 1 and run
     * inside a transaction that is marked successful only when the delete completes.
     * endTransaction in the inner finally closes the transaction either way, and the outer finally
     * releases the statement even if beginTransaction throws.
     */
    fun deleteById(id: String) {
        val database = context as WorkDatabase_Impl
        database.assertNotMainThread()
        val statement = buffer as WorkDeleteStatement
        val compiled = statement.acquire()
        compiled.bindString(1, id)
        try {
            database.beginTransaction()
            try {
                compiled.executeUpdateDelete()
                database.setTransactionSuccessful()
            } finally {
                database.endTransaction()
            }
        } finally {
            statement.release(compiled)
        }
    }

    /**
     * The main thread reads current directly, without locking. Other threads look up their thread
     * id in the current map snapshot and get null if they have never stored a value.
     */
    val threadLocal: Any?
        get() = if (Thread.currentThread().id == ThreadIds.mainThreadId) {
            current
        } else {
            val map = (context as AtomicReference<LongSparseMap>).get()
            val index = map.indexOfKey(Thread.currentThread().id)
            if (index >= 0) map.values[index] else null
        }

    fun setThreadLocal(value: Any?) {
        if (Thread.currentThread().id == ThreadIds.mainThreadId) {
            current = value
        } else synchronized(buffer!!) {
            val map = (context as AtomicReference<LongSparseMap>).get()
            val index = map.indexOfKey(Thread.currentThread().id)
            if (index >= 0) {
                map.values[index] = value
            } else {
                (context as AtomicReference<LongSparseMap>).set(map.put(Thread.currentThread().id, value))
            }
        }
    }

    /**
     * Resolves a parent only for an attached node. A null or detached node, or no parent, yields a
     * packed value of 0; otherwise the result is the parent's postProcess result for both
     * arguments.
     */
    suspend fun fetchSuspend(first: Long, second: Long): PackedValue {
        val node = context as NestedNode?
        var parent: NestedNode? = null
        if (node != null && node.isAttached) {
            parent = ErrorFormatter.resolveParent(node) as NestedNode?
        }
        val result = if (parent == null) {
            0L
        } else {
            parent.postProcess(first, second).packed
        }
        return PackedValue(result)
    }

    /**
     * Same lookup as fetchSuspend, but through preProcess with one argument.
     */
    suspend fun fetchSuspendSingle(value: Long): PackedValue {
        val node = context as NestedNode?
        var parent: NestedNode? = null
        if (node != null && node.isAttached) {
            parent = ErrorFormatter.resolveParent(node) as NestedNode?
        }
        val result = if (parent == null) {
            0L
        } else {
            parent.preProcess(value).packed
        }
        return PackedValue(result)
    }

    fun stopRefresh() {
        val host = (context as ComparatorSet).focusHost
        // Does nothing when the ComparatorSet has no focus host.
        host?.stopRefresh()
    }

    /**
     * True only when both contact permissions are granted, since 0 is
     * PackageManager.PERMISSION_GRANTED, so one missing permission gives false.
     */
    fun hasContactsPermission(): Boolean {
        return listOf(
            "android.permission.READ_CONTACTS",
            "android.permission.WRITE_CONTACTS"
        ).all { (context as Context).checkSelfPermission(it) == 0 }
    }

    /**
     * The font, line-height and text-style accessors act on current's params, so they follow push
     * and pop and require current to be a CanvasDrawState.
     */
    fun getValue(): Any? = current
    fun getFontFamily(): DisplayDensity = (current as CanvasDrawState).params.density
    fun setFontFamily(density: DisplayDensity) {
        (current as CanvasDrawState).params.density = density
    }

    fun getFontWeight(): DrawDirection = (current as CanvasDrawState).params.direction
    fun setFontWeight(direction: DrawDirection) {
        (current as CanvasDrawState).params.direction = direction
    }

    fun getLineHeight(): Long = (current as CanvasDrawState).params.size
    fun setLineHeight(size: Long) {
        (current as CanvasDrawState).params.size = size
    }

    fun getFormat(): DrawLayer = buffer as DrawLayer
    /**
     * Replaces buffer, the same field that holds the stack, parent or lock in other modes.
     */
    fun setFormat(layer: DrawLayer) {
        buffer = layer
    }

    fun getKeyboardActions(): SyncFolder {
        // A null buffer raises UninitializedPropertyAccessException instead of a cast error.
        return (buffer as SyncFolder?)
            ?: throw UninitializedPropertyAccessException("lateinit property keyboardActions has not been initialized")
    }
}
