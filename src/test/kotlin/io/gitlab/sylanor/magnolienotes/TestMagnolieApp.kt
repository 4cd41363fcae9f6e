package io.gitlab.sylanor.magnolienotes

import standin.keystore.AndroidKeyStoreStandIn

/** Robolectric takes this in place of MagnolieApp (the "Test" prefix); it installs the keystore stand-in first. */
class TestMagnolieApp : MagnolieApp() {
    override fun onCreate() {
        AndroidKeyStoreStandIn.install()
        super.onCreate()
    }
}
