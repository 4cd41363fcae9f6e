/*
 * Members of the merged holder ContactGroupManager moved out of it so that its contact groups,
 * automatic backup and wake lock compile; they stand for library internals that no public API
 * reaches: ProfileInstaller's diagnostics callback, animation-core's Animations, a text field's
 * selection manager, the runtime's ScopeMap over a MutableScatterMap's control bytes, emoji2's load
 * callback, pointer-input change tracking and a pattern cache. This file stays out of the build (README, "Library copies that stay out").
 */
package contacts

import B.d0_2
import B.r_2
import G.h1_2
import G.p0_2
import android.content.ContentProviderOperation
import android.content.ContentResolver
import android.content.ContentUris
import android.content.ContentValues
import android.content.Context
import android.net.Uri
import android.os.Build
import android.os.PowerManager
import android.provider.ContactsContract
import android.provider.DocumentsContract
import android.util.Log
import android.util.SparseArray
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.profileinstaller.ProfileInstallReceiver
import androidx.profileinstaller.ProfileInstaller
import app.backup.BackupDocument
import app.backup.BackupResult
import app.backup.BackupUtils
import app.backup.DocumentTree
import app.contact.Account
import app.contact.CharacterFilter
import app.contact.ContactGroup
import app.contact.ContactMerger
import app.contact.Member
import app.contact.Offer
import app.contact.TitlePlan
import app.contact.TitleStand
import java.io.ByteArrayOutputStream
import java.io.DataOutputStream
import java.io.IOException
import java.io.Serializable
import java.nio.CharBuffer
import java.nio.charset.CodingErrorAction
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.text.Normalizer
import java.time.Instant
import java.util.Arrays
import java.util.Locale
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.locks.ReadWriteLock
import java.util.regex.Pattern
import kotlinx.serialization.descriptors.SerialDescriptor

/**
 * Each method casts delegate to the one type it needs, so a method works only on an instance whose
 * constructor stored that type; otherwise the cast throws ClassCastException.
 */
class ContactGroupManagerParts : i1.c_2, m.t_2 {

    /**
     * Public and mutable; getCachedPattern also reads the delegate of the nested manager that
     * variant 9 stores here.
     */
    @JvmField
    var delegate: Any? = null

    /**
     * Any variant not listed, for example 0 or 10, takes the else branch, which passes 2 from API
     * 28 on and 3 below it.
     */
    constructor(variant: Int) {
        when (variant) {
            5 -> delegate = SparseArray<Any>(10)
            6 -> delegate = j.F_2()
            7 -> delegate = ContactGroupManager(9)
            // getCachedPattern locks this nested manager and calls get and put on its own
            // delegate.
            9 -> delegate = ContactGroupManager().also { it.delegate = I1.a_2(134, 0.75f, true) }
            18 -> {
                delegate = CopyOnWriteArrayList<Any>()
                HashMap<Any, Any>()
            }
            // lookupSerializer expects each value of this map to be another map keyed by its
            // second argument.
            24 -> delegate = ConcurrentHashMap<Any, Any>(16)
            25 -> delegate = j.t_2(10)
            else -> delegate = if (Build.VERSION.SDK_INT >= 28) C0.a_2('\u0000', 2) else C0.a_2('\u0000', 3)
        }
    }

    constructor(provider: J0.b_2?) {
        delegate = l.f(l.i_2.a, provider)
    }

    /**
     * Both deltas go unchanged to q; rotateAround uses the same q call.
     */
    fun panBy(deltaX: Float, deltaY: Float) {
        (delegate as C1.m_2).i().q(deltaX, deltaY)
    }

    fun applySelectionMode(
        splatState: D0.C_2,
        noteId: Long,
        fromFocus: Boolean,
        fallbackReader: r_2
    ) {
        val manager = delegate as d0_2
        // The last two false arguments are fixed; the boolean result then chooses between the two
        // modes.
        val collapsed = x0.I_2.b(d0_2.a(manager, splatState, noteId, fromFocus, false, fallbackReader, false))
        // A true result sets Cursor and a false result sets Selection.
        manager.n(if (collapsed) x.H_2.Cursor else x.H_2.Selection)
    }

