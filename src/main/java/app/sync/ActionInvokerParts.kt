/*
 * Kinds 3-8 and the else of app.sync.ActionInvoker, moved out of it so that its kinds 0-2 compile (kind 2, the phone
 * sync's Bluetooth listen over PhoneConnector, stands in ActionInvoker.kt): they are library internals under compiled
 * names no file declares: 3 and 4 Compose's focus invalidation
 * (X.s_2, X.e_2, X.u_2, X.c_2, X.d_2, S.p_2, I.d_2, o0.o_2, o0.p_2, androidx.compose.ui.focus.b_2), 5 and 6 b.D_2,
 * 7 AndroidComposeView's content capture (p0.N_2, s0.*), 8 and the else p0.t_2 (AndroidComposeView's focus).
 * This file stays out of the build.
 */
package app.sync

import android.os.Build
import android.view.View
import android.view.contentcapture.ContentCaptureSession
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager
import app.backup.BackupSettings
import app.sync2.DeletionException
import app.sync2.PhoneConnector
import app.sync2.ResourcePool
import io.gitlab.sylanor.magnolienotes.R
import io.gitlab.sylanor.magnolienotes.daten.Ablage
import io.gitlab.sylanor.magnolienotes.sicherung.AutoSicherungsWorker
import java.util.UUID
import kotlin.jvm.internal.FunctionReferenceImpl

