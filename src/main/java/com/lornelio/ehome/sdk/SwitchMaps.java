/*
 * Declares a package-private class with no members.
 */
package com.lornelio.ehome.sdk;

class SwitchMaps {
}
