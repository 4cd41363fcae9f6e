/* Readable alias of ComposableLambdaImpl, built as (tracked, key, block) (see O.o_2). */
package app.notes.collect;

public final class ButtonContent extends O.o_2 {
    public ButtonContent(boolean tracked, int key, Object block) {
        super(tracked, key, block);
    }
}
