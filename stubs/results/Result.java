/*
 * Java-callable twin of kotlin.Result's static value-class functions (constructor-impl,
 * exceptionOrNull-impl), whose hyphenated JVM names Java cannot call. The values are the real
 * boxed representation kotlin.Result uses: a success is the value itself, a failure is the
 * kotlin.Result.Failure that kotlin.ResultKt.createFailure returns.
 */
package results;

public final class Result {
    private Result() {
    }

    /** Stands where callers name kotlin.Result.Companion through this import (they only hold it). */
    public static final class Companion {
        private Companion() {
        }
    }

    public static final Companion Companion = new Companion();

    /** kotlin.Result.constructor-impl: the boxed value unchanged. */
    public static Object constructor_impl(Object value) {
        return value;
    }

    /** kotlin.Result.exceptionOrNull-impl. */
    public static Throwable exceptionOrNull_impl(Object value) {
        return value instanceof kotlin.Result.Failure ? ((kotlin.Result.Failure) value).exception : null;
    }
}
