/* Alias of androidx.compose.ui.node.ComposeUiNode's companion holder: b = ComposeUiNode.Companion (read for class init). */
package o0;

import androidx.compose.ui.node.ComposeUiNode;

public final class l_2 {
    private l_2() {
    }

    public static final ComposeUiNode.Companion b = ComposeUiNode.Companion;
}
