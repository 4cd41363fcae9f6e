/*
 * Renders an entry's details in a vertically scrolling column. It shows the optional entry text,
 * then labelled blocks for creation time, update time and category, and finally subtitle and
 * remark only when they are not blank. Each label comes from string resources, and each block is
 * drawn by BasicTextBlock.
 */
package app.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import io.gitlab.sylanor.magnolienotes.R
import java.text.DateFormat
import java.util.Date

class EintragDetails(
    private val createdAt: Long,
    private val updatedAt: Long,
    private val eintrag: String,
    private val title: String,
    private val onDismissReason: String,
    private val remark: String,
    private val zusatz: String
) {
    @Composable
    operator fun invoke() {
        Column(modifier = Modifier.verticalScroll(rememberScrollState()), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
            // Blank text, meaning empty or whitespace-only, skips both the text and its 12 dp
            // spacer, so the creation block moves to the top.
            if (eintrag.isNotBlank()) {
                Text(text = eintrag, fontWeight = C0.l_2.h)
                Spacer(Modifier.height(12.dp))
            }
            val createdString = stringResource(R.string.created_at)
            // Ohne gültigen Zeitstempel wird der Ersatztext angezeigt.
            val dateTime = if (createdAt > 0L) {
                // Style 2 is DateFormat.MEDIUM for the date and 3 is SHORT for the time, formatted
                // in the default locale.
                DateFormat.getDateTimeInstance(2, 3).format(Date(createdAt))
            } else {
                zusatz
            }
            BasicTextBlock(createdString, dateTime)
            val updatedString = stringResource(R.string.updated_at)
            // Same rule as the creation time: a zero or negative updatedAt shows zusatz, so both
            // timestamps share one fallback text.
            val jahreszeit = if (updatedAt > 0L) {
                DateFormat.getDateTimeInstance(2, 3).format(Date(updatedAt))
            } else {
                zusatz
            }
            BasicTextBlock(updatedString, jahreszeit)
            // The category is always shown, even when title is blank, unlike subtitle and remark
            // below.
            BasicTextBlock(stringResource(R.string.detail_category), title)
            if (onDismissReason.isNotBlank()) {
                BasicTextBlock(stringResource(R.string.subtitle), onDismissReason)
            }
            if (remark.isNotBlank()) {
                BasicTextBlock(stringResource(R.string.zusatzfeld_detail_label), remark)
            }
        }
    }
}
