/*
 * Shares two untyped fields, target and store, across unrelated roles chosen by the constructor: a
 * serializer cache, a work-stop dispatcher and a lazily created span holder. Each method casts
 * target and store to the types one constructor supplies, so calling a method on an instance built
 * by another constructor fails with a cast error. serializerFor needs the function constructor,
 * startWork the processor and executor constructor, and attachSpan needs a SpanMaker in store.
 */
package app.work

import android.text.Spannable
import android.text.SpannableString
import androidx.work.impl.WorkDatabase_Impl
import app.lazy.WorkProcessor
import app.lazy.WorkSpecId
import core.SpanMaker
import events.EventSink
import executor.WorkTaskExecutor
import serializers.ActionCallback
import serializers.BluetoothVerifyTask
import serializers.SerializerLookup
import settings.SettingsHolder
import settings.SettingsWrapper
import spans.EditableSpannable
import spans.GlyphInfo
import spans.SpanCallback
import spans.TextSanitizer
import tasks.StopWorkTask
import java.lang.ref.Reference
import java.lang.ref.ReferenceQueue
import java.util.ArrayList
import java.util.concurrent.ConcurrentHashMap
import kotlin.reflect.KClass
import kotlin.reflect.KType
import kotlinx.serialization.KSerializer

class TaskSpanCache : SpanCallback, SerializerLookup {
    /**
     * Mutable because attachSpan creates the EditableSpannable on first use when target starts as
     * null.
     */
    var target: Any?
    val store: Any?

    constructor(database: WorkDatabase_Impl) {
        this.target = database
        this.store = DatabaseAdapter(database, 3)
    }

    constructor() {
        this.target = EventSink(arrayOfNulls<Reference<*>>(16))
        this.store = ReferenceQueue<Any>()
    }

    constructor(processor: WorkProcessor, workTaskExecutor: WorkTaskExecutor) {
        this.target = processor
        this.store = workTaskExecutor
    }

    constructor(target: Any?, store: Any?) {
        this.target = target
        this.store = store
    }

    /**
     * The function is called on cache misses in serializerFor, and the concurrent map holds one
     * holder per Java class.
     */
    constructor(compute: Function2<*, *, *>) {
        this.target = compute
        this.store = ConcurrentHashMap<Any, Any>()
    }

    constructor(settings: SettingsHolder) {
        this.store = settings
        this.target = SettingsWrapper(settings)
    }

    override fun getSpannable(): EditableSpannable? {
        return target as EditableSpannable?
    }

    /**
     * Two-level cache: first a holder per Java class, then a Result per list of wrapped type
     * arguments. Failures are cached as well, because runCatching stores the exception in the
     * Result instead of throwing.
     */
    override fun serializerFor(key: KClass<*>, types: ArrayList<KType>): Result<KSerializer<*>?> {
        val map = store as ConcurrentHashMap<Any, Any>
        val javaClass = key.java
        var holder = map[javaClass]
        if (holder == null) {
            holder = BluetoothVerifyTask()
            // putIfAbsent keeps one holder per class when two threads miss at once, and the losing
            // thread adopts the holder that won.
            val existing = map.putIfAbsent(javaClass, holder)
            if (existing != null) {
                holder = existing
            }
        }
        val entry = holder as BluetoothVerifyTask
        // The list of ActionCallback wrappers, one per type in the same order, is the inner cache
        // key.
        val list = ArrayList<Any>(types.size)
        for (type in types) {
            list.add(ActionCallback(type))
        }
        val cache = entry.serializers
        var cached = cache[list]
        if (cached == null) {
            val result = runCatching { (target as Function2<KClass<*>, ArrayList<KType>, KSerializer<*>?>).invoke(key, types) }
            // If another thread stored a result first, that one is returned and this thread's
            // result is dropped, so the compute function may run more than once per key.
            cached = cache.putIfAbsent(list, result) ?: result
        }
        return cached as Result<KSerializer<*>?>
    }

    fun startWork(workSpecId: WorkSpecId, reason: Int) {
        // Builds the task with false and the given reason and hands it to the executor instead of
        // running it here.
        val task = StopWorkTask(target as WorkProcessor, workSpecId, false, reason)
        (store as WorkTaskExecutor).execute(task)
    }

    override fun attachSpan(sequence: CharSequence, start: Int, end: Int, glyph: GlyphInfo): Boolean {
        // Glyphs with flag bit 4 set are accepted without adding a span. Every path reports true.
        if ((glyph.flags and 4) > 0) {
            return true
        }
        // The first call wraps the text once: a Spannable is reused directly, and any other
        // CharSequence is copied into a SpannableString. Later calls reuse that wrapper and ignore
        // their own sequence argument.
        if (target == null) {
            target = EditableSpannable(if (sequence is Spannable) sequence else SpannableString(sequence))
        }
        // Fails fast when no span factory is set
        (store as SpanMaker).javaClass
        val span = TextSanitizer(glyph)
        (target as EditableSpannable).setSpan(span, start, end, 33)
        return true
    }
}
