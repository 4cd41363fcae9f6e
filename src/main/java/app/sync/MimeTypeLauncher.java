package app.sync;

import picker.PermissionRequester;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class MimeTypeLauncher implements Function0 {
    public final int kind;
    public final PermissionRequester launcher;

    public MimeTypeLauncher(PermissionRequester permissionRequester, int i) {
        this.kind = i;
        this.launcher = permissionRequester;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                this.launcher.launch(new String[]{"text/plain", "text/markdown", "text/x-markdown", "text/html", "text/xml", "application/json", "application/xml", "application/zip", "application/x-zip-compressed", "application/octet-stream", "application/vnd.samsung.sdoc", "application/vnd.samsung.sdocx"});
                return Unit.INSTANCE;
            case 1:
                // Kind 1 and the default branch both launch with null instead of an array.
                this.launcher.launch(null);
                return Unit.INSTANCE;
            case 2:
                this.launcher.launch(new String[]{"*/*"});
                return Unit.INSTANCE;
            case 3:
                this.launcher.launch(new String[]{"application/vnd.magnolie.notes-backup", "application/octet-stream", "*/*"});
                return Unit.INSTANCE;
            default:
                this.launcher.launch(null);
                return Unit.INSTANCE;
        }
    }
}
