/*
 * Turns a switch's boolean into a JsonPrimitive via d2.n_2.a and passes it to the view model's
 * updateSetting under a fixed key chosen by mode. The keys are "skip_deletions" for 0,
 * "custom_enabled" for 1 and "time_enabled" otherwise. The settings map captured at construction
 * is passed along with it.
 */
package app.ui;

import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class SettingToggleHandler implements Function1 {
    public final int mode;
    public final ExportSettings viewModel;
    /**
     * Passed as the third argument on every update. This handler itself never reads or writes it.
     */
    public final Map settings;

    public SettingToggleHandler(final ExportSettings viewModel, final Map settings, final int mode) {
        this.mode = mode;
        this.viewModel = viewModel;
        this.settings = settings;
    }

    @Override
    public Object invoke(Object value) {
        final int mode = this.mode;
        final Boolean checked = (Boolean)value;
        // A null value fails here with NullPointerException, and a non-Boolean fails on the cast
        // above, both before any setting is touched.
        checked.getClass();
        switch (mode) {
            case 0 -> {
                kotlinx.serialization.json.JsonPrimitive b = d2.n_2.a(checked);
                final ExportSettings viewModel = this.viewModel;
                final Map settings = this.settings;
                viewModel.updateSetting.invoke("skip_deletions", b, settings);
                return Unit.INSTANCE;
            }
            case 1 -> {
                kotlinx.serialization.json.JsonPrimitive b2 = d2.n_2.a(checked);
                final ExportSettings viewModel = this.viewModel;
                final Map settings = this.settings;
                viewModel.updateSetting.invoke("custom_enabled", b2, settings);
                return Unit.INSTANCE;
            }
            default -> {
                kotlinx.serialization.json.JsonPrimitive b3 = d2.n_2.a(checked);
                final ExportSettings viewModel = this.viewModel;
                final Map settings = this.settings;
                viewModel.updateSetting.invoke("time_enabled", b3, settings);
                return Unit.INSTANCE;
            }
        }
    }
}
