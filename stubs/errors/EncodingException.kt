/* Readable alias of kotlinx.serialization.SerializationException, thrown by an encoder. */
package errors

typealias EncodingException = kotlinx.serialization.SerializationException
