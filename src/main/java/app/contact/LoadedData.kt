package app.contact

/**
 * What a pairing request loads (LoadDataCoroutine): the text CategoryHost.process gives back
 * (RunAndWrapResult.execute is a Result<String>); the start screen holds it as the pairing offer.
 */
typealias LoadedData = String