    override fun a(resultCode: Int, cause: Serializable?) {
        // A code outside the ten listed logs an empty message.
        val codeName = when (resultCode) {
            ProfileInstaller.RESULT_INSTALL_SUCCESS -> "RESULT_INSTALL_SUCCESS"
            ProfileInstaller.RESULT_ALREADY_INSTALLED -> "RESULT_ALREADY_INSTALLED"
            ProfileInstaller.RESULT_UNSUPPORTED_ART_VERSION ->
                "RESULT_UNSUPPORTED_ART_VERSION"
            ProfileInstaller.RESULT_NOT_WRITABLE -> "RESULT_NOT_WRITABLE"
            ProfileInstaller.RESULT_DESIRED_FORMAT_UNSUPPORTED ->
                "RESULT_DESIRED_FORMAT_UNSUPPORTED"
            ProfileInstaller.RESULT_BASELINE_PROFILE_NOT_FOUND ->
                "RESULT_BASELINE_PROFILE_NOT_FOUND"
            ProfileInstaller.RESULT_IO_EXCEPTION -> "RESULT_IO_EXCEPTION"
            ProfileInstaller.RESULT_PARSE_EXCEPTION -> "RESULT_PARSE_EXCEPTION"
            ProfileInstaller.RESULT_INSTALL_SKIP_FILE_SUCCESS ->
                "RESULT_INSTALL_SKIP_FILE_SUCCESS"
            ProfileInstaller.RESULT_DELETE_SKIP_FILE_SUCCESS ->
                "RESULT_DELETE_SKIP_FILE_SUCCESS"
            else -> ""
        }
        // Only the three failure codes log at error level, passing cause as a Throwable, so a
        // cause of any other type makes this cast throw. Every other code logs at debug. The code
        // is stored on the receiver only after logging.
        when (resultCode) {
            ProfileInstaller.RESULT_BASELINE_PROFILE_NOT_FOUND,
            ProfileInstaller.RESULT_IO_EXCEPTION,
            ProfileInstaller.RESULT_PARSE_EXCEPTION -> Log.e("ProfileInstaller", codeName, cause as Throwable?)
            else -> Log.d("ProfileInstaller", codeName)
        }
        (delegate as ProfileInstallReceiver).resultCode = resultCode
    }

    override fun b() {
        Log.d("ProfileInstaller", "DIAGNOSTIC_PROFILE_IS_COMPRESSED")
    }

    fun addScope(key: Any?, value: Any?) {
        val created = delegate as j.F_2
        // e returns the slot of a present key, or the inverse of the free slot when the key is
        // absent.
        val index = created.e(key)
        val added = index < 0
        val current = if (added) null else created.c[index]
        var stored = value
        // A J_2 already under the key gets value added to it. A different single value is joined
        // with value in a new J_2. The same instance stays as it is. Example: key holds A, adding
        // B stores {A, B}, and adding A again to A keeps A.
        if (current != null) {
            if (current is j.J_2) {
                current.d(value)
                stored = current
            } else if (current !== value) {
                val set = j.J_2()
                set.d(current)
                set.d(value)
                stored = set
            } else {
                stored = current
            }
        }
        if (added) {
            // inv turns e's negative result back into the slot, so -6 becomes 5; the key goes in b
            // and the value in c at the same slot.
            val slot = index.inv()
            created.b[slot] = key
            created.c[slot] = stored
        } else {
            created.c[index] = stored
        }
    }

    @Suppress("UNCHECKED_CAST")
    fun lookupSerializer(descriptor: SerialDescriptor, key: e2.p_2): Any? {
        // The result is null when the descriptor has no inner map or that map lacks key.
        val map = (delegate as ConcurrentHashMap<Any, Any>)[descriptor] as Map<Any, Any>?
        return map?.get(key)
    }

