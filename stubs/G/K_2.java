/* Alias of androidx.compose.runtime.DisposableEffectResult. */
package G;

public interface K_2 extends androidx.compose.runtime.DisposableEffectResult {
}
