/*
 * Fills a lazy row in one of two ways chosen by mode. Mode 0 treats items as a list of attachments
 * and extra as G.h0_2, and gives each row a key and a content type built over that list. Any other
 * mode lists RowOptions.list, treats items as a String and extra as a Notiz, and sets no key. Both
 * branches build rows with AttachmentRowContent and pass flag and onClick through.
 */
package app.ui

import androidx.compose.foundation.lazy.LazyListScope
import contacts.ContentSlot
import app.options.RowOptions
import io.gitlab.sylanor.magnolienotes.daten.Notiz

internal class LazyRowContentBuilder(
    private val items: Any?,
    private val flag: Boolean,
    private val onClick: ((Any?) -> Unit),
    private val extra: Any?,
    private val mode: Int,
) : ((LazyListScope) -> Unit) {
    override fun invoke(scope: LazyListScope) {
        // Mode decides which types items and extra must have; the unchecked casts throw a
        // ClassCastException when they do not match.
        when (mode) {
            0 -> {
                // One row per list element, so an empty list gives an empty row.
                val attachments = items as List<*>
                scope.items(
                    count = attachments.size,
                    key = ContentSlot(
                        20,
                        app.sync2.LambdaDispatcher(18),
                        attachments
                    ) as (Int) -> Any,
                    contentType = ContentSlot(
                        21,
                        IndexedLambda.SLOT_1,
                        attachments,
                    ),
                    itemContent = D.Slots.of(O.o_2(
                        true,
                        -632812321,
                        AttachmentRowContent(
                            attachments,
                            flag,
                            onClick,
                            attachments,
                            extra as G.h0_2
                        )
                    )),
                )
            }
            else -> {
                // Without a key, the lazy list tells these rows apart by their position alone.
                val options = RowOptions.list
                scope.items(
                    count = options.size,
                    contentType = ContentSlot(
                        19,
                        IndexedLambda.SLOT_2,
                        options,
                    ),
                    itemContent = D.Slots.of(O.o_2(
                        true,
                        -632812321,
                        AttachmentRowContent(
                            options,
                            items as String,
                            flag,
                            onClick,
                            extra as Notiz
                        )
                    )),
                )
            }
        }
    }
}
