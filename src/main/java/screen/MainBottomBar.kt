package screen

import androidx.compose.material3.NavigationBar
import androidx.compose.material3.NavigationBarItem
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.res.stringResource
import app.sync.ZeigeBlattReference
import G.h0_2
import io.gitlab.sylanor.magnolienotes.R

/**
 * The main screen's bottom bar with its tabs. The tab indices are the ones the code sets and reads:
 * 0 the notes, 1 the tasks (the only tabs where swiping syncs), 5 the partners (no file names its index), 4 the
 * settings and 6 the time tracking. A click
 * goes through ZeigeBlattReference, which on tab 6 also moves the focus to "tracking".
 */
class MainBottomBar(
    private val focusTargetState: h0_2,
    private val tabState: h0_2,
    private val bestandState: h0_2,
    private val kind: Int,
) : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, changed: Int) = compose(content, composer, changed)

    private val content: @Composable () -> Unit = { TabBar(focusTargetState, tabState) }
}

/** Tab index with the string resource of its label. */
private val tabs = listOf(
    0 to R.string.tab_notes,
    1 to R.string.kv_kind_aufgabe,
    5 to R.string.tab_partner,
    4 to R.string.tab_einstellungen,
    6 to R.string.notification_zeiterfassung_titel,
)

@Composable
private fun TabBar(focusTargetState: h0_2, tabState: h0_2) {
    // As readSelectedTab reads it: any Number in the state is the tab index.
    val selected = (tabState.value as Number).toInt()
    @Suppress("UNCHECKED_CAST")
    val onTab = remember(focusTargetState, tabState) {
        ZeigeBlattReference(focusTargetState as MutableState<String>, tabState as MutableState<Int>)
    }
    NavigationBar {
        for ((index, label) in tabs) {
            NavigationBarItem(
                selected = selected == index,
                onClick = { onTab(index) },
                icon = {},
                label = { Text(stringResource(label)) },
            )
        }
    }
}
