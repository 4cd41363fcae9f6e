package app.ui

import android.content.Context
import android.webkit.WebView
import kotlin.jvm.internal.Ref

/**
 * Hilfsfunktion zum Laden von HTML-Text in eine WebView.
 */
object HtmlViewer {

    /**
     * Laedt [html] in eine neue WebView; die weitere Verarbeitung uebernimmt der WebViewClient.
     *
     * [context] Kontext fuer die WebView
     * [html] HTML-Quelltext
     * [title] Titel, der an den WebViewClient weitergegeben wird
     * [beiFehler] wird aufgerufen, wenn das Laden fehlschlaegt
     */
    fun showHtml(
        context: Context,
        html: String,
        title: String,
        beiFehler: (Exception) -> Unit
    ) {
        val webView = WebView(context)
        // Merker, den der WebViewClient gemeinsam nutzt
        val weakReturnValue = Ref.BooleanRef()

        // Kein JavaScript, kein Datei- und Content-Zugriff, keine Netzwerkzugriffe
        val settings = webView.settings
        settings.javaScriptEnabled = false
        settings.allowFileAccess = false
        settings.allowContentAccess = false
        settings.blockNetworkLoads = true

        // The client is set before loading so it receives the events of this load.
        webView.webViewClient = HtmlWebViewClient(weakReturnValue, title, context, beiFehler)

        try {
            // With a null base URL the content has no origin of its own. Blocked network loads
            // keep it from fetching anything.
            webView.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null)
        } catch (e: Exception) {
            // The view is destroyed only on failure, so beiFehler never receives a live WebView.
            webView.destroy()
            beiFehler(e)
        }
    }
}
