package app.ui

/** The label of OptionalDecorationContent's second kind; no file names its text, so it is the plain label of [LambdaBodyHolderTwo]. */
object CacheEntry {
    @JvmField val buttonContent = O.o_2(false, -1520736279, LambdaBodyHolderTwo(33))
}
