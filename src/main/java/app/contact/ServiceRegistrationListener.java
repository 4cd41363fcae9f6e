/*
 * NsdManager registration listener whose four callbacks return at once for every kind, so
 * successful and failed registration and unregistration are all ignored. Kind only selects among
 * branches that behave the same.
 */
package app.contact;

import android.net.nsd.NsdManager;
import android.net.nsd.NsdServiceInfo;

/**
 * NsdManager expects the same listener instance given to registerService to be passed to
 * unregisterService, so callers must keep this object.
 */
public final class ServiceRegistrationListener implements NsdManager.RegistrationListener {
    public final int kind;

    public ServiceRegistrationListener(int kind) {
        this.kind = kind;
    }

    private final void onRegisterAttempt(NsdServiceInfo serviceInfo, int i) {
    }

    private final void onRegisterDetail(NsdServiceInfo serviceInfo, int i) {
    }

    private final void onRegisterStart(NsdServiceInfo serviceInfo) {
    }

    private final void onRegisterSuccess(NsdServiceInfo serviceInfo) {
    }

    private final void onUnregisterStart(NsdServiceInfo serviceInfo) {
    }

    private final void onUnregisterSuccess(NsdServiceInfo serviceInfo) {
    }

    private final void onUnregisterAttempt(NsdServiceInfo serviceInfo, int i) {
    }

    private final void onUnregisterDetail(NsdServiceInfo serviceInfo, int i) {
    }

    @Override
    public final void onRegistrationFailed(NsdServiceInfo serviceInfo, int i) {
        // The error code i is never read, so a failed registration is neither retried nor reported
        // from here.
        switch (kind) {
        case 0:
            return;
        case 1:
            return;
        case 2:
            return;
        case 3:
            return;
        case 4:
            return;
        case 5:
            return;
        default:
            return;
        }
    }

    @Override
    public final void onServiceRegistered(NsdServiceInfo serviceInfo) {
        // No case 3 appears here or in onServiceUnregistered; kind 3 takes default, which also
        // just returns.
        switch (kind) {
        case 0:
            return;
        case 1:
            return;
        case 2:
            return;
        default:
            return;
        case 4:
            return;
        case 5:
            return;
        }
    }

    @Override
    public final void onServiceUnregistered(NsdServiceInfo serviceInfo) {
        switch (kind) {
        case 0:
            return;
        case 1:
            return;
        case 2:
            return;
        default:
            return;
        case 4:
            return;
        case 5:
            return;
        }
    }

    @Override
    public final void onUnregistrationFailed(NsdServiceInfo serviceInfo, int i) {
        // As in onRegistrationFailed, the error code is not read and nothing is retried.
        switch (kind) {
        case 0:
            return;
        case 1:
            return;
        case 2:
            return;
        case 3:
            return;
        case 4:
            return;
        case 5:
            return;
        default:
            return;
        }
    }
}
