/*
 * An empty package-private class with no fields or methods.
 */
package com.lornelio.ehome.ui.contacts;

class ContactsPlaceholder {
}
