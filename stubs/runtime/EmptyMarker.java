/* The declared type of runtime.ComposerEmpty.EMPTY in the compiled code; the value is Composer.Empty. */
package runtime;

public final class EmptyMarker {
    private EmptyMarker() {
    }
}