// The branches of ActionInvoker.invoke for these kinds:
internal fun ActionInvoker.otherKinds(): Any? {
        // inactive is read once, before the branch is chosen. Kind 3 passes it to E as the
        // fallback state, and kind 4 compares it with the value D0() returns.
        val inactive = X.s_2.Inactive
        // Values 3 to 8 each have their own branch, and every other value goes to the final else,
        // which casts receiver to p0.t_2. In every branch a receiver of the wrong type ends in
        // ClassCastException.
        return when (forChildren) {
            3 -> {
                // Kind 3 makes three passes in a fixed order: over manager.e, then manager.d, then
                // manager.c. The first pass adds entries to manager.c. The second reads manager.c
                // through a and fills manager.f. The third reads manager.f. Swapping the passes
                // would change which targets get reported.
                val manager = receiver as X.e_2

                // Properties nodes: collect the focus targets below each of them.
                val propertiesNodes = manager.e
                // b holds the elements and a holds the metadata, one Long per group of 8 slots.
                // Element group * 8 + offset belongs to byte offset of word group.
                val propertiesElements = propertiesNodes.b
                val propertiesMetadata = propertiesNodes.a
                // Groups hold 8 slots each. The last group index is size - 2, and an empty table
                // gives -1, which skips the loop.
                val propertiesLast = propertiesMetadata.size - 2
                // targetNodes grows during this pass and is read by both of the passes after it.
                val targetNodes = manager.c
                if (propertiesLast >= 0) {
                    var group = 0
                    // The only ways out of this loop are the break after a short last group and
                    // the break once group reaches propertiesLast.
                    while (true) {
                        // Each byte of this Long describes one slot, lowest byte first, so the
                        // inner loop moves through it by shifting 8 bits at a time.
                        var slot = propertiesMetadata[group]
                        // a metadata byte below 0x80 marks a filled slot of the group
                        if (((slot.inv() shl 7) and slot and -9187201950435737472L) != -9187201950435737472L) {
                            // Gives 8 for every group before the last and 7 for the last one. With
                            // propertiesLast 2, group 0 gets 8 and group 2 gets 7.
                            val slotCount = 8 - ((group - propertiesLast).inv() ushr 31)
                            // offset only advances the slot index. The byte for this offset is
                            // always in the low 8 bits, because slot is shifted at the end of each
                            // round.
                            for (offset in 0 until slotCount) {
                                if ((slot and 0xffL) < 128L) {
                                    // Slot index is group * 8 + offset; group 2, offset 5 is
                                    // element 21.
                                    val propertiesNode = propertiesElements[(group shl 3) + offset] as S.p_2
                                    // The walk starts only while self.o is true. A node whose c
                                    // has o false adds nothing and is passed over without an
                                    // error.
                                    val self = propertiesNode.c
                                    if (self.o) {
                                        // current is the node being looked at. stack holds the
                                        // delegates that still wait, and it is only created once a
                                        // node has two or more matching delegates.
                                        var current: S.p_2? = self
                                        var stack: I.d_2<S.p_2>? = null
                                        while (current != null) {
                                            // An X.u_2 is handed to targetNodes.d and is not
                                            // expanded any further. The next node then comes from
                                            // the stack at the bottom of the loop.
                                            if (current is X.u_2) {
                                                targetNodes.d(current)
                                            } else if ((current.e and 0x400) != 0 && current is o0.p_2) {
                                                var delegate: S.p_2? = current.q
                                                var found = 0
                                                while (delegate != null) {
                                                    if ((delegate.e and 0x400) != 0) {
                                                        found++
                                                        if (found == 1) {
                                                            // The first match takes the place of current, so the
                                                            // walk goes on with it without using the stack.
                                                            current = delegate
                                                        } else {
                                                            // From the second match on, the first match and
                                                            // every later one are pushed. current is cleared so
                                                            // it is pushed only once. Matches A, B and C leave
                                                            // A, B, C on the stack and current null.
                                                            if (stack == null) {
                                                                stack = I.d_2(arrayOfNulls<S.p_2>(16))
                                                            }
                                                            if (current != null) {
                                                                stack.b(current)
                                                                current = null
                                                            }
                                                            stack.b(delegate)
                                                        }
                                                    }
                                                    delegate = delegate.h
                                                }
                                                // With exactly one match, the loop restarts on that
                                                // delegate. With zero or several matches it falls
                                                // through to take a node from the stack.
                                                if (found == 1) {
                                                    continue
                                                }
                                            }
                                            // The walk goes on with whatever o0.o_2.b returns for
                                            // stack, and it ends once that is null.
                                            current = o0.o_2.b(stack)
                                        }
                                        // parent is the same c as self. The o flag is checked
                                        // again before the child walk, and if it is false the
                                        // IllegalStateException below is thrown.
                                        val parent = propertiesNode.c
                                        if (!parent.o) {
                                            throw IllegalStateException("visitChildren called on an unattached node")
                                        }
                                        // branches is a separate stack for the descent into
                                        // children, created with room for 16 entries.
                                        val branches = I.d_2(arrayOfNulls<S.p_2>(16))
                                        // When parent.h is null, o0.o_2.a is called with branches
                                        // and parent. Otherwise h is pushed as the only starting
                                        // entry.
                                        val firstChild = parent.h
                                        if (firstChild == null) {
                                            o0.o_2.a(branches, parent)
                                        } else {
                                            branches.b(firstChild)
                                        }
                                        // Each round removes the entry at index e - 1, so the
                                        // entries come out last in, first out.
                                        while (branches.l()) {
                                            val removed = branches.n(branches.e - 1)
                                            // If f_2 lacks bit 0x400, nothing under removed is
                                            // walked here; it goes to o0.o_2.a with branches.
                                            if ((removed.f_2 and 0x400) == 0) {
                                                o0.o_2.a(branches, removed)
                                                continue
                                            }
                                            // child starts at removed and follows h through its
                                            // siblings until it finds one whose e has bit 0x400.
                                            var child: S.p_2? = removed
                                            // Only the first node in this sibling chain with bit
                                            // 0x400 is walked; the break then ends the chain.
                                            while (child != null) {
                                                if ((child.e and 0x400) != 0) {
                                                    // childStack is the same lazy delegate stack as in
                                                    // the self walk, created fresh for each sibling
                                                    // chain.
                                                    var childStack: I.d_2<S.p_2>? = null
                                                    while (child != null) {
                                                        if (child is X.u_2) {
                                                            targetNodes.d(child)
                                                        } else if ((child.e and 0x400) != 0 && child is o0.p_2) {
                                                            var delegate: S.p_2? = child.q
                                                            var found = 0
                                                            while (delegate != null) {
                                                                if ((delegate.e and 0x400) != 0) {
                                                                    found++
                                                                    if (found == 1) {
                                                                        child = delegate
                                                                    } else {
                                                                        if (childStack == null) {
                                                                            childStack = I.d_2(arrayOfNulls<S.p_2>(16))
                                                                        }
                                                                        if (child != null) {
                                                                            childStack.b(child)
                                                                            child = null
                                                                        }
                                                                        childStack.b(delegate)
                                                                    }
                                                                }
                                                                delegate = delegate.h
                                                            }
                                                            if (found == 1) {
                                                                continue
                                                            }
                                                        }
                                                        // Once childStack runs dry, child becomes null, and
                                                        // the inner while ends with the break below.
                                                        child = o0.o_2.b(childStack)
                                                    }
                                                    break
                                                }
                                                // A sibling without bit 0x400 in e is skipped, and
                                                // its h is tried next.
                                                child = child.h
                                            }
                                        }
                                    }
                                }
                                // Shifts the next slot's metadata byte into the low 8 bits.
                                slot = slot shr 8
                            }
                            // Only the last group has fewer than 8 slots, so this ends the scan.
                            if (slotCount != 8) {
                                break
                            }
                        }
                        // A group with no filled slot never reaches the slotCount check above, so
                        // this comparison is what stops the scan at the last group.
                        if (group == propertiesLast) {
                            break
                        }
                        group++
                    }
                }
                // e() is called on the set once all of its slots have been scanned. Its b() is
                // tested only at the end of kind 3.
                propertiesNodes.e()

                // Event nodes: send the aggregated state unless one of their targets will do it.
                val eventNodes = manager.d
                // This scan uses the same group and slot layout as the properties pass above.
                val eventElements = eventNodes.b
                val eventMetadata = eventNodes.a
                val eventLast = eventMetadata.size - 2
                // invalidatedTargets gets the targets that this pass finds targetNodes.a true for.
                // The target pass reads it, and it is cleared at the end of kind 3.
                val invalidatedTargets = manager.f
                if (eventLast >= 0) {
                    var group = 0
                    while (true) {
                        var slot = eventMetadata[group]
                        if (((slot.inv() shl 7) and slot and -9187201950435737472L) != -9187201950435737472L) {
                            val slotCount = 8 - ((group - eventLast).inv() ushr 31)
                            for (offset in 0 until slotCount) {
                                if ((slot and 0xffL) < 128L) {
                                    // Each filled slot is used both as an X.c_2, for E, and as an
                                    // S.p_2, for the walk, so the element must be of both types.
                                    val eventNode = eventElements[(group shl 3) + offset] as X.c_2
                                    val node = eventNode as S.p_2
                                    val self = node.c
                                    // Event nodes whose c is not attached get the inactive state
                                    // without a walk.
                                    if (!self.o) {
                                        eventNode.E(inactive)
                                    } else {
                                        // hasMultipleTargets turns true once two targets have been
                                        // met. requiresUpdate turns false once any target is
                                        // accepted by targetNodes.a. focusTarget keeps the last
                                        // target met.
                                        var hasMultipleTargets = false
                                        var requiresUpdate = true
                                        var focusTarget: X.u_2? = null
                                        var current: S.p_2? = self
                                        var stack: I.d_2<S.p_2>? = null
                                        while (current != null) {
                                            // This walk over self follows the same delegate rules
                                            // as the properties pass. Here the X.u_2 nodes are
                                            // counted and tested instead of being collected.
                                            if (current is X.u_2) {
                                                // A second target met during the walk marks the node
                                                // as having multiple targets.
                                                if (focusTarget != null) {
                                                    hasMultipleTargets = true
                                                }
                                                // A target for which targetNodes.a returns true is
                                                // recorded in invalidatedTargets, and this node
                                                // skips its own update.
                                                if (targetNodes.a(current)) {
                                                    invalidatedTargets.d(current)
                                                    requiresUpdate = false
                                                }
                                                // focusTarget is overwritten on every match, so
                                                // after targets T1 and T2 it holds T2.
                                                focusTarget = current
                                            } else if ((current.e and 0x400) != 0 && current is o0.p_2) {
                                                var delegate: S.p_2? = current.q
                                                var found = 0
                                                while (delegate != null) {
                                                    if ((delegate.e and 0x400) != 0) {
                                                        found++
                                                        if (found == 1) {
                                                            current = delegate
                                                        } else {
                                                            if (stack == null) {
                                                                stack = I.d_2(arrayOfNulls<S.p_2>(16))
                                                            }
                                                            if (current != null) {
                                                                stack.b(current)
                                                                current = null
                                                            }
                                                            stack.b(delegate)
                                                        }
                                                    }
                                                    delegate = delegate.h
                                                }
                                                if (found == 1) {
                                                    continue
                                                }
                                            }
                                            // The walk goes on with the next node that o0.o_2.b
                                            // gives for stack, and it ends once that is null.
                                            current = o0.o_2.b(stack)
                                        }
                                        val parent = node.c
                                        if (!parent.o) {
                                            throw IllegalStateException("visitChildren called on an unattached node")
                                        }
                                        // This child walk has the same stack order and bit tests
                                        // as in the properties pass. The only difference is that
                                        // an entry without bit 0x400 in f_2 goes through an else
                                        // instead of a continue.
                                        val branches = I.d_2(arrayOfNulls<S.p_2>(16))
                                        val firstChild = parent.h
                                        if (firstChild == null) {
                                            o0.o_2.a(branches, parent)
                                        } else {
                                            branches.b(firstChild)
                                        }
                                        while (branches.l()) {
                                            val removed = branches.n(branches.e - 1)
                                            if ((removed.f_2 and 0x400) == 0) {
                                                o0.o_2.a(branches, removed)
                                            } else {
                                                var child: S.p_2? = removed
                                                while (child != null) {
                                                    if ((child.e and 0x400) != 0) {
                                                        var childStack: I.d_2<S.p_2>? = null
                                                        while (child != null) {
                                                            // Targets found below the node are treated the same
                                                            // way as targets in the self walk, so both walks
                                                            // feed the same three flags.
                                                            if (child is X.u_2) {
                                                                if (focusTarget != null) {
                                                                    hasMultipleTargets = true
                                                                }
                                                                if (targetNodes.a(child)) {
                                                                    invalidatedTargets.d(child)
                                                                    requiresUpdate = false
                                                                }
                                                                focusTarget = child
                                                            } else if ((child.e and 0x400) != 0 &&
                                                                child is o0.p_2
                                                            ) {
                                                                var delegate: S.p_2? = child.q
                                                                var found = 0
                                                                while (delegate != null) {
                                                                    if ((delegate.e and 0x400) != 0) {
                                                                        found++
                                                                        if (found == 1) {
                                                                            child = delegate
                                                                        } else {
                                                                            if (childStack == null) {
                                                                                childStack = I.d_2(arrayOfNulls<S.p_2>(16))
                                                                            }
                                                                            if (child != null) {
                                                                                childStack.b(child)
                                                                                child = null
                                                                            }
                                                                            childStack.b(delegate)
                                                                        }
                                                                    }
                                                                    delegate = delegate.h
                                                                }
                                                                if (found == 1) {
                                                                    continue
                                                                }
                                                            }
                                                            child = o0.o_2.b(childStack)
                                                        }
                                                        // Only the first sibling in the chain with bit 0x400
                                                        // in e is walked, and the break then leaves the
                                                        // chain.
                                                        break
                                                    }
                                                    child = child.h
                                                }
                                            }
                                        }
                                        // Several targets use X.d_2.f, one target uses its D0, and
                                        // none uses inactive.
                                        if (requiresUpdate) {
                                            // Suppose a walk meets T1, then T2, and targetNodes.a
                                            // is false for both: E gets X.d_2.f(eventNode). If
                                            // targetNodes.a is true for either of them, E is not
                                            // called for this node at all.
                                            eventNode.E(
                                                if (hasMultipleTargets) X.d_2.f(eventNode)
                                                else if (focusTarget != null) focusTarget.D0()
                                                else inactive,
                                            )
                                        }
                                    }
                                }
                                // This moves the next slot's byte into the low 8 bits before the
                                // next offset.
                                slot = slot shr 8
                            }
                            if (slotCount != 8) {
                                break
                            }
                        }
                        if (group == eventLast) {
                            break
                        }
                        group++
                    }
                }
                // The event set is handled the same way as the properties set: e() here, and b()
                // is tested at the end.
                eventNodes.e()

                // Target nodes: refresh their state and report changes.
                val targetElements = targetNodes.b
                val targetMetadata = targetNodes.a
                val targetLast = targetMetadata.size - 2
                // This last pass needs invalidatedTargets from the event pass, so it must run
                // after that pass.
                if (targetLast >= 0) {
                    var group = 0
                    while (true) {
                        var slot = targetMetadata[group]
                        if (((slot.inv() shl 7) and slot and -9187201950435737472L) != -9187201950435737472L) {
                            val slotCount = 8 - ((group - targetLast).inv() ushr 31)
                            for (offset in 0 until slotCount) {
                                if ((slot and 0xffL) < 128L) {
                                    val focusTarget = targetElements[(group shl 3) + offset] as X.u_2
                                    // A target whose o is false is skipped, with no call to G0 and
                                    // no report.
                                    if (focusTarget.o) {
                                        // D0 is read before G0, so the comparison below can see
                                        // whether G0 changed it.
                                        val previousState = focusTarget.D0()
                                        focusTarget.G0()
                                        // Reported when G0 changed D0, or when the target was
                                        // recorded during the event pass.
                                        if (previousState != focusTarget.D0() || invalidatedTargets.a(focusTarget)) {
                                            X.d_2.n(focusTarget)
                                        }
                                    }
                                }
                                slot = slot shr 8
                            }
                            if (slotCount != 8) {
                                break
                            }
                        }
                        if (group == targetLast) {
                            break
                        }
                        group++
                    }
                }
                // Both target sets are cleared by e() before manager.b is invoked.
                // invalidatedTargets is not among the b() checks below.
                targetNodes.e()
                invalidatedTargets.e()
                manager.b.invoke()
                // Each collection's b() must return true after manager.b has run; otherwise the
                // matching IllegalStateException is thrown.
                if (!propertiesNodes.b())
                    throw IllegalStateException("Unprocessed FocusProperties nodes")
                if (!eventNodes.b())
                    throw IllegalStateException("Unprocessed FocusEvent nodes")
                if (!targetNodes.b())
                    throw IllegalStateException("Unprocessed FocusTarget nodes")
                // Kind 3 gives Unit when it finishes normally. It throws when an o check fails
                // during a child walk, or when any of the three b() checks fails.
                Unit
            }

            // it.c runs only while it.f_2.D0() equals the inactive state read at the start of
            // invoke.
            4 -> (receiver as androidx.compose.ui.focus.b_2).let { if (it.f_2.D0() == inactive) it.c.invoke() }

            // Kinds 5 and 6 run the same code, calling e() on a b.D_2 receiver and giving Unit, so
            // they differ only in their index.
            5 -> {
                (receiver as b.D_2).e()
                Unit
            }

            6 -> {
                (receiver as b.D_2).e()
                Unit
            }

            7 -> {
                // Kind 7 needs receiver to be a View, because that view is passed to s0.g_2.a, to
                // s0.f.a and to the s0.d_2 constructor.
                val hostView = (receiver as View)
                // reading the static field initializes p0.N_2
                p0.N_2.a
                // The SDK level is read once, and both version checks below use it.
                val sdk = Build.VERSION.SDK_INT
                // s0.g_2.a is only called from API 30 on.
                if (sdk >= 30) {
                    s0.g_2.a(hostView, 1)
                }
                // ContentCaptureSession exists from API 29. Below that, or with no session, null
                // is returned.
                if (sdk >= 29) {
                    val session: ContentCaptureSession? = s0.f.a(hostView)
                    if (session != null) {
                        // This return leaves otherKinds at once, giving a new s0.d_2 built from
                        // the session and the view.
                        return s0.d_2(session, hostView)
                    }
                }
                // This null is the result on API levels below 29 and whenever s0.f.a returns no
                // session.
                null
            }

            // The branch gives Unit whether clearFocus runs or not, because the if has no else.
            8 -> with(receiver as p0.t_2) {
                // clearFocus runs only when isFocused or hasFocus is true.
                if (isFocused || hasFocus())
                    clearFocus()
            }

            else -> (receiver as p0.t_2).x()
        }
}
