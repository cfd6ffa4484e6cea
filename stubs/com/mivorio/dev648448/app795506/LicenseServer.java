/*
 * Stand-in for the licence server, which can't be had here. It always refuses: no package is
 * licensed, so the licensed features stay off.
 */
package com.mivorio.dev648448.app795506;

final class LicenseServer {

    static boolean isLicensed(String packageName) {
        return false;
    }
}
