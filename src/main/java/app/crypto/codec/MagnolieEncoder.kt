/*
 * Provides a kotlinx.serialization encoder base in which every primitive and element write ends in
 * encodeValue, which throws unless a subclass overrides it, plus a companion of unrelated static
 * helpers. Element writes first call encodeElement and then the matching value write, and
 * structures, collections and inline values reuse the same instance, so a subclass sees one flat
 * stream of element and value calls. The companion holds packed layout-constraint arithmetic,
 * Compose UI builders that follow the composer's group and change-mask protocol, message sending
 * over the session and legacy paths, break-time accounting, contact duplicate detection and
 * parsing, and platform lookups. Its shared state is the reflection cache used by
 * isTracingEnabled, plus the ResolvedTextStyle.last slot that resolveStyle reads and writes.
 */
package app.crypto.codec

import android.content.Context
import android.net.NetworkRequest
import android.os.Build
import android.os.Bundle
import android.os.Trace
import android.util.Log
import androidx.compose.ui.Modifier as FillElement // c_2.a/c_2.b are Modifier.fillMaxWidth()/fillMaxSize(); FillElement is internal
import androidx.compose.foundation.layout.c_2
import androidx.compose.ui.platform.LocalContext
import asn.AttributeSet
import androidx.compose.ui.semantics.contentDescription
import lambdas.ContentLambda as MenuContent // ContextMenuScope is internal: the menu content is a plain composable
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import clickable.SelectableElement
import common.CommonHelpers
import common.SupportFunctions
import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.isSpecified
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.round
import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.ui.input.pointer.isSecondaryPressed
import window.MenuPopups
import app.lazy.buildSecureSession // core.CoreFunctions: the session functions of SessionHelpers.kt
import app.lazy.packInts
import app.lazy.sealSecureMessage
import app.lazy.startSecureSession
import app.lazy.verifySecureReply
import errors.EncodingException
import fonts.FontResolver
import geometry.Bounds
import geometry.CornerRadiusBits
import geometry.OffsetBits
import geometry.SizeBits
import gestures.PointerInput
import helpers.Builders
import helpers.ResolvedTextStyle
import io.gitlab.sylanor.magnolienotes.baum.KontaktDaten
import io.gitlab.sylanor.magnolienotes.daten.Anhang
import io.gitlab.sylanor.magnolienotes.daten.Partner
import io.gitlab.sylanor.magnolienotes.daten.ZeitPausenfenster
import json.Node
import json.Nodes
import json.ObjectNode
import kotlinx.serialization.SerializationStrategy
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeEncoder
import kotlinx.serialization.encoding.Encoder
import lambdas.ContentLambda
import lambdas.LambdaMemo
import material.Dialogs
import material.Selectors
import material.Texts
import model.BreakSummary
import app.deletion.ListDisplay
import app.ui.SortOptionsContent
import app.ui.SwitchActionComposable as ToggleRestarter
import app.ui.ComposableWrapper as EditDialogRestarter
import app.ui.restarted
import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.remember
import model.CoveredBreak
import app.deletion.DataUrlParser as MediaTypes
import model.PairComparator
import io.gitlab.sylanor.magnolienotes.daten.ZeitPausenfenster as TimeWindow
import modifiers.Alignments
import modifiers.EmptyModifier
import modifiers.ModifierOps
import modifiers.UiModifier
import androidx.compose.ui.node.LayoutModifierNode as MeasuredNode
import androidx.compose.ui.node.invalidateMeasurement
import node.NodeSetters
import org.bouncycastle.crypto.params.AsymmetricKeyParameter
import platform.DebugInfo
import rows.Arrangements
import rows.BoxPolicies
import rows.RowPolicies
import runtime.ComposeOps
import runtime.GroupComposer
import runtime.SlotMarker
import runtime.ValueState
import screens.AttachmentFormat
import screens.ConfirmButton
import sitzung.SecureSession
import semantics.RoleValue
import semantics.Semantics
import settings.DialogBody
import app.ui.CaptionText as DialogTitle // settings.DialogTitle: the same title lambdas
import app.ui.MessageContent as DismissButton // settings.DismissButton: the same button lambdas, kind 2 the dismiss button
import settings.ToggleIcons
import style.TextStyleSpec
import support.KeyInfoEncoding
import sync.AddressEntry
import app.contact.AndroidContact as Contact // sync.Contact: the Android contact, id its contact id
import app.contact.ContactDeletion
import app.contact.FieldSelector as ContactFields // sync.ContactFields: the contact field selectors (kinds 17, 18, 19)
import sicherheit.Crypto
import app.contact.DuplicatePair
import sync.NoteEntry
import app.contact.EigeneIdentitaet as OwnIdentity
import sicherheit.SessionException as ProtocolException
import sync.Receipts
import app.contact.Ergebnis as SendResult // sync.SendResult: gelungen, zaehler, grund, unsicher, httpStatus
import app.contact.ChannelSession as Transport
import app.contact.IoWrapperException as UnreachableException
import text.Resources
import text.StyleResolver
import transfer.Reply
import unit.ConstraintBits
import androidx.compose.ui.unit.Density as DensityScale
import unit.DensityValues
import unit.Direction
import utils.Toolkit
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Method
import java.text.DateFormat
import java.time.Instant
import java.time.ZoneId
import java.time.temporal.ChronoUnit
import java.util.Calendar
import java.util.Date
import java.util.LinkedHashMap
import java.util.LinkedHashSet

/**
 * Encoder base that rejects every value unless a subclass handles it, together with shared helpers.
 */
abstract class MagnolieEncoder : Encoder, CompositeEncoder {

    open fun readNotificationTitles(bundle: Bundle) {
        if (bundle.containsKey("android.summaryText")) {
            bundle.getCharSequence("android.summaryText")
        }
        bundle.getCharSequence("android.title.big")
    }

    /**
     * Like every element method here, announces the element through encodeElement before writing
     * the value, so a subclass that overrides encodeElement can emit a key or separator first.
     */
    override fun encodeBooleanElement(descriptor: SerialDescriptor, index: Int, value: Boolean) {
        encodeElement(descriptor, index)
        encodeBoolean(value)
    }

    /**
     * Strings take the same path as all primitives: encodeValue, which throws unless a subclass
     * overrides it or this method.
     */
    override fun encodeString(value: String) {
        encodeValue(value)
    }

    override fun encodeStringElement(descriptor: SerialDescriptor, index: Int, value: String) {
        encodeElement(descriptor, index)
        encodeString(value)
    }

    /**
     * A null value reaches encodeNull through the library's nullable path, and encodeNull throws
     * here, so a nullable element that is actually null fails unless a subclass overrides
     * encodeNull.
     */
    override fun <T : Any> encodeNullableSerializableElement(
        descriptor: SerialDescriptor,
        index: Int,
        serializer: SerializationStrategy<T>,
        value: T?
    ) {
        encodeElement(descriptor, index)
        encodeNullableSerializableValue(serializer, value)
    }

    /**
     * Returns the same encoder, so nested objects write into the same stream without an opening
     * marker; only the encodeElement calls separate their fields.
     */
    override fun beginStructure(descriptor: SerialDescriptor): CompositeEncoder {
        return this
    }

    /**
     * Nothing marks the end of a structure; a subclass that needs a closing marker overrides this.
     */
    override fun endStructure(descriptor: SerialDescriptor) {
    }

    override fun encodeInt(value: Int) {
        encodeValue(value)
    }

    /**
     * Returns this, so the wrapped value of an inline class is written with the ordinary primitive
     * methods.
     */
    override fun encodeInline(descriptor: SerialDescriptor): Encoder {
        return this
    }

    /**
     * Announces the element, then asks encodeInline with the element's own descriptor rather than
     * the parent's.
     */
    override fun encodeInlineElement(descriptor: SerialDescriptor, index: Int): Encoder {
        encodeElement(descriptor, index)
        return encodeInline(descriptor.getElementDescriptor(index))
    }

    // Called before each element; the default writes nothing.
    open fun encodeElement(descriptor: SerialDescriptor, index: Int) {
    }

    override fun encodeIntElement(descriptor: SerialDescriptor, index: Int, value: Int) {
        encodeElement(descriptor, index)
        encodeInt(value)
    }

    /**
     * The single sink for every primitive write; the default throws EncodingException naming both
     * the value's class and the encoder's class, e.g. an Int reaching an encoder that only handles
     * strings.
     */
    open fun encodeValue(value: Any) {
        throw EncodingException(
            "Non-serializable ${value::class} is not supported by ${this::class} encoder"
        )
    }

