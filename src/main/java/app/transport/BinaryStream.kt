package app.transport

/** The transport a phone session carries ([app.sync2.SessionState.transport]); no file calls a member of it. */
interface BinaryStream
