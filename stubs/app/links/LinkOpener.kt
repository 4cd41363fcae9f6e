// Compose ui's UriHandler (LocalUriHandler's value): openUri(uri) opens a link.
package app.links

typealias LinkOpener = androidx.compose.ui.platform.UriHandler