    /**
     * index is ignored, so every index returns the same delegate.
     */
    override fun get(index: Int): m.D_2 = delegate as m.E_2

    fun createDeferredResult(): h1_2 {
        val emojiCompat = c1.i_2.a()
        val result: h1_2
        // When b() is 1, the result is F0.m_2(true) at once and no callback is made.
        if (emojiCompat.b() == 1) {
            result = F0.m_2(true)
        } else {
            val loaded: p0_2 = G.d_2.z(false)
            val callback = F0.i_2(loaded, this)
            (emojiCompat.a as ReadWriteLock).writeLock().lock()
            try {
                // Under the write lock, the callback is queued in b unless c is 1 or 2. In that
                // case it is posted through d with the current c. The finally releases the lock
                // even if add or post throws.
                if (emojiCompat.c != 1 && emojiCompat.c != 2) {
                    emojiCompat.b.add(callback)
                } else {
                    emojiCompat.d.post(c1.g_2(Arrays.asList(callback), emojiCompat.c, null))
                }
            } finally {
                (emojiCompat.a as ReadWriteLock).writeLock().unlock()
            }
            result = loaded
        }
        return result
    }

    fun getCachedPattern(regex: String): Pattern {
        val cache = delegate as ContactGroupManager
        // The lock covers only the get and the later put, not the compile. Two threads missing the
        // same regex both compile it, and the later put stays.
        val cached = synchronized(cache) {
            (cache.delegate as I1.a_2).get(regex)
        }
        return cached as Pattern? ?: Pattern.compile(regex).also {
            val writeCache = delegate as ContactGroupManager
            synchronized(writeCache) {
                (writeCache.delegate as I1.a_2).put(regex, it)
            }
        }
    }

    fun matchesPattern(value: CharSequence, rule: H1.g_2): Boolean {
        val regex = rule.d
        // An empty regex never matches.
        if (regex.length == 0) return false
        val matcher = (delegate as ContactGroupManager).getCachedPattern(regex).matcher(value)
        // The result equals matches(), a match of the whole input. lookingAt only tests the start
        // first. Example: "ab" against "abc" passes lookingAt but returns false.
        return if (matcher.lookingAt()) matcher.matches() else false
    }

    /** Pairs each pointer with its previously seen state and stores the new state for the next event. */
    fun updateCachedItems(event: C1.c_2, positionCalculator: p0.t_2): z.t_2 {
        val changes = j.t_2((event.d as ArrayList<*>).size)
        val pointers = event.d as ArrayList<*>
        val count = pointers.size
        for (index in 0 until count) {
            val data = pointers[index] as i0.x_2
            val pointerId = data.a
            val previousData = delegate as j.t_2
            // A negative slot, or a slot holding the deleted marker, means no state was kept for
            // this pointer.
            val slot = k.a_2.b(previousData.d, previousData.f, pointerId)
            val deleted = j.u_2.a
            var found: Any? = null
            if (slot >= 0) {
                found = previousData.e[slot]
                if (found === deleted) {
                    found = null
                }
            }
            val previous = found as i0.w_2?
            val previousUptime: Long
            val previousPosition: Long
            val previousDown: Boolean
            // A pointer not seen before uses its own b and d as the previous uptime and position,
            // and false as previously down.
            if (previous == null) {
                previousUptime = data.b
                previousPosition = data.d
                previousDown = false
            } else {
                // A stored position is passed through positionCalculator.G; uptime and down are
                // copied.
                previousPosition = positionCalculator.G(previous.b)
                previousUptime = previous.a
                previousDown = previous.c
            }
            changes.b(
                data.a,
                i0.v_2(
                    data.a, data.b, data.d, data.e, data.f,
                    previousUptime, previousPosition, previousDown,
                    data.g, data.i, data.j, data.k
                )
            )
            // While e is true, the new state replaces the old one for the next event. Otherwise
            // the entry becomes the deleted marker and c is set, but only if it was not already
            // deleted, so a pointer that is absent changes nothing.
            if (data.e) {
                previousData.b(data.a, i0.w_2(data.b, data.c, data.e))
            } else {
                val removeSlot = k.a_2.b(previousData.d, previousData.f, data.a)
                if (removeSlot >= 0) {
                    val values = previousData.e
                    if (values[removeSlot] !== deleted) {
                        values[removeSlot] = deleted
                        previousData.c = true
                    }
                }
            }
        }
        return z.t_2(4, changes, event)
    }

