package app.ui

import android.content.Context
import android.print.PrintAttributes
import android.print.PrintManager
import android.webkit.WebView
import android.webkit.WebViewClient
import kotlin.jvm.internal.Ref

/**
 * WebViewClient von [HtmlViewer.showHtml]: sobald das HTML geladen ist, geht es einmal (Merker
 * [gedruckt]) unter [titel] als A4-Druckauftrag an den PrintManager. Ein Fehler dabei geht an
 * [beiFehler].
 */
class HtmlWebViewClient(
    private val gedruckt: Ref.BooleanRef,
    private val titel: String,
    private val context: Context,
    private val beiFehler: (Exception) -> Unit,
) : WebViewClient() {
    override fun onPageFinished(view: WebView, url: String?) {
        if (gedruckt.element) return
        gedruckt.element = true
        try {
            val drucker = context.getSystemService(Context.PRINT_SERVICE) as PrintManager
            drucker.print(
                titel,
                view.createPrintDocumentAdapter(titel),
                PrintAttributes.Builder().setMediaSize(PrintAttributes.MediaSize.ISO_A4).build(),
            )
        } catch (e: Exception) {
            beiFehler(e)
        }
    }
}
