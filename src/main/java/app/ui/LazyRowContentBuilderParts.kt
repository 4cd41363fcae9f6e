/*
 * The other mode of LazyRowContentBuilder (a row of the note's options, RowOptions.list, each an AttachmentRowContent
 * of mode 0, in AttachmentRowContentParts.kt), moved out of it so that its attachment mode compiles: the package
 * app.options (RowOptions.list) and LookupRegistry.optionType are declared nowhere, and no file says which options
 * the list holds. This file stays out of the build.
 */
package app.ui

import androidx.compose.foundation.lazy.LazyListScope
import contacts.ContentSlot
import app.options.RowOptions
import io.gitlab.sylanor.magnolienotes.daten.Notiz

// The branch of LazyRowContentBuilder.invoke for the modes other than 0:
internal fun LazyRowContentBuilder.optionRow(scope: LazyListScope) {
        when (mode) {
            else -> {
                // No key is given, so these rows are keyed by their position.
                val options = RowOptions.list
                scope.items(
                    count = options.size,
                    contentType = ContentSlot(
                        19,
                        app.ui.LookupRegistry.optionType,
                        options,
                    ),
                    itemContent = O.o_2(
                        true,
                        -632812321,
                        AttachmentRowContent(
                            options,
                            items as String,
                            flag,
                            onClick,
                            extra as Notiz
                        )
                    ),
                )
            }
        }
}
