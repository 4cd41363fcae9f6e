package app.crypto.codec

/** A comparator of backup documents (ChainedComparator kind 3 compares by it first, then by name); none is built yet. */
interface CodecComparator : Comparator<Any>
