/*
 * Declares an empty package-private class with no members or behavior.
 */
package com.lornelio.ehome.ui.login;

class PlaceholderStub {
}
