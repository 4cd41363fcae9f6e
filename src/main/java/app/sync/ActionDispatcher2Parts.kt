/*
 * Kinds 19, 20 and the else of ActionDispatcher2, moved out of it so that its other kinds compile (kinds 6 and 18,
 * the phone sync's Bluetooth fallback, stand in ActionDispatcher2.kt): they are library internals under compiled names
 * no file declares: 19 and 20 AndroidComposeView's registerOnEndApplyChangesListener and focus search (FocusHostView,
 * FocusMove, FocusDirections, FocusRectUtils), the else TextFieldKeyInput's key handling (KeyInputProcessor,
 * KeyEventWrapper, KeyActionLambda, EditingBuffer, TextCommand). This file stays out of the build.
 */
package app.sync

import android.graphics.Rect
import android.view.FocusFinder
import android.view.KeyCharacterMap
import android.view.KeyEvent
import android.view.View
import app.backup.BackupError
import app.backup.BackupInterval
import app.backup.BackupSettings
import app.contact.ContactListOps
import app.contact.KontaktMatcher
import app.crypto.codec.JournalInterval
import app.crypto.codec.JournalScheduler
import app.deletion.HtmlEncoder
import app.edit.TextCommand
import app.focus.FocusDirections
import app.focus.FocusHostView
import app.focus.FocusMove
import app.focus.FocusRectUtils
import app.hashing.AppHelpers
import app.hashing.KeyEventWrapper
import app.input.KeyActionLambda
import app.input.KeyInputProcessor
import app.sync2.DeletionException
import app.sync2.PhoneConnector
import app.sync2.SyncService
import app.sync2.BluetoothTarget
import contacts.EditingBuffer
import io.gitlab.sylanor.magnolienotes.daten.Ablage
import io.gitlab.sylanor.magnolienotes.daten.Aufgabe
import io.gitlab.sylanor.magnolienotes.daten.Notiz
import io.gitlab.sylanor.magnolienotes.journal.JournalWriter
import io.gitlab.sylanor.magnolienotes.telefon.TelefonPeer
import kotlin.concurrent.thread
import kotlin.jvm.internal.Ref

// The branches of ActionDispatcher2.invoke for these kinds:
internal fun ActionDispatcher2.otherKinds(p1: Any?): Any? {
        // Picks the branch by constructorId: 19 and 20 read constructorReceiver as a
        // FocusHostView, and every other id reads it as a KeyInputProcessor, so the type of p1
        // must match the id.
        return when (constructorId) {
            19 -> { val formatter: () -> Unit = p1 as (() -> Unit); with(constructorReceiver as FocusHostView) {
        val callbacks = this.scheduledCallbacks
        // The contains check keeps each callback at most once, so registering the same lambda
        // twice leaves a single entry; the branch returns Unit.
        if (!callbacks.contains(formatter)) callbacks.add(formatter)
        Unit
    } }
            // Returns whether focus moved; false is the default for every path that finds no view.
            20 -> { val direction: FocusMove = p1 as FocusMove; with(constructorReceiver as FocusHostView) {
        var handled = false
        // Direction values 7 and 8 skip the search entirely and return false.
        if (direction.value != 7 && direction.value != 8) {
            // A value with no Android direction throws instead of returning false.
            val androidDirection: Int = FocusDirections.toAndroidDirection(direction.value)
                ?: throw IllegalStateException("Invalid focus direction")
            // With focused bounds, the search starts from that rectangle; without them, it starts
            // from the currently focused view.
            val rect: Rect? = focusedBounds()?.let { FocusRectUtils.toAndroidRect(it) }
            val finder = FocusFinder.getInstance()
            val view: View? = if (rect == null) {
                finder.findNextFocus(this, findFocus(), androidDirection)
            } else {
                finder.findNextFocusFromRect(this, rect, androidDirection)
            }
            if (view != null) {
                // handled takes requestFocus's own answer, so a found view that refuses focus
                // still yields false.
                handled = FocusDirections.requestFocus(view, androidDirection, rect)
            }
        }
        handled
    } }
            else -> { val fp1: KeyEventWrapper = p1 as KeyEventWrapper; with(constructorReceiver as KeyInputProcessor) {
        // Returns whether the key was consumed, first as typed text, then as a mapped command.
        val keyEvent: KeyEvent = fp1.event
        var handled = false
        // Only key-down events with a non-control character become text; everything else falls
        // through to the key mapping below.
        val command: TextCommand? = if (keyEvent.action == KeyEvent.ACTION_DOWN && !Character.isISOControl(keyEvent.unicodeChar)) {
            val deadKeys = deadKeyState
            val unicodeChar = keyEvent.unicodeChar
            // A combining accent is remembered and merged into the next character.
            val codePoint: Int? = if ((unicodeChar and KeyCharacterMap.COMBINING_ACCENT) != 0) {
                // The dead key itself produces no text: codePoint is null, so no command is built.
                deadKeys.pendingAccent = unicodeChar and KeyCharacterMap.COMBINING_ACCENT_MASK
                null
            } else {
                val accent = deadKeys.pendingAccent
                if (accent != null) {
                    deadKeys.pendingAccent = null
                    // When getDeadChar returns 0 (no combination), the plain character is typed
                    // and the pending accent is dropped.
                    val deadChar = KeyCharacterMap.getDeadChar(accent, unicodeChar)
                    if (deadChar == 0) unicodeChar else deadChar
                } else {
                    unicodeChar
                }
            }
            if (codePoint != null) TextCommand(StringBuilder().appendCodePoint(codePoint).toString(), 1) else null
        } else {
            null
        }
        val memory = caretMemory
        val isEditable = editable
        // In a read-only field a character is neither typed nor handled, yet the accent state
        // above has already changed.
        if (command != null) {
            if (isEditable) {
                emit(listOf(command))
                // preferredX is cleared after typing so the next vertical move starts from the new
                // caret.
                memory.preferredX = null
                handled = true
            }
        } else if (AppHelpers.eventType(keyEvent) == 2) {
            val keyCommand = keyMapping.commandFor(keyEvent)
            if (keyCommand != 0) {
                // Commands of group 1 only run while the field is editable.
                val group = when (keyCommand) {
                    in 1..17, in 26..43 -> 0
                    in 18..25, in 44..48 -> 1
                    else -> throw NullPointerException()
                }
                // Any command outside 1..48 throws. Group 0 runs always, while group 1 (for
                // example 20) runs only when editable.
                if (group == 0 || isEditable) {
                    // Starts as true; the action can clear it to report the key as unhandled.
                    val result = Ref.BooleanRef()
                    result.element = true
                    val action = KeyActionLambda(keyCommand, this, result)
                    val layout = layoutState.current()
                    val currentValue = value
                    // The action edits this buffer, which is built from the current value, never
                    // the value itself.
                    val buffer = EditingBuffer(currentValue, offsetMapping, layout, memory)
                    action.invoke(buffer)
                    // Reports a change when the text or the selection differs, so a caret-only
                    // move still calls onValueChange.
                    if (buffer.selection != currentValue.selection || buffer.text != currentValue.text) {
                        onValueChange.invoke(currentValue.copy(buffer.text, buffer.selection))
                    }
                    // The observer is marked dirty after every command that runs, whether or not
                    // the value changed.
                    observer?.dirty = true
                    handled = result.element
                }
            }
        }
        handled
    } }
        }
}