    /**
     * Hands control to the serializer, which calls back into the begin, encode and end methods of
     * this same instance.
     */
    override fun <T> encodeSerializableValue(serializer: SerializationStrategy<T>, value: T) {
        serializer.serialize(this, value)
    }

    override fun encodeFloat(value: Float) {
        encodeValue(value)
    }

    override fun encodeNull() {
        throw EncodingException("'null' is not supported by default")
    }

    override fun encodeFloatElement(descriptor: SerialDescriptor, index: Int, value: Float) {
        encodeElement(descriptor, index)
        encodeFloat(value)
    }

    override fun encodeLong(value: Long) {
        encodeValue(value)
    }

    override fun encodeDouble(value: Double) {
        encodeValue(value)
    }

    override fun encodeShort(value: Short) {
        encodeValue(value)
    }

    override fun encodeChar(value: Char) {
        encodeValue(value)
    }

    override fun encodeDoubleElement(descriptor: SerialDescriptor, index: Int, value: Double) {
        encodeElement(descriptor, index)
        encodeDouble(value)
    }

    /**
     * The announced size is ignored; a collection is treated as a structure and its items arrive
     * as indexed element calls.
     */
    override fun beginCollection(descriptor: SerialDescriptor, collectionSize: Int): CompositeEncoder {
        return beginStructure(descriptor)
    }

    override fun <T> encodeSerializableElement(
        descriptor: SerialDescriptor,
        index: Int,
        serializer: SerializationStrategy<T>,
        value: T
    ) {
        encodeElement(descriptor, index)
        encodeSerializableValue(serializer, value)
    }

    override fun encodeCharElement(descriptor: SerialDescriptor, index: Int, value: Char) {
        encodeElement(descriptor, index)
        encodeChar(value)
    }

    override fun encodeShortElement(descriptor: SerialDescriptor, index: Int, value: Short) {
        encodeElement(descriptor, index)
        encodeShort(value)
    }

    override fun encodeByte(value: Byte) {
        encodeValue(value)
    }

    override fun encodeByteElement(descriptor: SerialDescriptor, index: Int, value: Byte) {
        encodeElement(descriptor, index)
        encodeByte(value)
    }

    override fun encodeLongElement(descriptor: SerialDescriptor, index: Int, value: Long) {
        encodeElement(descriptor, index)
        encodeLong(value)
    }

    override fun encodeBoolean(value: Boolean) {
        encodeValue(value)
    }

    /**
     * Enums are written as their element index, not their name, so reordering enum constants
     * changes the encoded value.
     */
    override fun encodeEnum(enumDescriptor: SerialDescriptor, index: Int) {
        encodeValue(index)
    }

    abstract fun onFailure(error: Throwable)

    /**
     * Properties equal to their default are still written, so the output never depends on the
     * reader knowing the defaults.
     */
    override fun shouldEncodeElementDefault(descriptor: SerialDescriptor, index: Int): Boolean {
        return true
    }

    abstract fun onReply(reply: Reply)

