/* The compiled name of a single-URI DocumentFile (androidx.documentfile's package-private SingleDocumentFile), which app.work.DocumentHandle is. */
package C1

typealias e_2 = app.work.DocumentHandle
