package app.ui

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import io.gitlab.sylanor.magnolienotes.daten.Aufgabe
import D.M0_2
import D.r1_2

// Auswahlliste: zuerst ein Eintrag ohne Aufgabe, danach alle nicht ausgeblendeten Aufgaben
@Composable fun TaskListContent(
    tasks: List<Aufgabe>,
    useless: Set<String>,
    flat: Boolean,
    onPick: (Aufgabe?) -> Unit,
    root: Aufgabe,
    collapsed: G.h0_2
) = Column(Modifier.verticalScroll(rememberScrollState())) {
    // A leading null entry stands for "no task". Tasks whose uid is in useless are left out, and the
    // rest keep their order.
    for (task in listOf<Aufgabe?>(null) + tasks.filter { it.uid !in useless }) {
        r1_2.b(
            task?.displayTitle() ?: stringResource(2131427371),
            Modifier.fillMaxWidth()
                .clickable(onClick = remember(flat, onPick, root, task) { TaskSaveAction(root, task, flat, onPick, collapsed) } as () -> Unit)
                .padding(vertical = 10.dp),
            color = AppColors.itemText
        )
    }
}

// Schaltfläche, die nur aktiv ist, wenn sich die aktuelle Auswahl vom Ausgangswert unterscheidet
@Composable fun ToggleActionButton(
    firstState: MutableState<*>,
    secondState: MutableState<*>,
    current: MutableState<Int>,
    initial: MutableState<Int>,
    onApply: (Any?, Any?) -> Unit,
    busy: Boolean
) {
    // Disabled while busy or while the selection still equals its starting value, so an unchanged
    // choice is never applied.
    val enabled = !busy && current.value != initial.value
    M0_2.f(
        remember(firstState, secondState, current, initial, onApply) { BulkMoveAction(onApply, G.p0_2(firstState), G.p0_2(secondState), G.p0_2(current), G.p0_2(initial), 0) },
        enabled = enabled,
        content = DefaultSpec.buttonContent
    )
}