    companion object {
        // Together with isTagEnabledMethod, caches the reflection lookup in isTracingEnabled; both
        // are filled on the first call before API 29.
        @JvmField
        var traceTagApp: Long = 0

        @JvmField
        var isTagEnabledMethod: Method? = null

        @JvmField
        var spareTraceMethod: Method? = null

        @JvmField
        var secondSpareTraceMethod: Method? = null

        // Reduces both radius components by amount and floors each at zero; e.g. x 8 and y 3
        // shrunk by 5 become 3 and 0.
        @JvmStatic
        fun shrinkCornerRadius(radius: Long, amount: Float): Long {
            return CommonHelpers.cornerRadius(
                Math.max(0.0f, CornerRadiusBits.x(radius) - amount),
                Math.max(0.0f, CornerRadiusBits.y(radius) - amount)
            )
        }

        // The date uses the default locale's medium style, while the time follows the context's 12
        // or 24 hour setting, which is why the context is read from the composition; the two parts
        // are joined by a middle dot.
        @JvmStatic
        fun formatDateTime(millis: Long, composer: GroupComposer): String {
            // The two replace groups must nest strictly: the inner one wraps only the
            // composition-local read, and both endGroup calls must stay paired with these starts.
            composer.startReplaceGroup(-1403870273)
            val date = DateFormat.getDateInstance(DateFormat.MEDIUM).format(Date(millis))
            composer.startReplaceGroup(1929723888)
            val context = composer.consume(LocalContext) as Context
            val time = android.text.format.DateFormat.getTimeFormat(context).format(Date(millis))
            composer.endGroup(false)
            val result = "$date \u00b7 $time"
            composer.endGroup(false)
            return result
        }

        // Returns the text of a primitive node under key, or the empty string when the key is
        // missing or Nodes.textOrNull gives null, so callers cannot tell a missing field from an
        // empty one.
        @JvmStatic
        fun stringField(obj: ObjectNode, key: String): String {
            val node = obj.get(key) as Node?
            val text = if (node != null) {
                Nodes.textOrNull(Nodes.primitive(node))
            } else {
                null
            }
            return text ?: ""
        }

        // Each failed check is reported through CommonHelpers.throwIllegalArgument: maxima must
        // not be below minima and minima must be non-negative; Int.MAX_VALUE as a maximum means
        // unbounded and passes, while packConstraints still rejects combinations too large to
        // pack.
        @JvmStatic
        fun createConstraints(minWidth: Int, maxWidth: Int, minHeight: Int, maxHeight: Int): Long {
            if (maxWidth < minWidth) {
                CommonHelpers.throwIllegalArgument("maxWidth($maxWidth) must be >= than minWidth($minWidth)")
            }
            if (maxHeight < minHeight) {
                CommonHelpers.throwIllegalArgument("maxHeight($maxHeight) must be >= than minHeight($minHeight)")
            }
            if (minWidth < 0 || minHeight < 0) {
                CommonHelpers.throwIllegalArgument("minWidth($minWidth) and minHeight($minHeight) must be >= 0")
            }
            return packConstraints(minWidth, maxWidth, minHeight, maxHeight)
        }

        @JvmStatic
        fun throwIllegalArgument(message: String): Nothing {
            throw IllegalArgumentException(message)
        }

        // Bits 2 and 8 of the mask replace the given maxima by "unbounded".
        @JvmStatic
        fun createConstraintsWithDefaults(maxWidth: Int, maxHeight: Int, defaults: Int): Long {
            // Minima are always 0 here; e.g. defaults 2 with maxHeight 50 gives width 0 to
            // unbounded and height 0 to 50.
            return createConstraints(
                0,
                if ((defaults and 2) != 0) Int.MAX_VALUE else maxWidth,
                0,
                if ((defaults and 8) != 0) Int.MAX_VALUE else maxHeight
            )
        }

        @JvmStatic
        fun throwIllegalState(message: String): Nothing {
            throw IllegalStateException(message)
        }

        @JvmStatic
        fun contextMenu(
            state: MutableState<Offset>,
            onDismiss: Function0<*>,
            modifier: UiModifier?,
            content: MenuContent,
            composer: GroupComposer,
            changed: Int
        ) {
            // Opens the restart group that lets the runtime re-run this function alone; every exit
            // path, including the early return below, must call endRestartGroup.
            composer.startRestartGroup(645832757)
            // Builds the change mask: when the caller's bits for a parameter are zero, the
            // composer is asked whether the argument differs from the last run, giving 4 or 2 for
            // state, 32 or 16 for onDismiss and 2048 or 1024 for content; the modifier slot is
            // forced to 0x180 without asking.
            val dirty = if ((changed and 6) == 0) (if (composer.changed(state)) 4 else 2) or changed else changed
            var dirty2 = (if ((changed and 0x30) == 0) {
                dirty or (if (composer.changedInstance(onDismiss)) 32 else 16)
            } else {
                dirty
            }) or 0x180
            if ((changed and 0xc00) == 0) {
                dirty2 = dirty2 or (if (composer.changedInstance(content)) 2048 else 1024)
            }
            val usedModifier: UiModifier?
            if ((dirty2 and 0x493) == 1170 && composer.skipping()) {
                composer.skipToGroupEnd()
                usedModifier = modifier
            } else {
                val empty = EmptyModifier.INSTANCE
                // Only an OpenStatus shows the popup; any other status emits nothing and closes
                // the restart group early with a restarter whose last argument is 0 instead of 1.
                val status = state.value
                if (!status.isSpecified) {
                    val scope = composer.endRestartGroup()
                    if (scope != null) {
                        scope.updateBlock = { c: Any?, _: Any? -> contextMenu(state, onDismiss, empty, content, c as GroupComposer, G.d_2.L(changed or 1)) }
                    }
                    return
                }
                val statusChanged = composer.changed(status)
                // The positioner is remembered across recompositions and rebuilt only on first
                // composition or when the status object changed, anchored at the status offset as
                // rounded by Toolkit.roundOffset.
                var positioner = composer.rememberedValue()
                if (statusChanged || positioner === SlotMarker.EMPTY) {
                    positioner = status.round()
                    composer.updateRememberedValue(positioner)
                }
                // Forwards the change bits of onDismiss, modifier and content (mask 0x1ff0) so the
                // popup can skip on its own.
                MenuPopups.show(positioner as IntOffset, onDismiss, empty, content, composer, dirty2 and 0x1ff0)
                usedModifier = empty
            }
            val scope = composer.endRestartGroup()
            if (scope != null) {
                scope.updateBlock = { c: Any?, _: Any? -> contextMenu(state, onDismiss, usedModifier, content, c as GroupComposer, G.d_2.L(changed or 1)) }
            }
        }

        @JvmStatic
        fun throwIllegalStateError(message: String): Nothing {
            throw IllegalStateException(message)
        }

        @JvmStatic
        fun contextMenuArea(
            state: MutableState<Offset>,
            onDismiss: Function0<*>,
            builder: MenuContent,
            modifier: UiModifier?,
            enabled: Boolean,
            content: ContentLambda,
            composer: GroupComposer,
            changed: Int
        ) {
            composer.startRestartGroup(-84584070)
            var dirty = if ((changed and 6) == 0) (if (composer.changed(state)) 4 else 2) or changed else changed
            if ((changed and 0x30) == 0) {
                dirty = dirty or (if (composer.changedInstance(onDismiss)) 32 else 16)
            }
            var dirty2 = (if ((changed and 0x180) == 0) {
                dirty or (if (composer.changedInstance(builder)) 256 else 128)
            } else {
                dirty
            }) or 0xc00
            if ((changed and 0x6000) == 0) {
                dirty2 = dirty2 or (if (composer.changedFlag(enabled)) 16384 else 8192)
            }
            if ((0x30000 and changed) == 0) {
                dirty2 = dirty2 or (if (composer.changedInstance(content)) 131072 else 65536)
            }
            val usedModifier: UiModifier?
            if ((0x12493 and dirty2) == 74898 && composer.skipping()) {
                composer.skipToGroupEnd()
                usedModifier = modifier
            } else {
                val empty = EmptyModifier.INSTANCE
                // Right-click detection is attached only when enabled; the handler receives the
                // menu state it opens.
                val gestureModifier = if (enabled) {
                    PointerInput.modifier(empty, state) { awaitEachGesture { val e = awaitPointerEvent(); if (e.buttons.isSecondaryPressed) state.value = e.changes[0].position } }
                } else {
                    empty
                }
                val policy = BoxPolicies.boxPolicy(Alignments.BOX_DEFAULT, true)
                val keyHash = composer.compoundKeyHash
                val localMap = composer.currentLocalMap()
                val materialized = ModifierOps.materialize(composer, gestureModifier)
                val constructor = NodeSetters.CONSTRUCTOR
                // Emits one reusable layout node: created on first composition and reused
                // afterwards, then measure policy, composition locals, key hash and modifier are
                // set in that order before its children are composed.
                composer.startReusableNode()
                if (composer.inserting) {
                    composer.createNode(constructor)
                } else {
                    composer.useNode()
                }
                ComposeOps.set(composer, policy, NodeSetters.SET_MEASURE_POLICY)
                ComposeOps.set(composer, localMap, NodeSetters.SET_LOCAL_MAP)
                val keyHashSetter = NodeSetters.SET_KEY_HASH
                // The key hash is written only on insert or when the remembered value differs,
                // which avoids a node update on every recomposition.
                if (composer.inserting || composer.rememberedValue() != keyHash) {
                    SupportFunctions.updateKeyHash(keyHash, composer, keyHash, keyHashSetter)
                }
                ComposeOps.set(composer, materialized, NodeSetters.SET_MODIFIER)
                // The content is composed first and the menu second, both as children of the same
                // node.
                content.invoke(composer, (dirty2 shr 15) and 0xe)
                // Passes the first three parameters' change bits unchanged and shifts builder's
                // bits (0x380) up three places into the content slot of contextMenu (0x1c00).
                contextMenu(state, onDismiss, null, builder, composer, (dirty2 and 0x7e) or ((dirty2 shl 3) and 0x1c00))
                // Closes the node group opened by startReusableNode.
                composer.endGroup(true)
                usedModifier = empty
            }
            val scope = composer.endRestartGroup()
            if (scope != null) {
                scope.updateBlock = { c: Any?, _: Any? -> contextMenuArea(state, onDismiss, builder, usedModifier, enabled, content, c as GroupComposer, G.d_2.L(changed or 1)) }
            }
        }

        // Keeps at most the first 127 characters; e.g. a 200-character text becomes its first 127,
        // and anything of length 127 or less is returned as is.
        @JvmStatic
        fun limitLength(text: String): String {
            if (text.length <= 127) {
                return text
            }
            return text.substring(0, 127)
        }

        @JvmStatic
        fun editDialog(
            isNew: Boolean,
            value: TimeWindow,
            beiSpeichern: Function1<*, *>,
            beiAbbrechen: Function0<*>,
            composer: GroupComposer,
            changed: Int
        ) {
            composer.startRestartGroup(1772478143)
            var dirty = if ((changed and 6) == 0) (if (composer.changedFlag(isNew)) 4 else 2) or changed else changed
            if ((changed and 0x30) == 0) {
                dirty = dirty or (if (composer.changed(value)) 32 else 16)
            }
            if ((changed and 0x180) == 0) {
                dirty = dirty or (if (composer.changedInstance(beiSpeichern)) 256 else 128)
            }
            val dirty2 = if ((changed and 0xc00) == 0) {
                dirty or (if (composer.changedInstance(beiAbbrechen)) 2048 else 1024)
            } else {
                dirty
            }
            // Skips when isNew, value, beiSpeichern and beiAbbrechen all reported unchanged (1170
            // = 2 + 16 + 128 + 1024) and skipping is allowed.
            if ((dirty2 and 0x493) == 1170 && composer.skipping()) {
                composer.skipToGroupEnd()
            } else {
                composer.startReplaceGroup(163492256)
                // The edit state is recreated when value reported changed (bits 0x70 equal 32) or
                // isNew reported changed (bits 0xe equal 4); otherwise unsaved edits held in the
                // remembered state survive recomposition.
                val invalid = (dirty2 and 0x70) == 32 || (dirty2 and 0xe) == 4
                var remembered = composer.rememberedValue()
                if (invalid || remembered === SlotMarker.EMPTY) {
                    // The state starts as the passed window and is handed to both the confirm
                    // button and the dialog body, so both work on the same value.
                    remembered = ComposeOps.stateOf(value)
                    composer.updateRememberedValue(remembered)
                }
                val editState = remembered as ValueState
                composer.endGroup(false)
                // Each slot lambda is memoized under its own key; beiAbbrechen is both the dismiss
                // request and the dismiss button's action, and its change bits are moved from
                // 0xc00 down to the first slot.
                Dialogs.alertDialog(
                    beiAbbrechen, LambdaMemo.remember(1548603655, ConfirmButton(13, beiSpeichern, editState), composer), null,
                    LambdaMemo.remember(1893431817, DismissButton(beiAbbrechen, 2), composer), null,
                    LambdaMemo.remember(-2056707317, DialogTitle(1, isNew), composer),
                    LambdaMemo.remember(-1884293236, DialogBody(isNew, editState, 0), composer), null, 0L, 0L, 0L, 0L,
                    0.0f, null, composer, ((dirty2 shr 9) and 0xe) or 0x1b0c30, 0, 16276
                )
            }
            val scope = composer.endRestartGroup()
            if (scope != null) {
                scope.updateBlock = { c: Any?, _: Any? -> editDialog(isNew, value, beiSpeichern, beiAbbrechen, c as GroupComposer, G.d_2.L(changed or 1)) }
            }
        }

        // The list display dialog (the restart of ComposableWrapper kind 1): the sort and grouping
        // options of SortOptionsContent for the task sheet (forTasks) or the notes, worked on a copy
        // of display that the confirm button hands to onChange; the same slots as editDialog.
        @JvmStatic
        fun renderEditDialog(forTasks: Boolean, display: ListDisplay, onChange: Function1<*, *>, onDismiss: Function0<*>, composer: androidx.compose.runtime.Composer, changed: Int) =
            restarted(-1101503745, composer, EditDialogRestarter(forTasks, display, onChange, onDismiss, changed)) {
            val composer = G.p_2.of(currentComposer)
            val editState = remember(display) { ComposeOps.stateOf(display) } as ValueState
            val body: @Composable () -> Unit = { SortOptionsContent(forTasks, editState as MutableState<ListDisplay>) }
            Dialogs.alertDialog(
                onDismiss, LambdaMemo.remember(-1101503744, ConfirmButton(13, onChange, editState), composer), null,
                LambdaMemo.remember(-1101503743, DismissButton(onDismiss, 2), composer), null,
                LambdaMemo.remember(-1101503742, DialogTitle(1, forTasks), composer), body, null, 0L, 0L, 0L, 0L,
                0.0f, null, composer, 0, 0, 16276
            )
        }

        @JvmStatic
        fun partnerEndpoints(partner: Partner, withNote: Boolean): List<Any> {
            return buildList<Any> {
                // Trimmed host and port pairs, duplicates removed in order.
                val endpoints = LinkedHashSet<Pair<String, Int>>()
                val address = partner.adresse
                // Blank addresses are left out; the set compares host and port together, so the
                // same host with two different ports yields two entries, while identical pairs
                // collapse to one, and address entries always precede the note.
                if (!address.isBlank()) {
                    endpoints.add(address.trim() to partner.port)
                }
                val alternateAddress = partner.fernAdresse
                if (!alternateAddress.isBlank()) {
                    endpoints.add(alternateAddress.trim() to partner.fernPort)
                }
                for ((host, port) in endpoints) {
                    add(AddressEntry(host, port))
                }
                // The note is appended only when requested and not blank.
                if (withNote) {
                    val note = partner.bluetooth
                    if (!note.isBlank()) {
                        add(NoteEntry(note))
                    }
                }
            }
        }

        @JvmStatic
        fun toggleIconButton(active: Boolean, beiKlick: Function0<*>, composer: GroupComposer, changed: Int) {
            composer.startRestartGroup(-1114901164)
            var dirty = if ((changed and 6) == 0) (if (composer.changedFlag(active)) 4 else 2) or changed else changed
            if ((changed and 0x30) == 0) {
                dirty = dirty or (if (composer.changedInstance(beiKlick)) 32 else 16)
            }
            // Skips when both arguments reported unchanged (mask 0x13 equal to 18, i.e. 2 + 16)
            // and skipping is allowed.
            if ((dirty and 0x13) == 18 && composer.skipping()) {
                composer.skipToGroupEnd()
            } else {
                // The content description follows active, choosing one of two string resources;
                // the icon itself is the same in both states.
                val description = Resources.string(if (active) 2131427825 else 2131427831, composer)
                val empty = EmptyModifier.INSTANCE
                composer.startReplaceGroup(-1246086501)
                // The semantics block is remembered and rebuilt only when the description text
                // changes, so the modifier stays equal across recompositions with the same text.
                val descriptionChanged = composer.changed(description)
                var properties = composer.rememberedValue()
                if (descriptionChanged || properties === SlotMarker.EMPTY) {
                    properties = { r: SemanticsPropertyReceiver -> r.contentDescription = description }
                    composer.updateRememberedValue(properties)
                }
                val semanticsBlock = properties as (SemanticsPropertyReceiver) -> Unit
                composer.endGroup(false)
                // beiKlick's change bits move from 0x70 down to the first slot of iconButton.
                Dialogs.iconButton(
                    beiKlick, Semantics.modifier(empty, false, semanticsBlock), false, null, null, ToggleIcons.ICON,
                    composer, ((dirty shr 3) and 0xe) or 0x30000, 28
                )
            }
            val scope = composer.endRestartGroup()
            if (scope != null) {
                scope.updateBlock = ToggleRestarter(active, beiKlick, changed, 3)
            }
        }

        @JvmStatic
        fun sendMessage(
            eigen: OwnIdentity,
            partner: Partner,
            art: String,
            inhalt: ObjectNode,
            transportId: String,
            transport: Transport,
            prepared: ObjectNode?
        ): SendResult {
            var sessionId = transportId
            val partnerKey = partner.oeffentlich
            val partnerId = partner.kennung
            // An unconfirmed partner fails immediately, before any network traffic.
            if (!partner.bestaetigt) {
                return SendResult(false, 0L, "Der Zweig ist nicht best\u00e4tigt.", false, 0, 26)
            }
            // A message built elsewhere skips payload assembly and goes straight to the legacy
            // path, whatever the partner's protocol.
            if (prepared != null) {
                return sendLegacy(eigen, partner, prepared, transport)
            }
            // Copies the payload in its order and then sets 'art', so an 'art' key already present
            // in inhalt is overwritten by the art argument.
            val fields = LinkedHashMap<String, Node>()
            for (entry in inhalt.entries) {
                fields[entry.key as String] = entry.value as Node
            }
            fields["art"] = Builders.stringNode(art, "art", "key", "element")
            val message = ObjectNode(fields)
            // Every protocol value other than exactly baum-1 takes the session path; only baum-1
            // falls through to the legacy path below.
            if (partner.protokoll != "baum-1") {
                var session: SecureSession? = null
                try {
                    // The handshake takes two steps: its first payload is posted to the session
                    // endpoint, and the reply completes the session used to seal the message.
                    val handshake = startSecureSession(eigen, partnerId, partnerKey)
                    session = buildSecureSession(
                        eigen, partnerId, partnerKey, handshake,
                        transport.open(6000, handshake.nachricht, "/magnolie/v2/sitzung")
                    )
                    try {
                        // An id that passes the check is used unchanged as the message id.
                        Crypto.decode(16, transportId)
                    } catch (e: ProtocolException) {
                        // An unusable transport id is replaced by a fresh random one.
                        sessionId = Crypto.encode(Crypto.randomBytes(16))
                    }
                    val sealed = sealSecureMessage(session, eigen.kennung, partnerId, message, sessionId)
                    // Success requires that the reply verifies as a receipt for exactly this
                    // sealed message; a reply that arrives but does not verify gives a failure
                    // with a fixed text.
                    return if (!verifySecureReply(session, sealed, transport.open(6000, sealed, "/magnolie/v2/nachricht"))) {
                        SendResult(false, 0L, "Die Gegenstelle hat den Empfang nicht best\u00e4tigt.", false, 0, 26)
                    } else {
                        SendResult(true, 0L, null, false, 0, 30)
                    }
                } catch (e: Exception) {
                    // Any exception in the handshake, send or verification ends here; a
                    // ProtocolException contributes its code, every other exception code 0, and an
                    // exception without a message gets a fallback text.
                    val text = e.message ?: "Nicht erreichbar."
                    val protocolError = e as? ProtocolException
                    val code = protocolError?.code ?: 0
                    return SendResult(false, 0L, text, false, code, 10)
                } finally {
                    // Runs on every path, including the returns inside the try; the session is
                    // null only when the handshake did not complete.
                    session?.close()
                }
            }
            return try {
                // The legacy message carries the partner's stored counter plus one; nothing here
                // stores the new counter, and on success sendLegacy reports the value that was
                // sent.
                val counter = partner.zaehlerRaus + 1L
                sendLegacy(eigen, partner, Toolkit.buildLegacyMessage(eigen, partner.kennung, partner.oeffentlich, message, counter), transport)
            } catch (e: Exception) {
                // Failures while building the legacy message are turned into a failure result;
                // sendLegacy itself catches its own exceptions and returns results.
                val text = e.message ?: "Nicht erreichbar."
                SendResult(false, 0L, text, false, 0, 26)
            }
        }

        // Left and top come from the offset, and right and bottom add the size to it; e.g. offset
        // (10, 20) with size 30 by 5 gives bounds 10, 20, 40, 25.
        @JvmStatic
        fun boundsOf(offset: Long, size: Long): Bounds {
            val left = OffsetBits.x(offset)
            val top = OffsetBits.y(offset)
            val startX = OffsetBits.x(offset)
            val right = SizeBits.width(size) + startX
            val startY = OffsetBits.y(offset)
            val bottom = SizeBits.height(size) + startY
            return Bounds(left, top, right, bottom)
        }

        @JvmStatic
        fun plainLayout(modifier: UiModifier, content: ContentLambda, composer: GroupComposer, changed: Int) {
            composer.startRestartGroup(-2105228848)
            var dirty = if ((changed and 6) == 0) (if (composer.changed(modifier)) 4 else 2) or changed else changed
            if ((changed and 0x30) == 0) {
                dirty = dirty or (if (composer.changedInstance(content)) 32 else 16)
            }
            // Skips when modifier and content both reported unchanged (2 + 16 = 18 under mask
            // 0x13) and skipping is allowed.
            if ((dirty and 0x13) == 18 && composer.skipping()) {
                composer.skipToGroupEnd()
            } else {
                val policy = BoxPolicies.boxPolicy(Alignments.BOX_DEFAULT, false)
                val keyHash = composer.compoundKeyHash
                val localMap = composer.currentLocalMap()
                val materialized = ModifierOps.materialize(composer, modifier)
                val constructor = NodeSetters.CONSTRUCTOR
                // Only content's change bits survive this arithmetic: dirty bits 0x70 land in bits
                // 1 to 3, are lifted by 6 and kept by 0x380, so the value passed to content below
                // equals (dirty shr 3) and 0xe.
                val nodeFlags =
                    (((((dirty shl 3) and 0x70) or (((dirty shr 3) and 0xe) or 0x180)) shl 6) and 0x380) or 6
                composer.startReusableNode()
                if (composer.inserting) {
                    composer.createNode(constructor)
                } else {
                    composer.useNode()
                }
                ComposeOps.set(composer, policy, NodeSetters.SET_MEASURE_POLICY)
                ComposeOps.set(composer, localMap, NodeSetters.SET_LOCAL_MAP)
                val keyHashSetter = NodeSetters.SET_KEY_HASH
                if (composer.inserting || composer.rememberedValue() != keyHash) {
                    SupportFunctions.updateKeyHash(keyHash, composer, keyHash, keyHashSetter)
                }
                ComposeOps.set(composer, materialized, NodeSetters.SET_MODIFIER)
                content.invoke(composer, (nodeFlags shr 6) and 0xe)
                composer.endGroup(true)
            }
            val scope = composer.endRestartGroup()
            if (scope != null) {
                scope.updateBlock = { c: Any?, _: Any? -> plainLayout(modifier, content, c as GroupComposer, G.d_2.L(changed or 1)) }
            }
        }

        // Puts first in the upper and second in the lower 32 bits; masking second keeps its sign
        // bit from spreading over first. E.g. 1.0f and 2.0f give 0x3F80000040000000.
        @JvmStatic
        fun packFloats(first: Float, second: Float): Long {
            val high = first.toRawBits().toLong()
            return (second.toRawBits().toLong() and 0xffffffffL) or (high shl 32)
        }

        // Puts the value's bits in the upper half and 1 or 0 in the lower; toBits maps every NaN
        // to one canonical pattern, unlike the raw bits used by packFloats.
        @JvmStatic
        fun packFloatFlag(value: Float, flag: Boolean): Long {
            return ((if (flag) 1L else 0L) and 0xffffffffL) or (value.toBits().toLong() shl 32)
        }

        @JvmStatic
        fun selectableRow(text: String, selected: Boolean, onClick: Function0<*>, composer: GroupComposer) {
            composer.startReplaceGroup(-1964210189)
            val fill: FillElement = c_2.a
            val role = RoleValue(3)
            // Selection, role and click live on the row modifier, and the row fills the available
            // width, so the whole row reacts to taps.
            val rowModifier = ModifierOps.chain(fill, DebugInfo.EMPTY, SelectableElement(selected, true, role, onClick, 0))
            val alignment = Alignments.ROW_DEFAULT
            val policy = RowPolicies.rowPolicy(Arrangements.START, alignment, composer, 48)
            val keyHash = composer.compoundKeyHash
            val localMap = composer.currentLocalMap()
            val materialized = ModifierOps.materialize(composer, rowModifier)
            val constructor = NodeSetters.CONSTRUCTOR
            composer.startReusableNode()
            if (composer.inserting) {
                composer.createNode(constructor)
            } else {
                composer.useNode()
            }
            ComposeOps.set(composer, policy, NodeSetters.SET_MEASURE_POLICY)
            ComposeOps.set(composer, localMap, NodeSetters.SET_LOCAL_MAP)
            val keyHashSetter = NodeSetters.SET_KEY_HASH
            if (composer.inserting || composer.rememberedValue() != keyHash) {
                SupportFunctions.updateKeyHash(keyHash, composer, keyHash, keyHashSetter)
            }
            ComposeOps.set(composer, materialized, NodeSetters.SET_MODIFIER)
            Selectors.radioButton(selected, null, null, false, null, null, composer, 48, 60)
            Texts.text(
                text, null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 0, 0,
                131070
            )
            // The first endGroup closes the row node and the second closes the replace group
            // opened at the start; the order must mirror the starts.
            composer.endGroup(true)
            composer.endGroup(false)
        }

        // Builds a frame whose class is '_COROUTINE.' plus name and whose method is '_', reusing
        // the file and line of the error's top frame; an error with an empty stack trace makes the
        // index access throw.
        @JvmStatic
        fun artificialFrame(error: Exception, name: String): StackTraceElement {
            val element = error.stackTrace[0]
            return StackTraceElement("_COROUTINE.$name", "_", element.fileName, element.lineNumber)
        }

        // Pairs with bitsNeededForSize: a size needing 13, 15, 16 or 18 bits leaves 18, 16, 15 or
        // 13 of the 31 bits that packConstraints allows, and the result is the largest value
        // fitting those bits less one, e.g. 262142 for 18 bits; sizes from 262143 on throw.
        @JvmStatic
        fun maxAllowedForSize(size: Int): Int {
            val result: Int
            if (size < 8191) {
                result = 262142
            } else if (size < 32767) {
                result = 65534
            } else if (size < 65535) {
                result = 32766
            } else {
                if (size >= 262143) {
                    throw IllegalArgumentException(Builders.wrapNumber(size, "Can't represent a size of ", " in Constraints"))
                }
                result = 8190
            }
            return result
        }

        // Chooses the bit width by threshold, e.g. 100 needs 13 and 8191 needs 15; sizes from
        // 262143 on get 255, which makes any sum in packConstraints exceed 31 and throw there.
        @JvmStatic
        fun bitsNeededForSize(size: Int): Int {
            return if (size < 8191) {
                13
            } else if (size < 32767) {
                15
            } else if (size < 65535) {
                16
            } else if (size < 262143) {
                18
            } else {
                255
            }
        }

        /**
         * Sums the break minutes between [from] and [to]: manual breaks, a running break and the fixed
         * break windows of each day, clipped to the range and merged where they overlap.
         */
        @JvmStatic
        fun breakSummary(
            from: Long,
            to: Long,
            zone: String,
            fixed: List<ZeitPausenfenster>,
            manual: ArrayList<Pair<Long, Long>>,
            running: Long?,
            replacedFixedStarts: Set<Long>,
            fixedEndMinutes: Map<Long, Long>
        ): BreakSummary {
            // All times are minutes since the epoch, as the multiplication by 60 below shows; from
            // must not exceed to, both stay below the fixed upper bound, and at most 16 fixed
            // windows are accepted, each checked by validate.
            require(0L <= from && from < 4223371680L && from <= to && to < 4223371680L)
            require(fixed.size <= 16)
            for (window in fixed) {
                window.validate()
            }
            // Manual breaks are sorted with PairComparator(4); each must not end before it starts,
            // and the neighbour check rejects overlapping breaks while allowing one to end exactly
            // where the next begins.
            val sorted = manual.sortedWith(PairComparator(4))
            for (pair in sorted) {
                require(pair.second >= pair.first)
            }
            val neighbours = sorted.zipWithNext()
            for ((left, right) in neighbours) {
                require(left.second <= right.first)
            }
            // A running break must start within 0 to to and after every manual break has ended; it
            // is counted as lasting until to.
            if (running != null) {
                require(running in 0L..to)
                for (pair in sorted) {
                    require(pair.second <= running)
                }
            }
            val covered = ArrayList<CoveredBreak>()
            val open = ArrayList<Pair<Long, Long>>()
            val intervals = ArrayList<Pair<Long, Long>>()
            // Manual breaks are clipped to from..to before counting, so parts outside the range
            // are dropped; e.g. a break 50..70 with from 60 adds 60..70.
            for ((start, end) in sorted) {
                addClipped(from, to, intervals, start, end)
            }
            var mergedStart = 0L
            if (running != null) {
                addClipped(from, to, intervals, running, to)
            }
            if (fixed.isNotEmpty()) {
                val zoneId = ZoneId.of(zone)
                val secondsPerMinute = 60L
                // Iteration starts one local day before from, so a window that began the previous
                // evening and runs past midnight into the range is still found; the limit of 3660
                // days bounds the loop.
                var day = Instant.ofEpochSecond(from * secondsPerMinute).atZone(zoneId).toLocalDate().minusDays(1L)
                val lastDay = Instant.ofEpochSecond(to * secondsPerMinute).atZone(zoneId).toLocalDate()
                require(ChronoUnit.DAYS.between(day, lastDay) <= 3660L)
                while (!day.isAfter(lastDay)) {
                    // Windows equal by equals are visited once per day.
                    for (window in fixed.distinct()) {
                        val endMinute = window.end
                        val startMinute = window.start
                        // Windows ending before they start run past midnight.
                        val endDay = if (endMinute < startMinute) day.plusDays(1L) else day
                        // Local day start plus the window's minutes is converted through the zone
                        // to epoch minutes, so a daylight-saving change on that day shifts the
                        // result.
                        val start = day.atStartOfDay().plusMinutes(startMinute.toLong()).atZone(zoneId)
                            .toEpochSecond() / secondsPerMinute
                        val plannedEnd = endDay.atStartOfDay().plusMinutes(window.end.toLong()).atZone(zoneId)
                            .toEpochSecond() / secondsPerMinute
                        // An end override keyed by the window's start minute can only shorten the
                        // window, since the earlier of planned and overridden end wins.
                        val overriddenEnd = fixedEndMinutes[start]
                        val end = Math.min(plannedEnd, overriddenEnd ?: plannedEnd)
                        // A window counts only if it overlaps the range, is not empty after the
                        // override and its start is not listed as replaced.
                        if (end > from && start <= to && end > start && !replacedFixedStarts.contains(start)) {
                            // A window whose start lies inside a manual break, or at or after the
                            // start of the running break, is only reported as covered and adds no
                            // minutes of its own.
                            val enclosing = sorted.firstOrNull { it.first <= start && it.second > start }
                            var coveredBy: Long? = null
                            if (enclosing != null) {
                                coveredBy = enclosing.first
                            } else if (running != null && running <= start) {
                                coveredBy = running
                            }
                            if (coveredBy != null) {
                                covered.add(CoveredBreak(start, end, coveredBy))
                            } else {
                                // An uncovered window must not have a manual or running break
                                // starting strictly inside it; such a partial overlap makes
                                // require throw.
                                for (pair in sorted) {
                                    require(!(pair.first > start && pair.first < end))
                                }
                                require(!(running != null && running > start && running < end))
                                addClipped(from, to, intervals, start, end)
                                // A window still running at to is also reported as open.
                                if (start <= to && to < end) {
                                    open.add(start to end)
                                }
                            }
                        }
                    }
                    day = day.plusDays(1L)
                }
            }
            var mergedEnd = 0L
            var total = 0L
            // Merges the intervals in the order of PairComparator(5), which must be ascending by
            // start for the sum to be right; overlapping or touching intervals join. The sum
            // starts from an empty span 0..0, e.g. 10..20, 15..30 and 40..45 give 20 plus 5, so 25
            // minutes.
            for ((start, end) in intervals.sortedWith(PairComparator(5))) {
                if (start > mergedEnd) {
                    total += mergedEnd - mergedStart
                    mergedStart = start
                    mergedEnd = end
                    continue
                }
                mergedEnd = Math.max(mergedEnd, end)
            }
            // The last span is added here, because the loop adds a span only when a later interval
            // starts after it.
            return BreakSummary(total + mergedEnd - mergedStart, covered, open)
        }

        // Intersects start..end with from..to and keeps only non-empty results; e.g. 5..15 with
        // range 10..20 adds 10..15, while 20..25 adds nothing because the intersection is empty.
        @JvmStatic
        fun addClipped(from: Long, to: Long, intervals: ArrayList<Pair<Long, Long>>, start: Long, end: Long) {
            val max = Math.max(from, start)
            val min = Math.min(to, end)
            if (min > max) {
                intervals.add(max to min)
            }
        }

        // Throws NullPointerException with the given message on null and does nothing otherwise.
        @JvmStatic
        fun requireValue(value: Any?, message: String) {
            if (value == null) {
                throw NullPointerException(message)
            }
        }

        // The size carries width in the upper and height in the lower 32 bits; each is clamped to
        // the constraint's range, e.g. width 500 against 0..300 becomes 300.
        @JvmStatic
        fun constrainSize(constraints: Long, size: Long): Long {
            return packInts(
                (size shr 32).toInt().coerceIn(ConstraintBits.minWidth(constraints), ConstraintBits.maxWidth(constraints)),
                (size and 0xffffffffL).toInt().coerceIn(ConstraintBits.minHeight(constraints), ConstraintBits.maxHeight(constraints))
            )
        }

        // Clamps each bound of other into the matching range of constraints, so the result lies
        // inside constraints; e.g. other width 50..400 within 100..300 becomes 100..300, and
        // createConstraints validates the result again.
        @JvmStatic
        fun constrain(constraints: Long, other: Long): Long {
            return createConstraints(
                ConstraintBits.minWidth(other).coerceIn(ConstraintBits.minWidth(constraints), ConstraintBits.maxWidth(constraints)),
                ConstraintBits.maxWidth(other).coerceIn(ConstraintBits.minWidth(constraints), ConstraintBits.maxWidth(constraints)),
                ConstraintBits.minHeight(other).coerceIn(ConstraintBits.minHeight(constraints), ConstraintBits.maxHeight(constraints)),
                ConstraintBits.maxHeight(other).coerceIn(ConstraintBits.minHeight(constraints), ConstraintBits.maxHeight(constraints))
            )
        }

        @JvmStatic
        fun constrainHeight(height: Int, constraints: Long): Int {
            return height.coerceIn(ConstraintBits.minHeight(constraints), ConstraintBits.maxHeight(constraints))
        }

        @JvmStatic
        fun constrainWidth(width: Int, constraints: Long): Int {
            return width.coerceIn(ConstraintBits.minWidth(constraints), ConstraintBits.maxWidth(constraints))
        }

        // Edges are inclusive, so a point exactly on the right or bottom edge counts as inside.
        @JvmStatic
        fun containsPoint(bounds: Bounds, x: Float, y: Float): Boolean {
            val left = bounds.left
            return x <= bounds.right && left <= x && y <= bounds.bottom && bounds.top <= y
        }

        @JvmStatic
        fun packConstraints(minWidth: Int, maxWidth: Int, minHeight: Int, maxHeight: Int): Long {
            // An unbounded maximum needs no bits, so the minimum decides the bit width in that
            // case; e.g. maxHeight MAX_VALUE with minHeight 40 needs 13 bits.
            val heightForBits = if (maxHeight == Int.MAX_VALUE) minHeight else maxHeight
            val heightBits = bitsNeededForSize(heightForBits)
            val widthForBits = if (maxWidth == Int.MAX_VALUE) minWidth else maxWidth
            val widthBits = bitsNeededForSize(widthForBits)
            // Width and height bit widths must fit together in 31 bits; e.g. 18 plus 15 = 33
            // throws.
            if (heightBits + widthBits > 31) {
                throw IllegalArgumentException(
                    "Can't represent a width of $widthForBits and height of $heightForBits in Constraints"
                )
            }
            // Maxima are stored plus one so that "unbounded" (MAX_VALUE) wraps to 0.
            val maxWidthValue = maxWidth + 1
            // For a bounded maximum the sign bit is clear and the value passes unchanged; for
            // MAX_VALUE plus one the sign bit is set, the inverted mask is 0 and the stored value
            // becomes 0.
            val storedMaxWidth = maxWidthValue and (maxWidthValue shr 31).inv()
            val maxHeightValue = maxHeight + 1
            val storedMaxHeight = maxHeightValue and (maxHeightValue shr 31).inv()
            // The focus in the two lowest bits records the width's bit count: 13, 15, 16 or 18
            // become 0, 1, 2 or 3.
            val focus = when (widthBits) {
                13 -> 0
                18 -> 3
                15 -> 1
                16 -> 2
                else -> 0
            }
            // Gives 0, 2, 3 or 5 for focus 0 to 3, i.e. width bits minus 13, so each height field
            // starts right after the matching width field.
            val shift = ((focus and 2) shr 1) * 3 + ((focus and 1) shl 1)
            // From the low end: focus in bits 0 and 1, minWidth from bit 2, minHeight from bit
            // width+2, maxWidth plus one from bit 33 and maxHeight plus one from bit width+33.
            // E.g. 0..100 by 0..200 gives focus 0, 101 shl 33 and 201 shl 46.
            return (storedMaxWidth.toLong() shl 33) or
                (focus.toLong() or (minWidth.toLong() shl 2)) or
                (minHeight.toLong() shl (shift + 15)) or
                (storedMaxHeight.toLong() shl (shift + 46))
        }

        @JvmStatic
        fun attachmentFormat(anhang: Anhang): AttachmentFormat? {
            // The type comes from MediaTypes.detect on the content itself; anything undetected or
            // of another type than the five below yields null.
            val type = MediaTypes.parse(anhang.dataUrl) ?: return null
            val mime = type.mime
            val extension = when (mime) {
                "image/jpeg" -> "jpg"
                "image/webp" -> "webp"
                "application/pdf" -> "pdf"
                "image/gif" -> "gif"
                "image/png" -> "png"
                else -> return null
            }
            return AttachmentFormat(type.bytes, mime, extension)
        }

        @JvmStatic
        fun printableHtml(title: String, text: String, figures: String): String {
            // Title and text are escaped, but figures is inserted as is and must already be
            // markup; the inline style keeps images within the page and keeps each figure from
            // splitting across pages.
            return "<!doctype html><html><head><meta charset='utf-8'><meta name='viewport' content='width=device-width'><style>body{font-family:serif;color:#222}h1{font-size:20pt;overflow-wrap:anywhere}.text{white-space:pre-wrap;overflow-wrap:anywhere;font-size:12pt;line-height:1.4}img{max-width:100%;max-height:240mm;object-fit:contain}figure{break-inside:avoid}figcaption{font:10pt sans-serif}</style><title>" +
                escapeHtml(title) + "</title></head><body><h1>" + escapeHtml(title) + "</h1><div class='text'>" +
                escapeHtml(text) + "</div>" + figures + "</body></html>"
        }

        @JvmStatic
        fun findDuplicates(kontakte: List<Contact>): List<DuplicatePair> {
            val pairs = LinkedHashSet<Pair<Long, Long>>()
            // Three field selectors feed one ordered set, so a pair found by several selectors is
            // listed once, in the order first found.
            collectPairs(kontakte, pairs, ContactFields(17))
            collectPairs(kontakte, pairs, ContactFields(18))
            collectPairs(kontakte, pairs, ContactFields(19))
            val byId = kontakte.associateBy { it.id }
            val duplicates = ArrayList<DuplicatePair>()
            // Pairs whose ids no longer map to a contact are dropped; for contacts sharing an id,
            // byId keeps the last one.
            for ((firstId, secondId) in pairs) {
                val first = byId[firstId]
                var pair: DuplicatePair? = null
                if (first != null) {
                    val second = byId[secondId]
                    if (second != null) {
                        pair = DuplicatePair(first, second)
                    }
                }
                if (pair != null) {
                    duplicates.add(pair)
                }
            }
            // At most the first 50 pairs are returned.
            return duplicates.take(50)
        }

        // Adds the sorted id pair of every two contacts that share exactly one selected value.
        @JvmStatic
        fun collectPairs(
            contacts: List<Contact>,
            pairs: LinkedHashSet<Pair<Long, Long>>,
            selector: (Any) -> Any
        ) {
            // Groups contacts by each non-blank value; only values shared by exactly two contacts
            // produce a pair, so a value held by three or more yields none. Ids are sorted, so (7,
            // 3) and (3, 7) become the same pair 3, 7.
            val groups = LinkedHashMap<String, MutableList<Contact>>()
            for (contact in contacts) {
                val values = (selector(contact) as Iterable<String>).filter { !it.isBlank() }
                for (value in values) {
                    groups.getOrPut(value) { ArrayList() }.add(contact)
                }
            }
            val twins = groups.values.filter { it.size == 2 }
            for (group in twins) {
                val ids = group.map { it.id }.sorted()
                pairs.add(ids[0] to ids[1])
            }
        }

        // Compares all elements so the running time does not depend on where they differ.
        @JvmStatic
        fun constantTimeEquals(first: IntArray, second: IntArray): Boolean {
            // Different lengths return at once, so only arrays of equal length get the full
            // comparison.
            if (first.size != second.size) {
                return false
            }
            var equal = true
            for (i in first.size - 1 downTo 0) {
                // The non-short-circuit and visits every index even after a mismatch.
                equal = equal and (first[i] == second[i])
            }
            return equal
        }

        @JvmStatic
        fun formatMinuteOfDay(context: Context, minuteOfDay: Int): String {
            // Values outside 0..1439 fail the require; otherwise today's calendar in the default
            // zone is set to that hour and minute, e.g. 754 becomes 12:34, and formatted with the
            // context's 12 or 24 hour setting.
            require(minuteOfDay in 0 until 1440)
            val calendar = Calendar.getInstance()
            calendar.set(Calendar.HOUR_OF_DAY, minuteOfDay / 60)
            calendar.set(Calendar.MINUTE, minuteOfDay % 60)
            calendar.set(Calendar.SECOND, 0)
            calendar.set(Calendar.MILLISECOND, 0)
            val timeInMillis = calendar.timeInMillis
            return android.text.format.DateFormat.getTimeFormat(context).format(Date(timeInMillis))
        }

        @JvmStatic
        fun escapeHtml(text: String): String {
            // The ampersand is replaced first so the entities produced by later replacements are
            // not escaped again; single quotes are left as they are.
            return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;")
        }

        // Reuses the given or the last resolved style when nothing relevant changed.
        @JvmStatic
        fun resolveStyle(
            cached: ResolvedTextStyle?,
            direction: Direction,
            style: TextStyleSpec,
            density: DensityScale,
            fontResolver: FontResolver
        ): ResolvedTextStyle {
            // Direction and font resolver are compared by identity, the style by equals and the
            // density by value.
            if (cached != null && direction === cached.direction && style == cached.style &&
                density.density == cached.densityValues.density && fontResolver === cached.fontResolver
            ) {
                return cached
            }
            // The shared last result is checked only when the given cache misses.
            val last = ResolvedTextStyle.last
            if (last != null && direction === last.direction && style == last.style &&
                density.density == last.densityValues.density && fontResolver === last.fontResolver
            ) {
                return last
            }
            val resolved = StyleResolver.resolve(style, direction)
            val densityValue = density.density
            val fontScale = density.fontScale
            val values = DensityValues(densityValue, fontScale)
            val created = ResolvedTextStyle(direction, resolved, values, fontResolver)
            // The new result replaces the shared last value, so each resolving call overwrites
            // what later calls may reuse.
            ResolvedTextStyle.last = created
            return created
        }

        @JvmStatic
        fun capabilitiesOf(request: NetworkRequest): IntArray {
            val capabilities: IntArray
            // From API 31 the request reports its capabilities directly; before that each value in
            // the fixed list is probed with hasCapability, and the result keeps the list order
            // rather than numeric order.
            if (Build.VERSION.SDK_INT >= 31) {
                capabilities = request.capabilities
            } else {
                val known = intArrayOf(
                    17, 5, 2, 10, 29, 19, 3, 32, 7, 4, 12, 23, 0, 33, 20, 11, 13, 18, 21, 15, 35, 34, 8, 1, 25, 14,
                    16, 6, 9
                )
                val present = ArrayList<Int>()
                for (capability in known) {
                    if (request.hasCapability(capability)) {
                        present.add(capability)
                    }
                }
                capabilities = present.toIntArray()
            }
            return capabilities
        }

        @JvmStatic
        fun encodePrivateKey(key: AsymmetricKeyParameter, attributes: AttributeSet?): ByteArray? {
            // Public keys are rejected with IllegalArgumentException, but a failing encoding
            // returns null, so callers must handle both outcomes.
            if (!key.isPrivate) {
                throw IllegalArgumentException("public key found")
            }
            var encoded: ByteArray? = null
            try {
                encoded = KeyInfoEncoding.privateKeyInfo(key, attributes).encoded
            } catch (e: Exception) {
                // Encoding failures yield null.
            }
            return encoded
        }

        @JvmStatic
        fun encodePublicKey(key: AsymmetricKeyParameter): ByteArray? {
            // Private keys are rejected with IllegalArgumentException, while a failing encoding
            // returns null.
            if (key.isPrivate) {
                throw IllegalArgumentException("private key found")
            }
            var encoded: ByteArray? = null
            try {
                encoded = CommonHelpers.publicKeyInfo(key).encoded
            } catch (e: Exception) {
                // Encoding failures yield null.
            }
            return encoded
        }

        @JvmStatic
        fun transportTypesOf(request: NetworkRequest): IntArray {
            val transportTypes: IntArray
            // Same approach as capabilitiesOf: the direct getter from API 31, otherwise a probe of
            // each listed transport type in list order.
            if (Build.VERSION.SDK_INT >= 31) {
                transportTypes = request.transportTypes
            } else {
                val known = intArrayOf(2, 0, 3, 6, 9, 8, 4, 1, 5)
                val present = ArrayList<Int>()
                for (transportType in known) {
                    if (request.hasTransport(transportType)) {
                        present.add(transportType)
                    }
                }
                transportTypes = present.toIntArray()
            }
            return transportTypes
        }

        @JvmStatic
        fun handleReflectionError(error: Exception, methodName: String) {
            // An exception thrown inside the invoked method is rethrown, a RuntimeException as is
            // and anything else wrapped; lookup and access failures are only logged at verbose
            // level and the method returns normally.
            if (error is InvocationTargetException) {
                val cause = error.cause
                if (cause is RuntimeException) {
                    throw cause
                }
                throw RuntimeException(cause)
            }
            Log.v("Trace", "Unable to call $methodName via reflection", error)
        }

        @JvmStatic
        fun indexOfType(type: Int): Int {
            // Maps a single-bit type to its bit position, e.g. 8 to 3 and 256 to 8; zero, combined
            // bits such as 3, or values above 256 throw.
            return when (type) {
                1 -> 0
                2 -> 1
                4 -> 2
                8 -> 3
                16 -> 4
                32 -> 5
                64 -> 6
                128 -> 7
                256 -> 8
                else -> throw IllegalArgumentException(
                    SupportFunctions.withNumber(type, "type needs to be >= FIRST and <= LAST, type=")
                )
            }
        }

        @JvmStatic
        fun invalidateMeasurement(node: MeasuredNode) {
            node.invalidateMeasurement()
        }

        // Before API 29 the hidden Trace.isTagEnabled is called via reflection.
        @JvmStatic
        fun isTracingEnabled(): Boolean {
            if (Build.VERSION.SDK_INT >= 29) {
                return Trace.isEnabled()
            }
            var enabled: Boolean
            try {
                // The field and method are looked up once and kept in the companion fields; after
                // a failed lookup the method stays null and the lookup is retried on the next
                // call.
                if (isTagEnabledMethod == null) {
                    traceTagApp = Trace::class.java.getField("TRACE_TAG_APP").getLong(null)
                    isTagEnabledMethod = Trace::class.java.getMethod("isTagEnabled", Long::class.javaPrimitiveType)
                }
                enabled = isTagEnabledMethod!!.invoke(null, traceTagApp) as Boolean
            } catch (e: Exception) {
                handleReflectionError(e, "isTagEnabled")
                // Reached only when handleReflectionError returned, i.e. for lookup or access
                // failures, which count as tracing disabled.
                enabled = false
            }
            return enabled
        }

        @JvmStatic
        fun sendLegacy(eigen: OwnIdentity, partner: Partner, message: ObjectNode, transport: Transport): SendResult {
            val ownId = eigen.kennung
            val partnerId = partner.kennung
            var key: ByteArray? = null
            try {
                // The message must name the own id under 'von'; a mismatch makes require throw,
                // and the general handler below turns it into a failure.
                require(stringField(message, "von") == ownId)
                // The derived key is used only to verify the receipt in the reply.
                key = Crypto.sharedKey(eigen.geheim, partner.oeffentlich, ownId, partnerId)
                val reply = transport.open(6000, message, "/magnolie/v1/nachricht")
                return if (!Receipts.verify(key, ownId, partnerId, message, reply)) {
                    SendResult(false, 0L, "Die Gegenstelle hat den Empfang nicht best\u00e4tigt.", true, 0, 18)
                } else {
                    // On success the counter sent under 'zaehler' is reported, or 0 when the
                    // message has none.
                    val counter = Toolkit.longOf(message, "zaehler")
                    SendResult(true, counter ?: 0L, null, false, 0, 28)
                }
            } catch (e: UnreachableException) {
                // An unreachable transport reports its cause's message, falling back to a fixed
                // text when there is none.
                val text = e.cause?.message ?: "Nicht erreichbar."
                return SendResult(false, 0L, text, false, 0, 26)
            } catch (e: Exception) {
                // Any other failure, including a rejected require, reports its own message or the
                // fixed receipt text.
                val text = e.message ?: "Die Gegenstelle hat den Empfang nicht best\u00e4tigt."
                return SendResult(false, 0L, text, true, 0, 18)
            } finally {
                // The derived key is wiped after use.
                key?.fill(0)
            }
        }

        @JvmStatic
        fun parseContactDeletion(o: ObjectNode): ContactDeletion? {
            // The key set must match these six exactly; any extra or missing key rejects the
            // message.
            if (o.keys != setOf("art", "fassung", "freigabeId", "version", "quelle", "geaendert")) {
                return null
            }
            if (stringField(o, "art") == "kontakt_loeschen") {
                val formatNode = o.get("fassung") as Node?
                val format = if (formatNode != null) Nodes.longOrNull(Nodes.primitive(formatNode)) else null
                // Only format 1 is accepted; a missing or non-numeric 'fassung' gives null.
                if (format == 1L) {
                    val freigabeId = stringField(o, "freigabeId")
                    val quelle = stringField(o, "quelle")
                    val versionNode = o.get("version") as Node?
                    val version = if (versionNode != null) Nodes.longOrNull(Nodes.primitive(versionNode)) else null
                    if (version != null) {
                        val changedNode = o.get("geaendert") as Node?
                        val changedAt = if (changedNode != null) Nodes.longOrNull(Nodes.primitive(changedNode)) else null
                        if (changedAt != null) {
                            // Ids must be non-blank and at most 128 characters, the version
                            // positive and the change time non-negative; any failed check returns
                            // null instead of throwing.
                            if (!freigabeId.isBlank() && freigabeId.length <= 128 && !quelle.isBlank() &&
                                quelle.length <= 128 && version > 0L && changedAt >= 0L
                            ) {
                                return ContactDeletion(freigabeId, version, quelle, changedAt)
                            }
                        }
                    }
                }
            }
            return null
        }

        @JvmStatic
        fun displayName(k: KontaktDaten): String {
            // Falls back in order: first and last name joined by a space with blank parts skipped,
            // then company, then alias, then '?'; e.g. a blank first name with a set last name
            // gives the last name alone.
            var name = listOf(k.firstName, k.lastName).filter { !it.isBlank() }.joinToString(" ")
            if (name.isBlank()) {
                name = k.company
                if (name.isBlank()) {
                    val alias = k.alias
                    name = if (alias.isBlank()) "?" else alias
                }
            }
            return name
        }

        @JvmStatic
        fun offsetConstraints(constraints: Long, horizontal: Int, vertical: Int): Long {
            // Adds the offsets to both bounds and floors them at 0, while unbounded maxima stay
            // unbounded; e.g. width 10..100 with horizontal -20 becomes 0..80.
            val minWidth = (ConstraintBits.minWidth(constraints) + horizontal).coerceAtLeast(0)
            val maxWidth = ConstraintBits.maxWidth(constraints)
            val newMaxWidth = if (maxWidth != Int.MAX_VALUE) (maxWidth + horizontal).coerceAtLeast(0) else maxWidth
            val minHeight = (ConstraintBits.minHeight(constraints) + vertical).coerceAtLeast(0)
            val maxHeight = ConstraintBits.maxHeight(constraints)
            return createConstraints(
                minWidth,
                newMaxWidth,
                minHeight,
                if (maxHeight != Int.MAX_VALUE) (maxHeight + vertical).coerceAtLeast(0) else maxHeight
            )
        }

        // Bits 1 and 2 of the mask replace the given offsets by 0.
        @JvmStatic
        fun offsetConstraintsWithDefaults(constraints: Long, horizontal: Int, vertical: Int, defaults: Int): Long {
            // E.g. defaults 1 ignores horizontal and offsets only the height by vertical.
            return offsetConstraints(
                constraints,
                if ((defaults and 1) != 0) 0 else horizontal,
                if ((defaults and 2) != 0) 0 else vertical
            )
        }
    }
}
