/*
 * Builds a column with one clickable 14 sp text row per entry of items, using the composer's group
 * and node calls directly. Both branches emit the same column node: they set the layout policy,
 * locals, key hash and modifier, then open one group for the rows. Each row keeps its click
 * handler in a remembered slot. A click runs an ItemClickAction built from onClick, the pair's
 * first value and selectedState. Mode 0 shows the second value as it is, while any other mode
 * formats it into a string resource, so the two branches must be kept in step when either is
 * changed.
 */
package app.ui

import androidx.compose.ui.Modifier as FillElement // c_2.a/c_2.b are Modifier.fillMaxWidth()/fillMaxSize(); FillElement is internal
import composition.CompositionHelpers
import compose.ComposeContext
import compose.ComposeMarkers
import compose.NodeUpdates
import compose.ValueState
import font.FontWeights
import layout.Arrangements
import layout.ColumnPolicies
import material.Texts
import node.NodeSetters
import res.StringResources
import ui.Alignments
import ui.ModifierMaterializer
import ui.ModifierRoot
import unit.TextUnits

/**
 * Spalte mit einer klickbaren Textzeile je Paar (Schluessel, Beschriftung).
 * Ein Klick reicht den Schluessel an [onClick] weiter. Im Modus 1 wird die Beschriftung
 * in eine String-Ressource eingesetzt.
 */
