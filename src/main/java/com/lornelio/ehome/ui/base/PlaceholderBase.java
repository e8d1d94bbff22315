/*
 * Package-private class with no members, fields or behavior.
 */
package com.lornelio.ehome.ui.base;

class PlaceholderBase {
}