    fun removeValue(key: Any?, value: Any?): Boolean {
        val project = delegate as j.F_2
        // A missing key returns false.
        val current = project.b(key) ?: return false
        if (current is j.J_2) {
            val changed = current.j(value)
            // For a J_2, the key itself is dropped when b() returns true after a removal. A single
            // value is compared with ==, while addScope compares with identity.
            if (changed && current.b()) {
                project.g(key)
            }
            return changed
        }
        if (current == value) {
            project.g(key)
            return true
        } else {
            return false
        }
    }

    /** Walks the map's control bytes and drops [scope] from every occupied entry. */
    fun removeScope(scope: Any?) {
        val map = delegate as j.F_2
        val metadata = map.a
        val lastGroup = metadata.size - 2
        if (lastGroup >= 0) {
            var group = 0
            while (true) {
                var word = metadata[group]
                if (((word.inv() shl 7) and word and -0x7f7f7f7f7f7f7f80L) != -0x7f7f7f7f7f7f7f80L) {
                    // Gives 8 slots for every group before lastGroup and 7 for lastGroup itself.
                    // With a metadata size of 4, groups 0 and 1 walk 8 slots each, and group 2
                    // walks 7 and returns.
                    val slotsInGroup = 8 - ((group - lastGroup).inv() ushr 31)
                    for (slotInGroup in 0 until slotsInGroup) {
                        if ((word and 0xffL) < 128L) {
                            // Group 2, byte 3 is slot 19.
                            val slot = (group shl 3) + slotInGroup
                            val value = map.c[slot]
                            // In a J_2, scope is removed and the entry goes when b() then returns
                            // true. A single value goes only if it is scope itself.
                            val remove = if (value is j.J_2) {
                                value.j(scope)
                                value.b()
                            } else {
                                value === scope
                            }
                            if (remove) {
                                map.h(slot)
                            }
                        }
                        // Shifts the next slot's control byte into the low 8 bits.
                        word = word shr 8
                    }
                    if (slotsInGroup != 8) return
                }
                // Reached when the mask test skipped the last group.
                if (group == lastGroup) return
                group++
            }
        }
    }

    fun rotateAround(amountX: Float, amountY: Float, pivot: Long) {
        val canvas = (delegate as C1.m_2).i()
        // f runs between two q calls with the pivot's values and their negation, so its effect is
        // taken about pivot and not zero.
        canvas.q(Y.c_2.d(pivot), Y.c_2.e(pivot))
        canvas.f(amountX, amountY)
        canvas.q(-Y.c_2.d(pivot), -Y.c_2.e(pivot))
    }

    fun restoreFocus() {
        // Does nothing while no view is stored.
        val v = delegate as View? ?: return
        // A view in edit mode, or one that is a text editor, requests focus and is used itself.
        // Otherwise the view already focused in its hierarchy is used.
        val focused = if (v.isInEditMode || v.onCheckIsTextEditor()) {
            v.requestFocus()
            v
        } else {
            v.rootView.findFocus()
        }
        // When nothing is focused, it falls back to the root's content view.
        val target = focused ?: v.rootView.findViewById<View>(android.R.id.content)
        // The post happens only while the target has window focus.
        if (target != null && target.hasWindowFocus()) {
            target.post(C.t_2(5, target))
        }
    }
}