class PairListContent(
    private val items: ArrayList<Pair<String, String>>,
    private val onClick: (String) -> Unit,
    private val selectedState: ValueState,
    private val mode: Int
) : Function2<ComposeContext, Int, Unit> {

    override fun invoke(composer: ComposeContext, changed: Int) {
        if (mode == 0) {
            // When the low two bits of changed equal 2 and the composer reports skipping, the body
            // is skipped and the column from the last composition stays as it was.
            if ((changed and 3) == 2 && composer.isSkipping()) {
                composer.skipToGroupEnd()
            } else {
                val root = ModifierRoot.instance
                val columnPolicy = ColumnPolicies.columnPolicy(Arrangements.top, Alignments.start, composer, 0)
                val keyHash = composer.compoundKeyHash
                val locals = composer.currentLocals()
                val modifier = ModifierMaterializer.materialize(composer, root)
                val factory = NodeSetters.factory
                // Between here and the matching endGroup(true), the composer either creates a
                // fresh node from the factory or reuses the existing node at this position.
                composer.startReusableNode()
                if (composer.inserting) {
                    composer.createNode(factory)
                } else {
                    composer.useNode()
                }
                NodeUpdates.update(composer, columnPolicy, NodeSetters.setPolicy)
                NodeUpdates.update(composer, locals, NodeSetters.setLocals)
                val keySetter = NodeSetters.setKeyHash
                // The key hash is written only on first insertion or when the remembered value
                // differs from it, so an unchanged position costs no node update.
                if (composer.inserting || composer.rememberedValue() != keyHash) {
                    CompositionHelpers.applyKeyHash(keyHash, composer, keyHash, keySetter)
                }
                NodeUpdates.update(composer, modifier, NodeSetters.setModifier)
                // This group wraps all rows, so the count of rows can change between compositions
                // without shifting the slots of the enclosing node.
                composer.startGroup(-1712252575)
                // Each pair is (key, label): the first value is passed on a click and the second
                // is displayed.
                for ((ziel, anzeige) in items) {
                    val fillWidth: FillElement = androidx.compose.foundation.layout.c_2.a
                    composer.startGroup(636360044)
                    // The handler is rebuilt only if onClick or this row's key changed, or if the
                    // slot is still empty. Otherwise the instance from the last composition is
                    // reused, so the row keeps the same click action.
                    val changedKeys = composer.changed(onClick) or composer.changed(ziel)
                    var handler = composer.rememberedValue()
                    if (changedKeys || handler === ComposeMarkers.empty) {
                        handler = ItemClickAction(onClick, ziel, selectedState, 0)
                        composer.updateRememberedValue(handler)
                    }
                    @Suppress("UNCHECKED_CAST")
                    val clickAction = handler as Function0<Unit>
                    // This closes the small group around the remembered slot, which gives every
                    // row its own slot position in the loop.
                    composer.endGroup(false)
                    val itemModifier = androidx.compose.foundation.layout.b_2.i(
                        androidx.compose.foundation.e_2.c(fillWidth, false, null, null, clickAction, 7), 0f, 10f, 1
                    )
                    val weight = FontWeights.itemWeight
                    val fontSize = TextUnits.sp(14)
                    Texts.text(
                        anzeige, itemModifier, AppColors.listText, fontSize, null, null, weight, 0L, null, null, 0L, 0,
                        false, 0, 0, null, null, composer, 3072, 0, 130992
                    )
                }
                // These must mirror the opening calls in reverse: first the row group from 140 is
                // closed, then the node started at 127.
                composer.endGroup(false)
                composer.endGroup(true)
            }
        } else {
            if ((changed and 3) == 2 && composer.isSkipping()) {
                composer.skipToGroupEnd()
            } else {
                val root = ModifierRoot.instance
                val columnPolicy = ColumnPolicies.columnPolicy(Arrangements.top, Alignments.start, composer, 0)
                val keyHash = composer.compoundKeyHash
                val locals = composer.currentLocals()
                val modifier = ModifierMaterializer.materialize(composer, root)
                val factory = NodeSetters.factory
                composer.startReusableNode()
                if (composer.inserting) {
                    composer.createNode(factory)
                } else {
                    composer.useNode()
                }
                NodeUpdates.update(composer, columnPolicy, NodeSetters.setPolicy)
                NodeUpdates.update(composer, locals, NodeSetters.setLocals)
                val keySetter = NodeSetters.setKeyHash
                if (composer.inserting || composer.rememberedValue() != keyHash) {
                    CompositionHelpers.applyKeyHash(keyHash, composer, keyHash, keySetter)
                }
                NodeUpdates.update(composer, modifier, NodeSetters.setModifier)
                composer.startGroup(533264086)
                for ((zeitpunkt, immer) in items) {
                    // The second value of the pair is the only format argument. For example, the
                    // pair ("a", "b") shows the resource text formatted with "b", and a click
                    // passes "a".
                    val anzeige = StringResources.stringResource(2131427523, arrayOf<Any>(immer), composer)
                    val fillWidth: FillElement = androidx.compose.foundation.layout.c_2.a
                    composer.startGroup(388562101)
                    val changedKeys = composer.changed(onClick) or composer.changed(zeitpunkt)
                    var handler = composer.rememberedValue()
                    if (changedKeys || handler === ComposeMarkers.empty) {
                        // This branch passes mode 1 to ItemClickAction, while the other branch
                        // passes 0.
                        handler = ItemClickAction(onClick, zeitpunkt, selectedState, 1)
                        composer.updateRememberedValue(handler)
                    }
                    @Suppress("UNCHECKED_CAST")
                    val callback = handler as Function0<Unit>
                    composer.endGroup(false)
                    val itemModifier = androidx.compose.foundation.layout.b_2.i(
                        androidx.compose.foundation.e_2.c(fillWidth, false, null, null, callback, 7), 0f, 10f, 1
                    )
                    val weight = FontWeights.itemWeight
                    val fontSize = TextUnits.sp(14)
                    Texts.text(
                        anzeige, itemModifier, AppColors.listText, fontSize, null, null, weight, 0L, null, null, 0L, 0,
                        false, 0, 0, null, null, composer, 3072, 0, 130992
                    )
                }
                // The same closing order as in mode 0 is needed here: first the group from 189,
                // then the node from 176.
                composer.endGroup(false)
                composer.endGroup(true)
            }
        }
    }
}
